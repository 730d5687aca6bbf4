/*
 * Adapts a Job to Runnable for the connection's executor. Every kind takes the default branch, so
 * argument must be a Job.
 */
package socket;

public final class JobRunnable implements Runnable {
   public final Object owner;
   public final int kind;
   public final Object argument;

   public JobRunnable(Object owner, int kind, Object argument) {
      this.owner = owner;
      this.kind = kind;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         // Kind 24 runs the job handed to runOnExecutor.
         default:
            ((Job) this.argument).run();
            break;
      }
   }
}
