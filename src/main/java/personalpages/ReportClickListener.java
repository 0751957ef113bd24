/*
 * One dialog click listener serves several confirm dialogs, and action decides how target and
 * payload are read. Actions 0 and 1 delete a comment through the trends activity's presenter,
 * action 2 reports one from the comment detail activity, and any other value reports one from the
 * options fragment. The report branches map the dialog list's checked position to a reason in
 * payload. Only the report branches reach dismiss; the delete branches return before it.
 */
package personalpages;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentOptionsFragment;
import com.xb.topnews.views.personal.PersonalTrendsActivity;

import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;
import app.image3.AppBridgeHandler;
import app.media.Dispatcher;

public final class ReportClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick, and so how target and payload are cast.
     */
    public final int action;
    public final Object target;
    /**
     * A Comment for the delete actions, or the array of reason strings listed in the dialog for
     * the report actions.
     */
    public final Object payload;


    public ReportClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // PersonalTrendsActivity -> deleteComment confirm
            case 0: {
                // The same delete as action 1, but the activity is reached through a holder
                // instead of directly.
                PersonalTrendsActivity activity = ((TrendsActivityHolder) target).activity;
                PublishedCommentsPresenter presenter = (PublishedCommentsPresenter) activity.presenter;
                Comment comment = (Comment) payload;
                // The Dispatcher is built with the presenter and the comment, and the method
                // returns without calling dismiss.
                CommentApi.deleteComment(comment.getId(), new Dispatcher(presenter, 11, comment, false));
                return;
            }
            // deleteComment confirm
            case 1: {
                PersonalTrendsActivity activity = (PersonalTrendsActivity) target;
                PublishedCommentsPresenter presenter = (PublishedCommentsPresenter) activity.presenter;
                Comment comment = (Comment) payload;
                CommentApi.deleteComment(comment.getId(), new Dispatcher(presenter, 11, comment, false));
                return;
            }
            // CommentDetailActivity -> reportComment confirm
            case 2: {
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                int position = listView.getCheckedItemPosition();
                // -1 means no reason was checked; nothing is reported, but the dialog is still
                // dismissed.
                if (position < 0) {
                    break;
                }
                String[] items = (String[]) payload;
                // Guards against the list having more entries than payload.
                if (position >= items.length) {
                    break;
                }
                String reason = items[position];
                CommentDetailActivity activity = (CommentDetailActivity) target;
                activity.postReportComment(reason);
                break;
            }
            // CommentOptionsFragment -> reportComment confirm
            default: {
                AlertDialog alertDialog = (AlertDialog) dialog;
                ListView listView = alertDialog.getListView();
                int position = listView.getCheckedItemPosition();
                if (position < 0) {
                    break;
                }
                String[] items = (String[]) payload;
                if (position >= items.length) {
                    break;
                }
                String reason = items[position];
                CommentOptionsFragment fragment = (CommentOptionsFragment) target;
                ContentType type = fragment.mContentType;
                // Reports directly through CommentApi using the fragment's comment id, rather than
                // through the host as action 2 does.
                CommentApi.reportComment(fragment.mComment.getId(), reason, new AppBridgeHandler(21, (byte) 0));
                break;
            }
        }
        dialog.dismiss();
    }

}
