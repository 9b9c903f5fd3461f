package com.solmevia.filemanager.opt

import androidx.appcompat.app.AppCompatActivity
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.bean.LocalFileInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileOptDialogTest {

    @Test
    fun newFolderNameIsTheDefaultUntilTakenThenNumbered() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.solmevia.skyfilemanager.R.style.AppTheme)
        val activity = controller.setup().get()
        val root = TestDevice.root()
        val parent = LocalFileInfo(root.path)
        fun proposed() = FileOptDialog.newFolder(activity, parent).getEditText()!!.getEditText()!!.text.toString()

        // a gap in the numbers does not matter while the plain name is free
        File(root, "New folder_1").mkdir()
        assertEquals("New folder", proposed())
        // a file by that name counts as taken too
        File(root, "New folder").writeText("x")
        assertEquals("New folder_2", proposed())
    }
}
