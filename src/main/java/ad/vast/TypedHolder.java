/*
 * One class that takes several roles, chosen by its type code. It is a ViewPager page transformer
 * that styles tab titles (type 1 and other types), a grid of byte cells printed as 0/1 text (type
 * 5), a wrapper for raw bytes (type 4), and a lazily created singleton that caches one VastRequest
 * per channel. In the singleton, data and requestMap are the same HashMap, and width and height
 * hold the ad size that is copied into each new request. requestVast reuses or creates the
 * channel's request and queues the callback. It then delivers a loaded model at once, or starts
 * one asynchronous load unless a load is still running.
 */
package ad.vast;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.calvedor.views.BaseTabActivity;
import com.calvedor.views.TabHomeFragment;
import com.calvedor.views.TabVideoFragment;

import java.util.HashMap;
import java.util.LinkedList;

import app.callback2.MultiCallback;
import rx.internal.ChannelSubscriber;
import androidx.viewpager.widget.ViewPager.PageTransformer;
import mainthread.MainScheduler;
import singletons.ExecutorHolder;
import reactive.AvatarUploadChain;
import source.AvatarUploadSource;
import config.FeatureFlags;
import version.info.CommentFetchCallback;

public final class TypedHolder implements PageTransformer {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly built holder.
     */
    public static volatile TypedHolder instance;


    public final int type;
    /**
     * Its run-time type depends on the role: a tab fragment, a TypedHolder[256], a
     * byte[height][width] grid, a raw byte[], or the channel-to-VastRequest map.
     */
    public Object data;
    /**
     * In the page-transformer role, width and height cache the selected and normal title colors.
     * In the other roles they hold sizes.
     */
    public int width;
    public int height;
    /** The singleton's request table (the same map as data), keyed by channel. */
    public Object requestMap;


    /**
     * Used for page transformers. width starts at 0, so the first transformPage call loads the
     * colors from the fragment's resources.
     */
    public TypedHolder(int type, BaseTabActivity.TabFragment fragment) {
        this.type = type;
        this.data = fragment;
    }

    public TypedHolder(int type) {
        this.type = type;

        switch (type) {
            case 3:
                // Type 3 gets an empty 256-slot array with zero size. Other types leave data null.
                data = new TypedHolder[256];
                width = 0;
                height = 0;
                break;
        }
    }


    public String toString() {
        switch (type) {
            case 5: {
                int height = this.height;
                int width = this.width;
                byte[][] argbData = (byte[][]) this.data;
                // Each cell takes two characters. For example, a 1×3 row holding 0, 1, 2 prints as
                // " 0 1  " followed by a newline.
                StringBuilder res = new StringBuilder(height * 2 * width + 2);
                for (int y = 0; y < height; y++) {
                    byte[] targetLine = argbData[y];
                    for (int x = 0; x < width; x++) {
                        byte targetVal = targetLine[x];
                        switch (targetVal) {
                            case 0:
                                res.append(" 0");
                                break;
                            case 1:
                                res.append(" 1");
                                break;
                            // Any byte value other than 0 or 1 prints as two spaces, so the
                            // columns stay aligned.
                            default:
                                res.append("  ");
                                break;
                        }
                    }
                    res.append('\n');
                }
                return res.toString();
            }
            default:
                return super.toString();
        }
    }


    public TypedHolder(int width, int height, int type) {
        this.type = type;
        switch (type) {
            case 5: {
                // The grid is indexed [y][x]: height rows of width bytes each, all starting at 0.
                this.data = new byte[height][width];
                this.width = width;
                this.height = height;
                break;
            }
            default: {
                this.data = null;
                this.width = width;
                // For other types the height is reduced to its low three bits, with 0 mapped to 8.
                // For example, 13 becomes 5 and 16 becomes 8, so the result is always between 1
                // and 8.
                int rem = height & 7;
                this.height = (rem == 0 ? 8 : rem);
                break;
            }
        }
    }


    public TypedHolder(byte[] data, int width, int height) {
        this.type = 4;
        // The array reference is stored as given, so later writes by the caller show through.
        this.data = data;
        this.width = width;
        this.height = height;
    }


