package com.solmevia.filemanager

import android.os.Environment
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.util.PermissionUtil
import host.MediaStoreProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** Shared setup of the issue 6 tests: the media store stand-in, access and consent given, MainActivity started. */
object Issue6Host {

    fun storageRoot(): File {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        ShadowEnvironment.addExternalDir("emulated")
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        PermissionUtil.setPrivacyAgree(true)
        return Environment.getExternalStorageDirectory()
    }

    fun file(dir: File, name: String, ageMs: Long = 0): File = File(dir, name).apply {
        parentFile?.mkdirs()
        writeText(name)
        setLastModified(System.currentTimeMillis() - ageMs)
    }

    inline fun <reified F : Fragment> startMain(): Pair<MainActivity, F> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<F>().first()
        return activity to fragment
    }

    /** Runs the main looper on, 20 ms of its clock a step, until [done] holds (work on IO threads), for at most 5 s. */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }
}
