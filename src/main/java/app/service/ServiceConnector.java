package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import com.google.android.play.core.review.model.ReviewErrorCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.errors.ReviewRequestException;
import app.logging.PlayLogger;

/**
 * Binds to a store service and runs requests on one background handler. Requests that arrive
 * before the service is connected wait in queued. pendingTasks holds the sources still running
 * and connectionCount the requests using the connection; the last one to finish unbinds.
 */
public final class ServiceConnector implements ServiceConnection {
   private static Handler handler;

   public final Object lock = new Object();
   public final Set pendingTasks = new HashSet();
   public final AtomicInteger connectionCount = new AtomicInteger();
   public final PlayLogger logger;
   public final Context context;
   public final Intent intent;
   /** Only touched on the handler's thread, like bound and service. */
   public final List queued = new ArrayList();
   public boolean bound;
   public IBinder service;

   public ServiceConnector(Context context, PlayLogger logger, Intent intent) {
      this.context = context;
      this.logger = logger;
      this.intent = intent;
   }

   /** One background thread serves every connector in the process. */
   public final Handler getHandler() {
      synchronized (ServiceConnector.class) {
         if (handler == null) {
            HandlerThread thread = new HandlerThread("PlayCore", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
         }
         return handler;
      }
   }

   /** Runs the request at once when connected; otherwise queues it and binds if not bound yet. */
   public final void execute(ServiceTask request) {
      if (service != null) {
         request.run();
         return;
      }
      queued.add(request);
      if (!bound) {
         logger.info("Initiate binding to the service.");
         bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
         if (!bound) {
            logger.error("Failed to bind to the service.");
            for (Object task : queued) {
               ((ServiceTask) task).source.trySetException(new ReviewRequestException(ReviewErrorCode.PLAY_STORE_NOT_FOUND, 2));
            }
            queued.clear();
         }
      }
   }

   /** Runs on the handler. A null binder means the service went away until it reconnects. */
   public final void onConnected(IBinder binder) {
      service = binder;
      if (binder == null) {
         return;
      }
      for (Object task : queued) {
         ((ServiceTask) task).run();
      }
      queued.clear();
   }

   /** Runs on the handler after a request is answered. */
   public final void finishRequest() {
      if (connectionCount.decrementAndGet() == 0 && bound) {
         logger.info("Unbind from service.");
         context.unbindService(this);
         bound = false;
         service = null;
      }
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
      getHandler().post(new ServiceTask(this, null, binder, 1));
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
      getHandler().post(new ServiceTask(this, null, null, 1));
   }
}
