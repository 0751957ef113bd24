package androidx.fragment.app;

/**
 * The app's own base of its bottom and popup dialogs (share comment, share poster, show settings,
 * text editor): a plain {@link DialogFragment}; each dialog builds its window in onCreateDialog or
 * its view in onCreateView, and is shown and dismissed the DialogFragment way.
 */
public class BaseDialogFragment extends DialogFragment {
}
