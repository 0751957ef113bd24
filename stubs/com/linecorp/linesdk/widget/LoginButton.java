// Stand-in for the LINE SDK: the LINE LoginButton. Ϳ(button, view) is its own click handling and
// Ԩ(button, listener, view) runs the app's listener first (the names the decompiled callers use).
package com.linecorp.linesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

public class LoginButton extends AppCompatTextView {
    private Runnable loginAction;

    public LoginButton(Context context) { this(context, null); }
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("LINE");
    }

    /** What a tap starts (the app sets it to its LINE sign-in). */
    public void setLoginAction(Runnable action) { this.loginAction = action; }

    public static void Ϳ(LoginButton button, View view) {
        if (button.loginAction != null) button.loginAction.run();
    }

    public static void Ԩ(LoginButton button, View.OnClickListener listener, View view) {
        if (listener != null) listener.onClick(view);
        Ϳ(button, view);
    }
}
