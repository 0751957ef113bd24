package unnamed;

import com.xb.usermanager.bean.EmptyResult;

/**
 * Receiver of {@code CallbackDispatcher}'s code results: kind 6 hands on a request's empty result
 * or its failure, the tracking kind each successful tracked URL with its row and column.
 */
public interface CodeResultHandler {

    /**
     * Empty defaults let each implementer override only the results it receives.
     */
    default void onEmptyResult(EmptyResult result) {
    }

    default void onFailure2(int code, String message) {
    }

    default void onCodeResult(int row, int column, String url, String message) {
    }
}
