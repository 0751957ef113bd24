/*
 * A tab-bar button that stacks a 22dp icon above a title and overlays a badge near the top, just
 * right of the icon's center. The icon can be fetched from two URLs, one for the normal state and
 * one for the selected state. setIconUrls picks currentKey, prunes bitmapCache and calls loadIcon
 * for both URLs. BitmapLoader results come back through putBitmap and cacheAndShow, which store
 * each bitmap and show it only when its URL is currentKey and the view is attached.
 * onAttachedToWindow covers results that arrived while detached, and iconLoaded, attached,
 * currentKey and bitmapCache are the state these paths share.
 */
package com.xb.topnews.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;

import derson.com.multipletheme.colorUi.widget.ColorImageView;
import derson.com.multipletheme.colorUi.widget.ColorTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import utils.BitmapLoader;

public class TabButton extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView badgeView;

    /**
     * Holds at most the two URLs from the latest setIconUrls call, because that call removes every
     * other key before loading.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();
    public String currentKey;
    /**
     * Icon edge in pixels, used both for the layout size and as the decode size passed to
     * BitmapLoader; for example 22dp at density 2.0 gives 44px.
     */
    public int iconSize;
    /**
     * True once a bitmap for currentKey has been put on iconView; setIconUrls resets it so that
     * onAttachedToWindow knows whether it still has to show one.
     */
    public boolean iconLoaded = false;
    /**
     * Mirrors window attachment; showBitmap and cacheAndShow skip drawing while it is false and
     * leave that to onAttachedToWindow.
     */
    public boolean attached = false;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The icon and title share a vertical column; the badge is added later straight to this
        // frame so it can overlap them.
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);

        iconView = new ColorImageView(context);
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(iconSize, iconSize);
        lpIcon.gravity = Gravity.CENTER_HORIZONTAL;
        contentView.addView(iconView, lpIcon);

        titleView = new ColorTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.tabbar_text_size));
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.addView(titleView, lpTitle);

        LayoutParams lpContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpContent.gravity = Gravity.CENTER_VERTICAL;
        addView(contentView, lpContent);

        badgeView = new ColorTextView(context);
        badgeView.setTextSize(9);
        badgeView.setBackgroundResource(R.drawable.tab_badge);
        badgeView.setTextColor(Color.WHITE);
        int badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f,
                getResources().getDisplayMetrics());

        LayoutParams lpRedSpot = new LayoutParams(LayoutParams.WRAP_CONTENT, badgeSize);
        lpRedSpot.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // With horizontal centering, a left margin of half the icon width moves the badge's center
        // right of the icon's center, onto its upper-right area.
        lpRedSpot.leftMargin = iconSize / 2;
        lpRedSpot.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        badgeView.setMinWidth(badgeSize);
        badgeView.setGravity(Gravity.CENTER);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5f,
                getResources().getDisplayMetrics());
        badgeView.setPadding(px, topPadding, px, 0);
        addView(badgeView, lpRedSpot);
        // The badge starts hidden and only one of the setBadge overloads shows it.
        badgeView.setVisibility(INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A bitmap may have been cached while the view was detached, when cacheAndShow stored it
        // without drawing; this shows it now if it belongs to currentKey.
        if (!iconLoaded) {
            Bitmap bitmap = bitmapCache.get(currentKey);
            if (bitmap != null) {
                iconLoaded = true;
                iconView.setImageBitmap(bitmap);
                // Clears any spin animation set by startSpinAnimation, so a loaded icon does not
                // keep rotating.
                iconView.setAnimation(null);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * A positive count shows the number, a negative count shows the badge with empty text, and
     * zero hides it. For example, setBadge(-1) shows the badge with no text.
     */
    public void setBadge(int num) {
        String strBadge = "";
        if (num > 0) {
            strBadge = String.valueOf(num);
            badgeView.setText(strBadge);
            badgeView.setVisibility(VISIBLE);
        } else if (num < 0) {
            strBadge = "";
            badgeView.setText(strBadge);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null badge hides the view. A non-empty text gets a 13.5dp-high pill with 4dp side padding
     * when it has more than one character. An empty string gets a 9.2dp square at a 5dp top
     * margin, for example 18px at density 2.0 after int truncation.
     */
    public void setBadge(String badge) {
        if (null != badge) {
            int leftPadding = 0;
            if (badge.length() > 1) {
                leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        getResources().getDisplayMetrics());
            }

            int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5f,
                    getResources().getDisplayMetrics());
            badgeView.setPadding(leftPadding, topPadding, leftPadding, 0);
            badgeView.setText(badge);

            // The parameters are changed in place, and the height check skips the rewrite when the
            // badge already has the target height.
            FrameLayout.LayoutParams params = (LayoutParams) badgeView.getLayoutParams();
            if (!TextUtils.isEmpty(badge)) {
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f,
                        getResources().getDisplayMetrics());
                if (params.height != px) {
                    params.height = px;
                    params.width = LayoutParams.WRAP_CONTENT;
                    params.topMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                    badgeView.setMinWidth(params.height);
                }
            } else {
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.2f,
                        getResources().getDisplayMetrics());
                if (params.height != width) {
                    params.height = width;
                    params.width = width;
                    params.topMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                }
            }

            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(INVISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setIcon(int icon) {
        // Below API 21 this method does nothing, so the icon keeps whatever it showed before.
        if (Build.VERSION.SDK_INT >= 21) {
            iconView.setImageResource(icon);
            iconView.setAnimation(null);
            Drawable drawable = iconView.getDrawable();
            // An animated drawable is started here, so animation-list resources play as soon as
            // they are set.
            if (null != drawable && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.start();
            }
        }
    }

    public void setTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitle(CharSequence title) {
        // With no title, the title is hidden and iconSize grows to 25dp. Later loadIcon calls then
        // decode at the new size.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            ViewGroup.LayoutParams iconViewParams = iconView.getLayoutParams();
            if (null != iconViewParams) {
                iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                        getResources().getDisplayMetrics());
                iconViewParams.width = iconViewParams.height = iconSize;
            }
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Shows a bitmap cached in memory right away, but only when url is currentKey. If the loader
     * has nothing cached at this size for the current key, the default resource is shown. A load
     * is then always started, and its result goes through putBitmap.
     */
    public final void loadIcon(String url, final int iconDefIconRes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A hit in memory ends here with no network or disk load, and a URL other than currentKey
        // is stored but not shown.
        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {
            if (TextUtils.equals(url, currentKey)) {
                showBitmap(bitmap);
            }
            return;
        }

        if (TextUtils.equals(url, currentKey)
                && !BitmapLoader.hasCache(url, iconSize, iconSize)) {
            new StringBuilder().append(url).append(", no cache, show default");
            iconView.setImageResource(iconDefIconRes);
            iconView.setAnimation(null);
        }

        final String k = url;
        BitmapLoader.load(getContext(), url, iconSize, iconSize,
                new BitmapLoader.Callback() {

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The bitmap is stored under the URL it was requested with, so a late
                            // result for the state not currently shown is kept for a later switch
                            // without redrawing the icon.
                            putBitmap(TabButton.this, k, bitmap);
                        }
                    }
                });
    }


    /**
     * Call this whenever the selection state changes. For example, with selected true, currentKey
     * becomes iconSelectUrl, and both URLs are requested so that switching back can hit the cache.
     */
    public void setIconUrls(String iconUrl, String iconSelectUrl, boolean selected,
                            int defIconRes) {
        if (selected) {
            currentKey = iconSelectUrl;
        } else {
            currentKey = iconUrl;
        }
        // Resetting this lets onAttachedToWindow show the new key's bitmap even if an old one was
        // displayed.
        iconLoaded = false;

        // 在加载图之前，搜索缓存中 不等于 key 的，全部remove 掉
        Iterator<Entry<String, Bitmap>> it = bitmapCache.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Bitmap> entry = it.next();
            String url = entry.getKey();
            if (!TextUtils.equals(url, iconUrl) && !TextUtils.equals(url, iconSelectUrl)) {
                it.remove();
            }
        }

        // 开始加载图
        loadIcon(iconUrl, defIconRes);
        loadIcon(iconSelectUrl, defIconRes);

    }

    /**
     * If the view is not attached this does nothing and leaves iconLoaded false, so
     * onAttachedToWindow shows the cached bitmap later.
     */
    public final void showBitmap(Bitmap bitmap) {
        if (attached) {
            iconLoaded = true;
            iconView.setImageBitmap(bitmap);
            iconView.setAnimation(null);
        }
    }

    public final void cacheAndShow(String url, Bitmap bitmap) {
        // Caching happens even when the view is detached or the URL is not current. This is what
        // lets onAttachedToWindow and a later loadIcon find the bitmap.
        bitmapCache.put(url, bitmap);
        if (attached && iconView != null) {
            if (TextUtils.equals(url, currentKey)) {
                iconLoaded = true;
                iconView.setImageBitmap(bitmap);
                iconView.setAnimation(null);
            }
        }
    }

    public static void putBitmap(TabButton that, String url, Bitmap bitmap) {
        that.cacheAndShow(url, bitmap);
    }



    /**
     * Spins the icon around its own center without end, one full turn every 425 ms at constant
     * speed. Setting a bitmap through showBitmap, cacheAndShow or onAttachedToWindow clears it.
     */
    public void startSpinAnimation(){
        Animation rotaAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f , Animation.RELATIVE_TO_SELF,0.5f);
        rotaAnimation.setRepeatCount(Animation.INFINITE);
        rotaAnimation.setFillAfter(true);
        int ROATE_CYCLE;
        rotaAnimation.setDuration(ROATE_CYCLE = 425);
        LinearInterpolator lirInterpolator = new LinearInterpolator();
        rotaAnimation.setInterpolator(lirInterpolator);
        iconView.startAnimation(rotaAnimation);
    }
}
