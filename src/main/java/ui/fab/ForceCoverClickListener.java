/*
 * Interface with one method, isExpanded, that reports whether the implementer is expanded.
 */
package ui.fab;

public interface ForceCoverClickListener {

    boolean isExpanded();
}
