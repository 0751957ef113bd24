/*
 * Base activity that puts every content view and pushed fragment inside one lazily built
 * FrameLayout with id fragment_container, and tracks the tag of the current fragment. onCreate
 * installs that container, then inflates any @ScreenLayout layout into it, then registers a
 * back-stack listener that refreshes the tag. pushToFragment hides the current fragment and adds
 * or shows the target, tagging and back-stacking it by canonical class name. onBackPressed lets
 * that fragment take the back press first. Lifecycle delegates are kept in a list that onStart,
 * onStop and onDestroy iterate.
 */
package com.xb.topnews.core.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.thtopnews.app.R;
import com.calvedor.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import screenannotation.ScreenLayout;

import lifecycledelegate.LifecycleDelegate;

@SuppressWarnings("unused")
public abstract class BaseAppCompatActivity extends BaseActivity {

    /**
     * Built on the first call to rootView() and reused afterwards, so content views and fragments
     * share one parent.
     */
    private ViewGroup mRootView;

    /**
     * Duplicates are allowed, and remove drops only the first matching entry.
     */
    private List<LifecycleDelegate> mLifeCycleDelegates = new ArrayList<>();

    /**
     * Canonical class name of the last pushed fragment, or of the visible one after a back-stack
     * change. When it is null or empty, onBackPressed looks the fragment up by container id
     * instead.
     */
    private String mCurrentFragmentTag;

