/*
 * Routes view clicks to one of several screens or input widgets by the kind number given with the
 * target. Kinds 0 to 4 and the default pass the click on to a handler of the target. Kinds 5 to 7
 * act on custom edit texts directly: they clear the text, run the field's action, or toggle
 * password masking. The target's class must match the kind, or the cast throws a
 * ClassCastException.
 */
package com.calvedor.views;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;
import com.linecorp.linesdk.widget.LoginButton;
import com.xb.topnews.views.account.LoginFacebookActivity;
import com.xb.topnews.views.account.TelegramLoginGuideActivity;
import com.xb.topnews.views.shortvideo.ShortVideoPlayFragment;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Target first, then kind, as in CallbackRouter.
     */
    public ClickRouter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NativePopupGuideActivity4.handleCloseClick((NativePopupGuideActivity4) this.target, view);
                return;
            case 1:
                LoginFacebookActivity.onEmailClicked((LoginFacebookActivity) this.target, view);
                return;
            case 2:
                ((TelegramLoginGuideActivity) this.target).onClick(view);
                return;
            case 3:
                ((ShortVideoPlayFragment) this.target).onClick(view);
                return;
            case 4:
                LoginButton.Ϳ((LoginButton) this.target, view);
                return;
            case 5:
                InputFields.ClearEditText clearEditText = (InputFields.ClearEditText) this.target;
                EditText editText = clearEditText.editText;
                // Without an edit text nothing happens, not even the cleared notice; with one, a
                // null Editable is skipped but onTextCleared still runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearEditText.onTextCleared();
                    return;
                }
                return;
            case 6:
                ((InputFields.ActionEditText) this.target).onActionClick();
                return;
            case 7:
                InputFields.PasswordEditText passwordEditText = (InputFields.PasswordEditText) this.target;
                TextView textView = passwordEditText.inputView;
                if (textView != null) {
                    // The cursor position is read first because swapping the transformation method
                    // re-sets the displayed text and can move the cursor; it is restored only if
                    // it was non-negative.
                    int selectionEnd = textView.getSelectionEnd();
                    // Masked text becomes plain; plain text, or text under another method, becomes
                    // masked.
                    if (passwordEditText.inputView != null && (passwordEditText.inputView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordEditText.inputView.setTransformationMethod(null);
                    } else {
                        passwordEditText.inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordEditText.inputView.setSelection(selectionEnd);
                    }
                    passwordEditText.onVisibilityToggled();
                    return;
                }
                return;
            default:
                TestSuiteActivity.ԩ((TestSuiteActivity) this.target, view);
                return;
        }
    }
}
