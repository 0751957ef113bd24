package app.listener.registry;

// Marker type for the entries kept in ListenerList.
public interface Listener {
}
