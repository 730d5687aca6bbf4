package app.database;

import core.Path;
import core.QueryParams;
import core.QuerySpec;
import core.Repo;
import platform.FirebaseApp;
import util.Validation;

/**
 * The database of one URL: hands out references into it, all sharing one Repo.
 */
public final class DataRepository {
    private static DatabaseRegistry registry;
    public final QuerySpec spec;
    public final QueryParams params;
    public final Repo repo;

    public DataRepository(QuerySpec spec, QueryParams params) {
        this.spec = spec;
        this.params = params;
        this.repo = new Repo(spec, params);
    }

    /**
     * The default app's database at the app's database URL.
     */
    public static synchronized DataRepository getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (registry == null) {
            registry = new DatabaseRegistry(app, null, null);
        }
        return registry.getInstance(new QuerySpec(app.databaseUrl));
    }

    public DatabaseReference getReference(String path) {
        Validation.validateRootPath(path);
        return new DatabaseReference(repo, new Path(path));
    }
}
