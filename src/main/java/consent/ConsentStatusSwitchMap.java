/*
 * Maps each ConsentStatus ordinal to a case number: EXPLICIT_YES gives 1, EXPLICIT_NO gives 2, and
 * every other status stays 0.
 */
package consent;

import com.mopub.common.privacy.ConsentStatus;

/**
 * Lookup table from {@link ConsentStatus} ordinals to switch case indices.
 */
public abstract class ConsentStatusSwitchMap {

    public static final int[] $SwitchMap$com$mopub$common$privacy$ConsentStatus = new int[ConsentStatus.values().length];

    static {
        try {
            // If the constant is missing from the runtime enum, the caught NoSuchFieldError leaves
            // its slot at 0 and class initialization does not fail.
            $SwitchMap$com$mopub$common$privacy$ConsentStatus[ConsentStatus.EXPLICIT_YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mopub$common$privacy$ConsentStatus[ConsentStatus.EXPLICIT_NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
