/*
 * Shows a quote, taken from the content and author extras, on a card over a background image, and
 * shares a capture of that card. The first background is decoded from the bgId resource off the
 * main thread. A picked image replaces it: the change button opens a picker, and onActivityResult
 * downsamples the result to the card's longer side, corrects its rotation and sets it on
 * backgroundView. Share shows a loading dialog, prepares share_image.png in the external pictures
 * directory and starts shareScreenshot. All jobs run in one Main-bound scope; onDestroy cancels
 * that scope and dismisses the dialog.
 */
package com.simple.idealist.henryw.wisdomread.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.LoadingDialog
import app.image.BitmapUtils
import app.splash.shareScreenshot
import app.ui.base.BaseAdActivity
import app.util.ThrottledClickListener
import com.google.android.material.card.MaterialCardView
import com.simple.idealist.henryw.wisdomread.R
import com.simple.idealist.henryw.wisdomread.widget.BackgroudView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.roundToInt

class ShareActivity : BaseAdActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_share

    override fun getTitleRes(): Int = R.string.share_title

    private lateinit var cardView: MaterialCardView
    private lateinit var backgroundView: BackgroudView

    /**
     * Falls back to an empty string when the content extra is missing.
     */
    var content = ""
    /**
     * The request code shared by every picker path; onActivityResult only reads a Uri for this
     * code.
     */
    private val pickRequestCode = 100
    /**
     * Created on the first share click and reused on later ones.
     */
    private var loadingDialog: LoadingDialog? = null
    // The screen's jobs: cancelled at destroy, so none keeps the destroyed activity.
    private val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        const val DEFAULT_FLAGS =
            0
    }

    /**
     * Cancels only a showing dialog; if no dialog was ever created, it does nothing.
     */
    fun dismissDialog() {
        val dialog = loadingDialog
        if (dialog?.isShowing == true) {
            dialog.cancel()
        }
    }

    /**
     * Generic fallback picker: ACTION_GET_CONTENT limited to openable images, returning under
     * pickRequestCode like the other paths.
     */
    fun openImageChooser() {
        //2.开启系统选择图片
        try {
            val chooserIntent = Intent().apply {
                action = Intent.ACTION_GET_CONTENT
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            val recentActivity = Intent.createChooser(chooserIntent, null)
            startActivityForResult(recentActivity, pickRequestCode)
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = intent.getStringExtra("content") ?: ""
        val author = intent.getStringExtra("author")
        val backgroundResource = intent.getIntExtra("bgId", 0)
        val titleView =findViewById<TextView>(R.id.list_item_title)
        val authorView =findViewById<TextView>(R.id.list_item_author)
        backgroundView =findViewById<BackgroudView>(R.id.list_item_image)
        cardView = findViewById(R.id.cardview)

        titleView.text = content
        authorView.text = author

        // The bitmap is decoded on Dispatchers.Default; the view gets it on the main thread.
        scope.launch {
            val bitmap = withContext(Dispatchers.Default){
                BitmapFactory.decodeResource(resources, backgroundResource)
            }
            backgroundView.setImage(bitmap)
        }

        findViewById<Button>(R.id.change_bg).setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                try {

                    //触觉反馈
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                } catch (e: Exception) { e.printStackTrace() }

                // Android 13 and later use the system photo picker, and older versions use
                // ACTION_PICK on external images. Either falls back to openImageChooser when
                // nothing resolves. Only the older branch also falls back after an exception.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    try {
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                        intent.type = "image/*"
                        if (intent.resolveActivity(packageManager) != null) {
                            //1.打开图片或照片
                            startActivityForResult(intent, pickRequestCode)
                        } else {
                            openImageChooser()
                        }
                    } catch (e: Exception) { e.printStackTrace() }

                } else {
                    try {
                        val intent = Intent(Intent.ACTION_PICK)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        if (intent.resolveActivity(packageManager) != null) {
                            //1.打开图片或照片
                            startActivityForResult(intent, pickRequestCode)
                        } else {
                            openImageChooser()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        openImageChooser()
                    }
                }



            }
        })

        findViewById<Button>(R.id.share).setOnClickListener(object :ThrottledClickListener(){
            override fun onThrottledClick(v: View?) {
                try {

                    //触觉反馈
                    v?.performHapticFeedback(
                        HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                } catch (e: Exception) { e.printStackTrace() }
                // Repeated clicks reuse the same dialog and only show it again if it is not
                // already showing.
                loadingDialog = loadingDialog ?: LoadingDialog(this@ShareActivity)
                if (loadingDialog?.isShowing == false){
                    loadingDialog?.let {
                        it.animationView.setAnimation(R.raw.loading_fly)
                        it.animationView.setSpeed(1.0f)
                        it.show()
                    }
                }
                val view = cardView
                // Prepare file
                val outputDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath
                    ?: "${externalCacheDir?.absolutePath}/images/"
                var imageFile = File(outputDir)
                if (!imageFile.exists()) {
                    imageFile.mkdirs()
                    if (!imageFile.isDirectory()) {
                        imageFile = File(outputDir)
                        imageFile.mkdirs()
                    }
                }
                // A fixed file name, so every share writes to the same path.
                val file = File(imageFile.absolutePath, "share_image.png")
                if(file.exists() && file.length()>0){
                    file.deleteOnExit()
                }
                // A card with zero measured width or height cannot be captured, so the click ends
                // before any job is launched.
                if(view.measuredWidth <= 0||view.measuredHeight <= 0){
                    return
                }
                scope.launch {

                    // Runs in the activity scope, so closing the screen cancels a capture that is
                    // still running.
                    shareScreenshot(this@ShareActivity,view, file)

                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result without data, changes nothing.
        if (resultCode == RESULT_OK) {
            //2.得到图片的 Uri
            var selectedImage: Uri? = null
            if (requestCode == pickRequestCode) {
                selectedImage = data?.data ?: return
            }
            if (selectedImage!=null)
            // Decoding runs on IO inside a Default job, and only the final setImage returns to
            // Main.
            scope.launch(Dispatchers.Default) {
                val originalBitmap = withContext(Dispatchers.IO){
                    var decode: Bitmap? = null
                    try {
                        // The card's measured size is the target. The first pass only reads the
                        // image's bounds into options, and a bound of 0 or less ends the decode
                        // with null.
                        val outWidth = cardView.measuredWidth
                        val outHeight = cardView.measuredHeight
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        BitmapUtils.readImageBounds(this@ShareActivity,selectedImage,options)
                        val outOldHeight = options.outHeight
                        val outOldWidth = options.outWidth
                        if (outOldWidth <= 0 || outOldHeight <= 0) {
                            return@withContext decode
                        }
                        var sampleSize = 1

                        // For a 1080x1350 card this gives 1350. A 4000x3000 image halves to
                        // 2000x1500; 2000 is above 1350, so sampleSize becomes 2. Then 1000 and
                        // 750 fit, the loop stops, and the image decodes at about 2000x1500. If
                        // the card is unmeasured, the value is 0 and the image is not scaled.
                        val outMaxLength =
                            (if (outWidth < outHeight) outHeight else outWidth).toFloat().roundToInt()
                        if (outMaxLength > 0 && (outOldHeight > outMaxLength || outOldWidth > outMaxLength)) {
                            // 如果尺寸太大，计算一个 InSampleSize 值，以在解码大图时缩小图像
                            val halfOutOldHeight = outOldHeight / 2
                            val halfOutOldWidth = outOldWidth / 2
                            while (halfOutOldHeight / sampleSize > outMaxLength || halfOutOldWidth / sampleSize > outMaxLength) {
                                sampleSize *= 2
                            }
                        }
                        options.inSampleSize = sampleSize
                        // Second pass: actual pixels, at the chosen sample size.
                        options.inJustDecodeBounds = false

                        val bitmap = BitmapUtils.decodeImage(this@ShareActivity,selectedImage, options,2)

                        if (bitmap != null) {

                            // With a nonzero rotation and a rotated copy available, the unrotated
                            // bitmap is recycled and the copy is returned. Otherwise the unrotated
                            // bitmap is kept.
                            val rotation = BitmapUtils.readRotationDegrees(this@ShareActivity, selectedImage)
                            if (rotation != 0) {
                                val corrected = BitmapUtils.rotateBitmap(bitmap, rotation)
                                if (corrected != null) {
                                    bitmap.recycle()
                                    return@withContext corrected
                                }
                            }
                        }
                        decode = bitmap
                    }catch (e:OutOfMemoryError) {
                        e.printStackTrace()
                    }
                    return@withContext decode
                }

                withContext(Dispatchers.Main){
                    // A null result leaves the existing background untouched.
                    if (originalBitmap!=null){
                        backgroundView.setImage(originalBitmap)
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        // Cancelling after the dialog is dismissed stops pending decode and share jobs, so none of
        // them touches the destroyed views.
        scope.cancel()
    }

}
