/*
 * An empty final class in the adcontrol package, with no members to reference.
 */
package com.xb.topnews.adcontrol;

public final class R$anim {
}
