/*
 * Popup carrying the countdown label and the Handler that CountdownRunnable uses to post each
 * following tick.
 */
package app.reward2;

import android.os.Handler;
import android.widget.TextView;

import com.xb.topnews.net.bean.FirstPopupBean;

public final class CountdownPopup extends BasePopup {

    public TextView countdownText;
    public Handler handler;

    public CountdownPopup(FirstPopupBean bean){
        super(bean);
    }
}
