package collections

/**
 * The shared empty, read-only list.
 */
object CommentLoadHelper {
    @JvmField
    val EMPTY: List<Nothing> = emptyList()
}
