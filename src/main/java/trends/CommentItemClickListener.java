package trends;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.PublishedComment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.personal.PersonalTrendsActivity;

/**
 * Tap on a comment row. kind 1: a row of the user's published comments (PersonalTrendsActivity)
 * opens the comment's detail with its article. Header and footer rows are ignored.
 */
public final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int kind;

    public CommentItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast does not depend on kind: target must be a PersonalTrendsActivity, or this
        // throws ClassCastException.
        PersonalTrendsActivity activity = (PersonalTrendsActivity) target;
        // Positions count header rows. E.g. 1 header and position 3 give adapter index 2. A
        // negative index is a header, and an index past the count is a footer.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (activity.mCommentAdapter == null || index < 0 || index >= activity.mCommentAdapter.getCount()) {
            return;
        }
        Object item = activity.mCommentAdapter.getItem(index);
        // Rows of any other type are ignored.
        if (!(item instanceof PublishedComment)) {
            return;
        }
        PublishedComment comment = (PublishedComment) item;
        News article = comment.getArticle();
        // A comment with no article is ignored.
        if (article == null) {
            return;
        }
        activity.startActivity(CommentDetailActivity.createWithArticleIntent(activity, article, comment));
    }
}
