/*
 * Declares one private integer constant, LOG_ID_MAIN, with value zero.
 */
package com.solmevia.skylog;

public final class LogcatProxyKt {
    private static final int LOG_ID_MAIN = 0;
}
