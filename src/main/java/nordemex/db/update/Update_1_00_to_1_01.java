/*
 * Moves the database from version 1.00 to 1.01 by widening PATOGENS.LONG_NAME to VARCHAR(300),
 * then recording the new version through DBCreator.
 */
package nordemex.db.update;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import nordemex.db.proc.DBCreator;
import nordemex.loggers.IRifeLogger;

public class Update_1_00_to_1_01 extends ADBUpdate {

    public Update_1_00_to_1_01(Connection dbConnection, IRifeLogger logger) {
        super(dbConnection, logger);
    }
    
    @Override
    public String getForVersion() {
        return "1.00";
    }

    @Override
    public String getToVersion() {
        return "1.01";
    }

    @Override
    public void makeUpdate() {
        try {
            PreparedStatement stmtUpdate = dbConnection.prepareStatement("ALTER TABLE NordeMex_DB.PATOGENS ALTER COLUMN LONG_NAME SET DATA TYPE VARCHAR(300)");
            stmtUpdate.executeUpdate();
            // The version is written only after the ALTER succeeds; if the ALTER throws, control
            // jumps to the catch and the stored version stays at 1.00.
            DBCreator.getCreator().updateDBVersion(dbConnection, getToVersion(), logger);
            
        } catch (SQLException ex) {
            // Output is switched on just for this one entry and off again afterwards. The
            // SQLException is logged and not rethrown, so makeUpdate returns normally either way.
            logger.enableOutput(true);
            logger.logDB(this.getClass().getName(), String.format("update z %s na %s: %s", getForVersion(), getToVersion(), ex.toString()));
            logger.enableOutput(false);
            
        }
        
    }
    
}
