package screenannotation;

/**
 * Fragment reuse mode of a push.
 */
public enum FragmentReuseMode {
   /** Always creates a new fragment. */
   NEW
}
