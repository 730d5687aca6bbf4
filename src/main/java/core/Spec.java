package core;

/** A registration for events, bound to the repo its references are built on. */
public final class Spec {
   public final Repo repo;

   public Spec(Repo repo) {
      this.repo = repo;
   }
}
