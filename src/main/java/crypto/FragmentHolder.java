/*
 * Carries a platform Fragment and an AndroidX Fragment in two mutable fields, each null until set.
 */
package crypto;

import android.app.Fragment;

public final class FragmentHolder {
    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;
}
