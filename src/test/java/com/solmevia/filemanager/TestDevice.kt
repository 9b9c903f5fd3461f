package com.solmevia.filemanager

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.filemanager.browser.FileBrowseMainFragment
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.main.MainVm
import com.solmevia.filemanager.util.DataStoreUtils
import com.solmevia.filemanager.util.PermissionUtil
import com.solmevia.skydesign.menu.SkyListPopupWindow
import host.MediaStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.util.concurrent.TimeUnit

/** The host's part shared by the screen tests: storage, consent and access, MediaStore stand-in, screens, waits, taps. */
object TestDevice {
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

    /**
     * One storage volume, the MediaStore stand-in, the secure setting the bottom panel reads, consent [agreed] and
     * all-files [access] given or not, 4 GiB free under the storage root.
     */
    fun grant(agreed: Boolean = true, access: Boolean = true) {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        ShadowEnvironment.addExternalDir("emulated")
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        // the store outlives a test in the host, so each test states the consent it starts from
        DataStoreUtils.putData(PermissionUtil.KEY_PRIVACY_AGREE, agreed)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT
        )
        if (access) grantAccess() else shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        freeSpace(4096)
    }

    /** What the user does on the all-files settings page. */
    fun grantAccess() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    fun freeSpace(megabytes: Int) {
        val blocks = (megabytes.toLong() * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks)
    }

    /** A file holding its name, last changed [ageMs] ago. */
    fun file(dir: File, name: String, ageMs: Long = 0): File = File(dir, name).apply {
        parentFile?.mkdirs()
        writeText(name)
        setLastModified(System.currentTimeMillis() - ageMs)
    }

    /** MainActivity started on the page at [position] (the first page when null), its clock run on. */
    fun startMain(position: Int? = null): ActivityController<MainActivity> {
        val intent = Intent(app, MainActivity::class.java)
        position?.let { intent.putExtra(MainVm.KEY_POSITION, it) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    /** MainActivity started on My phone: that page and its list. */
    fun myPhone(): Pair<FileBrowseMainFragment, RecyclerView> {
        val fragment = fragment<FileBrowseMainFragment>(startMain(MainVm.POS_PHONE).get())
        return fragment to fragment.requireView().findViewById(R.id.rv)
    }

    inline fun <reified F : Fragment> fragment(activity: FragmentActivity): F =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().single()

    fun idle(ms: Long = 600) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper on, 50 ms of its clock a step, until [done] holds (work on IO threads), for at most 5 s. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle(50)
            Thread.sleep(20)
        }
    }

    fun list(rv: RecyclerView): List<Any> = (rv.adapter as CommonAdapter).getList()

    fun names(rv: RecyclerView): List<String> = list(rv).filterIsInstance<FileBean>().map { it.file.name }

    /** The laid-out row of the file with this name. */
    fun row(rv: RecyclerView, name: String): View {
        val position = list(rv).indexOfFirst { it is FileBean && it.file.name == name }
        rv.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Rows take a tap only 500 ms after the clock's start or the last tap (NoDoubleClickListener). */
    fun tap(view: View) {
        idle()
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Long-presses the row named [name] in [rv] and picks [item] from the menu it shows. */
    fun longPressAndPick(rv: RecyclerView, name: String, item: String) {
        waitUntil("row $name") { name in names(rv) }
        val row = row(rv, name)
        idle()
        row.performLongClick()
        idle()
        pick(item)
    }

    /** Clicks [item] in the popup menu on show. */
    fun pick(item: String) {
        val popup = shadowOf(app).latestPopupWindow as SkyListPopupWindow
        val index = popup.itemList!!.indexOfFirst { it.content == item }
        popup.listView.adapter.getView(index, null, popup.listView).performClick()
        idle()
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { check(it.isShowing) }

    fun edit(dialog: Dialog): EditText = dialog.findViewById(R.id.etContent)

    fun tip(dialog: Dialog): String = dialog.findViewById<TextView>(R.id.tvTip).text.toString()

    fun button(dialog: Dialog, text: String): View =
        find(dialog.window!!.decorView) { it is TextView && it.text.toString() == text && it.id != R.id.dialogTitle }
            ?: error("no button $text")

    fun click(dialog: Dialog, text: String) {
        button(dialog, text).performClick()
        idle()
    }

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
