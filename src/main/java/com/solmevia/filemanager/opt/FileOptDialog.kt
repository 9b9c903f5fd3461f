/*
 * Builds, shows and returns the dialogs for file operations: delete confirmation, new folder,
 * rename, a blocking loading indicator and a same-name conflict choice. The dialogs never touch
 * files themselves; each reports the user's choice through a caller-supplied lambda. The two
 * name-entry dialogs recheck the text on every edit through FileOptRepo, show any error under the
 * field via setLeftUnderlineTip and enable OK only while the name is valid. The OK button
 * reference is captured only after create(), so edit callbacks can reach it only from then on.
 */
package com.solmevia.filemanager.opt

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.annotation.StringRes
import com.solmevia.base.util.fileNameNoExtension
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.filter.ByteLengthInputFilter
import com.solmevia.filemanager.opt.action.NameSakeData
import com.solmevia.filemanager.opt.action.NameSakeStrategy
import com.solmevia.filemanager.repo.FileOptRepo
import com.solmevia.skydesign.dialog.SkyDialog
import com.solmevia.skydesign.dialog.SkyLoadingDialog
import com.solmevia.skydesign.text.SkyEditConfig
import com.solmevia.skydesign.text.SkyEditStyle
import com.solmevia.skydesign.text.SkyEditText
import com.solmevia.skydesign.text.callback.InputCallback
import com.solmevia.skydesign.textbutton.SkyTextButton
import java.io.File

object FileOptDialog {

    /**
     * onDeleted runs only from the positive button, while onDismiss is attached to the dialog's
     * dismiss listener.
     */
    @JvmStatic
    fun deleteFile(
        activity: Activity,
        files: List<FileInfo>,
        onDeleted: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ): SkyDialog {
        // Only a single file gets a message naming it; with two or more files, or an empty list,
        // the message is left empty.
        val deleteTips = if (files.size == 1) {
            activity.getString(R.string.delete_file_tips, files[0].name)
        } else {
            ""
        }

        return SkyDialog.build(activity)
            .setStyle(R.style.Dialog_Delete)
            .setPositiveButton(activity.getString(R.string.dialog_delete)) { _, _ -> onDeleted?.invoke() }
            .setNegativeButton(activity.getString(R.string.dialog_cancel))
            .setMessage(deleteTips)
            .setOnDismissListener { onDismiss?.invoke() }
            .create()
            .apply {
                show()
            }
    }

    /*
        [file_path]
        default_folder_name => default_folder_name_1 => default_folder_name_2
     */
    @JvmStatic
    private fun getNoRepeatNewFolderName(context: Context, parent: FileInfo): String {
        val srcName = context.getString(R.string.default_folder_name)
        val parentFile = File(parent.path)
        var targetFile = File(parentFile, srcName)
        var i = 0
        // Any existing entry with the name counts, file or folder, since only exists() is checked;
        // for example, if srcName and srcName_1 both exist, the loop stops at i = 2 and yields
        // srcName_2.
        while (targetFile.exists()) {
            ++i
            targetFile = File(parentFile, "${srcName}_${i}")
        }
        // Returns just the name, not the full path, because newFolder only puts it into the input
        // field.
        return targetFile.name
    }

    /**
     * The field is prefilled with a name not yet used in parent and fully selected; onNew receives
     * whatever text the field holds when OK is pressed.
     */
    @JvmStatic
    fun newFolder(
        activity: Activity,
        parent: FileInfo,
        onNew: ((String) -> Unit)? = null
    ): SkyDialog {

        val context = activity.applicationContext

        // Stays null until create() returns below, so the ?. calls in the edit callback do nothing
        // before then.
        var positiveBtn: SkyTextButton? = null
        var newFolderName: String = ""

        val dlg = SkyDialog.build(activity)
            .setStyle(R.style.Dialog_Horizontal_Button)
            .setTitle(context.getString(R.string.new_folder_title))
            .setEditText(
                SkyEditConfig().apply {
                    setEditStyle(SkyEditStyle.CAPSULE)
                    val noRepeatName = getNoRepeatNewFolderName(context, parent)
                    setContent(noRepeatName)
                    // Seeded with the suggested name so OK passes it even if no edit callback has
                    // fired.
                    newFolderName = noRepeatName
                    setAutoShowKeyboard(true)
                    setAutoSelectAll(true)
                },
                object : InputCallback {
                    override fun afterTextChanged(editable: Editable?, editText: SkyEditText) {
                        val name = editable.toString()
                        newFolderName = name
                        // A null result means the name is acceptable; any other value is the error
                        // text to display.
                        val errMsg = FileOptRepo.getNewFolderNameErrorMsg(
                            parent = parent,
                            editName = name
                        )
                        if (errMsg == null) {
                            positiveBtn?.setEnabled(true)
                            editText.hindUnderlineTip()
                        } else {
                            // While the error stands OK is disabled, so onNew cannot be called
                            // with this text.
                            setLeftUnderlineTip(editText, errMsg)
                            positiveBtn?.setEnabled(false)
                        }
                    }
                }
            )
            .setNegativeButton(context.getString(R.string.dialog_cancel))
            .setPositiveButton(context.getString(R.string.dialog_ok)) { _, _ ->
                onNew?.invoke(newFolderName)
            }
            .setOnDismissListener {
            }
            .create()
            .apply {
                positiveBtn = getPositiveBtn()
            }
        dlg.getEditText()?.let { editText ->
            editText.setLeftUnderlineTipVisibility(true)
            // setFilters installs this one-element array as the field's filters, replacing any set
            // earlier.
            val filter = ByteLengthInputFilter(256, null)
            editText.getEditText()?.apply {
                setFilters(arrayOf(filter))
            }
        }
        dlg.show()
        return dlg
    }

