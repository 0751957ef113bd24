/*
 * Maps each AdObjectStyle constant's ordinal to a small case number so code can switch on an int.
 * FLOW_IMG_S_ONE through FLOW_VIDEO get 1 to 5, and every other constant stays 0.
 */
package com.calvedor.views;

import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;

// Ordinal lookup table for switches over AdObjectStyle
public abstract class AdObjectStyleSwitchMap {
    /**
     * The array is sized by the enum's constant count, so every ordinal is a valid index, and
     * entries not assigned below keep Java's default of 0.
     */
    public static final int[] $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle = new int[AdObjectStyle.values().length];

    static {
        // Each assignment has its own try block. If a constant is missing from the enum at run
        // time, only that entry fails with NoSuchFieldError and stays 0, while the remaining
        // entries are still filled.
        try {
            $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle[AdObjectStyle.FLOW_IMG_S_ONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle[AdObjectStyle.FLOW_IMG_S_THREE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle[AdObjectStyle.FLOW_IMG_B.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle[AdObjectStyle.FLOW_GIF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle[AdObjectStyle.FLOW_VIDEO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
