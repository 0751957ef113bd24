/*
 * Extends the image pipeline's ProducerEventBase with callbacks for a producer's start, finish and
 * failure, each given its ProducerEventContext, plus a request-end callback that receives a
 * LikeCallback.
 */
package app.event;

import com.facebook.imagepipeline.producers.LikeCallback;
import com.facebook.imagepipeline.producers.ProducerEventBase;
import com.facebook.imagepipeline.producers.ProducerEventContext;

public interface ProducerEventListener extends ProducerEventBase {

    void onProducerStart(ProducerEventContext producerContext);

    void onProducerFinish(ProducerEventContext producerContext);

    void onProducerFailure(ProducerEventContext producerContext, Throwable throwable);

    void onRequestEnd(LikeCallback likeCallback);
}
