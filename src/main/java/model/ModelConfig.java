package model;

/**
 * The config that a ModelHolder holds beside its model.
 */
public interface ModelConfig {
}
