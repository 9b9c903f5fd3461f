/*
 * Checks how files are opened and shared. In the folder browser, a tap starts a chooser wrapped
 * around a view intent, and a long press shares through the popup menu. Called directly,
 * createOpenIntent and createShareIntent build intents by file type, or return null and show a
 * toast. Every uri uses the FileProvider authority with a path under "storage".
 */
package com.solmevia.filemanager.util

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.TestDevice.row
import com.solmevia.filemanager.TestDevice.waitUntil
import com.solmevia.filemanager.TestDevice.names
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.browser.FileBrowseActivity
import com.solmevia.skyfilemanager.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OpenAndShareTest {

    /**
     * Runs after every test in this class.
     */
    @After
    fun forgetRoots() = TestDevice.forgetFileProviderRoots()

    private val authority = "com.solmevia.skyfilemanager.fileprovider"

    /**
     * Appends only the file name, so it fits files placed directly in the storage root.
     */
    private fun uri(file: File): Uri = Uri.parse("content://$authority/storage/" + file.name)

    @Test
    fun tapOpensTextThroughChooserAndLongPressShares() {
        val root = TestDevice.root()
        val txt = File(root, "Docs/notes.txt").apply { parentFile!!.mkdirs(); writeText("n") }
        TestDevice.grant()
        // Opens the browser on Docs, so the list holds just notes.txt.
        val intent = RouteUtil.createBrowseActivityIntent(TestDevice.app, txt.parent!!, 1)
        val activity = Robolectric.buildActivity(FileBrowseActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
        waitUntil("folder listed") { names(rv) == listOf("notes.txt") }
        // The uri keeps the folder under storage: Docs/notes.txt.
        val uri = Uri.parse("content://$authority/storage/Docs/notes.txt")

        TestDevice.tap(row(rv, "notes.txt"))
        // nextStartedActivity hands out started intents in order, so this is the one from the tap.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(uri, view.data)
        assertEquals("text/plain", view.type)
        // Masks the flags so that other flags on the intent don't matter; the read grant lets the
        // chosen app read the content uri.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        row(rv, "notes.txt").performLongClick()
        ShadowLooper.idleMainLooper()
        val menu = shadowOf(TestDevice.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.popup_list_view)
        // Clicking the first menu row leads to the share chooser checked below.
        menu.adapter.getView(0, null, menu).performClick()
        ShadowLooper.idleMainLooper()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The file goes out as EXTRA_STREAM, with the same content uri used for opening, rather
        // than as data.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals("text/plain", send.type)
    }

    @Test
    fun mediaOpensDirectlyApkGoesToInstallerOthersToast() {
        val root = TestDevice.root()
        val c = TestDevice.app
        for (name in listOf("p.jpg", "v.mp4", "s.mp3")) {
            // The !! asserts that each media file gets an intent.
            val open = OpenAndShareUtilKt.createOpenIntent(LocalFileInfo(File(root, name).apply { writeText("x") }.path), c)!!
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(uri(File(root, name)), open.data)
            // No package is set, so any app may take images, video and audio.
            assertNull(open.`package`)
        }
        // The type comes from the extension: jpg gives image/jpeg.
        assertEquals("image/jpeg", OpenAndShareUtilKt.createOpenIntent(LocalFileInfo("$root/p.jpg"), c)!!.type)
        val apk = OpenAndShareUtilKt.createOpenIntent(LocalFileInfo(File(root, "a.apk").apply { writeText("x") }.path), c)!!
        // An apk is aimed at the package installer by package name, with the package-archive MIME
        // type.
        assertEquals("com.android.packageinstaller", apk.`package`)
        assertEquals("application/vnd.android.package-archive", apk.type)

        val toast = c.getString(R.string.cannot_open_file_toast)
        val noExt = LocalFileInfo(File(root, "README").apply { writeText("x") }.path)
        val folder = LocalFileInfo(File(root, "dir").apply { mkdirs() }.path)
        // Reuses p.jpg's path after deleting the file, so the info points at nothing.
        val missing = LocalFileInfo("$root/p.jpg").apply { File(path).delete() }
        // A name without an extension, a folder and a missing file each give null and the
        // cannot-open toast.
        for (info in listOf(noExt, folder, missing)) {
            // Reset so that the latest toast belongs to this call.
            ShadowToast.reset()
            assertNull(OpenAndShareUtilKt.createOpenIntent(info, c))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Sharing refuses a folder and a missing file; the file without an extension is not
        // checked for sharing.
        for (info in listOf(folder, missing)) {
            ShadowToast.reset()
            assertNull(OpenAndShareUtilKt.createShareIntent(info, c))
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun mimeTypeFromTheFileName() {
        assertEquals("text/plain", MimeTypeUtil.getMimeType("/x/a.txt"))
        // The upper-case extension is still recognised.
        assertEquals("image/png", MimeTypeUtil.getMimeType("/x/A.PNG"))
        assertEquals("video/mp4", MimeTypeUtil.getMimeType("/x/v.mp4"))
        assertEquals("audio/mpeg", MimeTypeUtil.getMimeType("/x/s.mp3"))
        assertEquals("application/pdf", MimeTypeUtil.getMimeType("/x/d.pdf"))
        // An empty path gives an empty type rather than null.
        assertEquals("", MimeTypeUtil.getMimeType(""))
    }
}
