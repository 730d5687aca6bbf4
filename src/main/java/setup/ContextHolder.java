package setup;

import android.content.Context;

/** Pairs the application context with its settings. */
public final class ContextHolder {
   public final Context context;
   public final Config config;

   public ContextHolder(Context context, Config config) {
      this.context = context;
      this.config = config;
   }
}
