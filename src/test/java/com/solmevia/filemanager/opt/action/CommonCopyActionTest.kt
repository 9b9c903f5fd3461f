/*
 * Calls CommonCopyAction.copyFile directly and records each listener callback as a line of text in
 * a list. This lets a test compare the whole order of events, or only the last one. Errors 3, 4, 5
 * and 6 match the texts that FileOptVm gives for them: already in this folder, into itself, into
 * its own folder, and not enough space. The clash tests copy the same file again and again, so
 * each copy sees the files left by the one before it.
 */
package com.solmevia.filemanager.opt.action

import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.LocalFileInfo
import com.solmevia.filemanager.TestDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommonCopyActionTest {

    /** Runs one copy, answering every name clash with [answer]; returns the events in order. */
    private fun copy(dst: File, vararg srcs: File, answer: NameSakeStrategy = NameSakeStrategy.Skip.INSTANCE): List<String> {
        val events = mutableListOf<String>()
        // Either onError or onSucceed ends the run; onProcess and onFileRepeat alone never set
        // done.
        var done = false
        // Each copy gets a fresh scope, so a failure in one run cannot cancel later runs.
        CommonCopyAction(CoroutineScope(SupervisorJob())).copyFile(
            LocalFileInfo(dst.path), srcs.map { LocalFileInfo(it.path) }, object : IFileActionListener {
                override fun onError(error: Int) {
                    events.add("error $error"); done = true
                }

                override fun onFileRepeat(file: FileInfo, onReceive: (NameSakeData) -> Unit) {
                    events.add("repeat ${file.name}")
                    // The answer is given at once through the callback, so the copy never waits on
                    // a user.
                    onReceive(NameSakeData(answer))
                }

                override fun onProcess(allWriteSize: Int, totalSize: Int) {
                    events.add("$allWriteSize/$totalSize")
                }

                override fun onSucceed(files: List<FileInfo>, isMove: Boolean) {
                    events.add("copied " + files.joinToString { it.name }); done = true
                }
            })
        TestDevice.waitUntil("copy end") { done }
        return events
    }

    @Test
    fun sameFolderTheSourceItselfItsSubFolderAndNoSpaceAreRefused() {
        val root = TestDevice.root()
        val a = File(root, "A").apply { mkdir() }
        val sub = File(a, "sub").apply { mkdir() }
        val file = File(a, "f.txt").apply { writeText("f") }
        TestDevice.grant()
        // f.txt is already in A, so copying it into A is refused with error 3.
        assertEquals("error 3", copy(a, file).last())
        // A folder cannot be its own destination: error 4.
        assertEquals("error 4", copy(a, a).last())
        // A folder cannot go into one of its own subfolders: error 5.
        assertEquals("error 5", copy(sub, a).last())

        // 500 MiB must stay free beyond what is copied
        TestDevice.freeSpace(500)
        // The single-byte file is refused with error 6 once the free space is set to 500, the
        // limit that must be kept.
        assertEquals("error 6", copy(root, file).last())
    }

    @Test
    fun nameClashesAreSkippedRenamedWithoutRepeatsOrReplaced() {
        val root = TestDevice.root()
        val from = File(root, "from").apply { mkdir() }
        val to = File(root, "to").apply { mkdir() }
        File(from, "a.txt").writeText("new")
        File(from, "b.txt").writeText("b")
        File(to, "a.txt").writeText("old")
        TestDevice.grant()
        val a = File(from, "a.txt")

        // progress counts from 0 up to the total
        assertEquals(
            listOf("0/0", "repeat a.txt", "1/2", "1/2", "copied b.txt"),
            copy(to, a, File(from, "b.txt"))
        )
        // Skipping leaves the existing file's contents as they were.
        assertEquals("old", File(to, "a.txt").readText())

        assertEquals("copied a_1.txt", copy(to, a, answer = NameSakeStrategy.Rename.INSTANCE).last())
        // a_1.txt now exists from the line above, so the next rename moves on to a_2.txt.
        assertEquals("copied a_2.txt", copy(to, a, answer = NameSakeStrategy.Rename.INSTANCE).last())
        assertEquals("new", File(to, "a_2.txt").readText())

        // Replace keeps the original name and overwrites the old contents with the source's.
        assertEquals("copied a.txt", copy(to, a, answer = NameSakeStrategy.Replace.INSTANCE).last())
        assertEquals("new", File(to, "a.txt").readText())
    }
}
