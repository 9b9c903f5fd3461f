/*
 * Robolectric tests of path helpers in PathExtKt and of String extension functions. They create
 * real folders and files under the external storage directory that the Robolectric runtime
 * provides. Each assertion pins one rule with a concrete example: sub-path and hidden-path checks,
 * invalid and private paths, counts, names that do not repeat, refused file names, and extension
 * handling.
 */
package com.solmevia.base.util

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PathRulesTest {

    /**
     * Expected paths are built from the same root the helpers use.
     */
    private val root = PathExtKt.getPRIMARY_STORAGE_ROOT()

    /**
     * Joins the names under external storage, creates every missing folder, and returns the
     * deepest one; calling it again on an existing folder is harmless.
     */
    private fun dir(vararg names: String): File =
        File(Environment.getExternalStorageDirectory(), names.joinToString(File.separator)).apply { mkdirs() }

    @Test
    fun subPathHiddenAndInvalidPaths() {
        val a = dir("a")
        val deep = dir("a", "b", "c")
        val sibling = dir("ab")
        assertTrue(PathExtKt.isSubPath(a.absolutePath, deep.absolutePath))
        // A path is not a sub-path of itself.
        assertFalse(PathExtKt.isSubPath(a.absolutePath, a.absolutePath))
        // same prefix but not below it
        assertFalse(PathExtKt.isSubPath(a.absolutePath, sibling.absolutePath))
        assertFalse(PathExtKt.isSubPath(deep.absolutePath, a.absolutePath))
        assertFalse(PathExtKt.isSubPath(a.absolutePath, "$root/missing/x"))

        assertTrue(PathExtKt.isHidePath(".thumbnails"))
        assertTrue(PathExtKt.isHidePath("DCIM/.cache/x.jpg"))
        assertTrue(PathExtKt.isHidePath(""))
        assertFalse(PathExtKt.isHidePath("DCIM/a.jpg"))

        assertTrue(PathExtKt.isInvalidPath(null))
        // The storage root itself counts as invalid, and so does a hidden folder under it.
        assertTrue(PathExtKt.isInvalidPath(root))
        assertTrue(PathExtKt.isInvalidPath("$root/.thumbnails"))
        assertFalse(PathExtKt.isInvalidPath("$root/DCIM"))
        // The root prefix is removed and the rest is lowercased: "$root/DCIM/A.jpg" becomes
        // "dcim/a.jpg".
        assertEquals("dcim/a.jpg", PathExtKt.getPathRemovePrimary("$root/DCIM/A.jpg"))

        // Android/data is private but Android/media is not; containAndroidPrivacyPath also matches
        // relative paths.
        assertTrue(PathExtKt.isAndroidPrivacyPath("$root/Android/data/com.x"))
        assertFalse(PathExtKt.isAndroidPrivacyPath("$root/Android/media"))
        assertTrue(PathExtKt.containAndroidPrivacyPath("x/Android/obb/y"))

        val t = dir("t")
        File(t, "a.txt").writeText("x")
        File(t, ".hidden").writeText("x")
        dir("t", "sub")
        // The folder holds a.txt, .hidden and the subfolder sub, and both counting helpers are
        // checked against this fixed mix.
        assertEquals(PathCount(1, 1), PathExtKt.calcPathCount(t.absolutePath))
        assertEquals(2, PathExtKt.getSubFileCount(t.absolutePath))
    }

    @Test
    fun newNamesDoNotRepeatAndBadNamesAreRefused() {
        val d = dir("names")
        val path = d.absolutePath
        // A free name comes back unchanged, joined to the folder.
        assertEquals("$path/a.txt", path.getNoRepeatFileName("a.txt"))
        File(d, "a.txt").writeText("x")
        // A taken name gets "_n" before its extension, counting up: with a.txt taken it gives
        // a_1.txt, and with a_1.txt also taken it gives a_2.txt.
        assertEquals("$path/a_1.txt", path.getNoRepeatFileName("a.txt"))
        File(d, "a_1.txt").writeText("x")
        assertEquals("$path/a_2.txt", path.getNoRepeatFileName("a.txt"))
        dir("names", "New folder")
        // A name without an extension gets the suffix at its end.
        assertEquals("$path/New folder_1", path.getNoRepeatFileName("New folder"))
        File(d, "my_file.txt").writeText("x")
        // An underscore already in the name is kept; the suffix is added after it.
        assertEquals("$path/my_file_1.txt", path.getNoRepeatFileName("my_file.txt"))
        // a dot in the folder's name is no extension of a file that has none
        val dotted = dir("my.dir").absolutePath
        File(dotted, "README").writeText("x")
        assertEquals("$dotted/README_1", dotted.getNoRepeatFileName("README"))

        // Checks whether a child with that name exists in the folder.
        assertTrue(path.isFolderNameExist("a.txt"))
        assertFalse(path.isFolderNameExist("b.txt"))
        // an unchanged name does not count as a clash
        assertFalse("$path/a.txt".isFileNameExist("a.txt"))
        // Renaming to the name of an existing sibling is a clash.
        assertTrue("$path/a.txt".isFileNameExist("a_1.txt"))

        // The dot-only names and the names containing separators or reserved characters are each
        // refused; the name is the message, so a failure shows which one.
        for (bad in listOf(".", "..", "a/b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\\b")) {
            assertTrue(bad, bad.isInValidFileName())
        }
        // Spaces, digits and parentheses are allowed.
        assertFalse("report 2024.txt".isInValidFileName())
        assertFalse("notes (1).txt".isInValidFileName())

        // Only the last extension is removed, and the extension comes back lowercased.
        assertEquals("a.tar", "/sd/a.tar.gz".fileNameNoExtension())
        assertEquals("gz", "/sd/a.TAR.GZ".fileExtensionLowercase())
        // A name starting with a dot and with no other dot has an empty extension.
        assertEquals("", ".bashrc".fileExtension())
    }
}
