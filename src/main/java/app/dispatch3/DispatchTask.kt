/*
 * Runs one of many unrelated small jobs, chosen by an integer mode fixed at construction, on
 * whatever thread executes it, with an untyped payload supplying the object the job works on. run
 * switches on the mode and casts the payload to the type that branch expects, so a mismatched mode
 * and payload fails with a ClassCastException only when the task runs. Three branches hand off to
 * private helpers: one drains a double-buffered task queue, one checks an inactivity timeout, and
 * one pumps an input stream into chunks. The other branches show dialogs or the keyboard, attach
 * click tracking to views, chain executor workers, queue requests one at a time, wait for a user
 * agent or send a report URL.
 */
package app.dispatch3

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.facebook.FacebookSdk
import com.facebook.drawee.view.SimpleDraweeView
import com.fyber.fairbid.http.requests.DefaultUserAgentProvider.a
import com.fyber.inneractive.sdk.config.IAConfigManager
import com.fyber.inneractive.sdk.util.IAlog
import com.google.ads.mediation.applovin.AppLovinMediationAdapter
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.material.datepicker.AppEventSession
import androidx.media2.exoplayer.external.ConcatAndCastHelpers
import com.thtopnews.app.R
import com.calvedor.views.ImageLoadCallback
import com.calvedor.views.TabOffwallFragment
import com.xb.topnews.views.account.DialogWidthAdjuster
import com.xb.topnews.views.comment.CommentEditorActivity
import com.xb.topnews.views.comment.CommentEditorDialog
import actions.ScheduledAction
import app.comment.WindowSizeOnShowListener
import app.http.HttpRequest
import app.http.UrlBuilder
import app.media.Dispatcher
import app.reward2.CountdownRunnable
import app.webview.VideoEndJsInterface
import app.cache.CachedResourceStream
import cache.DataChunk
import clicktracking.ClickListenerAttacher
import clicktracking.ClickListenerRegistry
import clicktracking.ViewScanner
import clicktracking.ViewTextUtils
import guard.CrashGuard
import deferred.DeferredQueue
import deferredtask.PendingTask
import drawables.AnimatedDrawable
import executor.ConstrainedExecutor
import holder.TaskHolder
import imageloader.PhoneValidator
import inactivity.InactivityMonitor
import logging.DebugLog
import notificationguide.NotificationGuideClickListener
import notificationguide.NotificationGuideDismissListener
import notificationguide.NotificationGuideTask
import offers.OfferWallListener
import app.ads2.OfferWallRouter
import views.offwall.OfferWallNotifier
import privacy.SensitiveDataFilter
import queue.QueueController
import ad.logging.LogLevel
import ad.logging.Logger
import requests.DispatcherRequest
import requests.QueuedRequest
import java.io.IOException
import java.lang.ref.Reference
import java.net.ServerSocket
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedList
import unnamed.LoginSendCodeCallback

class DispatchTask : Runnable {
    /**
     * Selects the branch of run; 0 to 17 have their own cases and any other value falls through to
     * the rewarded-ad branch.
     */
    val mode: Int

    /**
     * The no-argument form picks mode 16 and leaves payload null, so payload must be assigned a
     * UrlBuilder before run.
     */
    constructor() {
        mode = 16
    }

    constructor(payload: Any?, mode: Int) {
        this.mode = mode
        this.payload = payload
    }

    /**
     * The object the chosen branch acts on; its required type depends on mode, for example
     * DeferredQueue for 3, InactivityMonitor for 4 and CachedResourceStream for 7.
     */
    var payload: Any? = null

    /**
     * Only the reporter is kept, as the payload for mode 17.
     */
    constructor(reporter: Logger?, event: LogLevel?, message: String?, detail: String?, error: Exception?) {
        mode = 17
        payload = reporter
    }

