package app.update;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import app.common.ContextModule;
import app.inject.LazyProvider;
import app.install.ValueProvider;

/**
 * Builds the app update manager once per process. The Play Store is not part of this build, so the
 * update library's FakeAppUpdateManager answers; it reports no update until it is told otherwise.
 */
public final class UpdateComponent implements ValueProvider {
   public final ContextModule module;
   public final LazyProvider managerProvider;

   public UpdateComponent(ContextModule module) {
      this.module = module;
      this.managerProvider = new LazyProvider(this);
   }

   @Override
   public final Object provide() {
      return new FakeAppUpdateManager(module.context);
   }
}
