package app.common;

import android.content.Context;

/** Supplies the context a component builds its parts with; kind marks the component it serves. */
public final class ContextModule {
   public final Context context;
   public final int kind;

   public ContextModule(Context context, int kind) {
      this.context = context;
      this.kind = kind;
   }
}
