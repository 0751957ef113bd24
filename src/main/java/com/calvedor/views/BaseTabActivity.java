/*
 * Hosts a bottom tab bar with one fragment per tab, keeping the tabs list, a parallel list of tab
 * buttons and currentTabIndex in step. Each tab's HomeTab uniqueId serves as both its
 * FragmentManager tag and its button tag, so fragments and buttons are found by that string. The
 * selected tab's fragment is added or shown at once, other fragments are hidden, and unselected
 * tabs not yet in the manager are added later through a delayed runnable. The list is built in
 * onCreate from generateTabs, changed by addTab, addTabAt and removeTab, or rebuilt from a HomeTab
 * array in updateTabs. TabFragment tracks selection, resume and view-created flags so lazyInit
 * runs once and onUserVisible fires only when a tab is both selected and resumed.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.ui.SearchHeaderView;
import app.widget.TabBarItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key for the current tab's uniqueId; onCreate reads it back and maps it to an index
     * with findTabIndexByTag.
     */
    private static final String SAVED_CURRENT_TAB_TAG = "saved_current_tab_tag";
    /**
     * Int extra giving the index of the tab to show; read in onCreate on a fresh launch and in
     * onNewIntent, and ignored when out of range.
     */
    public static final String EXTRA_SHOW_TAB = "extra.show_tab";
    /**
     * Bundle extra handed to the shown tab's onEnter, in onPostCreate on a fresh launch and in
     * onNewIntent.
     */
    public static final String EXTRA_SHOW_TAB_ARGUMENTS = "extra.show_tab_arguments";
    /**
     * Boolean extra; when true, onNewIntent calls onTop(false) on the target tab before onEnter.
     */
    public static final String EXTRA_TO_TOP = "extra.to_top";

    /**
     * Tab fragments in display order; after initTabs or updateTabs, index i here matches index i
     * in tabButtons. Entries may be swapped for the instance the FragmentManager already holds
     * under the same tag.
     */
    ArrayList<TabFragment> tabs;
    private ArrayList<TabBarItemView> tabButtons;
    /**
     * Found in onCreate and given this activity through its activity field.
     */
    SearchHeaderView mSearchHeaderView;

    /**
     * Index into tabs of the selected tab; readers range-check it because a removal can leave it
     * out of range.
     */
    int currentTabIndex = 0;
    /**
     * The same container id that tab fragments are added to; also serves as the handler that
     * lazyAddTab posts its delayed runnable to.
     */
    private FrameLayout mFragmentContainer;

    /**
     * Base for the content of one tab. mSelected is set by the host activity and mResumed by the
     * lifecycle; the fragment counts as visible to the user only while both are true. lazyInit
     * waits until the view exists and the tab is selected.
     */
    public static abstract class TabFragment extends BaseFragment {
        public static final String EXTRA_HOME_TAB = "extra.home_tab";
        protected RemoteConfig.HomeTab mHomeTab;
        private boolean mSelected;
        /**
         * Set once the host has queued an add transaction, so a later pass does not add the
         * fragment again before findFragmentByTag can see it; cleared when the tab is removed.
         */
        private boolean commitAdded;
        private boolean mViewCreated;
        /**
         * Kept from onViewCreated so a later setSelected(true) can pass it to lazyInit.
         */
        private Bundle savedInstanceState;
        protected boolean mResumed;
        private boolean mLazyInited = false;
        private boolean isVisibleToUser = false;


        /**
         * Needs a public no-argument constructor; on a reflection failure it prints the stack
         * trace and returns null. The HomeTab goes into the arguments so it survives recreation,
         * and into the field so callers such as initTabs can read mHomeTab.uniqueId() before
         * onCreate runs.
         */
        public static TabFragment newInstance(Class<? extends TabFragment> cls, RemoteConfig.HomeTab homeTab) {
            try {
                TabFragment fragment = cls.newInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelable(EXTRA_HOME_TAB, homeTab);
                fragment.setArguments(bundle);
                fragment.mHomeTab = homeTab;
                return fragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the framework bypasses newInstance, so this is where
            // mHomeTab comes back from the arguments.
            Bundle bundle = getArguments();
            if (bundle != null) {
                RemoteConfig.HomeTab homeTab = bundle.getParcelable(EXTRA_HOME_TAB);
                mHomeTab = homeTab;
            }
        }

        public abstract String getIdentifier();

        public boolean needBadge() {
            return false;
        }

        /**
         * 返回一个需要在badge上显示的文本内容
         */
        public String getBadge() {
            return null;
        }

        public void onTrimMemory(int level) {
        }

        public boolean onBackPressed() {
            return false;
        }

        public boolean onExitPressed() {
            return false;
        }

        //return resid for default image
        public int getTabButtonOnDefaultSrc() {
            // -1 is passed unchanged to TabBarItemView.updateImage together with the file paths.
            return -1;
        }

        public abstract String getTabButtonOnSrc();

        public int getTabButtonOffDefaultSrc() {
            return -1;
        }

        public abstract String getTabButtonOffSrc();

        public abstract String getButtonTitle(Context context);

        public void onEnter(@Nullable Bundle extra) {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onTop(boolean reclicked) {
        }

        public void onAppConfigChanged(AppConfig config) {
        }

        public void refreshTheme(boolean anim) {
        }

        /**
         * An override must call super; otherwise isLazyInited stays false and setSelected or
         * onViewCreated call lazyInit again on each later selection.
         */
        public void lazyInit(View view, Bundle savedInstanceState) {
            mLazyInited = true;
        }

        public boolean isLazyInited() {
            return mLazyInited;
        }

        /**
         * Example: resumed and not visible, setSelected(true) sets visible and calls
         * onUserVisible(true); a later setSelected(false) takes the first branch and calls
         * onUserVisible(false). Repeating the same value fires nothing, since isVisibleToUser
         * guards both branches.
         */
        public void setSelected(boolean selected) {
            mSelected = selected;
            // Runs only once the view exists; selection before that is handled by onViewCreated
            // instead.
            if (mViewCreated && mSelected && !mLazyInited) {
                lazyInit(getView(), savedInstanceState);
            }
            // keep the user-visible state in sync with selection and resume state
            if (isVisibleToUser && (!mResumed || !mSelected)) {
                isVisibleToUser = false;
                onUserVisible(false);
            } else if(!isVisibleToUser && mResumed && mSelected) {
                isVisibleToUser = true;
                onUserVisible(true);
            }
        }

        public boolean isSelected() {
            return mSelected;
        }

        public boolean isCommitAdded() {
            return commitAdded;
        }

        public void setCommitAdded(boolean commitAdded) {
            this.commitAdded = commitAdded;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Covers a tab that was selected before its view existed, such as the current tab that
            // initTabs marks selected and then adds in an asynchronous transaction.
            mViewCreated = true;

            // Captured before the lazyInit check so setSelected can reuse it later.
            this.savedInstanceState = savedInstanceState;
            if (mSelected && !mLazyInited) {
                lazyInit(view, savedInstanceState);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            mResumed = true;
            // Only the selected tab becomes visible on resume; hidden tabs stay not visible.
            if (mSelected && !isVisibleToUser) {
                isVisibleToUser = true;
                onUserVisible(true);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            mResumed = false;
            // Only a selected, visible tab reports going hidden; an unselected one already
            // reported false when it lost selection.
            if (mSelected && isVisibleToUser) {
                isVisibleToUser = false;
                onUserVisible(false);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // mLazyInited is not reset here, so lazyInit runs at most once per fragment instance
            // even if its view is recreated.
            mViewCreated = false;
        }

        public boolean isViewCreated() {
            return mViewCreated;
        }

        /**
         * Called with true when selected and resumed both become true, and with false when either
         * drops.
         */
        public void onUserVisible(boolean visible) {}
    }

    /**
     * Called once in onCreate; the order of the returned array sets the initial tab indexes.
     */
    public abstract TabFragment[] generateTabs();
    /**
     * Index used when neither the launch intent nor saved state picks a tab.
     */
    public abstract int getDefaultTab();

    @Nullable
    public TabFragment getCurrentTab() {
        // Returns null when currentTabIndex is out of range, for example after every tab has been
        // removed.
        return currentTabIndex >= 0 && currentTabIndex < tabs.size() ? tabs.get(currentTabIndex) : null;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Hook for a selection change; previousTab is -1 when there is no prior tab, as in onCreate
     * and after removing the current tab.
     */
    public void onTabSelected(int tab, int previousTab) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the content container, search_header_view and tabButtonContent,
        // which later code finds by id.
        setContentView(R.layout.activity_base_tab);
        mFragmentContainer = (FrameLayout) findViewById(com.appsflyer.R.id.content);
        mSearchHeaderView = (SearchHeaderView) findViewById(R.id.search_header_view);
        mSearchHeaderView.activity = this;
        tabs = new ArrayList<>();
        tabButtons = new ArrayList<>();
        TabFragment[] ary = generateTabs();
        tabs.addAll(Arrays.asList(ary));
        int defaultTab = getDefaultTab();
        // A fresh launch may pick the tab from the intent; a restore prefers the saved tab found
        // by its uniqueId, since indexes can shift if the tab list differs. An unknown saved tag
        // (index -1) keeps the default. An out-of-range intent value also keeps the default.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(EXTRA_SHOW_TAB)) {
                // Example with 4 tabs: an extra of 2 selects index 2, while 5 or -1 leaves the
                // default.
                int showTabIndex = getIntent().getIntExtra(EXTRA_SHOW_TAB, defaultTab);
                if (showTabIndex >= 0 && showTabIndex < tabs.size()) {
                    defaultTab = showTabIndex;
                }
            }
        } else {
            String currentTabTag = savedInstanceState.getString(SAVED_CURRENT_TAB_TAG);
            int savedTabIndex = findTabIndexByTag(currentTabTag);
            if (savedTabIndex >= 0 && savedTabIndex < tabs.size()) {
                defaultTab = savedTabIndex;
            }
        }
        currentTabIndex = defaultTab;
        // Must run after currentTabIndex is set, because initTabs decides from it which fragment
        // is added now and which is deferred.
        initTabs();
        // Reported with previous -1 because nothing was selected before.
        onTabSelected(currentTabIndex, -1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 when the extra is absent, so the range check below skips the whole block.
        int tab = intent.getIntExtra(EXTRA_SHOW_TAB, -1);
        Bundle arguments = intent.getBundleExtra(EXTRA_SHOW_TAB_ARGUMENTS);
        boolean scrollToTop = intent.getBooleanExtra(EXTRA_TO_TOP, false);
        if (tab >= 0 && tab < tabs.size()) {
            // showTab refreshes buttons and shows or hides only fragments the FragmentManager
            // already holds.
            showTab(tab);
            TabFragment tf = tabs.get(tab);
            tf.onNewIntent(intent);

            // Runs before onEnter so the tab is already scrolled when it handles the arguments.
            if (scrollToTop) tf.onTop(false);
            tf.onEnter(arguments);
        }
    }

    @Override
    public void onClick(View v) {
        // The button's tag is the tab's uniqueId; an unknown tag gives -1, which setCurrentTab
        // ignores.
        int newTab = findTabIndexByTag((String) v.getTag());
        setCurrentTab(newTab);
    }

    /**
     * Null entries are skipped. initTabs rebuilds every button and reapplies show and hide; new
     * tabs that are not current are added after the delay in lazyAddTab.
     */
    public void addTab(TabFragment... tabFragments) {
        for (TabFragment tf : tabFragments) {
            if (tf != null) {
                tabs.add(tf);
            }
        }
        initTabs();
    }

    /**
     * Example: tabs A, B, C with C current at index 2. Removing C leaves index 2, which equals the
     * new size 2, so it resets to 0, updateTab shows A, and onTabSelected(0, -1) fires. Removing A
     * instead drops the index to 1, still C, with no callback.
     */
    public void removeTab(TabFragment tabFragment) {
        int removedIndex = tabs.indexOf(tabFragment);
        boolean wasCurrent = removedIndex >= 0 && removedIndex == currentTabIndex;
        if (removedIndex >= 0) {
            removeTabFragmentAt(removedIndex);
        }
        // Runs even when the fragment was not in the list, so buttons are always rebuilt.
        initTabs();
        if (tabs.size() <= currentTabIndex) {
            currentTabIndex = 0;
            updateTab();
        }
        if (wasCurrent && currentTabIndex < tabs.size()) {
            onTabSelected(currentTabIndex, -1);
        }
    }

    /**
     * tabIndex must lie within 0 and size, or List.add throws IndexOutOfBoundsException.
     * currentTabIndex is left unchanged, so selection stays on the same index rather than on the
     * same fragment.
     */
    public void addTabAt(int tabIndex, TabFragment tabFragment) {
        if (tabFragment == null) return;
        tabs.add(tabIndex, tabFragment);
        initTabs();
        updateTab();
    }

    /**
     * Reselecting the current tab only calls onTop(true). Otherwise it updates the buttons, then
     * in one transaction adds or shows the new fragment and hides the previous one, then updates
     * every tab's selection and calls onTabSelected.
     */
    public void setCurrentTab(int index) {
        if (index >= 0 && index < tabs.size()) {
            // mHomeTab must be set; its uniqueId is the fragment tag.
            String tag = tabs.get(index).mHomeTab.uniqueId();
            int previousTabIndex = currentTabIndex;
            if (currentTabIndex == index) {
                tabs.get(currentTabIndex).onTop(true);
            }
            if (previousTabIndex != index) {
                currentTabIndex = index;
                updateTabButton();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction tft = fragmentManager.beginTransaction();
                Fragment tabObj = (TabFragment) fragmentManager.findFragmentByTag(tag);
                if (tabObj == null) {
                    tabs.get(index).isCommitAdded();
                    TabFragment tf = tabs.get(index);
                    // commitAdded means an add is already queued under this tag, so the fragment
                    // is shown instead of being added a second time.
                    if (!tf.isCommitAdded()) {
                        tf.setCommitAdded(true);
                        tft.add(com.appsflyer.R.id.content, tf, tag);
                    } else {
                        tft.show(tf);
                    }
                } else {
                    tft.show(tabObj);
                }
                // Hides the old fragment by tag; previousTabIndex may be out of range after a
                // removal, hence the check.
                if (previousTabIndex >= 0 && previousTabIndex < tabs.size()) {
                    tabObj = fragmentManager.findFragmentByTag(tabs.get(previousTabIndex).mHomeTab.uniqueId());
                    if (tabObj != null) {
                        tft.hide(tabObj);
                    }
                }
                // commitAllowingStateLoss does not throw after onSaveInstanceState; the change can
                // then be lost if the activity is recreated.
                tft.commitAllowingStateLoss();
                // The commit is asynchronous, so a newly added tab has no view yet; its lazyInit
                // runs later from onViewCreated.
                for (int i = 0; i < tabs.size(); i++) {
                    if (i == currentTabIndex) {
                        tabs.get(i).setSelected(true);
                    } else {
                        tabs.get(i).setSelected(false);
                    }
                }
                onTabSelected(currentTabIndex, previousTabIndex);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uniqueId rather than the index, so the restore finds the same tab even if
        // positions change.
        if (currentTabIndex >= 0 && currentTabIndex < tabs.size())
            outState.putString(SAVED_CURRENT_TAB_TAG, tabs.get(currentTabIndex).mHomeTab.uniqueId());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only on a fresh launch; after a restore the current tab gets no onEnter here, and
        // onNewIntent calls onEnter itself.
        if (savedInstanceState == null) {
            Bundle extra = getIntent().getBundleExtra(EXTRA_SHOW_TAB_ARGUMENTS);
            if (currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
                tabs.get(currentTabIndex).onEnter(extra);
            }
        }
    }

    /**
     * Rebuilds all buttons from scratch. Each tab first takes the instance the FragmentManager
     * holds under its tag, then is shown or hidden; a current tab not yet in the manager is added
     * at once, and other tabs go through lazyAddTab. All changes share one commit.
     */
    private void initTabs() {
        tabButtons.clear();
        LinearLayoutCompat mTabbarGroup = (LinearLayoutCompat) findViewById(R.id.tabButtonContent);
        mTabbarGroup.removeAllViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tft = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean showTab = i == currentTabIndex;
            String tag = tabs.get(i).mHomeTab.uniqueId();
            Fragment tabObj = fragmentManager.findFragmentByTag(tag);
            if (tabObj != null) {
                // After recreation generateTabs yields fresh instances while the manager has
                // restored the old ones; the swap makes the list refer to the attached fragments.
                tabs.set(i, (TabFragment) tabObj);
                tabs.get(i).setSelected(showTab);
                if (showTab) {
                    tft.show(tabObj);
                } else {
                    tft.hide(tabObj);
                }
            } else {
                if (showTab) {
                    // The commitAdded flag stops a second add when initTabs runs again before an
                    // earlier add has executed.
                    if (!tabs.get(i).isCommitAdded()) {
                        tabs.get(i).setSelected(true);
                        tabs.get(i).setCommitAdded(true);
                        tft.add(com.appsflyer.R.id.content, tabs.get(i), tag);
                    }
                } else {
                    // lazyAddTab does not set commitAdded, so a setCurrentTab to this tab within
                    // the delay adds the fragment itself.
                    lazyAddTab(tabs.get(i));
                }
            }
            TabBarItemView tabbarItem = new TabBarItemView(this);
            tabbarItem.setTag(tag);
            if (showTab) {
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOnDefaultSrc(), filePathOff, filePathOn, true);
                tabbarItem.setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOffDefaultSrc(), filePathOff, filePathOn, false);
                tabbarItem.setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabbarItem.setTitle(tabs.get(i).getButtonTitle(this));
            tabbarItem.setBadge(tabs.get(i).getBadge());
            tabbarItem.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab button an equal share of the bar.
            mTabbarGroup.addView(tabbarItem, new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabButtons.add(tabbarItem);
        }
        tft.commitAllowingStateLoss();
    }

    private int findTabIndexByTag(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            // TextUtils.equals is null-safe; a null tag matches only a tab whose uniqueId is null,
            // else the result is -1.
            if (TextUtils.equals(tag, tabs.get(i).mHomeTab.uniqueId())) {
                return i;
            }
        }
        return -1;
    }

    public int getTabCount() {
        return tabs != null ? tabs.size() : 0;
    }

    /**
     * Requires tabButtons to be aligned with tabs, meaning initTabs or updateTabs has run since
     * the last list change. It refreshes each button, shows or hides fragments already in the
     * manager, and calls setSelected on every tab, but adds no missing fragment.
     */
    public void updateTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentTabIndex) {
                TabBarItemView tabbarItem = tabButtons.get(i);
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOnDefaultSrc(), filePathOff, filePathOn, true);
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                TabBarItemView tabbarItem = tabButtons.get(i);
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOffDefaultSrc(), filePathOff, filePathOn, false);
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getButtonTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tft = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            boolean showTab = i == currentTabIndex;
            String tag = tabs.get(i).mHomeTab.uniqueId();
            Fragment tabObj = fragmentManager.findFragmentByTag(tag);
            if (tabObj != null) {
                if (showTab) {
                    tft.show(tabObj);
                } else {
                    tft.hide(tabObj);
                }
            }
            tabs.get(i).setSelected(showTab);
        }
        tft.commitAllowingStateLoss();
    }

    /**
     * Example: tabs A, B, C with B current at index 1 and entities A, C, D. B is removed; B's tag
     * is absent and index 1 is below 3, so C becomes current. The new list is A, C, D with C
     * shown. With entities A, C, B instead, B is found and the index becomes 2.
     */
    public void updateTabs(RemoteConfig.HomeTab[] tabEntities) {
        // step1, find current tab.
        String currentTabTag = (currentTabIndex >= 0 && currentTabIndex < tabs.size())
                ? tabs.get(currentTabIndex).mHomeTab.uniqueId()
                : null;
        // Removals, adds, shows and hides below all go into this one transaction and one commit.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tft = fragmentManager.beginTransaction();
        // step1: remove tab which not present in tabEntities list from the list
        for (TabFragment tf: tabs) {
            if (!isTabFragmentHasTag(tabEntities, tf.mHomeTab.uniqueId())) {
                // Clearing the flag lets the same instance be queued again later.
                tf.setCommitAdded(false);
                tft.remove(tf);
            }
        }
        // step2, find current tab in tabEntities list. if not found, use the tab at the current index, or the first tab of tabEntities when the index is out of range. otherwise use it as the current tab.
        if (!isTabFragmentHasTag(tabEntities, currentTabTag)
                && tabEntities.length > 0) {
            // Keeps the same position when it still exists; otherwise falls back to index 0.
            if (currentTabIndex >= 0 && currentTabIndex < tabEntities.length) {
                currentTabTag = tabEntities[currentTabIndex].uniqueId();
            } else {
                currentTabIndex = 0;
                currentTabTag = tabEntities[0].uniqueId();
            }
        } else {
            // Also taken when tabEntities is empty: the loop finds nothing, currentTabIndex is
            // unchanged and the tab list ends up empty.
            for (int i = 0; i < tabEntities.length; i++) {
                if (TextUtils.equals(tabEntities[i].uniqueId(), currentTabTag)) {
                    currentTabIndex = i;
                    break;
                }
            }
        }
        // step3, rebuild tab buttons and fragments.
        ArrayList<TabBarItemView> oldButtons = new ArrayList<>();
        oldButtons.addAll(tabButtons);
        tabButtons.clear();
        LinearLayoutCompat mTabbarGroup = (LinearLayoutCompat) findViewById(R.id.tabButtonContent);
        mTabbarGroup.removeAllViews();

        // Old fragments stay available for reuse by tag while tabs is rebuilt.
        ArrayList<TabFragment> oldFragments = new ArrayList<>(tabs);
        tabs.clear();

        for (RemoteConfig.HomeTab tabEntity: tabEntities) {
            String tag = tabEntity.uniqueId();
            boolean showTab = TextUtils.equals(currentTabTag, tag);
            Fragment tabObj = fragmentManager.findFragmentByTag(tag);
            TabFragment tf = findTabFragment(oldFragments, tag);

            // Preference order: the instance the manager holds under the tag, then an old list
            // entry not yet queued, then a new one from newTabFragment. Each reused fragment
            // receives the new HomeTab.
            if (tabObj instanceof TabFragment) {
                tf = (TabFragment) tabObj;
                tf.mHomeTab = tabEntity;
            } else if (tf != null && !tf.isCommitAdded()) {
                tf.mHomeTab = tabEntity;
            } else {
                tabEntity.toString();
                tf = newTabFragment(tabEntity);
            }

            // When newTabFragment returns null, that entity gets neither a tab nor a button, so
            // both lists stay the same length.
            if (tf != null) {
                // Adds only fragments that are neither in the manager nor queued; the current tab
                // is added now and the others after the delay.
                if (tf != tabObj && !tf.isCommitAdded()) {
                    if (showTab) {
                        tf.setCommitAdded(true);
                        tft.add(com.appsflyer.R.id.content, tf, tag);
                    } else {
                        lazyAddTab(tf);
                    }
                }

                tf.setSelected(showTab);
                // show and hide apply only to fragments in the manager or already queued in this
                // transaction.
                if (tf == tabObj || tf.isCommitAdded()) {
                    if (showTab) {
                        tft.show(tf);
                    } else {
                        tft.hide(tf);
                    }
                }

                tabs.add(tf);
                TabBarItemView tabbarItem;
                // Buttons are reused by position, not by tag; tag, images, colours, title, badge
                // and listener are all reset below, so leftovers from a shorter list are dropped
                // at the end.
                if (oldButtons.size() > 0) {
                    tabbarItem = oldButtons.remove(0);
                } else {
                    tabbarItem = null;
                }
                if (tabbarItem == null) {
                    tabbarItem = new TabBarItemView(this);
                }
                tabbarItem.setTag(tag);
                if (showTab) {
                    String filePathOff = tf.getTabButtonOffSrc();
                    String filePathOn = tf.getTabButtonOnSrc();
                    tabbarItem.updateImage(tf.getTabButtonOnDefaultSrc(), filePathOff, filePathOn, true);
                    tabbarItem.setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
                } else {
                    String filePathOff = tf.getTabButtonOffSrc();
                    String filePathOn = tf.getTabButtonOnSrc();
                    tabbarItem.updateImage(tf.getTabButtonOffDefaultSrc(), filePathOff, filePathOn, false);
                    tabbarItem.setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
                }
                tabbarItem.setTitle(tf.getButtonTitle(this));
                tabbarItem.setBadge(tf.getBadge());
                tabbarItem.setOnClickListener(this);
                mTabbarGroup.addView(tabbarItem, new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                tabButtons.add(tabbarItem);
            }
        }
        oldButtons.clear();
        tft.commitAllowingStateLoss();
    }

    /**
     * check whether the tabEntities contains a tab which has the given tag
     * @return true if found a tab which has the same tag, false otherwise.
     */
    private static boolean isTabFragmentHasTag(RemoteConfig.HomeTab[] tabEntities, String tag) {
        // Linear scan; a null tag matches an entry only if that entry's uniqueId is null.
        boolean result = false;
        for (RemoteConfig.HomeTab tabEntity: tabEntities) {
            if (TextUtils.equals(tabEntity.uniqueId(), tag)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private static TabFragment findTabFragment(List<TabFragment> fragments, String tag) {
        // Returns the first fragment whose HomeTab uniqueId equals the tag, or null.
        TabFragment result = null;
        for (TabFragment tf: fragments) {
            if (TextUtils.equals(tf.mHomeTab.uniqueId(), tag)) {
                result = tf;
                break;
            }
        }
        return result;
    }

    /**
     * Called by updateTabs for each entity with no reusable fragment; a null return drops that
     * entity.
     */
    public abstract TabFragment newTabFragment(RemoteConfig.HomeTab homeTab);

    public void removeTab(int index) {
        // Same steps as removeTab(TabFragment), but an out-of-range index changes nothing, not
        // even the buttons.
        if (index >= 0 && index < tabs.size()) {
            boolean wasCurrent = index == currentTabIndex;
            removeTabFragmentAt(index);
            initTabs();
            if (tabs.size() <= currentTabIndex) {
                currentTabIndex = 0;
                updateTab();
            }
            if (wasCurrent && currentTabIndex < tabs.size()) {
                onTabSelected(currentTabIndex, -1);
            }
        }
    }

    /**
     * Example: current 3, removing index 1 lowers it to 2, so it keeps pointing at the same
     * fragment. Removing the current index leaves it for the caller to fix. The removal commits in
     * its own transaction.
     */
    private void removeTabFragmentAt(int index) {
        TabFragment tf = tabs.remove(index);
        // Cleared so a later addTab of the same instance queues a fresh add.
        tf.setCommitAdded(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment tabObj = fragmentManager.findFragmentByTag(tf.mHomeTab.uniqueId());
        if (tabObj != null) {
            fragmentManager.beginTransaction().remove(tabObj).commitAllowingStateLoss();
        }
        if (index < currentTabIndex) {
            currentTabIndex--;
        }
    }

    public TabFragment getTabAt(int index) {
        // Returns null for an out-of-range index instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabIndex(String identifier) {
        for (int i = 0; i < tabs.size(); ++i) {
            TabFragment tf = tabs.get(i);
            // Matches on getIdentifier, not on the uniqueId tag used elsewhere; returns the first
            // match or -1.
            if (TextUtils.equals(tf.getIdentifier(), identifier)) {
                return i;
            }
        }
        return -1;
    }

    public TabFragment getTabByClass(Class<TabFragment> cls) {
        for (TabFragment tab : tabs) {
            // isInstance also matches subclasses; the first such tab in display order is returned.
            if (cls.isInstance(tab)) return tab;
        }
        return null;
    }

    public void showTab(int index) {
        // Does no range check; onNewIntent checks the range before calling it.
        if (currentTabIndex != index){
            currentTabIndex = index;
            updateTab();
        }
    }

    public int getTabInndex(TabFragment tf) {
        // Position in the tabs list, or -1 when the fragment is not in it.
        return tabs.indexOf(tf);
    }

    private TabBarItemView findTabButton(RemoteConfig.HomeTab homeTab) {
        for (TabBarItemView itemView : tabButtons) {
            // Button tags are set to uniqueId in initTabs and updateTabs.
            if (TextUtils.equals((String) itemView.getTag(), homeTab.uniqueId())) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Button visuals only, with no fragment transaction and no setSelected; setCurrentTab calls it
     * before running its own transaction.
     */
    public void updateTabButton() {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == currentTabIndex) {
                TabBarItemView tabbarItem = tabButtons.get(i);
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOnDefaultSrc(), filePathOff, filePathOn, true);
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                TabBarItemView tabbarItem = tabButtons.get(i);
                String filePathOff = tabs.get(i).getTabButtonOffSrc();
                String filePathOn = tabs.get(i).getTabButtonOnSrc();
                tabbarItem.updateImage(tabs.get(i).getTabButtonOffDefaultSrc(), filePathOff, filePathOn, false);
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
            tabButtons.get(i).setTitle(tabs.get(i).getButtonTitle(this));
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
        }
    }

    public void setTabButton(RemoteConfig.HomeTab homeTab, int iconRes) {
        if (mDestoryed) return;
        TabBarItemView tabButton = findTabButton(homeTab);
        if (tabButton == null) return;
        // A non-positive iconRes restores the default images, picking the selected or normal set
        // by whether this is the current tab's button.
        if (iconRes <= 0) {
            // restore to default icon
            TabBarItemView curView = tabButtons.get(currentTabIndex);
            // Relies on tabButtons and tabs sharing indexes to read the matching fragment.
            int index = tabButtons.indexOf(tabButton);
            if (tabButton == curView) {
                tabButtons.get(index).updateImage(tabs.get(index).getTabButtonOnDefaultSrc(), tabs.get(index).getTabButtonOffSrc(), tabs.get(index).getTabButtonOnSrc(), true);
                tabButtons.get(index).setTextColor(getResources().getColor(R.color.tabbar_text_selected_color));
            } else {
                tabButtons.get(index).updateImage(tabs.get(index).getTabButtonOffDefaultSrc(), tabs.get(index).getTabButtonOffSrc(), tabs.get(index).getTabButtonOnSrc(), false);
                tabButtons.get(index).setTextColor(getResources().getColor(R.color.tabbar_text_normal_color));
            }
        } else {
            // 更新图标
            tabButton.setIcon(iconRes);
        }
    }

    public void startTabButtonRotateAnimation(RemoteConfig.HomeTab homeTab) {
        if (mDestoryed) return;
        TabBarItemView tabButton = findTabButton(homeTab);
        if (tabButton == null) return;

        // A full turn around the icon's centre, repeating without end, one turn every 425 ms at
        // constant speed; fillAfter keeps the last frame.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setDuration(425);
        animation.setInterpolator(new LinearInterpolator());

        tabButton.iconView.startAnimation(animation);
    }

    public void updateTabBadge() {
        if (mDestoryed) return;
        for (int i = 0; i < tabs.size(); i++) {
            // Indexes tabButtons by tab position, so both lists must be aligned.
            tabButtons.get(i).setBadge(tabs.get(i).getBadge());
        }
    }

    private void lazyAddTab(final TabFragment tabFragment) {
        // Posted with a 3000 ms delay, so the work for unselected tabs starts after the current
        // tab has been set up.
        mFragmentContainer.postDelayed(new AddTabFragmentRunnable(this, tabFragment), 3000);
    }
}
