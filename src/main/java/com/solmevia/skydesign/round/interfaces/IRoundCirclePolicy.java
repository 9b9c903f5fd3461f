package com.solmevia.skydesign.round.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 圆角实现层接口，不同的圆角实现方式需要继承这个接口
 */
public interface IRoundCirclePolicy {
    /**
     * 画stroke
     */
    void onDraw(@NotNull Canvas canvas);

    /**
     * 初始化
     */
    void init(@NotNull Context context, @Nullable AttributeSet attrs);

    /**
     * 布局发生改变时候调用
     */
    void onSizeChanged(int w, int h);

    /**
     * 绘制前，一般用来裁剪
     */
    void preDraw(@NotNull Canvas canvas, int w, int h);

    /**
     * 设置画笔颜色
     */
    default void setStrokeColor(@ColorInt int strokeColor) {}

    /**
     * 设置画笔宽度
     */
    default void setStrokeWidth(int strokeWidth) {}

    /**
     * 设置单独左上角的圆角
     */
    default void setTopLeftRadius(float radius) {}

    /**
     * 设置单独右上角的圆角
     */
    default void setTopRightRadius(float radius) {}

    /**
     * 设置单独左下角的圆角
     */
    default void setBottomLeftRadius(float radius) {}

    /**
     * 设置单独右下角的圆角
     */
    default void setBottomRightRadius(float radius) {}

    /**
     * 设置4个角的圆角
     */
    default void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {}

    /**
     * 设置同一个圆角效果
     */
    default void setRadius(float radius) {}
}
