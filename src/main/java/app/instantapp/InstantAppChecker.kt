/*
 * Pairs a class that implements several callback interfaces, mostly with empty bodies, with two
 * companion helpers: a cached instant-app check and a direct runner for a suspending block. The
 * check's answer and the application context it was computed for sit in two companion fields, so
 * later calls from the same application context reuse it.
 */
package app.instantapp

import android.content.Context
import coroutines.context.StateContinuation
import coroutines.core.CompletedExceptionally
import coroutines.core.JobStates
import gms.PlatformVersion
import gms.c22
import gms.l90
import gms.oa2
import gms.ph1
import gms.ps2
import gms.s_2
import gms.ss2
import gms.v
import gms.vk0
import gms.yi0
import gms.yx
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class InstantAppChecker() : yx, oa2, vk0, c22, ss2 {

    /**
     * The three arguments are not stored; this only delegates to the empty constructor.
     */
    constructor(value: Int, first: Float, second: Float) : this()

    companion object {

        // Synchronized on the companion so the two cache fields change together. A cached answer
        // is used only when the current application context is the very instance kept in
        // appContext; any other context clears the cache and recomputes.
        @Synchronized
        fun Context.isInstantApp(): Boolean {
            val applicationContext = applicationContext
            val ic = instantAppCache
            if (ic != null && appContext?.let { applicationContext === it } == true) {
                return ic
            }

            instantAppCache = null
            // When PlatformVersion.a() is true, PackageManager answers directly. Otherwise the app counts as
            // instant when that runtime class loads through this context's class loader.
            val isInstantApp = if (PlatformVersion.a()) {
                applicationContext.packageManager.isInstantApp
            } else {
                try {
                    classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
            instantAppCache = isInstantApp
            appContext = applicationContext
            return isInstantApp
        }

        // Invokes the block directly and completes the job with its result,
        // or reports suspension while the job is still completing.
        fun runSuspend(context: StateContinuation, atom: Any?, block: Function2<Any?, Any?, Any?>): Any? {
            // An exception from block becomes a CompletedExceptionally value and goes to
            // makeCompletingOnce like any other result, instead of escaping here.
            val returnedValue: Any? = try {
                block.invoke(atom, context)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
            if (returnedValue === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }

            val result: Any? = context.makeCompletingOnce(returnedValue)
            // COMPLETING_WAITING_CHILDREN from makeCompletingOnce means the job is still
            // completing, which is reported as suspension.
            return if (result === JobStates.COMPLETING_WAITING_CHILDREN) {
                COROUTINE_SUSPENDED
            } else if (result is CompletedExceptionally) {
                throw result.cause
            } else {
                JobStates.unboxState(result)
            }
        }

        val NO_OP_LISTENER = l90(0)
        val DEFAULT_INSTANCE = InstantAppChecker()
        val ALT_INSTANCE = InstantAppChecker()
        var appContext: Context? = null
        var instantAppCache: Boolean? = null
    }

    override fun a(p0: Throwable, p1: String, p2: Float) {
    }

    /**
     * p0 must be a yi0, otherwise the cast throws ClassCastException.
     */
    override fun e(p0: Any) {
        (p0 as yi0).c0(ph1.d(11, null, null))
    }

    override fun b(p0: Throwable, p1: String) {

    }

    override fun p() {

    }

    override fun j(p0: Int, p1: Int): v? {
        return ps2()
    }

    override fun o(event: s_2) {

    }
}
