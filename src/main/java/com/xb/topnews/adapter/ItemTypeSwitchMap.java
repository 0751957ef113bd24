/*
 * Holds two lookup tables that turn an enum constant's ordinal into a small case number, one for
 * News.ItemType and one for AdObjectStyle. A switch can index a table with ordinal() and branch on
 * the stored number. Any ordinal that is not listed stays 0.
 */
package com.xb.topnews.adapter;

import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.net.bean.News;

public abstract class ItemTypeSwitchMap {
    /**
     * Sized to the enum's current constant count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$xb$topnews$net$bean$News$ItemType = new int[News.ItemType.values().length];
    public static final int[] $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle;

    static {
        try {
            // Each entry sits in its own try block: if a constant is absent at run time, the
            // NoSuchFieldError is swallowed, that entry stays 0, and the remaining entries are
            // still filled.
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.BIG_IMG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.FUNNY_IMG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.ADVERT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.SMALL_IMG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xb$topnews$net$bean$News$ItemType[News.ItemType.SMALL_ALBUM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The ad styles use the same scheme and are numbered 1 to 5 in the order listed.
        $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle = new int[AdObjectStyle.values().length];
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
