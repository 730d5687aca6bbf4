package insets;

/** The relative padding a view had before insets were applied. */
public final class Listener {
   public int start;
   public int top;
   public int end;
   public int bottom;

   public Listener(Listener other) {
      this.start = other.start;
      this.top = other.top;
      this.end = other.end;
      this.bottom = other.bottom;
   }
}
