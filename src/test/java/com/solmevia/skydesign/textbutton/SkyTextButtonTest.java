/*
 * Checks SkyTextButton's disabled look and its progress rules. The default type fades the whole
 * view, while TYPE_HALFTONE keeps the view opaque and fades only the text color. Progress is
 * accepted only on TYPE_LOADING and only within 0 to 100.
 */
package com.solmevia.skydesign.textbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyTextButtonTest {

    @Test
    public void disabledButtonFadesWholeViewOrOnlyTextByType() {
        SkyTextButton button = new SkyTextButton(RuntimeEnvironment.getApplication());
        button.setEnabled(false);
        // The default type dims the entire view to 0.3 alpha when disabled.
        assertEquals(0.3f, button.getAlpha(), 0f);

        button.setButtonType(SkyTextButton.TYPE_HALFTONE);
        assertEquals(1f, button.getAlpha(), 0f);
        // The value 76 equals 0.3 of 255, which is 76.5 with the fraction dropped.
        assertEquals(76, Color.alpha(button.getCurrentTextColor()));

        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0f);
    }

    @Test
    public void progressOnlyOnLoadingTypeAndWithinRange() {
        SkyTextButton button = new SkyTextButton(RuntimeEnvironment.getApplication());
        // Setting progress before the type is TYPE_LOADING is a state error, not an argument
        // error.
        assertThrows(IllegalStateException.class, () -> button.setProgress(50f));
        // An unknown type number is rejected as an argument error.
        assertThrows(IllegalArgumentException.class, () -> button.setButtonType(7));

        button.setButtonType(SkyTextButton.TYPE_LOADING);
        // Both ends are inclusive: 100 is accepted, while 100.5 and -1 are rejected.
        button.setProgress(100f);
        assertThrows(IllegalArgumentException.class, () -> button.setProgress(100.5f));
        assertThrows(IllegalArgumentException.class, () -> button.setProgress(-1f));
    }
}
