package app.reward2;

import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;

/**
 * The daily check-in popup: the popup's task ({@link #bean}) and the user's check-in state
 * ({@link #info}) that its button reads.
 */
public final class CheckinPopup extends BasePopup {
    public final SignQueryBean info;

    public CheckinPopup(FirstPopupBean bean, SignQueryBean info) {
        super(bean);
        this.info = info;
    }
}
