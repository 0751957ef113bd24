/*
 * Implements many single-method callback interfaces, each method switching on the type code to
 * pick its branch. The branches include predicates over strings and VideoMeta, and functions that
 * serialize payloads, check cached video files or turn Cursor rows into built requests. Others
 * forward values or completions to static methods. A code that a method does not list runs that
 * method's default branch.
 */
package app.callbacks;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Pair;

import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.k0;
import com.fyber.fairbid.mediation.MediationManager;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import articles.ArticleLoadListener;

import completion.CompletionListener;

import components.LoginPlatform;
import components.VastCallback;

import data.Payload;

import core.DismissDialogListener;

import transport.runtime.ApiRequestBuilder;
import transport.runtime.RequestFactory;

import functional.ValueConsumer;
import functions.ValueFunction;
import functions.ValuePredicate;

import listeners.ActivityRouter;
import listeners.TelegramDialogShowListener;

import priority.PriorityMapper;

import app.ads.AdHelper;
import app.ads.VideoMeta;

// One shared callback class; the behaviour of each instance is selected by its type.
public final class CallbackAdapter implements JsonParser2, ActivityRouter, LoginPlatform, ArticleLoadListener, DismissDialogListener, ValueConsumer, k0, SettableFuture.Listener, ValueFunction, ValuePredicate, TelegramDialogShowListener, CompletionListener {

    /**
     * Set once by a constructor. The AdHelper constructor always uses 18.
     */
    public final int type;

    public CallbackAdapter(int type) {
        this.type = type;
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Ignores type and always delegates to JsonSerializer.
        return JsonSerializer.read(jsonReader);
    }

    @Override
    public boolean test(Object obj) {
        switch (this.type) {
            case 16:
                // TextUtils.isEmpty treats null as empty, so a null string fails this test.
                return !TextUtils.isEmpty((String) obj);
            case 17:
                return ((VideoMeta) obj).duration > 0L;
            default:
                // Matches entries that apply's type 18 branch marked with width 0, meaning no
                // usable cached file.
                return ((VideoMeta) obj).width == 0;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 1:
                return JsonSerializer.ENCODER.toJson((Payload) obj).getBytes(Charset.forName("UTF-8"));
            case 18:
                VideoMeta videoMeta2 = (VideoMeta) obj;
                // A cached cover file counts as present without checking its size.
                if (new File(AdHelper.getSvCacheDir(), videoMeta2.coverUrl).exists()) {
                    videoMeta2.width = 4;
                } else {
                    String str = videoMeta2.author;
                    File file = new File(AdHelper.getSvCacheDir());
                    if (!file.exists()) {
                        // mkdir creates only the last directory level, so a missing parent leaves
                        // the directory absent and the file check below fails.
                        file.mkdir();
                    }
                    File file2 = new File(AdHelper.getSvCacheDir(), str);
                    // size is written only when the file exists. A threshold of 1048576 bytes
                    // means a 600000-byte file sets size to 600000 and width to 0, while a
                    // 2000000-byte file gives width 4.
                    if (file2.exists() && (videoMeta2.size = file2.length()) >= 1048576L) {
                        videoMeta2.width = 4;
                    } else {
                        videoMeta2.width = 0;
                    }
                }
                return videoMeta2;
            case 23:
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                // Each row supplies the backend name, priority value and Base64 extras from
                // columns 1, 2 and 3. A null extras column stays null.
                while (cursor.moveToNext()) {
                    ApiRequestBuilder eventBuilderCreate = RequestFactory.newBuilder();
                    String string = cursor.getString(1);
                    if (string == null) {
                        // A single row with a null backend name aborts the whole list.
                        throw new NullPointerException("Null backendName");
                    }
                    eventBuilderCreate.backendName = string;
                    eventBuilderCreate.priority = PriorityMapper.fromValue(cursor.getInt(2));
                    String string2 = cursor.getString(3);
                    eventBuilderCreate.extras = string2 == null ? null : Base64.decode(string2, 0);
                    arrayList.add(eventBuilderCreate.build());
                }
                return arrayList;
            default:
                Cursor cursor2 = (Cursor) obj;
                // True when the cursor has at least one row.
                return Boolean.valueOf(cursor2.getCount() > 0);
        }
    }

    @Override
    public void a(Object obj) {
        // The argument must be an Integer for every code. Codes 9 to 11 call Interstitial and all
        // other codes call Rewarded.
        Integer num = (Integer) obj;
        switch (this.type) {
            case 9:
                Interstitial.c(num);
                break;
            case 10:
                Interstitial.b(num);
                break;
            case 11:
                Interstitial.a(num);
                break;
            case 12:
                Rewarded.b(num);
                break;
            case 13:
                Rewarded.c(num);
                break;
            default:
                Rewarded.a(num);
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void accept(Object obj) {
        // Each branch only casts its argument and returns. A non-null value of another type throws
        // ClassCastException.
        switch (this.type) {
            case 7: {
                Void unused = (Void) obj;
                return;
            }
            case 8: {
                Throwable th = (Throwable) obj;
                return;
            }
            default: {
                VideoMeta videoMeta = (VideoMeta) obj;
                return;
            }
        }
    }

    @Override
    public void onComplete(Object obj, Throwable th) {
        // Code 15 expects a Pair. Every other code expects a String and passes it on with the
        // throwable.
        switch (this.type) {
            case 15:
                BannerView.a((Pair) obj, th);
                break;
            default:
                MediationManager.a((String) obj, th);
                break;
        }
    }

    @Override
    public Object get() {
        // Code 4 yields 2 and every other code yields 3.
        switch (this.type) {
            case 4:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public Object create(VastCallback vastCallback) {
        // Ignores type.
        return TransportRegistrar.Ϳ(vastCallback);
    }

    /**
     * The AdHelper argument is not stored; it only selects type 18, the cache-check branch of
     * apply.
     */
    public CallbackAdapter(AdHelper adHelper) {
        this.type = 18;
    }
}
