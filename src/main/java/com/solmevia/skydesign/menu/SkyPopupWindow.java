/*
 * PopupWindow that styles its content view and can animate it with a spring. Styling adds
 * elevation, a shadow color, a rounded background and rounded clipping. setContentView also calls
 * initDynamics when the animation flag is on. That builds a spring on scale X and Y and registers
 * a one-shot layout listener, which starts the grow-in once the content is laid out. dismiss()
 * runs the spring back toward 0.1 and the real window close happens later in superDismiss, called
 * from the animation callbacks. superDismiss re-registers the layout listener so the next show
 * animates again. setShowAnimation must be called before setContentView to take effect.
 */
package com.solmevia.skydesign.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.solmevia.dynamicanimator.animator.Action;
import com.solmevia.dynamicanimator.animator.AnimatorListener;
import com.solmevia.dynamicanimator.animator.AnimatorUpdateListener;
import com.solmevia.dynamicanimator.animator.DynamicAnimator;
import com.solmevia.dynamicanimator.animator.SpringAction;
import com.solmevia.skydesign.R;
import com.solmevia.skydesign.round.RoundRectDrawable;

public class SkyPopupWindow extends PopupWindow {
    public static final Companion Companion;

    /**
     * Dividing by 0.7 makes alpha reach 1 while scale is still below 1: on show, (0.73 - 0.1) /
     * 0.9 / 0.7 = 1.
     */
    private static final float ALPHA_SCALE = 0.7F;

    /**
     * Start scale for showing and end scale for hiding.
     */
    private static final float MIN_SCALE = 0.1F;

    private static final float SHADOW_TRANSLATIONZ = 31.0F;

    private static final float SPRING_ACTION_DAMPINGRATIO = 0.6F;

    private static final float SPRING_ACTION_FREQUENCY = 4.5F;

    /**
     * The four corner codes pick a pivot in onAnimatorStart; any other value uses the custom
     * offsets.
     */
    public static final int START_ANIMATION_BOTTOM_LEFT = 102;

    public static final int START_ANIMATION_BOTTOM_RIGHT = 103;

    public static final int START_ANIMATION_TOP_LEFT = 100;

    public static final int START_ANIMATION_TOP_RIGHT = 101;

    /**
     * Read when setContentView runs, so changing it later does not add or remove the animation.
     */
    private boolean isShowAnimation = true;

    /**
     * Direction of the most recent animation, not the window's own showing state; the listeners
     * read it.
     */
    private boolean mIsShowing;

    /**
     * Defaults to 0, which matches no corner code, so the custom offsets apply.
     */
    private int mPivotType;

    private int mPivotX;

    private int mPivotY;

    private SpringAction mSpringAction;

