package unnamed;

/**
 * The kinds of ayeT video: plain or rewarded, each played at once or loaded ahead (async). Its
 * name is sent with a video request as the video type.
 */
public enum AdType {
    /**
     * Renaming a constant changes the video type sent with requests.
     */
    VIDEO_AD,
    VIDEO_AD_ASYNC,
    VIDEO_REWARDED_AD,
    VIDEO_REWARDED_AD_ASYNC
}
