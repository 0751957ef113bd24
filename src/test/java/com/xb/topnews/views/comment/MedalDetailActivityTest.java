package com.xb.topnews.views.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Medal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: the medal screen shows the medal; a tap on it shows its description; close finishes. */
@RunWith(RobolectricTestRunner.class)
public class MedalDetailActivityTest {

    private static Medal medal(String name, String desc) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(7);
        parcel.writeString(name);
        parcel.writeString("https://img.example/medal.png");
        parcel.writeString("https://img.example/medal_big.png");
        parcel.writeString(desc);
        parcel.setDataPosition(0);
        Medal medal = new Medal(parcel);
        parcel.recycle();
        return medal;
    }

    @Test
    public void tapShowsTheDescriptionAndCloseFinishes() {
        MedalDetailActivity activity = Robolectric.buildActivity(MedalDetailActivity.class,
                MedalDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                        medal("Top commenter", "100 liked comments"))).setup().get();
        TextView desc = activity.findViewById(R.id.tv_desc);
        assertEquals("Top commenter", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, desc.getVisibility());

        activity.findViewById(R.id.sdv_medal).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("100 liked comments", desc.getText().toString());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMedalFinishesAtOnce() {
        MedalDetailActivity activity = Robolectric.buildActivity(MedalDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MedalDetailActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
