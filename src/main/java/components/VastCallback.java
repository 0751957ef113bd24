package components;

/**
 * The container a component is created from (handed to a LoginPlatform's create).
 */
public interface VastCallback {
}