    /**
     * Kept so superDismiss can register it again for the next show.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mShowLayoutListener;

    static {
        Companion = new Companion();
    }

    public SkyPopupWindow(Context context) {
        this(context, null, R.attr.popupWindowStyle, 0);
    }

    public SkyPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.popupWindowStyle, 0);
    }

    public SkyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SkyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private final void initDynamics(final View view) {
        // The content starts at 0.1 scale, so it is already small when the window first draws.
        view.setScaleX(0.1F);
        view.setScaleY(0.1F);
        // Turns off the window's own animation style so the spring is the only visible transition.
        setAnimationStyle(0);
        DynamicAnimator dynamicAnimator = DynamicAnimator.create(view.getContext());
        // One spring drives both scale axes of this view together, with spring config values 4.5
        // and 0.6.
        this.mSpringAction = (SpringAction)((SpringAction)new SpringAction().applyProperties(DynamicAnimator.SCALE_X, DynamicAnimator.SCALE_Y).setSpringConfig(4.5F, 0.6F)).applyTo(view);
        dynamicAnimator.addAction(this.mSpringAction);
        AnimatorUpdateListener animatorUpdateListener = action -> onSpringUpdate(this, view, action);
        dynamicAnimator.addAnimatorUpdateListener(animatorUpdateListener, new Action[] { this.mSpringAction });
        AnimatorListener animatorListener = new AnimatorListener() {
            @Override
            public void onAnimatorEnd(Action<?> action) {
                // Closes the window when a hide run ends, as well as from the alpha check in
                // onSpringUpdate.
                if (!SkyPopupWindow.this.mIsShowing)
                    SkyPopupWindow.this.superDismiss();
            }

            @Override
            public void onAnimatorStart(Action<?> action) {
                // Pivots are set at start time, when measured sizes are known after layout.
                int pivotY;
                int pivotX;
                // Scale from the chosen corner, or from the custom pivot offset.
                switch (SkyPopupWindow.this.mPivotType) {
                    case 101:
                        pivotX = view.getMeasuredWidth();
                        pivotY = 0;
                        break;
                    case 102:
                        pivotX = 0;
                        pivotY = view.getMeasuredHeight();
                        break;
                    case 100:
                        pivotX = 0;
                        pivotY = 0;
                        break;
                    case 103:
                        pivotX = view.getMeasuredWidth();
                        pivotY = view.getMeasuredHeight();
                        break;
                    default:
                        pivotX = SkyPopupWindow.this.mPivotX;
                        pivotY = SkyPopupWindow.this.mPivotY;
                        break;
                }
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
            }
        };
        dynamicAnimator.addAnimatorListener(this.mSpringAction, animatorListener);
    }

    // Derives the alpha from the spring's scale value (0.1 to 1); dismisses once fully faded out.
    private static final void onSpringUpdate(SkyPopupWindow window, View view, Action<?> action) {
        if (window.mIsShowing) {
            view.setAlpha((action.getAnimatedValue() - 0.1F) / 0.9F / 0.7F);
        } else {
            // On hide, alpha hits 0 when scale falls to 0.37, since 1 - (1 - 0.3) / 0.7 = 0, so
            // the window closes before the spring reaches 0.1.
            view.setAlpha(1 - (1 - (action.getAnimatedValue() - 0.1F) / 0.9F) / 0.7F);
            if (view.getAlpha() <= 0.0F)
                window.superDismiss();
        }
    }

    private final boolean startAnimator(boolean isShowing) {
        boolean started;
        SpringAction springAction = this.mSpringAction;
        // Must be set before starting, because the update and end listeners branch on it.
        this.mIsShowing = isShowing;
        if (isShowing) {
            // Runs from the current scale to 1; the first time that is the 0.1 set in
            // initDynamics.
            started = springAction.start(1.0F, 1.0F);
        } else {
            // Hiding resets the start to full size before running down to 0.1.
            started = springAction.setStartValue(1.0F, 1.0F).start(0.1F, 0.1F);
        }
        return started;
    }

    @Override
    public void dismiss() {
        // Without the animation, or once a hide is already running, the window closes at once.
        if (this.isShowAnimation && this.mIsShowing) {
            startAnimator(false);
        } else {
            superDismiss();
        }
    }

    public final boolean isShowAnimation() {
        return this.isShowAnimation;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            // Raises the content 31 px so the shadow color below is visible.
            contentView.setTranslationZ(31.0F);
            contentView.setOutlineSpotShadowColor(contentView.getContext().getColor(R.color.sky_shadow_center_elevation_color));
            ColorStateList colorStateList = contentView.getContext().getResources().getColorStateList(R.color.sky_bg_color_dn_mid2, null);
            RoundRectDrawable roundRectDrawable = new RoundRectDrawable(colorStateList);
            roundRectDrawable.setRadius(contentView.getContext().getResources().getDimensionPixelOffset(R.dimen.sky_round_corner));
            contentView.setBackgroundDrawable(roundRectDrawable);
            // The outline uses the same corner radius as the background, so clipping and shadow
            // follow the rounded shape.
            contentView.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), contentView
                                            .getContext().getResources().getDimensionPixelOffset(R.dimen.sky_round_corner));
                        }
                    });
            contentView.setClipToOutline(true);
            if (this.isShowAnimation) {
                initDynamics(contentView);
                // Removes itself after its first call, so each show starts the grow-in only once.
                this.mShowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                SkyPopupWindow.this.startAnimator(true);
                                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        };
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.mShowLayoutListener);
            }
        }
    }

    public final void setPivotOffSet(int pivotX, int pivotY) {
        // Used only when the pivot type is not one of the four corner codes; read when the
        // animation starts.
        this.mPivotX = pivotX;
        this.mPivotY = pivotY;
    }

    public final void setPivotType(int pivotType) {
        this.mPivotType = pivotType;
    }

    public final void setShowAnimation(boolean isShowAnimation) {
        this.isShowAnimation = isShowAnimation;
    }

    public final void superDismiss() {
        super.dismiss();
        View contentView = getContentView();
        // Removing before adding leaves one registration, so the next show's layout pass starts
        // the grow-in again.
        if (this.isShowAnimation && this.mShowLayoutListener != null && contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this.mShowLayoutListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.mShowLayoutListener);
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
