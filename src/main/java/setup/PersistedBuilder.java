/*
 * Mutable builder: callers set the public fields directly and status through setStatus, then build
 * copies every field into a new PersistedInstallation.
 */
package setup;

import local.InstallationStatus;
import local.PersistedInstallation;

/** Builds a PersistedInstallation; the status must not be null. */
public final class PersistedBuilder {
   public String fid;
   public InstallationStatus status;
   public String authToken;
   public String refreshToken;
   public long tokenCreationEpochInSecs;
   public long expiresInSecs;
   public String fisError;

   public final PersistedBuilder setStatus(InstallationStatus status) {
      // Only this setter checks for null; build passes the status on as it is.
      if (status == null) {
         throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
   }

   public final PersistedInstallation build() {
      return new PersistedInstallation(
         fid, status, authToken, refreshToken, tokenCreationEpochInSecs, expiresInSecs, fisError
      );
   }
}
