/*
 * Static entry point for logging: each call checks its arguments and forwards to one shared
 * Printer, using DEFAULT_FEATURE when the caller gives no feature. The init overloads set that
 * feature and, except for init(int), replace the printer's adapters; a double-checked isInit flag
 * under a lock on SkyLog.class lets only the first init call take effect. printer(...) swaps the
 * Printer itself, and setDefaultFeature changes the feature at any time.
 */
package com.solmevia.skylog;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

@SuppressLint({"StaticFieldLeak"})
public final class SkyLog {
   // Priority values match the android.util.Log levels, from VERBOSE 2 to ERROR 6.
   public static final int DEBUG = 3;
   // Feature id used by every overload without a feature parameter; zero until init or
   // setDefaultFeature sets it.
   private static int DEFAULT_FEATURE = 0;
   public static final int ERROR = 6;
   public static final SkyLog INSTANCE = new SkyLog();
   public static final int INFO = 4;
   // Set by whichever init overload runs first; once it is true, every init overload returns
   // without doing anything.
   private static boolean isInit = false;
   private static Printer printer = new SkyLogPrinter();
   public static final int VERBOSE = 2;
   public static final int WARN = 5;

   private SkyLog() {
   }

   public static final void d(String tag, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      // Arrays.copyOf gives the printer its own copy of the varargs array instead of the caller's.
      printer.d(DEFAULT_FEATURE, tag, message, Arrays.copyOf(args, args.length));
   }

