/*
 * Returns mask with flag added only when the decor view's system UI visibility already has all of
 * flag's bits set.
 */
package app.util;

import android.view.Window;

public class SystemUiHelper {

    public static int addFlagIfSet(Window window, int mask, int flag){
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? mask | flag : mask;
    }
}
