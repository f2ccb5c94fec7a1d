/*
 * Reads and writes long and int values in the private "ad" preferences file through one weakly
 * cached SharedPreferences instance that every accessor gets from getPrefs. Read and write
 * failures are printed, not thrown.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class AdPrefs {

    public static WeakReference<SharedPreferences> prefsRef;

    /**
     * Opens the file again and replaces the cache when nothing is cached yet or the cached object
     * has been collected.
     */
    public static SharedPreferences getPrefs(Context context){
        SharedPreferences prefs = null;
        if (prefsRef != null){
            prefs = prefsRef.get();
        }
        if (prefs == null){
            prefs = context.getSharedPreferences("ad", Context.MODE_PRIVATE);
            prefsRef = new WeakReference<>(prefs);
        }
        return prefs;
    }

    public static long getLong(Context context, String key){
        SharedPreferences prefs = getPrefs(context);
        // Returns -1 both when the key is absent and when the read fails.
        long d = -1;
        try {
            d = prefs.getLong(key, -1);
        } catch (Exception e){
            e.printStackTrace();
        }
        return d;
    }

    public static void putLong2(Context context, String key, long what2put){
        SharedPreferences prefs = getPrefs(context);
        try {
            prefs.edit().putLong(key, what2put).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void putInt2(Context context, String key, int what2put){
        SharedPreferences prefs = getPrefs(context);
        try {
            prefs.edit().putInt(key, what2put).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean hasInstalledOver30Min(Context context){
        long installTime = AdPrefs.getLong(context, "install_time");
        // 1800_000 ms is 30 minutes. If the key is missing, installTime is -1, so the difference
        // is roughly the current time and the check passes.
        return System.currentTimeMillis() - installTime >= 1800_000;
    }
}
