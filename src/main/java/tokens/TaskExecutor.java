package tokens;

import providers.TokenProvider;

/**
 * A token source for the database; kind 1 is auth, kind 0 is app check. A null provider means
 * requests go without that token.
 */
public final class TaskExecutor {
    public final TokenProvider provider;
    public final int kind;

    public TaskExecutor(TokenProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }
}
