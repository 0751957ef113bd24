package ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ui.layoutparams.RefreshLayout;

/**
 * The news list's pull-to-refresh layout (fragment_news.xml): see {@link RefreshLayout}.
 */
public class PullRefreshLayout extends RefreshLayout {
    /** Decides when a pull may start and does the refresh. */
    public LayoutListener handler;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null is allowed and brings back the base layout's own pull rule.
     */
    public void setPtrHandler(LayoutListener handler) {
        this.handler = handler;
    }

    @Override
    protected boolean canStartPull() {
        // With no handler, the base layout's rule decides whether a pull may start.
        if (handler != null) {
            return handler.checkCanDoRefresh(this, contentView, headerView);
        }
        return super.canStartPull();
    }

    @Override
    protected void onRefreshStart() {
        // Without a handler the refresh start is ignored, and the base class is not called either.
        if (handler != null) {
            handler.onRefreshBegin(this);
        }
    }
}