    public static TypedHolder getInstance() {
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) {
                    // Only the first caller to get past both null checks builds the singleton.
                    // Type 0 allocates no array.
                    TypedHolder injector = new TypedHolder(0);


                    HashMap<String, VastRequest> injectionTable = new HashMap<>();
                    injector.data = injectionTable;
                    // Both fields point at one map, so requestVast (which reads data) and readers
                    // of requestMap see the same requests.
                    injector.requestMap = injectionTable;


                    final int width = 1080;
                    final int height = 603;
                    // This size is copied into each VastRequest created later.
                    injector.width = width;
                    injector.height = height;

                    instance = injector;
                }
            }
        }
        return instance;
    }

    @Override
    public void transformPage(View page, float position) {
        switch (type) {
            // Type 1 reads its colors from a TabHomeFragment. Every other type casts data to
            // TabVideoFragment, so a holder with any other data fails here with a
            // ClassCastException.
            case 1: {
                // A resolved color of 0 leaves width at 0, so the lookup would repeat on every
                // call.
                if (width == 0) {
                    TabHomeFragment homeFragment = (TabHomeFragment) data;
                    width = homeFragment.getResources().getColor(R.color.textcolor_indicator_select);
                    height = homeFragment.getResources().getColor(R.color.textcolor_indicator_normal);
                }
                TextView title = page.findViewById(R.id.tv_channel);
                // A position above 0.85 gets the bold selected style at size 22. Below 0.15 it
                // gets the plain normal style at size 18. Between them only the color changes,
                // computed from the position and both colors, and the text size and flags stay as
                // they were.
                if (position > (float) 0.85) {
                    title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    title.setTextColor(width);
                    title.setTextSize(22);
                } else if (position < (float) 0.15) {
                    title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    title.setTextColor(height);
                    title.setTextSize(18);
                } else {
                    title.setTextColor(FeatureFlags.evaluateColor(position, height, width));
                }
                return;
            }
            default: {
                if (width == 0) {
                    TabVideoFragment videoFragment = (TabVideoFragment) data;
                    width = videoFragment.getResources().getColor(R.color.textcolor_indicator_select);
                    height = videoFragment.getResources().getColor(R.color.textcolor_indicator_normal);
                }
                TextView title = page.findViewById(R.id.tv_channel);
                if (position > (float) 0.85) {
                    title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
                    title.setTextColor(width);
                    title.setTextSize(22);
                } else if (position < (float) 0.15) {
                    title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    title.setTextColor(height);
                    title.setTextSize(18);
                } else {
                    title.setTextColor(FeatureFlags.evaluateColor(position, height, width));
                }
                return;
            }
        }
    }

    /**
     * The pixel accessors assume data is the type-5 byte[y][x] grid. x and y outside it throw
     * ArrayIndexOutOfBoundsException.
     */
    public byte getPixel(int x, int y) {
        byte[][] argb = (byte[][]) data;
        return argb[y][x];
    }

    public void setPixel(int x, int y, int argb) {
        byte[][] argbArray = (byte[][]) data;
        // Only the low 8 bits are kept, so 257 is stored as 1.
        argbArray[y][x] = (byte) argb;
    }

    public void setBit(int x, int y, boolean bit) {
        byte[][] argbArray = (byte[][]) data;
        argbArray[y][x] = (byte) ((bit) ? 1 : 0);
    }


    /** Starts (or joins) the load of a VAST tag; see requestVast. A null task only preloads it. */
    public void loadVast(String channel, VastCallback task) {
        requestVast(channel, task);
    }

    /**
     * data must be the channel map, which holds only for the singleton from getInstance.
     */
    public void requestVast(String channel, VastCallback task) {
        int vastWidth = this.width;
        int vastHeight = this.height;
        HashMap<String, VastRequest> vastRequestHashMap = (HashMap<String, VastRequest>) data;
        // A channel mapped to null is treated the same as an absent one and replaced with a new
        // request.
        VastRequest request = (vastRequestHashMap.containsKey(channel) ? vastRequestHashMap.get(channel) : null);
        if (request == null) {
            request = new VastRequest();
            request.callbacks = new LinkedList<VastCallback>();
            request.width = vastWidth;
            request.height = vastHeight;
            request.key = channel;
            vastRequestHashMap.put(channel, request);
        }
        // A null task only makes sure the load exists or has started.
        if (task != null) {
            request.callbacks.add(task);
        }
        if (request.source != null) {
            // notifyCallbacks calls every queued callback, including the one just added, and
            // empties the queue.
            request.notifyCallbacks();
        } else {
            // While a load is running, the callback stays queued and no second load is started.
            if (request.disposable != null && !request.disposable.isDisposed()) {
                return;
            }
            // The start time goes to VastErrorConsumer so that failures report how long the load
            // took.
            long started = System.currentTimeMillis();
            AvatarUploadChain chain = new AvatarUploadSource(new MultiCallback(request, 11), 0)
                    .subscribeOn(ExecutorHolder.executorC)
                    .observeOn(MainScheduler.get());
            ChannelSubscriber observer = new ChannelSubscriber(new CommentFetchCallback(request, 14),
                    new VastErrorConsumer(started),
                    new app.callback.MultiCallback(request, 14));
            chain.subscribe(observer);
            // The observer is stored so that later calls for this channel can see that the load is
            // in progress.
            request.disposable = observer;
        }
    }


}
