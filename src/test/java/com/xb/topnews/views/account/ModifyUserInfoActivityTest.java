/*
 * Checks a nickname change in the profile editor against a local backend. A Facebook user opens
 * ModifyUserInfoActivity, taps the nickname row, types a name into the TextEditorDialog and posts
 * it. The test then waits until both the backend's user record and the nickname on screen show the
 * new name. setUp registers and stopBackend signs out through LoginActivityTest's helpers.
 */
package com.xb.topnews.views.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.calvedor.views.LoginActivityTest;
import com.thtopnews.app.R;
import com.xb.topnews.ui.TextEditorDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A nickname typed in the profile editor is posted to /v1/users/update_info and shown. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        LoginActivityTest.register(backend);
    }

    @After
    public void stopBackend() {
        LoginActivityTest.signOut();
        backend.stop();
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        long uid = LoginActivityTest.signInWithFacebook();
        ModifyUserInfoActivity activity = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        TextView nickname = activity.findViewById(R.id.tv_nickname);

        nickname.performClick();
        // The nickname editor is added under the tag "GenderOptionsDialog", so that tag is used
        // for the lookup. The wait's result is not asserted, and the null check below catches a
        // timeout.
        LoginActivityTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GenderOptionsDialog") != null);
        TextEditorDialog editor = (TextEditorDialog) activity.getSupportFragmentManager().findFragmentByTag("GenderOptionsDialog");
        assertNotNull("no editor", editor);
        Dialog dialog = editor.getDialog();
        ((EditText) dialog.findViewById(R.id.edt_content)).setText("Renamed Reader");
        dialog.findViewById(R.id.btn_post).performClick();

        // The test waits for the backend's record first and the on-screen text second, because the
        // label is checked only once the save has reached the server.
        assertTrue("not saved", LoginActivityTest.waitFor(() ->
                "Renamed Reader".equals(backend.store.users.get(uid).get("nickname").getAsString())));
        assertTrue(LoginActivityTest.waitFor(() -> "Renamed Reader".equals(nickname.getText().toString())));
    }
}
