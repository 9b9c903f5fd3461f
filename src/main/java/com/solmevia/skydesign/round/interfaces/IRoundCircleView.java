package com.solmevia.skydesign.round.interfaces;

import androidx.annotation.ColorInt;

import com.solmevia.skydesign.round.layout.policy.RoundCircleType;

/**
 * 圆角View的行为定义
 */
public interface IRoundCircleView {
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
    default void setRadius(float radius){}

    /**
     * 圆角的实现方式
     * @see com.solmevia.skydesign.round.layout.policy.RoundCircleType
     */
    void setRoundType(RoundCircleType type);
}
