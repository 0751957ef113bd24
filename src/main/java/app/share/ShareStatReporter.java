/*
 * Turns each share outcome into one ShareStat event sent through StatsDispatcher. Each event
 * carries the content channel, the start time, the destination's paramValue and destName, and an
 * OperationStatus. onStart sends nothing. An outcome with a null destination is dropped, so the
 * actions dialog's dismissal cancel, which passes null, records nothing.
 */
package app.share;

import app.advert.stat.ContentType;
import app.advert.stat.OperationStatus;
import app.advert.stat.ShareDestination;

import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.ShareStat;

import analytics.events.StatEvent;
import stats.StatsDispatcher;

public class ShareStatReporter implements ShareListener {
    /**
     * May be null; it is then reported as an empty string.
     */
    public final ContentType channel;
    /**
     * Reported unchanged with each event.
     */
    public final long startTime;

    public ShareStatReporter(ContentType channel, long startTime) {
        this.channel = channel;
        this.startTime = startTime;
    }

    @Override
    public final void onStart(ShareContent content) {
        // do nothing
    }

    @Override
    public void onCancel(ShareDestination destination, ShareContent content) {
        // With a null destination, no event is sent.
        if (destination != null) {
            ShareStat.ShareInfo info = new ShareStat.ShareInfo(channel == null ? "" : channel.paramValue, startTime, destination.paramValue, destination.destName, OperationStatus.CANCELED.paramValue);
            StatsDispatcher.dispatch(new StatEvent[]{new ShareStat(info)});
        }
    }

    @Override
    public void onFail(ShareDestination destination, ShareContent content) {
        if (destination != null) {
            ShareStat.ShareInfo info = new ShareStat.ShareInfo(channel == null ? "" : channel.paramValue, startTime, destination.paramValue, destination.destName, OperationStatus.FAILED.paramValue);
            StatsDispatcher.dispatch(new StatEvent[]{new ShareStat(info)});
        }
    }

    @Override
    public final void onUnknown(ShareDestination destination, ShareContent content) {
        if (destination != null) {
            ShareStat.ShareInfo info = new ShareStat.ShareInfo(channel == null ? "" : channel.paramValue, startTime, destination.paramValue, destination.destName, OperationStatus.UNKNOW.paramValue);
            StatsDispatcher.dispatch(new StatEvent[]{new ShareStat(info)});
        }
    }

    /**
     * The success outcome under the name that subclasses override (ShareResultHandler,
     * ShareSuccessListener) and pass on with super; onSuccess, which the share dispatchers call,
     * comes here, so a subclass's success work runs too. Reports SUCCESS.
     */
    public void onSuccess3(ShareDestination destination, ShareContent content) {
        if (destination != null) {
            ShareStat.ShareInfo info = new ShareStat.ShareInfo(channel == null ? "" : channel.paramValue, startTime, destination.paramValue, destination.destName, OperationStatus.SUCCESS.paramValue);
            StatsDispatcher.dispatch(new StatEvent[]{new ShareStat(info)});
        }
    }

    @Override
    public void onSuccess(ShareDestination destination, ShareContent content) {
        // Delegates so that a subclass override of onSuccess3 also runs when onSuccess is called.
        onSuccess3(destination, content);
    }
}
