/*
 * Holds seven untyped slots whose meaning depends on the constructor used and on kind. With kind
 * 2, get() returns a pipeline holder created once on first use; with other kinds, get() reads the
 * slots as providers and builds a WorkRunner. build() reads the same slots as plain values to make
 * a DialogShowListener once the required ones are set.
 */
package app.imaging

import android.content.Context
import app.common.AdCacheManager
import app.image4.DiskCacheConfig
import java.util.concurrent.Executor
import stats.StatsDispatcher
import inject.ScopedProvider
import persistence.EventStore
import persistence.MetricsStore
import imagepipeline.ImagePipelineHolder
import pipeline.ImagePipelineInit
import pipeline.TelegramClickListener
import app.ads2.AdConfigManager
import core.DismissDialogListener
import provider.ValueProvider
import listeners.TelegramDialogShowListener
import listeners.ActivityRouter
import scheduling.WorkRunner
import scheduling.WorkScheduler
import stats.UiTools
import suppliers.ConstantSupplier
import supply.ValueSupplier
import synchronization.SyncGuard

class TokenBuilder : DismissDialogListener, ValueSupplier {
    // Selects what get() supplies: 2 returns the lazily created pipeline holder, anything else builds a WorkRunner
    @JvmField
    val kind: Int
    /**
     * The slot names fit build(), but under kind 2 and in get() the slots carry other objects.
     * Each reader casts to what it expects, so a mismatched kind fails with ClassCastException.
     */
    @JvmField
    var token: Any? = null
    @JvmField
    var accountId: Any? = null
    @JvmField
    var authToken: Any? = null
    @JvmField
    var refreshToken: Any? = null
    @JvmField
    var registrationStatus: Any? = null
    @JvmField
    var expiresInSecs: Any? = null
    @JvmField
    var tokenCreationEpochInSecs: Any? = null

    /**
     * Every slot starts as null, so build() throws until registrationStatus, expiresInSecs and
     * tokenCreationEpochInSecs are assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(token: Any?, accountId: Any?, authToken: Any?, refreshToken: Any?, registrationStatus: Any?, expiresInSecs: Any?, tokenCreationEpochInSecs: Any?, kind: Int) {
        this.kind = kind
        this.token = token
        this.accountId = accountId
        this.authToken = authToken
        this.refreshToken = refreshToken
        this.registrationStatus = registrationStatus
        this.expiresInSecs = expiresInSecs
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs
    }

    /**
     * Copies the cache factory and five config values into the first six slots.
     */
    constructor(fileCacheFactory: AdCacheManager, config: TelegramClickListener) {
        this.kind = 2
        val poolFactory: AdConfigManager = config.poolFactory
        val executorSupplier: StatsDispatcher = config.executorSupplier
        val imageCacheStatsTracker: UiTools = config.imageCacheStatsTracker
        val mainDiskCacheConfig: DiskCacheConfig = config.mainDiskCacheConfig
        val smallImageDiskCacheConfig: DiskCacheConfig = config.smallImageDiskCacheConfig

        this.token = fileCacheFactory
        this.accountId = poolFactory
        this.authToken = executorSupplier
        this.refreshToken = imageCacheStatsTracker
        this.registrationStatus = mainDiskCacheConfig
        this.expiresInSecs = smallImageDiskCacheConfig
        // The holder is built from this builder on the first get(), and concurrent callers wait
        // for and share that one result.
        this.tokenCreationEpochInSecs = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImagePipelineInit(this).get() }
    }

    /**
     * For kinds other than 2, each call asks every provider again and constructs a new WorkRunner.
     */
    override fun get(): Any? {
        return when (kind) {
            // Repeated calls return the same holder.
            2 -> (tokenCreationEpochInSecs as Lazy<*>).value as ImagePipelineHolder
            else -> ((token as ConstantSupplier).value as Context)
                .let { context ->
                    WorkRunner(
                        context,
                        (accountId as ScopedProvider).get() as TelegramDialogShowListener,
                        (authToken as ScopedProvider).get() as EventStore,
                        (refreshToken as ValueProvider).get() as WorkScheduler,
                        (registrationStatus as ScopedProvider).get() as Executor,
                        (expiresInSecs as ScopedProvider).get() as SyncGuard,
                        AdCacheManager(17),
                        UiTools(17), (tokenCreationEpochInSecs as ScopedProvider).get() as MetricsStore)}
        }
    }

    fun build(): DialogShowListener {
        // Each absent name is appended with a leading space. For example, null expiresInSecs and
        // tokenCreationEpochInSecs give "Missing required properties: expiresInSecs
        // tokenCreationEpochInSecs".
        var missing = ""
        if (registrationStatus == null) missing += " registrationStatus"
        if (expiresInSecs == null) missing += " expiresInSecs"
        if (tokenCreationEpochInSecs == null) missing += " tokenCreationEpochInSecs"
        // token, accountId, authToken and refreshToken may stay null, but registrationStatus is
        // cast as non-null and must be an ActivityRouter.
        return if (missing.isEmpty()) DialogShowListener(
            token as String?,
            registrationStatus as ActivityRouter,
            accountId as String?,
            authToken as String?,
            expiresInSecs as Long?,
            tokenCreationEpochInSecs as Long?,
            refreshToken as String?
        )
        else throw IllegalStateException("Missing required properties:$missing")
    }

    /**
     * Null is rejected at once, so the check in build() only catches a status that was never set.
     */
    fun setRegistrationStatus(registrationStatus: ActivityRouter?) {
        if (registrationStatus == null) {
            throw NullPointerException("Null registrationStatus")
        }
        this.registrationStatus = registrationStatus
    }
}
