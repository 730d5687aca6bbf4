/*
 * Caches one DataRepository per QuerySpec for a single app. A repository is created on the first
 * request for its spec, with params holding the app, the app name when it is not the default app,
 * and the two token executors. Those executors are built once in the constructor and shared by
 * every repository.
 */
package app.database;

import core.QueryParams;
import core.QuerySpec;
import platform.FirebaseApp;
import providers.TokenProvider;
import tokens.TaskExecutor;

import java.util.HashMap;

public final class DatabaseRegistry {
    public final FirebaseApp app;
    public final TaskExecutor authProvider;
    public final TaskExecutor appCheckProvider;
    /**
     * Entries are only ever added here, so each repository stays cached for the life of the
     * registry.
     */
    public final HashMap instances = new HashMap();

    public DatabaseRegistry(FirebaseApp app, TokenProvider authTokenProvider, TokenProvider appCheckTokenProvider) {
        this.app = app;
        authProvider = new TaskExecutor(authTokenProvider, 1);
        appCheckProvider = new TaskExecutor(appCheckTokenProvider, 0);
    }

    /**
     * Synchronized, so concurrent first calls for one spec create and store a single repository.
     * The lookup relies on QuerySpec's equals and hashCode as the map key.
     */
    public final synchronized DataRepository getInstance(QuerySpec querySpec) {
        DataRepository repo = (
                DataRepository) instances.get(
                querySpec
        );
        if (repo == null) {
            QueryParams queryParams = new QueryParams();
            FirebaseApp app = this.app;
            app.checkNotDeleted();
            // Only a non-default app name is written into the params; for the default app the name
            // stays unset.
            if (!"[DEFAULT]".equals(
                    app.name
            )) {
                app.checkNotDeleted();
                queryParams.setAppName(
                        app.name
                );
            }
            queryParams.setApp(
                    this.app
            );
            queryParams.authTokenProvider = authProvider;
            queryParams.appCheckTokenProvider = appCheckProvider;
            repo = new DataRepository(
                    querySpec, queryParams
            );
            instances.put(
                    querySpec, repo
            );
        }
        return repo;
    }
}
