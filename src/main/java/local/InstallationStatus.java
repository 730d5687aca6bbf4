package local;

/** Stored by ordinal, so new constants go at the end. */
public enum InstallationStatus {
   ATTEMPT_MIGRATION,
   NOT_GENERATED,
   UNREGISTERED,
   REGISTERED,
   REGISTER_ERROR
}
