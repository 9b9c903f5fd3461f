package com.solmevia.lint.container;

public final class R {
  private R() {
  }
}
