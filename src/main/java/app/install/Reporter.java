package app.install;

/** Told how an upload ended; the flag says whether the outcome came from the network. */
public interface Reporter {
   void report(boolean fromNetwork, int status, Throwable error, byte[] body);
}
