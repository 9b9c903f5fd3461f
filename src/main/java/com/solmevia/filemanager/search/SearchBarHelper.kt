/*
 * Keeps the search bar in a RecyclerView's first item from resting half visible, and reports
 * whether it has scrolled under the app bar. adsorptionSearchBar does nothing unless the list is
 * idle and the first item is visible, and calcSearchIcon calls onShow only when its answer
 * changes.
 */
package com.solmevia.filemanager.search

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmevia.filemanager.R
import kotlin.math.abs

class SearchBarHelper(val mRv: RecyclerView, val appBar: View, val onShow: (show: Boolean) -> Unit) {


  private val touchSlop = ViewConfiguration.get(mRv.context).scaledTouchSlop

  fun adsorptionSearchBar() {
    // Only snap while the RecyclerView is idle
    if (mRv.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

    // Requires a LinearLayoutManager; any other type makes the cast throw.
    val layoutManager = mRv.layoutManager as LinearLayoutManager
      // Only snap when the header item is the first visible one
      if (layoutManager.findFirstVisibleItemPosition() == 0) {
          val firstVisibleView = mRv.getChildAt(0)
          val search = firstVisibleView.findViewById<View>(R.id.search_bar) ?: return
          val margin = (search.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

          // Snap to fully hide or fully show the search bar
          val scrollDistance = if (-firstVisibleView.top > (search.height / 2 + margin)) {
              firstVisibleView.height + firstVisibleView.top
          } else {
              firstVisibleView.top
          }

          if (abs(scrollDistance) >= touchSlop) mRv.smoothScrollBy(0, scrollDistance) else {
              // Distances below the touch slop are scrolled directly
              if (scrollDistance != 0) mRv.scrollBy(0, scrollDistance)
          }
      }
  }

    var mSearchIconShow = false
  private val appOut = IntArray(2)
  private val searchOut = IntArray(2)

    private var searchBar: View? = null
  fun calcSearchIcon() {
    // The lookup is cached once found; while it is not found it is retried on each call.
    if (searchBar ==  null) {
        searchBar = mRv.findViewById(R.id.search_bar)
    }
    val search = searchBar ?: return
    appBar.getLocationOnScreen(appOut)
      search.getLocationOnScreen(searchOut)

      val searchBottom = searchOut[1] + search.height
      val appBarBottom = appOut[1] + appBar.height

      // True once the bar's bottom edge sits above the app bar's bottom edge, meaning the bar has
      // scrolled out of sight beneath it.
      val hide = searchBottom < appBarBottom
      if (mSearchIconShow != hide) {
          onShow.invoke(hide)
          mSearchIconShow = hide
      }
  }
}
