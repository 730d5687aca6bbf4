package app.update;

/** The process-wide update component, set once by the first screen that needs it. */
public final class UpdateComponentHolder {
   public static UpdateComponent instance;

   private UpdateComponentHolder() {
   }
}
