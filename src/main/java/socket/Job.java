package socket;

/** Work handed to the connection's executor. */
public interface Job {
   void run();
}
