// Stand-in for the IAB Open Measurement SDK as bundled by Mintegral: the media ad position type.
package com.iab.omid.library.mmadbridge.adsession.media;

/**
 * Empty here; OMID's Position holds PREROLL, MIDROLL, POSTROLL and STANDALONE.
 */
public enum Position {
}
