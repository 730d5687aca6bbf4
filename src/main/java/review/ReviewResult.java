package review;

/** The answer to an in-app review request. */
public abstract class ReviewResult {
}
