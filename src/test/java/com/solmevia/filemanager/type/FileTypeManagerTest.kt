/*
 * Checks that a path's file type and a document's icon follow from the extension, with upper-case
 * extensions recognised and paths without a known extension typed as unknown.
 */
package com.solmevia.filemanager.type

import com.solmevia.skyfilemanager.R
import org.junit.Assert.assertEquals
import org.junit.Test

class FileTypeManagerTest {

    @Test
    fun typeAndDocIconByExtension() {
        // a.JPG in upper case is still an image; README has no extension and xyz is not known, so
        // both are unknown.
        val types = mapOf(
            "/s/a.JPG" to FileType.Image.INSTANCE, "/s/b.mkv" to FileType.Video.INSTANCE,
            "/s/c.flac" to FileType.Audio.INSTANCE, "/s/d.docx" to FileType.Doc.INSTANCE,
            "/s/e.apk" to FileType.APK.INSTANCE, "/s/f.7z" to FileType.Compress.INSTANCE,
            "/s/README" to FileType.UNKNOW.INSTANCE, "/s/g.xyz" to FileType.UNKNOW.INSTANCE,
        )
        // The path is passed as the assertion message, so a failure names the entry.
        types.forEach { (path, type) -> assertEquals(path, type, FileTypeManager.getType(path)) }
        // the MIME type alone decides nothing: the extension does
        assertEquals(FileType.Image.INSTANCE, FileTypeManager.getType("/s/a.png", "video/mp4"))

        assertEquals(R.drawable.ic_word, FileTypeManager.extension2DocIconRes("docx"))
        assertEquals(R.drawable.ic_word, FileTypeManager.extension2DocIconRes("doc"))
        assertEquals(R.drawable.ic_ppt, FileTypeManager.extension2DocIconRes("ppt"))
        assertEquals(R.drawable.ic_pdf, FileTypeManager.extension2DocIconRes("pdf"))
        assertEquals(R.drawable.ic_excel, FileTypeManager.extension2DocIconRes("xlsx"))
        // log also gets the text icon, so the text icon is not for txt alone.
        assertEquals(R.drawable.ic_txt, FileTypeManager.extension2DocIconRes("log"))
    }
}
