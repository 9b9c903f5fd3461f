package com.solmevia.skydesign.text;

import support.ConstructorMarker;

/**
 * Name order fixes the ordinals; code elsewhere may depend on them.
 */
public enum SkyEditStyle {
  COMMON,
  CARD,
  CAPSULE;

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(ConstructorMarker constructorMarker) {
      this();
    }

    /**
     * 1 gives CARD, 2 gives CAPSULE, and any other int, including 0 and negatives, gives COMMON.
     */
    public final SkyEditStyle valueOf(final int input) {
      return input != 1 ? input != 2 ? SkyEditStyle.COMMON : SkyEditStyle.CAPSULE
          : SkyEditStyle.CARD;
    }
  }
}
