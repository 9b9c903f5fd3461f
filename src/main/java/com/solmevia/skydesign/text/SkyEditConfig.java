/*
 * A mutable settings holder for an editable text field, with a nullable slot for each option.
 * copyData merges one instance into another by taking only the options the argument has set. A
 * null Boolean or style means "not set" and is never copied over an existing value. So a partial
 * config can be overlaid on a fuller one, and the receiver keeps every option the partial one
 * leaves null.
 */
package com.solmevia.skydesign.text;

import android.text.InputType;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SkyEditConfig {
  /**
   * Starts as an empty string rather than null, so an untouched config still supplies text when
   * merged into another.
   */
  private String content = "";
  /**
   * The Boolean fields have no initializer and start null, so a fresh config leaves these flags
   * unset and copyData passes them over.
   */
  private Boolean isCipherStyle;
  private SkyEditStyle editStyle;
  private Boolean showResetButton;
  private String hintStr = "";
  /**
   * The numeric fields start at 0, a set value, so copyData copies these zeros over the receiver's
   * values unless a setter has cleared them to null.
   */
  private Integer underlineColor = 0;
  private Integer underlineColorRes = 0;
  private Boolean showLeftIcon;
  private Boolean showRightIcon;
  @DrawableRes
  private Integer leftIcon = 0;
  @DrawableRes
  private Integer rightIcon = 0;
  private Boolean autoShowKeyboard;
  /**
   * Defaults to plain text input; copyData only skips it if setInputType(null) was called.
   */
  private Integer inputType = InputType.TYPE_CLASS_TEXT;
  private Boolean autoSelectAll;
  private Integer leftUnderlineTipVisibility;
  private Integer rightUnderlineTipVisibility;
  /**
   * Starts as NONE, a set value, so a merge copies NONE unless the field was set to null.
   */
  private SkyEllipsize ellipsize = SkyEllipsize.NONE;

  public final String getContent() {
    return this.content;
  }

  public final void setContent(final String value) {
    this.content = value;
  }

  public final Boolean isCipherStyle() {
    return this.isCipherStyle;
  }

  public final void setCipherStyle(final Boolean value) {
    this.isCipherStyle = value;
  }

  public final SkyEditStyle getEditStyle() {
    return this.editStyle;
  }

  public final void setEditStyle(final SkyEditStyle value) {
    this.editStyle = value;
  }

  public final Boolean getShowResetButton() {
    return this.showResetButton;
  }

  public final void setShowResetButton(final Boolean value) {
    this.showResetButton = value;
  }

  public final String getHintStr() {
    return this.hintStr;
  }

  public final void setHintStr(final String value) {
    this.hintStr = value;
  }

  public final Integer getUnderlineColor() {
    return this.underlineColor;
  }

  public final void setUnderlineColor(final Integer value) {
    this.underlineColor = value;
  }

  public final Integer getUnderlineColorRes() {
    return this.underlineColorRes;
  }

  public final void setUnderlineColorRes(final Integer value) {
    this.underlineColorRes = value;
  }

  public final Boolean getShowLeftIcon() {
    return this.showLeftIcon;
  }

  public final void setShowLeftIcon(final Boolean value) {
    this.showLeftIcon = value;
  }

  public final Boolean getShowRightIcon() {
    return this.showRightIcon;
  }

  public final void setShowRightIcon(final Boolean value) {
    this.showRightIcon = value;
  }

  public final Integer getLeftIcon() {
    return this.leftIcon;
  }

  public final void setLeftIcon(@DrawableRes final Integer value) {
    this.leftIcon = value;
  }

  public final Integer getRightIcon() {
    return this.rightIcon;
  }

  public final void setRightIcon(@DrawableRes final Integer value) {
    this.rightIcon = value;
  }

  public final Boolean getAutoShowKeyboard() {
    return this.autoShowKeyboard;
  }

  public final void setAutoShowKeyboard(final Boolean value) {
    this.autoShowKeyboard = value;
  }

  public final Integer getInputType() {
    return this.inputType;
  }

  public final void setInputType(final Integer value) {
    this.inputType = value;
  }

  public final Boolean getAutoSelectAll() {
    return this.autoSelectAll;
  }

  public final void setAutoSelectAll(final Boolean value) {
    this.autoSelectAll = value;
  }

  public final Integer getLeftUnderlineTipVisibility() {
    return this.leftUnderlineTipVisibility;
  }

  public final void setLeftUnderlineTipVisibility(final Integer value) {
    this.leftUnderlineTipVisibility = value;
  }

  public final Integer getRightUnderlineTipVisibility() {
    return this.rightUnderlineTipVisibility;
  }

  public final void setRightUnderlineTipVisibility(final Integer value) {
    this.rightUnderlineTipVisibility = value;
  }

  public final SkyEllipsize getEllipsize() {
    return this.ellipsize;
  }

  public final void setEllipsize(final SkyEllipsize value) {
    this.ellipsize = value;
  }

  /**
   * The argument is the source and this instance is the one changed; the source is left untouched.
   * For example, if the source has showLeftIcon null and leftIcon 5, the receiver gets leftIcon 5
   * and keeps its own showLeftIcon.
   */
  public final void copyData(SkyEditConfig target) {
    // A null argument throws at once, before any field is touched.
    Intrinsics.checkNotNullParameter(target, "target");
    // The class does not override equals, so this is an identity check: merging an instance into
    // itself returns early.
    if (Intrinsics.areEqual(this, target)) {
      return;
    }
    // Each block copies a single field only when the source's value is non-null. The blocks are
    // independent, so their order has no effect.
    String valueContent = target.content;
    if (valueContent != null) {
      this.content = valueContent;
    }
    Boolean valueBoolean = target.isCipherStyle;
    if (valueBoolean != null) {
      this.isCipherStyle = valueBoolean;
    }
    SkyEditStyle valueStyle = target.editStyle;
    if (valueStyle != null) {
      this.editStyle = valueStyle;
    }
    Boolean valueResetButton = target.showResetButton;
    if (valueResetButton != null) {
      this.showResetButton = valueResetButton;
    }
    String valueHintStr = target.hintStr;
    if (valueHintStr != null) {
      this.hintStr = valueHintStr;
    }
    // Integer fields are read as Number and unboxed with intValue, which gives the same value; the
    // null check has to come first or unboxing would throw.
    Number valueUnderlineColor = target.underlineColor;
    if (valueUnderlineColor != null) {
      this.underlineColor = valueUnderlineColor.intValue();
    }
    Number valueUnderlineRes = target.underlineColorRes;
    if (valueUnderlineRes != null) {
      this.underlineColorRes = valueUnderlineRes.intValue();
    }
    Boolean valueAutoShowKeyboard = target.autoShowKeyboard;
    if (valueAutoShowKeyboard != null) {
      this.autoShowKeyboard = valueAutoShowKeyboard;
    }
    Number valueInputType = target.inputType;
    if (valueInputType != null) {
      this.inputType = valueInputType.intValue();
    }
    Boolean valueAutoSelectAll = target.autoSelectAll;
    if (valueAutoSelectAll != null) {
      this.autoSelectAll = valueAutoSelectAll;
    }
    Boolean valueShowLeftIcon = target.showLeftIcon;
    if (valueShowLeftIcon != null) {
      this.showLeftIcon = valueShowLeftIcon;
    }
    Number valueLeftIcon = target.leftIcon;
    if (valueLeftIcon != null) {
      this.leftIcon = valueLeftIcon.intValue();
    }
    Boolean valueShowRightIcon = target.showRightIcon;
    if (valueShowRightIcon != null) {
      this.showRightIcon = valueShowRightIcon;
    }
    Number valueRightIcon = target.rightIcon;
    if (valueRightIcon != null) {
      this.rightIcon = valueRightIcon.intValue();
    }
    Number valueLeftUnderlineTipVisibility = target.leftUnderlineTipVisibility;
    if (valueLeftUnderlineTipVisibility != null) {
      this.leftUnderlineTipVisibility = valueLeftUnderlineTipVisibility.intValue();
    }
    Number valueRightUnderlineTipVisibility = target.rightUnderlineTipVisibility;
    if (valueRightUnderlineTipVisibility != null) {
      this.rightUnderlineTipVisibility = valueRightUnderlineTipVisibility.intValue();
    }
    SkyEllipsize valueEllipsize = target.ellipsize;
    if (valueEllipsize != null) {
      this.ellipsize = valueEllipsize;
    }
  }
}
