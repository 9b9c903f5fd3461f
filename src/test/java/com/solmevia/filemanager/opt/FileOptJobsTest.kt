/*
 * Runs the file operations end to end, from the list screens: new folder, rename, delete and copy.
 * Each test prepares folders under the storage root, opens My phone or a browse activity, drives
 * the long-press or more menu and the dialogs, and then checks two things. First the disk, then
 * the refreshed list, because both change after the dialog closes.
 */
package com.solmevia.filemanager.opt

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.R
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.browser.FileBrowseActivity
import com.solmevia.filemanager.browser.FileBrowseFragment
import com.solmevia.filemanager.TestDevice.click
import com.solmevia.filemanager.TestDevice.dialog
import com.solmevia.filemanager.TestDevice.edit
import com.solmevia.filemanager.TestDevice.fragment
import com.solmevia.filemanager.TestDevice.grant
import com.solmevia.filemanager.TestDevice.idle
import com.solmevia.filemanager.TestDevice.list
import com.solmevia.filemanager.TestDevice.longPressAndPick
import com.solmevia.filemanager.TestDevice.myPhone
import com.solmevia.filemanager.TestDevice.names
import com.solmevia.filemanager.TestDevice.root
import com.solmevia.filemanager.TestDevice.tip
import com.solmevia.filemanager.TestDevice.waitUntil
import com.solmevia.filemanager.opt.fragment.PathSelectFragment
import com.solmevia.filemanager.opt.fragment.PathSelectMainFragment
import com.solmevia.filemanager.util.RouteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Copy, rename, delete and new folder from the list screens, on files under the storage root. */
@RunWith(RobolectricTestRunner::class)
class FileOptJobsTest {

    @Test
    fun newFolderFromTheMoreMenuProposesAFreeNameAndCreatesIt() {
        val root = root()
        // The plain name and the _1 name are both taken, so the proposal below has to be New
        // folder_2.
        File(root, "New folder").mkdir()
        File(root, "New folder_1").mkdir()
        grant()
        val (fragment, rv) = myPhone()
        waitUntil("root listed") { "New folder_1" in names(rv) }

        // The more menu opens from the title bar's positive view, as on the browse screen.
        fragment.requireView().findViewById<View>(R.id.title_bar_header)
            .findViewById<View>(R.id.positive_view).performClick()
        idle()
        TestDevice.pick("New folder")
        val dialog = dialog()
        assertEquals("New folder_2", edit(dialog).text.toString())
        // Typing a name that is taken shows the clash tip and disables OK, before anything touches
        // the disk.
        edit(dialog).setText("New folder")
        assertEquals("A file with this name already exists", tip(dialog))
        assertFalse(TestDevice.button(dialog, "OK").isEnabled)
        // A free name turns OK back on.
        edit(dialog).setText("Music")
        assertTrue(TestDevice.button(dialog, "OK").isEnabled)
        click(dialog, "OK")

        assertTrue(File(root, "Music").isDirectory)
        waitUntil("new folder listed") { "Music" in names(rv) }
    }

    @Test
    fun renameInABrowsedFolderChecksTheNameAndRenamesOnDisk() {
        val root = root()
        val docs = File(root, "Docs").apply { mkdir() }
        File(docs, "a.txt").writeText("a")
        File(docs, "b.txt").writeText("b")
        grant()
        // The browse activity opens straight into Docs, so the rename happens below the root.
        val activity = Robolectric.buildActivity(
            FileBrowseActivity::class.java,
            RouteUtil.createBrowseActivityIntent(RuntimeEnvironment.getApplication(), docs.path, 2)
        ).setup().get()
        idle()
        val rv = fragment<FileBrowseFragment>(activity).requireView().findViewById<RecyclerView>(R.id.rv)

        longPressAndPick(rv, "a.txt", "Rename")
        val dialog = dialog()
        // The rename field starts with the file's current name, extension included.
        assertEquals("a.txt", edit(dialog).text.toString())
        edit(dialog).setText("")
        // An empty name gets its own tip, which is different from the clash tip.
        assertEquals("The name cannot be empty", tip(dialog))
        edit(dialog).setText("b.txt")
        assertEquals("A file with this name already exists", tip(dialog))
        assertFalse(TestDevice.button(dialog, "OK").isEnabled)
        edit(dialog).setText("c.txt")
        click(dialog, "OK")

        // The rename runs after the dialog closes, so the disk is polled first, then the list.
        waitUntil("renamed on disk") { File(docs, "c.txt").exists() }
        assertFalse(File(docs, "a.txt").exists())
        waitUntil("rename listed") { names(rv).sorted() == listOf("b.txt", "c.txt") }
    }

