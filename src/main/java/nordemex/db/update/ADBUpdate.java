package nordemex.db.update;

import java.sql.Connection;

import nordemex.loggers.IRifeLogger;

/**
 * Předek pro veškeré databázové útpravy
 */
abstract public class ADBUpdate {

    protected Connection dbConnection;
    protected IRifeLogger logger;

    /**
     * Each subclass migrates the database from getForVersion() to getToVersion() through the
     * shared connection and logger; it neither opens nor closes the connection.
     */
    public ADBUpdate(Connection dbConnection, IRifeLogger logger) {
        this.dbConnection = dbConnection;
        this.logger = logger;
    }

    /**
     * Verze ze které se má verze databáze změnit
     */
    abstract public String getForVersion();

    /**
     * Verze na kterou se má verze databáze změnit
     */
    abstract public String getToVersion();

    /**
     * Samotná úprava
     */
    abstract public void makeUpdate();

}
