/*
 * Holds a private constant tag string, "SkyLogAdapter", for use within this file.
 */
package com.solmevia.skylog;

public final class SkyLogDefaultAdapterKt {
   private static final String LOG_TAG = "SkyLogAdapter";
}
