/*
 * Moves the database from version 1.01 to 1.02 by adding a nullable BATCH_DATE column of type DATE
 * to the BATCHES table, then recording the new version through DBCreator.
 */
package nordemex.db.update;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import nordemex.db.proc.DBCreator;
import nordemex.loggers.IRifeLogger;

public class Update_1_01_to_1_02 extends ADBUpdate {

    public Update_1_01_to_1_02(Connection dbConnection, IRifeLogger logger) {
        super(dbConnection, logger);
    }
    
    @Override
    public String getForVersion() {
        return "1.01";
    }

    @Override
    public String getToVersion() {
        return "1.02";
    }

    @Override
    public void makeUpdate() {
        try {
            PreparedStatement stmtUpdate = dbConnection.prepareStatement("ALTER TABLE NordeMex_DB.BATCHES ADD COLUMN BATCH_DATE DATE");
            stmtUpdate.executeUpdate();
            // Reached only when the ALTER did not throw, so version 1.02 is recorded only for a
            // database that actually has the new column.
            DBCreator.getCreator().updateDBVersion(dbConnection, getToVersion(), logger);
            
        } catch (SQLException ex) {
            // The exception is logged and swallowed, so the caller cannot tell from makeUpdate
            // whether the step ran.
            logger.enableOutput(true);
            logger.logDB(this.getClass().getName(), String.format("update z %s na %s: %s", getForVersion(), getToVersion(), ex.toString()));
            logger.enableOutput(false);
            
        }
        
    }
    
}
