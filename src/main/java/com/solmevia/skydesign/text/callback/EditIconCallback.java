/*
 * Click hooks for the icons on the left and right of the edit field; DefaultImpls gives empty
 * bodies that implementers can delegate to.
 */
package com.solmevia.skydesign.text.callback;

public interface EditIconCallback {
  void onLeftIconClick();

  void onRightIconClick();

  public static final class DefaultImpls {
    public static void onLeftIconClick(EditIconCallback $this) {
    }

    public static void onRightIconClick(EditIconCallback $this) {
    }
  }
}
