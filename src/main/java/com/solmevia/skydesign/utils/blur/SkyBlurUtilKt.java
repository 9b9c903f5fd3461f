/*
 * Turns a SkyBlurConfig into a JSONObject keyed by the string constants and stores it as a tag on
 * the given View under one resource id, so whatever reads that tag receives the settings. The two
 * apply methods differ only in blurType, 1 for a view and 0 for a window. The two cancel methods
 * write a reduced object with state and radius 0. Each call replaces the previous tag, so the last
 * call on a view decides what it holds.
 */
package com.solmevia.skydesign.utils.blur;

import android.view.View;

import com.solmevia.skydesign.R;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkyBlurUtilKt {
    public static final int SOLMEVIA_BACKGROUND_BLUR_FLAG = R.id.solmevia_background_blur_flag;

    public static final String BLUR_STATE = "blurState";
    public static final String BLUR_RADIUS = "blurRadius";
    public static final String BLUR_COLOR = "color";
    public static final String BLUR_CORNER_RADIUS = "cornerRadius";
    public static final String BLUR_REGION = "blurRegion";
    public static final String BLUR_MODE = "blurMode";
    public static final String BLUR_GRADIENT = "blurGradient";
    public static final String BLUR_TYPE = "blurType";
    public static final int BLUR_TYPE_WINDOW = 0;
    public static final int BLUR_TYPE_VIEW = 1;


    /**
     * JSONObject.put with a null value removes the key, so an unset radius, color, gradient,
     * region or corner Rect is absent from the object rather than JSON null. Rect values go in as
     * the Rect objects themselves, not as nested JSON.
     */
    public static final void blurView(View blurView, SkyBlurConfig blurConfig) throws JSONException {
        Intrinsics.checkNotNullParameter(blurView, "blurView");
        Intrinsics.checkNotNullParameter(blurConfig, "blurConfig");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(BLUR_STATE, blurConfig.getBlurState());
        jsonObject.put(BLUR_RADIUS, blurConfig.getBlurRadius());
        jsonObject.put(BLUR_COLOR, blurConfig.getColor());
        // The cornerRadius key carries the per-side Rect, so a radius given as one integer arrives
        // as four equal sides.
        jsonObject.put(BLUR_CORNER_RADIUS, blurConfig.getCornerRadiusRect());
        jsonObject.put(BLUR_GRADIENT, blurConfig.getBlurGradient());
        jsonObject.put(BLUR_MODE, blurConfig.getBlurMode());
        jsonObject.put(BLUR_REGION, blurConfig.getBlurRegion());
        jsonObject.put(BLUR_TYPE, 1);
        try {
            // setTag throws IllegalArgumentException for a key that is not an application resource
            // id; it is caught and printed, and any earlier tag stays in place.
            blurView.setTag(SkyBlurUtilKt.SOLMEVIA_BACKGROUND_BLUR_FLAG, jsonObject);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to blurView except for blurType 0; the caller chooses which view receives the tag,
     * and nothing here looks up a root view.
     */
    public static final void blurWindowByRootViewTag(View blurView, SkyBlurConfig blurConfig) throws JSONException {
        Intrinsics.checkNotNullParameter(blurView, "blurView");
        Intrinsics.checkNotNullParameter(blurConfig, "blurConfig");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(BLUR_STATE, blurConfig.getBlurState());
        jsonObject.put(BLUR_RADIUS, blurConfig.getBlurRadius());
        jsonObject.put(BLUR_COLOR, blurConfig.getColor());
        jsonObject.put(BLUR_CORNER_RADIUS, blurConfig.getCornerRadiusRect());
        jsonObject.put(BLUR_GRADIENT, blurConfig.getBlurGradient());
        jsonObject.put(BLUR_MODE, blurConfig.getBlurMode());
        jsonObject.put(BLUR_REGION, blurConfig.getBlurRegion());
        jsonObject.put(BLUR_TYPE, 0);
        try {
            blurView.setTag(SkyBlurUtilKt.SOLMEVIA_BACKGROUND_BLUR_FLAG, jsonObject);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only state, radius and type, so mode, color, corners, region and gradient from an
     * earlier blurView call are dropped from the new tag, not merged.
     */
    public static final void cancelBlurView(View blurView) throws JSONException {
        Intrinsics.checkNotNullParameter(blurView, "blurView");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(BLUR_STATE, 0);
        jsonObject.put(BLUR_RADIUS, 0);
        jsonObject.put(BLUR_TYPE, 1);
        try {
            blurView.setTag(SkyBlurUtilKt.SOLMEVIA_BACKGROUND_BLUR_FLAG, jsonObject);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same reduced object as cancelBlurView but with type 0, matching
     * blurWindowByRootViewTag.
     */
    public static final void cancelBlurWindow(View blurView) throws JSONException {
        Intrinsics.checkNotNullParameter(blurView, "blurView");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(BLUR_STATE, 0);
        jsonObject.put(BLUR_RADIUS, 0);
        jsonObject.put(BLUR_TYPE, 0);
        try {
            blurView.setTag(SkyBlurUtilKt.SOLMEVIA_BACKGROUND_BLUR_FLAG, jsonObject);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
