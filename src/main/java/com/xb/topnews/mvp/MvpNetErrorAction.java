/*
 * Listener behind the network-error panel's two buttons that routes each press back to the screen
 * owning the panel. The owner is kept as a plain Object and cast by kind on every press. A kind
 * that does not match the owner's real type therefore fails with a ClassCastException only when a
 * button is tapped.
 */
package com.xb.topnews.mvp;

import app.image.CommonUtils;

public final class MvpNetErrorAction implements NetErrorListener {
   // Selects the owner type: 0 activity, 1 fragment, 2 swipe activity, otherwise tab fragment
   public final int kind;
   public final Object target;

    public MvpNetErrorAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

   /**
    * Settings open with the owner's context: activities pass getContext(), and fragments pass
    * their host activity.
    */
   @Override
   public final void onNetSettings() {
      switch (this.kind) {
         case 0:
            CommonUtils.openSystemSettings(((MvpLceActivity) this.target).getContext());
            return;
         case 1:
            CommonUtils.openSystemSettings(((MvpLceFragment) this.target).getActivity());
            return;
         case 2:
            CommonUtils.openSystemSettings(((MvpLceSwipeActivity) this.target).getContext());
            return;
         default:
            CommonUtils.openSystemSettings(((MvpLceTabFragment) this.target).getActivity());
      }
   }

   /**
    * Retry asks the owner's presenter to load again. Any kind other than 0 to 2, such as the 3
    * passed by MvpLceTabFragment, takes the tab-fragment branch.
    */
   @Override
   public final void onRetry() {
      switch (this.kind) {
         case 0:
            ((MvpPresenter) ((MvpLceActivity) this.target).presenter)
                  .loadData();
            return;
         case 1:
            ((MvpPresenter) ((MvpLceFragment) this.target).presenter)
                  .loadData();
            return;
         case 2:
            ((MvpPresenter) ((MvpLceSwipeActivity) this.target).presenter)
                  .loadData();
            return;
         default:
            ((MvpPresenter) ((MvpLceTabFragment) this.target).presenter)
                  .loadData();
      }
   }
}
