package app.animation;

import model.DismissDialogListener;
import model.ModelConfig;

public final class ModelHolder {
    /**
     * Plain mutable pair; both fields stay null until assigned.
     */
    public DismissDialogListener model;
    public ModelConfig config;
}
