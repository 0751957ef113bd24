package source;

/**
 * A source of work that a handler is built around (see app.ui.MultiTargetHandler).
 */
public interface TaskSource {
}
