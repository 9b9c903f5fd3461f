/*
 * A touch-effect LinearLayout that plays a predefined click vibration before running its normal
 * click handling. The VibratorManager is looked up lazily on the first vibration and cached.
 * enableVibration turns the effect off or on, and it is on by default. startVibrator can also be
 * called directly.
 */
package com.solmevia.skydesign.preference;

import android.content.Context;
import android.os.CombinedVibration;
import android.os.VibrationEffect;
import android.os.VibratorManager;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmevia.skydesign.toucheffect.effectview.SkyTouchEffectLinearLayout;

public class SkySwitchPreferenceLinearLayout extends SkyTouchEffectLinearLayout {

    /**
     * vibration switch
     */
    private boolean mVibration = true;

    /**
     * Vibrator Manager
     */
    private VibratorManager mVibratorManager;

    /**
     * switch Vibration
     *
     * @param enable on off
     */
    public void enableVibration(boolean enable) {
        mVibration = enable;
    }

    /**
     * Start Vibration If mVibration true
     *
     * @return click or not
     */
    @Override
    public boolean performClick() {
        // The vibration starts before super.performClick(), so it happens ahead of any click
        // listener work.
        if (mVibration) {
            startVibrator();
        }
        return super.performClick();
    }

    /**
     * Init Vibrator
     */
    private void initVibrator(){
        if (mVibratorManager == null){
            // Cached after the first successful lookup. getSystemService can return null, in which
            // case later calls retry the lookup.
            mVibratorManager = (VibratorManager) getContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
        }
    }

    /**
     * start vibrator
     */
    public void startVibrator() {
        if (mVibratorManager == null) {
            initVibrator();
        }
        // Skips silently when no manager exists or the default vibrator reports no hardware.
        if (mVibratorManager != null && mVibratorManager.getDefaultVibrator().hasVibrator()) {
            // Stops any vibration still running so that rapid clicks do not overlap.
            mVibratorManager.cancel();
            // createParallel plays the same predefined click effect on all of the device's
            // vibrators together.
            CombinedVibration vibration = CombinedVibration.createParallel(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
            mVibratorManager.vibrate(vibration);
        }
    }

    public SkySwitchPreferenceLinearLayout(@NonNull Context context) {
        super(context);
    }

    public SkySwitchPreferenceLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkySwitchPreferenceLinearLayout(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
