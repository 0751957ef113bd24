/*
 * Implements ActionCallback with an empty body and adds nothing.
 */
package personalpages;

import app.widget.ActionCallback;

public final class PlaceholderCallbackAlt implements ActionCallback {

}
