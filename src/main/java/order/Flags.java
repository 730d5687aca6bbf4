package order;

/** Event types are plain int constants. */
public final class Flags {
   private Flags() {
   }

   public static boolean matches(int type, int expected) {
      return type == expected;
   }
}
