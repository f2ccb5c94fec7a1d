package gms;

import android.util.Log;

/** Stand-in for the mobile ads SDK's logger: i logs an error, h a warning. */
public final class g30 {
  public static void i(String message, Throwable error) {
    Log.e("Ads", message, error);
  }

  public static void h(String message, Throwable error) {
    Log.w("Ads", message, error);
  }
}
