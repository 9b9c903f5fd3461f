/*
 * Shows a dialog with a freshly generated six-digit code and asks the user to type it into a
 * SkyPinView. When the input matches, the dialog closes and successAction runs. When a full-length
 * input does not match, an error tip appears and a new code replaces the old one. Both the cancel
 * button and cancelling the dialog run cancelAction. Call show() rather than dialog.show(),
 * because only show() generates the first code and clears the pin.
 */
package com.solmevia.skydesign.secure

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.dialog.SkyAlertDialogBuilder
import kotlin.random.Random

internal class SkyRandomCodeVerifyDialog constructor(
    context: Context,
    titleText: String?,
    errorMsg: String?,
    successAction: () -> Unit,
    cancelAction: () -> Unit,
) {

    private var randomCode = ""

    private val verifyCodeView: AppCompatTextView
    private val pinView: SkyPinView
    val dialog: AlertDialog

    @Suppress("ReplaceCallWithBinaryOperator")
    companion object {
        /**
         * 确保整个密码都展示了屏蔽后，短暂延迟给用户看
         */
        private const val FULL_PIN_SHOW_TIME = 300L
    }

    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.sky_dialog_secure_verify, null)
        val title = rootView.findViewById<AppCompatTextView>(R.id.sky_secure_verify_title)
        val errorTip = rootView.findViewById<AppCompatTextView>(R.id.tv_error)
        verifyCodeView = rootView.findViewById(R.id.sky_secure_verify_code)
        pinView = rootView.findViewById(R.id.sky_secure_pin_view)

        dialog = SkyAlertDialogBuilder(context)
            .setHasKeyboard(true)
            .setView(rootView)
            .adaptKeyboardAnim(true)
            .setOnCancelListener { cancelAction.invoke() }
            .setNegativeButton(R.string.sky_bottom_panel_title_cancel) { _, _ -> cancelAction.invoke() }
            .create()

        title.text = titleText
        errorTip.text = errorMsg

        // Runs on every pin change. With code "482913", typing "48" hides the error tip. Typing
        // "482910" reaches full length without matching, so it shows the error and issues a new
        // code. Only "482913" succeeds.
        pinView.onPinCodeChange = {
            if (it == randomCode) {
                runWithInputFreeze(pinView, FULL_PIN_SHOW_TIME) {
                    dialog.dismiss()
                    successAction.invoke()
                }
            } else if (it.length == randomCode.length) {
                runWithInputFreeze(pinView, FULL_PIN_SHOW_TIME) {
                    errorTip.visibility = View.VISIBLE
                    resetRandomCode()
                }
            } else if (!it.isNullOrEmpty()){
                errorTip.visibility = View.INVISIBLE
            }
        }
    }

    internal fun resetRandomCode() {
        // The upper bound of nextInt is exclusive, so the code falls in 100000..999999 and always
        // has exactly six digits.
        randomCode = Random.nextInt(100000, 1000000).toString()
        verifyCodeView.text = randomCode
        pinView.clearPinCode()
    }

    private fun runWithInputFreeze(
        view: SkyPinView,
        delayTime: Long,
        action: () -> Unit
    ) {
        // Blocks further typing while the complete pin stays visible. The action runs before input
        // is released, so the new code and cleared pin are in place first.
        view.freezeInput = true
        view.postDelayed({
            action.invoke()
            view.freezeInput = false
        }, delayTime)
    }

    fun show() {
        // Returning early keeps a dialog that is already open from getting a new code in front of
        // the user.
        if (dialog.isShowing) return
        resetRandomCode()
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
