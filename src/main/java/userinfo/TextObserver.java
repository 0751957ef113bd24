/*
 * Shows an observed string in a TextView, falling back to a default text.
 */
package userinfo;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextObserver extends ValueObserver {
    public final TextView textView;
    public final String defaultText;

    public TextObserver(TextView textView, String defaultText) {
        this.textView = textView;
        this.defaultText = defaultText;
    }

    @Override
    public void onValueChanged(Object value) {
        String text = (String) value;
        if (textView != null) {
            // A null or empty value shows defaultText; for example "" shows the default, while
            // "Ann" shows Ann.
            textView.setText(TextUtils.isEmpty(text) ? defaultText : text);
        }
    }
}
