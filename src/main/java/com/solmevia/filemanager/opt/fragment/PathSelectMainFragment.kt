/*
 * Shows a bottom-panel dialog in which the user browses folders from the primary storage root and
 * picks a path. `onCreateDialog` builds the panel. Its add button hands the folder currently shown
 * to `pathSelect`. Its close button dismisses the dialog. The back key is routed into
 * `PathFragmentControl`. `onViewCreated` creates that control, which places child pages into the
 * container view, and opens the root folder. `pathSelect` must be set before the view is created,
 * or the dialog closes at once.
 */
package com.solmevia.filemanager.opt.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.solmevia.base.ViewModelScope
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.base.util.DisplayUtilKt.getDp
import com.solmevia.commonadapter.NoDoubleClickListener
import com.solmevia.filemanager.R
import com.solmevia.filemanager.opt.IPathFragmentControlHolder
import com.solmevia.filemanager.opt.IPathSelect
import com.solmevia.filemanager.opt.PathFragmentControl
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialog
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogBuilder
import com.solmevia.skydesign.bottompanel.SkyBottomPanelDialogFragment
import com.solmevia.skyfilemanager.databinding.DialogFilePathSelectBinding

class PathSelectMainFragment : SkyBottomPanelDialogFragment(), IPathFragmentControlHolder {

    private val mViewModelScope = ViewModelScope()
    private lateinit var mBinding: DialogFilePathSelectBinding
    private lateinit var mPathControl: PathFragmentControl

    /**
     * Callback target for the add button; if it is still null when the view is created, the dialog
     * dismisses itself instead of building the browser.
     */
    var pathSelect: IPathSelect? = null

    override fun getPathFragmentControl(): PathFragmentControl {
        return mPathControl
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = SkyBottomPanelDialogBuilder(context).apply {
            setTitleName(R.string.my_phone_title)
                .setPanelHeight(getDp(810))
                .setPanelCancelByDis(true)
                .setPanelCancelByVel(true)
                .setPanelCurState(2)
                .setTitlePositiveIconBtn(R.drawable.sky_base_icon_add,
                    NoDoubleClickListener(500L) {
                    // Passes the folder the browser is currently showing, so the new folder is
                    // requested inside it.
                    pathSelect?.onNewFolder(mPathControl.mCurrentPath)
                })
                .setTitleNegativeIconBtn(R.drawable.sky_base_icon_close) {
                    dismiss()
                }
                .setPanelBackPressedListener(object : SkyBottomPanelDialog.OnBackPressedListener() {
                    override fun callSuperBackPressed(): Boolean {
                        // The panel's back handling takes its answer from the path control's own
                        // back handling.
                        return mPathControl.onBackPress()
                    }

                })
                .setDragVisibility(false)
        }
        return builder.build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept because `onViewCreated` hands its root to the path control.
        mBinding = DialogFilePathSelectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(pathSelect == null){
            dismiss()
            return
        }

        val rootPath = PRIMARY_STORAGE_ROOT
        // Child pages go into `R.id.container` through `childFragmentManager`, which ties them to
        // this dialog's lifecycle.
        mPathControl = PathFragmentControl(
            childFragmentManager,
            R.id.container,
            mBinding.root,
            rootPath,
            pathSelect
        )
        // The root folder is the first page shown.
        mPathControl.addFragment(rootPath, false)
    }

    /**
     * View models come from this fragment's own `ViewModelScope`, keyed by class.
     */
    fun <V : ViewModel> getFragmentViewModel(clazz: Class<V>): V {
        return mViewModelScope.getFragmentViewModel(this, clazz)
    }

}
