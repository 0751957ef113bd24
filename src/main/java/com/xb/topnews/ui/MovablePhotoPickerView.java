/*
 * A photo picker panel the user drags vertically between top 0 and baseTop, moved by changing the
 * parent FrameLayout's top padding. dispatchTouchEvent records the down position, decides on the
 * first move of each gesture whether the drag belongs to the grid's own scrolling or to the panel,
 * and on release animates to 0, to baseTop or back to where the gesture began. setPanelTop
 * performs every move and fires OnStateCallback when the top reaches or leaves 0. baseTop must be
 * set before dragging, because moves are clamped to the range 0 to baseTop.
 */
package com.xb.topnews.ui;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welrirel.photopicker.PhotoPickerView;

/**
 * 相册照片选择器，支持滑动上拉、下拉消失
 */

public class MovablePhotoPickerView extends PhotoPickerView {
    public float touchDownY;   //按下时的Y
    public int touchDownTop;   //按下时该View的top值

    public int baseTop;       //基准top值

    public boolean isFirstMove;    //标识是否为按下后的第一个有效滑动，用于判断该view是否可以响应上拉、下拉手势
    public boolean isDragging;     //标识是否正在拖动中

    public OnStateCallback stateCallback;  //面板显示状态改变回调

    public interface OnStateCallback {
        void onPanelStateChanged(boolean closed);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float nowY=event.getY();

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownY=nowY;
            this.touchDownTop=this.getTop();
            this.isDragging=true;
            // Each gesture starts as a panel drag; the first move may hand it back to the grid.
            this.isFirstMove=true;
            return super.dispatchTouchEvent(event);//调用super.dispatchTouchEvent(event)以使children接收到event
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if(!this.isDragging) {
                return super.dispatchTouchEvent(event);
            }
            // getY is relative to this view, which moves with the finger, so nowY - touchDownY
            // stays close to the travel since the last repositioning; that is why it is added to
            // the current top and not to touchDownTop. E.g. down at y 50, finger down 10 px: dY
            // 10, top 200 becomes 210; finger down 5 more: local y is 55, so dY is 5.
            int dY=(int)(nowY - this.touchDownY);
            if(dY == 0) {
                return super.dispatchTouchEvent(event);
            }
            if(this.isFirstMove) {
                this.isFirstMove=false;
                // Only when the panel is fully up (top 0) can the grid keep the gesture: pulling
                // down while the grid can still scroll up, or pushing up while it can scroll down,
                // stops panel dragging until the next down.
                if(this.getTop() == 0 && ((dY > 0 && this.gridView.canScrollVertically(-1)) ||
                                (dY < 0 && this.gridView.canScrollVertically(1)))) {
                    this.isDragging=false;
                    return super.dispatchTouchEvent(event);
                }
            }

            //todo 这里可以调整为阻尼运动的公式
            int v=this.getTop() + dY;
            // Clamps to the range 0 to baseTop; with baseTop 600 and top 590, dY 30 gives 600.
            v=v >= 0 ? v: 0;
            v=v <= this.baseTop ? v : this.baseTop;
            if(v - this.getTop() == 0) {
                // At a bound the move is still consumed, so the grid does not scroll in the middle
                // of a drag.
                return true;
            }
            this.setPanelTop(v);

            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(!this.isDragging) {
                return super.dispatchTouchEvent(event);
            }
            int dY=(int)(nowY - this.touchDownY);
            // Total travel since the down event: more than 100 px down animates to baseTop, more
            // than 100 px up animates to 0, anything smaller springs back to touchDownTop. E.g.
            // down at top 300 and released at 180 gives -120, so the panel goes to 0.
            int v=this.getTop()-this.touchDownTop;//>0向下移动,<0向上移动

            if(Math.abs(v)>100) {
                if(v>0) {
                    this.restoreBaseTop();
                }else if(v<0) {
                    this.animateToTop(0);
                }
            }else{
                this.animateToTop(this.touchDownTop);
                if(v==0 && dY==0) {
                    // A tap with no movement is passed on, so the children still get the release,
                    // for example to complete an item click.
                    return super.dispatchTouchEvent(event);
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置基准的top值。
     * @param top baseTop值
     */
    public void setBaseTop(int top){
        this.baseTop=top;
    }

    /**
     * 设置面板状态回调
     * @param callback 回调
     */
    public void setStateCallback(OnStateCallback callback) {
        this.stateCallback=callback;
    }

    /**
     * 设置面板的top值，会根据top值设置parent的top padding，达到移动该view的效果
     * @param top top值
     */
    public void setPanelTop(int top) {
        // Callbacks fire only on crossing: reaching 0 from elsewhere reports true, leaving 0
        // reports false, and moves that stay away from 0 report nothing.
        if(top == 0 && this.getTop() != 0 && this.stateCallback != null) {
            this.stateCallback.onPanelStateChanged(true);
        }
        if(top != 0 && this.getTop() == 0 && this.stateCallback != null) {
            this.stateCallback.onPanelStateChanged(false);
        }

        // Only a FrameLayout parent is moved; with any other parent this call just fires the
        // callbacks.
        if(this.getParent() != null && this.getParent() instanceof FrameLayout) {
            FrameLayout p=(FrameLayout)this.getParent();
            p.setPadding(p.getPaddingLeft(), top, p.getPaddingRight(), p.getPaddingBottom());
        }
    }

    /**
     * 移动面板到指定的top位置
     * @param top top位置
     */
    public final void animateToTop(int top) {
        // No animator starts when the panel is already at the target; each 300 ms animation frame
        // goes through setPanelTop, so the state callbacks also fire during animations.
        if(top == this.getTop()) return;
        ValueAnimator animator=ValueAnimator.ofInt(this.getTop(), top);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                MovablePhotoPickerView.this.setPanelTop((Integer)animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 恢复最初的baseTop移动
     */
    public void restoreBaseTop() {
        this.animateToTop(this.baseTop);
    }
}
