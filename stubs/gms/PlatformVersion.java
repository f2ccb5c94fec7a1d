package gms;

import android.os.Build;

/** Stand-in for the ads SDK's platform version check: true from Android 8.0 (API 26) on. */
public final class PlatformVersion {
  public static boolean a() {
    return Build.VERSION.SDK_INT >= 26;
  }
}
