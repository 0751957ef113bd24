/*
 * Lists four obstruction kinds and maps each to the same-named ObstructionPurpose constant.
 */
package ad.api;

import androidx.annotation.NonNull;

import ad.obstruction.ObstructionPurpose;

import com.google.android.gms.common.annotation.KeepForSdk;

public enum ObstructionType {
    @NonNull VIDEO_CONTROLS,
    @NonNull CLOSE_AD,
    @NonNull NOT_VISIBLE,
    @NonNull OTHER;

    @NonNull
    @KeepForSdk
    public ObstructionPurpose getOmidPurpose() {
        // The lookup is by constant name, so both enums must keep identical names or valueOf
        // throws IllegalArgumentException.
        return ObstructionPurpose.valueOf(name());
    }
}
