/*
 * Carries one int, the tab position, through view state save and restore, on top of the parent
 * view state. writeToParcel writes the parent state and then position, and the private Parcel
 * constructor reads them back in the same order; the two must change together. A new instance
 * starts at position 0 until the owner sets it.
 */
package tabstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of SlidingTabStrip: the current tab position.
 */
public class SlidingTabSavedState extends View.BaseSavedState {
    public int position;

    public SlidingTabSavedState(Parcelable superState) {
        super(superState);
    }

    private SlidingTabSavedState(Parcel in) {
        super(in);
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(position);
    }

    /**
     * The platform looks up a public static CREATOR to rebuild this state from a Parcel; it calls
     * the private constructor.
     */
    public static final Parcelable.Creator<SlidingTabSavedState> CREATOR = new Parcelable.Creator<SlidingTabSavedState>() {
        @Override
        public SlidingTabSavedState createFromParcel(Parcel in) {
            return new SlidingTabSavedState(in);
        }

        @Override
        public SlidingTabSavedState[] newArray(int size) {
            return new SlidingTabSavedState[size];
        }
    };
}
