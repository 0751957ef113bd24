package app.routing;

/** Finds the backend that sends the events of one destination (a dependency of the event scheduler). */
public interface ImpressionRouter {
}
