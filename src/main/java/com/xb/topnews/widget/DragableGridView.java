/*
 * Lets the user reorder grid items by long-pressing one and dragging a translucent snapshot of it,
 * which floats in its own window added through WindowManager. A long click hides the pressed child
 * and shows the snapshot. Each ACTION_MOVE in onTouchEvent shifts the snapshot, makes the cell
 * under the finger the new target and posts autoScroller, which keeps scrolling while the finger
 * stays near the top or bottom edge. The hidden cell follows the target and DragListener is told
 * of each step, while ACTION_UP or ACTION_CANCEL restores visibility and removes the window. A
 * position in pinnedPositions can neither be dragged nor become a target.
 */
package com.xb.topnews.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DragableGridView extends GridView implements AdapterView.OnItemLongClickListener {
    public ImageView dragImage; // 拖拽中的影像
    public WindowManager windowManager; // 窗口管理器
    public WindowManager.LayoutParams dragParams; // 窗口参数

    /**
     * Last touch point in this view's coordinates; moveDragView advances it on every move, so each
     * delta is measured from the previous event rather than from the original press.
     */
    public int downX; // 上次触摸点X坐标
    public int downY; // 上次触摸点Y坐标

    public int moveX; // 移动中X轴位置
    public int moveY; // 移动中Y轴位置

    /**
     * Offset from this view's coordinates to raw screen coordinates, set once on the first
     * ACTION_DOWN and reused for every later drag.
     */
    public int offsetX; // 窗口坐标系X偏移
    public int offsetY; // 窗口坐标系Y偏移

    public DragListener changeListener; // 拖拽监听

    public boolean dragging; // 是否拖拽中

    public View draggedView; // 被拖拽子view
    public View hoverView; // 当前被隐藏的目标子view

    /**
     * Zero means unset: both edges are filled from the view height on the first drag and kept
     * afterwards, so a later size change does not update them.
     */
    public int topEdge; // 向上滚动区域边界
    public int bottomEdge; // 向下滚动区域边界
    public int dragPosition; // 拖拽中子view的位置
    /**
     * Pixels scrolled per autoScroller tick.
     */
    public int scrollStep = 30; // 自动滚动步长
    public Vibrator vibrator; // 震动器

    public int statusBarHeight;

    /**
     * Adapter positions that cannot be dragged or dropped onto; setPinedPositions replaces the
     * whole list.
     */
    public List<Integer> pinnedPositions = new ArrayList<>();

    public DragableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, because getStatusBarHeight casts it to reach the decor
     * view; the status bar height is read only once, here.
     */
    public DragableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a drag unless the pressed position is pinned; onDragStarted is sent before that
     * check, so the listener hears it even for pinned items. Returning false leaves the long click
     * unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (changeListener != null) {
            changeListener.onDragStarted();
        }
        if (pinnedPositions.contains(position)) {
            return false;
        }
        // Example: a height of 800 gives topEdge 200 and bottomEdge 600, so auto-scroll works
        // within the outer quarters of the grid.
        if (topEdge == 0) {
            topEdge = getHeight() / 4;
        }
        if (bottomEdge == 0) {
            bottomEdge = getHeight() * 3 / 4;
        }
        draggedView = view;
        dragPosition = position;
        vibrator.vibrate(50);
        // Snapshot the child through its drawing cache; the bitmap is copied so it stays valid
        // after the cache is destroyed below.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        showDragImage(bitmap);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        // The real child is hidden while its snapshot floats, so the item looks lifted out of the
        // grid.
        draggedView.setVisibility(View.INVISIBLE);
        dragging = true;
        // Keeps an enclosing scrolling parent from taking over the gesture mid-drag.
        requestParentDisallowIntercept(true);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下的瞬间，记录按下的点坐标
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Raw minus local coordinates gives this view's position on screen; e.g. raw y 400
                // at local y 150 gives offsetY 250.
                if (offsetX == 0) {
                    offsetX = (int) (ev.getRawX() - downX); // 偏移x量
                }
                if (offsetY == 0) {
                    offsetY = (int) (ev.getRawY() - downY); // 偏移y量
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && draggedView != null) {
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    moveDragView();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Stop pending auto-scroll ticks before tearing the drag down.
                    removeCallbacks(autoScroller);
                    endDrag();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnChangeListener(DragListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPinedPositions(List<Integer> pinedPositions) {
        this.pinnedPositions = pinedPositions;
    }

    /** 添加被拖动的影像 **/
    public final void showDragImage(Bitmap bitmap) {
        // Places the snapshot over the dragged child by turning its left and top into screen
        // coordinates through offsetX and offsetY, with y lifted by statusBarHeight. The window is
        // not focusable and not touchable, so touches keep reaching this grid.
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragParams.x = draggedView.getLeft() + offsetX;
        dragParams.y = draggedView.getTop() + offsetY - statusBarHeight;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.alpha = 0.55f;
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        windowManager.addView(dragImage, dragParams);
    }

    /**
     * 获取状态栏高度
     */
    public final int getStatusBarHeight(Context context) {
        // Reads the top of the visible display frame; if that is still 0, it falls back to the
        // platform dimension looked up by reflection, and any failure there leaves 0.
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /** 移动影像 **/
    public final void moveDragView() {
        // Moves the snapshot by the delta since the previous event; e.g. downY 100 and moveY 130
        // shift it 30 px down, then downY becomes 130 for the next delta.
        dragParams.x += (moveX - downX);
        dragParams.y += (moveY - downY);
        windowManager.updateViewLayout(dragImage, dragParams);
        downX = moveX;
        downY = moveY;
        updateTargetPosition();
        // Removing before posting keeps at most one autoScroller chain running.
        removeCallbacks(autoScroller);
        post(autoScroller);
    }

    /** 结束移动影像 **/
    public final void endDrag() {
        // Restore the child at the final dragPosition by converting the adapter position to a
        // child index; if that cell has scrolled off screen, getChildAt gives null and it is
        // skipped.
        int index = dragPosition - getFirstVisiblePosition();
        View view = getChildAt(index);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        if (hoverView != null) {
            hoverView.setVisibility(View.VISIBLE);
        }
        windowManager.removeView(dragImage);
        dragImage = null;
        dragging = false;
        hoverView = null;
    }

    /**
     * Each tick scrolls scrollStep px toward the edge the finger is past and reposts itself after
     * 25 ms; once the finger is back between the edges it scrolls by 0 and stops reposting. The
     * target is rechecked on every tick because content moves under a still finger.
     */
    public Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            int stepY = 0;

            if (moveY > bottomEdge) {
                stepY = scrollStep;
                postDelayed(autoScroller, 25L);
            } else if (moveY < topEdge) {
                stepY = -scrollStep;
                postDelayed(autoScroller, 25L);
            }
            updateTargetPosition();
            smoothScrollBy(stepY, 10);
        }
    };

    public final void updateTargetPosition() {
        // Cell under the finger, or INVALID_POSITION when it is between cells.
        int newPosition = pointToPosition(moveX, moveY);
        // 位置变化且目标不是固定位置时移动
        if (newPosition != dragPosition && !pinnedPositions.contains(newPosition) && newPosition != INVALID_POSITION) {

            if (changeListener != null) {
                changeListener.onItemMoved(dragPosition, newPosition);
            }

            // Unhide whichever cell was hidden last: the original dragged child on the first move,
            // the previous target afterwards.
            View tempView = hoverView;
            if (tempView == null) {
                draggedView.setVisibility(VISIBLE);
            } else {
                tempView.setVisibility(VISIBLE);
            }

            // Hide the new target so the empty slot follows the finger; dragPosition then tracks
            // it, and endDrag restores the cell at the final position.
            hoverView = getChildAt(newPosition - getFirstVisiblePosition());
            hoverView.setVisibility(View.INVISIBLE);
            dragPosition = newPosition;
        }
    }

    public final void requestParentDisallowIntercept(boolean disallowIntercept) {
        // The request goes to the direct parent, which by platform convention passes it further up
        // the chain.
        ViewParent vp = getParent();
        if (vp != null) {
            // 禁止父控件拦截触摸事件
            vp.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * onDragStarted fires on every long click; onItemMoved reports each step as the previous and
     * the new position, possibly many times in one drag.
     */
    public interface DragListener {
        public void onItemMoved(int startPosition, int endPosition);
        public void onDragStarted();
    }
}
