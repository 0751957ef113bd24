/*
 * Runs one short job per instance, chosen by the integer given to the constructor: killing the
 * process, updating impression stats, purging executors, flushing or uploading stats files,
 * rescheduling a view walker, or running a full ad-visibility pass. The two visibility passes
 * (types 2 and 9) share one shape. Each reads a session registry and classifies each session's ad
 * view as shown or hidden by walking its ancestor chain. It then publishes one state per hidden
 * session and one combined state for all shown sessions through the walker's task queue, and
 * clears the walker's shared cache for the next pass. Type 9 also tracks picture-in-picture and
 * window-focus state and then refreshes the device-lock monitor.
 */
package com.calvedor.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import adregistry.AdRegistry;
import adregistry.TrackedObstruction;
import app.ads.AdHelper;
import ui.ToastUtils;
import adsession.AdSession;
import builder.StateBuilder;
import app.callback2.MultiCallback;
import client.UploadClient;
import imageload.ImpressionStatsQueue;
import jsonstate.StateJson;
import jsonutil.JsonStates;
import app.media.Dispatcher;
import processing.ProcessorPair;
import processor.ViewStateProcessor;
import publish.EmptyPublishTask;
import publish.PublishTask;
import publish.StatePublishTask;
import sessionregistry.DeviceLockMonitor;
import sessionregistry.ObstructionView;
import sessionregistry.SessionRegistry;
import sessions.TrackedSession;
import stats.StatsDispatcher;
import app.storage.MemoryBackupStore;
import tasks.BaseStateTask;
import tasks.EmptyStateTask;
import tasks.PublishStateTask;
import threads.ExecutorRegistry;
import unnamed.LoginSendCodeCallback;
import upload.UploadStore;
import imageloader.PhoneValidator;
import viewcache.VisibilityCache;
import viewtree.ObstructionEntry;
import viewtree.ViewTreeCache;
import viewtree.ViewTreeWalker;
import viewtree.WalkMode;
import visibility.VisibilityEntry;
import visibility.VisibilityMode;
import visibility.VisibilityWalker;
import worker.JavascriptRunnable;

