/*
 * Lists four obstruction purposes, looked up by name from ObstructionType.getOmidPurpose.
 */
package ad.obstruction;

import androidx.annotation.NonNull;

public enum ObstructionPurpose {
    @NonNull VIDEO_CONTROLS,
    @NonNull CLOSE_AD,
    @NonNull NOT_VISIBLE,
    @NonNull OTHER
}
