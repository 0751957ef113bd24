/*
 * Empty interface that KMember extends.
 */
package app.reflect;

public interface KDeclaration {
}
