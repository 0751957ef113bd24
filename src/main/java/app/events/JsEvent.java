package app.events;

/**
 * Tells the web pages of the other process how the first article read after install ended:
 * {@link #name} is the JavaScript event, {@link #data} its JSON argument.
 */
public final class JsEvent {

    public final String name;
    public final String data;

    public JsEvent(boolean finished, boolean success) {
        this.name = finished ? "onArticleReadFinished" : "onArticleReadFailed";
        this.data = "{\"success\":" + success + "}";
    }
}
