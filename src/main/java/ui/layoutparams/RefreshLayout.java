/*
 * Lays out a header above one content view, both shifted down by currentPos, and changes
 * currentPos from touches and animations. dispatchTouchEvent decides when a drag becomes a pull,
 * moves by the drag divided by resistance, and on release either starts a refresh or animates
 * back. moveTo is the only place that changes currentPos, moves status from idle to pulling and
 * tells every RefreshUiHandler. A refresh runs from autoRefresh, or from a release past the
 * threshold, until refreshComplete animates the header away and toInit returns to idle; a running
 * animation is cancelled before a new one, on reset and on detach.
 */
package ui.layoutparams;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.gesture.GestureState;

/**
 * A pull-to-refresh layout: a header view above one content view. Pulling the content down (when
 * it allows it) moves both; let go past {@link #getOffsetToRefresh()} it refreshes, keeping the
 * header shown when asked, until {@link #refreshComplete()}.
 * Status: 1 idle, 2 pulling (prepare), 3 refreshing, 4 complete.
 */
public class RefreshLayout extends ViewGroup {
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;

    /** The current status (see the class comment). */
    public byte status = STATUS_INIT;
    /** While set, a pull does not start. */
    public boolean pullDisabled;

    public View headerView;
    public View contentView;

    /**
     * Divides each finger move: at 1.7, a 34 px drag moves the content 20 px.
     */
    public float resistance = 1.7f;
    /**
     * Multiplies headerHeight for the refresh threshold: with a 100 px header, a release at 120 px
     * or more refreshes.
     */
    public float ratioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Used both for the move to the refresh position and for springing back after a release short
     * of the threshold.
     */
    public int durationToClose = 200;
    /**
     * Used only to close the header after refreshComplete.
     */
    public int durationToCloseHeader = 1000;
    public boolean pullToRefresh;
    /**
     * When false, a refresh animates the content back to 0 instead of holding the header in view.
     */
    public boolean keepHeaderWhenRefresh = true;

    /**
     * Called in list order; addPtrUIHandler keeps out null and duplicates.
     */
    public final ArrayList<RefreshUiHandler> uiHandlers = new ArrayList<>();

    /** Current offset of the content from the top, and the previous one. */
    public int currentPos;
    /**
     * moveTo puts the old offset in count and the new one in index, then passes it to every
     * onPositionChange.
     */
    public final GestureState position = new GestureState();
    /**
     * Set in onMeasure; it is 0 until the first measure, so the threshold is also 0 then.
     */
    public int headerHeight;

