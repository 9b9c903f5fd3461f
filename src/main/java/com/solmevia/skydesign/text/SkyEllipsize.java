/*
 * Ellipsizing modes for the field's text, with conversions from an int code and to the platform's
 * TextUtils.TruncateAt.
 */
package com.solmevia.skydesign.text;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SkyEllipsize {
  NONE,
  START,
  MIDDLE,
  END,
  MARQUEE;

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * 0 to 3 map to NONE, START, MIDDLE and END in turn; every other int, including 4, negatives
     * and large values, gives MARQUEE.
     */
    public static SkyEllipsize valueOf(final int input) {
      return input != 0 ? input != 1 ? input != 2 ? input != 3 ? SkyEllipsize.MARQUEE :
          SkyEllipsize.END : SkyEllipsize.MIDDLE : SkyEllipsize.START : SkyEllipsize.NONE;
    }

    /**
     * Works on ordinal(), so reordering the constants would change the result. Both null and NONE
     * (ordinal 0) give null; ordinals 1 to 4 are looked up by name in TruncateAt.
     */
    public static TextUtils.TruncateAt getEllipsize(SkyEllipsize input) {
      Integer ordinal = input != null ? Integer.valueOf(input.ordinal()) : null;
      return ordinal != null && ordinal.intValue() == 1 ? TextUtils.TruncateAt.valueOf("START") :
          ordinal != null && ordinal.intValue() == 2 ? TextUtils.TruncateAt.valueOf("MIDDLE") :
              ordinal != null && ordinal.intValue() == 3 ? TextUtils.TruncateAt.valueOf("END") :
                  ordinal != null && ordinal.intValue() == 4 ? TextUtils.TruncateAt.valueOf(
                      "MARQUEE") : null;
    }
  }
}
