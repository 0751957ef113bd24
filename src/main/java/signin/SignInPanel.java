package signin;

import android.widget.TextView;

/**
 * The sign-in panel: while {@link #active} its messages are toasted, and its button turns into the
 * "reminder added" state once a calendar reminder is written.
 */
public class SignInPanel {
    public boolean active;
    public TextView signinButton;
}
