/*
 * Helpers for animation, Lottie keyframe parsing, networking and collection copying. Utils can
 * itself be passed as a ValueParser, and its c forwards to JsonUtils.b. The keyframe path runs in
 * a fixed order: parseKeyframes reads a property's "k" value through KeyframeParser.a, then
 * linkKeyframes chains each keyframe to the next. The two array-copy helpers grow their buffer by
 * about 1.5 times while iterating. invokeRemoteSafely guards a call on the value held in an
 * AtomicReference.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.net.ConnectivityManager
import android.os.RemoteException
import android.util.JsonReader
import android.util.JsonToken
import gms.df1
import gms.g30
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference
import lottieparser.AnimationKeyframe
import lottieparser.JsonUtils
import lottieparser.KeyframeParser
import lottieparser.PathKeyframe
import lottieparser.ValueParser

/**
 * As a ValueParser value parser, it passes reading to JsonUtils.b with the given scale.
 */
object Utils : ValueParser {
    override fun c(
        reader: JsonReader, scale: Float
    ): Any? {
        return JsonUtils.b(reader, scale)
    }
    /**
     * Returned by toObjectArray for an empty collection, so that case allocates nothing.
     */
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    fun Int.checkRadix(): Int {
        // Accepts only radices 2 through 36 and returns the value unchanged. For example, 16
        // passes, while 1 or 37 makes require throw IllegalArgumentException.
        require(this in 2..36) { "radix $this was not in valid range ${IntRange(2, 36)}" }
        return this
    }
    fun Char.charsMatch(other: Char, ignoreCase: Boolean) =
        if (ignoreCase) {
            when {
                equals(other) -> true
                else -> {
                    // Both chars are uppercased and compared, then those forms are lowercased and
                    // compared again, so 'a' matches 'A', and chars whose uppercase forms differ
                    // but lowercase forms agree still match.
                    val c1 = Char(uppercaseChar().code)
                    val c2 = Char(other.uppercaseChar().code)
                    c1 == c2 || c1.lowercaseChar() == c2.lowercaseChar()
                }
            }
        } else equals(other)
    fun Throwable.addSuppressedSafely(e: Throwable) {
        // Throwable.addSuppressed throws IllegalArgumentException when asked to suppress itself,
        // so the identical instance is skipped.
        if (this === e) return
        addSuppressed(e)
    }
    /**
     * Checks whether a Wi-Fi or mobile network is connected.
     *
     * @param context used to get the ConnectivityManager
     * @return true if such a network is connected, false otherwise
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Any exception while querying is printed, and the method falls through to false.
        try {
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            if (connManager != null) {
                val allNetworkInfo = connManager.allNetworkInfo
                if (allNetworkInfo != null) {
                    for (i in allNetworkInfo.indices) {
                        // Returns on the first entry that is Wi-Fi or mobile and connected. Other
                        // network types never count.
                        if (allNetworkInfo[i] != null
                            && (allNetworkInfo[i].type == ConnectivityManager.TYPE_WIFI
                                    || allNetworkInfo[i].type == ConnectivityManager.TYPE_MOBILE)
                            && allNetworkInfo[i].isConnected
                        ) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Only the "k" field of the property object is read, and every other field is skipped. When
     * the value is a string, composition.a is told expressions are unsupported and an empty list
     * returns without entering the object.
     */
    fun parseKeyframes(
        reader: JsonReader,
        composition: lottieparser.LottieComposition,
        multiDimens: Float,
        valueParser: ValueParser,
    ): List<AnimationKeyframe> {
        val keyframes: MutableList<AnimationKeyframe> =
            ArrayList()
        if (reader.peek() == JsonToken.STRING) {
            composition.a("Lottie doesn't support expressions.")
            return keyframes
        }
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "k" -> if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray()
                    // A plain value such as 5 gives one keyframe read with the flag false. An
                    // array whose first element is a number, such as [1, 2], is one static value
                    // read from inside the array. An array of objects gives one keyframe per
                    // object, each read with the flag true.
                    if (reader.peek() == JsonToken.NUMBER) {
                        // For properties in which the static value is an array of numbers.
                        keyframes.add(
                           KeyframeParser.a(reader, composition, multiDimens, valueParser, false)
                        )
                    } else {
                        while (reader.hasNext()) {
                            keyframes.add(KeyframeParser.a(reader, composition, multiDimens, valueParser, true))
                        }
                    }
                    reader.endArray()
                } else {
                    keyframes.add(KeyframeParser.a(reader, composition, multiDimens, valueParser, false))
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        linkKeyframes(keyframes)
        return keyframes
    }