    /**
     * The field starts with the current name; onRenamed receives the edited name only when it
     * differs from oldFile.name.
     */
    @JvmStatic
    fun renameFile(
        activity: Activity,
        oldFile: FileInfo,
        onRenamed: ((String) -> Unit)? = null
    ): SkyDialog {
        val context = activity.applicationContext
        // Starts as the current name, so pressing OK without editing compares equal and just
        // closes.
        var newFileName: String = oldFile.name

        var positiveBtn: SkyTextButton? = null
        val dialog = SkyDialog.build(activity)
            .setStyle(R.style.Dialog_Horizontal_Button)
            .setTitle(context.getString(R.string.rename_file_title))
            .setEditText(
                SkyEditConfig().apply {
                    setEditStyle(SkyEditStyle.CAPSULE)
                    setContent(oldFile.name)
                    setAutoShowKeyboard(true)
                },
                object : InputCallback {
                    override fun afterTextChanged(editable: Editable?, editText: SkyEditText) {
                        val name = editable.toString()
                        newFileName = name
                        val errMsg =
                            FileOptRepo.getFileNameErrorMsg(oldFile = oldFile, editName = name)
                        if (errMsg == null) {
                            positiveBtn?.let {
                                it.isEnabled = true
                            }
                            editText.hindUnderlineTip()
                        } else {
                            setLeftUnderlineTip(editText, errMsg)
                            positiveBtn?.let {
                                it.isEnabled = false
                            }
                        }
                    }
                }
            )
            .setCancelable(false)
            .setNegativeButton(context.getString(R.string.dialog_cancel))
            .setPositiveButton(context.getString(R.string.dialog_ok)) { dialog, _ ->
                if (TextUtils.equals(oldFile.name, newFileName)) {
                    // An unchanged name closes the dialog without reaching onRenamed;
                    // TextUtils.equals compares the two strings null-safely.
                    dialog.dismiss()
                    return@setPositiveButton
                }
                onRenamed?.invoke(newFileName)
            }
            .setOnDismissListener {
            }
            .create()
            .apply {
                positiveBtn = getPositiveBtn()
            }
        // Local to this call and captured by the focus listener, so the base-name selection
        // happens once per dialog and later refocusing leaves the user's cursor alone.
        var isFirstShowSelectAll = true
        dialog.getEditText()?.let { editText ->
            editText.setLeftUnderlineTipVisibility(true)
            editText.getEditText()?.let { et ->
                val filters = arrayOf(ByteLengthInputFilter(256, null))
                et.setFilters(filters)
                // On the first focus only the name part without extension is selected
                et.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus && isFirstShowSelectAll) {
                            isFirstShowSelectAll = false
                            // Selects from 0 to the length of fileNameNoExtension of the path; if
                            // that is "report" for "report.pdf", characters 0 to 6 are selected
                            // and ".pdf" stays unselected, which lines up because the field was
                            // prefilled with oldFile.name.
                            et.setSelection(0, oldFile.path.fileNameNoExtension().length)
                        }
                    }
            }
        }

        dialog.show()
        return dialog
    }

    @JvmStatic
    fun setLeftUnderlineTip(editText: SkyEditText, str: String) {
        editText.setLeftUnderlineTipVisibility(true)
        editText.setLeftUnderlineTip(str)
        editText.setLeftUnderlineTipColor(R.color.sky_common_color_dn_error)
    }

    /**
     * The title comes from resId and cancelling is turned off, so the dialog stays up until the
     * caller dismisses the returned instance.
     */
    fun fileOptLoading(
        activity: Activity,
        @StringRes resId: Int
    ): SkyLoadingDialog {
        val loadingDialog = SkyLoadingDialog.build(activity)
            .setTitle(resId)
            .setLoadingStyle(true)
            .setLoadingTextDirection(1)
            .create()
            .apply {
                getSkyBuilder()?.setCancelable(false)
                show()
            }
        return loadingDialog
    }

    /**
     * Each button wraps the matching NameSakeStrategy singleton in NameSakeData and hands it to
     * onSelect; being non-cancelable, the dialog closes only through a choice.
     */
    fun fileRepeat(
        activity: Activity,
        file: FileInfo,
        onSelect: ((NameSakeData) -> Unit)
    ): SkyDialog {
        val message = activity.getString(R.string.file_repeat_tips, file.name)
        val builder = SkyDialog.build(activity)
        builder.build(activity)
            .setCancelable(false)
            .setStyle(R.style.Dialog_Repeat)
            .setNeutralButton(activity.getString(R.string.dialog_rename)) { _, _ ->
                onSelect.invoke(NameSakeData(NameSakeStrategy.Rename.INSTANCE))
            }
            .setNegativeButton(activity.getString(R.string.dialog_skip)) { _, _ ->
                onSelect.invoke(NameSakeData(NameSakeStrategy.Skip.INSTANCE))
            }
            .setMessage(message)

        // 文件夹不支持替换
        if (!file.isDir) {
            builder.setPositiveButton(activity.getString(R.string.dialog_replace)) { _, _ ->
                onSelect.invoke(NameSakeData(NameSakeStrategy.Replace.INSTANCE))
            }
        }
        // Created only after the optional Replace button is added, so directories end up with just
        // Rename and Skip.
        val dlg = builder.create()
        dlg.show()
        return dlg
    }

}
