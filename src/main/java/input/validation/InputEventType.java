/*
 * Three input event kinds: click, selection and text change.
 */
package input.validation;

public enum InputEventType {
    CLICK,
    SELECTED,
    TEXT_CHANGED
}
