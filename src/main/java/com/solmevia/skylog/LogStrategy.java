/*
 * Single-method contract for writing one message with feature, priority and tag.
 */
package com.solmevia.skylog;

public interface LogStrategy {
   void log(int feature, int priority, String tag, String message);
}
