// Stand-in for the Google IMA SDK: AdsRequestImpl's play-state enums.
package com.google.ads.interactivemedia.v3.impl;

public final class AdsRequestImpl {
    private AdsRequestImpl() {}
    public enum AutoPlayState { UNKNOWN, AUTO, CLICK }
    public enum MutePlayState { UNKNOWN, MUTED, UNMUTED }
    public enum ContinuousPlayState { UNKNOWN, OFF, ON }
}
