/*
 * Base record that serializes to JSON; toString goes through toJSONObject, so a subclass override
 * shows up in both.
 */
package com.solmevia.appcom.monitor.base;

import androidx.annotation.CallSuper;

import org.json.JSONObject;

public class MonitorRecord {
    /**
     * Overrides must call super; the base returns an empty object.
     */
    @CallSuper
    public JSONObject toJSONObject() {
        return new JSONObject();
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
