package com.solmevia.skydesign.deletelist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.BaseAdapter
import android.widget.ListView
import com.solmevia.skydesign.R
import com.solmevia.skydesign.resource.interpolator.SkyEaseInInterpolator
import com.solmevia.skydesign.resource.interpolator.SkyStandardCurveInterpolator

/**
 * Builds the item deletion animations for a ListView.
 */
object DeleteItemAnimationUtils {
    const val ALPHA_DURATION_TIME = 250L
    const val DURATION_TIME = 350L
    const val ANIMATION_VALUE_ORIGIN = 1f
    const val ANIMATION_VALUE_ALPHA = 0.0f
    const val ANIMATION_VALUE_TRANSFORM = 0.6f

    const val PROPERTY_ANIMATION_TRANSLATIONY = "translationY"
    const val PROPERTY_ANIMATION_SCALEX = "scaleX"
    const val PROPERTY_ANIMATION_SCALEY = "scaleY"
    const val PROPERTY_ANIMATION_ALPHA = "alpha"

    //The interpolator uses a formulated curve to control the animation's trajectory.
    val pathInterpolator: PathInterpolator =
        PathInterpolator(0.25f, 0.10f, 0.13f, 1f)

    /**
     * The method used to do the animation move down.
     *
     * @param child refers to the view object that will animate during the item delete
     * animation.
     */
    internal fun itemAnimateMoveDown(child: View) {
        val animation = AnimationUtils.loadAnimation(child.context, R.anim.down)
        animation.interpolator = SkyStandardCurveInterpolator()
        child.startAnimation(animation)
    }

    /**
     * The method used to do the animation move up.
     *
     * @param child refers to the view object that will animate during the item delete
     * animation.
     */
    internal fun itemAnimateMoveUp(child: View) {
        val animation = AnimationUtils.loadAnimation(child.context, R.anim.up)
        animation.interpolator = SkyStandardCurveInterpolator()
        child.startAnimation(animation)
    }

    /**
     * Builds the animation that removes the item at the given position from the ListView.
     * Returns null if the item's view is not currently shown.
     *
     * @param removeIndex refers to the adapter position of the item to delete.
     */
    fun buildListRemoveAnimator(removeIndex: Int, listView: ListView): Animator? {
        val adapter = listView.adapter
        // getChildAt takes a position relative to the first visible row. For example, removeIndex
        // 12 with firstVisiblePosition 10 gives child 2. A row that is off screen gives null.
        val child = listView.getChildAt(removeIndex - listView.firstVisiblePosition)
        child ?: return null
        // The first section is execute zoom transform animation.
        val animatorScaleX =
            ObjectAnimator.ofFloat(
                child,
                PROPERTY_ANIMATION_SCALEX,
                ANIMATION_VALUE_ORIGIN,
                ANIMATION_VALUE_TRANSFORM
            )
        // Scale goes to 0.6 over 350 ms while alpha reaches 0 after 250 ms, so the row is
        // invisible for the last 100 ms of shrinking.
        animatorScaleX.duration = DURATION_TIME
        animatorScaleX.interpolator = SkyEaseInInterpolator()
        val animatorScaleY =
            ObjectAnimator.ofFloat(
                child,
                PROPERTY_ANIMATION_SCALEY,
                ANIMATION_VALUE_ORIGIN,
                ANIMATION_VALUE_TRANSFORM
            )
        animatorScaleY.duration = ALPHA_DURATION_TIME.let { DURATION_TIME }
        animatorScaleY.interpolator = SkyEaseInInterpolator()
        // Execute alpha animation in section 2.
        val animatorAlpha = ObjectAnimator.ofFloat(
            child,
            PROPERTY_ANIMATION_ALPHA,
            ANIMATION_VALUE_ORIGIN,
            ANIMATION_VALUE_ALPHA
        )
        animatorAlpha.duration = ALPHA_DURATION_TIME
        animatorAlpha.interpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The ListView reuses row views, so without this reset a reused row would stay
                // faded and shrunk.
                child.alpha = ANIMATION_VALUE_ORIGIN
                child.scaleX = ANIMATION_VALUE_ORIGIN
                child.scaleY = ANIMATION_VALUE_ORIGIN
                // When the last visible position reaches past adapter.count, the rows above close
                // the gap by moving down. Otherwise the rows from removeIndex onward move up.
                if (listView.lastVisiblePosition >= adapter.count && listView.lastVisiblePosition - listView.firstVisiblePosition != adapter.count) {
                    // Walks upward from the row above the removed one and stops at the first
                    // position with no child. Position 0 is never visited.
                    for (index in removeIndex - 1 downTo 1) {
                        if (index == listView.firstVisiblePosition - 1) {
                            // The position just above the first visible row has no child, so a
                            // view is built for it with getView.
                            val view = adapter.getView(index, null, listView)
                            itemAnimateMoveDown(view)
                        }
                        val view1 =
                            listView.getChildAt(index - listView.firstVisiblePosition) ?: break
                        itemAnimateMoveDown(view1)
                    }
                } else {
                    val itemCount = adapter.count
                    for (index in removeIndex until itemCount) {
                        val view1 =
                            listView.getChildAt(index - listView.firstVisiblePosition) ?: break
                        itemAnimateMoveUp(view1)
                    }
                }
                (adapter as BaseAdapter).notifyDataSetChanged()
            }
        })
        // The set ends when the longest animation ends, at 350 ms.
        animatorSet.playTogether(animatorAlpha, animatorScaleX, animatorScaleY)
        return animatorSet
    }
}
