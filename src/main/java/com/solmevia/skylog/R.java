package com.solmevia.skylog;

public final class R {
   private R() {
   }
}
