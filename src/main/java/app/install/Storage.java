package app.install;

/** One of the shared parts an AppRoot holds. */
public class Storage {
}
