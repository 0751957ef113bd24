/*
 * Adds a tab fragment to the activity's content container, but only when the fragment is still in
 * the activity's tab list, is not flagged as already added, and no fragment is registered under
 * its tab's unique id tag. The fragment is left visible only if it belongs to the current tab
 * index; otherwise it is added hidden. Its selected flag is set to match.
 */
package com.calvedor.views;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.R;

import java.util.ArrayList;

public final class AddTabFragmentRunnable implements Runnable {
    public final BaseTabActivity activity;
    public final BaseTabActivity.TabFragment tabFragment;

    public AddTabFragmentRunnable(BaseTabActivity baseTabActivity, BaseTabActivity.TabFragment tabFragment) {
        this.activity = baseTabActivity;
        this.tabFragment = tabFragment;
    }

    @Override

    public final void run() {
        String str;
        BaseTabActivity baseTabActivity = this.activity;
        // Once the activity has flagged itself destroyed, no transaction is started.
        if (baseTabActivity.mDestoryed) {
            return;
        }
        ArrayList arrayList = baseTabActivity.tabs;
        BaseTabActivity.TabFragment tabFragment = this.tabFragment;
        boolean zContains = arrayList.contains(tabFragment);
        FragmentManager supportFragmentManager = baseTabActivity.getSupportFragmentManager();
        String strUniqueId = tabFragment.mHomeTab.uniqueId();
        // Each check guards against a double add: the commit-added flag is set before the commit,
        // and the tag lookup catches a fragment the manager already holds.
        if (zContains && !tabFragment.isCommitAdded() && supportFragmentManager.findFragmentByTag(strUniqueId) == null) {
            tabFragment.setCommitAdded(true);
            FragmentTransaction fragmentTransactionBeginTransaction = supportFragmentManager.beginTransaction();
            fragmentTransactionBeginTransaction.add(R.id.content, tabFragment, strUniqueId);
            int i = baseTabActivity.currentTabIndex;
            // An out-of-range index, such as -1, gives a null current id, so the fragment counts
            // as not selected unless its own id is also null.
            if (i < 0 || i >= baseTabActivity.tabs.size()) {
                str = null;
            } else {
                str = ((BaseTabActivity.TabFragment) baseTabActivity.tabs.get(baseTabActivity.currentTabIndex)).mHomeTab.uniqueId();
            }
            boolean zEquals = TextUtils.equals(str, strUniqueId);
            tabFragment.setSelected(zEquals);
            if (!zEquals) {
                fragmentTransactionBeginTransaction.hide(tabFragment);
            }
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            fragmentTransactionBeginTransaction.commitAllowingStateLoss();
        }
    }
}
