/*
 * Chooses and shows the icon for a file list entry in a FileIconView. Folders get a fixed folder
 * drawable; files are first checked (activity not finishing, known category, existing regular
 * file) and then sent by type to one loader. Doc and compress icons are fixed drawables loaded
 * through Glide, and images and videos are decoded from the path by Glide. APK icons and embedded
 * audio art are read on the IO dispatcher inside the view's lifecycle scope and applied on the
 * main thread. A view tag holding the requested path lets a late result apply only while the view
 * still wants that path, and audio art is kept in a shared path-keyed LRU cache.
 */
package com.solmevia.filemanager.type

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.LruCache
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solmevia.base.AppContextUtil
import com.solmevia.base.util.CloseUtilKt.closeSafe
import com.solmevia.base.util.fileExtensionLowercase
import com.solmevia.base.util.getAppIconFromPath
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.view.FileIconView
import com.solmevia.skylog.SkyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object FileInfoLoader {

    val TAG = "FileInfoLoader"

    /**
     * Read once when the object is first used, so AppContextUtil must already hold a context by
     * then.
     */
    val apkIconSize =
        AppContextUtil.getContext().resources.getDimensionPixelSize(R.dimen.apk_icon_size)
    /**
     * Capacity is measured in kilobytes of bitmap memory, as sizeOf reports each bitmap's size.
     */
    private val mCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(16384) {
        // A 1,048,576-byte bitmap counts as 1024, so the 16384 capacity holds about 16 MB of
        // bitmaps before the least recently used entries are evicted.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    /**
     * Blocking call, run from the IO dispatcher. It returns null when the file has no embedded
     * picture, the bytes cannot be decoded, or setDataSource throws, and the retriever is released
     * in finally on every path.
     */
    private fun getAudioIcon(path: String): Bitmap? {
        val mmr = MediaMetadataRetriever()
        var icon: Bitmap? = null
        try {
            mmr.setDataSource(path)
            val artBytes: ByteArray? = mmr.embeddedPicture

            if (artBytes != null) {
                icon = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.size)
            }
        } catch (e: Exception) {
            SkyLog.e(TAG, "getAudioIcon: $e")
            return null
        } finally {
            closeSafe(mmr)
        }
        return icon
    }

    /**
     * Only a context that is itself a LifecycleOwner gives a scope; a wrapped context yields null
     * and the caller then starts no async load.
     */
    private fun getScope(view: ImageView): CoroutineScope? {
        val context = view.context
        return if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycleScope
        } else {
            null
        }
    }

    /**
     * A context that is not an Activity counts as not finishing.
     */
    private fun isActivityFinish(view: View): Boolean {
        val context = view.context
        if (context is Activity) {
            return (context as Activity).isFinishing
        }
        return false
    }

    private fun loadApkImage(path: String, view: FileIconView): Boolean {
        view.setRoundIconShow(false)
        val bitmap = mCache.get(path)
        val iv = view.andVisibleIconBig
        if (bitmap != null) {
            iv.setImageBitmap(bitmap)
            return true
        }

        // The tag is written before launching, so the main-thread check below compares against the
        // newest request: if the view is rebound to another path first, the tags differ and this
        // icon is dropped.
        iv.setTag(R.id.tag_apk_icon, path)
        val scope = getScope(iv) ?: return true
        scope.launch(Dispatchers.IO) {
            val icon: Drawable? = iv.context.getAppIconFromPath(path)
            withContext(Dispatchers.Main) {
                if (path == iv.getTag(R.id.tag_apk_icon)) {
                    // Clearing the tag marks the request as done for this view.
                    iv.setTag(R.id.tag_apk_icon, null)
                    if (icon == null) {
                        iv.setImageResource(R.drawable.ic_apk)
                    } else {
                        iv.setImageDrawable(icon)
                    }
                }
            }
        }
        return true
    }

    /**
     * Always returns true, whatever Glide later does.
     */
    private fun loadCompressImage(view: FileIconView): Boolean {
        view.setRoundIconShow(false)
        val iv = view.andVisibleIconBig
        Glide.with(iv)
            .load(R.drawable.ic_compress)
            .into(iv)
        return true
    }

    private fun loadDocImage(path: String, view: FileIconView): Boolean {
        // An extension missing from the doc icon map, e.g. rtf, falls back to ic_txt.
        val ext: String = path.fileExtensionLowercase()
        val resId: Int = FileTypeManager.extension2DocIconRes(ext)
        view.setRoundIconShow(false)
        val iv = view.andVisibleIconBig
        Glide.with(iv)
            .load(resId)
            .into(iv)
        return true
    }

    private fun loadFileImage(fileItem: FileInfo, fiv: FileIconView): Boolean {
        val type = fileItem.fileType
        val path = fileItem.path
        // A finishing activity returns false without touching the view; the two checks below
        // instead show the unknown icon before returning false.
        if (isActivityFinish(fiv)) {
            return false
        }

        if (!FileTypeManager.isCategory(type) || TextUtils.isEmpty(path)) {
            setUnknownFileIcon(fiv)
            return false
        }
        val file = File(path)
        if (!file.exists() || !file.isFile) {
            setUnknownFileIcon(fiv)
            return false
        }

        fiv.apply {
            // The small icon is cleared before any big icon is picked.
            setSmallIcon(null)
            if (type == FileType.Doc.INSTANCE) {
                return loadDocImage(path, fiv)
            } else if (type == FileType.Compress.INSTANCE) {
                return loadCompressImage(fiv)
            } else if (type == FileType.APK.INSTANCE) {
                return loadApkImage(path, fiv)
            } else if (type == FileType.Video.INSTANCE || type == FileType.Image.INSTANCE) {
                return loadVideoAndImage(path, fiv)
            } else if (type == FileType.Audio.INSTANCE) {
                return loadMusic(path, fiv)
            }
        }
        // Reached only when the type passed isCategory but matches none of the branches above.
        return false
    }

    /**
     * The entry's data is ignored; every folder gets the same icon.
     */
    private fun loadFolderImage(fileItem: FileInfo, fiv: FileIconView): Boolean {
        fiv.setSmallIcon(null)
        fiv.setBigIcon(R.drawable.ic_folder)
        return true
    }

    private fun loadMusic(path: String, view: FileIconView): Boolean {
        val iv = view.andVisibleIconBig
        view.setRoundIconShow(false)
        val bitmap: Bitmap? = mCache[path] ?: let {
            iv.setTag(R.id.tag_audio_icon, path)
            val scope = getScope(iv)
            scope?.launch(Dispatchers.IO) {
                val icon = getAudioIcon(path)
                withContext(Dispatchers.Main) {
                    if (icon != null) {
                        // Art is cached before the tag check, so even when the view has moved on,
                        // the next bind for this path is a cache hit.
                        mCache.put(path, icon)
                    }
                    if (path == iv.getTag(R.id.tag_audio_icon)) { // 防止循环滑动触发顺序乱了
                        iv.setTag(R.id.tag_audio_icon, null)
                        if (icon != null) {
                            iv.setImageBitmap(icon)
                        } else {
                            iv.setImageResource(R.drawable.ic_music)
                        }
                    }
                }
            }
            return true
        }
        iv.setImageBitmap(bitmap)
        return true
    }

    private fun loadVideoAndImage(path: String, view: FileIconView): Boolean {
        // disallowHardwareConfig keeps decoded bitmaps in software memory, and
        // DiskCacheStrategy.ALL stores both the source and the cropped result on disk.
        val iv = view.andVisibleIconRoundBig
        Glide.with(iv)
            .load(path)
            .centerCrop()
            .dontAnimate()
            .disallowHardwareConfig()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv)
        return true
    }

    private fun setUnknownFileIcon(view: FileIconView) {
        view.setBigIcon(R.drawable.ic_unknown_file)
        view.setSmallIcon(null)
    }

    /**
     * Entry point: directories always return true, and files return the result of loadFileImage.
     */
    fun loadImage(fileItem: FileInfo, fiv: FileIconView): Boolean {
        return if (fileItem.isDir) {
            loadFolderImage(fileItem, fiv)
        } else {
            loadFileImage(fileItem, fiv)
        }
    }
}
