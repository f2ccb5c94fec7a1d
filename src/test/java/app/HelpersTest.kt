/*
 * Robolectric tests that pin several helpers' behaviour: keyframe parsing with a scale factor,
 * animator and array utilities, remote-call error handling, parcel round trips, the linear-light
 * colour evaluator and the children-alpha property, the event loop's growing task queue, the order
 * of thread-context updates and restores, and runSuspend's result and failure paths. Each test
 * builds its own inputs and shares no state with the others.
 */
package app

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.PointF
import android.os.Parcel
import android.os.RemoteException
import android.util.JsonReader
import android.view.View
import android.widget.FrameLayout
import app.animation.Utils
import app.animation.Utils.invokeRemoteSafely
import app.animation.Utils.toObjectArray
import app.instantapp.InstantAppChecker
import app.parcel.StringIntParcel
import app.parcel.StringPairParcel
import coroutines.context.StateContinuation
import coroutines.context.ThreadContextUtils
import coroutines.core.DispatchedTask
import coroutines.core.EventLoop
import java.io.StringReader
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * Parses with a scale of 2, so every expected point is its JSON pair doubled.
     */
    private fun keyframes(json: String) = Utils.parseKeyframes(JsonReader(StringReader(json)), lottieparser.LottieComposition(), 2f, Utils)

    @Test
    fun keyframesAreLinkedAndAnIncompleteLastOneIsDropped() {
        // The last keyframe has only a time, and the test expects two frames. The expected points
        // are JSON pairs times 2: (1,2) gives (2,4) and (3,4) gives (6,8).
        val frames = keyframes("""{"k":[{"t":0,"s":[0,0]},{"t":10,"s":[1,2],"e":[3,4]},{"t":20}]}""")
        assertEquals(2, frames.size)
        assertEquals(10f, frames[0].f)
        assertEquals(PointF(2f, 4f), frames[0].c)
        assertEquals(20f, frames[1].f)
        assertEquals(PointF(6f, 8f), frames[1].c)

        // A bare array of numbers is expected to give one keyframe: [5,6] times 2 is (10,12).
        val single = keyframes("""{"k":[5,6]}""")
        assertEquals(1, single.size)
        assertEquals(PointF(10f, 12f), single[0].b)

        val composition = lottieparser.LottieComposition()
        // The reader is already inside the array, on a string. The test expects no keyframes and a
        // single expressions warning on the composition.
        val expression = JsonReader(StringReader("[\"a + b\"]")).apply { beginArray() }
        assertTrue(Utils.parseKeyframes(expression, composition, 1f, Utils).isEmpty())
        assertEquals(setOf("Lottie doesn't support expressions."), composition.warnings)
    }

    @Test
    fun animatorAndArrayAndRemoteCallHelpersKeepTheirRules() {
        val animators = mutableListOf<android.animation.Animator>(
            ValueAnimator.ofInt(0, 1).apply { startDelay = 100; duration = 300 },
            ValueAnimator.ofInt(0, 1).apply { duration = 500 })
        // The test expects three animators afterwards and the first one's duration to be 500. That
        // matches the second animator's 500, while the first's own delay plus duration is 100 +
        // 300 = 400.
        Utils.playAnimatorsTogether(AnimatorSet(), animators)
        assertEquals(3, animators.size)
        assertEquals(500L, animators[0].duration)

        // A collection that says it holds more than it yields gives an array of what it yielded.
        val shrinking = object : AbstractCollection<String>() {
            override val size = 5
            override fun iterator() = listOf("a", "b").iterator()
        }
        assertEquals(listOf("a", "b"), shrinking.toObjectArray().toList())

        val ref = AtomicReference<Any>("client")
        // A RemoteException from the call is absorbed, while an IllegalStateException still
        // reaches the caller.
        ref.invokeRemoteSafely(object : gms.df1 { override fun e(client: Any) = throw RemoteException() })
        assertThrows(IllegalStateException::class.java) {
            ref.invokeRemoteSafely(object : gms.df1 { override fun e(client: Any) = throw IllegalStateException() })
        }
    }

    @Test
    fun parcelsReadBackWhatTheyWrote() {
        val parcel = Parcel.obtain()
        // Both objects share one parcel and are read back in writing order from position 0. This
        // works only if each creator leaves the parcel at the end of its own block, as readFields
        // does.
        StringIntParcel("quotes", 7).writeToParcel(parcel, 0)
        StringPairParcel("first", null).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val named = StringIntParcel.CREATOR.createFromParcel(parcel)
        val pair = StringPairParcel.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("quotes", named.name)
        assertEquals(7, named.count)
        assertEquals("first", pair.first)
        // A null second string is written and must come back as null, not as an empty string.
        assertNull(pair.second)
    }

    @Test
    fun colourEvaluatorBlendsInLinearLightAndChildrenAlphaFollows() {
        val evaluator = app.anim.ArgbEvaluatorCompat.INSTANCE
        // Black and white are 0 and 1 in linear space, so halfway is 0.5. 0.5 to the power 1/2.2
        // is about 0.73, and times 255 is about 186, which is 0xBA per channel.
        assertEquals(0xFFBABABA.toInt(), evaluator.evaluate(0.5f, 0xFF000000.toInt(), 0xFFFFFFFF.toInt()))
        // At fraction 0 the start colour comes back unchanged, including its 0x80 alpha.
        assertEquals(0x80123456.toInt(), evaluator.evaluate(0f, 0x80123456.toInt(), 0xFFFFFFFF.toInt()))

        val group = FrameLayout(RuntimeEnvironment.getApplication())
        val child = View(group.context).also { group.addView(it) }
        // With no tag set the property reads 1. Setting 0.25 stores it and applies it to the child
        // already in the group.
        assertEquals(1f, app.anim.ChildrenAlphaProperty.CHILDREN_ALPHA.get(group))
        app.anim.ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f)
        assertEquals(0.25f, app.anim.ChildrenAlphaProperty.CHILDREN_ALPHA.get(group))
        assertEquals(0.25f, child.alpha)
    }

    @Test
    fun eventLoopQueueGrowsPastItsFirstSizeInOrder() {
        val loop = object : EventLoop() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {}
        }
        val ran = mutableListOf<Int>()
        fun add(range: IntRange) = range.forEach { i ->
            loop.enqueue(object : DispatchedTask<Any?>() {
                override fun run() {
                    ran.add(i)
                }
            })
        }
        add(0 until 10)
        // Taking five tasks before twenty more arrive leaves 25 pending, with the head no longer
        // at 0. The test expects the queue's array to have 32 slots and every task to run in the
        // order it was added.
        repeat(5) { assertTrue(loop.processNextTask()) }
        add(10 until 30)
        assertEquals(32, loop.unconfinedQueue!!.elements.size)
        // Drains the queue. processNextTask is expected to return false once nothing is left.
        while (loop.processNextTask()) Unit
        assertEquals((0 until 30).toList(), ran)
    }

    /**
     * Each Recorder gets its own key object, so adding two keeps both in the context instead of
     * the second replacing the first. The string it returns is the old state handed back to
     * restore.
     */
    private class Recorder(val name: String, val log: MutableList<String>) : ThreadContextElement<String> {
        override val key: CoroutineContext.Key<*> = object : CoroutineContext.Key<Recorder> {}
        override fun updateThreadContext(context: CoroutineContext): String {
            log.add("update $name")
            return "old $name"
        }

        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log.add("restore $name to $oldState")
        }
    }

    @Test
    fun threadContextIsUpdatedInOrderAndRestoredInReverse() {
        val log = mutableListOf<String>()
        val context = Recorder("a", log) + Recorder("b", log)
        // Two elements: a is updated before b, and they are restored in reverse, each with the
        // state its own update returned.
        ThreadContextUtils.restoreThreadContext(context, ThreadContextUtils.updateThreadContext(context, null))
        assertEquals(listOf("update a", "update b", "restore b to old b", "restore a to old a"), log)

        log.clear()
        val single = Recorder("c", log)
        // The same pairing must hold for one element. A context with no thread elements gives back
        // the shared noThreadElements marker.
        ThreadContextUtils.restoreThreadContext(single, ThreadContextUtils.updateThreadContext(single, null))
        assertEquals(listOf("update c", "restore c to old c"), log)
        assertSame(ThreadContextUtils.noThreadElements, ThreadContextUtils.updateThreadContext(EmptyCoroutineContext, null))
    }

    @Test
    fun runSuspendGivesTheBlockResultOrRethrowsItsFailure() {
        val echo = { first: Any?, _: Any? -> "$first!" }
        // The first argument "x" reaches the block, so the expected result is "x!". A block that
        // throws must pass its exception to the caller.
        assertEquals("x!", InstantAppChecker.runSuspend(StateContinuation(EmptyCoroutineContext), "x", echo))
        val failing = { _: Any?, _: Any? -> throw IllegalStateException("no") }
        assertThrows(IllegalStateException::class.java) {
            InstantAppChecker.runSuspend(StateContinuation(EmptyCoroutineContext), "x", failing)
        }
    }
}
