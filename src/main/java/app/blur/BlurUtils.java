/*
 * Static helpers for view blurring, thread-aware UI calls and small data tasks. captureBlurredView
 * draws a view at one eighth scale and can crop it. blurBitmap blurs a bitmap with a RenderScript
 * intrinsic, falls back to a Java stack blur when no intrinsic can be created, and scales the
 * result to a target size. blurBitmap keeps a lazily created RenderScript context and its start
 * time in static fields shared by all calls. The other helpers post toasts and WebView scripts to
 * the right thread, format durations, build URIs and ordered maps, find cached files, interleave
 * strings and read the advertising ID over a bound service.
 */
package app.blur;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.media.TextConcat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.facebook.ShowToastRunnable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.SneakyThrows;

import ads.AdIdServiceConnection;
import config.FeatureFlags;
import app.log.Logger;
import app.common.FileExtensionUtils;
import ui.keyboard.DisplayUtils;
import app.core.JavascriptRunnable;

public abstract class BlurUtils {
    
    /** A duration in seconds as hours, minutes and seconds, "HH:mm:ss" (e.g. 3725 -> "01:02:05"). */
    public static String formatDuration(int seconds) {
        // Negative input clamps to zero, so -5 gives "00:00:00". Hours do not wrap, so 360000
        // gives "100:00:00" because %02d only pads.
        int total = Math.max(seconds, 0);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }

