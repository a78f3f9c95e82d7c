// Stand-in for EasyImage (package pl.aprilapps.easyphotopicker), which is not served: picks images through the
// system chooser (documents/gallery, plus the camera writing into a new gallery entry) and copies each
// into a file under cacheDir/<folderName>.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import java.io.File
import java.io.FileNotFoundException

/**
 * Offers only CAMERA_AND_GALLERY, while the library's ChooserType also has CAMERA_AND_DOCUMENTS.
 */
enum class ChooserType { CAMERA_AND_GALLERY }

/**
 * The library reports camera shots as CAMERA_IMAGE or CAMERA_VIDEO and also has DOCUMENTS, while
 * this stub has only these three.
 */
enum class MediaSource { CHOOSER, GALLERY, CAMERA }

/**
 * Carries only the copied file, while the library's MediaFile also carries the picked uri.
 */
class MediaFile(val file: File)

class EasyImage private constructor(
    private val context: Context,
    private val chooserType: ChooserType,
    private val allowMultiple: Boolean,
    private val copyToGallery: Boolean,
    private val folderName: String
) {
    interface Callbacks {
        fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
        fun onImagePickerError(error: Throwable, source: MediaSource)
        fun onCanceled(source: MediaSource)
    }

    class Builder(private val context: Context) {
        private var chooserType = ChooserType.CAMERA_AND_GALLERY
        private var allowMultiple = false
        private var copyToGallery = false
        private var folderName = "EasyImage"

        fun setChooserType(type: ChooserType) = apply { chooserType = type }
        fun allowMultiple(allow: Boolean) = apply { allowMultiple = allow }
        fun setCopyImagesToPublicGalleryFolder(copy: Boolean) = apply { copyToGallery = copy }
        fun setFolderName(name: String) = apply { folderName = name }
        fun build() = EasyImage(context, chooserType, allowMultiple, copyToGallery, folderName)
    }

    /** The gallery entry the camera was offered to write into, until the chooser answers. */
    private var cameraUri: Uri? = null

    fun openChooser(fragment: Fragment) {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        val chooser = Intent.createChooser(pick, null)
        if (chooserType == ChooserType.CAMERA_AND_GALLERY) {
            // A content URI of the gallery, which the camera may write without a FileProvider.
            val values = ContentValues().apply { put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") }
            cameraUri = runCatching { context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
            cameraUri?.let {
                val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, it)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
            }
        }
        fragment.startActivityForResult(chooser, REQUEST_CODE)
    }

    /** Answers only the chooser's request code; picked URIs (data and clipData) win over the camera's shot. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: Callbacks) {
        if (requestCode != REQUEST_CODE) return
        val camera = cameraUri.also { cameraUri = null }
        if (resultCode != Activity.RESULT_OK) {
            camera?.let { forget(activity, it) }
            callbacks.onCanceled(MediaSource.CHOOSER)
            return
        }
        val clip = data?.clipData
        val picked = if (clip != null) (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
        val uris = picked.ifEmpty { listOfNotNull(camera) }
        val source = if (camera != null && uris == listOf(camera)) MediaSource.CAMERA else MediaSource.GALLERY
        val files = try {
            if (uris.isEmpty()) throw FileNotFoundException("no image was picked")
            uris.map { MediaFile(copy(activity, it)) }
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, source)
            null
        }
        // The camera's gallery entry stays only when it holds the shot and a gallery copy is wanted.
        if (camera != null && !(copyToGallery && source == MediaSource.CAMERA && files != null)) forget(activity, camera)
        files?.let { callbacks.onMediaFilesPicked(it.toTypedArray(), source) }
    }

    private fun forget(context: Context, entry: Uri) {
        runCatching { context.contentResolver.delete(entry, null, null) }
    }

    private fun copy(context: Context, uri: Uri): File {
        val resolver = context.contentResolver
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { "jpg" }
        val dir = File(context.cacheDir, folderName).apply { mkdirs() }
        val file = File.createTempFile("IMG_", ".$ext", dir)
        val input = if (uri.scheme == ContentResolver.SCHEME_FILE) File(uri.path!!).inputStream()
            else resolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file
    }

    private companion object {
        const val REQUEST_CODE = 17747
    }
}