    /**
     * Used when a view is added without layout params: full width, height fitting the content.
     */
    private ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void trackFragmentStackChange() {
        // Runs after every back-stack change, pops included. The first visible fragment becomes
        // current. If fragments exist but none is visible, the old tag stays; only an empty list
        // clears it.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {

            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment.isVisible()) {
                        mCurrentFragmentTag = fragment.getTag();
                        break;
                    }
                }
            } else {
                mCurrentFragmentTag = null;
            }
        });
    }

    private void tryToBindViewByUsingAnnotation() {
        final ScreenLayout layoutAnnotation = getClass().getAnnotation(ScreenLayout.class);
        if (layoutAnnotation != null) {
            int layoutId = layoutAnnotation.value();
            if (layoutId > 0) {
                // Goes through the setContentView(int) override, so the layout ends up inside the
                // fragment container.
                setContentView(layoutId);
            }
        }
    }

    public void addLifeCycleDelegate(LifecycleDelegate delegate) {
        mLifeCycleDelegates.add(delegate);

    }

    /**
     * Normally R.id.fragment_container. A subclass whose rootView() returns null gets -1, and
     * onBackPressed then skips the fragment lookup because it needs an id above 0.
     */
    @IdRes
    public int fragmentContainerId() {

        final View rootView = rootView();
        if (rootView != null) {
            return rootView.getId();
        }

        return -1;
    }

    @Override
    public void onBackPressed() {
        // Stays true unless a fragment intercepts; in that case only the fragment's onBackPressed
        // runs and the default back handling is skipped.
        boolean propagate = true;

        final int fragmentContainerId = fragmentContainerId();
        if (fragmentContainerId > 0) {
            // Prefers the tracked tag; without one, it uses whatever fragment currently sits in
            // the container.
            final Fragment fragment = !TextUtils.isEmpty(mCurrentFragmentTag)
                    ? getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)
                    : getSupportFragmentManager().findFragmentById(fragmentContainerId);
            if (fragment instanceof BaseAppCompatFragment) {
                final BaseAppCompatFragment baseAppCompatFragment = (BaseAppCompatFragment) fragment;
                if (baseAppCompatFragment.shouldInterceptBackPressed()) {
                    propagate = false;
                    baseAppCompatFragment.onBackPressed(this);
                }
            }
        }

        if (propagate) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the root container before the annotated layout is inflated, so that layout is
        // added into it.
        if (rootView() != null) {
            setContentViewSuper(rootView(), rootView().getLayoutParams());
        }

        tryToBindViewByUsingAnnotation();

        trackFragmentStackChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    /**
     * Pops entries above the most recent back-stack entry named by the class's canonical name and
     * keeps that entry (flags 0). Returns false if no entry was popped. Only pushes made with
     * addToBackStack true create such an entry.
     */
    public boolean popToFragment(@NonNull Class<? extends BaseAppCompatFragment> fragmentCls) {
        if (fragmentCls == null) {
            throw new NullPointerException("fragmentCls is marked @NonNull but is null");
        }

        return getSupportFragmentManager().popBackStackImmediate(fragmentCls.getCanonicalName(), 0);
    }

    /**
     * Pops the top entry at once. An IllegalStateException, such as one thrown after state has
     * been saved, is printed and reported as false.
     */
    public boolean popToLastFragment() {
        try {
            return getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void pushToFragment(@NonNull Class<? extends BaseAppCompatFragment> fragmentCls, screenannotation.FragmentReuseMode current, boolean addToBackStack, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, Pair<String, Object>... parameters) {

        if (fragmentCls == null) {
            throw new NullPointerException("fragmentCls is marked @NonNull but is null");
        }

        // Pushing the class that is already current does nothing. For example, pushing the current
        // fragment again with new parameters does not deliver them.
        if (fragmentCls.getCanonicalName().equals(mCurrentFragmentTag)) {
            return;
        }

        try {

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Must come before the hide, add and show operations so that the animations apply to
            // them.
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            if (!TextUtils.isEmpty(mCurrentFragmentTag)) {
                // The fragment under the current tag must be a BaseAppCompatFragment. It is
                // hidden, not removed, so its view and state are kept.
                final BaseAppCompatFragment currentFragment = (BaseAppCompatFragment) fragmentManager.findFragmentByTag(mCurrentFragmentTag);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
            }

            BaseAppCompatFragment fragment;
            boolean isNewFragment = false;

            fragment = (BaseAppCompatFragment) fragmentManager.findFragmentByTag(fragmentCls.getCanonicalName());
            // A new instance is created when none carries this tag, when the existing one reports
            // isDestroyed, or when the mode is NEW. With any other mode, a live earlier instance
            // gets the parameters and is shown again.
            if (fragment == null || fragment.isDestroyed() || current == screenannotation.FragmentReuseMode.NEW) {
                isNewFragment = true;
                fragment = (BaseAppCompatFragment) Fragment.instantiate(this, fragmentCls.getCanonicalName());
            }

            if (fragment == null) {
                throw new IllegalStateException(fragmentCls.getCanonicalName() + "instantiate fail.");
            }

            // The back-stack entry is named by the canonical class name so that popToFragment can
            // find it later.
            fragment.setAddedToBackStack(addToBackStack);

            // Parameters go into the fragment's map before the commit. A repeated key keeps its
            // last value.
            for (Pair<String, Object> parameter : parameters) {
                fragment.putParameter(parameter.first
                        , parameter.second);
            }

            if (addToBackStack) {
                transaction.addToBackStack(fragmentCls.getCanonicalName());
            }

            if (isNewFragment) {
                transaction.add(fragmentContainerId(), fragment, fragmentCls.getCanonicalName());
            } else {
                transaction.show(fragment);
            }

            // Allows the push even after state is saved. The commit is asynchronous, so the tag is
            // updated before the fragment is actually added.
            transaction.commitAllowingStateLoss();
            mCurrentFragmentTag = fragmentCls.getCanonicalName();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public void removeLifeCycleDelegate(LifecycleDelegate delegate) {
        mLifeCycleDelegates.remove(delegate);
    }

    /**
     * Lazily builds a full-size FrameLayout with id R.id.fragment_container; new fragments are
     * added into it.
     */
    public ViewGroup rootView() {
        if (mRootView == null) {
            final FrameLayout container = new FrameLayout(this);
            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT));
            container.setId(R.id.fragment_container);
            mRootView = container;
        }
        return mRootView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("view is marked @NonNull but is null");
        }

        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(int layoutId) {
        // rootView() is passed only to supply layout params (attach false), so the layout's own
        // width and height attributes survive the add below.
        final View view = getLayoutInflater().inflate(layoutId, rootView(), false);
        setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {

        final ViewGroup rootView = rootView();
        if (rootView != null) {

            // Each call adds another child rather than replacing the content, so two
            // setContentView calls stack both views in the container.
            rootView.addView(view, layoutParams != null ? layoutParams : generateDefaultLayoutParams());

            final ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
            // rootView() already gives the container full-size params, so this matters only for a
            // subclass whose container has none.
            if (rootLayoutParams == null) {
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));
            }

            setContentViewSuper(rootView, rootView.getLayoutParams());

        } else {
            // Reached only when a subclass's rootView() returns null; the view then becomes the
            // content directly.
            setContentViewSuper(view, layoutParams != null ? layoutParams : generateDefaultLayoutParams());

        }
    }

    public void pushToFragment(@NonNull Class<? extends BaseAppCompatFragment> fragmentCls, screenannotation.FragmentReuseMode current, boolean addToBackStack, Pair<String, Object>... parameters) {
        if (fragmentCls == null) {
            throw new NullPointerException("fragmentCls is marked @NonNull but is null");
        }

        // Supplies the four slide animation resources in enter, exit, popEnter, popExit order.
        pushToFragment(fragmentCls, current, addToBackStack, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out, parameters);
    }


    public void pushToFragment(@NonNull Class<? extends BaseAppCompatFragment> fragmentCls, boolean addToBackStack, Pair<String, Object>... parameters) {

        if (fragmentCls == null) {
            throw new NullPointerException("fragmentCls is marked @NonNull but is null");
        }

        // The reuse mode comes from @FragmentReuse on this activity's class, not the fragment's.
        // Without that annotation, every push creates a new instance (NEW).
        screenannotation.FragmentReuse pageAnnotation = getClass().getAnnotation(screenannotation.FragmentReuse.class);
        pushToFragment(fragmentCls, pageAnnotation != null ? pageAnnotation.value() : screenannotation.FragmentReuseMode.NEW, addToBackStack, parameters);
    }

    public void pushToFragment(@NonNull Class<? extends BaseAppCompatFragment> fragmentCls, Pair<String, Object>... parameters) {

        if (fragmentCls == null) {
            throw new NullPointerException("fragmentCls is marked @NonNull but is null");
        }

        // Defaults addToBackStack to true, so popToLastFragment or the back key can undo the push.
        pushToFragment(fragmentCls, true, parameters);
    }
}
