/*
 * Callbacks for the stages of a share: start, then an outcome for a destination. The destination
 * can be null, as in the actions dialog's cancel.
 */
package app.share;

import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;

public interface ShareListener {

     void onStart(ShareContent shareContent);
     void onSuccess(ShareDestination destination, ShareContent shareContent);
     void onCancel(ShareDestination destination, ShareContent shareContent);
     void onFail(ShareDestination destination, ShareContent shareContent);
     void onUnknown(ShareDestination destination, ShareContent shareContent);

}
