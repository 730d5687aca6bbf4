package app.install;

/** The shared lifecycle part. It is ready once started and stops being ready when released. */
public class Lifecycle {
   public boolean ready;

   public void release() {
      this.ready = false;
   }
}