    public static void showToast(final Context context, final String message) {
        // myLooper is null on a thread without a Looper, so a worker thread never takes the direct
        // path. Off the main thread only an Activity can post the toast to its UI thread; any
        // other context shows nothing.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new ShowToastRunnable(context, message, 1));
        }
    }
    
    /**
     * Does nothing for a null WebView. Example: baseMethod "f" with args ("a", 3, null) yields
     * javascript: if(window.omidBridge!==undefined){omidBridge.f("a",3,"")}.
     */
    public static void evaluateOmidScript(WebView webView, String baseMethod, Object... args) {
        if (webView != null) {
            StringBuilder funcName = new StringBuilder(128);
            funcName.append("javascript: if(window.omidBridge!==undefined){omidBridge.");
            funcName.append(baseMethod);
            funcName.append("(");
            if (args.length > 0) {
                for (Object arg : args) {
                    if (arg == null) {
                        funcName.append("\"\"");
                    } else if (arg instanceof String) {
                        final String argString = arg.toString();
                        // A String that starts with { goes in unquoted, so JavaScript reads it as
                        // an object literal.
                        if (!argString.startsWith("{")) {
                            funcName.append('"');
                            funcName.append(argString);
                            funcName.append('"');
                        } else {
                            funcName.append(argString);
                        }
                    } else {
                        funcName.append(arg);
                    }
                    funcName.append(",");
                }
                // Drops the comma after the last argument; a call with no arguments skips this and
                // keeps its parenthesis.
                funcName.setLength(funcName.length() - 1);
            }
            funcName.append(")}");
            final String script = funcName.toString();
            
            final Handler handler = webView.getHandler();
            // The script is posted only when the handler's looper differs from the caller's; with
            // no handler, loadUrl runs on the calling thread.
            if (handler != null && Looper.myLooper() != handler.getLooper()) {
                handler.post(new JavascriptRunnable(2, webView, script));
                return;
            }
            webView.loadUrl(script);
        }
    }
    
    /**
     * appendQueryParameter adds rather than replaces, so a key already present in the URI appears
     * twice.
     */
    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        Uri.Builder builder = uri.buildUpon();
        final Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
    
    /**
     * Arguments alternate key and value: ("a","1","b","2") gives {a=1, b=2}. A repeated key takes
     * the later value but keeps its first position.
     */
    public static LinkedHashMap linkedMapOf(String... entries) {
        if (entries.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of key and Value");
        }
        
        final LinkedHashMap map = new LinkedHashMap();
        for (int i = 0; i < entries.length; i += 2) {
            map.put(entries[i], entries[i + 1]);
        }
        return map;
    }
    
    /**
     * Largest distance from the center to one of the four corners of the surface.
     */
    public static float maxCornerDistance(float centerX, float centerY, float surfaceRight, float surfaceBottom) {
        // 左上角
        final float topLeft =
            (float)Math.hypot(0 - centerX, 0 - centerY);
        // 右上角
        final float topRight =
            (float)Math.hypot(surfaceRight - centerX, 0 - centerY);
        // 右下角
        final float bottomRight =
            (float)Math.hypot(surfaceRight - centerX, surfaceBottom - centerY);
        // 左下角
        final float bottomLeft =
            (float)Math.hypot(0 - centerX, surfaceBottom - centerY);
        // A tie falls through to a later corner with the same distance. Example: center (0,0) on a
        // 3 by 4 surface gives corners 0, 3, 5 and 4, so 5 is returned.
        if (topLeft > topRight && topLeft > bottomRight && topLeft > bottomLeft) {
            return topLeft;
        } else if (topRight > bottomRight && topRight > bottomLeft) {
            return topRight;
        } else if (bottomRight > bottomLeft) {
            return bottomRight;
        } else {
            return bottomLeft;
        }
    }
    
    public static File cachedFile(String cachePath, String fileKey) {
        final String key = FeatureFlags.normalizeName(cachePath);
        // "abc" hashes to 96354, giving "17862" before the extension. A negative hash gives eight
        // hex digits because toHexString is unsigned. Keys with equal hashes share one name.
        final String name = Integer.toHexString(fileKey.hashCode()) + FileExtensionUtils.getFileExtension(fileKey);
        final String file = TextConcat.ބ(TextConcat.މ(key), File.separator, name);
        final File localFile = new File(file);
        return localFile.exists() ? localFile : null;
    }
    
    /**
     * SneakyThrows lets checked exceptions from the queue wait and the binder call leave without a
     * throws clause.
     */
    @SneakyThrows
    public static String getAdvertisingId(Context context) {
        // On the main thread a fixed message string is returned in place of an ID, not an
        // exception.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }
        final AdIdServiceConnection connection = new AdIdServiceConnection(0);
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A failed bind returns an empty string. Once bound, the finally block unbinds even if the
        // transaction throws.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            String advertisingId;
            try {
                // The connection can hand out its binder only once
                if (connection.retrieved) {
                    throw new IllegalStateException();
                }
                connection.retrieved = true;
                final IBinder binder = (IBinder) connection.queue.take();
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // readException rethrows any exception the service wrote into the reply,
                    // before the ID string is read.
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    advertisingId = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } finally {
                context.unbindService(connection);
            }
            return advertisingId;
        }
        return "";
    }
    
    /**
     * requireNonNull throws NullPointerException for a null exception before the data source's ՠ
     * method receives it together with null.
     */
    public static com.facebook.datasource.FailableDataSource failedDataSource(Exception e) {
        com.facebook.datasource.FailableDataSource dataSource = new com.facebook.datasource.FailableDataSource();
        dataSource.ՠ(Objects.requireNonNull(e), null);
        return dataSource;
    }
    
    
    /**
     * Start time of the latest blurBitmap call; every call overwrites it and reads it back for the
     * elapsed time it logs.
     */
    public static long lastBlurTime;
    
    /**
     * blurBitmap creates this only while it is null, checking again under the class lock. volatile
     * makes the unlocked first check see a fully built instance.
     */
    public static volatile RenderScript renderScript;
    
    public static Bitmap blurBitmap(Context context, Bitmap inputBitmap, int targetWidth, int targetHeight) {
        
        lastBlurTime = System.currentTimeMillis();
        
        Logger.debug("脚本模糊");
        
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            return null;
        }
        
        if (renderScript == null) {
            synchronized (BlurUtils.class) {
                if (renderScript == null) {
                    renderScript = RenderScript.create(context.getApplicationContext());
                }
            }
        }
        
        // This always evaluates to 10: min(10, 20) is 10 and max(0, 10) is 10. Both blur paths use
        // it, and it is within the limit of 25 that ScriptIntrinsicBlur accepts.
        final int radiusToApply = (int) Math.max(0.0F, Math.min(10.0F, 20.0F));
        
        final RenderScript script = renderScript;
        final Allocation inAllocation = Allocation.createFromBitmap(script, inputBitmap);
        final Allocation outAllocation = Allocation.createTyped(script, inAllocation.getType());
        ScriptIntrinsicBlur scriptIntrinsic;
        try {
            scriptIntrinsic = ScriptIntrinsicBlur.create(script, inAllocation.getElement());
        } catch (RSIllegalArgumentException e) {
            if (e.getMessage() != null &&
                e.getMessage().contains("Unsuported element type")) {
                scriptIntrinsic = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
            } else {
                scriptIntrinsic = null;
            }
        }
        
        Bitmap outputBitmap;
        // The fallback blurs a mutable copy, so it neither overwrites nor recycles inputBitmap. If
        // the input is already recycled, the method returns null.
        if (scriptIntrinsic == null) {
            // 脚本模糊失败了，所以要做一次 降维模糊缩放
            
            Logger.warn("脚本模糊失败，转fastBlur");
            
            // 资源回收
            inAllocation.destroy();
            outAllocation.destroy();
            
            if (!inputBitmap.isRecycled()) {
                Bitmap blurred = inputBitmap.copy(inputBitmap.getConfig(), true);
                if (radiusToApply < 1) {
                    blurred = null;
                } else {
                    // Stack blur over the RGB channels, keeping the alpha of every pixel
                    final int width = blurred.getWidth();
                    final int height = blurred.getHeight();
                    final int pixelCount = width * height;
                    final int[] pixels = new int[pixelCount];
                    blurred.getPixels(pixels, 0, width, 0, 0, width, height);
                    final int widthMax = width - 1;
                    final int heightMax = height - 1;
                    // With radius 10, div is 21, the number of samples in each sliding window.
                    final int div = radiusToApply + radiusToApply + 1;
                    final int[] red = new int[pixelCount];
                    final int[] green = new int[pixelCount];
                    final int[] blue = new int[pixelCount];
                    // Holds column offsets in the horizontal pass and row offsets in the vertical
                    // pass, so it is sized for the larger side.
                    final int[] vMin = new int[Math.max(width, height)];
                    // divSum is a window's total weight: the weights rise from 1 to 11 and fall
                    // back, summing to (r+1)^2 = 121. dv maps a weighted sum of up to 255 * 121 to
                    // its average, so dv[242] is 2.
                    int divSum = (div + 1) >> 1;
                    divSum *= divSum;
                    final int[] dv = new int[256 * divSum];
                    for (int i = 0; i < 256 * divSum; i++) {
                        dv[i] = i / divSum;
                    }
                    final int[][] stack = new int[div][3];
                    final int r1 = radiusToApply + 1;
                    
                    int yi = 0;
                    int yw = 0;
                    for (int y = 0; y < height; y++) {
                        int rSum = 0;
                        int gSum = 0;
                        int bSum = 0;
                        int rOutSum = 0;
                        int gOutSum = 0;
                        int bOutSum = 0;
                        int rInSum = 0;
                        int gInSum = 0;
                        int bInSum = 0;
                        for (int i = -radiusToApply; i <= radiusToApply; i++) {
                            // Out-of-range indices clamp to the first or last column, so even a
                            // 3-pixel row fills all 21 slots.
                            final int pixel = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
                            final int[] sir = stack[i + radiusToApply];
                            sir[0] = (pixel & 0xff0000) >> 16;
                            sir[1] = (pixel & 0xff00) >> 8;
                            sir[2] = pixel & 0xff;
                            final int rbs = r1 - Math.abs(i);
                            rSum += sir[0] * rbs;
                            gSum += sir[1] * rbs;
                            bSum += sir[2] * rbs;
                            // outSum holds the center and the left half, and inSum holds the right
                            // half. These let the weighted sum slide one pixel without reading the
                            // whole window again.
                            if (i > 0) {
                                rInSum += sir[0];
                                gInSum += sir[1];
                                bInSum += sir[2];
                            } else {
                                rOutSum += sir[0];
                                gOutSum += sir[1];
                                bOutSum += sir[2];
                            }
                        }
                        int stackPointer = radiusToApply;
                        for (int x = 0; x < width; x++) {
                            red[yi] = dv[rSum];
                            green[yi] = dv[gSum];
                            blue[yi] = dv[bSum];
                            // Subtracting the left half lowers each left weight by one. The oldest
                            // sample then leaves outSum, and its slot is reused for the incoming
                            // pixel.
                            rSum -= rOutSum;
                            gSum -= gOutSum;
                            bSum -= bOutSum;
                            int[] sir = stack[(stackPointer - radiusToApply + div) % div];
                            rOutSum -= sir[0];
                            gOutSum -= sir[1];
                            bOutSum -= sir[2];
                            if (y == 0) {
                                // The incoming column x + r + 1, clamped to the last column,
                                // depends only on x, so it is computed on the first row and
                                // reused.
                                vMin[x] = Math.min(x + radiusToApply + 1, widthMax);
                            }
                            final int pixel = pixels[yw + vMin[x]];
                            sir[0] = (pixel & 0xff0000) >> 16;
                            sir[1] = (pixel & 0xff00) >> 8;
                            sir[2] = pixel & 0xff;
                            rInSum += sir[0];
                            gInSum += sir[1];
                            bInSum += sir[2];
                            // Adding the right half raises each right weight by one. After the
                            // pointer advances, the new center sample moves from inSum to outSum.
                            rSum += rInSum;
                            gSum += gInSum;
                            bSum += bInSum;
                            stackPointer = (stackPointer + 1) % div;
                            sir = stack[stackPointer];
                            rOutSum += sir[0];
                            gOutSum += sir[1];
                            bOutSum += sir[2];
                            rInSum -= sir[0];
                            gInSum -= sir[1];
                            bInSum -= sir[2];
                            yi++;
                        }
                        yw += width;
                    }
                    
                    for (int x = 0; x < width; x++) {
                        int rSum = 0;
                        int gSum = 0;
                        int bSum = 0;
                        int rOutSum = 0;
                        int gOutSum = 0;
                        int bOutSum = 0;
                        int rInSum = 0;
                        int gInSum = 0;
                        int bInSum = 0;
                        int yp = -radiusToApply * width;
                        for (int i = -radiusToApply; i <= radiusToApply; i++) {
                            final int index = Math.max(0, yp) + x;
                            final int[] sir = stack[i + radiusToApply];
                            sir[0] = red[index];
                            sir[1] = green[index];
                            sir[2] = blue[index];
                            final int rbs = r1 - Math.abs(i);
                            rSum += red[index] * rbs;
                            gSum += green[index] * rbs;
                            bSum += blue[index] * rbs;
                            if (i > 0) {
                                rInSum += sir[0];
                                gInSum += sir[1];
                                bInSum += sir[2];
                            } else {
                                rOutSum += sir[0];
                                gOutSum += sir[1];
                                bOutSum += sir[2];
                            }
                            // yp advances only while i < heightMax, which clamps the lower rows.
                            // For height 3 it advances 12 times, from -10 rows to row 2, the last
                            // row.
                            if (i < heightMax) {
                                yp += width;
                            }
                        }
                        int stackPointer = radiusToApply;
                        int index = x;
                        for (int y = 0; y < height; y++) {
                            // Keeps each pixel's original alpha byte and replaces only the RGB
                            // bytes.
                            pixels[index] = (pixels[index] & 0xff000000) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                            rSum -= rOutSum;
                            gSum -= gOutSum;
                            bSum -= bOutSum;
                            int[] sir = stack[(stackPointer - radiusToApply + div) % div];
                            rOutSum -= sir[0];
                            gOutSum -= sir[1];
                            bOutSum -= sir[2];
                            if (x == 0) {
                                // Offset of row y + r + 1, clamped to the last row and
                                // premultiplied by width; it is computed in the first column and
                                // reused.
                                vMin[y] = Math.min(y + r1, heightMax) * width;
                            }
                            final int source = x + vMin[y];
                            sir[0] = red[source];
                            sir[1] = green[source];
                            sir[2] = blue[source];
                            rInSum += sir[0];
                            gInSum += sir[1];
                            bInSum += sir[2];
                            rSum += rInSum;
                            gSum += gInSum;
                            bSum += bInSum;
                            stackPointer = (stackPointer + 1) % div;
                            sir = stack[stackPointer];
                            rOutSum += sir[0];
                            gOutSum += sir[1];
                            bOutSum += sir[2];
                            rInSum -= sir[0];
                            gInSum -= sir[1];
                            bInSum -= sir[2];
                            index += width;
                        }
                    }
                    blurred.setPixels(pixels, 0, width, 0, 0, width, height);
                }
                
                if (blurred != null && !blurred.isRecycled()) {
                    // targetWidth and targetHeight must be positive, or createScaledBitmap throws.
                    outputBitmap = Bitmap.createScaledBitmap(blurred, targetWidth, targetHeight, true);
                    
                    final long costTime = System.currentTimeMillis() - lastBlurTime;
                    // With logging enabled, the elapsed time is also shown as a toast through
                    // showToast.
                    if (Logger.enabled.get()) {
                        StringBuilder sb = new StringBuilder(128)
                            .append("模糊用时：【")
                            .append(costTime)
                            .append("ms】");
                        showToast(context, sb.toString());
                    }
                    Logger.debug(com.applovin.impl.adview.ViewHelpers.ؠ(costTime, "模糊用时：【", "ms】"));
                    return outputBitmap;
                }
            }
            outputBitmap = null;
        } else {
            scriptIntrinsic.setRadius(radiusToApply);
            scriptIntrinsic.setInput(inAllocation);
            
            // Perform the Renderscript
            scriptIntrinsic.forEach(outAllocation);
            
            // The blurred pixels overwrite the caller's inputBitmap.
            outAllocation.copyTo(inputBitmap);
            
            // 资源回收
            inAllocation.destroy();
            outAllocation.destroy();
            
            // The scaled copy is made before inputBitmap is recycled, so after the call only the
            // returned bitmap is usable.
            outputBitmap = Bitmap.createScaledBitmap(inputBitmap, targetWidth, targetHeight, true);
            
            // Recycle the original bitmap
            inputBitmap.recycle();
            
            final long costTime = System.currentTimeMillis() - lastBlurTime;
            if (Logger.enabled.get()) {
                StringBuilder sb = new StringBuilder(128)
                    .append("模糊用时：【")
                    .append(costTime)
                    .append("ms】");
                showToast(context, sb.toString());
            }
            
            Logger.debug(com.applovin.impl.adview.ViewHelpers.ؠ(costTime, "模糊用时：【", "ms】"));
        }
        return outputBitmap;
    }
    
    /**
     * Splits the duration like formatDuration but without clamping negatives. Fields below 10 go
     * with "0" through a TextConcat helper, other fields go through String.valueOf, and the three
     * are joined with colons.
     */
    public static String format(int duration) {
        final int h = duration / 3600;
        final String ms = h < 10 ? TextConcat.ՠ("0", h) : String.valueOf(h);
        final int s2 = duration % 60;
        final String ms3 = (s2 < 10) ? TextConcat.ՠ("0", s2) : String.valueOf(s2);
        final int minute = (duration % 3600) / 60;
        final String ms2 = (minute < 10) ? TextConcat.ՠ("0", minute) : String.valueOf(minute);
        
        return ms + ":" + ms2 + ":" + ms3;
    }
    
    /**
     * Returns null for a view with zero width or height, such as one not yet laid out.
     */
    public static Bitmap captureBlurredView(View decorView, int needXCut, int needYCut, boolean willDrawBar) {
        
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            Logger.warn();
            return null;
        }
        
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        
        Logger.debug("模糊原始图像分辨率 [" + (decorView.getWidth()) + " x "
            + (decorView.getHeight()) + "]");
        
        
        final float scaleRatio = 0.125f;
        
        Bitmap bitmap = null;
        try {
            // Sizes truncate after scaling, so a 1080 by 2340 view gives a 135 by 292 bitmap. On
            // OutOfMemoryError the method requests a collection and returns null.
            bitmap = Bitmap.createBitmap((int)(scaleRatio * decorView.getWidth()),
                (int)(scaleRatio * decorView.getHeight()), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ofo) {
            System.gc();
            return null;
        }
        
        final Canvas canvas = new Canvas(bitmap);
        // 新绘制的视图与真实视图之间的缩放比，用这个修正一下bitmap的大小
        final Matrix matrix = new Matrix();
        // Every later draw is scaled by 0.125, so content given in view coordinates fits the small
        // bitmap.
        matrix.preScale(scaleRatio,scaleRatio);
        
        canvas.setMatrix(matrix);
        final Drawable td = decorView.getBackground();
        if (td == null) {
            canvas.drawColor(Color.parseColor("#FAFAFA"));
        } else {
            td.draw(canvas);
        }
        
        // The status bar rectangle is drawn only with a positive bar height and an Activity
        // context, and before decorView draws over it.
        if (willDrawBar) {
            if (statusBarHeight > 0) {
                if (decorView.getContext() instanceof Activity) {
                    @ColorInt
                    final int statusBarColor =
                        ((Activity)decorView.getContext()).getWindow().getStatusBarColor();
                    final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    imagePaint.setColor(statusBarColor);
                    canvas.drawRect(new Rect(0, 0, decorView.getWidth(), statusBarHeight), imagePaint);
                }
            }
        }
        decorView.draw(canvas);
        
        Logger.debug("模糊缩放图像分辨率 [" + (bitmap.getWidth()) + " x "
            + (bitmap.getHeight()) + "]");
        
        // Cuts are in view pixels and scale like the bitmap, so needXCut 80 removes 10 left
        // columns; the crop keeps everything to the right and bottom edges.
        if (needXCut > 0 || needYCut > 0) {
            final int injectRectX = (int)(needXCut*scaleRatio);
            final int injectRectH = (int)(needYCut*scaleRatio);
            try {
                bitmap = Bitmap.createBitmap(bitmap,
                    injectRectX,
                    injectRectH,
                    bitmap.getWidth() - injectRectX,
                    bitmap.getHeight() - injectRectH,
                    null, false);
            } catch (Exception ofo) {
                // A failed crop, for example when a cut reaches the full width, leaves the
                // uncropped bitmap to be returned.
                System.gc();
            }
        }
        return bitmap;
    }
    
    /**
     * 一对一交织错开
     * */
    @NonNull
    public static String interleave(@NonNull final String head, @NonNull final String tail) {
        // head must be as long as tail or one longer, and characters alternate starting with head.
        // ("ace", "bd") gives "abcde" and ("ab", "cd") gives "acbd".
        int gap = head.length() - tail.length();
        if (gap < 0 || gap > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        final int length = head.length() + tail.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < head.length(); i++) {
            final char now = head.charAt(i);
            sb.append(now);
            if (tail.length() > i) {
                final char next = tail.charAt(i);
                sb.append(next);
            }
        }
        return sb.toString();
    }
    
}
