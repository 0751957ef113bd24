/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package com.xb.topnews.webview.jsbridge;

public class JSBridgeParseException extends Exception {
    public JSBridgeParseException() {
    }
}
