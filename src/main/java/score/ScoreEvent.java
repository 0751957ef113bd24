package score;

/**
 * Posted (sticky) on the app's event bus when a server answer carried a score block: the user's
 * score changed, so screens that show it read it again.
 */
public final class ScoreEvent {
}
