package tasks;

/**
 * The step queued when a pass saw no visible session: it tells the publisher that the pass had
 * nothing to publish.
 */
public class EmptyStateTask extends BaseStateTask {

    public EmptyStateTask(Object publisher) {
        super(publisher);
    }

    @Override
    protected String doInBackground(Object... params) {
        // There is nothing to prepare. The publish happens on the main thread, in deliver.
        return null;
    }

    @Override
    protected void deliver(String result) {
        // Any other publisher is ignored.
        if (publisher instanceof StatePublisher) {
            ((StatePublisher) publisher).publishEmpty();
        }
    }
}
