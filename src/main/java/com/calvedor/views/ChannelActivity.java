package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.adapter.ChannelGridAdapter;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.widget.DragableGridViewInScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.core.ChannelStorage;
import app.config.AppSettings;

/**
 * Channel management: the user's channels (reorder by dragging, remove in edit mode; pinned
 * channels stay) and the other channels (tap to add), plus the list picture mode. Tapping one of
 * the user's channels returns it as "extra.selected_cid"; changes are saved on leaving.
 */
public class ChannelActivity extends BaseActivity {
    public static final String EXTRA_CID = "extra.cid";
    public static final String EXTRA_VIDEO = "extra.video";
    public static final String EXTRA_SELECTED_CID = "extra.selected_cid";

    public boolean mVideo;
    public String mCid;
    public final ArrayList<Channel> mMyChannels = new ArrayList<>();
    public final ArrayList<Channel> mOtherChannels = new ArrayList<>();
    /**
     * These are indices into mMyChannels. They must be recomputed with refreshPinnedPositions
     * whenever the list order changes.
     */
    public final List<Integer> mPinnedPositions = new ArrayList<>();
    public ChannelGridAdapter mMyChannelAdapter;
    public ChannelGridAdapter mOtherChannelAdapter;
    public boolean mChanged;
    public TextView btnEdit;
    private TextView btnBigPic;
    private TextView btnSmallPic;

    public static Intent createIntent(Context context, String cid, boolean video) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_VIDEO, video);
        return intent;
    }

    /** Closes the screen with the slide-out animation. */
    public static void finishSelection(ChannelActivity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.activity_exit_no_anim, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        mVideo = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        mCid = getIntent().getStringExtra(EXTRA_CID);

        // Either list may be null when nothing is cached. The matching grid then starts empty.
        Channel[] my = ArticleCacheUtil.getMyChannels(this, mVideo);
        Channel[] other = ArticleCacheUtil.getOtherChannels(this, mVideo);
        if (my != null) {
            mMyChannels.addAll(Arrays.asList(my));
        }
        if (other != null) {
            mOtherChannels.addAll(Arrays.asList(other));
        }
        // The home channel shows under the localized name. Because the name is set on the object
        // itself, a save stores it that way too.
        for (Channel c : mMyChannels) {
            if (c.isHome()) {
                c.setName(getString(R.string.channel_home));
            }
        }
        // This must run after mMyChannels is filled and before the grid takes the positions.
        refreshPinnedPositions();

        findViewById(R.id.btn_close).setOnClickListener(new ChannelClickListener(this, 0));
        btnEdit = (TextView) findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new ChannelClickListener(this, 1));
        btnBigPic = (TextView) findViewById(R.id.btn_big_pic);
        btnSmallPic = (TextView) findViewById(R.id.btn_small_pic);
        btnBigPic.setOnClickListener(new ChannelClickListener(this, 2));
        btnSmallPic.setOnClickListener(new ChannelClickListener(this, 3));

        DragableGridViewInScrollView myGrid = (DragableGridViewInScrollView) findViewById(R.id.grid_my_channels);
        mMyChannelAdapter = new ChannelGridAdapter(mMyChannels);
        myGrid.setAdapter(mMyChannelAdapter);
        myGrid.setPinedPositions(mPinnedPositions);
        myGrid.setOnItemClickListener(new ChannelItemClickListener(this, 0));
        myGrid.setOnChangeListener(new CallbackRouter(this, 3));

        GridView otherGrid = (GridView) findViewById(R.id.grid_other_channels);
        mOtherChannelAdapter = new ChannelGridAdapter(mOtherChannels);
        otherGrid.setAdapter(mOtherChannelAdapter);
        otherGrid.setOnItemClickListener(new ChannelItemClickListener(this, 1));

        refresh();
    }

    /** The home channel is pinned: it can't be moved or removed. */
    public void refreshPinnedPositions() {
        mPinnedPositions.clear();
        for (int i = 0; i < mMyChannels.size(); i++) {
            Channel c = mMyChannels.get(i);
            if (c.isHome()) {
                mPinnedPositions.add(i);
            }
        }
    }

    /** Shows which list picture mode (big or small) is chosen. */
    public void refresh() {
        // Any value other than "big", null included, counts as the small picture mode.
        boolean big = TextUtils.equals("big", AppSettings.getListNewsImgStatus());
        btnBigPic.setSelected(big);
        btnSmallPic.setSelected(!big);
    }

    public void saveChannels() {
        // Video and news channels are stored under separate keys, so each tab keeps its own lists.
        String myKey = mVideo ? "object.video_my_channels" : "object.my_channels";
        String otherKey = mVideo ? "object.video_other_channels" : "object.other_channels";
        ChannelStorage.save(this, myKey, mMyChannels.toArray(new Channel[0]));
        ChannelStorage.save(this, otherKey, mOtherChannels.toArray(new Channel[0]));
    }

    @Override
    public void onBackPressed() {
        // When nothing changed, there is no save and no result is set, so the caller gets
        // RESULT_CANCELED.
        if (mChanged) {
            mChanged = false;
            saveChannels();
            Intent data = new Intent();
            data.putExtra(EXTRA_SELECTED_CID, mCid);
            setResult(RESULT_OK, data);
        }
        finishSelection(this);
    }

    @Override
    public String getScreenName() {
        return "channel";
    }
}
