package publish;

import tasks.StatePublisher;

/** The dispatcher pass saw no visible session: the dispatcher is told there is nothing to publish. */
public class EmptyPublishTask extends PublishTask {

    public EmptyPublishTask(Object dispatcher) {
        super(dispatcher);
    }

    @Override
    protected String doInBackground(Object... params) {
        // There is nothing to compute off the main thread, and deliver ignores the result.
        return null;
    }

    @Override
    protected void deliver(String result) {
        // A publisher that is no StatePublisher is skipped without notice.
        if (publisher instanceof StatePublisher) {
            ((StatePublisher) publisher).publishEmpty();
        }
    }
}
