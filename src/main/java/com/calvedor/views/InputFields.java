package com.calvedor.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input fields whose side button ClickRouter handles (kinds 5 to 7): a field with a clear button,
 * a field with an action button, and a password field with a show/hide toggle.
 */
public final class InputFields {
    /**
     * Holder of the nested field classes only; it is never instantiated.
     */
    private InputFields() {
    }

    /** A text field with a button that empties it; after clearing, the field takes the focus. */
    public static class ClearEditText extends FrameLayout {
        public EditText editText;

        public ClearEditText(Context context) {
            super(context);
        }

        /**
         * Call after the clear button has emptied the text. Nothing happens while editText is
         * unset.
         */
        public void onTextCleared() {
            if (editText != null) {
                editText.requestFocus();
            }
        }
    }

    /** A text field with an action button; the click goes to the action listener. */
    public static class ActionEditText extends FrameLayout {
        public EditText editText;
        public View.OnClickListener actionListener;

        public ActionEditText(Context context) {
            super(context);
        }

        /**
         * The listener gets this wrapper as the clicked view, not the inner EditText. Without a
         * listener the click is dropped.
         */
        public void onActionClick() {
            if (actionListener != null) {
                actionListener.onClick(this);
            }
        }
    }

    /** A password field whose toggle shows or masks the text; the toggle is selected while shown. */
    public static class PasswordEditText extends FrameLayout {
        public EditText inputView;
        public View toggleView;

        public PasswordEditText(Context context) {
            super(context);
        }

        /**
         * Call after the transformation method was switched. A null method means the text shows in
         * plain, so the toggle is selected then.
         */
        public void onVisibilityToggled() {
            if (toggleView != null && inputView != null) {
                toggleView.setSelected(inputView.getTransformationMethod() == null);
            }
        }
    }
}
