package core;

/**
 * Which database: its URL. Equal URLs share one DataRepository in DatabaseRegistry.
 */
public final class QuerySpec {
    public final String url;

    public QuerySpec(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QuerySpec && url.equals(((QuerySpec) obj).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
