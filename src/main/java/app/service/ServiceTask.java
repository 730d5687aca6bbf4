package app.service;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.model.ReviewErrorCode;

import app.errors.ReviewRequestException;
import app.review.ReviewClient;
import review.ReviewResultData;

/**
 * Work run on the connector's handler. Kind 0: owner is the connector and argument the request
 * to run through it. Kind 1: owner is the connector and argument the binder it got (null when
 * disconnected). Kind 2: owner is the ReviewClient; sends the review request and completes
 * source.
 */
public final class ServiceTask implements Runnable {
   /**
    * The review request: the app's package name goes in; an error code (0 for none) and the
    * confirmation PendingIntent (null when there is nothing to confirm) come back.
    */
   public static final int REQUEST_REVIEW = IBinder.FIRST_CALL_TRANSACTION;

   public final Object owner;
   public final TaskCompletionSource source;
   public final Object argument;
   public final int kind;

   public ServiceTask(Object owner, TaskCompletionSource source, Object argument, int kind) {
      this.owner = owner;
      this.source = source;
      this.argument = argument;
      this.kind = kind;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            ((ServiceConnector) this.owner).execute((ServiceTask) this.argument);
            break;
         case 1:
            ((ServiceConnector) this.owner).onConnected((IBinder) this.argument);
            break;
         default:
            requestReview();
            break;
      }
   }

   private void requestReview() {
      ReviewClient client = (ReviewClient) this.owner;
      ServiceConnector connector = client.connector;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeString(client.packageName);
         connector.service.transact(REQUEST_REVIEW, data, reply, 0);
         int errorCode = reply.readInt();
         if (errorCode != ReviewErrorCode.NO_ERROR) {
            source.trySetException(new ReviewRequestException(errorCode, 2));
         } else {
            PendingIntent confirmation = PendingIntent.readPendingIntentOrNullFromParcel(reply);
            source.trySetResult(new ReviewResultData(confirmation == null, confirmation));
         }
      } catch (RemoteException e) {
         ReviewClient.logger.error("error requesting in-app review for %s", client.packageName);
         source.trySetException(new ReviewRequestException(ReviewErrorCode.INTERNAL_ERROR, 2));
      } finally {
         data.recycle();
         reply.recycle();
         connector.finishRequest();
      }
   }
}
