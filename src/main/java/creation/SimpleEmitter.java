package creation;

/**
 * The emitter of a created stream of article lists: setNews emits a list, complete ends it.
 */
public interface SimpleEmitter {
    /**
     * Typed as Object, so the implementation decides what it accepts.
     */
    void setNews(Object news);

    void complete();
}
