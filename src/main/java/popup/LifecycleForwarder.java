/*
 * Routes BaseFragment lifecycle events to one of two targets, chosen by kind. With kind 0 the
 * target is a FragmentLifecycleWatcher: events send its webView foreground, background, appear and
 * disappear signals, each guarded by isActivityAlive, and pause or resume its tracking, while
 * destruction unregisters and releases it. With any other kind the target is a PopupManager:
 * shown, resumed fragments are added to its fragments collection and trigger showPendingEvents,
 * and hidden ones are removed. Only kind 0 reacts to stop, start and destroy.
 */
package popup;

import com.calvedor.app.NewsApplication;
import com.calvedor.views.BaseFragment;
import com.calvedor.views.FragmentEventListener;

public final class LifecycleForwarder implements FragmentEventListener {
    // 0: target is a FragmentLifecycleWatcher, otherwise a PopupManager
    public final int kind;
    public final Object target;

    public LifecycleForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onFragmentCreated(BaseFragment fragment) {}

    private void onFragmentViewCreated(BaseFragment fragment) {}

    private void clearPending() {}

    @Override
    public void onStop() {
        switch (kind) {
            case 0: {
                int count = NewsApplication.getInstance().numStartedActivities();
                LifecycleWatcher watcher = (FragmentLifecycleWatcher) target;
                // Background is signalled only when the started-activity count is zero or less, so
                // a stop while another activity is still started sends nothing.
                if (count <= 0 && watcher.isActivityAlive()) {
                    watcher.webView.onBackground();
                }
                // Tracking pauses on every stop, whatever the activity count.
                watcher.pauseTracking();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onFragmentVisibilityChanged(BaseFragment fragment, boolean isHidden) {
        switch (kind) {
            case 0: {
                boolean resumed = fragment.isResumed();
                LifecycleWatcher watcher = (FragmentLifecycleWatcher) target;
                // Appear and disappear are sent only for a resumed fragment.
                if (resumed) {
                    if (isHidden) {
                        if (watcher.isActivityAlive()) {
                            watcher.webView.onDisappear();
                        }
                    } else if (watcher.isActivityAlive()) {
                        watcher.webView.onAppear();
                    }
                }
                // Tracking follows visibility: hiding pauses it, and showing resumes it only while
                // the fragment is resumed, so a fragment shown while not resumed stays paused.
                if (isHidden) {
                    watcher.pauseTracking();
                } else if (fragment.isResumed()) {
                    watcher.resumeTracking();
                }
                return;
            }
            default: {
                fragment.getScreenName();
                PopupManager manager = (PopupManager) target;
                // A fragment joins the manager's collection only when shown and resumed, and only
                // then are pending events shown; hiding removes it at once.
                if (isHidden) {
                    manager.fragments.remove(fragment);
                } else if (fragment.isResumed()) {
                    manager.fragments.add(fragment);
                    manager.showPendingEvents();
                    fragment.getScreenName();
                }
                return;
            }
        }
    }

    @Override
    public void onFragmentDestroyed(BaseFragment fragment) {
        switch (kind) {
            case 0:
                // The forwarder detaches itself first; release then clears the watcher's fragment
                // reference and its forwarder field.
                fragment.unregisterLifecycle(this);
                ((FragmentLifecycleWatcher) target).release();
                return;
            default:
                return;
        }
    }

    @Override
    public void onFragmentStarted(BaseFragment fragment) {
        switch (kind) {
            case 0: {
                fragment.isHidden();
                int count = NewsApplication.getInstance().numStartedActivities();
                LifecycleWatcher watcher = (FragmentLifecycleWatcher) target;
                // Foreground is signalled only when the started-activity count is exactly 1, the
                // counterpart of onStop's zero check; with a count of 2, nothing is sent.
                if (count == 1 && watcher.isActivityAlive()) {
                    watcher.webView.onForeground();
                }
                // A fragment that starts hidden leaves tracking paused.
                if (!fragment.isHidden()) {
                    watcher.resumeTracking();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onFragmentShown(BaseFragment fragment) {
        switch (kind) {
            case 0:
                // Appear is sent only if the fragment is not hidden at this point.
                if (!fragment.isHidden()) {
                    LifecycleWatcher watcher = (FragmentLifecycleWatcher) target;
                    if (watcher.isActivityAlive()) {
                        watcher.webView.onAppear();
                    }
                }
                return;
            default: {
                fragment.getScreenName();
                // Same rule as the shown branch of onFragmentVisibilityChanged: a fragment that is
                // not hidden joins the collection, and pending events are shown.
                if (!fragment.isHidden()) {
                    PopupManager manager = (PopupManager) target;
                    manager.fragments.add(fragment);
                    manager.showPendingEvents();
                    fragment.getScreenName();
                }
                return;
            }
        }
    }

    @Override
    public void onFragmentHidden(BaseFragment fragment) {
        switch (kind) {
            case 0:
                if (!fragment.isHidden()) {
                    LifecycleWatcher watcher = (FragmentLifecycleWatcher) target;
                    if (watcher.isActivityAlive()) {
                        watcher.webView.onDisappear();
                    }
                }
                return;
            default: {
                ((PopupManager) target).fragments.remove(fragment);
                fragment.getScreenName();
                return;
            }
        }
    }
}
