/*
 * Shows the two bottom-panel builders in a plain AppCompat activity with the app theme. It checks
 * what each one displays and how its buttons, outside tap, cancel and dismiss behave. The declare
 * panel reports each click with the dialog and DialogInterface's button constant. The template
 * panel keeps showing after dismiss until its delayed exit tasks run.
 */
package com.solmevia.skydesign.bottompanel

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.skydesign.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SkyBottomPanelDialogTest {

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so views inflate with the app theme's attributes.
        controller.get().setTheme(com.solmevia.skyfilemanager.R.style.AppTheme)
        val activity = controller.setup().get()
        // A device always has this setting (2 = gesture navigation); the host starts without it.
        Settings.Secure.putInt(activity.contentResolver, "navigation_mode", 2)
        return activity
    }

    @Test
    fun declarePanelShowsAndButtonsCallBack() {
        val activity = activity()
        val clicks = mutableListOf<Pair<DialogInterface, Int>>()
        // Each setter returns the builder; both listeners record the dialog and which button
        // fired.
        val builder = SkyAppDeclarePanelBuilder(activity)
            .setAppIcon(ColorDrawable(Color.BLUE))
            .setTitle("File Manager")
            .setContent(listOf("Reads your storage.", "Sends nothing."))
            .setPositiveButton("Agree") { d, which -> clicks.add(d to which) }
            .setNegativeButton("Disagree") { d, which -> clicks.add(d to which) }
        // The views checked below are read from the builder as well as from the dialog's window.
        val dialog = builder.build()
        var cancelled = false
        // Outside taps must not cancel, for the mask check below.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { cancelled = true }
        dialog.show()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)

        val root = dialog.window!!.decorView
        val title = root.findViewById<TextView>(R.id.skyBottomPanelTitle)
        assertTrue(title.isShown)
        assertEquals("File Manager", title.text.toString())
        assertTrue(root.findViewById<View>(R.id.skyBottomPanelIcon).isShown)
        // Both content lines appear in the one content text view.
        assertTrue(builder.getContentView().text.toString().let { it.contains("Reads your storage.") && it.contains("Sends nothing.") })
        assertTrue(builder.getPositiveBtn().isShown && builder.getNegativeBtn().isShown)
        // No neutral button was set, so it is not shown.
        assertFalse(builder.getNeutralBtn().isShown)

        // A tap on the mask does not cancel once cancel-on-touch-outside is off.
        root.findViewById<View>(R.id.skyBottomPanelTouchOutside).performClick()
        assertTrue(dialog.isShowing)
        assertFalse(cancelled)

        builder.getPositiveBtn().performClick()
        builder.getNegativeBtn().performClick()
        // Clicks arrive in order, carrying the positive and negative constants.
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks.map { it.second })
        // Each callback receives the dialog itself.
        clicks.forEach { assertSame(dialog, it.first) }

        // cancel, not dismiss, fires the cancel listener once the looper runs.
        dialog.cancel()
        ShadowLooper.idleMainLooper()
        assertTrue(cancelled)
    }

    @Test
    fun panelDialogShowsTemplateAndDismissesAfterExitAnimation() {
        val activity = activity()
        // Any view can be the content; its being shown proves it was placed in the panel.
        val content = TextView(activity).apply { text = "content" }
        var confirmed = false
        val dialog = SkyBottomPanelDialogBuilder(activity)
            .setContentView(content)
            .setTitleName("Title")
            .setBottomHorizontalBtn("Cancel", {}, "OK", { confirmed = true })
            .build()
        dialog.show()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        assertTrue(content.isShown)
        val root = dialog.window!!.decorView
        assertTrue(root.findViewById<View>(R.id.skyBottomPanelTitleLayout).isShown)
        // The positive button of the horizontal bottom bar is the OK one.
        root.findViewById<View>(R.id.skyBottomPanelBottomHPositiveBtn).performClick()
        assertTrue(confirmed)

        dialog.dismiss()
        // dismiss does not close at once: the dialog shows until the exit animation's tasks run.
        assertTrue(dialog.isShowing)
        ShadowLooper.idleMainLooper()
        // Runs delayed tasks too, which completes the exit and closes the dialog.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        assertFalse(dialog.isShowing)
    }
}
