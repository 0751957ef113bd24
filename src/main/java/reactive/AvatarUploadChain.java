package reactive;

/**
 * A stream of values; see Observable for its sources, operators and subscribe methods.
 */
public abstract class AvatarUploadChain extends Observable {
}
