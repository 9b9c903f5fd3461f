/*
 * Checks the recent-files query in two ways: by the selection and arguments it builds, and by the
 * files that the category built for 7 returns from a prepared root. The files sit at chosen ages
 * and paths, so each one lands on a known side of the filter.
 */
package com.solmevia.filemanager.category.query

import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.category.api.CategoryFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecentCategoryQueryTest {

    @Test
    fun keepsListedTypesModifiedWithin45Days() {
        val ctx = RuntimeEnvironment.getApplication()
        val root = TestDevice.root()
        TestDevice.grant()
        val day = 24 * 3600_000L
        // 44 and 46 days sit on either side of the 45-day cutoff that args[0] is checked against
        // below.
        TestDevice.file(root, "in.mp4", 44 * day)
        TestDevice.file(root, "out.mp4", 46 * day)
        TestDevice.file(root, "a.zip")
        TestDevice.file(root, "b.docx")
        TestDevice.file(root, "c.html")
        TestDevice.file(root, ".thumbs/d.png")

        val selection = RecentCategoryQuery.getSelection(ctx)
        val args = RecentCategoryQuery.getSelectionArgs(ctx)
        // Every placeholder in the selection has exactly one argument.
        assertEquals(selection.count { it == '?' }, args.size)
        // The first argument is the cutoff in epoch seconds: now minus 45 × 86400 = 3,888,000
        // seconds. A two-second margin allows for the clock moving between the two reads.
        assertEquals((System.currentTimeMillis() / 1000 - 45 * 24 * 3600).toDouble(), args[0].toDouble(), 2.0)

        val names = CategoryFactory.get(7).query(ctx).files.map { it.name }.sorted()
        // out.mp4 is too old, c.html is not a type the query keeps, and d.png is inside a
        // dot-folder, so only these three remain.
        assertEquals(listOf("a.zip", "b.docx", "in.mp4"), names)
    }
}
