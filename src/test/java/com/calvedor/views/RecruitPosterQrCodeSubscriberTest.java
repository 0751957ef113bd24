/*
 * Covers the recruit poster's QR code in two tests, with native graphics so bitmaps hold real
 * pixels. The first runs the subscriber directly against a collecting Emitter. It expects exactly
 * one bitmap and no error, then redraws that bitmap as pure black and white with a quiet zone and
 * decodes it with ZXing. The second seeds the backend with a local poster background and makes
 * Fresco use Java buffers. It then opens the poster screen through the share_poster deep link and
 * waits for the QR view to show a bitmap inside the poster content.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import backend.BackendServer;
import backend.Wait;
import com.thtopnews.app.R;
import deeplink2.DeepLinks;
import java.io.File;
import java.io.FileOutputStream;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import reactive.Emitter;

/** The recruit poster's share link is drawn as a cropped QR bitmap that reads back as the link, and shows on the poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecruitPosterQrCodeSubscriberTest {
    @Test
    public void qrBitmapReadsBackAsTheShareLink() throws Exception {
        String link = "https://share.example.com/recruit?code=AB12CD";
        RecruitPosterFragment fragment = RecruitPosterFragment.newInstance("https://img.example.com/bg.png", link);
        // The fragment is never added to an activity here, so the link field is copied from its
        // arguments by hand before subscribing.
        fragment.mQRCodeLink = fragment.getArguments().getString("extra.qrcode_link");
        List<Object> emitted = new ArrayList<>();
        // A one-element array lets the anonymous emitter record an error even though a captured
        // local must be effectively final.
        Throwable[] error = new Throwable[1];
        // subscribe is expected to emit before returning, because the assertions right after it
        // read the collected values without waiting.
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
        // Copies the whole bitmap row by row, with stride w, into a flat array indexed as y * w +
        // x.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int pw = w + 2 * pad, ph = h + 2 * pad;
        int[] padded = new int[pw * ph];
        // Starting from all-white makes the 40-pixel border on each side the quiet zone a reader
        // needs around a QR code.
        java.util.Arrays.fill(padded, 0xffffffff);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only exactly opaque black stays black; every other value becomes white,
                // including transparent 0x00000000. Each pixel lands shifted by pad in both axes,
                // so the source pixel (0, 0) goes to (40, 40) in the padded image.
                padded[(y + pad) * pw + x + pad] = pixels[y * w + x] == 0xff000000 ? 0xff000000 : 0xffffffff;
            }
        }
        // decode throws if no code is found, which fails the test. Otherwise the decoded text must
        // equal the link exactly.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(pw, ph, padded)))).getText();
        assertEquals(link, read);
    }

    /** The poster opened by xblocal://share_poster shows the invite QR code, inside the poster's content, once its background is there. */
    @Test
    public void posterShowsTheQrCodeWithTheAvatar() throws Exception {
        BackendServer backend = Wait.registered();
        try {
            // A blank 75 x 133 ARGB PNG in the cache directory gives the poster a background that
            // can be decoded from the device's own files.
            File bg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster_bg.png");
            try (FileOutputStream out = new FileOutputStream(bg)) {
                Bitmap.createBitmap(75, 133, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the host JVM has no Fresco native memory: its images load through Java buffers
            com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication(),
                    com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                            .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).build());
            // Held on the store while changing it, since the backend serves requests from other
            // threads. Afterwards the poster list holds only this file URL.
            synchronized (backend.store) {
                while (backend.store.posters.size() > 0) {
                    backend.store.posters.remove(0);
                }
                backend.store.posters.add("file://" + bg.getAbsolutePath()); // a background the device can load
            }
            RecruitPosterActivity activity = Robolectric.buildActivity(RecruitPosterActivity.class,
                    DeepLinks.createMapIntent(RuntimeEnvironment.getApplication(), "xblocal://share_poster")).setup().get();

            // Polls until the activity's pager adapter exists and returns its current page as a
            // RecruitPosterFragment.
            RecruitPosterFragment poster = Wait.value(() -> activity.mPagerAdapter == null ? null
                    : (RecruitPosterFragment) activity.mPagerAdapter.getCurrentFragment());
            assertNotNull("no poster page", poster);
            // Passes only when the QR view is visible and holds a bitmap, which needs both the
            // background load and the QR bitmap to have finished.
            assertTrue("QR code not shown", Wait.until(() -> poster.ivQRCode.getVisibility() == View.VISIBLE
                    && poster.ivQRCode.getDrawable() instanceof BitmapDrawable));
            assertEquals(View.VISIBLE, poster.avatarContainer.getVisibility());
            // The QR view's direct parent must be poster_content, so the code is part of the
            // poster image that is saved and shared.
            assertEquals(poster.getView().findViewById(R.id.poster_content), poster.ivQRCode.getParent()); // saved and shared with the poster
        } finally {
            // This test starts its own backend instead of using an @After method, so finally stops
            // it even when an assertion fails.
            backend.stop();
        }
    }
}
