/*
 * Builds a table from each AdObjectStyle constant's ordinal to a small case number, so code can
 * branch on an ad style with a dense int switch; styles not listed keep 0.
 */
package app.widget;

import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;

public abstract class AdStyleSwitchMap {
        /**
         * Sized to the whole enum, so every ordinal is a valid index; values run from 1 for
         * FLOW_IMG_S_ONE up to 5 for FLOW_VIDEO.
         */
        public static final int[] $SwitchMap$com$xb$topnews$ad$ssp$bean$asset$AdObjectStyle = new int[AdObjectStyle.values().length];

        static {
                // Each entry has its own try, so a constant missing from the enum at run time
                // leaves only its own slot at 0.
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