    @Test
    fun deleteAFolderFromMyPhoneRemovesItWithItsContents() {
        val root = root()
        val old = File(root, "Old").apply { mkdirs() }
        File(old, "inner").mkdir()
        File(old, "inner/x.txt").writeText("x")
        File(root, "Keep").mkdir()
        grant()
        val (_, rv) = myPhone()

        longPressAndPick(rv, "Old", "Delete")
        val dialog = dialog()
        // The confirmation quotes the folder's name in its message.
        assertTrue(TestDevice.find(dialog.window!!.decorView) {
            it is TextView && it.text.toString() == "Delete \"Old\"?"
        } != null)
        click(dialog, "Delete")

        // The folder goes away together with its subfolder and file, so the delete is not limited
        // to empty folders.
        waitUntil("deleted on disk") { !old.exists() }
        waitUntil("delete listed") { names(rv) == listOf("Keep") }
    }

    @Test
    fun copyAFolderFromMyPhoneIntoAnotherThroughThePathPanel() {
        val root = root()
        val pics = File(root, "Pics").apply { mkdir() }
        File(pics, "x.jpg").writeText("jpg")
        File(root, "Trip").mkdir()
        grant()
        val (fragment, rv) = myPhone()

        longPressAndPick(rv, "Pics", "Copy")
        // The copy target panel is shown as a fragment tagged "FilePathSelectDialog" in the
        // activity's manager.
        val panel = fragment.requireActivity().supportFragmentManager
            .findFragmentByTag("FilePathSelectDialog") as PathSelectMainFragment
        // Each folder page inside the panel is tagged with its folder's path, so the root page is
        // found by root.path.
        val rootPage = panel.childFragmentManager.findFragmentByTag(root.path) as PathSelectFragment
        val pageRv = rootPage.requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil("folders listed in the panel") { list(pageRv).any { it is LocalFileInfo && it.name == "Trip" } }
        val trip = list(pageRv).indexOfFirst { it is LocalFileInfo && it.name == "Trip" }
        // Tapping a folder row in the panel opens a new page for that folder.
        pageRv.findViewHolderForAdapterPosition(trip)!!.itemView.performClick()
        waitUntil("Trip page") { panel.childFragmentManager.findFragmentByTag(File(root, "Trip").path) != null }
        val tripPage = panel.childFragmentManager.findFragmentByTag(File(root, "Trip").path) as PathSelectFragment
        idle()
        // The copy button on the Trip page makes Trip the destination.
        tripPage.requireView().findViewById<View>(R.id.btn_copy).performClick()

        // The folder is copied under its own name with its contents, so Trip/Pics/x.jpg holds the
        // same text.
        waitUntil("copied") { File(root, "Trip/Pics/x.jpg").run { exists() && readText() == "jpg" } }
        // Copying leaves the source in place.
        assertTrue(File(pics, "x.jpg").exists())
        val decor = fragment.requireActivity().window.decorView
        // The finished copy is reported by a "Copied" snackbar in the activity's window.
        waitUntil("snackbar") { TestDevice.find(decor) { it is TextView && it.text.toString() == "Copied" } != null }
    }
}
