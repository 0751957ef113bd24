package mapping;

import java.util.List;

import app.permission.PermissionResult;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Maps a list of permission answers to one stream. kind 20: the answers of one request are
 * combined into a single PermissionResult (names joined by ", ", granted when all are granted,
 * a rationale when any asks for one); an empty list gives an empty stream.
 */
public final class TelegramClickListener implements Function<Object, Object> {
    public final int kind;

    public TelegramClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        List<?> results = (List<?>) value;
        // No answers means no result is emitted at all.
        if (results.isEmpty()) {
            return Observable.empty();
        }
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean shouldShowRationale = false;
        for (Object item : results) {
            PermissionResult result = (PermissionResult) item;
            // Example: answers for A and B give the names "A, B".
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(result.permission);
            // A single denied permission makes the combined result denied.
            granted &= result.granted;
            // A single answer asking for a rationale is enough.
            shouldShowRationale |= result.shouldShowRationale;
        }
        return Observable.just(new PermissionResult(names.toString(), granted, shouldShowRationale));
    }
}
