package connection;

import java.util.concurrent.Executor;

/** Owns the executor that the connection's work runs on. */
public final class Dispatcher {
   public final Executor executor;

   public Dispatcher(Executor executor) {
      this.executor = executor;
   }
}
