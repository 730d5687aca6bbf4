/*
 * Builds each line as the prefix, " : ", then the message, and logs it at info or error level.
 */
package app.logging;

import android.util.Log;

import java.util.Locale;

/** Writes "prefix : message" lines under the PlayCore tag when that tag's level is enabled. */
public final class PlayLogger {
   public final String prefix;

   public PlayLogger(String prefix) {
      this.prefix = prefix;
   }

   public final void info(String message, Object... args) {
      if (Log.isLoggable("PlayCore", Log.INFO)) {
         Log.i("PlayCore", format(prefix, message, args));
      }
   }

   public final void error(String message, Object... args) {
      if (Log.isLoggable("PlayCore", Log.ERROR)) {
         Log.e("PlayCore", format(prefix, message, args));
      }
   }

   public static String format(String prefix, String message, Object[] args) {
      // With no args the message is used as it is, so a stray % in it is not read as a format.
      // Locale.US keeps numbers alike on every device: prefix "ReviewService", "x(%s)", arg "a"
      // gives "ReviewService : x(a)".
      String text = args.length > 0 ? String.format(Locale.US, message, args) : message;
      return prefix + " : " + text;
   }
}
