/*
 * String and File extensions for working with paths. They split a path into a name and an
 * extension, check whether files and folders exist, validate names, collect every file under a
 * folder recursively, and pick a free name by appending an underscore and a number. Name parsing
 * is string based only, through strAfterDivider. Existence checks go to the file system on every
 * call.
 */
package com.solmevia.base.util

import android.text.TextUtils
import java.io.File

const val REPEAT_FILE_DIVIDER = "_"

/**
 * Builds the sibling file used to rename this path. It returns null when newName is blank, equals
 * the current name, or the source or its parent folder is missing, and it does not check whether
 * the target exists.
 */
fun String.getFileFromNewName(newName: String): File? {
    val fileName = fileName()
    if (newName.isBlank()) {
        return null
    }
    if (fileName == newName) {
        return null
    }
    val f = File(this)
    if (!f.exists()) {
        return null
    }
    val parent = f.parentFile
    if (parent?.exists() == true && parent.isDirectory) {
        return File(parent.absolutePath, newName)
    }
    return null
}

fun String.isFileNameExist(newName: String): Boolean {
    val file = getFileFromNewName(newName)
    return file?.exists() ?: false
}

fun String.isFolderNameExist(newName: String): Boolean {
    val f = File(this)
    return if (f.exists() && f.isDirectory) {
        val destF = File(this, newName)
        destF.exists()
    } else {
        false
    }
}

/**
 * 递归查找文件夹中的文件
 * @param rootPath 根目录
 * @param files 查找到的文件添加到这里
 * @param action 每查找到一个文件
 */
private fun findFilesRecursion(rootPath: String, files: ArrayList<File>, action: ((File) -> Unit)?) {
    if (!rootPath.isPathExist()) {
        return
    }
    val rootFolder = File(rootPath)
    // listFiles gives null for a folder it cannot read; a null or empty result ends this level.
    val subFiles = rootFolder.listFiles()
    if (subFiles.isNullOrEmpty()) {
        return
    }
    for (file in subFiles) {
        if (!file.exists()) {
            continue
        }
        if (file.isDirectory) {
            // Recursion is depth-first; only regular files reach action and the list, so empty
            // folders add nothing.
            findFilesRecursion(file.absolutePath, files, action)
        } else if (file.isFile) {
            action?.invoke(file)
            files.add(file)
        }
    }
}

/**
 * 获取文件夹下的所有文件文件，包括子文件夹里的文件
 * @param rootPath 根目录
 * @param allFiles 找到的文件回调进去，可以用个sum来计算总文件的的size
 * @return 返回找到的文件集合
 */
fun getAllSubFiles(rootPath: String?, allFiles: ((File) -> Unit)? = null): List<File> {
    val files = ArrayList<File>()
    if (rootPath == null) {
        return files
    }
    findFilesRecursion(rootPath, files, allFiles)
    return files
}

/**
 * 自动重命名
 */
fun String.getNoRepeatFileName(rawName: String): String {
    var file = File(this, rawName)
    val path = this

    // Repeats until a name is free. Example: if a.txt exists, it tries a_1.txt; if that exists
    // too, the tail _1 parses to 1 and it tries a_2.txt.
    while (file.exists()) {
        val fileName = file.absolutePath.fileNameNoExtension()
        val extension = file.absolutePath.fileExtension()
        val indexOf = fileName.lastIndexOf(REPEAT_FILE_DIVIDER)
        if (indexOf < 0) {
            file = File(path, fileName.createFileName(extension, 1))
            continue
        }
        val fileName1 = fileName.substring(0, indexOf)
        val fileName2 = fileName.substring(indexOf)
        val number = fileName2.getNumberFromSymbol()
        // A non-numeric tail keeps the whole name, so my_file.txt becomes my_file_1.txt.
        if (number == null) {
            file = File(path, fileName.createFileName(extension, 1))
            continue
        }

        file = File(path, fileName1.createFileName(extension, number + 1))
    }

    return file.absolutePath
}

private fun String.getNumberFromSymbol(): Int? {
    val newStr = this.replace(REPEAT_FILE_DIVIDER, "")
    // A bare trailing divider counts as 0, so a_.txt becomes a_1.txt.
    if (newStr.isEmpty()) return 0
    return try {
        newStr.toInt()
    } catch (e: NumberFormatException) {
        null
    }
}

private fun String.createFileName(extension: String, nameSuffix: Int): String {
    return if (extension.isEmpty()) {
        "${this}${REPEAT_FILE_DIVIDER}$nameSuffix"
    } else {
        "${this}${REPEAT_FILE_DIVIDER}$nameSuffix.$extension"
    }
}

fun String.isInValidFileName(): Boolean {
    if (this == "." || this == "..") {
        return true
    }
    // Matches any name that contains a backslash, slash, colon, asterisk, question mark, double
    // quote, angle bracket or pipe.
    val regex = "^.*[\\\\/:*?\"<>|].*$"
    return Regex(regex).matches(this)
}

fun String?.isFileExist(): Boolean {
    return if (TextUtils.isEmpty(this)) {
        false
    } else {
        File(this!!).isFileExist()
    }
}

/**
 * 文件名称（包含扩展名）
 */
fun String?.fileName(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    return this?.strAfterDivider(File.separator) ?: ""
}

/**
 * 文件名称（不包含扩展名）
 */
fun String?.fileNameNoExtension(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    val fileName = fileName()
    // Cuts at the last dot, so a.tar.gz gives a.tar.
    val subIndex = fileName.lastIndexOf(".")
    return if (subIndex == -1) {
        fileName
    } else {
        fileName.substring(0, subIndex)
    }
}

fun String?.isPathExist(): Boolean {
    return if (TextUtils.isEmpty(this)) {
        false
    } else {
        File(this!!).isPathExist()
    }
}

/**
 * 扩展名
 */
fun String?.fileExtension(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    // A dot found only before the last separator, as in /a.b/c, belongs to a folder, so the path
    // has no extension.
    if (this!!.lastIndexOf(".") < this.lastIndexOf(File.separator)) {
        return ""
    }
    return this.strAfterDivider(".")
}

private fun String.strAfterDivider(pre: String): String {
    var index = this.lastIndexOf(pre)
    // Example: /sdcard/a.txt split on / gives a.txt. The result is empty when pre is absent, sits
    // at index 0 or is the last character, so a bare name without a separator also gives an empty
    // string.
    return if (index <= 0 || index == this.length - 1) {
        ""
    } else {
        index += 1
        this.substring(index)
    }
}

/**
 * 文件扩展名小写
 */
fun String?.fileExtensionLowercase(): String {
    return this.fileExtension().lowercase()
}

fun File?.isFileExist(): Boolean {
    if (this == null) {
        return false
    }
    return this.exists() && this.isFile
}

fun File?.isPathExist(): Boolean {
    if (this == null) {
        return false
    }
    return this.exists() && this.isDirectory
}
