/*
 * Decides whether an Android view is a text field holding sensitive content by running six checks
 * in a fixed order and stopping at the first match. The card check reads only the text through
 * ViewTextReader, the e-mail check falls back to the text, and the others inspect the input type
 * or transformation method. Every check, like the entry point, returns false when ErrorReporter
 * disables it and reports any Throwable instead of throwing.
 */
package input.validation;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import app.error.ErrorReporter;
import kotlin.text.Regex;

/**
 * Detects input fields whose content should be treated as sensitive.
 */
public final class SensitiveFieldDetector {

    public static final SensitiveFieldDetector instance = new SensitiveFieldDetector();

    /**
     * @param view the view to inspect
     * @return true if the view is a text field holding sensitive data
     */
    public static final boolean isSensitiveField(View view) {
        // While the detector is disabled, every view counts as not sensitive.
        if (ErrorReporter.isDisabled(SensitiveFieldDetector.class)) {
            return false;
        }
        try {
            // Non-text views are never sensitive, and the TextView casts below rely on this check.
            if (!(view instanceof TextView))
                return false;

            // 1. password input type or password transformation
            if (instance.isPasswordInput((TextView) view))
                return true;

            // 2. card number passing the Luhn check
            if (instance.isCardNumber((TextView) view))
                return true;

            // 3. android:inputType="textPersonName"
            if (instance.isPersonName((TextView) view))
                return true;

            // 4. android:inputType="textPostalAddress"
            if (instance.isPostalAddress((TextView) view))
                return true;

            // 5. android:inputType="phone"
            if (instance.isPhoneNumber((TextView) view))
                return true;

            // 6. android:inputType="textEmailAddress" or text that looks like an e-mail address
            if (instance.isEmail((TextView) view))
                return true;

            return false;
        } catch (Throwable ex) {
            // A Throwable raised here is reported and the view treated as not sensitive.
            ErrorReporter.report(SensitiveFieldDetector.class, ex);
        }
        return false;
    }

    private boolean isPasswordInput(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            // A matching input type or a PasswordTransformationMethod on the view is enough on its
            // own.
            return view.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || view.getTransformationMethod() instanceof PasswordTransformationMethod;
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }

    /**
     * Checks whether the text looks like a card number that passes the Luhn check.
     */
    public final boolean isCardNumber(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            String text = ViewTextReader.getText(view);
            // Whitespace is stripped first, so "4111 1111 1111 1111" is checked as 16 characters.
            text = new Regex("\\s").replace(text, "");

            // card numbers have 12 to 19 digits
            int len = text.length();
            // Only whitespace is removed, so other non-digits still count toward the length and
            // are rejected in the loop.
            if (len < 12 || len > 19)
                return false;

            // Luhn checksum
            int sum = 0;
            boolean alternate = false;
            // Walks from the rightmost digit, doubling every second one; a doubled value above 9
            // becomes n % 10 + 1, its digit sum, so 7 doubles to 14 and becomes 5.
            for (int i = len - 1; i >= 0; i--) {
                char c = text.charAt(i);
                if (!Character.isDigit(c))
                    return false;

                int n = Character.digit(c, 10);
                if (n < 0) {
                    throw new IllegalArgumentException("Char " + c + " is not a decimal digit");
                }
                if (alternate) {
                    n *= 2;
                    if (n > 9) {
                        n = (n % 10) + 1;
                    }
                }
                sum += n;
                alternate = !alternate;
            }
            // For 4111111111111111, the eight undoubled 1s give 8, the seven doubled 1s give 14
            // and the doubled 4 gives 8, so the sum is 30 and the check passes.
            return sum % 10 == 0;
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }

    private boolean isPersonName(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            // Masking keeps only the class and variation bits, so flags such as word
            // capitalization do not stop a match.
            return (view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }

    private boolean isPostalAddress(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            // Same masking as isPersonName, with the postal-address variation.
            return (view.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }

    private boolean isPhoneNumber(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            // Compares the full input type, so a phone field with any extra flag set does not
            // match.
            return view.getInputType() == InputType.TYPE_CLASS_PHONE;
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }

    private boolean isEmail(TextView view) {
        if (ErrorReporter.isDisabled(this)) {
            return false;
        }
        try {
            if (view.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                return true;
            }

            // Without the e-mail input type, the text is tested instead: null or empty text never
            // matches, and the whole text must match the pattern.
            String text = ViewTextReader.getText(view);
            if (text == null || text.length() == 0)
                return false;

            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        } catch (Throwable ex) {
            ErrorReporter.report(this, ex);
            return false;
        }
    }
}
