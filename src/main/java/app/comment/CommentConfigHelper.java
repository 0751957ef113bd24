/*
 * Reads comment settings from the app's remote configuration, returning null or an empty string
 * when any level of that config is missing.
 */
package app.comment;

import com.calvedor.app.AppConfigManager;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.CommentRuleLink;
import com.xb.topnews.net.bean.RemoteConfig;

import app.media.Dispatcher;

public abstract class CommentConfigHelper {
	
	public static CommentRuleLink currentCommentRuleLink() {
		RemoteConfig config = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
		RemoteConfig.CommentConfig commentConfig = config == null? null : config.getCommentConfig();
		return commentConfig == null? null : commentConfig.getCommentRuleLink();
	}

	/** The same as {@link #currentCommentRuleLink}. */
	public static CommentRuleLink getCommentRuleLink() {
		return currentCommentRuleLink();
	}

	public static String nextCommentHint() {
		RemoteConfig config = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
		RemoteConfig.CommentConfig commentConfig = config == null? null : config.getCommentConfig();
		String[] hints = commentConfig == null? null : commentConfig.getHintList();
		// No config, no comment config or an empty hint list all return an empty string and leave
		// the stored index untouched.
		if(hints == null || hints.length <= 0) {
			return "";
		}
		
		// rotate through the hints, one per call
		int hintIndex = Dispatcher.getIntPreference("key.comment_editor_hint_index", 0);
		// The modulo covers a stored index left from a longer list: a stored 5 with 3 hints gives
		// index 2, and 0 is stored for the next call.
		hintIndex = hintIndex % hints.length;
		Dispatcher.putIntPreference("key.comment_editor_hint_index", (hintIndex + 1) % hints.length);
		
		return hints[hintIndex];
	}
}