/**
 * Runs one of several background tasks, selected by {@link #type}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch run() takes: 0 kills the process, 1 updates impression stats, 2 and 9 run
     * a visibility pass, 3 reschedules ViewTreeWalker, 4 purges executors, 6 flushes stats
     * storage, 7 uploads stored files, 5 and 8 do nothing, and any other value reschedules
     * VisibilityWalker.
     */
    public final int type;

    /**
     * The type is fixed for the instance's lifetime and drives both run() and toString().
     */
    public TaskRunnable(int type) {
        this.type = type;
    }

    private void emptyStepA() {
    }

    private void emptyStepB() {
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0 kills the current process by its own pid.
            case 0:
                {
                    String tag = NewsApplication.TAG;
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
            case 1:
                // Type 1 updates the shared impression stats queue, passing true.
                ImpressionStatsQueue.getInstance().update(true);
                return;
            case 2:
                {
                    // Type 2 runs one ad-visibility pass over AdRegistry sessions. startTime is
                    // stamped first so the elapsed time measured after cleanup covers the whole
                    // pass. Every collection read below belongs to the walker's shared cache,
                    // which the end of this case empties again.
                    ViewTreeWalker walker = ViewTreeWalker.instance;
                    walker.startTime = System.nanoTime();
                    ViewTreeCache cache = walker.cache;
                    AdRegistry registry = AdRegistry.instance;
                    HashMap obstructions = cache.obstructions;
                    HashMap adViews = cache.adViews;
                    HashSet visitedViews = cache.visitedViews;
                    HashMap hiddenAdViews = cache.hiddenAdViews;
                    HashMap reasons = cache.notVisibleReasons;
                    HashSet visibleSessionIds = cache.visibleSessionIds;
                    HashSet hiddenSessionIds = cache.hiddenSessionIds;
                    // With no registry, every set stays empty and the pass goes straight to
                    // publishing an empty state.
                    if (registry != null) {
                        for (Iterator iterator = Collections.unmodifiableCollection(registry.sessions).iterator(); iterator.hasNext();) {
                            AdSession session = (AdSession) iterator.next();
                            View view = (View) session.adViewRef.get();
                            // Sessions that are not tracking are skipped entirely and appear in
                            // neither the hidden nor the shown result.
                            if (session.isTracking()) {
                                String sessionId = session.id;
                                if (view != null) {
                                    String reason;
                                    // A view whose window lacks focus is hidden without walking
                                    // its ancestors.
                                    if (view.hasWindowFocus()) {
                                        HashSet ancestors = new HashSet<>();
                                        View current = view;
                                        // Walks from the ad view up through each View parent. The
                                        // first view for which getHiddenReason returns a reason
                                        // stops the walk, and that reason applies to the whole
                                        // session. Only when the chain ends with no reason are the
                                        // collected views added to visitedViews, so a hidden chain
                                        // marks nothing as visited.
                                        while (true) {
                                            if (current == null) {
                                                visitedViews.addAll(ancestors);
                                                reason = null;
                                                break;
                                            }
                                            reason = PhoneValidator.getHiddenReason(current);
                                            if (reason != null) {
                                                break;
                                            }
                                            ancestors.add(current);
                                            ViewParent parent = current.getParent();
                                            if (parent instanceof View) {
                                                current = (View) parent;
                                                continue;
                                            }
                                            // A parent that is not a View, or no parent at all,
                                            // ends the chain.
                                            current = null;
                                        }
                                    } else {
                                        reason = "noWindowFocus";
                                    }
                                    // For a shown session, its view maps to its id. Each live
                                    // obstruction view gets one entry whose id set grows when
                                    // several sessions register the same obstruction view.
                                    // Obstructions whose weak reference has been cleared are
                                    // skipped.
                                    if (reason == null) {
                                        visibleSessionIds.add(sessionId);
                                        adViews.put(view, sessionId);
                                        for (TrackedObstruction obstruction : (ArrayList<TrackedObstruction>) session.obstructions) {
                                            View obstructionView = (View) obstruction.viewRef.get();
                                            if (obstructionView == null) {
                                                continue;
                                            }
                                            ObstructionEntry entry = (ObstructionEntry) obstructions.get(obstructionView);
                                            if (entry != null) {
                                                entry.sessionIds.add(sessionId);
                                                continue;
                                            }
                                            obstructions.put(obstructionView, new ObstructionEntry(obstruction, sessionId));
                                        }
                                    } else {
                                        // A hidden session keeps its view and reason by id for the
                                        // per-session publication below.
                                        hiddenSessionIds.add(sessionId);
                                        hiddenAdViews.put(sessionId, view);
                                        reasons.put(sessionId, reason);
                                    }
                                } else {
                                    // A cleared ad-view reference counts as hidden with reason
                                    // noAdView. No view is stored, so the later hiddenAdViews
                                    // lookup yields null for this id.
                                    hiddenSessionIds.add(sessionId);
                                    reasons.put(sessionId, "noAdView");
                                }
                            }
                        }
                    }
                    // One timestamp is shared by every task published in this pass.
                    long nanoTime = System.nanoTime();
                    ProcessorPair processors = walker.processors;
                    MultiCallback rootProcessor = (MultiCallback) processors.builder;
                    int size = hiddenSessionIds.size();
                    AdHelper publisher = walker.publisher;
                    // Each hidden session gets its own state document with one child: the
                    // processor's view state for its ad view, tagged with adSessionId and
                    // notVisibleReason. A JSONException on either tag is caught, so the child is
                    // still added and the state still published.
                    if (size > 0) {
                        for (String sessionId : (HashSet<String>) hiddenSessionIds) {
                            JSONObject state = JsonStates.create(0, 0, 0, 0);
                            View view = (View) hiddenAdViews.get(sessionId);
                            String reason = (String) reasons.get(sessionId);
                            if (reason != null) {
                                JSONObject viewState = ((ToastUtils) processors.processor).getViewState(view);
                                try {
                                    viewState.put("adSessionId", sessionId);
                                } catch (JSONException e) {}
                                try {
                                    viewState.put("notVisibleReason", reason);
                                } catch (JSONException e) {}
                                JsonStates.addChild(state, viewState);
                            }
                            JsonStates.finish(state);
                            // The task carries a single-id set and 0 as its last argument, whereas
                            // the combined shown-session task below passes 1.
                            HashSet ids = new HashSet<>();
                            ids.add(sessionId);
                            BaseStateTask task = new PublishStateTask(publisher, ids, state, nanoTime, 0);
                            // The task is given its queue and appended to the pending deque.
                            // startNext is called only when no task is current; otherwise the new
                            // task waits behind earlier ones.
                            LoginSendCodeCallback queue = (LoginSendCodeCallback) publisher.taskQueue;
                            task.queue = queue;
                            ((ArrayDeque) queue.pendingTasks).add(task);
                            if ((BaseStateTask) queue.currentTask == null) {
                                queue.startNext();
                            }
                        }
                    }
                    HashSet publishedIds;
                    // All shown sessions share one combined state built by walking the root views
                    // of their windows.
                    if (visibleSessionIds.size() > 0) {
                        JSONObject state = JsonStates.create(0, 0, 0, 0);
                        WalkMode mode = WalkMode.PARENT_VIEW;
                        // Root views of the shown ad views, ordered by elevation.
                        ArrayList roots = new ArrayList<>();
                        // The registry is read again here. This loop checks every session,
                        // tracking or not, whose view is attached and shown.
                        AdRegistry currentRegistry = AdRegistry.instance;
                        if (currentRegistry != null) {
                            Collection sessions = Collections.unmodifiableCollection(currentRegistry.sessions);
                            int capacity = sessions.size() * 2 + 3;
                            // IdentityHashMap dedupes roots by reference, so several ad views in
                            // one window add that root only once. The capacity is twice the
                            // session count plus three.
                            IdentityHashMap seenRoots = new IdentityHashMap<>(capacity);
                            for (AdSession session : (Collection<AdSession>) sessions) {
                                View view = (View) session.adViewRef.get();
                                if (view != null && view.isAttachedToWindow() && view.isShown()) {
                                    View current = view;
                                    // Climbs to the top of the ancestor chain. Any ancestor with
                                    // alpha exactly 0 abandons this view without adding its root.
                                    while (true) {
                                        if (current == null) {
                                            View rootView = view.getRootView();
                                            if (rootView != null && !seenRoots.containsKey(rootView)) {
                                                seenRoots.put(rootView, rootView);
                                                float z = rootView.getZ();
                                                int index;
                                                // Scans back from the end past roots with greater Z,
                                                // which keeps roots in ascending Z with a new root
                                                // placed after any of equal Z. Example: Z values [0,
                                                // 2, 5] and a new root at 2 give index 2 and [0, 2,
                                                // 2, 5].
                                                for (index = roots.size(); index > 0
                                                        && ((View) roots.get(index - 1)).getZ() > z; index--) {}
                                                roots.add(index, rootView);
                                            }
                                            break;
                                        }
                                        if (current.getAlpha() == 0.0F) {
                                            break;
                                        }
                                        ViewParent parent = current.getParent();
                                        if (parent instanceof View) {
                                            current = (View) parent;
                                        } else {
                                            current = null;
                                        }
                                    }
                                }
                            }
                        }
                        // Roots are walked lowest Z first, each adding its subtree to the same
                        // state.
                        for (View root : (ArrayList<View>) roots) {
                            walker.walkView(root, (ToastUtils) rootProcessor.processor, state);
                        }
                        JsonStates.finish(state);
                        publishedIds = visibleSessionIds;
                        BaseStateTask task = new PublishStateTask(publisher, publishedIds, state, nanoTime, 1);
                        LoginSendCodeCallback queue = (LoginSendCodeCallback) publisher.taskQueue;
                        task.queue = queue;
                        ((ArrayDeque) queue.pendingTasks).add(task);
                        if ((BaseStateTask) queue.currentTask == null) {
                            queue.startNext();
                        }
                    } else {
                        publishedIds = visibleSessionIds;
                        // With no shown session an empty-state task is queued instead, so the
                        // queue still receives a task from this branch.
                        BaseStateTask task = new EmptyStateTask(publisher);
                        LoginSendCodeCallback queue = (LoginSendCodeCallback) publisher.taskQueue;
                        task.queue = queue;
                        ((ArrayDeque) queue.pendingTasks).add(task);
                        if ((BaseStateTask) queue.currentTask == null) {
                            queue.startNext();
                        }
                    }
                    // Resets the shared cache for the next pass. publishedIds is the
                    // visibleSessionIds set itself, so clearing it empties that set, and
                    // isPrepared is reset to false.
                    adViews.clear();
                    obstructions.clear();
                    hiddenAdViews.clear();
                    visitedViews.clear();
                    publishedIds.clear();
                    hiddenSessionIds.clear();
                    reasons.clear();
                    cache.isPrepared = false;
                    // Elapsed nanoseconds run from startTime, stamped at the start of this case,
                    // to after cleanup.
                    long elapsed = System.nanoTime() - walker.startTime;
                    ArrayList listeners = walker.timeListeners;
                    if (listeners.size() > 0) {
                        Iterator iterator = listeners.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                TimeUnit.NANOSECONDS.toMillis(elapsed);
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Type 3 posts the ViewTreeWalker walk at once and its scheduling runnable 200
                    // ms later on the same handler. With no handler nothing is posted.
                    Handler handler = ViewTreeWalker.handler;
                    if (handler != null) {
                        handler.post(ViewTreeWalker.walkRunnable);
                        ViewTreeWalker.handler.postDelayed(ViewTreeWalker.scheduleRunnable, 200L);
                    }
                    return;
                }
            case 4:
                try {
                    // Iterates over a copy of the executor keys, so removing shut-down executors
                    // inside the loop does not disturb the iteration. Executors still running are
                    // purged of cancelled tasks.
                    for (ScheduledThreadPoolExecutor executor : new ArrayList<ScheduledThreadPoolExecutor>(((AbstractMap) ExecutorRegistry.executors).keySet())) {
                        if (executor.isShutdown()) {
                            ExecutorRegistry.executors.remove(executor);
                            continue;
                        }
                        executor.purge();
                    }
                } catch (Throwable e) {
                    // Any throwable from the loop is passed to ReactiveHooks instead of escaping
                    // run().
                    com.facebook.imagepipeline.nativecode.ReactiveHooks.ֈ(e);
                }
                return;
            // Type 5 does nothing.
            case 5:
                return;
            // Type 6 flushes the in-memory backup buffer first, then refreshes the upload store.
            case 6:
                ((MemoryBackupStore) StatsDispatcher.instance.backupStore).flushBuffer();
                ((UploadStore) StatsDispatcher.instance.uploadStore).refresh();
                return;
            case 7:
                {
                    // Type 7 lists stored upload files and hands each to the stats executor as its
                    // own job. A null path, a missing directory or a null listing all give an
                    // empty list, so nothing is submitted.
                    String directoryPath = ((UploadStore) StatsDispatcher.instance.uploadStore).directoryPath;
                    ArrayList fileNames;
                    if (directoryPath == null) {
                        fileNames = new ArrayList<>();
                    } else {
                        File directory = new File(directoryPath);
                        fileNames = new ArrayList<>();
                        if (directory.exists()) {
                            File[] files = directory.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    // Only names starting with upload and not ending in .tmp
                                    // qualify: upload_1 is sent, but upload_2.tmp and log are not.
                                    if (file.getName().startsWith("upload") && !file.getName().endsWith(".tmp")) {
                                        fileNames.add(file.getName());
                                    }
                                }
                            }
                        }
                    }
                    for (String fileName : (ArrayList<String>) fileNames) {
                        // The dispatcher is re-read for each file. Each file becomes one
                        // JavascriptRunnable built from the dispatcher's client and upload store.
                        StatsDispatcher dispatcher = StatsDispatcher.instance;
                        ((ExecutorService) dispatcher.executor).execute(new JavascriptRunnable((UploadClient) dispatcher.client, (UploadStore) dispatcher.uploadStore, fileName));
                    }
                    return;
                }
            // Type 8 leaves the switch without doing any work; toString reports it as
            // EmptyRunnable.
            case 8:
                break;
            case 9:
                {
                    // Type 9 runs the same visibility pass against SessionRegistry and
                    // VisibilityWalker, adding picture-in-picture and focus tracking and ending
                    // with a device-lock check. pendingStates is cleared before anything else.
                    VisibilityWalker walker = VisibilityWalker.instance;
                    walker.pendingStates.clear();
                    for (Iterator iterator = Collections.unmodifiableCollection(SessionRegistry.instance.sessions).iterator(); iterator.hasNext();) {
                        TrackedSession session = (TrackedSession) iterator.next();
                    }
                    walker.startTime = System.nanoTime();
                    VisibilityCache cache = walker.cache;
                    SessionRegistry registry = SessionRegistry.instance;
                    HashMap obstructions = (HashMap) cache.obstructions;
                    HashMap adViews = (HashMap) cache.adViews;
                    HashSet visitedViews = (HashSet) cache.visitedViews;
                    HashSet pictureInPictureIds = (HashSet) cache.pictureInPictureIds;
                    HashMap hiddenAdViews = (HashMap) cache.hiddenAdViews;
                    HashMap reasons = (HashMap) cache.notVisibleReasons;
                    HashSet visibleSessionIds = (HashSet) cache.visibleSessionIds;
                    HashSet hiddenSessionIds = (HashSet) cache.hiddenSessionIds;
                    if (registry != null) {
                        for (Iterator iterator = Collections.unmodifiableCollection(registry.sessions).iterator(); iterator.hasNext();) {
                            TrackedSession session = (TrackedSession) iterator.next();
                            View view = (View) session.adViewRef.get();
                            // Only sessions that have started and not finished are classified; the
                            // others are in neither result.
                            if (session.started && !session.finished) {
                                String sessionId = session.id;
                                if (view != null) {
                                    boolean inPictureInPictureMode = false;
                                    // Picture-in-picture is checked only on API 24 and above,
                                    // where Activity.isInPictureInPictureMode exists. Below that
                                    // the flag stays false.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        // Looks for the hosting activity behind the view's context.
                                        Context context = view.getContext();
                                        // Unwraps ContextWrapper layers until an Activity appears.
                                        // A chain that ends without one leaves the flag false.
                                        while (context instanceof ContextWrapper) {
                                            if (context instanceof Activity) {
                                                inPictureInPictureMode = ((Activity) context).isInPictureInPictureMode();
                                                break;
                                            }
                                            context = ((ContextWrapper) context).getBaseContext();
                                        }
                                    }
                                    // Picture-in-picture ids are collected whether or not the view
                                    // ends up shown.
                                    if (inPictureInPictureMode) {
                                        pictureInPictureIds.add(sessionId);
                                    }
                                    String reason;
                                    // A detached view is hidden with reason notAttached before any
                                    // focus check.
                                    if (!view.isAttachedToWindow()) {
                                        reason = "notAttached";
                                    } else {
                                        boolean hasWindowFocus = view.hasWindowFocus();
                                        // focusStates keeps a per-view focus-lost flag while the
                                        // view lacks focus. Gaining focus drops the entry and
                                        // reads false, a first loss stores and reads false, and
                                        // later losses reuse the stored flag. WeakHashMap keys let
                                        // discarded views drop out of the map.
                                        WeakHashMap focusStates = (WeakHashMap) cache.focusStates;
                                        Boolean focusLost;
                                        if (hasWindowFocus) {
                                            focusStates.remove(view);
                                            focusLost = Boolean.FALSE;
                                        } else if (focusStates.containsKey(view)) {
                                            focusLost = (Boolean) focusStates.get(view);
                                        } else {
                                            focusLost = Boolean.FALSE;
                                            focusStates.put(view, focusLost);
                                        }
                                        // A view counted as having lost focus is still walked
                                        // while its activity is in picture-in-picture; otherwise
                                        // it gets reason noWindowFocus.
                                        if (!focusLost || inPictureInPictureMode) {
                                            HashSet ancestors = new HashSet<>();
                                            View current = view;
                                            reason = null;
                                            // Uses the same ancestor walk as type 2, but with
                                            // getInvisibleReason; the walked views join
                                            // visitedViews only when the whole chain passes.
                                            while (current != null) {
                                                reason = PhoneValidator.getInvisibleReason(current);
                                                if (reason != null) {
                                                    break;
                                                }
                                                ancestors.add(current);
                                                ViewParent parent = current.getParent();
                                                if (parent instanceof View) {
                                                    current = (View) parent;
                                                } else {
                                                    current = null;
                                                }
                                            }
                                            if (reason == null) {
                                                visitedViews.addAll(ancestors);
                                            }
                                        } else {
                                            reason = "noWindowFocus";
                                        }
                                    }
                                    if (reason == null) {
                                        visibleSessionIds.add(sessionId);
                                        adViews.put(view, sessionId);
                                        for (ObstructionView obstruction : (ArrayList<ObstructionView>) session.obstructionRegistry.obstructions) {
                                            View obstructionView = (View) obstruction.viewRef.get();
                                            if (obstructionView == null) {
                                                continue;
                                            }
                                            VisibilityEntry entry = (VisibilityEntry) obstructions.get(obstructionView);
                                            if (entry != null) {
                                                entry.sessionIds.add(sessionId);
                                                continue;
                                            }
                                            obstructions.put(obstructionView, new VisibilityEntry(obstruction, sessionId));
                                        }
                                    } else if (reason != "noWindowFocus") {
                                        // Only reasons other than the noWindowFocus literal
                                        // assigned above reach the hidden sets, so such a session
                                        // is left out of both the hidden and the shown
                                        // publications for this pass.
                                        hiddenSessionIds.add(sessionId);
                                        hiddenAdViews.put(sessionId, view);
                                        reasons.put(sessionId, reason);
                                    }
                                } else {
                                    // As in type 2, a cleared ad-view reference is hidden as
                                    // noAdView with no view stored.
                                    hiddenSessionIds.add(sessionId);
                                    reasons.put(sessionId, "noAdView");
                                }
                            }
                        }
                    }
                    long nanoTime = System.nanoTime();
                    ProcessorPair processors = walker.processors;
                    StateBuilder builder = (StateBuilder) processors.builder;
                    int size = hiddenSessionIds.size();
                    Dispatcher dispatcher = walker.dispatcher;
                    // The hidden-session publication mirrors type 2 but builds each state through
                    // StateBuilder and StateJson and queues a StatePublishTask on the dispatcher's
                    // queue.
                    if (size > 0) {
                        for (String sessionId : (HashSet<String>) hiddenSessionIds) {
                            JSONObject state = builder.buildState(null);
                            View view = (View) hiddenAdViews.get(sessionId);
                            String reason = (String) reasons.get(sessionId);
                            if (reason != null) {
                                JSONObject viewState = ((ViewStateProcessor) processors.processor).getViewState(view);
                                try {
                                    viewState.put("adSessionId", sessionId);
                                } catch (JSONException e) {}
                                try {
                                    viewState.put("notVisibleReason", reason);
                                } catch (JSONException e) {}
                                StateJson.addChild(state, viewState);
                            }
                            StateJson.finish(state);
                            HashSet ids = new HashSet<>();
                            ids.add(sessionId);
                            PublishTask task = new StatePublishTask(dispatcher, ids, state, nanoTime, 0);
                            LoginSendCodeCallback queue = (LoginSendCodeCallback) dispatcher.taskQueue;
                            task.queue = queue;
                            ((ArrayDeque) queue.pendingTasks).add(task);
                            if ((PublishTask) queue.currentTask == null) {
                                queue.startNext();
                            }
                        }
                    }
                    HashSet publishedIds;
                    if (visibleSessionIds.size() > 0) {
                        JSONObject state = builder.buildState(null);
                        VisibilityMode mode = VisibilityMode.PARENT_VIEW;
                        // Root views of the shown ad views, ordered by elevation.
                        ArrayList roots = new ArrayList<>();
                        SessionRegistry currentRegistry = SessionRegistry.instance;
                        if (currentRegistry != null) {
                            Collection sessions = Collections.unmodifiableCollection(currentRegistry.sessions);
                            int capacity = sessions.size() * 2 + 3;
                            IdentityHashMap seenRoots = new IdentityHashMap<>(capacity);
                            // The label lets an ancestor with alpha 0 skip straight to the next
                            // session, so that view's root is never added.
                            sessionLoop:
                            for (TrackedSession session : (Collection<TrackedSession>) sessions) {
                                View view = (View) session.adViewRef.get();
                                if (view != null && view.isAttachedToWindow() && view.isShown()) {
                                    View current = view;
                                    while (current != null) {
                                        if (current.getAlpha() == 0.0F) {
                                            continue sessionLoop;
                                        }
                                        ViewParent parent = current.getParent();
                                        if (parent instanceof View) {
                                            current = (View) parent;
                                        } else {
                                            current = null;
                                        }
                                    }
                                    // As in type 2, roots are deduped by identity and inserted in
                                    // ascending Z, with a new root placed after existing roots of
                                    // equal Z.
                                    View rootView = view.getRootView();
                                    if (rootView != null && !seenRoots.containsKey(rootView)) {
                                        seenRoots.put(rootView, rootView);
                                        float z = rootView.getZ();
                                        int index;
                                        for (index = roots.size(); index > 0 && ((View) roots.get(index - 1)).getZ() > z; index--) {}
                                        roots.add(index, rootView);
                                    }
                                }
                            }
                        }
                        // Roots are walked lowest Z first into one shared state.
                        for (View root : (ArrayList<View>) roots) {
                            walker.walkView(root, (ViewStateProcessor) builder.processor, state, false);
                        }
                        StateJson.finish(state);
                        publishedIds = visibleSessionIds;
                        PublishTask task = new StatePublishTask(dispatcher, publishedIds, state, nanoTime, 1);
                        LoginSendCodeCallback queue = (LoginSendCodeCallback) dispatcher.taskQueue;
                        task.queue = queue;
                        ((ArrayDeque) queue.pendingTasks).add(task);
                        if ((PublishTask) queue.currentTask == null) {
                            queue.startNext();
                        }
                    } else {
                        publishedIds = visibleSessionIds;
                        // With no shown session, an EmptyPublishTask is queued in place of a
                        // combined state.
                        PublishTask task = new EmptyPublishTask(dispatcher);
                        LoginSendCodeCallback queue = (LoginSendCodeCallback) dispatcher.taskQueue;
                        task.queue = queue;
                        ((ArrayDeque) queue.pendingTasks).add(task);
                        if ((PublishTask) queue.currentTask == null) {
                            queue.startNext();
                        }
                    }
                    // Applies the same reset as type 2, and also empties pictureInPictureIds so
                    // the next pass starts with none.
                    adViews.clear();
                    obstructions.clear();
                    hiddenAdViews.clear();
                    visitedViews.clear();
                    publishedIds.clear();
                    hiddenSessionIds.clear();
                    reasons.clear();
                    cache.isPrepared = false;
                    pictureInPictureIds.clear();
                    long elapsed = System.nanoTime() - walker.startTime;
                    ArrayList listeners = walker.timeListeners;
                    if (listeners.size() > 0) {
                        Iterator iterator = listeners.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                TimeUnit.NANOSECONDS.toMillis(elapsed);
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                    // Device-lock refresh: if the monitor's context has been released, the case
                    // ends without touching lock state.
                    DeviceLockMonitor lockMonitor = DeviceLockMonitor.instance;
                    Context context = (Context) lockMonitor.contextRef.get();
                    if (context == null) {
                        break;
                    }
                    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                    boolean deviceLocked;
                    // isDeviceLocked needs API 22; older versions fall back to
                    // inKeyguardRestrictedInputMode.
                    if (Build.VERSION.SDK_INT >= 22) {
                        deviceLocked = keyguardManager.isDeviceLocked();
                    } else {
                        deviceLocked = keyguardManager.inKeyguardRestrictedInputMode();
                    }
                    // updateState runs before deviceLocked is overwritten, so during that call the
                    // field still holds the previous value.
                    lockMonitor.updateState(lockMonitor.active, deviceLocked);
                    lockMonitor.deviceLocked = deviceLocked;
                    break;
                }
            default:
                {
                    // Every other type, including negatives and values above 9, posts the
                    // VisibilityWalker walk at once and its scheduling runnable 200 ms later,
                    // provided a handler exists.
                    Handler handler = VisibilityWalker.handler;
                    if (handler != null) {
                        handler.post(VisibilityWalker.walkRunnable);
                        VisibilityWalker.handler.postDelayed(VisibilityWalker.scheduleRunnable, 200L);
                    }
                    return;
                }
        }
    }

    @Override
    public String toString() {
        // Only type 8 has a custom name; every other type uses the default Object string.
        switch (type) {
            case 8:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
