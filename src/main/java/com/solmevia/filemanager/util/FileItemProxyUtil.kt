/*
 * Formats the parts of a file-list row: a middle-ellipsized file name, a case-insensitive search
 * highlight, and the size column. The size column shows a formatted byte size for files or a child
 * count for folders. A folder count that is not yet known is computed on an IO coroutine in the
 * view's lifecycle scope. It is written back on the main thread only if the view's tag still holds
 * the same path, since a recycled row may have been rebound meanwhile.
 */
package com.solmevia.filemanager.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solmevia.commonadapter.vh.CommonVh
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.type.FileInfoLoader
import com.solmevia.filemanager.view.FileIconView
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileItemProxyUtil {

    /**
     * Shortens the name in the middle so that the last character of the name
     * and the extension stay visible.
     */
    @JvmStatic
    fun ellipsizeFile(
        filePath: String,
        messageTxt: TextView
    ) {
        val strSize: Float
        val textPaint: TextPaint = messageTxt.paint
        strSize = messageTxt.width.toFloat()
        if (textPaint.measureText(filePath) <= strSize) {
            messageTxt.text = filePath
        } else {
            val index = filePath.lastIndexOf(".")
            var name = if (index != -1) {
                filePath.substring(0, index)
            } else {
                filePath
            }
            // The name is too short to split off a last character, so the full text is shown:
            // ".bashrc" gives an empty name and "a.txt" gives "a".
            if (name.length < 2) {
                messageTxt.text = filePath
                return
            }
            // Example: "report.pdf" splits into filerName "repor" and a kept tail "t", which
            // becomes "t.pdf" below; without a dot the tail is just the last character.
            var filerName = name.substring(0, name.length - 1)
            var endString = name.substring(name.length - 1, name.length)
            if (filePath.contains(".")) {
                val index = filePath.lastIndexOf(".")
                var name2 = filePath
                if (index != -1) {
                    name2 = name2.substring(index + 1, name2.length)
                }
                endString += ".$name2"
            }
            var endStringWidth = textPaint.measureText("...$endString")
            var filerWidth: Float
            filerWidth = strSize - endStringWidth
            // Drops one trailing character per pass until the head fits the width left after "..."
            // and the tail. It stops at one character, so the head is never empty even when
            // nothing fits.
            while (true) {
                if (textPaint.measureText(filerName) <= filerWidth) break
                val index = filerName.length - 1
                if (index <= 0) {
                    break
                }
                filerName = filerName.substring(0, index)
            }
            messageTxt.text = "$filerName...$endString"
        }
    }

    @JvmStatic
    private fun getScope(view: View): CoroutineScope? {
        val context = view.context
        if (context is LifecycleOwner) {
            return context.lifecycleScope
        }
        return null
    }

    @JvmStatic
    fun matcherSearchText(context: Context, string: String, keyWord: String): CharSequence {
        val builder = SpannableStringBuilder(string)
        // Only the first match is highlighted, found by comparing lowercase copies; the span
        // indexes are applied to the original string.
        val str = string.lowercase(Locale.ROOT)
        val keyword = keyWord.lowercase(Locale.ROOT)
        var index = str.indexOf(keyword)
        if (index != -1) {
            builder.setSpan(
                ForegroundColorSpan(
                    context.getColor(R.color.sky_common_color_dn_tips)
                ),
                index, index + keyWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    @JvmStatic
    fun setFileCount(tv: TextView, info: FileInfo) {
        // The path tag marks which file this view is bound to now. A negative fileCount means the
        // count is not known yet.
        tv.setTag(R.id.tag_folder_count, info.path)
        if (info.fileCount >= 0) {
            val string = tv.context.resources.getQuantityString(
                R.plurals.file_count,
                info.fileCount,
                info.fileCount
            )
            tv.text = string
        } else {
            tv.text = ""
            // Without a LifecycleOwner context there is no scope, so the text stays blank.
            val scope = getScope(tv)
            scope?.launch(Dispatchers.IO) {
                val count = FileInfoExtKt.getFileCount(info)
                withContext(Dispatchers.Main) {
                    // Skip if the view has been bound to another file meanwhile
                    if (tv.getTag(R.id.tag_folder_count) == info.path) {
                        tv.setTag(R.id.tag_folder_count, null)
                        // Zero uses its own string instead of the plural resource.
                        val zero = count == 0
                        if (zero) {
                            tv.text = tv.context.getString(R.string.file_count_zero)
                        } else {
                            val string = tv.context.resources.getQuantityString(
                                R.plurals.file_count,
                                count,
                                count
                            )
                            tv.text = string
                        }
                    }
                }
            }
        }
    }

    fun bindSizeAndIcon(holder: CommonVh, file: FileInfo) {
        val sizeText = holder.getTextView(R.id.tvSize)
        if (file.isDir) {
            setFileCount(sizeText, file)
        } else {
            // The size text is uppercased, so a unit such as "kB" shows as "KB".
            val size = Formatter.formatFileSize(holder.itemView.context, file.size).uppercase(Locale.ROOT)
            sizeText.text = size
        }
        val ivIcon = holder.getView(R.id.ivIcon) as FileIconView
        FileInfoLoader.loadImage(file, ivIcon)
    }
}
