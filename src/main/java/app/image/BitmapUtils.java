package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Reads a picked image: its bounds, a decode at the options' sample size, and its EXIF rotation. */
public final class BitmapUtils {
  /** Fills the options' outWidth and outHeight (the options should ask for bounds only). */
  public static void readImageBounds(Context context, Uri uri, BitmapFactory.Options options) {
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      BitmapFactory.decodeStream(in, null, options);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Decodes the image; when memory runs out, doubles the sample size and tries again, up to
   * attempts tries. Gives null when it cannot.
   */
  public static Bitmap decodeImage(Context context, Uri uri, BitmapFactory.Options options, int attempts) {
    for (int i = 0; i < attempts; i++) {
      try (InputStream in = context.getContentResolver().openInputStream(uri)) {
        return BitmapFactory.decodeStream(in, null, options);
      } catch (OutOfMemoryError e) {
        options.inSampleSize *= 2;
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }

  /** The clockwise rotation in degrees that the image's EXIF orientation asks for, else 0. */
  public static int readRotationDegrees(Context context, Uri uri) {
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      int orientation = new ExifInterface(in).getAttributeInt(
          ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          return 0;
      }
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /** A copy of the bitmap turned by the degrees, or null when it cannot be made. */
  public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
    Matrix matrix = new Matrix();
    matrix.postRotate(degrees);
    try {
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
