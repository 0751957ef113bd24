package app.coroutines;

/**
 * A state of the owner of a node list; a conditional add goes ahead only while the owner is still
 * in the state it expected.
 */
public interface OwnerState {
}
