/*
 * Builds Material BaseTransientBottomBar snackbars from layout_sky_snackbar. One factory shows a
 * message with an action label. The other hosts a caller-supplied custom panel. Both hide the
 * opposite section, set a 3000 ms duration and a fade animation, and shift the bar by
 * bottomMarginBase minus 72dp. The init block clears the background and padding of the bar's view
 * and dismisses the bar when any touch on it lifts.
 */
package com.solmevia.skydesign.snackbar

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.solmevia.skydesign.R
import com.solmevia.skydesign.utils.DisplayUtilKt.dp2px

class SkySnackBar internal constructor(
    parent: ViewGroup,
    content: SkySnackBarView
) : BaseTransientBottomBar<SkySnackBar>(parent, content, content) {
    companion object {

        private const val marginStartOrEnd = 24
        private const val marginBottomOrTopDefault = 16
        private const val textMarginTop = 20
        /**
         * Despite its name, this value is used as a horizontal allowance added to the measured
         * text width when deciding whether the action label wraps.
         */
        private const val marginBottomHeight = 80F
        /**
         * This is also the default bottomMarginBase, so callers that keep the default get a bottom
         * margin of 0.
         */
        private const val marginBottomDefault = 72F
        private const val duration = 3000
        private const val touchAlpha = 0.5F

        /**
         * 普通InfoButton SnackBar
         *
         * NOTE: bottomMarginBase: 实际的layoutParams.bottomMargin为bottomMarginBase减去默认高度dp2px(marginBottomDefault)。
         */
        fun make(
            viewGroup: ViewGroup,
            message: String,
            infoButton: String? = null,
            bottomMarginBase: Int = dp2px(marginBottomDefault),
            clickCallback: () -> Unit
        ): SkySnackBar {

            return (LayoutInflater.from(viewGroup.context).inflate(
                R.layout.layout_sky_snackbar,
                viewGroup,
                false
            ) as SkySnackBarView).apply {
                // SnackBar文本过长时处理
                var finalInfoButton = infoButton
                if (infoButton == null) {
                    finalInfoButton = this.context?.getString(R.string.setting)
                }

                val textWidth: Int
                val infoSpanninglineText =
                    "$message$finalInfoButton"
                val textSize = tvMessage.textSize
                val paint = Paint()
                paint.textSize = textSize
                val bounds = Rect()
                // Measures message and label together as one line with a fresh Paint set to the
                // message's text size.
                paint.getTextBounds(infoSpanninglineText, 0, infoSpanninglineText.length, bounds)
                textWidth = bounds.width()

                // infoSpanningLine=false: 单行样式
                // infoSpanningLine=true: message + infoButton的宽度加上边距超过屏幕宽度，infoButton置于message下方
                val infoSpanningLine =
                    textWidth + dp2px(marginBottomHeight) > Resources.getSystem().displayMetrics.widthPixels
                tvMessage.text = message

                // 边距调整, infoSpanningLine 单行显示和多行换行时有偏差
                val marginPx = if (infoSpanningLine) {
                    dp2px(24F)
                } else {
                    dp2px(marginBottomOrTopDefault.toFloat())
                }
                val marginLR = dp2px(marginStartOrEnd.toFloat())
                content.visibility = View.VISIBLE
                (content.layoutParams as LinearLayout.LayoutParams).setMargins(marginLR, marginPx, marginLR, marginPx)
                customPanel.visibility = View.GONE
                tvClick.apply {
                    text = finalInfoButton
                    setOnClickListener {
                        clickCallback.invoke()
                    }

                    (tvClick.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // -1 is ConstraintLayout's UNSET value, so it removes the below-message
                        // constraint in single-line mode and keeps the label beside the text.
                        topToBottom = if (infoSpanningLine) tvMessage.id else -1
                        setMargins(0, if (infoSpanningLine) dp2px(20F) else 0, 0, 0)
                    }

                    // 设置按钮按下态
                    setOnTouchListener { _, motionEvent ->
                        alpha = when (motionEvent.action) {
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1F
                            else -> touchAlpha
                        }
                        return@setOnTouchListener false
                    }
                }

                (layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    bottomMarginBase - dp2px(marginBottomDefault)
            }.let {
                SkySnackBar(viewGroup, it)
                    .setDuration(duration)
                    .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
            }
        }

        /**
         * NOTE: 自定义类型SnackBar
         * - bottomMarginBase：实际的layoutParams.bottomMargin为bottomMarginBase减去默认高度dp2px(marginBottomDefault)。
         */
        fun make(
            viewGroup: ViewGroup,
            customPanel: View,
            bottomMarginBase: Int = dp2px(marginBottomDefault)
        ): SkySnackBar {
            return (LayoutInflater.from(viewGroup.context).inflate(
                R.layout.layout_sky_snackbar,
                viewGroup,
                false
            ) as SkySnackBarView).apply {
                // Hides the text and button row so that only the caller's panel shows, stretched
                // to full width and wrapped in height.
                content.visibility = View.GONE
                this.customPanel.apply {
                    visibility = View.VISIBLE
                    addView(customPanel, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                (layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    bottomMarginBase - dp2px(marginBottomDefault)
            }.let {
                SkySnackBar(viewGroup, it)
                    .setDuration(duration)
                    .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
            }
        }
    }

    init {
        // 透明背景，去掉内边距
        view.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
        view.setPadding(0, 0, 0, 0)

        // 点击任意区域抬起时关闭
        view.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                dismiss()
            }
            true
        }
    }
}
