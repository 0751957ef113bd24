/*
 * Lets a user reorder channels by dragging grid items. A long press switches the owning channel
 * screen into edit mode, copies the pressed item into a translucent ImageView added through the
 * WindowManager, and hides the original. Each move shifts that image by the move's delta and calls
 * moveDragItem, which rewrites the channel list so the dragged channel sits under the finger and
 * hides the cell there. Release or cancel removes the image and shows hidden cells again.
 * windowManager, vibrator and pinedPositions are not created here and must be set before a long
 * press.
 */
package app.reward2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import com.calvedor.views.CallbackRouter;
import com.calvedor.views.ChannelActivity;

import java.util.List;

/**
 * 拖拽排序的GridView, 栏目管理页面使用
 * 
 * 
 */
public abstract class DragSortGridView extends GridView implements AdapterView.OnItemLongClickListener {
    public WindowManager windowManager; // 安卓窗口管理类
    public WindowManager.LayoutParams dragParams; // 窗口参数类
    public ImageView dragImage; // 拖拽镜像
    /**
     * Must be a CallbackRouter whose target is a ChannelActivity; both onItemLongClick and
     * moveDragItem cast it that way to edit the activity's list.
     */
    public OnChannelChangeListener changeListener;
    /**
     * Holds Integer positions; int arguments to contains autobox, so entries of another type never
     * match.
     */
    public List pinedPositions; // 不可拖拽的位置
    // 下面这些都是在拖拽的过程中用到的
    public View dragView, hoverView; // 原始的view, 当前悬停位置的view
    /**
     * dragPosition follows the dragged channel and changes on every swap, not just at the long
     * press.
     */
    public int dragPosition, hoverIndex;
    public int currentX, currentY;
    /**
     * Zero means unset; the first long press sets them to a quarter and three quarters of the view
     * height.
     */
    public int upperScrollBound, lowerScrollBound;
    public int offsetY; // 镜像y坐标的修正量
    /** Pixels scrolled per auto-scroll step while an item is dragged near an edge. */
    public int scrollStep = 30;
    /**
     * Grid's screen offset, taken from raw minus local coordinates on a down event while still
     * zero; raw x 140 at local x 100 gives 40.
     */
    public int rawOffsetX, initialRawOffsetY; // 控件在屏幕上的偏移
    public boolean isDragging = false; // 是否正在拖拽
    public int downX, downY; // 上一次触摸点的坐标

    public Vibrator vibrator; // 震动器

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    // 拖拽移动时post的任务
    public com.bumptech.glide.DeferredActions scrollRunnable;

