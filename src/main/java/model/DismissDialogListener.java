package model;

/**
 * The model that a ModelHolder holds.
 */
public interface DismissDialogListener {
}