    /**
     * Double-buffers the queue: producers append to incoming under the lock, and this method swaps
     * the two lists and then runs the tasks outside the lock, so producers are not blocked while
     * tasks execute. For example, with three tasks in incoming and processing empty, the swap
     * leaves incoming empty and processing holding three, all three run, and processing is cleared
     * so it is empty for the next swap.
     */
    private fun drainPending() {
        val queue = payload as DeferredQueue
        // swap the incoming and processing lists under the lock
        val swapped = synchronized(queue.lock) {
            val list = queue.processing as ArrayList<*>
            val incoming = queue.incoming as ArrayList<*>
            queue.processing = incoming
            queue.incoming = list
            // The block yields the former incoming list, which is now the processing list, so its
            // size is the number of tasks to run.
            incoming
        }
        val size = swapped.size
        for (i in 0..<size) {
            ((queue.processing as ArrayList<*>)[i] as PendingTask).execute()
        }
        (queue.processing as ArrayList<*>).clear()
    }

    /**
     * The whole check holds the monitor's lock, so it cannot interleave with updates to the
     * last-activity time or with other scheduling.
     */
    private fun checkIdleTimeout() {
        synchronized(payload as InactivityMonitor) {
            val monitor = payload as InactivityMonitor
            // Reset before deciding, so that the scheduleCheck call below, or a later caller, can
            // schedule a fresh check.
            monitor.checkScheduled = false
            // Idle means more than 2000 ms since the last activity: now 5000 with last activity at
            // 2500 gives 2500 and stops, while now 4000 gives 1500 and schedules another check.
            if ((monitor.clock.now() - monitor.lastActiveTime) > 2000L) {
                val handler = (payload as InactivityMonitor).handler
                // A running handler has its scheduler stopped; one that is not running is released
                // instead.
                if (handler.running) {
                    handler.scheduler?.onStop()
                } else {
                    handler.release()
                }
            } else {
                (payload as InactivityMonitor).scheduleCheck()
            }
        }
    }

    /**
     * Copies the stream into chunks until end of input or an I/O error, and notifies on the lock
     * after each read so a thread waiting for data or for the finished flag wakes up.
     */
    private fun pumpInput() {
        val stream = payload as CachedResourceStream
        if (stream.input == null) {
            return
        }
        while (true) {
            synchronized(stream.lock) {
                System.currentTimeMillis()
                // A new buffer is needed on each pass because every chunk keeps a reference to its
                // buffer, so reusing one would overwrite data already queued.
                val buffer = ByteArray(1024)
                val read: Int = try {
                    stream.input.read(buffer)
                } catch (e: IOException) {
                    // An I/O error ends the stream the same way end of input does: finished is
                    // set, a waiter is woken and the pump returns.
                    stream.finished = true
                    (stream.lock as Object).notify()
                    return
                }
                System.currentTimeMillis()
                if (read > 0) {
                    // If chunks is null the bytes just read are dropped, but reading continues.
                    stream.chunks?.let { list ->
                        val chunk = DataChunk()
                        chunk.data = buffer
                        chunk.length = read
                        list.addLast(chunk)
                    }
                } else {
                    stream.finished = true
                    (stream.lock as Object).notify()
                    return
                }
                (stream.lock as Object).notify()
            }
        }
    }

