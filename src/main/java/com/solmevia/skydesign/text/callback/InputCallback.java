package com.solmevia.skydesign.text.callback;

import android.text.Editable;

import com.bumptech.glide.manager.f;
import com.solmevia.skydesign.text.SkyEditText;

public interface InputCallback {
  void beforeTextChanged(CharSequence charSequence, int start, int count, int after,
      SkyEditText editText);

  void onTextChanged(CharSequence charSequence, int start, int before, int count, SkyEditText editText);

  /**
   * afterTextChanged has no entry in DefaultImpls, so every implementation must supply it.
   */
  void afterTextChanged(Editable editable, SkyEditText editText);

  public static final class DefaultImpls {
    /**
     * The defaults pass editText to f.g and ignore the text and the position arguments.
     */
    public static void beforeTextChanged(InputCallback $this, CharSequence s, int start, int count,
        int after, SkyEditText editText) {
      f.g(editText, "editText");
    }

    public static void onTextChanged(InputCallback $this, CharSequence s, int start, int before,
        int count, SkyEditText editText) {
      f.g(editText, "editText");
    }
  }
}
