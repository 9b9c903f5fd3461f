/*
 * Holds every setting a dialog is built from: texts for the title, message and three buttons, an
 * optional custom view or layout resource, style and cancel options, a listener per button, and
 * whether each button closes the dialog. Callers fill it through setters that store values as
 * given with no checks and read them back through matching getters. reset brings one instance back
 * to the state of a fresh one so it can be reused.
 */
package com.solmevia.skydesign.dialog;

import android.view.View;

import com.solmevia.skydesign.dialog.interfaces.DialogButtonClickListener;

import java.io.Serializable;

public final class SkyDialogConfig implements Serializable {
    private View customView;
    /**
     * Layout resource for custom content, where 0 means none, both for a new instance and after
     * reset; customView holds a view object instead.
     */
    private int customLayoutResId;
    private CharSequence strTitle;
    private CharSequence strMessage;
    private CharSequence strPositive;
    private CharSequence strNegative;
    private CharSequence strNeutral;
    /**
     * Stored independently of customView and customLayoutResId, so setting either of those leaves
     * these flags unchanged.
     */
    private boolean hasSetView;
    private boolean hasSetViewFillDialog;
    private boolean adaptKeyboardAnimIfNeed;
    /**
     * Boxed so that forceButtonVertical, canTouchOutsideCancel and cancelable each have three
     * states: null for never set, which stays distinct from an explicit false; reset returns them
     * to null.
     */
    private Boolean forceButtonVertical;
    private Boolean canTouchOutsideCancel;
    /**
     * Each button dismisses on click unless its flag is cleared; true is both the field default
     * and what reset restores.
     */
    private boolean closeWhenClickPos = true;
    private boolean closeWhenClickNeg = true;
    private boolean closeWhenClickNeu = true;
    /**
     * One listener per button, null when none is given; this class only stores them and never
     * invokes them.
     */
    private DialogButtonClickListener positiveButtonListener;
    private DialogButtonClickListener negativeButtonListener;
    private DialogButtonClickListener neutralButtonListener;
    /**
     * Null when no style resource is chosen, unlike customLayoutResId, which uses 0 for that.
     */
    private Integer customStyleResId;
    private Boolean cancelable;

    /**
     * Puts all twenty fields back to the values a new instance starts with, so one instance can
     * serve another dialog without carrying over texts, views or listeners from the last one.
     */
    public final void reset() {
        this.customView = null;
        this.strTitle = null;
        this.strMessage = null;
        this.strPositive = null;
        this.strNegative = null;
        this.strNeutral = null;
        this.hasSetView = false;
        this.hasSetViewFillDialog = false;
        this.adaptKeyboardAnimIfNeed = false;
        this.forceButtonVertical = null;
        this.canTouchOutsideCancel = null;
        this.closeWhenClickPos = true;
        this.closeWhenClickNeg = true;
        this.closeWhenClickNeu = true;
        this.positiveButtonListener = null;
        this.negativeButtonListener = null;
        this.neutralButtonListener = null;
        this.customStyleResId = null;
        this.cancelable = null;
        this.customLayoutResId = 0;
    }

    public final View getCustomView() {
        return this.customView;
    }

    /**
     * Keeps the reference as given; hasSetView is not touched here.
     */
    public final void setCustomView(View customView) {
        this.customView = customView;
    }

    public final CharSequence getStrTitle() {
        return this.strTitle;
    }

    public final void setStrTitle(CharSequence strTitle) {
        this.strTitle = strTitle;
    }

    public final CharSequence getStrMessage() {
        return this.strMessage;
    }

    public final void setStrMessage(CharSequence strMessage) {
        this.strMessage = strMessage;
    }

    public final CharSequence getStrPositive() {
        return this.strPositive;
    }

    public final void setStrPositive(CharSequence strPositive) {
        this.strPositive = strPositive;
    }

    public final CharSequence getStrNegative() {
        return this.strNegative;
    }

    public final void setStrNegative(CharSequence strNegative) {
        this.strNegative = strNegative;
    }

    public final CharSequence getStrNeutral() {
        return this.strNeutral;
    }

    public final void setStrNeutral(CharSequence strNeutral) {
        this.strNeutral = strNeutral;
    }

    public final boolean getHasSetView() {
        return this.hasSetView;
    }

    public final void setHasSetView(boolean hasSetView) {
        this.hasSetView = hasSetView;
    }

    public final boolean getHasSetViewFillDialog() {
        return this.hasSetViewFillDialog;
    }

    public final void setHasSetViewFillDialog(boolean hasSetViewFillDialog) {
        this.hasSetViewFillDialog = hasSetViewFillDialog;
    }

    public final boolean getAdaptKeyboardAnimIfNeed() {
        return this.adaptKeyboardAnimIfNeed;
    }

    public final void setAdaptKeyboardAnimIfNeed(boolean adaptKeyboardAnimIfNeed) {
        this.adaptKeyboardAnimIfNeed = adaptKeyboardAnimIfNeed;
    }

    public final Boolean getForceButtonVertical() {
        return this.forceButtonVertical;
    }

    /**
     * Passing null returns the option to the unset state, which differs from passing false.
     */
    public final void setForceButtonVertical(Boolean forceButtonVertical) {
        this.forceButtonVertical = forceButtonVertical;
    }

    public final Boolean getCanTouchOutsideCancel() {
        return this.canTouchOutsideCancel;
    }

    public final void setCanTouchOutsideCancel(Boolean canTouchOutsideCancel) {
        this.canTouchOutsideCancel = canTouchOutsideCancel;
    }

    public final boolean getCloseWhenClickPos() {
        return this.closeWhenClickPos;
    }

    public final void setCloseWhenClickPos(boolean closeWhenClickPos) {
        this.closeWhenClickPos = closeWhenClickPos;
    }

    public final boolean getCloseWhenClickNeg() {
        return this.closeWhenClickNeg;
    }

    public final void setCloseWhenClickNeg(boolean closeWhenClickNeg) {
        this.closeWhenClickNeg = closeWhenClickNeg;
    }

    public final boolean getCloseWhenClickNeu() {
        return this.closeWhenClickNeu;
    }

    public final void setCloseWhenClickNeu(boolean closeWhenClickNeu) {
        this.closeWhenClickNeu = closeWhenClickNeu;
    }

    public final DialogButtonClickListener getPositiveButtonListener() {
        return this.positiveButtonListener;
    }

    public final void setPositiveButtonListener(DialogButtonClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public final DialogButtonClickListener getNegativeButtonListener() {
        return this.negativeButtonListener;
    }

    public final void setNegativeButtonListener(DialogButtonClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    public final DialogButtonClickListener getNeutralButtonListener() {
        return this.neutralButtonListener;
    }

    public final void setNeutralButtonListener(DialogButtonClickListener neutralButtonListener) {
        this.neutralButtonListener = neutralButtonListener;
    }

    public final int getCustomLayoutResId() {
        return this.customLayoutResId;
    }

    /**
     * No check against 0 or against a valid resource id; any int is stored.
     */
    public final void setCustomLayoutResId(int customLayoutResId) {
        this.customLayoutResId = customLayoutResId;
    }

    public final Integer getCustomStyleResId() {
        return this.customStyleResId;
    }

    public final void setCustomStyleResId(Integer customStyleResId) {
        this.customStyleResId = customStyleResId;
    }

    public final Boolean getCancelable() {
        return this.cancelable;
    }

    /**
     * Null leaves cancelability unset, the same as after reset.
     */
    public final void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }
}
