package privacy;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

/**
 * Tells which views may hold the user's private data (passwords, e-mail addresses, phone
 * numbers, postal addresses), whose text is never read.
 */
public final class SensitiveDataFilter {
    private SensitiveDataFilter() {
    }

    public static boolean isSensitive(View view) {
        // Only text views take typed input; other views are never sensitive.
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;
        int inputType = textView.getInputType();
        // Class and variation are separate bit fields; a variation means something only within its
        // class, as text and number variations share values.
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        // Any phone field counts, whatever its variation.
        if (inputClass == InputType.TYPE_CLASS_PHONE) {
            return true;
        }
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            // Person names count as private too.
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                    || variation == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                    || variation == InputType.TYPE_TEXT_VARIATION_PERSON_NAME) {
                return true;
            }
        }
        // Tested as bits, for number fields with the password variation.
        if (inputClass == InputType.TYPE_CLASS_NUMBER
                && (inputType & InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            return true;
        }
        return false;
    }
}
