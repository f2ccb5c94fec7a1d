/*
 * Handles taps on a detail item's action icons: saving an image of the quote card, flipping the
 * favorite flag, opening the share screen, or sharing the quote as plain text. A download picks a
 * folder and a time-stamped file name, then plays a success animation. It draws the card into a
 * bitmap on the calling thread and hands the file write to a new thread running SaveImageTask. A
 * favorite tap changes the record in memory and refreshes the activity's adapter at once, and
 * UpdateFavStatusAction stores the change on the IO dispatcher. Every branch reads and writes
 * fields of the one DetailActivity passed to the constructor.
 */
package app.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.BaseAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.simple.idealist.henryw.wisdomread.R;
import com.simple.idealist.henryw.wisdomread.ui.ShareActivity;
import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.io.File;

import app.adapter.DetailAdapter;
import app.data.ItemRecord;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ActionClickListener implements DetailAdapter.OnItemActionListener {
    /**
     * Set once in the constructor. It supplies the context for files, strings and intents, and the
     * lottieView and adapter fields that the branches use.
     */
    public final DetailActivity activity;

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing. For a download, quoteCard
     * is the view rendered into the saved image.
     */
    public final void onItemAction(View view, ItemRecord itemRecord, View quoteCard) {
        DetailActivity detailActivity = this.activity;
        m2.Intrinsics.g(detailActivity, "this$0");
        switch (view.getId()) {
            case R.id.iv_download:
                try {
                    // FLAG_IGNORE_GLOBAL_SETTING makes the device vibrate even when the user has
                    // turned haptic feedback off. Any exception is only printed, so a failed
                    // vibration never stops the action that follows.
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception hapticError) {
                    hapticError.printStackTrace();
                }
                m2.Intrinsics.f(itemRecord, "entity");
                m2.Intrinsics.d(quoteCard);
                // The app-specific external Pictures folder comes first. Only when the platform
                // returns null for it does the path fall back to the external cache folder plus
                // "/images/".
                File externalFilesDir = detailActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String str = null;
                if (externalFilesDir != null) {
                    str = externalFilesDir.getAbsolutePath();
                }
                if (str == null) {
                    StringBuilder cachePath = new StringBuilder();
                    File externalCacheDir = detailActivity.getExternalCacheDir();
                    cachePath.append(externalCacheDir == null ? null : externalCacheDir.getAbsolutePath());
                    cachePath.append("/images/");
                    str = cachePath.toString();
                }
                File file = new File(str);
                // mkdirs creates any missing parent folders, and its boolean result is not
                // checked. The second call runs only when the first left no directory at that
                // path.
                if (!file.exists()) {
                    file.mkdirs();
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                }
                String absolutePath = file.getAbsolutePath();
                // The name is the prefix plus the current epoch milliseconds plus ".png". A clock
                // value of 12345 gives img_wisdom_12345.png.
                StringBuilder fileName = new StringBuilder("img_wisdom_");
                fileName.append(System.currentTimeMillis());
                fileName.append(".png");
                File targetFile = new File(absolutePath, fileName.toString());
                // The method returns silently in two cases. One is when a non-empty file with the
                // same name already exists, which can only happen for two saves in the same
                // millisecond. The other is when the card has not been measured yet, because
                // Bitmap.createBitmap throws for a width or height of zero.
                if (targetFile.exists() && targetFile.length() > 0 || quoteCard.getMeasuredWidth() <= 0 || quoteCard.getMeasuredHeight() <= 0) {
                    return;
                }
                // The animation view is looked up once and cached on the activity, and later
                // downloads reuse it.
                if (detailActivity.lottieView == null) {
                    View findViewById = detailActivity.findViewById(R.id.lottieView);
                    m2.Intrinsics.f(findViewById, "findViewById(R.id.lottieView)");
                    detailActivity.lottieView = (LottieAnimationView) findViewById;
                }
                LottieAnimationView lottieAnimationView = detailActivity.lottieView;
                if (lottieAnimationView == null) {
                    m2.Intrinsics.j("lottieView");
                    throw null;
                }
                // The animation plays once (repeat count 0) at 2.4 times normal speed. It is shown
                // before the file is written, so it does not mean the save has finished.
                lottieAnimationView.setAnimation(R.raw.success_gou);
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.setSpeed(2.4f);
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.playAnimation();
                LottieAnimationView successView = detailActivity.lottieView;
                if (successView == null) {
                    m2.Intrinsics.j("lottieView");
                    throw null;
                }
                // register the end listener directly on the drawable's animator
                successView.addAnimatorListener(new LottieAnimatorListener(detailActivity));
                // The bitmap sits in a mutable holder so SaveImageTask can null the shared
                // reference after writing. ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1500
                // card needs 6,480,000 bytes.
                kotlin.jvm.internal.Ref.ObjectRef<Bitmap> bitmapRef = new kotlin.jvm.internal.Ref.ObjectRef<>();
                bitmapRef.element = Bitmap.createBitmap(quoteCard.getMeasuredWidth(), quoteCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapRef.element);
                canvas.setBitmap(bitmapRef.element);
                // The card is drawn here, on the calling thread. Only compression and file I/O
                // move to the new thread.
                quoteCard.draw(canvas);
                SaveImageTask saveImageTask = new SaveImageTask(targetFile, bitmapRef, detailActivity);
                // Each download starts its own plain thread. Nothing is reported back to this
                // listener when the write ends or fails.
                new Thread(saveImageTask::invoke).start();
                return;
            case R.id.iv_fav:
                try {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception hapticError) {
                    hapticError.printStackTrace();
                }
                // The flag flips before it is saved, so the refreshed list shows the new state
                // right away. The coroutine runs in a fresh scope on the IO dispatcher, and that
                // scope is not tied to the activity's lifecycle.
                itemRecord.favorite = !itemRecord.favorite;
                BaseAdapter baseAdapter = detailActivity.adapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateFavStatusAction(detailActivity, itemRecord, null));
                    return;
                }
                // This is reached only when the activity's adapter was never set.
                m2.Intrinsics.j("adapter");
                throw null;
            case R.id.iv_share:
                try {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception hapticError) {
                    hapticError.printStackTrace();
                }
                m2.Intrinsics.f(itemRecord, "entity");
                // ShareActivity gets the quote text, the author and the background id as
                // string-keyed extras.
                Intent intent = new Intent(detailActivity, ShareActivity.class);
                intent.putExtra("content", itemRecord.text);
                intent.putExtra("author", itemRecord.author);
                intent.putExtra("bgId", itemRecord.bgId);
                detailActivity.startActivity(intent);
                return;
            case R.id.iv_sharetxt:
                try {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                } catch (Exception hapticError) {
                    hapticError.printStackTrace();
                }
                String quoteText = itemRecord.text;
                m2.Intrinsics.g(quoteText, "content");
                try {
                    // A text/plain send intent goes through a chooser titled with the app name,
                    // with share_title as the subject. Any exception while building or starting it
                    // is printed and ignored.
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    String string = detailActivity.getString(R.string.app_name);
                    m2.Intrinsics.f(string, "context.getString(R.string.app_name)");
                    String shareTitle = detailActivity.getString(R.string.share_title);
                    m2.Intrinsics.f(shareTitle, "context.getString(R.string.share_title)");
                    textIntent.putExtra("android.intent.extra.SUBJECT", shareTitle);
                    textIntent.putExtra("android.intent.extra.TEXT", quoteText);
                    Intent createChooser = Intent.createChooser(textIntent, string);
                    m2.Intrinsics.f(createChooser, "createChooser(intent, name)");
                    detailActivity.startActivity(createChooser);
                    return;
                } catch (Exception shareError) {
                    shareError.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    public ActionClickListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }
}
