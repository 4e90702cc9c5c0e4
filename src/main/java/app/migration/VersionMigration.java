/*
 * Abstract base that pairs a fixed start and end version number with a migrate step run against a
 * SupportSQLiteDatabase.
 */
package app.migration;

public abstract class VersionMigration {
    
    public final int startVersion;
    public final int endVersion;

    public VersionMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(androidx.sqlite.db.SupportSQLiteDatabase database);
}
