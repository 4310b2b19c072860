package nordemex.db.proc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import nordemex.EncDec;
import nordemex.loggers.IRifeLogger;

/**
 * Databáze na síťovém serveru Derby (nastavení Server = jméno nebo IP serveru).
 * Vše ostatní jako u lokální databáze, jen připojení jde přes server.
 */
public class DBCreator_server extends DBCreator_local {

    private static final int DERBY_PORT = 1527;
    private static String connectionString;

    public static void setConnectionString(String server) {
        connectionString = server;
    }

    /**
     * Začátek URL databáze na serveru, za ním následuje cesta k databázi.
     */
    public static String getUrlPrefix() {
        String server = connectionString.contains(":") ? connectionString : connectionString + ":" + DERBY_PORT;
        return "jdbc:derby://" + server + "/";
    }

    @Override
    public String createDB(File folder, Connection dbConnection, IRifeLogger logger) {
        String key = new String(EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        try {
            if (dbConnection != null) {
                dbConnection.close();
            }
            dbConnection = DriverManager.getConnection(getUrlPrefix() + new File(folder, "NordeMex_DB").getAbsolutePath()
                    + ";create=true;collation=TERRITORY_BASED;dataEncryption=true;encryptionAlgorithm=Blowfish/CBC/NoPadding;bootPassword=" + key);
        } catch (SQLException ex) {
            return ex.toString();
        }
        return createTables(dbConnection);
    }
}
