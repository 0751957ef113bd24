/*
 * Builds the new-user popup card: it inflates its layout into this LinearLayout, sends taps on the
 * background icon, the close icon and the whole card to one supplied listener, then fills the
 * description and countdown from a FirstPopupItem. Content depends on the login token read at bind
 * time, so bindContent has to run again to reflect a later login or a new end time.
 */
package app.reward2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppSettings;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FirstPopupItem;
import com.calvedor.views.NewUserDialogClickListener;
import com.xb.topnews.widget.CountDownView;

public final class FirstPopupView extends LinearLayout {
    public View.OnClickListener clickListener;
    public final TextView descText;
    public final CountDownView countDownView;
    public final FirstPopupItem popupItem;

    public FirstPopupView(FragmentActivity context, FirstPopupItem item, NewUserDialogClickListener l) {
        super(context);
        // Stored before inflating because the wiring just below reads clickListener; with a null
        // listener the two icons get none.
        setMyOnClickListener(l);
        this.popupItem = item;
        inflate(context, R.layout.first_dialog_new_user, this);
        if (clickListener != null) {
            findViewById(R.id.bg_icon).setOnClickListener(clickListener);
            findViewById(R.id.close_icon_c).setOnClickListener(clickListener);
        }
        setOnClickListener(clickListener);
        descText = findViewById(R.id.dec_first_dialog);
        countDownView = findViewById(R.id.countdownview);
        // Runs last because it reads descText and countDownView, assigned just above.
        bindContent();
    }

    private void setMyOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public final void bindContent() {
        TextView descView = descText;
        CountDownView timerView = countDownView;
        FirstPopupItem data = popupItem;

        // A null or empty login token means logged out: only the login tip can be set and the
        // timer is always hidden.
        if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
            // With no bonus the description keeps whatever text it already had.
            if (data != null &&  !TextUtils.isEmpty(data.getRewardBonus())) {
                String text = getResources().getString(R.string.for_new_user_login_tips, data.getRewardBonus());
                descView.setText(text);
            }
            timerView.setVisibility(GONE);
        } else {
            if (data != null &&  !TextUtils.isEmpty(data.getRewardBonus())) {
                String text;
                // A null target is passed as an empty string so the format string still gets its
                // second argument.
                if (data.getRewardTarget() == null) {
                    text = getResources().getString(R.string.for_new_user_tips, data.getRewardBonus(), "");
                } else {
                    text = getResources().getString(R.string.for_new_user_tips, data.getRewardBonus(), data.getRewardTarget());
                }
                descView.setText(text);
            }
            if (data != null) {
                long endTime = data.getEndTime();
                if (endTime > 0) {
                    // endTime is in seconds: endTime = now + 90 gives left = 90, so the timer
                    // shows and counts 90 seconds; an endTime at or before now hides it.
                    long currentSec = System.currentTimeMillis() / 1000;
                    long left = endTime - currentSec;
                    if (left > 0) {
                        timerView.setVisibility(VISIBLE);
                        // A countdown that is already running is left alone, so binding again does
                        // not restart it.
                        if (!timerView.counting) {
                            timerView.updateCountDown(left);
                        }
                    } else {
                        timerView.setVisibility(GONE);
                    }
                } else {
                    timerView.setVisibility(GONE);
                }
            } else {
                timerView.setVisibility(GONE);
            }
        }
    }
}
