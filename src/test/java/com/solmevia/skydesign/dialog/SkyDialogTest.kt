/*
 * Builds SkyDialog and SkyLoadingDialog in an AppCompat activity with the app theme. It checks the
 * button callbacks and the per-button dismiss setting, and checks that loading dialogs in two
 * styles show and take progress.
 */
package com.solmevia.skydesign.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SkyDialogTest {

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.solmevia.skyfilemanager.R.style.AppTheme)
        return controller.setup().get()
    }

    @Test
    fun buttonsCallBackWithTheirTypeAndDismissUnlessTold() {
        val calls = mutableListOf<Pair<SkyDialog, Int>>()
        // One listener serves both buttons and records which dialog and which button type fired.
        val listener = DialogButtonClickListener { dialog, type -> calls.add(dialog to type) }
        val dialog = SkyDialog.build(activity())
            .setTitle("Delete")
            .setMessage("Delete this file?")
            .setClickButtonCanDismiss(neg = false)
            .setPositiveButton("OK", listener)
            .setNegativeButton("Cancel", listener)
            .create()
        dialog.show()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)

        dialog.getNegativeBtn()!!.performClick()
        ShadowLooper.idleMainLooper()
        // The dialog still shows after the negative click.
        assertTrue(dialog.isShowing)

        dialog.getPositiveBtn()!!.performClick()
        ShadowLooper.idleMainLooper()
        // Types are DialogInterface's BUTTON_NEGATIVE and BUTTON_POSITIVE, in click order.
        assertEquals(listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), calls.map { it.second })
        // The callback receives the SkyDialog itself.
        calls.forEach { assertSame(dialog, it.first) }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun dialogsShowInAnAppCompatActivity() {
        val activity = activity()
        // The two style flags are passed as given; the second dialog below flips only the first.
        val loading = SkyLoadingDialog.build(activity).setTitle("Copying").setLoadingStyle(true, true)
            .setLoadingText("Please wait").create()
        loading.show()
        ShadowLooper.idleMainLooper()
        // The platform dialog comes from getOriginDialog, which is checked for null before
        // isShowing is read.
        assertNotNull(loading.getOriginDialog())
        assertTrue(loading.getOriginDialog()!!.isShowing)
        loading.dismiss()
        ShadowLooper.idleMainLooper()

        val stripe = SkyLoadingDialog.build(activity).setLoadingStyle(false, true).create()
        stripe.show()
        ShadowLooper.idleMainLooper()
        // Progress updated while showing leaves the dialog up.
        stripe.updateProgress(40)
        assertTrue(stripe.getOriginDialog()!!.isShowing)
        stripe.dismiss()
    }
}
