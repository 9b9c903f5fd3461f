/*
 * Describes one animatable float property as a getter/setter pair plus a threshold that converts
 * simulation values to property values, since setValueInternal writes value × mThreshold. The
 * threshold follows the property type: alpha 1/255, rotation 0.1, scale 0.002, and position or
 * custom 1.0.
 */
package com.solmevia.dynamicanimator.animator;

public abstract class PropertyHolder<T> {

    public static final int DIRECTION_NONE = -1;
    public static final int DIRECTION_X = 0;
    public static final int DIRECTION_Y = 1;

    public String mPropertyName;
    public float mThreshold;
    public int mPropertyType;
    /**
     * Stays DIRECTION_NONE unless the three-argument constructor sets it.
     */
    public int mDirection = DIRECTION_NONE;

    public PropertyHolder(String propertyName){
        this(propertyName,DynamicAnimator.PROPERTY_CUSTOM);
    }

    public PropertyHolder(String propertyName,int propertyType,int direction){
        this(propertyName,propertyType);
        mDirection = direction;
    }

    public PropertyHolder(String propertyName,int propertyType){
        float threshold = 1.0f;
        switch (propertyType){
            case DynamicAnimator.PROPERTY_ALPHA:
                threshold = 0.003921569f;//1/255
                break;
            case DynamicAnimator.PROPERTY_ROTATION:
                threshold = 0.1f;//1/10
                break;
            case DynamicAnimator.PROPERTY_SCALE:
                threshold = 0.002f;//1/500
                break;
        }
        mPropertyName = propertyName;
        mPropertyType = propertyType;
        setValueThreshold(threshold);
    }

    /**
     * An explicit threshold always makes the property custom, with no direction.
     */
    public PropertyHolder(String propertyName,float threshold) {
        mPropertyName = propertyName;
        mThreshold = threshold;
        mPropertyType = DynamicAnimator.PROPERTY_CUSTOM;
    }

    public abstract void setValue(T object, float value);

    public abstract float getValue(T object);

    public void setValueInternal(T object, float value) {
        // For example, an alpha holder given 255 writes 255 × 0.003921569 ≈ 1.0.
        setValue(object, value * mThreshold);
    }

    public PropertyHolder setValueThreshold(float threshold){
        mThreshold = threshold;
        return this;
    }
}
