package app.components;

/**
 * A component registered with the app's component container.
 */
public class Component {
}
