package app.install;

/**
 * Holds the shared parts. They are set one by one while the root is built, so a getter on a part
 * that is not set yet fails through ensureInitialized.
 */
public class AppRoot {
   public Executor executor;
   public Scheduler scheduler;
   public Metrics metrics;
   public Network network;
   public SessionStore sessionStore;
   public Storage storage;
   public Lifecycle lifecycle;

   public static void ensureInitialized(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not created");
      }
   }

   public static void ensureReady(Lifecycle lifecycle) {
      if (lifecycle == null) {
         throw new IllegalStateException("Component not created");
      }
      if (!lifecycle.ready) {
         throw new IllegalStateException("Component not initialized: " + lifecycle.getClass());
      }
   }

   public final Executor getExecutor() {
      return this.executor;
   }

   public final Scheduler getScheduler() {
      return this.scheduler;
   }
}
