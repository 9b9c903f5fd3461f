/*
 * Three visual styles for the edit field, plus a lookup from an int code.
 */
package com.solmevia.skydesign.text;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SkyEditStyle {
  COMMON,
  CARD,
  CAPSULE;

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * 1 gives CARD and 2 gives CAPSULE; any other int, including 0, negatives and 3, falls back to
     * COMMON.
     */
    public static SkyEditStyle valueOf(final int input) {
      return input != 1 ? input != 2 ? SkyEditStyle.COMMON : SkyEditStyle.CAPSULE
          : SkyEditStyle.CARD;
    }
  }
}
