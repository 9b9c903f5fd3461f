/*
 * Front-end logging contract: one method per priority level, each taking a feature id and a tag,
 * with varargs for formatting the message, plus json, xml, a raw log call and methods to add or
 * clear LogAdapter registrations. SkyLog holds one Printer and forwards every call to it.
 */
package com.solmevia.skylog;

public interface Printer {
   void addAdapter(LogAdapter adapter);

   void clearLogAdapters();

   void d(int feature, String tag, Object object);

   void d(int feature, String tag, String message, Object... args);

   void e(int feature, String tag, String message, Object... args);

   void e(int feature, String tag, Throwable throwable);

   void e(int feature, String tag, Throwable throwable, String message, Object... args);

   void i(int feature, String tag, String message, Object... args);

   void json(int feature, String tag, String json);

   void log(int feature, int priority, String tag, String message, Throwable throwable);

   void v(int feature, String tag, String message, Object... args);

   void w(int feature, String tag, String message, Object... args);

   void xml(int feature, String tag, String xml);
}
