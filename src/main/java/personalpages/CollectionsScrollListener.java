/*
 * Pauses the shared loader while the list flings and resumes it when scrolling stops; the
 * isScrolling flag pairs each resume with an earlier pause.
 */
package personalpages;

import androidx.recyclerview.widget.RecyclerView;

import imageloader.PhoneValidator;
import imageload.ImpressionStatsQueue;

/**
 * 控制recycleView滑动时播放资源的调度
 */
public final class CollectionsScrollListener extends RecyclerView.OnScrollListener {

    public boolean isScrolling; // 是否处于惯性滑动中

    public CollectionsScrollListener() {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isScrolling = true;
            PhoneValidator.getInstance().pauseLoading(); // 惯性滑动时暂停加载
        } else if (isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScrolling = false;
            PhoneValidator.getInstance().resumeLoading(); // 滑动停止，恢复加载
        }

        // 控制图片加载调度工作
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            // Runs on every idle state, even after a drag without a fling.
            ImpressionStatsQueue.getInstance().setScrolling(false);
        }
    }
}
