/*
 * Base fragment that builds its view from a subclass's onBindView or from a @ScreenLayout
 * annotation. It binds views through ButterKnife when @AutoBindViews is true and releases that
 * binding in onDestroyView. It holds a parameter map and a back-stack flag that
 * BaseAppCompatActivity.pushToFragment fills before committing. Its push and pop methods forward
 * to that activity when the host is one and do nothing otherwise, and shouldInterceptBackPressed
 * with onBackPressed(BaseAppCompatActivity) is the hook the activity consults on back press.
 */
package com.xb.topnews.core.app;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvedor.views.BaseFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import screenannotation.ScreenLayout;

@SuppressWarnings("unused")
public abstract class BaseAppCompatFragment extends BaseFragment {

    private Unbinder mUnBinder;

    private List<lifecycledelegate.LifecycleDelegate> mLifeCycleDelegates = new ArrayList<>();

    private boolean isAddedToBackStack;

    /**
     * Not written to any Bundle, so the values survive view recreation but not a fresh instance
     * created by the system.
     */
    private Map<String, Object> mParams = new HashMap<>();

    private void tryToBindByButterKnife(View view) {
        final screenannotation.AutoBindViews bindAnnotation = getClass().getAnnotation(screenannotation.AutoBindViews.class);
        // A null Constructor from ButterKnife.Ϳ leads to Unbinder.Ϳ being stored instead.
        if (bindAnnotation != null && bindAnnotation.value()) {
            LinkedHashMap bindings = ButterKnife.Ϳ;
            Constructor constructor = ButterKnife.Ϳ(getClass());
            Unbinder unbinder;
            if (constructor == null) {
                unbinder = Unbinder.Ϳ;
            } else {
                try {
                    // The constructor receives (this, view), so it must accept the fragment and
                    // its root view in that order.
                    unbinder = (Unbinder) constructor.newInstance(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to invoke " + constructor, e);
                } catch (java.lang.InstantiationException e) {
                    throw new RuntimeException("Unable to invoke " + constructor, e);
                } catch (InvocationTargetException e) {
                    // A RuntimeException or Error thrown by the constructor is rethrown as is; any
                    // checked cause is wrapped with a message.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException("Unable to create binding instance.", cause);
                }
            }
            mUnBinder = unbinder;
        }
    }

    public void addLifeCycleDelegate(lifecycledelegate.LifecycleDelegate delegate) {
        mLifeCycleDelegates.add(delegate);
    }

    /**
     * Returns null before the view exists and after it is destroyed. The cast to T is unchecked,
     * so a wrong type fails at the caller.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (getView() == null) {
            return null;
        }

        return getView().findViewById(id);
    }

    /**
     * Generic casts are erased, so a value of the wrong type is not caught here and fails where
     * the caller assigns it. A missing key returns null.
     */
    public <T> T getParameter(String key) {
        try {
            return (T) mParams.get(key);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isAddedToBackStack() {
        return isAddedToBackStack;
    }

    /**
     * pushToFragment treats a fragment that returns true here as unusable and creates a new
     * instance.
     */
    public boolean isDestroyed() {
        return isDetached() || isRemoving()
                || getView() == null
                || getActivity() == null;
    }

    @Nullable
    public View onBindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    // this will call before:
    // onViewCreated(View view, @Nullable Bundle savedInstanceState)
    // onViewStateRestored(@Nullable Bundle savedInstanceState)
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = onBindView(inflater, container, savedInstanceState);
        if (view != null) {
            tryToBindByButterKnife(view);
        } else {
            final ScreenLayout layoutAnnotation = getClass().getAnnotation(ScreenLayout.class);
            if (layoutAnnotation != null) {
                // When attachToRoot is true, inflate returns the container rather than the layout,
                // and that container is what gets bound and returned.
                final View v = inflater.inflate(layoutAnnotation.value(), container, layoutAnnotation.attachToRoot());
                tryToBindByButterKnife(v);
                return v;
            }

            // With neither onBindView nor the annotation, getView() stays null and isDestroyed()
            // reports true.
            return null;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (lifecycledelegate.LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls mUnBinder.Ϳ() once and drops the reference, so a repeat onDestroyView skips the
        // call and the next onCreateView binds anew.
        if (mUnBinder != null) {
            mUnBinder.Ϳ();
            mUnBinder = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (lifecycledelegate.LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (lifecycledelegate.LifecycleDelegate delegate : mLifeCycleDelegates) {
            // delegates are only null-checked here
            delegate.getClass();
        }
    }

    /**
     * Does nothing unless hosted by a BaseAppCompatActivity, and discards the pop result.
     */
    public void pop() {

        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).popToLastFragment();
        }
    }

    public void popToFragment(Class<? extends BaseAppCompatFragment> cls) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).popToFragment(cls);
        }
    }

    /**
     * Forwards every animation and mode argument. The activity ignores the call when fragmentCls
     * is already current.
     */
    public void push(Class<? extends BaseAppCompatFragment> fragmentCls, screenannotation.FragmentReuseMode current, boolean addToBackStack, int enter, int exit, int popEnter, int popExit, Pair<String, Object>... parameters) {

        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).pushToFragment(fragmentCls, current, addToBackStack, enter, exit, popEnter, popExit, parameters);
        }
    }

    public void putParameter(String key, Object value) {
        mParams.put(key, value);
    }

    public void removeLifeCycleDelegate(lifecycledelegate.LifecycleDelegate delegate) {
        mLifeCycleDelegates.remove(delegate);
    }

    /**
     * Called by the activity on back press when {@link #shouldInterceptBackPressed()} returns true.
     *
     * @param activity
     */
    public void onBackPressed(BaseAppCompatActivity activity) {

    }

    /**
     * Returning true makes the activity call onBackPressed(activity) instead of its default
     * handling. Only the fragment under the current tag, or the one in the container, is asked.
     */
    public boolean shouldInterceptBackPressed() {
        return false;
    }

    /**
     * The activity sets this on every push, including when an existing instance is shown again.
     */
    public void setAddedToBackStack(boolean addedToBackStack) {
        isAddedToBackStack = addedToBackStack;
    }

    public void push(Class<? extends BaseAppCompatFragment> fragmentCls, screenannotation.FragmentReuseMode current, boolean addToBackStack, Pair<String, Object>... parameters) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).pushToFragment(fragmentCls, current, addToBackStack, parameters);
        }
    }

    public void push(Class<? extends BaseAppCompatFragment> fragmentCls, boolean addToBackStack, Pair<String, Object>... parameters) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).pushToFragment(fragmentCls, addToBackStack, parameters);
        }
    }

    public void push(Class<? extends BaseAppCompatFragment> fragmentCls, Pair<String, Object>... parameters) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).pushToFragment(fragmentCls, parameters);
        }
    }
}