    override fun run() {

        when (mode) {
            // Handles the end of an app-events session: if no activity is in the foreground, the
            // session is logged as ended and its saved state is removed from the default
            // preferences.
            0 -> {
                if (!CrashGuard.isBlocked(this)) {
                    try {
                        // Creates a session from the countdown's time when none exists, so the end
                        // log below always has a session to report.
                        if (ActivityRouter.currentSession == null) {
                            ActivityRouter.currentSession =
                                AppEventSession((payload as CountdownRunnable).time, null)
                        }

                        if (ActivityRouter.foregroundCount.get() <= 0) {
                            TelegramClickListener.logSessionEnd(
                                (payload as CountdownRunnable).name as String?,
                                ActivityRouter.currentSession,
                                ActivityRouter.appId
                            )
                            PreferenceManager.getDefaultSharedPreferences(
                                FacebookSdk.getApplicationContext()
                            ).edit().apply {
                                remove("com.facebook.appevents.SessionInfo.sessionStartTime")
                                remove("com.facebook.appevents.SessionInfo.sessionEndTime")
                                remove("com.facebook.appevents.SessionInfo.interruptionCount")
                                remove("com.facebook.appevents.SessionInfo.sessionId")
                                apply()
                            }
                            PreferenceManager.getDefaultSharedPreferences(
                                FacebookSdk.getApplicationContext()
                            ).edit().apply {
                                remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")
                                remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink")
                                apply()
                            }
                            // Clearing the session means the next session handling starts afresh
                            // instead of resuming this one.
                            ActivityRouter.currentSession = null
                        }
                        // Runs whether or not the session ended, so the router no longer treats
                        // this task as pending.
                        synchronized(ActivityRouter.lock) { ActivityRouter.pendingTask = null }
                    } catch (e: Throwable) {
                        CrashGuard.report(this, e)
                    }
                }
            }

            // Attaches click tracking to the clickable views of the scanner's activity, skipping
            // views flagged as sensitive and views whose text is empty or longer than 300
            // characters.
            1 -> {
                if (CrashGuard.isBlocked(this)) {
                    return
                }
                try {
                    val blocked = CrashGuard.isBlocked(ViewScanner::class.java)
                    val scanner = payload as ViewScanner
                    var scannerReference: Reference<*>? = null
                    if (!blocked) {
                        try {
                            scannerReference = scanner.activityReference
                        } catch (e: Throwable) {
                            CrashGuard.report(ViewScanner::class.java, e)
                        }
                    }
                    val rootView = LoginPlatform.getRootView(scannerReference!!.get() as Activity?)
                    var reference: Reference<*>? = null
                    if (!CrashGuard.isBlocked(ViewScanner::class.java)) {
                        try {
                            reference = scanner.activityReference
                        } catch (e: Throwable) {
                            CrashGuard.report(ViewScanner::class.java, e)
                        }
                    }
                    val activity = reference!!.get() as Activity?
                    if (rootView != null && activity != null) {
                        for (view in ViewTextUtils.collectClickableViews(rootView) as ArrayList<View>) {
                            if (SensitiveDataFilter.isSensitive(view)) {
                                continue
                            }
                            val text = ViewTextUtils.getTextOf(view)
                            // A label of 1 to 300 characters qualifies; an empty string or a
                            // 301-character one is skipped.
                            if (text.isNotEmpty() && text.length <= 300) {
                                val attachedViews = ClickListenerRegistry.attachedViews
                                val localClassName: String = activity.localClassName
                                ClickListenerAttacher.attach(view, rootView, localClassName)
                            }
                        }
                    }
                } catch (_: Exception) {
                    // failures while scanning the views are ignored
                } catch (e: Throwable) {
                    CrashGuard.report(this, e)
                }
            }

            // Each worker runs at most one queued task and then hands off. The finally block
            // decrements the worker count even if the task throws, and starts a new worker when
            // work remains: with two tasks queued and one worker, that worker runs the first, sees
            // one left and starts a worker for it.
            2 -> {
                val pool = payload as ConstrainedExecutor
                val name = pool.name
                try {
                    val poll = pool.workQueue.poll() as Runnable?
                    if (poll != null) {
                        poll.run()
                    } else {
                        val marker = ConstrainedExecutor.workerMarker
                        DebugLog.logMessage(
                            name,
                            ConstrainedExecutor::class.java,
                            "%s: Worker has nothing to run"
                        )
                    }
                } finally {
                    val andDecrement = pool.pendingWorkers.decrementAndGet()
                    if (pool.workQueue.isEmpty()) {
                        val marker = ConstrainedExecutor.workerMarker
                        DebugLog.logFormatted(
                            name,
                            ConstrainedExecutor::class.java,
                            "%s: worker finished; %d workers left",
                            Integer.valueOf(andDecrement)
                        )
                    } else {
                        pool.startWorker()
                    }
                }
            }

            3 -> {
                drainPending()
            }

            4 -> {
                checkIdleTimeout()
            }

            5 -> {
                // This runnable is the drawable's scheduled callback; unscheduling it and
                // invalidating makes the drawable redraw once.
                val animatedDrawable = payload as AnimatedDrawable
                val d = animatedDrawable as Drawable
                d.unscheduleSelf(this)
                d.invalidateSelf()
            }

            // Shows the notification-guide dialog over the guide's activity, but only while the
            // activity is still referenced, not finishing and not destroyed.
            6 -> {
                val task = payload as NotificationGuideTask
                val guide = task.guide

                val reference = guide.activityReference
                if (reference != null) {
                    val activity = reference.get() as Activity?
                    if (!(activity == null || activity.isFinishing || activity.isDestroyed)) {
                        val view =
                            (activity.getSystemService("layout_inflater") as LayoutInflater).inflate(
                                R.layout.dialog_notification_guide,
                                null
                            )
                        val dialog =
                            AlertDialog.Builder(activity).setCancelable(true).create()
                        // Stored on the guide before any listener is built, because the listeners
                        // and the calls below reach the dialog through guide.dialog.
                        guide.dialog = dialog
                        dialog.setView(view, 0, 0, 0, 0)

                        guide.dialog.setCanceledOnTouchOutside(false)

                        val sdvPrompt =
                            view.findViewById<SimpleDraweeView>(R.id.sdv_prompt)
                        val imageUrl = Uri.parse(task.imageUrl)
                        val builder = PhoneValidator.instance.newBuilder()
                        builder.autoPlay = true
                        builder.setUri(imageUrl)
                        builder.controllerListener = ImageLoadCallback(sdvPrompt, 4)
                        sdvPrompt.setController(builder.build())

                        view.findViewById<View>(R.id.iv_close)
                            .setOnClickListener(NotificationGuideClickListener(guide, 0))
                        view.findViewById<View>(R.id.tv_setting)
                            .setOnClickListener(NotificationGuideClickListener(guide, 1))

                        val window = guide.dialog.window!!
                        // A transparent background, so that only the inflated layout is visible.
                        window.setBackgroundDrawable(
                            ColorDrawable(
                                0
                            )
                        )
                        guide.dialog.setOnShowListener(
                            DialogWidthAdjuster(
                                guide,
                                window,
                                4
                            )
                        )
                        // The show time is written only after show is called, so it records when
                        // the guide was last displayed.
                        guide.dialog.setOnDismissListener(NotificationGuideDismissListener(guide, 0))
                        guide.dialog.show()
                        activity.applicationContext
                        Dispatcher.putLongPreference(
                            "key.notification_guide_time",
                            System.currentTimeMillis()
                        )
                    }
                }
            }

            7 -> {
                pumpInput()
            }

            // Runs the holder's target, which must be a ScheduledAction.
            8 -> {
                val target =
                    (payload as TaskHolder).target

                target as ScheduledAction

                target.perform()
            }

            // Calls Ϳ, then blocks in accept on the ServerSocket held in ԫ; the accepted socket is
            // stored in Ԭ and passed to ԩ. Exceptions are only printed, so a failure leaves the
            // socket unset.
            9 -> {
                val ifaceInfo = payload as AppEventSession

                ifaceInfo::class.java
                try {
                    ifaceInfo.Ϳ()
                    val socket = (ifaceInfo.ԫ as ServerSocket).accept()
                    ifaceInfo.Ԭ = socket
                    ifaceInfo.ԩ(socket)
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            10 -> {
                val videoEndJsInterface = payload as VideoEndJsInterface
                val baseWebView = videoEndJsInterface.webView

                baseWebView::class.java
            }

            // Shows the soft keyboard for the comment field unless the editor activity is already
            // destroyed.
            11 -> {
                val editorActivity = payload as CommentEditorActivity
                if (!editorActivity.mDestroyed) {
                    (editorActivity.getSystemService("input_method") as InputMethodManager).showSoftInput(
                        editorActivity.edtContent,
                        0
                    )
                }
            }

            12 -> {
                val listener = payload as WindowSizeOnShowListener
                (listener.target as CommentEditorDialog).edtContent.requestFocus()
                (listener.target as CommentEditorDialog).showSoftKeyboard()
            }

            // Queues a request owned by the dispatcher's send-code callback, which processes one
            // request at a time.
            13 -> {
                val controller = payload as QueueController
                val dispatcher = controller.dispatcher

                val request: QueuedRequest = DispatcherRequest(dispatcher)
                val sendCodeCallback = dispatcher.sendCodeCallback as LoginSendCodeCallback

                request.owner = sendCodeCallback
                (sendCodeCallback.requestQueue as ArrayDeque<QueuedRequest>).add(request)
                // A new request starts the queue only when nothing is active; otherwise it waits
                // its turn behind the active request.
                if (sendCodeCallback.activeRequest == null) {
                    sendCodeCallback.startNext()
                }
            }

            // If the offer wall already has a session token, the notifier is told at once.
            // Otherwise its listener is registered to hear about readiness, and the router is
            // initialized when it still has no token but has both an app id and a user id.
            14 -> {
                val empty = TextUtils.isEmpty(OfferWallRouter.getInstance().sessionToken)
                val notifier = payload as OfferWallNotifier
                if (!empty) {
                    OfferWallNotifier.notifyReady(notifier)
                } else {
                    val router = OfferWallRouter.getInstance()
                    val listener = notifier.listener
                    // The listener leaves the pending slot when it moves into the listener list.
                    if (listener === router.pendingListener as OfferWallListener?) {
                        router.pendingListener = null
                    }
                    (router.listeners as LinkedList<OfferWallListener>).add(listener)
                    // Re-checks the token, since it may have been set after the check at the top.
                    if (!TextUtils.isEmpty(router.sessionToken)) {
                        listener.onReady()
                    }
                    val currentRouter = OfferWallRouter.getInstance()
                    val context = (notifier.ownerFragment as TabOffwallFragment).context
                    if (TextUtils.isEmpty(currentRouter.sessionToken) && !TextUtils.isEmpty(currentRouter.appId)
                        && !TextUtils.isEmpty(currentRouter.userId as String?)
                    ) {
                        if (TextUtils.isEmpty(currentRouter.extra as String?)) {
                            val appId = currentRouter.appId
                            val userId = currentRouter.userId as String?
                            val placement = currentRouter.placement as String?
                            val pendingListener = currentRouter.pendingListener as OfferWallListener?
                            currentRouter.initialize(
                                context, appId, userId, placement,
                                currentRouter.extra as String?, pendingListener
                            )
                        } else {
                            currentRouter.initialize(
                                context, currentRouter.appId, currentRouter.userId as String?,
                                currentRouter.placement as String?, currentRouter.extra as String?,
                                currentRouter.pendingListener as OfferWallListener?
                            )
                        }
                    }
                }
            }

            // Waits up to 100 tries of 100 ms, about ten seconds, for the flag that
            // compareAndSet(true, true) tests, since that call succeeds only when the flag is
            // already true. The string is then read whether or not the wait succeeded, and passed
            // on only when it is not empty.
            15 -> {
                var attempt = 0
                while (!IAConfigManager.b().c.compareAndSet(true, true) && attempt < 100) {
                    IAlog.b("UserAgentProvider | waiting on user agent")
                    try {
                        Thread.sleep(100L)
                    } catch (e: InterruptedException) {
                    }
                    attempt++
                }
                val userAgent = IAConfigManager.b().a()
                if (userAgent.isNotEmpty()) {
                    IAlog.b("UserAgentAvailable")
                    val defaultUserAgentProvider = payload as a
                    defaultUserAgentProvider.onUserAgentAvailable(userAgent)
                }
            }

            // Sends one report by fetching the built URL and logs the status code; an IOException,
            // including the one thrown when the request did not finish, is logged rather than
            // passed up.
            16 -> {
                try {
                    val urlBuilder = payload as UrlBuilder
                    val sendEvent = urlBuilder.buildUrl()
                    Logger.debug("ReporterOperation", "event will be sent to $sendEvent")

                    val httpRequest = HttpRequest(sendEvent)

                    httpRequest.fetch()
                    if (!httpRequest.finished) {
                        throw IOException("The connection has not been opened yet.")
                    }

                    val responseCode = httpRequest.responseCode
                    Logger.debug(
                        "ReporterOperation",
                        "Server returned status code: $responseCode"
                    )
                } catch (e: IOException) {
                    Logger.error(
                        e,
                        "ReporterOperation",
                        "An error occurred"
                    )
                }
            }

            17 -> {
                val reporter = payload as Logger

                val it: Iterator<*> = reporter.listeners.iterator()
                if (it.hasNext()) {
                    throw ConcatAndCastHelpers.Ԭ(it)
                }
            }

            else -> {
                // Any mode outside 0 to 17 reports a successful load for the adapter and keeps the
                // rewarded-ad callback that onSuccess returns.
                val adapter = payload as AppLovinMediationAdapter
                adapter.rewardedAdCallback =
                    adapter.mediationAdLoadCallback.onSuccess(adapter) as MediationRewardedAdCallback?
            }
        }
    }

}
