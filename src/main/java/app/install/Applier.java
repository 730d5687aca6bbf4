package app.install;

import java.util.Map;

/** Receives the outcome of one network upload. */
public interface Applier {
   void onLogEvent(String source, int status, Throwable error, byte[] body, Map headers);
}
