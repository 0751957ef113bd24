package com.xb.topnews.views.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Medal;

import app.comment.MedalDetailClickListener;

/**
 * A commenter's medal: its icon and name; a tap on the medal opens its details (the big icon and
 * the description), the close button finishes.
 */
public class MedalDetailActivity extends Activity {
    public static final String EXTRA_MEDAL = "extra.medal";

    private Medal medal;
    private SimpleDraweeView sdvMedal;
    private TextView tvDesc;

    public static Intent createIntent(Context context, Medal medal) {
        Intent intent = new Intent(context, MedalDetailActivity.class);
        intent.putExtra(EXTRA_MEDAL, medal);
        return intent;
    }

    /**
     * Index 0 of MedalDetailClickListener is wired to the medal image, and index 1 to the close
     * button.
     */
    public static void onDetailClicked(MedalDetailActivity activity, View view) {
        activity.showDetail();
    }

    public static void onCloseClicked(MedalDetailActivity activity, View view) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        medal = getIntent().getParcelableExtra(EXTRA_MEDAL);
        // Without a medal there is nothing to show. It returns before any view reads medal.
        if (medal == null) {
            finish();
            return;
        }
        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ImageView ivClose = new ImageView(this);
        // The views are built in code but keep the usual resource ids, so findViewById still finds
        // them.
        ivClose.setId(R.id.iv_close);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(dp(32), dp(32));
        closeParams.gravity = Gravity.END;
        root.addView(ivClose, closeParams);

        sdvMedal = new SimpleDraweeView(this);
        sdvMedal.setId(R.id.sdv_medal);
        root.addView(sdvMedal, new LinearLayout.LayoutParams(dp(96), dp(96)));

        TextView tvName = new TextView(this);
        tvName.setId(R.id.tv_name);
        tvName.setGravity(Gravity.CENTER);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvName.setText(medal.getName());
        root.addView(tvName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tvDesc = new TextView(this);
        tvDesc.setId(R.id.tv_desc);
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setText(medal.getDesc());
        // The description stays hidden until the medal is tapped.
        tvDesc.setVisibility(View.GONE);
        root.addView(tvDesc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // With no icon URL the view is left without an image rather than given an empty URI.
        if (!TextUtils.isEmpty(medal.getIcon())) {
            sdvMedal.setImageURI(medal.getIcon());
        }
        sdvMedal.setOnClickListener(new MedalDetailClickListener(this, 0));
        ivClose.setOnClickListener(new MedalDetailClickListener(this, 1));
    }

    /** Shows the big icon (when the medal has one) and the description. */
    public void showDetail() {
        // The small icon stays when there is no big icon. The description stays hidden when it is
        // empty.
        if (!TextUtils.isEmpty(medal.getBigIcon())) {
            sdvMedal.setImageURI(medal.getBigIcon());
        }
        tvDesc.setVisibility(TextUtils.isEmpty(medal.getDesc()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts dp to pixels and truncates. For example, 16 dp at density 2.75 gives 44.0, so 44
     * px; at 1.33 it gives 21.28, so 21 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
