/*
 * Robolectric tests of two screens. FeedbackActivity must send typed text by mail, preferring one
 * installed mail package over another, and close once the user comes back after sending; empty
 * text shakes the input instead. ShareActivity shows a quote card built from "content", "author"
 * and "bgId" extras, lets a picked image replace the background with its EXIF rotation applied,
 * and shares the rendered card as an image through a content URI. submit and openCard hold the
 * shared setup each test repeats.
 */
package com.simple.idealist.henryw.wisdomread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.TextView;

import com.simple.idealist.henryw.wisdomread.ui.FeedbackActivity;
import com.simple.idealist.henryw.wisdomread.ui.ShareActivity;
import com.simple.idealist.henryw.wisdomread.widget.BackgroudView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackAndShareTest {
  @Rule
  public final TestRule clean = TestSupport.clean();


  private static void install(String packageName) {
    // A bare PackageInfo with only a package name is enough for the shadow package manager to
    // report that package as installed.
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /**
   * Returns the next started intent, or null when the tap started nothing, which the empty-text
   * test relies on.
   */
  private static Intent submit(FeedbackActivity activity, String text) {
    ((TextView) activity.findViewById(R.id.et)).setText(text);
    // 1.5 s pass between typing and tapping submit.
    TestSupport.idle(1500);
    activity.findViewById(R.id.tv_submit).performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void feedbackGoesByMailPreferringGmailThenEmailAndTheScreenCloses() {
    ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
    FeedbackActivity activity = controller.get();
    Intent mail = submit(activity, "Lovely quotes");
    // Mail goes out as SEND_MULTIPLE, with the typed text first, then a blank line and a device
    // info block.
    assertEquals("android.intent.action.SEND_MULTIPLE", mail.getAction());
    assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    assertEquals(activity.getString(R.string.feedback_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Lovely quotes\n\nInfo: (Ver: 1.0.9, Model: "));
    // With neither mail package installed the intent names no package, leaving the choice to the
    // system.
    assertNull(mail.getPackage());

    // With only this package installed the mail targets it; once the second package is also
    // installed, that one wins, which fixes the order of preference.
    install("com.android.email");
    assertEquals("com.android.email", submit(activity, "again").getPackage());
    install("com.google.android.gm");
    assertEquals("com.google.android.gm", submit(activity, "and again").getPackage());

    controller.pause().resume();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void emptyFeedbackShakesTheInputAndSendsNothing() throws Exception {
    ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
    FeedbackActivity activity = controller.get();
    assertNull(submit(activity, ""));
    // Empty text starts the shake animation rather than any mail intent.
    assertTrue(activity.shakeAnimator.isStarted());
    TestSupport.screenshot(activity, "feedback");
    controller.pause().resume();
    assertFalse(activity.isFinishing());
  }

  private static ActivityController<ShareActivity> openCard() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
        .putExtra("content", "A quote to share").putExtra("author", "Someone").putExtra("bgId", R.drawable.bg_detail_2);
    ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
    BackgroudView background = controller.get().findViewById(R.id.list_item_image);
    // The background drawable is set after setup returns, so openCard polls until it exists.
    TestSupport.waitUntil(() -> background.getDrawable() != null);
    return controller;
  }

  @Test
  public void cardShowsTheQuoteOverItsBackgroundAndAPickedImageReplacesIt() throws Exception {
    ShareActivity activity = openCard().get();
    assertEquals("A quote to share", ((TextView) activity.findViewById(R.id.list_item_title)).getText().toString());
    assertEquals("Someone", ((TextView) activity.findViewById(R.id.list_item_author)).getText().toString());
    BackgroudView background = activity.findViewById(R.id.list_item_image);
    // The first bitmap is kept so its replacement can be detected by identity.
    Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
    TestSupport.screenshot(activity, "share");

    File picked = new File(activity.getCacheDir(), "picked.png");
    try (FileOutputStream out = new FileOutputStream(picked)) {
      // A 40 × 20 PNG, wider than tall, so a 90° turn is visible in its size.
      Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ExifInterface exif = new ExifInterface(picked.getAbsolutePath());
    // A 90° rotation tag is written into the file's EXIF data before it is picked.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();

    TestSupport.idle(1500);
    activity.findViewById(R.id.change_bg).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The pick result hands back the file URI, as a picker would.
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    TestSupport.waitUntil(() -> ((BitmapDrawable) background.getDrawable()).getBitmap() != shown);
    Bitmap turned = ((BitmapDrawable) background.getDrawable()).getBitmap();
    // The rotation is applied when loading: 40 × 20 turned 90° becomes 20 wide and 40 high.
    assertEquals(20, turned.getWidth());
    assertEquals(40, turned.getHeight());
  }

  @Test
  public void shareRendersTheCardAndSendsItThroughTheFileProvider() throws Exception {
    ShareActivity activity = openCard().get();
    TestSupport.idle(1500);
    activity.findViewById(R.id.share).performClick();
    // The loading dialog is up right after the tap, while the card is rendered.
    LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The share starts a chooser, and the ACTION_SEND intent is taken from its EXTRA_INTENT.
    Intent send = TestSupport.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("A quote to share", send.getStringExtra(Intent.EXTRA_TEXT));
    Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", image.getScheme());
    // The stream URI must be a content URI from the app's file provider authority, not a file
    // path.
    assertEquals("com.example.wisdomread.fileprovider", image.getAuthority());
    try (InputStream in = activity.getContentResolver().openInputStream(image)) {
      // The URI must open through the content resolver and decode as a bitmap, so a real image was
      // written.
      assertNotNull(BitmapFactory.decodeStream(in));
    }
    // The dialog is gone once the share intent has started.
    assertFalse(dialog.isShowing());
  }
}
