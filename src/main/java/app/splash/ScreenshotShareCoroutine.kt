/*
 * Draws an already measured card view into a PNG file on the IO dispatcher. It then builds a send
 * intent that attaches that file when the file exists and otherwise shares only text, and it
 * dismisses the activity's dialog at the end.
 */
package app.splash

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.google.android.material.card.MaterialCardView
import com.simple.idealist.henryw.wisdomread.R
import com.simple.idealist.henryw.wisdomread.ui.ShareActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

suspend fun CoroutineScope.shareScreenshot(shareActivity: ShareActivity, cardView: MaterialCardView, file: File) {
    val filePath = withContext(Dispatchers.IO) {
        // The bitmap takes its size from the view's measured dimensions. A zero width or height
        // makes createBitmap throw, and because that call is outside the try below, the function
        // exits before the dialog is dismissed.
        val bitmap = Bitmap.createBitmap(cardView.measuredWidth, cardView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)
        cardView.draw(canvas)

        return@withContext try {
            // PNG is lossless, so the quality argument of 90 does not change the output.
            FileOutputStream(file).use { fOut ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut)
                fOut.flush()
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    val shareContent = shareActivity.content
    try {
        val shareIntent = Intent(Intent.ACTION_SEND)
        val shareFile = File(filePath)
        if (shareFile.exists()) {
            // From API 23 the file is exposed as a FileProvider content URI, with a read grant for
            // the app that receives it. Older versions get a plain file URI.
            val shareFileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FileProvider.getUriForFile(shareActivity, "com.example.wisdomread.fileprovider",
                    shareFile
                ).also {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            } else {
                Uri.fromFile(shareFile)
            }
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri)
        } else {
            shareIntent.type = "text/plain"
        }
        // The subject and text are set on both branches, so the chooser carries the activity's
        // content even without an image.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareActivity.getString(R.string.share_title))
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        shareActivity.startActivity(Intent.createChooser(shareIntent, shareActivity.getString(R.string.app_name)))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This runs after the share attempt either succeeds or throws, because the try catches every
    // Exception.
    shareActivity.dismissDialog()
}
