/*
 * Builds and immediately shows a non-cancelable two-button dialog with the SkyDialog builder,
 * using localized OK and Cancel labels when the caller gives none. Title and message are set only
 * when non-null. The shown dialog is returned so the caller can dismiss it later.
 */
package com.solmevia.filemanager.util

import android.app.Activity
import com.solmevia.filemanager.R
import com.solmevia.skydesign.dialog.SkyDialog
import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener

object DialogUtil {

    @JvmStatic
    fun normalDialog(
        activity: Activity,
        title: String?,
            msg: String?,
            positive: String = activity.getString(R.string.dialog_ok),
            negative: String = activity.getString(R.string.dialog_cancel),
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null
    ): SkyDialog {
        val builder = SkyDialog.build(activity)
            .setCancelable(false)
            .setPositiveButton(positive, object : DialogButtonClickListener {
                // With no callback the button just dismisses the dialog. With a callback the
                // dialog stays open, so the callback must dismiss the returned dialog if it should
                // close.
                override fun onButtonClick(dialog: SkyDialog, position: Int) {
                    if (onPositiveClick == null) {
                        dialog.dismiss()
                    } else {
                        onPositiveClick.invoke()
                    }
                }
            })
            .setNegativeButton(negative, object : DialogButtonClickListener {
                override fun onButtonClick(dialog: SkyDialog, position: Int) {
                    if (onNegativeClick == null) {
                        dialog.dismiss()
                    } else {
                        onNegativeClick.invoke()
                    }
                }
            })
        title?.let {
            builder.setTitle(it)
        }
        msg?.let {
            builder.setMessage(it)
        }
        val skyDialog = builder.create()
        skyDialog.show()
        return skyDialog
    }

}
