/*
 * Gets or sets one int in the private "detail" preferences file, reusing a weakly held
 * SharedPreferences instance while it still exists.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class DetailPrefs {

    public static WeakReference<SharedPreferences> prefsRef;

    public static int getOrPutInt(Context context, String key, Integer value){
        SharedPreferences prefs = null;
        if (prefsRef != null){
            prefs = prefsRef.get();
        }
        if (prefs == null){
            prefs = context.getSharedPreferences("detail", Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }
        // A null value reads the key and gives 0 if it is absent. Any other value is written with
        // apply() and returned unchanged.
        if (value == null) {
            return prefs.getInt(key, 0);
        } else {
            prefs.edit().putInt(key, value).apply();
            return value;
        }
    }
}
