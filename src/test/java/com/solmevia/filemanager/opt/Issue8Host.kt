package com.solmevia.filemanager.opt

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.filemanager.R
import com.solmevia.filemanager.browser.FileBrowserWatch
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.main.MainVm
import com.solmevia.filemanager.util.PermissionUtil
import com.solmevia.skydesign.menu.SkyListPopupWindow
import host.MediaStoreProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** The host's part for the file operation tests (issue 8): access, MediaStore, free space, screens. */
object Issue8Host {

    /**
     * The app's storage root, emptied. It is read once per sandbox, so it and the folder watches (a singleton) may
     * outlive an earlier test: those watches are dropped.
     */
    fun root(): File = File(PathExtKt.getPRIMARY_STORAGE_ROOT()).apply {
        FileBrowserWatch.INSTANCE.stopAllWatch()
        mkdirs()
        listFiles()!!.forEach { it.deleteRecursively() }
    }

    /** Grants access and consent, registers the MediaStore stand-in and [freeMb] MiB free under [root]. */
    fun grant(root: File, freeMb: Int = 4096) {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("emulated")
        Settings.Secure.putInt(app.contentResolver, "navigation_mode", 2)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        PermissionUtil.setPrivacyAgree(true)
        val blocks = (freeMb.toLong() * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE).toInt()
        ShadowStatFs.registerStats(root, blocks, blocks, blocks)
    }

    fun myPhone(): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, Intent().putExtra(MainVm.KEY_POSITION, MainVm.POS_PHONE)
    ).setup().get().also { idle() }

    fun idle(ms: Long = 600) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    }

    fun waitUntil(what: String, done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            Thread.sleep(20)
            idle(50)
        }
        fail("timed out waiting for $what")
    }

    fun names(rv: RecyclerView): List<String> =
        (rv.adapter as CommonAdapter).getList().filterIsInstance<FileBean>().map { it.file.name }

    /** Long-presses the row named [name] in [rv] and picks [item] from the menu it shows. */
    fun longPressAndPick(rv: RecyclerView, name: String, item: String) {
        waitUntil("row $name") { name in names(rv) }
        val pos = (rv.adapter as CommonAdapter).getList().indexOfFirst { it is FileBean && it.file.name == name }
        rv.scrollToPosition(pos)
        idle()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performLongClick()
        idle()
        pick(item)
    }

    /** Clicks [item] in the popup menu on show. */
    fun pick(item: String) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as SkyListPopupWindow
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

    fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    fun <T> fragment(activity: Activity, type: Class<T>): T =
        (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance(type).first()
}
