/*
 * Contract for formatting and emitting a log line, with or without a feature id.
 */
package com.solmevia.skylog;

public interface FormatStrategy {
   void log(int feature, int priority, String tag, String message);

   void log(int priority, String tag, String message);
}
