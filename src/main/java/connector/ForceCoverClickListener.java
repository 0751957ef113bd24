package connector;

/**
 * The analytics connector that a value provider hands out; listeners register with it by origin.
 */
public interface ForceCoverClickListener extends TypeResolver {
}
