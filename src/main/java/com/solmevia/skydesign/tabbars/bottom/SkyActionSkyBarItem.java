/*
 * A bar item that carries an integer action id. When it is given a click listener, it tags its
 * view with that id before attaching the listener, so the listener can read from the clicked
 * view's tag which action fired.
 */
package com.solmevia.skydesign.tabbars.bottom;

import android.content.Context;
import android.view.View;

public class SkyActionSkyBarItem extends SkyBarItem {

    public SkyActionSkyBarItem(Context mContext, String name, int iconId, int actionId) {
        super(mContext, name, iconId);
        mActionId = actionId;
    }
    private int mActionId;

    public final int getActionId() {
        return mActionId;
    }

    public final void setActionId(int mActionId) {
        this.mActionId = mActionId;
    }

    /**
     * The tag holds the id as it was when this method ran. A later setActionId call does not retag
     * the view.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        View view = getView(getContext());
        if (view != null) {
            view.setTag(mActionId);
        }
        if (view != null) {
            view.setOnClickListener(listener);
        }

    }

}
