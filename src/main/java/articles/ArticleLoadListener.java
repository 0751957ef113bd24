package articles;

/**
 * Marks a callback that takes part in loading article data.
 */
public interface ArticleLoadListener {
}
