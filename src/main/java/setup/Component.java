package setup;

import platform.FirebaseApp;

/** Gives the app whose context the provided values are built with. */
public final class Component {
   public final FirebaseApp app;

   public Component(FirebaseApp app) {
      this.app = app;
   }
}
