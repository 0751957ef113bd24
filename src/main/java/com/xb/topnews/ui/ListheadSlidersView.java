/*
 * Header carousel that shows PinnedEntryBean items as pages of a ViewPager, with an indicator
 * strip at the top right and a title bar along the bottom. Callers pass items through setData and
 * then call updateView, which hides the whole view for an empty array, shows the indicator only
 * for two or more items, sizes the view and sets the current title. A CountDownTimer advances one
 * page every three seconds while the view is attached and visible. A custom touch handler turns a
 * horizontal drag of 50 px into a single page step and pauses the timer until the finger lifts. A
 * single tap opens the current item's URL.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorPagerBinder;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.PinnedEntryBean;
import density.DensityUtils;

import router.UrlRouter;

import imagescale.ImageScaleTypes;

public class ListheadSlidersView extends FrameLayout {
    public final static String TAG = ListheadSlidersView.class.getSimpleName();
    public ViewPager viewPager;
    public FixedIndicatorView indicatorView;
    public IndicatorPagerBinder indicatorViewPager;
    public TextView titleView;
    /**
     * Width-to-height ratio given to setData; zero or a negative value makes adjustHeight fall
     * back to 1.77.
     */
    public float aspectRatio;
    public boolean attached = false;
    public boolean visible = false;
    public CountDownTimer autoSlideTimer;
    /**
     * Width from the latest layout pass, compared in onLayout so adjustHeight runs only when the
     * width changes.
     */
    public int lastWidth;

    /**
     * Adapter bound to the indicator binder in initView; every method reads the items field
     * directly, so replacing items through setData changes what it reports.
     */
    public IndicatorPagerBinder.u52a_2 pagerAdapter = new IndicatorPagerBinder.u52c_2() {
        @Override
        public int ԫ() {
            // Page count equals the current items length, which is 0 after setData(null) because
            // setData substitutes an empty array.
            return items.length;
        }

        @Override
        public View ؠ(int position, View convertView, ViewGroup container) {
            // A new image view is built for each position instead of reusing convertView, and it
            // loads the item's image through NewsAdapter.setImageUri.
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.getHierarchy().setActualImageScaleType(ImageScaleTypes.u528_2.Ϳ);
            NewsAdapter.setImageUri(imageView, items[position].getImage(),
                    true, true, 0, 0);
            return imageView;
        }

        /**导航小点*/
        @Override
        public View ހ(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // The indicator layout is inflated only when no view is passed in for reuse.
                convertView = LayoutInflater
                        .from(container.getContext())
                        .inflate(R.layout.pageitem_guide_indicator, container, false);
            }
            return convertView;
        }


        @Override
        public int Ԭ(Object object) {

            // Returns POSITION_NONE for every object, the PagerAdapter constant for an item that
            // no longer has a position.
            return PagerAdapter.POSITION_NONE;
        }
    };

    /**
     * Starts as an empty array, and setData replaces null with an empty array, so code reading
     * items.length does not see null through those paths.
     */
    public PinnedEntryBean.Item[] items = new PinnedEntryBean.Item[0];
    /**
     * Fed every touch event of the pager by the listener set in initView; only a single tap is
     * acted on.
     */
    public GestureDetector gestureDetector= new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int currentItem = viewPager.getCurrentItem();
            // The bounds check stops a tap on an empty carousel from indexing past the array.
            if (currentItem >= 0 && currentItem < items.length) {
                // Opens the tapped item's URL through UrlRouter and reports the tap as handled, so
                // the detector returns true for that event.
                UrlRouter.openUrl(null,"", items[currentItem].getUrl(), true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    public ListheadSlidersView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // Always returns false, so this container reports no horizontal scrolling in either
        // direction, whatever page the pager is on.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Stopping here cancels the timer instead of leaving it ticking behind a detached view.
        stopAutoSlide();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        if (width != lastWidth) {
            lastWidth = width;
            adjustHeight();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        // A view becoming visible restarts the timer; startAutoSlide returns early if one is
        // already running.
        if (visible) {
            startAutoSlide();
        } else {
            stopAutoSlide();
        }
    }

    public final void initView(Context context) {
        viewPager = new ViewPager(context) {
            public int lastX = 0;
            public int lastY = 0;
            // Set once a drag has moved a page and cleared on each ACTION_DOWN, so one gesture
            // moves at most one page.
            public boolean paged = false;

            @Override
            public boolean onTouchEvent(MotionEvent ev) {


                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();
                    paged = false;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !paged) {
                    int oldX = (int) ev.getRawX();
                    int oldY = (int) ev.getRawY();
                    // Positive means the finger moved right, which goes to the previous page;
                    // negative goes to the next. A 60 px drag right on page 2 selects page 1.
                    int result = oldX - lastX;
                    // The 50 threshold is compared in raw pixels, not dp.
                    if (Math.abs(result) >= 50) {
                        // pause auto sliding while the user swipes
                        stopAutoSlide();
                        if (result > 0) {
                            // A drag right on the first page, or left on the last page, falls
                            // through to the pager's own handling instead of paging.
                            if (viewPager.getCurrentItem() > 0) {
                                viewPager.setCurrentItem(getCurrentItem() - 1);
                                paged = true;
                                return true;
                            }
                        } else {
                            if (items != null && viewPager.getCurrentItem() + 1 < items.length) {
                                viewPager.setCurrentItem(getCurrentItem() + 1);
                                paged = true;
                                return true;
                            }
                        }
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                    // Resumes the timer paused by a drag. When the gesture detector handles a
                    // tap's up event, the listener consumes it and this method does not run for
                    // it.
                    startAutoSlide();
                }
                // Events that did not cause a page step go on to the stock ViewPager handling.
                return super.onTouchEvent(ev);
            }

        };

        LayoutParams viewPagerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager and the title bar both use 13 dp side margins, so the title lines up with the
        // image edges.
        viewPagerLp.leftMargin = DensityUtils.dp2px(context, 13);
        viewPagerLp.rightMargin = DensityUtils.dp2px(context, 13);
        addView(viewPager, viewPagerLp);


        indicatorView = new FixedIndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        addView(indicatorView, lp);
        // The indicator stays hidden until updateView finds more than one item.
        indicatorView.setVisibility(GONE);

        indicatorViewPager = new IndicatorPagerBinder(indicatorView, viewPager);
        indicatorViewPager.Ԫ(pagerAdapter);
        // The listener sees each event before the pager's onTouchEvent; when the detector reports
        // an event as handled, onTouchEvent is skipped for that event.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        titleView = new TextView(context);

        LayoutParams titleNewsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleNewsLp.gravity = Gravity.BOTTOM;
        titleView.setTextColor(context.getResources().getColor(com.mbridge.msdk.R.color.white));
        titleNewsLp.leftMargin = DensityUtils.dp2px(this.getContext(), 13);
        titleNewsLp.rightMargin = DensityUtils.dp2px(this.getContext(), 13);
        titleView.setPadding(DensityUtils.dp2px(this.getContext(), 20),
                DensityUtils.dp2px(this.getContext(), 7),
                DensityUtils.dp2px(this.getContext(), 20),
                DensityUtils.dp2px(this.getContext(), 7));
        titleView.setBackgroundColor(Color.parseColor("#4c000000"));
        titleView.setTextSize(16);
        titleView.setMaxLines(2);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, titleNewsLp);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (items != null) {
                    // The bounds check guards against a page index that no longer fits after items
                    // has been replaced with a shorter array.
                    if(position<0||position> items.length-1){
                        return;
                    }
                    // An empty or null title hides the bar, so no empty dark strip is left over
                    // the image.
                    if (TextUtils.isEmpty(items[position].getTitle())) {
                        titleView.setVisibility(GONE);
                    } else {
                        titleView.setVisibility(VISIBLE);
                        titleView.setText(items[position].getTitle());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void adjustHeight() {
        if (items == null || items.length == 0) {
            return;
        }

        PinnedEntryBean.Item first = items[0];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width comes from the screen's pixel width, not from the laid-out width, and it is
        // written into the layout params together with the height.
        int width = dm.widthPixels;
        int height = 0;
        // With the 1.77 default, a 1080 px screen gives 1080 / 1.77 = 610.17, truncated to a
        // height of 610.
        if (aspectRatio > 0) {
            // 指定宽高比
            height = (int) (width / aspectRatio);
        } else {
            // 默认16:9
            height = (int) (width / 1.77);
        }

        // Only fields of the existing layout params are changed, so the view needs its params in
        // place before this runs.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    /**
     * Only stores the values; nothing on screen changes until updateView is called.
     */
    public void setData(PinnedEntryBean.Item[] items, float aspectRatio) {
        this.items = items == null ? new PinnedEntryBean.Item[0] : items;
        this.aspectRatio = aspectRatio;
    }

    public void updateView() {
        if(items==null){
            return;
        }
        // Runs before the visibility checks on every update, including when items is empty.
        pagerAdapter.ԩ();
        if (items.length == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // A single item keeps the indicator hidden, since there is nothing to page between.
            if (items.length > 1) {
                indicatorView.setVisibility(VISIBLE);
            } else {
                indicatorView.setVisibility(GONE);
            }
            adjustHeight();
        }
        // Refreshes the title for the page already shown, because swapping items does not fire
        // onPageSelected when the current index stays the same.
        if(viewPager.getCurrentItem()>=0&&viewPager.getCurrentItem()<items.length){
            if (TextUtils.isEmpty(items[viewPager.getCurrentItem()].getTitle())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(items[viewPager.getCurrentItem()].getTitle());
            }
        }
    }

    public final void startAutoSlide() {
        if (autoSlideTimer != null) {
            return;
        }

        // Runs 1,000,000 ms at 3,000 ms intervals. onFinish clears the field so a later start can
        // build a new timer.
        autoSlideTimer = new CountDownTimer(1000_000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick delivered at start arrives with about 1,000,000 ms left; skipping
                // values above 997,000 holds the first slide until the next interval.
                if (millisUntilFinished > 997_000) {
                    // 第一个tick跳过
                    return;
                }
                int pageNum = items == null ? 0 : items.length;
                if (pageNum == 0) {
                    return;
                }
                // Ticks while detached or hidden do nothing, but the timer keeps running until
                // stopAutoSlide cancels it.
                if (attached && visible) {
                    // 自动切换
                    int newPage = (viewPager.getCurrentItem() + 1) % pageNum;
                    viewPager.setCurrentItem(newPage, true);
                }
            }

            @Override
            public void onFinish() {
                autoSlideTimer = null;
            }
        }.start();
    }

    public final void stopAutoSlide() {
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
            autoSlideTimer = null;
        }
    }
}
