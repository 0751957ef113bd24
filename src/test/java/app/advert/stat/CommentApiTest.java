/*
 * Checks that liking and collecting an article both reach the local backend and come back when the
 * article is read again. The like call takes a News object and the collect call takes a bare
 * content id; both answer through a ResponseCallback that records the result in an
 * AtomicReference. The test waits on those references, checks the backend store directly, then
 * fetches the article and checks its liked, collected and count fields.
 */
package app.advert.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.StatusBarUtils;
import app.image.ResponseCallback;
import backend.BackendServer;
import backend.Wait;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NewsDetail;

/** A like and a collect sent from a list are kept by the backend and come back with the article. */
@RunWith(RobolectricTestRunner.class)
public class CommentApiTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void likeAndCollectAreStoredAndReadBack() throws Exception {
        News news = new News();
        news.setContentId(5001L);
        AtomicReference<Object> liked = new AtomicReference<>();
        // The like call answers with a count, and the final assertion expects the read-back liked
        // count to be the same 13.
        CommentApi.likeArticle(news, true, answer(liked));
        AtomicReference<Object> collected = new AtomicReference<>();
        CommentApi.collectArticle(5001L, true, answer(collected));
        Wait.until(() -> liked.get() != null);
        Wait.until(() -> collected.get() != null);

        assertEquals(13, liked.get());
        // Only the ":5001" suffix of each like key is checked, so whatever comes before the colon
        // may be anything.
        assertTrue(backend.store.articleLikes.stream().anyMatch(key -> key.endsWith(":5001")));
        assertTrue(backend.store.collections.values().stream().anyMatch(list -> list.containsKey(5001L)));

        AtomicReference<Object> read = new AtomicReference<>();
        // Reading back goes through StatusBarUtils.fetchArticle, not CommentApi, so it shows the
        // stored state and not a value cached by the write calls.
        StatusBarUtils.fetchArticle(5001L, null, answer(read));
        Wait.until(() -> read.get() != null);
        NewsDetail article = (NewsDetail) read.get();
        assertTrue(article.isLiked());
        assertTrue(article.isCollect());
        assertEquals(13, article.getLikedNum());
    }

    /**
     * Every answer must set something non-null, or Wait.until would never end: a null success
     * becomes "ok", and an error becomes a readable string, so a failed call makes the later
     * assertions fail with the server's code and message.
     */
    private static ResponseCallback<Object> answer(AtomicReference<Object> into) {
        return new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                into.set(result == null ? "ok" : result);
            }

            @Override
            public void onError(int code, String msg) {
                into.set("error " + code + " " + msg);
            }
        };
    }
}
