/*
 * Walks folder browsing from My phone. Tapping Music opens a folder screen with its item count,
 * its list framed by SpaceBean padding and one selected crumb. Going deeper to Rock adds a crumb,
 * the Music crumb closes Rock without starting a screen, the folder watch picks up a new file, and
 * back reports a refresh that reloads My phone. open() checks that the intent targets
 * FileBrowseActivity, then waits for background listing while pumping the looper.
 */
package com.solmevia.filemanager.browser

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.TestDevice
import com.solmevia.filemanager.TestDevice.list
import com.solmevia.filemanager.TestDevice.names
import com.solmevia.filemanager.TestDevice.row
import com.solmevia.filemanager.TestDevice.waitUntil
import com.solmevia.filemanager.item.BrowserBean
import com.solmevia.filemanager.item.SpaceBean
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.skyfilemanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileBrowseActivityTest {

    private fun open(intent: Intent): FileBrowseActivity {
        assertEquals(FileBrowseActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FileBrowseActivity::class.java, intent).setup().get()
        // The listing loads off the main thread, so the list is empty until waitUntil has run the
        // looper enough.
        waitUntil("folder listed") { names(rv(activity)).isNotEmpty() }
        return activity
    }

    private fun rv(activity: Activity): RecyclerView = activity.findViewById(R.id.rv)

    private fun crumbs(activity: Activity): List<BrowserBean> =
        list(activity.findViewById(R.id.rvBrowser)).map { it as BrowserBean }

    /** Taps a folder row once its item count is shown (the count goes along to the new screen). */
    private fun tapFolder(rv: RecyclerView, name: String) {
        val row = row(rv, name)
        waitUntil("count of $name") { row.findViewById<TextView>(R.id.tvSize).text.isNotEmpty() }
        TestDevice.tap(row)
    }

    @Test
    fun folderOpensWithCrumbsGoesDeeperAndBackUpWithRefreshResult() {
        val root = TestDevice.root()
        File(root, "Music/Rock").mkdirs()
        File(root, "Music/Rock/song.mp3").writeText("s")
        File(root, "Music/notes.txt").writeText("n")
        TestDevice.grant()
        val (myPhone, mainRv) = TestDevice.myPhone()
        val main = myPhone.requireActivity()
        // The storage root holds only the Music folder.
        waitUntil("root listed") { names(mainRv) == listOf("Music") }

        tapFolder(mainRv, "Music")
        val toMusic = shadowOf(main).nextStartedActivityForResult
        assertEquals(File(root, "Music").absolutePath, toMusic.intent.getStringExtra(RouteUtil.EXTRA_PATH))
        // Music holds Rock and notes.txt, so the count passed along is 2.
        assertEquals(2, toMusic.intent.getIntExtra(RouteUtil.EXTRA_COUNT, -1))
        val music = open(toMusic.intent)
        assertEquals(listOf("Rock", "notes.txt"), names(rv(music)))
        // SpaceBean entries frame the file rows at both ends.
        assertTrue(list(rv(music)).first() is SpaceBean)
        assertTrue(list(rv(music)).last() is SpaceBean)
        assertEquals(listOf("Music"), crumbs(music).map { it.file.name })
        // Only the crumb of the current folder is selected, and the separate root label is not.
        assertTrue(crumbs(music).last().select)
        assertFalse(music.findViewById<TextView>(R.id.tv).isSelected)

        tapFolder(rv(music), "Rock")
        val rock = open(shadowOf(music).nextStartedActivityForResult.intent)
        assertEquals(listOf("Music", "Rock"), crumbs(rock).map { it.file.name })
        // The current folder is the last crumb: Music is unselected and Rock is selected.
        assertEquals(listOf(false, true), crumbs(rock).map { it.select })

        // the "Music" crumb goes up: the Rock screen closes, Music is already open
        while (shadowOf(rock).nextStartedActivity != null) Unit // the host's list of started intents is shared
        // Crumb 0 is Music, an ancestor that already has an open screen.
        rock.findViewById<RecyclerView>(R.id.rvBrowser).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(rock.isFinishing)
        assertFalse(music.isFinishing)
        // Music is already open, so going up only finishes Rock and starts nothing.
        assertNull(shadowOf(rock).nextStartedActivity)
        // nothing changed in Rock
        assertFalse(shadowOf(rock).resultIntent.getBooleanExtra(RouteUtil.RESULT_REFRESH, true))

        // a file made on disk shows up through the folder watch
        File(root, "Music/new.txt").writeText("new")
        // A file written straight to disk is expected to appear through the folder watch without
        // any tap.
        waitUntil("watch reload") { names(rv(music)).contains("new.txt") }

        // back closes it with result_refresh true (2 items went in, 3 now); My phone reloads
        music.onBackPressedDispatcher.onBackPressed()
        assertTrue(music.isFinishing)
        val result = shadowOf(music).resultIntent
        // The folder entered with 2 items and now holds 3, so the result asks for a refresh.
        assertTrue(result.getBooleanExtra(RouteUtil.RESULT_REFRESH, false))
        // Keeps the entry at index 2 so the reload can be detected by a new object replacing it.
        val before = list(mainRv)[2]
        // Feeds the result to My phone as if the Music screen had returned.
        shadowOf(main).callOnActivityResult(toMusic.requestCode, Activity.RESULT_OK, result)
        waitUntil("My phone reload") { list(mainRv)[2] !== before }
        assertNotSame(before, list(mainRv)[2])
    }

    @Test
    fun invalidPathToastsAndCloses() {
        val root = TestDevice.root()
        TestDevice.grant()
        // A path that does not exist on disk, with a count of 0.
        val intent = RouteUtil.createBrowseActivityIntent(TestDevice.app, File(root, "gone").absolutePath, 0)
        val activity = Robolectric.buildActivity(FileBrowseActivity::class.java, intent).setup().get()
        // The screen toasts that the path is invalid and finishes during setup.
        assertEquals(TestDevice.app.getString(R.string.file_path_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
