/*
 * Carries the optional LoginClickListener that the login confirm click invokes.
 */
package app.reward;

public final class ClickCallbackHolder {
    public LoginClickListener callback;
}
