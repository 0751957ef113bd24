package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import reactive.Emitter;

/** Job 100: the recruit poster's share link is drawn as a cropped QR bitmap that reads back as the link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruitPosterQrCodeSubscriberTest {
    @Test
    public void qrBitmapReadsBackAsTheShareLink() throws Exception {
        String link = "https://share.example.com/recruit?code=AB12CD";
        RecruitPosterFragment fragment = RecruitPosterFragment.newInstance("https://img.example.com/bg.png", link);
        fragment.mQRCodeLink = fragment.getArguments().getString("extra.qrcode_link");
        List<Object> emitted = new ArrayList<>();
        Throwable[] error = new Throwable[1];
        new RecruitPosterQrCodeSubscriber(fragment, 300).subscribe(new Emitter() {
            @Override public void onNext(Object value) { emitted.add(value); }
            @Override public void onError(Throwable e) { error[0] = e; }
            @Override public void onComplete() { }
            @Override public boolean isDisposed() { return false; }
        });
        assertNull(error[0]);
        assertEquals(1, emitted.size());
        Bitmap bitmap = (Bitmap) emitted.get(0);
        // cropped to the code: the first row starts with a finder pattern's dark module
        assertEquals(0xff000000, bitmap.getPixel(0, 0));

        // transparent pixels read as white, with a quiet zone added around the cropped code
        int w = bitmap.getWidth(), h = bitmap.getHeight(), pad = 40;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int pw = w + 2 * pad, ph = h + 2 * pad;
        int[] padded = new int[pw * ph];
        java.util.Arrays.fill(padded, 0xffffffff);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                padded[(y + pad) * pw + x + pad] = pixels[y * w + x] == 0xff000000 ? 0xff000000 : 0xffffffff;
            }
        }
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(pw, ph, padded)))).getText();
        assertEquals(link, read);
    }
}