    /**
     * Minimum downward travel from the down point before a drag may start a new pull.
     */
    private final int touchSlop;
    private float lastY;
    private float downY;
    /**
     * True between down and up or cancel; moveTo enters the prepare status only while it is set.
     */
    private boolean underTouch;
    /**
     * Set once this layout owns the gesture; moves then shift the content instead of reaching the
     * children.
     */
    private boolean pulling;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ settings

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    public void setHeaderView(View header) {
        // A different old header is removed first; the new one is added only if it has no parent
        // yet.
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void addPtrUIHandler(RefreshUiHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    /** The offset past which a let-go refreshes. */
    public int getOffsetToRefresh() {
        // The product is truncated toward zero: an 83 px header at 1.2 gives 99, not 100.
        return (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    // ------------------------------------------------------------------ hooks

    /** Whether a pull may start now (the content is at its top). */
    protected boolean canStartPull() {
        // canScrollVertically(-1) is true while the content can still scroll up, so a pull waits
        // until it is at its top; with no content a pull is always allowed.
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    /** The refresh starts: the subclass asks its handler to load. */
    protected void onRefreshStart() {
    }

    // ------------------------------------------------------------------ refresh

    /** Starts a refresh as if pulled: the header shows and the handler loads. */
    public void autoRefresh() {
        // Ignored unless idle, so it never restarts a running refresh or breaks into a pull.
        if (status != STATUS_INIT) {
            return;
        }
        // Passing through prepare gives handlers the same prepare-then-begin order as a manual
        // pull.
        status = STATUS_PREPARE;
        for (RefreshUiHandler h : uiHandlers) {
            h.onRefreshPrepare(this);
        }
        startRefresh();
    }

    public void refresh() {
        autoRefresh();
    }

    /** The load finished: the header closes and the layout goes back to idle. */
    public void refreshComplete() {
        // Ignored unless a refresh is running, so repeated calls do nothing.
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        for (RefreshUiHandler h : uiHandlers) {
            h.onRefreshComplete(this);
        }
        // With thenReset set, toInit sends onReset and returns to idle once the header is back at
        // 0; until then the status stays complete.
        animateTo(0, durationToCloseHeader, true);
    }

    /** Back to idle at once, header hidden. */
    public void reset() {
        // Cancelling first stops a running animation from moving the content after the jump to 0.
        cancelAnimation();
        moveTo(0);
        toInit();
    }

    private void startRefresh() {
        // The status is loading before handlers and the animation run, so a touch during the move
        // cannot start another pull.
        status = STATUS_LOADING;
        for (RefreshUiHandler h : uiHandlers) {
            h.onRefreshBegin(this);
        }
        // The target is headerHeight, not the larger threshold, so a release at 130 px with a 100
        // px header animates back up to 100 and holds there.
        animateTo(keepHeaderWhenRefresh ? headerHeight : 0, durationToClose, false);
        // The subclass hook runs last, after every handler has had onRefreshBegin.
        onRefreshStart();
    }

    private void toInit() {
        // Handlers get onReset even when the status was already idle.
        if (status != STATUS_INIT) {
            status = STATUS_INIT;
        }
        for (RefreshUiHandler h : uiHandlers) {
            h.onReset(this);
        }
    }

    // ------------------------------------------------------------------ moves

    private void moveTo(int to) {
        // Negative offsets clamp to 0, so the content never goes above its resting place.
        if (to < 0) {
            to = 0;
        }
        // An unchanged offset sends no events and requests no layout.
        if (to == currentPos) {
            return;
        }
        position.count = currentPos;
        currentPos = to;
        position.index = to;
        // Only a finger moving the content down from idle turns the status to prepare; animations
        // run with underTouch false and never do.
        if (status == STATUS_INIT && to > 0 && underTouch) {
            status = STATUS_PREPARE;
            for (RefreshUiHandler h : uiHandlers) {
                h.onRefreshPrepare(this);
            }
        }
        // The new offset is applied in onLayout, so every move costs a layout pass.
        requestLayout();
        for (RefreshUiHandler h : uiHandlers) {
            h.onPositionChange(this, underTouch, status, position);
        }
        // A plain pull (no refresh) that went back to the top is over.
        if (to == 0 && status == STATUS_PREPARE && !underTouch) {
            toInit();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            // Listeners are removed first, so cancel does not fire onAnimationEnd and run a reset
            // for an animation that was cut short.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int to, int duration, final boolean thenReset) {
        cancelAnimation();
        // A zero duration or zero distance skips the animator, and the move and optional reset
        // happen at once.
        if (duration <= 0 || currentPos == to) {
            moveTo(to);
            if (thenReset) {
                toInit();
            }
            return;
        }
        animator = ValueAnimator.ofInt(currentPos, to);
        animator.setDuration(duration);
        // Every frame goes through moveTo, so handlers see animated steps just like finger moves,
        // with underTouch false.
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before toInit, so the field never points at a finished animator.
                animator = null;
                if (thenReset) {
                    toInit();
                }
            }
        });
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, or without both a header and a content view, touches pass straight
        // through.
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                underTouch = true;
                pulling = false;
                // The down also reaches the children so they can start their own gestures, and
                // returning true keeps the rest of the gesture coming here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // dy is measured from the previous event, not from the down, so moves add up step
                // by step.
                float dy = y - lastY;
                lastY = y;
                if (!pulling) {
                    // Only downward travel beyond touchSlop from the down point can start a new
                    // pull.
                    boolean down = y - downY > touchSlop;
                    if (status != STATUS_LOADING && !pullDisabled && down && canStartPull()) {
                        pulling = true;
                        cancelAnimation();
                        // Pulling during the close after a refresh cancels that close and returns
                        // to idle, so the new pull starts fresh.
                        if (status == STATUS_COMPLETE) {
                            toInit();
                        }
                    } else if (currentPos > 0 && status != STATUS_LOADING) {
                        pulling = true;
                        if (status == STATUS_COMPLETE) {
                            cancelAnimation();
                            toInit();
                        }
                    }
                }
                if (pulling) {
                    // Example: resistance 1.7, currentPos 40 and a 17 px upward move (dy -17) give
                    // 40 + (int) -10.0 = 30. The cast truncates toward zero, so a step smaller
                    // than resistance adds nothing.
                    moveTo(currentPos + (int) (dy / resistance));
                    // Once pushed back to 0 while moving up, the gesture returns to the children
                    // so the content can scroll again.
                    if (currentPos == 0 && dy < 0) {
                        pulling = false;
                        return super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (pulling) {
                    pulling = false;
                    // A refresh needs both the threshold and the prepare status; anything else
                    // animates back, with a reset afterwards only for a pull still in prepare.
                    if (currentPos >= getOffsetToRefresh() && status == STATUS_PREPARE) {
                        startRefresh();
                    } else {
                        animateTo(0, durationToClose, status == STATUS_PREPARE);
                    }
                    // The children saw the down and maybe earlier moves, so they get a cancel copy
                    // instead of the up and drop any pressed state or click; the copy is recycled
                    // after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child other than the header becomes the content; onLayout positions only the
        // header and this view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // setHeaderView assigns headerView before adding it, so the header is never taken as
        // content here.
        if (child != headerView && contentView == null) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets only this layout's own size; the children are measured below against that
        // size minus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (headerView != null) {
            // The header fills the width and picks its own height through UNSPECIFIED, which
            // becomes headerHeight; the content fills the padded area exactly.
            headerView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
        }
        if (contentView != null) {
            contentView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            // The header ends where the content starts. Example: top padding 0, header 100 and
            // currentPos 60 put the header from -40 to 60 and the content from 60, so at
            // currentPos 0 the header is fully hidden.
            int headerTop = top + currentPos - headerHeight;
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerHeight);
        }
        if (contentView != null) {
            int contentTop = top + currentPos;
            contentView.layout(left, contentTop, left + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running animator is stopped here so it no longer moves the content, and because its
        // end listener is removed first, no reset runs.
        cancelAnimation();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p != null;
    }
}
