/*
 * Migrates the database schema from version 1.02 to 1.03 inside one manual transaction. It creates
 * a PATOGENS_GROUPS table, seeds a group with ID 0, adds an ID_GROUP column to PATOGENS and points
 * every existing row at group 0. It then records the new version through DBCreator. Any
 * SQLException triggers a rollback and restores auto-commit.
 */
package nordemex.db.update;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import nordemex.db.proc.DBCreator;
import nordemex.loggers.IRifeLogger;

public class Update_1_02_to_1_03 extends ADBUpdate {

    public Update_1_02_to_1_03(Connection dbConnection, IRifeLogger logger) {
        super(dbConnection, logger);
    }

    @Override
    public String getForVersion() {
        return "1.02";
    }

    @Override
    public String getToVersion() {
        return "1.03";
    }

    @Override
    public void makeUpdate() {
        try {
            // Auto-commit is switched off so these statements and the version write commit
            // together below.
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtUpdate = dbConnection.prepareStatement("CREATE TABLE NordeMex_DB.PATOGENS_GROUPS (ID_GROUP INT PRIMARY KEY, NAME VARCHAR(300), ATTRIB VARCHAR(32))");
            stmtUpdate.executeUpdate();

            PreparedStatement stmtInsert = dbConnection.prepareStatement("INSERT INTO NordeMex_DB.PATOGENS_GROUPS (ID_GROUP, NAME, ATTRIB)VALUES (0, 'DEFAULT', '')");
            stmtInsert.executeUpdate();

            stmtUpdate = dbConnection.prepareStatement("ALTER TABLE NordeMex_DB.PATOGENS ADD ID_GROUP INT");
            stmtUpdate.executeUpdate();

            // Backfills the new column so existing rows reference the seeded group 0 instead of
            // holding null.
            stmtUpdate = dbConnection.prepareStatement("UPDATE NordeMex_DB.PATOGENS SET ID_GROUP = 0");
            stmtUpdate.executeUpdate();

            // The version is written before commit, so it joins the same transaction as the schema
            // changes.
            DBCreator.getCreator().updateDBVersion(dbConnection, getToVersion(), logger);
            dbConnection.commit();
            dbConnection.setAutoCommit(true);

        } catch (SQLException ex) {
            // Logger output is enabled only around this error log call and switched off again
            // afterwards.
            logger.enableOutput(true);
            logger.logDB(this.getClass().getName(), String.format("update z %s na %s: %s", getForVersion(), getToVersion(), ex.toString()));
            logger.enableOutput(false);

            try {
                dbConnection.rollback();
                dbConnection.setAutoCommit(true);
            } catch (SQLException ex1) {
                logger.logDB(this.getClass().getName(), String.format("update z %s na %s rollback: %s", getForVersion(), getToVersion(), ex1.toString()));
            }
        }

    }

}
