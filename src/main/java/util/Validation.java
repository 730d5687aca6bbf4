package util;

import app.database.DatabaseException;

import java.util.regex.Pattern;

/**
 * Database keys must not contain '.', '#', '$', '[' or ']'.
 */
public final class Validation {
    private static final Pattern INVALID_PATH = Pattern.compile("[\\[\\]\\.#$]");

    public static void validatePath(String pathString) {
        if (INVALID_PATH.matcher(pathString).find()) {
            throw new DatabaseException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }

    /** At the root the server's own ".info" location is allowed as well. */
    public static void validateRootPath(String pathString) {
        if (pathString.startsWith(".info")) {
            validatePath(pathString.substring(5));
        } else if (pathString.startsWith("/.info")) {
            validatePath(pathString.substring(6));
        } else {
            validatePath(pathString);
        }
    }
}
