// Stand-in for the Facebook SDK (sign-in and sharing): FacebookDialogFragment, the fragment that hosts a Facebook web dialog.
package com.facebook.internal;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import com.facebook.FacebookException;

public class FacebookDialogFragment extends DialogFragment {
    public void onCompleteWebDialog(Bundle values, FacebookException error) {
        if (getActivity() != null) {
            getActivity().setResult(error == null ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }
}
