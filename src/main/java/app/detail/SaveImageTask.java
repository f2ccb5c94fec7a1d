/*
 * Runs on a background thread and writes the card bitmap to the target file as a PNG. It then adds
 * a copy to MediaStore and broadcasts a media-scan request for the file. All failures are printed
 * and swallowed.
 */
package app.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.simple.idealist.henryw.wisdomread.ui.detail.DetailActivity;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class SaveImageTask extends Lambda implements Function0 {
    public final File file;
    public final ObjectRef<Bitmap> bitmap;
    public final DetailActivity activity;

    @Override
    public Object invoke() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.file);
            try {
                // PNG is lossless, so the platform ignores the quality value of 90 for this
                // format.
                this.bitmap.element.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The stream is closed even when compress or flush throws, and the exception then
                // reaches the outer catch.
                fileOutputStream.close();
            }
            // The shared reference is cleared only after a successful write, so the bitmap can be
            // collected. When the write fails, the holder keeps the bitmap.
            this.bitmap.element = null;
            DetailActivity detailActivity = this.activity;
            File file = this.file;
            m2.Intrinsics.g(detailActivity, "context");
            m2.Intrinsics.g(file, "file");
            try {
                // The saved file is decoded again from disk and inserted with its file name as the
                // title and no description. This step has its own catch, so a failure here leaves
                // the written file in place.
                MediaStore.Images.Media.insertImage(detailActivity.getContentResolver(), BitmapFactory.decodeFile(file.getAbsolutePath()), file.getName(), (String) null);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri fromFile = Uri.fromFile(file);
                m2.Intrinsics.f(fromFile, "fromFile(file)");
                intent.setData(fromFile);
                detailActivity.sendBroadcast(intent);
            } catch (Exception scanError) {
                scanError.printStackTrace();
            }
        } catch (Exception saveError) {
            // A failure to open or write the file skips both the MediaStore insert and the scan
            // broadcast.
            saveError.printStackTrace();
        }
        // Always returns Unit, even after a failed save.
        return kotlin.Unit.INSTANCE;
    }

    public SaveImageTask(File file, ObjectRef<Bitmap> bitmap, DetailActivity activity) {
        // Arity 0 matches Function0: invoke takes no arguments.
        super(0);
        this.file = file;
        this.bitmap = bitmap;
        this.activity = activity;
    }
}
