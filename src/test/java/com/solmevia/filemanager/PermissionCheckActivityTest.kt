/*
 * Tests the start-up gate: a consent bottom panel, then an all-files access dialog that opens the
 * system settings page, then MainActivity. A disagree, a cancel or a denied result finishes the
 * screen, and other screens send users back here when consent or access is missing. Each test
 * first sets the stored consent and the access grant through TestDevice.grant. start() clears
 * recorded dialogs and runs the looper, so panel() and allFilesDialog() see only the dialogs of
 * that launch. started() drains the activity's recorded start intents, so every call consumes
 * them.
 */
package com.solmevia.filemanager

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.solmevia.filemanager.browser.FileBrowseActivity
import com.solmevia.filemanager.main.MainActivity
import com.solmevia.filemanager.util.DataStoreUtils
import com.solmevia.filemanager.util.PermissionUtil
import com.solmevia.filemanager.util.RouteUtil
import com.solmevia.skydesign.R
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog
import com.solmevia.skydesign.dialog.SkyDialogLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionCheckActivityTest {

    private fun start(): PermissionCheckActivity {
        // Recorded dialogs carry over between launches in one test unless they are reset here.
        ShadowDialog.reset()
        val activity = Robolectric.buildActivity(PermissionCheckActivity::class.java).setup().get()
        // Runs the work posted during setup, which shows the dialogs.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun panel(): Dialog? = ShadowDialog.getShownDialogs().firstOrNull { it is SkyBottomPanelDialog }

    /** The all-files dialog is a SkyDialog shown through a dialog fragment. */
    private fun allFilesDialog(): SkyDialogLayout? = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && it !is SkyBottomPanelDialog }
        .firstNotNullOfOrNull { TestDevice.find(it.window!!.decorView) { view -> view is SkyDialogLayout } as SkyDialogLayout? }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Activities started so far, by class name or action, the latest first. */
    private fun started(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { it.component?.className ?: it.action }.toList()

    /**
     * first() is the latest started activity, which must be the main screen, and the gate must be
     * closing itself.
     */
    private fun assertWentToMain(activity: Activity) {
        assertEquals(MainActivity::class.java.name, started(activity).first())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstStartAgreeAsksAccessAndGrantedResultOpensMain() {
        TestDevice.grant(agreed = false, access = false)
        val activity = start()

        val panel = panel()!!
        assertTrue(panel.isShowing)
        // The title's parent holds the title, content and both buttons, so each one is looked up
        // from there.
        val root = panel.window!!.decorView.findViewById<View>(R.id.skyBottomPanelTitle).parent as View
        assertEquals(activity.getString(com.solmevia.skyfilemanager.R.string.app_name), text(root, R.id.skyBottomPanelTitle))
        val content = text(root, R.id.skyBottomPanelContent)
        assertTrue(content.contains(activity.getString(com.solmevia.skyfilemanager.R.string.required_permissions_privacy_one)))
        assertTrue(content.contains(activity.getString(com.solmevia.skyfilemanager.R.string.required_permissions_privacy_two)))
        // The negative label is matched as a literal, so it depends on the default test locale.
        assertEquals("Disagree", text(root, R.id.skyBottomPanelNegativeBtn))

        root.findViewById<View>(R.id.skyBottomPanelPositiveBtn).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping agree stores the consent before the access dialog appears.
        assertTrue(DataStoreUtils.getBooleanData(PermissionUtil.KEY_PRIVACY_AGREE))
        val dialog = allFilesDialog()!!
        assertEquals(activity.getString(com.solmevia.skyfilemanager.R.string.dialog_permission_manage_all_file_title),
            text(dialog, R.id.dialogTitle))

        dialog.positiveBtn!!.performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        assertEquals(Uri.parse("package:com.solmevia.skyfilemanager"), settings.intent.data)
        // The settings page is opened for a result with request code 999, for this package.
        assertEquals(999, settings.requestCode)

        TestDevice.grantAccess()
        // The result is RESULT_CANCELED, yet the screen still goes to main: it decides by the
        // access now granted, not by the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertWentToMain(activity)
    }

    @Test
    fun agreeWithAccessOpensMainAndLaterStartsReadTheStoredConsent() {
        TestDevice.grant(agreed = false, access = true)
        val first = start()
        panel()!!.window!!.decorView.findViewById<View>(R.id.skyBottomPanelPositiveBtn).performClick()
        ShadowLooper.idleMainLooper()
        assertWentToMain(first)
        // Leaving for main uses the gate's close enter and exit animations.
        assertEquals(com.solmevia.skyfilemanager.R.anim.permission_close_enter,
            shadowOf(first).pendingTransitionEnterAnimationResourceId)
        assertEquals(com.solmevia.skyfilemanager.R.anim.permission_close_exit,
            shadowOf(first).pendingTransitionExitAnimationResourceId)

        // a later start with access: straight to the main screen, nothing asked
        val later = start()
        // On a later start the stored consent skips the panel.
        assertNull(panel())
        assertWentToMain(later)

        // a later start after access was taken away: only the all-files dialog
        TestDevice.grant(agreed = true, access = false)
        // Consent is stored but access is denied, so only the access dialog shows and the screen
        // stays open.
        val withoutAccess = start()
        assertNull(panel())
        assertTrue(allFilesDialog() != null)
        assertFalse(withoutAccess.isFinishing)
    }

    @Test
    fun allFilesCancelAndDeniedResultFinish() {
        TestDevice.grant(agreed = true, access = false)
        val cancelled = start()
        allFilesDialog()!!.negativeBtn!!.performClick()
        assertTrue(cancelled.isFinishing)

        val denied = start()
        allFilesDialog()!!.positiveBtn!!.performClick()
        val settings = shadowOf(denied).nextStartedActivityForResult
        shadowOf(denied).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        // Only the settings intent was started, never MainActivity, because access is still
        // denied.
        assertEquals(listOf(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION), started(denied))
        assertTrue(denied.isFinishing)
    }

    @Test
    fun disagreeOrCancelOnThePanelLeaves() {
        TestDevice.grant(agreed = false, access = false)
        val disagreed = start()
        val panel = panel()!!
        panel.window!!.decorView.findViewById<View>(R.id.skyBottomPanelNegativeBtn).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(disagreed.isFinishing)
        // Disagreeing must not store consent.
        assertFalse(DataStoreUtils.getBooleanData(PermissionUtil.KEY_PRIVACY_AGREE))

        val cancelled = start()
        // Cancelling the panel acts like disagreeing: the screen finishes and nothing is started.
        panel()!!.cancel()
        ShadowLooper.idleMainLooper()
        assertTrue(cancelled.isFinishing)
        assertEquals(emptyList<String>(), started(cancelled))
    }

    @Test
    fun screensWithoutConsentOrAccessGoBackToTheCheck() {
        TestDevice.grant(agreed = false, access = true)
        // With no consent, MainActivity sends the user to the check and finishes, even though
        // access is granted.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(PermissionCheckActivity::class.java.name), started(main))
        assertTrue(main.isFinishing)

        TestDevice.grant(agreed = true, access = false)
        val root = Environment.getExternalStorageDirectory().path
        // With consent but no access, a folder screen opened on the storage root also redirects to
        // the check.
        val intent: Intent = RouteUtil.createBrowseActivityIntent(RuntimeEnvironment.getApplication(), root)
        val browse = Robolectric.buildActivity(FileBrowseActivity::class.java, intent).setup().get()
        assertEquals(listOf(PermissionCheckActivity::class.java.name), started(browse))
        assertTrue(browse.isFinishing)
    }
}
