package com.solmevia.filemanager

import android.app.Application
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.util.PermissionUtil
import host.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Host set-up shared by the issue-7 tests (My phone, browsing, open and share). */
object Issue7Host {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The app reads the storage root once per test JVM (PathExtKt.PRIMARY_STORAGE_ROOT), while the host gives each
     * test a new folder: the host storage (and so the MediaStore stand-in and FileProvider) is pointed at the app's
     * root, which is emptied. FileProvider and FileBrowserWatch keep state across tests, so they start afresh.
     */
    fun root(): File {
        val root = File(PathExtKt.getPRIMARY_STORAGE_ROOT())
        root.deleteRecursively()
        root.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        forgetFileProviderRoots()
        FileBrowserWatch.INSTANCE.stopAllWatch()
        return root
    }

    /** FileProvider keeps the roots it read per authority for the JVM: tests that get uris forget them after. */
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Consent given and all-files access granted (TESTING.md), the stand-in MediaStore registered. */
    fun grant() {
        ShadowEnvironment.addExternalDir("emulated")
        PermissionUtil.setPrivacyAgree(true)
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    fun startMyPhone(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("key_position", 1))
            .setup()

    /** Idles the main looper (and its clock) while IO work runs, up to 5 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    fun list(rv: RecyclerView): List<Any> = (rv.adapter as CommonAdapter).getList()

    fun names(rv: RecyclerView): List<String> = list(rv).filterIsInstance<FileBean>().map { it.file.name }

    /** The laid-out row of the file with this name. */
    fun row(rv: RecyclerView, name: String): View {
        val pos = list(rv).indexOfFirst { it is FileBean && it.file.name == name }
        rv.scrollToPosition(pos)
        ShadowLooper.idleMainLooper()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Rows take a tap only 500 ms after the clock's start or the last tap (NoDoubleClickListener). */
    fun tap(view: View) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Clicks the view showing this text, or the first parent of it that listens for clicks. */
    fun clickText(root: View, text: String) {
        var v: View = findText(root, text) ?: throw AssertionError("no view shows \"$text\"")
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
