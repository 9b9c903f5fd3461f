/*
 * Describes a choice list's settings: the multi-choice limit, a dimension resource for the list
 * area's maximum height, and a callback. DefaultImpls supplies the defaults: no limit
 * (Integer.MAX_VALUE), a resource id of 0 and no callback.
 */
package com.solmevia.skydesign.dialog;

import androidx.annotation.DimenRes;

import com.solmevia.skydesign.dialog.interfaces.MultiChoiceCallback;

public interface SkyDialogChoiceListConfig {

    int choiceLimit();

    @DimenRes
    int maxHeightOfListArea();

    MultiChoiceCallback multiChoiceCallback();

    final class DefaultImpls {
        public static int choiceLimit(SkyDialogChoiceListConfig skyDialogChoiceListConfig) {
            return Integer.MAX_VALUE;
        }

        @DimenRes
        public static int maxHeightOfListArea(SkyDialogChoiceListConfig skyDialogChoiceListConfig) {
            return 0;
        }

        public static MultiChoiceCallback multiChoiceCallback(SkyDialogChoiceListConfig skyDialogChoiceListConfig) {
            return null;
        }
    }
}
