/*
 * Gives subclasses typed access to services held by the owning AppRoot, and needs owner to be an
 * AppRoot, since every accessor casts it. Metrics, network, session store and storage are passed
 * through AppRoot.ensureInitialized before they are returned. Executor and scheduler come straight
 * from the root's own getters. Cleanup checks the root's lifecycle with ensureReady before
 * releasing it.
 */
package app.install;

import base.BaseComponent;

public abstract class ComponentBase extends BaseComponent {
   public final Executor getExecutor() {
      return ((AppRoot)this.owner).getExecutor();
   }

   public final Metrics getMetrics() {
      AppRoot root = (AppRoot)this.owner;
      AppRoot.ensureInitialized(root.metrics);
      return root.metrics;
   }

   public final Network getNetwork() {
      Network network = ((AppRoot)this.owner).network;
      AppRoot.ensureInitialized(network);
      return network;
   }

   public final Scheduler getScheduler() {
      return ((AppRoot)this.owner).getScheduler();
   }

   public final SessionStore getSessionStore() {
      SessionStore sessionStore = ((AppRoot)this.owner).sessionStore;
      AppRoot.ensureInitialized(sessionStore);
      return sessionStore;
   }

   public final Storage getStorage() {
      Storage storage = ((AppRoot)this.owner).storage;
      AppRoot.ensureInitialized(storage);
      return storage;
   }

   public ComponentBase(AppRoot root) {
      super(root);
   }

   @Override
   public final void cleanup() {
      Lifecycle lifecycle = ((AppRoot)this.owner).lifecycle;
      AppRoot.ensureReady(lifecycle);
      lifecycle.release();
   }
}
