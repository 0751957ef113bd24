/*
 * Holds a lookup table from each AdType ordinal to a small case number from 1 to 4, filled once
 * when the class loads; any ordinal not assigned below stays 0.
 */
package app.offers.videoad;

import unnamed.AdType;

/**
 * VideoAdType 到 switch 分支序号的映射
 */
public abstract class AdTypeMapper {
    public static final int[] $SwitchMap$unnamed$VideoAdType = new int[AdType.values().length];

    static {
        // Each assignment has its own try, so an AdType constant missing at run time throws
        // NoSuchFieldError. That error is ignored and leaves its slot at 0, while the other slots
        // are still filled.
        try {
            $SwitchMap$unnamed$VideoAdType[AdType.VIDEO_AD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoAdType[AdType.VIDEO_AD_ASYNC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoAdType[AdType.VIDEO_REWARDED_AD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$VideoAdType[AdType.VIDEO_REWARDED_AD_ASYNC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
