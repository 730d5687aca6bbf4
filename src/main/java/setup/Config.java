package setup;

/** Settings handed to a ContextHolder. */
public interface Config {
}
