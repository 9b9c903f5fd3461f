/*
 * Adapter that passes each log call unchanged to a FormatStrategy, by default one built by the
 * PrettyFormatStrategy builder. enableBugReport starts true and nothing in this class changes it,
 * so isLoggable accepts every priority and tag.
 */
package com.solmevia.skylog;

import kotlin.jvm.internal.Intrinsics;

public class SkyLogAdapter implements LogAdapter {
   private boolean enableBugReport = true;
   private final FormatStrategy formatStrategy;

   public SkyLogAdapter() {
      this.formatStrategy = PrettyFormatStrategy.Companion.newBuilder().build();
   }

   /**
    * The message must be non-null; the tag may be null and is passed on as it is.
    */
   public void log(int priority, String tag, String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.formatStrategy.log(priority, tag, message);
   }

   public SkyLogAdapter(FormatStrategy formatStrategy) {
      Intrinsics.checkNotNullParameter(formatStrategy, "formatStrategy");
      this.formatStrategy = formatStrategy;
   }

   public boolean isLoggable(int priority, String tag) {
      return this.enableBugReport;
   }

   public void log(int feature, int priority, String tag, String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.formatStrategy.log(feature, priority, tag, message);
   }
}
