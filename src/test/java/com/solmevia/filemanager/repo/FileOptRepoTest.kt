/*
 * Exercises the file-operation repository against real files under a Robolectric storage root:
 * name checks for rename and new folder, extension-change detection, and the results of creating,
 * renaming and deleting. Each test writes its files first and then calls FileOptRepo. The steps of
 * the second test build on each other: the rename works on a.txt, and the final delete removes the
 * renamed c.txt together with the created Music folder.
 */
package com.solmevia.filemanager.repo

import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.TestDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileOptRepoTest {

    /**
     * The four error texts the checks return; a null result means the name is accepted.
     */
    private val empty = "The name cannot be empty"
    private val tooLong = "The name is too long"
    private val invalid = "The name contains characters that are not allowed"
    private val exists = "A file with this name already exists"

    @Test
    fun nameChecksForRenameAndNewFolder() {
        val root = TestDevice.root()
        File(root, "a.txt").writeText("a")
        File(root, "b.txt").writeText("b")
        val a = LocalFileInfo(File(root, "a.txt").path)
        val parent = LocalFileInfo(root.path)

        // Renaming a file to its own name is accepted, not reported as already existing.
        assertNull(FileOptRepo.getFileNameErrorMsg(a, "a.txt"))
        // A name of only a space is reported as empty, not as invalid.
        assertEquals(empty, FileOptRepo.getFileNameErrorMsg(a, " "))
        // 255 one-byte characters are accepted; for a new folder, 256 are too long.
        assertNull(FileOptRepo.getFileNameErrorMsg(a, "x".repeat(255)))
        // bytes, not characters: 86 three-byte characters are 258 bytes
        assertEquals(tooLong, FileOptRepo.getFileNameErrorMsg(a, "文".repeat(86)))
        // A colon in the name is refused.
        assertEquals(invalid, FileOptRepo.getFileNameErrorMsg(a, "a:b.txt"))
        // b.txt sits beside a.txt in the same folder, so renaming to it clashes.
        assertEquals(exists, FileOptRepo.getFileNameErrorMsg(a, "b.txt"))
        assertNull(FileOptRepo.getFileNameErrorMsg(a, "c.txt"))

        assertEquals(empty, FileOptRepo.getNewFolderNameErrorMsg(parent, ""))
        assertEquals(tooLong, FileOptRepo.getNewFolderNameErrorMsg(parent, "x".repeat(256)))
        // ".." is refused as invalid, even though a folder by that name would resolve to an
        // existing one.
        assertEquals(invalid, FileOptRepo.getNewFolderNameErrorMsg(parent, ".."))
        // The clash check for a new folder also counts files: a.txt is a file, not a folder.
        assertEquals(exists, FileOptRepo.getNewFolderNameErrorMsg(parent, "a.txt"))
        assertNull(FileOptRepo.getNewFolderNameErrorMsg(parent, "Music"))

        // The extension comparison ignores case, so txt to TXT is no change, while txt to md is.
        assertFalse(FileOptRepo.checkFileExtensionChange(a, "c.TXT"))
        assertTrue(FileOptRepo.checkFileExtensionChange(a, "c.md"))
    }

    @Test
    fun newFolderRenameAndDeleteGiveTheirResults() {
        val root = TestDevice.root()
        File(root, "a.txt").writeText("a")
        val parent = LocalFileInfo(root.path)

        val made = FileOptRepo.newFolder(parent, "Music")
        // On success the result holds the new path and an empty error; on failure it holds an
        // empty path and the error text.
        assertEquals(File(root, "Music").path to "", made.path to made.error)
        assertTrue(File(root, "Music").isDirectory)
        assertEquals("" to exists, FileOptRepo.newFolder(parent, "Music").let { it.path to it.error })
        // "gone" was never created, so asking for a folder inside it fails.
        val gone = LocalFileInfo(File(root, "gone").path)
        assertEquals("Could not create the folder", FileOptRepo.newFolder(gone, "x").error)

        val renamed = FileOptRepo.renameFile(LocalFileInfo(File(root, "a.txt").path), "c.txt")
        assertEquals(File(root, "c.txt").path to "", renamed.newPath to renamed.error)
        // The old content is still there, so the file was moved rather than made anew.
        assertEquals("a", File(root, "c.txt").readText())
        // An empty new name is refused with the same message the name check gives.
        assertEquals("" to empty, FileOptRepo.renameFile(LocalFileInfo(File(root, "c.txt").path), "").let { it.newPath to it.error })

        // every file of a multi-file delete goes, folders with their contents
        File(root, "Music/song.mp3").writeText("m")
        val files = listOf(LocalFileInfo(File(root, "c.txt").path), LocalFileInfo(File(root, "Music").path))
        // deleteFiles returns a flow; first() waits for its first result.
        val result = runBlocking { FileOptRepo.deleteFiles(files).first() }
        assertTrue(result.res)
        // The result hands back the same list it was given.
        assertEquals(files, result.files)
        // The root is left empty, so Music went together with song.mp3 inside it.
        assertEquals(emptyList<String>(), root.list()!!.toList())
    }
}
