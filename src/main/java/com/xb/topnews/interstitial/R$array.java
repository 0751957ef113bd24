package com.xb.topnews.interstitial;

/**
 * Empty resource holder class; declares no fields.
 */
public final class R$array {
}
