package signin;

import android.widget.TextView;

import com.xb.topnews.net.bean.FirstPopupBean;

import app.reward2.BasePopup;

/**
 * The sign-in panel: while {@link #active} its messages are toasted, and its button turns into the
 * "reminder added" state once a calendar reminder is written. The check-in popup
 * ({@code app.reward2.CheckinPopup}, shown by {@link SignInDialog}) is one.
 */
public class SignInPanel extends BasePopup {
    /**
     * SignInDialog sets it on binding and clears it on dismiss; messages are toasted only while it
     * is true.
     */
    public boolean active;
    public TextView signinButton;

    public SignInPanel(FirstPopupBean bean) {
        super(bean);
    }
}
