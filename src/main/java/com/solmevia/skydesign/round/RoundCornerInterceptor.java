/*
 * Decides from a layout's XML attributes whether a view should get rounded corners, and if so maps
 * its tag to a rounded-corner subclass. hasRoundAttr checks for any of five corner attributes and
 * records which ones are present in fields that each call overwrites. replaceView then builds the
 * matching rounded layout for seven known container tags. It returns null for every other tag,
 * leaving creation to the caller.
 */
package com.solmevia.skydesign.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy;
import com.solmevia.skydesign.round.layout.SkyRoundCircleConstraintLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleFrameLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleLinearLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleNestedScrollView;
import com.solmevia.skydesign.round.layout.SkyRoundCircleRecyclerView;
import com.solmevia.skydesign.round.layout.SkyRoundCircleRelativeLayout;
import com.solmevia.skydesign.round.layout.SkyRoundCircleScrollView;

public class RoundCornerInterceptor implements IRoundInterceptPolicy {

    /**
     * The res-auto namespace is where custom app attributes appear in an AttributeSet, so the
     * corner attributes are looked up there.
     */
    private final String namespace = "http://schemas.android.com/apk/res-auto";
    private boolean bottomLeft;
    private boolean bottomRight;
    private boolean roundRadius;
    private boolean topLeft;
    private boolean topRight;

    /**
     * Only presence is tested, not the value, so top_left set to any value, even zero, counts as
     * rounded. Returns false only when all five attributes are missing.
     */
    @Override // com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy
    public boolean hasRoundAttr(Context context, AttributeSet attrs) {
        boolean hasBottomRight;
        boolean hasRound = true;
        this.roundRadius = attrs.getAttributeValue(this.namespace, "round_radius") != null;
        this.topLeft = attrs.getAttributeValue(this.namespace, "top_left") != null;
        this.topRight = attrs.getAttributeValue(this.namespace, "top_right") != null;
        this.bottomLeft = attrs.getAttributeValue(this.namespace, "bottom_left") != null;
        if (attrs.getAttributeValue(this.namespace, "bottom_right") != null) {
            hasBottomRight = true;
        } else {
            hasBottomRight = false;
        }
        this.bottomRight = hasBottomRight;
        if (!this.roundRadius && !this.topLeft && !this.topRight && !this.bottomLeft && !hasBottomRight) {
            hasRound = false;
        }
        return hasRound;
    }

    /**
     * Framework containers are matched by simple name because layout XML names them without a
     * package. The androidx ones are matched by fully qualified name because their tags must be
     * written in full. A tag written any other way returns null.
     */
    @Override // com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy
    public View replaceView(String originName, Context context, AttributeSet attrs) {
        if (originName.equals(FrameLayout.class.getSimpleName())) {
            return new SkyRoundCircleFrameLayout(context, attrs);
        }
        if (originName.equals(LinearLayout.class.getSimpleName())) {
            return new SkyRoundCircleLinearLayout(context, attrs);
        }
        if (originName.equals(ScrollView.class.getSimpleName())) {
            return new SkyRoundCircleScrollView(context, attrs);
        }
        if (originName.equals(RelativeLayout.class.getSimpleName())) {
            return new SkyRoundCircleRelativeLayout(context, attrs);
        }
        if (originName.equals(ConstraintLayout.class.getName())) {
            return new SkyRoundCircleConstraintLayout(context, attrs);
        }
        if (originName.equals(NestedScrollView.class.getName())) {
            return new SkyRoundCircleNestedScrollView(context, attrs);
        }
        if (originName.equals(RecyclerView.class.getName())) {
            return new SkyRoundCircleRecyclerView(context, attrs);
        }
        return null;
    }
}
