package app.database;

/**
 * Callback pair: one receives a delivered snapshot, the other signals completion.
 */
public interface ValueListener {
    void onDataChange(DataSnapshot dataSnapshot);
    void onComplete();
}
