/*
 * A public subclass of TextButton that adds named int constants for its size and button types.
 */
package com.solmevia.skydesign.textbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * Every override below only calls the TextButton method with the same argument and adds no
 * behavior.
 */
public class SkyTextButton extends TextButton {

  /**
   * Size codes for setSizeType: small is 0 and middle is 1.
   */
  public static final int SIZE_TYPE_SMALL = 0;

  public static final int SIZE_TYPE_MIDDLE = 1;

  public @interface SizeType {
  }

  /**
   * Button type codes from 0 to 6 for setButtonType; they are plain ints and nothing here checks
   * the range.
   */
  public static final int TYPE_FILLED = 0;

  public static final int TYPE_HALFTONE = 1;

  public static final int TYPE_HALFTONE_WARN = 2;

  public static final int TYPE_NORMAL = 3;

  public static final int TYPE_WARN = 4;

  public static final int TYPE_TRANSLUCENT = 5;

  public static final int TYPE_LOADING = 6;

  public @interface ButtonType {
  }

  /**
   * Each of the three constructors passes its arguments straight to the TextButton constructor
   * that has the same parameters.
   */
  public SkyTextButton(@NonNull Context context) {

    super(context);
  }

  public SkyTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {

    super(context, attrs);
  }

  public SkyTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);
  }

  /**
   * The ButtonType annotation marks intent only; any int reaches TextButton unchanged.
   */
  @Override
  public void setButtonType(@ButtonType int buttonType) {

    super.setButtonType(buttonType);
  }

  @Override
  public void setClickable(boolean clickable) {

    super.setClickable(clickable);
  }

  @Override
  public void setEnabled(boolean enabled) {

    super.setEnabled(enabled);
  }

  @Override
  public void setProgress(float progress) {

    super.setProgress(progress);
  }

  @Override
  public void setSizeType(@SizeType int sizeType) {

    super.setSizeType(sizeType);
  }

  @Override
  public void setTextLengthLimit(boolean isTextLengthLimit) {

    super.setTextLengthLimit(isTextLengthLimit);
  }

  @Override
  public boolean isTextLengthLimit() {

    return super.isTextLengthLimit();
  }

}
