/*
 * Maps each ShareDestination's ordinal to a fixed case number, FACEBOOK 1 through OTHER 6, in a
 * table filled once when the class loads. Ordinals of any other destination keep 0. Each store
 * sits in its own try, so a constant missing at runtime raises NoSuchFieldError and leaves only
 * its own slot at 0.
 */
package app.share;

import app.advert.stat.ShareDestination;

public abstract class ShareChannelSwitchMap {

    public static final int[] $SwitchMap$sharemodel$ShareDestination = new int[ShareDestination.values().length];

    static {
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.FACEBOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.MESSENGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.ZALO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.LINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.WHATSAPP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$sharemodel$ShareDestination[ShareDestination.OTHER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }

}
