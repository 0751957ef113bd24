package com.xb.topnews.library;

/**
 * Empty resource holder class; declares no fields.
 */
public final class R$string {
}
