package app.install;

import android.os.RemoteException;
import android.os.SystemClock;

import model.Payload;

/**
 * Sends payloads to the bound service. binder stays null until the service is connected.
 */
public class Scheduler extends ComponentBase {
   /** The connected service's side of the connection. */
   public interface ServiceBinder {
      void deliver(Payload payload, Request request) throws RemoteException;
   }

   /** Log channels; error lines go to the platform log. */
   public static final class Log {
      public final Channel error = new Channel();
   }

   public static final class Channel {
      public final void log(String message) {
         android.util.Log.e("Scheduler", message);
      }
   }

   public ServiceBinder binder;
   public long lastSendTime;
   private final Log log = new Log();

   public Scheduler(AppRoot root) {
      super(root);
   }

   public final Log getLog() {
      return this.log;
   }

   public final void send(ServiceBinder binder, Payload payload, Request request) {
      try {
         binder.deliver(payload, request);
      } catch (RemoteException e) {
         getLog().error.log("Failed to send to the service: " + e);
      }
   }

   /** Marks the time of the last send. */
   public final void finishSend() {
      this.lastSendTime = SystemClock.elapsedRealtime();
   }
}
