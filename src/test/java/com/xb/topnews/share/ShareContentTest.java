/*
 * Checks that a ShareContent written to a Parcel and read back through its CREATOR keeps every
 * field. roundTrip does the write, rewind and read cycle, and the single test runs it on a fully
 * filled object and on a default-constructed one.
 */
package com.xb.topnews.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import app.advert.stat.ContentType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content handed to the share sheet survives the trip through an Intent. */
@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {
    private static ShareContent roundTrip(ShareContent in) {
        Parcel p = Parcel.obtain();
        // writeToParcel leaves the data position at the end of what it wrote, so it must be
        // rewound to 0 before reading, or createFromParcel would read from the end.
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        ShareContent out = ShareContent.CREATOR.createFromParcel(p);
        // The parcel is recycled only after createFromParcel has finished reading from it.
        p.recycle();
        return out;
    }

    @Test
    public void everyFieldComesBackAndANullTypeStaysNull() {
        // This takes the last ContentType constant, whatever the enum's size.
        ShareContent in = new ShareContent(ContentType.values()[ContentType.values().length - 1], 42L,
                "sum", "title", "desc", "extra");
        in.imageUrl = "https://img/x.jpg";
        in.source = 3;
        ShareContent out = roundTrip(in);
        assertEquals(in.shareType, out.shareType);
        assertEquals(42L, out.id);
        assertEquals("sum", out.summary);
        assertEquals("title", out.title);
        assertEquals("desc", out.description);
        assertEquals("https://img/x.jpg", out.imageUrl);
        assertEquals("extra", out.extra);
        assertEquals(3, out.source);
        // contentSpan was never set on the input, so it must come back null.
        assertNull(out.contentSpan);

        // A default-constructed object shows that a null shareType and a null title are read back
        // as null.
        ShareContent empty = roundTrip(new ShareContent());
        assertNull(empty.shareType);
        assertNull(empty.title);
    }
}
