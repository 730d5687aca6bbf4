package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes the review flow's source when the dialog activity reports back, whatever the result. */
public final class ReviewResultReceiver extends ResultReceiver {
   public final TaskCompletionSource source;

   public ReviewResultReceiver(Handler handler, TaskCompletionSource source) {
      super(handler);
      this.source = source;
   }

   @Override
   protected final void onReceiveResult(int resultCode, Bundle resultData) {
      source.trySetResult(null);
   }
}
