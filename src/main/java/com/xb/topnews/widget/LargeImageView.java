/*
 * Shows a tall image by cutting it into horizontal strips and decoding each strip separately with
 * BitmapRegionDecoder. setImageBitmap or setImagePath builds a decoder, and startRegionDecode
 * splits the image into rectangles, adds placeholder ImageView children and starts an AsyncTask.
 * The task decodes the strips in order on a background thread, hands each bitmap to the child at
 * the same index, and recycles the decoder at the end. When headerView is set, the first strip
 * follows the header's aspect ratio and gets no placeholder.
 */
package com.xb.topnews.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import derson.com.multipletheme.colorUi.widget.ColorImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Display a large image with region decode.
 */
public class LargeImageView extends LinearLayout {
    public static final String TAG = LargeImageView.class.getSimpleName();

    public static String logTag() {
        return TAG;
    }

    /**
     * Height in source pixels of each strip after the first; it must be positive, or the split
     * loop in splitIntoRects never advances.
     */
    public int tileHeight;
    public RegionDecodeTask decodeTask;
    public ImageView headerView;


    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is re-encoded as lossless PNG bytes because the region decoder is built from
        // encoded data. If creating the decoder throws, no views are added and no task starts.
        ByteArrayOutputStream bos =  new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] imgBytes = bos.toByteArray();
        long start = System.currentTimeMillis();
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(imgBytes,
                            0, imgBytes.length, false);
            new StringBuilder().append("used: ").append(System.currentTimeMillis() - start);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (decoder != null)
            startRegionDecode(decoder);
    }

    public void setImagePath(String path) {
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(path, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (decoder != null)
            startRegionDecode(decoder);
    }

    public final void addPlaceholderViews(Rect[] rects) {
        // Placeholder widths come from this view's layout params, so those must be set before
        // decoding starts.
        int width = getLayoutParams().width;
        for (Rect rect: rects) {
            ImageView iv = new ColorImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Scales each strip to the view width, keeping its aspect ratio: a 1080 by 99 strip in
            // a 540 wide view gets height 99 * 540 / 1080 = 49 after integer division.
            int height = rect.height() * width / rect.width();
            LayoutParams params = new LayoutParams(width, height);
            addView(iv, params);
        }
    }

    public final Rect[] splitIntoRects(int width, int height) {
        new StringBuilder().append("width: ").append(width).append(" - height: ").append(height);
        int headerHeight = tileHeight;
        ViewGroup.LayoutParams headerViewParams = null;
        // the first region keeps the header view's aspect ratio, the rest use tileHeight
        if (headerView != null) {
            headerViewParams = headerView.getLayoutParams();
            // Scales the header's layout height to the image width: header params 360 by 200 with
            // an image 1080 wide give a first strip of 600.
            headerHeight = headerViewParams.height * width / headerViewParams.width;
        }
        List<Rect> rects = new ArrayList<>();
        // top holds the last row of the previous strip and starts at -1 so the first strip begins
        // at row 0. With no header, width 100, height 250 and tileHeight 100, the rects are
        // (0,0,100,99), (0,100,100,199) and (0,200,100,249), and then top reaches 249 and the loop
        // ends.
        int top = 0 - 1;
        while (true) {
            if (!rects.isEmpty())
                headerHeight = tileHeight;
            // Clamped to the last image row, so the final strip may be shorter.
            int bottom = Math.min(top + 1 + headerHeight - 1, height - 1);
            Rect rect = new Rect(0, top + 1, width, bottom);
            new StringBuilder().append("rect: ").append(rect);
            rects.add(rect);
            top = bottom;
            if (top >= (height - 1))
                break;
        }
        Rect[] ra = new Rect[rects.size()];
        return rects.toArray(ra);
    }

    public final void startRegionDecode(BitmapRegionDecoder decoder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Rect[] rects = splitIntoRects(decoder.getWidth(), decoder.getHeight());
        // With a header, the first strip gets no placeholder, but the task still decodes every
        // strip, including the first.
        if (headerView != null && rects.length > 0) {
            Rect[] subRects = Arrays.copyOfRange(rects, 1, rects.length);
            addPlaceholderViews(subRects);
        } else
            addPlaceholderViews(rects);
        decodeTask = new RegionDecodeTask(decoder, rects);
        decodeTask.execute();
    }

    protected LargeImageView() {
        super(null);
    }

    public class RegionDecodeTask extends AsyncTask<Void, Object, Void> {
        public BitmapRegionDecoder decoder;
        public Rect[] rects;

        public RegionDecodeTask(BitmapRegionDecoder decoder, Rect[] rects) {
            this.decoder = decoder;
            this.rects = rects;
        }

        @Override
        public void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // values holds the strip index followed by its bitmap, as published by doInBackground;
            // an index with no matching child is skipped, and so is a null bitmap.
            int position = (Integer)  values[0];
            Bitmap bitmap = (Bitmap) values[1];
            if (position >= 0 && position < getChildCount()) {
                logTag();
                new StringBuilder().append("setImageBitmap ").append(position).append(", bitmap: ")
                        .append(bitmap != null);
                if (bitmap != null)
                    ((ImageView)getChildAt(position)).setImageBitmap(bitmap);
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // RGB_565 uses half the memory per pixel of ARGB_8888.
            for (int i = 0; i < rects.length; ++i) {
                Rect rect = rects[i];
                long start = System.currentTimeMillis();
                Bitmap bitmap = decoder.decodeRegion(rect, options);
                logTag();
                new StringBuilder().append("decodeRegion ").append(i).append(", used: ")
                        .append(System.currentTimeMillis() - start);
                publishProgress(i, bitmap);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after every strip has been published; the decoder is released
            // here and must not be used afterwards.
            setBackgroundColor(Color.TRANSPARENT);
            decoder.recycle();
        }
    }
}
