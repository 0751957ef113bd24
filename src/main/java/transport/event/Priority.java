/*
 * Lists three priority levels; Event requires one of them.
 */
package transport.event;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
