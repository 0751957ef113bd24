package com.xb.topnews.net.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import app.image.GsonHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start chain: the tab bar comes from remote config's tabs, and each tab is handed on in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Test
    public void tabsParseByTypeAndSurviveAParcel() {
        // A type string the enum does not know parses to a null type instead of failing the whole
        // array.
        RemoteConfig.HomeTab[] tabs = GsonHolder.gson.fromJson("[{\"type\":\"recommend\",\"id\":\"recommend\","
                + "\"title\":\"Home\",\"icon_normal\":\"n.png\",\"icon_selected\":\"s.png\"},"
                + "{\"type\":\"web\",\"link\":\"https://shop.example/\",\"badge\":\"3\"},"
                + "{\"type\":\"short_video\"},{\"type\":\"unknown\"}]", RemoteConfig.HomeTab[].class);
        assertEquals(RemoteConfig.HomeTab.HomeTabType.RECOMMEND, tabs[0].getType());
        assertEquals("n.png", tabs[0].getIcon());
        assertEquals("s.png", tabs[0].getIconSelected());
        assertEquals(RemoteConfig.HomeTab.HomeTabType.WEB, tabs[1].getType());
        assertEquals("https://shop.example/", tabs[1].getUrl());
        assertEquals(RemoteConfig.HomeTab.HomeTabType.SHORT_VIDEO, tabs[2].getType());
        assertNull(tabs[3].getType()); // a type this version does not know

        // A tab with a null type must also survive writeToParcel and createFromParcel.
        for (RemoteConfig.HomeTab tab : new RemoteConfig.HomeTab[] {tabs[0], tabs[1], tabs[3]}) {
            Parcel p = Parcel.obtain();
            tab.writeToParcel(p, 0);
            // Rewind before reading; after writing, the position is at the end of the data.
            p.setDataPosition(0);
            RemoteConfig.HomeTab copy = RemoteConfig.HomeTab.CREATOR.createFromParcel(p);
            p.recycle();
            // Copies are compared by toString, so only the fields toString prints are checked.
            assertEquals(tab.toString(), copy.toString());
        }

        // two web tabs are told apart by their link
        assertNotEquals(new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.WEB, "https://a/").uniqueId(),
                new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.WEB, "https://b/").uniqueId());
        // PERSONAL gives the identifier "personal" even with a null link.
        assertEquals("personal", new RemoteConfig.HomeTab(RemoteConfig.HomeTab.HomeTabType.PERSONAL, null).getIdentifier());
    }
}
