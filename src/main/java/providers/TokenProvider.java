package providers;

/**
 * Supplies auth or app-check tokens for database requests.
 */
public interface TokenProvider {
}
