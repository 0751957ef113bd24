/*
 * Handles the success and failure of a phone bind request by updating the stored user, showing a
 * toast and closing or keeping the bind screen; neither method reads the kind.
 */
package callback;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.messaging.FourSlotHolder;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.BindPhoneFragment;
import com.xb.usermanager.bean.UserBean;

import app.account.UserApi;
import app.net.callback.ResultCallback;
import login.LoginUserStore;

/**
 * Answer of an account request, chosen by kind. Kind 7: the phone bind request of a
 * BindPhoneFragment (the holder carries the fragment, phone prefix, phone and code); on success
 * the signed-in user keeps the bound phone (the answer carries no user), the bind is reported and
 * the screen closes with RESULT_OK; a phone of another account offers to
 * move it to this account (the force-cover dialog), any other failure shows the server's message.
 */
public final class CallbackDispatcher implements ResultCallback<Object> {
    public final int kind;
    public final Object api;
    public final Object data;

    public CallbackDispatcher(int kind, Object api, Object data) {
        this.kind = kind;
        this.api = api;
        this.data = data;
    }

    @Override
    public void onSuccess4(Object obj) {
        BindPhoneFragment fragment = (BindPhoneFragment) ((FourSlotHolder) data).ׯ;
        // The screen may be gone by the time the answer arrives; then nothing is shown.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissProgressDialog();
        UserBean user = ((UserApi) api).getLoginUser();
        if (user != null && user.getAccount() != null) {
            FourSlotHolder holder = (FourSlotHolder) data;
            // The phone is stored as the two slots joined with no separator, the same text the
            // force-cover dialog gets; with "+7" and "123" it is "+7123".
            user.getAccount().setMobilePhone((String) holder.ՠ + holder.ֈ);
            // Only when a signed-in user with an account exists; otherwise the store is left alone
            // but the success toast still shows.
            LoginUserStore.updateLoginUser(user);
        }
        Toast.makeText(fragment.getContext(), R.string.bind_success, Toast.LENGTH_SHORT).show();
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the result is only set when one exists.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure2(int code, String msg) {
        BindPhoneFragment fragment = (BindPhoneFragment) ((FourSlotHolder) data).ׯ;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissProgressDialog();
        // Code 1006: the phone already belongs to another account; the user may move it to this one.
        if (code == 1006) {
            FourSlotHolder holder = (FourSlotHolder) data;
            fragment.showForceCoverDia((String) holder.ՠ + holder.ֈ, (String) holder.֏);
            return;
        }
        // An empty or null message shows no toast; the progress dialog is still dismissed above.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
