/*
 * Empty marker interface: it declares no members and adds no behaviour.
 */
package com.solmevia.skydesign.preference.utils;

public interface SkyPreferencePadding {

}
