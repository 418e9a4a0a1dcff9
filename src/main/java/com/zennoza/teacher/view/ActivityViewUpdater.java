/*
 * Rx consumer that ignores the emitted value and refreshes an ActivityView. In background mode it
 * loads the first point's background image and sets it as the view's background; otherwise it only
 * invalidates the view so it redraws.
 */
package com.zennoza.teacher.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zennoza.teacher.common.CoordinatePoint;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ActivityViewUpdater implements Consumer<Object> {
   final ActivityView activityView;
   final boolean backgroundMode;

   ActivityViewUpdater(final ActivityView activityView, final boolean backgroundMode) {
	   this.activityView = activityView;
	   this.backgroundMode = backgroundMode;
   }

   public final void accept(@NonNull final Object o) {
	   if (this.backgroundMode) {
          // Requires a non-empty points list, and only the first point's bgImageUrl is read; a
          // null bitmap leaves the current background in place.
          final Bitmap bitmap = this.activityView.loadLocalBitmap(((CoordinatePoint) this.activityView.points.get(0)).bgImageUrl);
          if (bitmap != null) {
	          activityView.setBackground(new BitmapDrawable(activityView.getResources(), bitmap));
          }
      }
      else {
    	  this.activityView.invalidate();
      }
   }
}
