package util;

import com.calvedor.app.NewsApplication;

import app.callback.MultiCallback;
import version.info.CommentFetchCallback;

/**
 * Base of an ad network adapter: the network's name and its start with the application.
 */
public abstract class NetworkUtil {

    public abstract String getPlatformName();

    public abstract void initialize(NewsApplication app, CommentFetchCallback callback, MultiCallback listener);
}
