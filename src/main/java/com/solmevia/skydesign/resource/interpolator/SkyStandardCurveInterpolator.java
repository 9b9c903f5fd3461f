/*
 * Final subclass that uses StandardCurveInterpolator's curve unchanged.
 */
package com.solmevia.skydesign.resource.interpolator;

public final class SkyStandardCurveInterpolator extends StandardCurveInterpolator {
}
