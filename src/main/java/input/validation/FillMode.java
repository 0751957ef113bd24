/*
 * Two fill modes: manual entry or inference.
 */
package input.validation;

public enum FillMode {
    MANUAL,
    INFERENCE
}
