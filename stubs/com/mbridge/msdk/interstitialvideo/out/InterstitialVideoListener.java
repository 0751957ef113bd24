// Stand-in for the Mintegral SDK: InterstitialVideoListener.
package com.mbridge.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String unitId);
    void onVideoLoadSuccess(String unitId);
    void onVideoLoadFail(String message);
    void onAdShow();
    void onAdClose(boolean isCompleteView);
    void onShowFail(String message);
    void onVideoAdClicked(String unitId);
    void onVideoComplete(String unitId);
    void onEndcardShow(String unitId);
}
