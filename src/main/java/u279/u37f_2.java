package u279;

/**
 * Fragment reuse mode of a push.
 */
public enum u37f_2 {
   /** Always creates a new fragment. */
   NEW
}
