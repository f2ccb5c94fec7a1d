/*
 * Builds Handlers whose messages can be asynchronous. It uses reflective Handler.createAsync on
 * API 28 and above, a three-argument constructor on older versions, and a plain Handler when async
 * is false or that constructor is not found. handlerContext wraps such a handler for the main
 * looper and stays null if building it throws.
 */
package ui.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainThreadHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler = when {
        !async -> Handler(looper)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        else -> {
            val constructor: Constructor<Handler>? = try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
            } catch (e: NoSuchMethodException) {
                null
            }
            // When the constructor is not found, the plain Handler still works but its messages
            // are not asynchronous.
            if (constructor == null) Handler(looper) else constructor.newInstance(looper, null, true)
        }
    }

    private val handlerContext =
        runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true), null, false) }.getOrNull()
}
