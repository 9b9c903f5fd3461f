/*
 * Contract for log sinks: a loggable check plus log calls with and without a feature id.
 */
package com.solmevia.skylog;

public interface LogAdapter {
   boolean isLoggable(int priority, String tag);

   void log(int feature, int priority, String tag, String message);

   void log(int priority, String tag, String message);
}
