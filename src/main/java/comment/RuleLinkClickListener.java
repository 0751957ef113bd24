package comment;

/**
 * Hears a tap on the link to the comment rules.
 */
public interface RuleLinkClickListener {
    void onRuleLinkClick();
}
