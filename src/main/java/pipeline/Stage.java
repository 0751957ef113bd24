package pipeline;

/**
 * One stage of a producer sequence: it takes what the stage before it produced and hands its own
 * result on.
 */
public interface Stage {
}
