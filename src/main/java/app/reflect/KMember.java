/*
 * Empty interface combining KDeclaration and KAnnotated.
 */
package app.reflect;

public interface KMember extends KDeclaration, KAnnotated {
}
