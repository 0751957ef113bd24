package coroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import request.ApiRequest;
import app.image2.OnItemClickListener;
import coroutine.context.Context2;
import coroutine.internal.ForceCoverClickListener;
import coroutine.intrinsics.TelegramDialogShowListener;

public abstract class CoroutineLauncher {

    /**
     * Starts [block] with [receiver] through its intercepted continuation.
     * A failure while starting resumes [completion] with it and is rethrown.
     */


    public static void startCoroutine(Function2 block,
                                                 Object receiver,
                                                 Context2 completion) {

        // The intercepted continuation is resumed with Unit to begin running the block; any throw
        // here, including from creation, goes to the catch.
        try {
            Context2 context2 = TelegramDialogShowListener.intercept(TelegramDialogShowListener.create(block, receiver, completion));
            OnItemClickListener.Companion instance = OnItemClickListener.suspended;
            ForceCoverClickListener.resume(Unit.INSTANCE, context2);
        } catch (Throwable e) {
            OnItemClickListener.Companion instance = OnItemClickListener.suspended;
            // Completion is resumed with the failure before rethrowing, so it learns of the error
            // even though the caller also sees it.
            completion.resumeWith(ApiRequest.createFailure(e));
            throw e;
        }
    }
}