    /**
     * 长按开始拖拽: 进入编辑模式并生成拖拽镜像
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Edit mode starts on any long press, including one on a pinned item that then refuses to
        // drag.
        if (changeListener != null) {
            ChannelActivity activity = (ChannelActivity) ((CallbackRouter) changeListener).target;
            if (!activity.mMyChannelAdapter.editMode) {
                activity.btnEdit.setText(R.string.channel_edit_done);
                activity.mMyChannelAdapter.editMode = true;
                activity.mMyChannelAdapter.notifyDataSetChanged();
            }
        }
        if (pinedPositions.contains(position)) {
            return false;
        }
        if (upperScrollBound == 0)
            upperScrollBound = getHeight() / 4;
        if (lowerScrollBound == 0)
            lowerScrollBound = getHeight() * 3 / 4;
        dragView = view;
        dragPosition = position;
        vibrator.vibrate(50L);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copied before the cache is destroyed below, so the image keeps its pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = dragView.getLeft() + rawOffsetX;
        // Item position plus grid offset puts the image over the item: left 200 with rawOffsetX 40
        // gives x 240.
        dragParams.y = dragView.getTop() + initialRawOffsetY - offsetY;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.alpha = 0.55F;
        // Neither focusable nor touchable, so the gesture's events keep reaching the grid beneath
        // the image.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        windowManager.addView(dragImage, dragParams);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        dragView.setVisibility(View.INVISIBLE);
        isDragging = true;
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            // Keeps scrolling parents from intercepting the moves that drive the drag.
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * 处理拖拽排序的触摸事件
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            if (rawOffsetX == 0)
                rawOffsetX = (int) (ev.getRawX() - downX);
            if (initialRawOffsetY == 0)
                initialRawOffsetY = (int) (ev.getRawY() - downY);
            break;
        case MotionEvent.ACTION_MOVE:
            if (isDragging && dragView != null) { // 拖拽镜像不为null
                currentX = (int) ev.getX();
                currentY = (int) ev.getY();

                // 使用layoutparams的x, y设置那个可移动的镜像的位置.
                dragParams.x += (currentX - downX);
                // Like x above, y shifts by the change since the previous event: 300 to 315 adds
                // 15.
                dragParams.y += (currentY - downY);
                // 更新镜像的位置
                windowManager.updateViewLayout(dragImage, dragParams);
                downX = currentX;
                downY = currentY;
                moveDragItem();
                // Removing before posting keeps at most one copy queued; it is removed again when
                // the drag ends.
                removeCallbacks(scrollRunnable);
                post(scrollRunnable);
                return true;
            } else {
                return super.onTouchEvent(ev);
            }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (isDragging) { // 拖拽结束, 移除拖拽镜像并恢复各view的可见性
                removeCallbacks(scrollRunnable);
                // dragPosition is now the channel's final slot, so that cell is shown; getChildAt
                // returns null if it has scrolled off-screen.
                View dragedItem = getChildAt(dragPosition - getFirstVisiblePosition());
                if (dragedItem != null)
                    dragedItem.setVisibility(View.VISIBLE);
                if (hoverView != null)
                    hoverView.setVisibility(View.VISIBLE);
                windowManager.removeView(dragImage);
                dragImage = null;
                isDragging = false;
                hoverView = null;
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnChangeListener(OnChannelChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 设置不可拖拽的位置
     * 
     * @param pinedPositions
     *            拖拽不可达到的位置
     */
    public void setPinedPositions(List<Integer> pinedPositions) {
        this.pinedPositions = pinedPositions;
    }

    /**
     * 在拖拽过程中切换栏目位置
     */
    public final void moveDragItem() {
        final int hoverPos = this.pointToPosition(currentX, currentY);
        // Nothing changes over the current slot, a pinned slot or empty space.
        if (hoverPos == dragPosition || pinedPositions.contains(hoverPos) || hoverPos == INVALID_POSITION)
            return;

        if (changeListener != null) { // 在栏目列表中把拖拽项移到新位置
            int from = dragPosition;
            ChannelActivity activity = (ChannelActivity) ((CallbackRouter) changeListener).target;
            Channel channel = (Channel) activity.mMyChannels.get(from);
            // Items between the slots shift one step toward the old slot, then the saved channel
            // goes to hoverPos: moving 5 to 2 copies 4 to 5, 3 to 4, 2 to 3, keeping the rest in
            // order.
            if (from > hoverPos) {
                for (; from > hoverPos; from--) {
                    activity.mMyChannels.set(from, (Channel) activity.mMyChannels.get(from - 1));
                }
            } else {
                for (; from < hoverPos; from++) {
                    activity.mMyChannels.set(from, (Channel) activity.mMyChannels.get(from + 1));
                }
            }
            activity.mMyChannels.set(hoverPos, channel);
            activity.refreshPinnedPositions();
            activity.mMyChannelAdapter.notifyDataSetChanged();
            activity.mChanged = true;
        }

        // The cell hidden last time is shown again first, so only one cell is invisible: the
        // dragged view before the first swap, the latest hover cell after.
        if (hoverView == null) // 如果hoverView是null
            dragView.setVisibility(View.VISIBLE); // 将原来的View设置为可见
        else
            hoverView.setVisibility(View.VISIBLE);
        // 更新被拖拽view的位置
        hoverView = getChildAt(hoverPos - getFirstVisiblePosition());
        // 将本次移动的view 置为不可见
        hoverView.setVisibility(View.INVISIBLE);
        // 将刚才的拖拽位置替换成hoverView的位置
        dragPosition = hoverPos;
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