    /**
     * Inserts a ValueAnimator at index 0 of the caller's list, so that list is changed. For
     * animators with delay 100 plus duration 300 and delay 0 plus duration 250, the longest span
     * is 400 ms, so the added animator runs 400 ms.
     */
    fun playAnimatorsTogether(animatorSet: AnimatorSet, animators: MutableList<Animator>) {
        var longestAnimatorDuration: Long = 0
        var i = 0
        val animatorCount = animators.size
        while (i < animatorCount) {
            val anim = animators[i]
            longestAnimatorDuration =
                longestAnimatorDuration.coerceAtLeast(anim.startDelay + anim.duration)
            i++
        }
        // Create a valueAnimator with a duration set to the length of the
        // longest animator that we're running.
        val valueAnimator = ValueAnimator.ofInt(0, 0)
        valueAnimator.duration = longestAnimatorDuration
        animators.add(0, valueAnimator)
        animatorSet.playTogether(animators)
    }

    /**
     * Walks adjacent pairs in order, so keyframe i takes its f from keyframe i+1's e. The size
     * check below never removes a lone keyframe.
     */
    fun linkKeyframes(keyframes: MutableList<AnimationKeyframe>) {
        for (i in 0 until keyframes.size - 1) {
            // Each keyframe ends where the next one starts; a missing end value is
            // taken from the start value of the next keyframe.
            val keyframe = keyframes[i]
            val nextKeyframe: AnimationKeyframe =  keyframes[i + 1]
            keyframe.f = nextKeyframe.e
            if (keyframe.c == null && nextKeyframe.b != null) {
                keyframe.c = nextKeyframe.b
                if (keyframe is PathKeyframe) {
                    // e() is called on a PathKeyframe only when its c was just copied from the
                    // next keyframe.
                    keyframe.e()
                }
            }
        }
        // Drop a trailing keyframe that lacks a start or end value.
        val lastKeyframe: AnimationKeyframe =  keyframes[keyframes.size - 1]
        if ((lastKeyframe.b == null || lastKeyframe.c == null) && keyframes.size > 1) {
            keyframes.remove(lastKeyframe)
        }
    }
    /**
     * Copies elements in iteration order and tolerates an iterator that yields a different count
     * than size. Fewer elements trim the array to the count read; more grow it by (i * 3 + 1) ushr
     * 1, so 10 slots become 15, then 23. If that value is not above i, the size jumps to the
     * 2147483645 cap, and a full array at the cap throws OutOfMemoryError.
     */
    fun Collection<*>.toObjectArray(): Array<out Any?> {
        val size = size
        if (size == 0) return EMPTY_ARRAY
        val iterator = iterator()
        if (!iterator.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = Arrays.copyOf(result, newSize)
            } else if (!iterator.hasNext()) {
                return Arrays.copyOf(result, i)
            }
        }
    }
    /**
     * The given array is filled and returned when size fits; otherwise a new array of its
     * component type and length size is made by reflection. For 2 elements in a 5-slot array,
     * index 2 is set to null. An empty collection only nulls index 0.
     */
    fun Collection<*>.toTypedArray(array: Array<Any?>): Array<out Any?> {
        var result = array
        val size = size
        if (size == 0) {
            if (array.isNotEmpty())
                array[0] = null
        } else {
            val iterator = iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty())
                    array[0] = null
            } else {
                result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array< Any?>

                var i = 0
                while (true) {
                    result[i++] = iterator.next()
                    if (i >= result.size) {
                        if (!iterator.hasNext()) return result
                        // grow array by approx. a factor of 1.5
                        var newSize = (i * 3 + 1) ushr 1
                        // on integer overflow, grow to the maximum array size
                        if (newSize <= i) {
                            if (i >= 2147483645) throw OutOfMemoryError()
                            newSize = 2147483645
                        }
                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // fewer elements than expected: null-terminate the given array or trim the new one
                        if (result === array) {
                            array[i] = null
                        } else result = Arrays.copyOf(result, i)

                        return result
                    }
                }
            }
        }
        return result
    }
    var reflectionChecked = false
    var cachedMethod: Method? = null

    /**
     * Does nothing when the reference holds null. A RemoteException or NullPointerException from
     * df.e is caught and passed to g30 with a message; any other exception reaches the caller.
     */
    fun AtomicReference<*>.invokeRemoteSafely(df: df1) {
        val clientInstance = get() ?: return

        try {
            df.e(clientInstance)
        } catch (e: RemoteException) {
            g30.i("#007 Could not call remote method.", e)
        } catch (e: NullPointerException) {
            g30.h("NullPointerException occurs when invoking a method from a delegating listener.", e)
        }
    }

}
