/*
 * A horizontal breadcrumb bar for paths under primary storage: a root label followed by a
 * horizontal RecyclerView with one entry per folder level. setPath records the path and, for
 * primary-storage paths, redraws the label and the list. Clicks on the label or on an entry go
 * through updatePath, which only reports a changed path through onPathChange and does not redraw;
 * the bar changes on screen only when setPath is called again.
 */
package com.solmevia.filemanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.base.util.PathExtKt.PRIMARY_STORAGE_ROOT
import com.solmevia.base.util.PathExtKt.getPathRemovePrimary
import com.solmevia.base.util.PathExtKt.isPrimaryPath
import com.solmevia.commonadapter.CommonAdapter
import com.solmevia.commonadapter.ItemAction
import com.solmevia.commonadapter.setup
import com.solmevia.commonadapter.submitList
import com.solmevia.filemanager.R
import com.solmevia.filemanager.item.BrowserBean
import com.solmevia.filemanager.item.BrowserItemProxy
import java.io.File

class FileBrowseBar : LinearLayout {
    /**
     * Starts at the primary storage root and is what updatePath compares against, so clicking the
     * level already shown fires nothing.
     */
    var mCurrentPath: String = PRIMARY_STORAGE_ROOT
    var onPathChange: ((String) -> Unit)? = null

    /**
     * Builds the breadcrumb entries from below rootPath down to path; the last entry is selected.
     */
    private fun createBrowserList(path: String, rootPath: String): MutableList<BrowserBean> {
        val list = arrayListOf<BrowserBean>()
        var nFile: File? = File(path)
        // Walks upward by parentFile, stopping at the first File whose absolutePath equals
        // rootPath, or at the top of the file system if none matches; the root itself is never
        // added.
        while (nFile != null && nFile.absolutePath != rootPath) {
            list.add(BrowserBean(nFile))
            nFile = nFile.parentFile
        }
        // Example: rootPath "/r" and path "/r/A/B" collect B then A, are reversed to A, B, and B,
        // the deepest level, is selected and loses its arrow.
        if (list.isNotEmpty()) {
            (if (list.size <= 1) list.iterator() else list.asReversed().iterator())
                .asSequence()
                .toCollection(ArrayList())
                .apply {
                    val last = this[this.size - 1]
                    last.select = true
                    last.showArrow = false
                }
                .let {
                    return it
                }
        }
        return list
    }

    /**
     * Root label; clicking it returns to the primary storage root.
     */
    lateinit var tv: TextView
    /**
     * Breadcrumb list; the newest level is kept in view by scrollToPosition.
     */
    lateinit var rv: RecyclerView
    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        this.orientation = HORIZONTAL
        // Inflated with attachToRoot true, so the layout's views become children of this bar and
        // are found in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.view_file_browser_bar, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tv = findViewById(R.id.tv)
        rv = findViewById(R.id.rvBrowser)
        tv.setOnClickListener {
            updatePath(PRIMARY_STORAGE_ROOT)
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val owner = context
        // The adapter is tied to the owner's lifecycleScope, so the list is set up only when the
        // context is a LifecycleOwner.
        if (owner is LifecycleOwner) {
            rv.setup {
                adapter(owner.lifecycleScope) {
                    addProxy(BrowserItemProxy())
                    createAction = createClickListener(this)
                }
                layoutManager {
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
                itemAnim { null }
            }
        }
    }

    fun setPath(path: String) {
        this.mCurrentPath = path
        if (isPrimaryPath(path)) {
            setPrimaryPath(path)
        }

    }

    private fun setPrimaryPath(path: String) {
        PRIMARY_STORAGE_ROOT.let { rootPath ->
            getPathRemovePrimary(path).let {
                // An empty remainder means path is the storage root itself: the list is cleared,
                // the label is shown selected and loses its trailing arrow.
                if (it.isNullOrEmpty()) {
                    rv.submitList(emptyList())
                    tv.isSelected = true
                    tv.setCompoundDrawables(null, null, null, null)
                } else {
                    tv.isSelected = false
                    // setCompoundDrawables uses the drawable's current bounds, so they are set to
                    // its intrinsic size first; otherwise the arrow could be drawn at zero size.
                    context.getDrawable(R.drawable.ic_browse_arrow)?.let { drawable ->
                        drawable.setBounds(
                            0,
                            0,
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                        tv.setCompoundDrawables(
                            null,
                            null,
                            drawable,
                            null
                        )
                    }
                    createBrowserList(path, rootPath)
                        .run {
                            rv.submitList(this, false) {
                                // After the list is submitted, the last entry, the current folder,
                                // is scrolled into view.
                                if (isNotEmpty()) {
                                    scrollToPosition(size - 1)
                                }
                            }
                        }
                }
            }
        }
    }

    internal fun createClickListener(adapter: CommonAdapter): (Any) -> Boolean {
        return { action ->
            action as ItemAction
            val position = action.pos
            val data: BrowserBean = adapter.getItem(position) as BrowserBean
            // Only TYPE_CLICK is handled; other action types fall through, and every call returns
            // false.
            when (action.type) {
                ItemAction.TYPE_CLICK -> {
                    updatePath(data.file.absolutePath)
                }
            }
            false
        }
    }

    internal fun scrollToPosition(position: Int) {
        // Posting with zero delay runs the scroll after the current message, once the newly
        // submitted items can be laid out; offset 0 puts the item at the start edge.
        rv.postDelayed({
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }, 0)
    }

    internal fun updatePath(path: String) {
        // Repeated clicks on the same path are ignored, so listeners see only real changes.
        if (path != this.mCurrentPath) {
            this.mCurrentPath = path
            onPathChange?.invoke(path)
        }
    }
}
