/*
 * Declares one callback that receives a SupportSQLiteDatabase once migration has run.
 */
package app.migration;

public interface PostMigrateListener {
    void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase database);
}
