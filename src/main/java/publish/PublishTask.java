package publish;

import tasks.BaseStateTask;

/**
 * A view-state step queued by the media dispatcher's pass; it runs on the same serial queue as
 * {@link BaseStateTask}.
 */
public abstract class PublishTask extends BaseStateTask {

    /**
     * Subclasses pass the dispatcher straight through; nothing is kept here.
     */
    protected PublishTask(Object dispatcher) {
        super(dispatcher);
    }
}
