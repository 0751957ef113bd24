/*
 * Error handler for a VAST load. It reports an analytics parse event with an error code and the
 * milliseconds elapsed since the load started.
 */
package ad.vast;

import com.xb.topnews.analytics.event.AnalyticsAdVastParse;

import functional.ValueConsumer;
import stats.StatsDispatcher;

public final class VastErrorConsumer implements ValueConsumer {

    public final long startTime;

    public VastErrorConsumer(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void accept(Object value) {
        // The value must be a Throwable, or the cast throws ClassCastException.
        Throwable throwable = (Throwable) value;
        long cost = System.currentTimeMillis() - startTime;
        int code = 0;
        // A VastParseException reports its own errorCode. Any other throwable reports -1.
        if (throwable instanceof VastParseException) {
            code = ((VastParseException) throwable).errorCode;
        } else {
            code = -1;
        }

        StatsDispatcher.dispatch(new AnalyticsAdVastParse(code, cost));

    }
}
