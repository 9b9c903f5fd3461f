/*
 * Base fragment for file lists that turns adapter item actions into file operations. initView
 * creates a CommonFileOptView for this fragment, registers the fragment as its IFileOptCallback
 * and starts it, and onDestroyView stops it, so mFileView is usable only between those two calls.
 * A tap on a FileBean opens a folder through clickFolder or opens a file through open. A long
 * press shows a popup menu, and the chosen entry goes to mFileView as rename, share, delete or
 * copy. Subclasses override clickFolder and clickSearchItem, which do nothing here.
 */
package com.solmevia.filemanager.opt.fragment

import android.view.View
import androidx.viewbinding.ViewBinding
import com.solmevia.base.BaseFragment
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.ItemAction
import com.solmevia.filemanager.R
import com.solmevia.filemanager.bean.FileInfo
import com.solmevia.filemanager.bean.VmResult
import com.solmevia.filemanager.item.FileBean
import com.solmevia.filemanager.item.SearchInputBean
import com.solmevia.filemanager.menu.ListMenu
import com.solmevia.filemanager.opt.CommonFileOptView
import com.solmevia.filemanager.opt.DeleteResult
import com.solmevia.filemanager.opt.IFileOptCallback
import com.solmevia.filemanager.opt.IFileOptView
import com.solmevia.filemanager.util.OpenAndShareUtilKt.open
import com.solmevia.skydesign.menu.SkyListPopupWindow
import com.solmevia.skydesign.menu.SkyPopupListItem
import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

abstract class BaseFileListFragment<VB : ViewBinding> : BaseFragment<VB>(), IFileOptCallback {

    /**
     * Resolved on first access, which needs the fragment to be attached to an activity.
     */
    val mBackDispatch by lazy { requireActivity().onBackPressedDispatcher }

    lateinit var mAdapter: CommonAdapter
    lateinit var mFileView: IFileOptView

    abstract fun initAdapter(): CommonAdapter? // 放这里面是想写的时候不要遗漏掉这个步骤


    override fun initView() {
        super.initView()

        mFileView = CommonFileOptView(this)
        // The callback is registered before onViewCreate so that results reported from then on
        // reach this fragment.
        mFileView.setFileOptCallback(this)
        mFileView.onViewCreate()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        mFileView.onViewDestroy()
    }


    /**
     * Empty defaults, so subclasses override only the callbacks they need.
     */
    override fun onDeleteResult(res: VmResult<DeleteResult>) {}


    override fun onGotoPath(path: String, files: ArrayList<FileInfo>) {}


    fun showFileOptPopMenu(action: ItemAction, file: FileInfo) {
        SkyListPopupWindow(requireContext()).apply {

            // The second argument is true only for files, not directories.
            setItemList(ListMenu.file(requireContext(), !file.isDir()))
            setOutsideTouchable(true)
            setFocusable(true)
            setTopMenuOffset(false)
            isAutoShowByLocation = true
            // Offsets come from the touch coordinates carried by the long-press action.
            setOffset(action.x.toInt(), action.y.toInt())

            setOnPopupItemClickListener(object : OnPopupItemClickListener {

                override fun onItemClick(view: View, position: Int) {
                    val item = itemList!![position]
                    onListPopMenuClick(item, file, action.pos)
                    // The popup closes after each handled item click.
                    this@apply.dismiss()
                }
            })

            show(action.view)
        }
    }


    open fun clickFolder(info: FileInfo) {}
    open fun clickSearchItem(info: SearchInputBean) {}

    fun onListPopMenuClick(item: SkyPopupListItem, file: FileInfo, pos: Int) {

        // Ids are matched against the localized option strings, so the ids built by ListMenu.file
        // must equal them; an id that matches none does nothing, and each single-file operation is
        // wrapped in a list.
        when (item.id) {
            context?.getString(R.string.file_opt_rename) -> mFileView.fileRenameOpt(file)
            context?.getString(R.string.file_opt_share) -> mFileView.fileShareOpt(file)
            context?.getString(R.string.file_opt_delete) -> mFileView.fileDeleteOpt(listOf(file))
            context?.getString(R.string.file_opt_copy) -> mFileView.fileCopyOpt(listOf(file))
        }
    }

    /**
     * Returns true only for a long press on a FileBean, which opens the menu; plain clicks and
     * other item types return false.
     */
    fun commonClickListener(adapter: CommonAdapter): (Any) -> Boolean = { data ->
        val action = data as ItemAction
        val pos = action.pos
        var shouldEat = false


        when (val item = adapter.getItem(pos)) {

            is FileBean -> {
                val file = (adapter.getItem(pos) as FileBean).file

                when (action.type) {
                    ItemAction.TYPE_CLICK -> {
                        if (file.isDir()) {
                            clickFolder(file)
                        } else {
                            context?.let { open(file, it) }
                        }
                    }

                    ItemAction.TYPE_LONG_CLICK -> {
                        shouldEat = true
                        showFileOptPopMenu(action, file)
                    }
                }
            }

            is SearchInputBean -> {
                when (action.type) {
                    ItemAction.TYPE_CLICK -> clickSearchItem(item)
                }
            }
        }

        shouldEat
    }

}
