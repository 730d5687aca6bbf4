package view;

import app.database.DataSnapshot;
import core.Spec;

/** A snapshot bound to the registration that will receive it. */
public final class Binding {
   public final Spec spec;
   public final DataSnapshot snapshot;

   public Binding(Spec spec, DataSnapshot snapshot) {
      this.spec = spec;
      this.snapshot = snapshot;
   }
}
