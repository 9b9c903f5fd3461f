/*
 * Text-change hooks that mirror the three TextWatcher steps and also pass the SkyEditText the
 * change came from. The two before/on hooks have defaults, so only afterTextChanged has to be
 * implemented.
 */
package com.solmevia.skydesign.text.callback;

import android.text.Editable;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.skydesign.text.SkyEditText;

public interface InputCallback {
  /**
   * The default hands off to DefaultImpls, so overriding it drops the null check on editText
   * unless the override makes one.
   */
  default void beforeTextChanged(CharSequence charSequence, int start, int count, int after,
      SkyEditText editText) {
    DefaultImpls.beforeTextChanged(this, charSequence, start, count, after, editText);
  }

  default void onTextChanged(CharSequence charSequence, int start, int before, int count, SkyEditText editText) {
    DefaultImpls.onTextChanged(this, charSequence, start, before, count, editText);
  }

  /**
   * This is the one abstract method, so an implementation can be a lambda that handles only the
   * final text.
   */
  void afterTextChanged(Editable editable, SkyEditText editText);

  public static final class DefaultImpls {
    /**
     * The defaults check editText for null and ignore the text and the position arguments.
     */
    public static void beforeTextChanged(InputCallback $this, CharSequence s, int start, int count,
        int after, SkyEditText editText) {
      Intrinsics.checkNotNullParameter(editText, "editText");
    }

    public static void onTextChanged(InputCallback $this, CharSequence s, int start, int before,
        int count, SkyEditText editText) {
      Intrinsics.checkNotNullParameter(editText, "editText");
    }
  }
}
