/*
 * Click hooks for the left and right tips under the underline; DefaultImpls offers empty bodies to
 * delegate to.
 */
package com.solmevia.skydesign.text.callback;

public interface UnderlineTipCallback {
  void onLeftTipClick();

  void onRightTipClick();

  public static final class DefaultImpls {
    public static void onLeftTipClick(UnderlineTipCallback $this) {
    }

    public static void onRightTipClick(UnderlineTipCallback $this) {
    }
  }
}
