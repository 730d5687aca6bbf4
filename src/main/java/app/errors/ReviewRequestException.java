package app.errors;

/**
 * A failed review request. errorCode is -1 when the Play Store cannot be reached and -100 for an
 * internal error; kind tells which part of the review flow raised it.
 */
public final class ReviewRequestException extends Exception {
   public final int errorCode;
   public final int kind;

   public ReviewRequestException(int errorCode, int kind) {
      super("Review Error(" + errorCode + ")");
      this.errorCode = errorCode;
      this.kind = kind;
   }
}
