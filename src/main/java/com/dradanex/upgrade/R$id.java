/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.dradanex.upgrade;

public final class R$id {
}
