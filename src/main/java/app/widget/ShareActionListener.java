/*
 * Callbacks for share actions: link shares with a title and thumbnail, image shares, and a save
 * action.
 */
package app.widget;

import android.net.Uri;

public interface ShareActionListener {

    void onShareFacebook(String shareLink, String shareTitle, Uri thumbUri);

    void onSaveClicked();

    void onShareZaloClicked(Uri imageUri);

    void onShareOtherClicked(Uri imageUri);

    void onShareMessenger(String shareLink, String shareTitle, Uri thumbUri);
}
