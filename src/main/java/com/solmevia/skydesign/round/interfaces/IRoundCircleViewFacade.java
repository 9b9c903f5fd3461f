package com.solmevia.skydesign.round.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.solmevia.skydesign.round.layout.policy.RoundCircleType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 所表现出来的行为外观
 */
public interface IRoundCircleViewFacade {
    /**
     * View 初始化
     */
    default void init(@NotNull Context context, @NotNull View view, @Nullable AttributeSet attributeSet) {}

    /**
     * 画stroke
     */
    void onDraw(@NotNull Canvas canvas);

    /**
     * 裁剪画布
     */
    void preDraw(@NotNull Canvas canvas);

    /**
     * 恢复画布
     */
    void afterDraw(@NotNull Canvas canvas);

    /**
     * 布局发生改变
     */
    default void onSizeChanged(int w, int h) {}

    /**
     * 设置画笔颜色
     */
    void setStrokeColor(@ColorInt int strokeColor);

    /**
     * 设置画笔宽度
     */
    void setStrokeWidth(int strokeWidth);

    /**
     * 设置单独左上角的圆角
     */
    void setTopLeftRadius(float radius);

    /**
     * 设置单独右上角的圆角
     */
    void setTopRightRadius(float radius);

    /**
     * 设置单独左下角的圆角
     */
    void setBottomLeftRadius(float radius);

    /**
     * 设置单独右下角的圆角
     */
    void setBottomRightRadius(float radius);

    /**
     * 设置4个角的圆角
     */
    void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft);

    /**
     * 设置同一个圆角效果
     */
    void setRadius(float radius);

    /**
     * 设置圆角的实现方式
     * @see com.solmevia.skydesign.round.layout.policy.RoundCircleType
     */
    void setRoundType(RoundCircleType type);
}
