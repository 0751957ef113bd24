/*
 * Passed to FacebookShareDialog.ֈ as the display mode.
 */
package fbsharedialog;

// How a share dialog shows: the platform chooses (AUTOMATIC), the Facebook app (NATIVE), the web
// (WEB) or the feed dialog (FEED).
public enum ShareDialogMode {
   AUTOMATIC,
   NATIVE,
   WEB,
   FEED
}
