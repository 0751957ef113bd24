package com.mopub.mobileads;

/** Closes the video ad's screen; posted by the close button once the exit trackers have fired. */
public final class VastCloseRunnable implements Runnable {
    public final VastCloseTouchListener listener;

    public VastCloseRunnable(VastCloseTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // finish() ends the whole activity of the listener's controller. A null controller or
        // activity throws here.
        listener.getController().getActivity().finish();
    }
}
