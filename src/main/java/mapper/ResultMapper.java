package mapper;

import com.calvedor.app.ArticleCacheUtil;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.Channel;

import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

/**
 * A stream source whose kind says what it loads. Kind 3: the user's video channels from the
 * channel cache (an empty array when none are cached), for the short video tab.
 */
public final class ResultMapper implements PlayerPosition {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(ResolveCallback emitter) {
        Channel[] channels = ArticleCacheUtil.getMyChannels(NewsApplication.getInstance(), true);
        RedirectResult result = (RedirectResult) emitter;
        result.setChannels(channels != null ? channels : new Channel[0]);
        result.finish();
    }
}
