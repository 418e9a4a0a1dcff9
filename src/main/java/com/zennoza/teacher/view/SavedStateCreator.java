/*
 * Parcelable creator that rebuilds PagerSlidingTabStripSimple.SavedState objects from a Parcel and
 * allocates typed arrays of them when saved state is restored.
 */
package com.zennoza.teacher.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PagerSlidingTabStripSimple.SavedState> {
   public final PagerSlidingTabStripSimple.SavedState createFromParcel(final Parcel in) {
      return new PagerSlidingTabStripSimple.SavedState(in, (byte)0);
   }

   public final PagerSlidingTabStripSimple.SavedState[] newArray(final int size) {
      return new PagerSlidingTabStripSimple.SavedState[size];
   }
}
