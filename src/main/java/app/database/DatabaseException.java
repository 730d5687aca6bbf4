/*
 * Unchecked exception for database failures, optionally wrapping the exception that caused it.
 */
package app.database;

public final class DatabaseException extends RuntimeException {
    public DatabaseException(String str) {
        super(str);
    }

    public DatabaseException(String str, Exception exc) {
        super(str, exc);
    }
}
