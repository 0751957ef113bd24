package com.xb.topnews.live;

/**
 * Empty resource holder class; declares no fields.
 */
public final class R$bool {
}
