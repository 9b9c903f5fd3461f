/*
 * Maps file paths to FileType categories and doc extensions to icon drawables, using two static
 * maps filled once when the companion is first used. getType tries the mime type first, but
 * getTypeFromMimeType returns UNKNOW for any input, so results come from the lowercase extension
 * lookup. The type map is built from each FileType's extensionList in a fixed order, so an
 * extension listed under two types ends up with the later one.
 */
package com.solmevia.filemanager.type

import com.solmevia.base.util.fileExtensionLowercase
import com.solmevia.filemanager.R

class FileTypeManager {

    companion object {
        /**
         * Keys are lowercase extensions, matching what fileExtensionLowercase hands to the
         * lookups.
         */
        private val extension2TypeMap: MutableMap<String, FileType> = mutableMapOf()
        private val extension2DocIconMap: MutableMap<String, Int> = mutableMapOf()

        /**
         * Runs on first access to the companion, so both maps are filled before any lookup.
         */
        init {
            initExtension2TypeMap()
            initExtension2DocIconMap()
        }

        /**
         * 优先识别mimeType, 其次识别文件扩展名
         */
        @JvmStatic
        fun getType(filePath: String, mimeType: String = ""): FileType {
            var type: FileType = FileType.UNKNOW.INSTANCE
            if (mimeType.isNotEmpty()) {
                type = getTypeFromMimeType(mimeType)
            }

            if (type == FileType.UNKNOW.INSTANCE) {
                val ext: String = filePath.fileExtensionLowercase()
                // A path with no extension, e.g. README, stays UNKNOW without a map lookup.
                if (ext.isEmpty()) {
                    return type
                }
                // An unmapped extension, e.g. xyz, also yields UNKNOW.
                return extension2TypeMap[ext] ?: type
            }
            return type
        }

        @JvmStatic
        fun initExtension2DocIconMap() {
            extension2DocIconMap["pdf"] = R.drawable.ic_pdf
            extension2DocIconMap["pages"] = R.drawable.ic_pages

            extension2DocIconMap["xls"] = R.drawable.ic_excel
            extension2DocIconMap["xlt"] = R.drawable.ic_excel
            extension2DocIconMap["xlsx"] = R.drawable.ic_excel
            extension2DocIconMap["fods"] = R.drawable.ic_excel
            extension2DocIconMap["ods"] = R.drawable.ic_excel
            extension2DocIconMap["numbers"] = R.drawable.ic_numbers

            extension2DocIconMap["ppt"] = R.drawable.ic_ppt
            extension2DocIconMap["pptx"] = R.drawable.ic_ppt
            extension2DocIconMap["potx"] = R.drawable.ic_ppt
            extension2DocIconMap["pptm"] = R.drawable.ic_ppt
            extension2DocIconMap["odp"] = R.drawable.ic_ppt
            extension2DocIconMap["fodp"] = R.drawable.ic_ppt

            extension2DocIconMap["docm"] = R.drawable.ic_word
            extension2DocIconMap["docx"] = R.drawable.ic_word
            extension2DocIconMap["dot"] = R.drawable.ic_word
            extension2DocIconMap["dotm"] = R.drawable.ic_word
            extension2DocIconMap["dotx"] = R.drawable.ic_word
            extension2DocIconMap["fodt"] = R.drawable.ic_word
            extension2DocIconMap["doc"] = R.drawable.ic_word
            extension2DocIconMap["html"] = R.drawable.ic_web
            extension2DocIconMap["mht"] = R.drawable.ic_web
            // txt is listed even though extension2DocIconRes falls back to the same drawable for
            // unknown keys.
            extension2DocIconMap["txt"] = R.drawable.ic_txt

        }

        @JvmStatic
        fun initExtension2TypeMap() {
            for (ext in FileType.Image.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.Image.INSTANCE
            }
            for (ext in FileType.Video.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.Video.INSTANCE
            }
            for (ext in FileType.Audio.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.Audio.INSTANCE
            }
            for (ext in FileType.Doc.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.Doc.INSTANCE
            }
            for (ext in FileType.APK.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.APK.INSTANCE
            }
            for (ext in FileType.Compress.INSTANCE.extensionList) {
                extension2TypeMap[ext] = FileType.Compress.INSTANCE
            }
        }

        @JvmStatic
        fun isCategory(type: FileType): Boolean {
            return type == FileType.Image.INSTANCE || type == FileType.Video.INSTANCE || type == FileType.Audio.INSTANCE || type == FileType.APK.INSTANCE || type == FileType.Doc.INSTANCE || type == FileType.Compress.INSTANCE
        }

        @JvmStatic
        fun getTypeFromMimeType(mimeType: String): FileType {
            return FileType.UNKNOW.INSTANCE
        }

        @JvmStatic
        fun extension2DocIconRes(extension: String): Int {
            return extension2DocIconMap[extension] ?: R.drawable.ic_txt
        }
    }
}
