package app.model;

/**
 * The ad settings read from the database's "AdsManager" node; the field names are its keys.
 */
public class AdsConfig {
    public int InterCount;
    public boolean ShowInline;
    public boolean ShowBanner;
    public boolean ShowReview;
    public int InlineCount;
}
