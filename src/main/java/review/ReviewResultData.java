package review;

import android.app.PendingIntent;

/**
 * completed is true when there is nothing to show; otherwise confirmationIntent opens the
 * store's review dialog.
 */
public final class ReviewResultData {
   public final boolean completed;
   public final PendingIntent confirmationIntent;

   public ReviewResultData(boolean completed, PendingIntent confirmationIntent) {
      this.completed = completed;
      this.confirmationIntent = confirmationIntent;
   }
}
