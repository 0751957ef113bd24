package app.reward2;

import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;

/**
 * The daily check-in popup: the popup's task ({@link #bean}) and the user's check-in state
 * ({@link #info}) that its button reads. The dialog that shows it is {@code signin.SignInDialog}.
 */
public class CheckinPopup extends signin.SignInPanel {
    /**
     * The user's check-in state; public and not final, so callers may replace it.
     */
    public SignQueryBean info;

    public CheckinPopup(FirstPopupBean bean, SignQueryBean info) {
        // The popup's task goes to signin.SignInPanel; only info is kept here.
        super(bean);
        this.info = info;
    }
}
