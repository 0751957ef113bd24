package app.reflect;

/**
 * A reflected property: the property a delegate (app.observable.ObservableProperty) is read and
 * written through.
 */
public interface KAccessible extends KDeclaration {
}