   // Passes privacyInfo unmasked as the single format argument of message, at debug level and
   // under the default feature.
   public static final void dPrintPrivacy(String tag, String message, String privacyInfo) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(privacyInfo, "privacyInfo");
      printer.d(DEFAULT_FEATURE, tag, message, privacyInfo);
   }

   public static final void e(String tag, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      // The explicit null selects the Printer.e overload that takes a throwable and format
      // arguments, with no throwable attached.
      printer.e(DEFAULT_FEATURE, tag, (Throwable) null, message, Arrays.copyOf(args, args.length));
   }

   public static final void i(String tag, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      printer.i(DEFAULT_FEATURE, tag, message, Arrays.copyOf(args, args.length));
   }

   // Forwards to printer.d even though the name starts with i; the value is masked first, so
   // "13812345678" arrives as "**********5678" and becomes the format argument.
   public static final void iPrintPrivacy(String tag, String message, String privacyInfo) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(privacyInfo, "privacyInfo");
      printer.d(DEFAULT_FEATURE, tag, message, LogUtils.INSTANCE.logInfoWithMask(privacyInfo));
   }

   // On the first init call this sets the default feature, clears the printer's adapters and adds
   // this single adapter; any later init call is ignored, even with another adapter or feature.
   public static final void init(LogAdapter adapter, int feature) {
      Intrinsics.checkNotNullParameter(adapter, "adapter");
      if (!isInit) {
         // The second isInit check inside the lock stops two threads that both passed the first
         // check from initialising twice.
         synchronized (SkyLog.class) {
            if (!isInit) {
               DEFAULT_FEATURE = feature;
               printer.clearLogAdapters();
               printer.addAdapter((LogAdapter) LogUtils.checkNotNull(adapter));
               isInit = true;
            }
         }
      }
   }

   public static final void log(int priority, String tag, String message, Throwable throwable) {
      printer.log(DEFAULT_FEATURE, priority, tag, message, throwable);
   }

   // Instance method reached through INSTANCE; unlike init, it can change the default feature at
   // any time.
   public final void setDefaultFeature(int feature) {
      DEFAULT_FEATURE = feature;
   }

   public static final void v(String tag, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      printer.v(DEFAULT_FEATURE, tag, message, Arrays.copyOf(args, args.length));
   }

   public static final void w(String tag, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      printer.w(DEFAULT_FEATURE, tag, message, Arrays.copyOf(args, args.length));
   }

   public final int getDefaultFeature() {
      return DEFAULT_FEATURE;
   }

   public static final void addLogAdapter(LogAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "adapter");
   }

   public static final void clearLogAdapters() {
      printer.clearLogAdapters();
   }

   public static final void d(String tag, Object obj) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      printer.d(DEFAULT_FEATURE, tag, obj);
   }

   // Formats here instead of in the printer: "id=%s" with "42" gives "id=42", sent at debug level
   // with no further arguments; a specifier that cannot take a String makes String.format throw.
   public static final void dPrintPrivacy(int feature, String tag, String message, String privacyInfo) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(privacyInfo, "privacyInfo");
      Printer target = printer;
      String format = String.format(message, Arrays.copyOf(new Object[]{privacyInfo}, 1));
      Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
      target.d(feature, tag, format, new Object[0]);
   }

   public static final void e(String tag, Throwable throwable, String message, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(args, "args");
      printer.e(DEFAULT_FEATURE, tag, throwable, message, Arrays.copyOf(args, args.length));
   }

   // The whole vararg array is rendered by LogUtils.toString, so i("T", 1, "a") logs "[1, a]" as
   // the message.
   public static final void i(String tag, Object... args) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(args, "args");
      printer.i(DEFAULT_FEATURE, tag, LogUtils.INSTANCE.toString(args));
   }

   public static final void init(Context context) {
      Intrinsics.checkNotNullParameter(context, "_context");
   }

   public static final void json(String tag, String json) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(json, "json");
      printer.json(DEFAULT_FEATURE, tag, json);
   }

   public static final void log(int feature, int priority, String tag, String message, Throwable throwable) {
      printer.log(feature, priority, tag, message, throwable);
   }

   // Swaps the shared printer; adapters registered through init stay with the old object, and
   // because isInit remains true, init cannot register them on the new one.
   public static final void printer(Printer newPrinter) {
      Intrinsics.checkNotNullParameter(newPrinter, "printer");
      printer = (Printer) LogUtils.checkNotNull(newPrinter);
   }

   // Overloads that take a feature use it instead of DEFAULT_FEATURE and pass no format arguments.
   public static final void v(int feature, String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.v(feature, tag, message);
   }

   public static final void xml(String tag, String xml) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(xml, "xml");
      printer.xml(DEFAULT_FEATURE, tag, xml);
   }

   public static final void w(int feature, String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.w(feature, tag, message);
   }

   public static final void d(int feature, String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.d(feature, tag, message, new Object[0]);
   }

   public static final void e(String tag, Throwable throwable) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(throwable, "throwable");
      printer.e(DEFAULT_FEATURE, tag, throwable);
   }

   public static final void i(int feature, String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.i(feature, tag, message);
   }

   // Masks privacyInfo and formats it into message here, so "phone=%s" with "13812345678" becomes
   // "phone=**********5678", logged at debug level under the given feature.
   public static final void iPrintPrivacy(int feature, String tag, String message, String privacyInfo) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(privacyInfo, "privacyInfo");
      String masked = LogUtils.INSTANCE.logInfoWithMask(privacyInfo);
      Printer target = printer;
      String format = String.format(message, Arrays.copyOf(new Object[]{masked}, 1));
      Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
      target.d(feature, tag, format, new Object[0]);
   }

   public static final void e(int feature, String tag, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.e(feature, tag, (Throwable) null, message, new Object[0]);
   }

   public static final void e(int feature, String tag, Throwable throwable, String message) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(message, "message");
      printer.e(feature, tag, throwable, message);
   }

   public static final void e(int feature, String tag, Throwable throwable) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(throwable, "throwable");
      printer.e(feature, tag, throwable);
   }

   // Sets only the default feature and marks initialisation done, so no adapter is added and every
   // later init overload, including those taking adapters, is skipped.
   public static final void init(int feature) {
      if (!isInit) {
         synchronized (SkyLog.class) {
            if (!isInit) {
               DEFAULT_FEATURE = feature;
               isInit = true;
            }
         }
      }
   }

   // Clears the printer's adapters and adds each list element in order; an empty list leaves the
   // printer with none.
   public static final void init(List<? extends LogAdapter> adapters, int feature) {
      Intrinsics.checkNotNullParameter(adapters, "adapters");
      if (!isInit) {
         synchronized (SkyLog.class) {
            if (!isInit) {
               DEFAULT_FEATURE = feature;
               printer.clearLogAdapters();
               for (LogAdapter adapter : adapters) {
                  printer.addAdapter(adapter);
               }
               isInit = true;
            }
         }
      }
   }
}
