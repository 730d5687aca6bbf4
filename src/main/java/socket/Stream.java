/*
 * Encodes one payload as a single masked WebSocket frame, writes it straight to output, and
 * flushes at the end.
 */
package socket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import app.install.TaskHelper;

/**
 * The client side of a WebSocket: writes masked frames to the output. Opcode 1 is a text frame.
 */
public final class Stream {
   public static final Charset CHARSET = StandardCharsets.UTF_8;

   public final OutputStream output;
   public TaskHelper listener;
   private final SecureRandom random = new SecureRandom();

   public Stream(OutputStream output) {
      this.output = output;
   }

   /** Sends one final frame; a failed write is handed back as an IllegalStateException. */
   public final void sendFrame(byte[] payload, byte opcode) {
      try {
         // 0x80 sets the FIN bit, marking this frame as the whole message; opcode fills the low
         // bits.
         output.write(0x80 | opcode);
         int length = payload.length;
         // Under 126 the length fits the second byte. Up to 65535 it uses marker 126 and two
         // big-endian bytes, and above that marker 127 and eight bytes, so 300 bytes writes 0xFE,
         // 0x01, 0x2C. The 0x80 bit marks the payload as masked, which client frames require.
         if (length < 126) {
            output.write(0x80 | length);
         } else if (length <= 0xFFFF) {
            output.write(0x80 | 126);
            output.write(length >>> 8);
            output.write(length);
         } else {
            output.write(0x80 | 127);
            for (int shift = 56; shift >= 0; shift -= 8) {
               output.write((int) ((long) length >>> shift));
            }
         }
         // Each frame gets a fresh random four-byte key, and payload byte i is XORed with key byte
         // i mod 4.
         byte[] mask = new byte[4];
         random.nextBytes(mask);
         output.write(mask);
         byte[] masked = new byte[length];
         for (int i = 0; i < length; i++) {
            masked[i] = (byte) (payload[i] ^ mask[i % 4]);
         }
         output.write(masked);
         output.flush();
      } catch (IOException e) {
         throw new IllegalStateException("Failed to send frame", e);
      }
   }
}
