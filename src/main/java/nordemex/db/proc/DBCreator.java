/*
 * Chooses which IDBCreator implementation to use and makes new instances of it by reflection.
 * setupDBCreator must be called first: "local" selects the local creator, and any other string is
 * treated as a server address and stored in DBCreator_server and the properties. Before setup the
 * class name is null, and Class.forName rejects that. getCreator logs reflection failures and
 * returns null in that case.
 */
package nordemex.db.proc;

import java.util.logging.Level;
import java.util.logging.Logger;

import nordemex.RavoRifeProperties;

public class DBCreator {

    public final static String DB_INFO_VERSION = "1.02";
    public final static String DB_INFO_DESCRIPTION = "RAVO RIFE DB";
    public final static String MESSAGE_OK = "OK";
    public final static char COMMA_SUBST_CHARACTER = 0x00;   // náhradní znak za čárku
    public final static String CREATOR_STRING_LOCAL = "local";
    // název třídy, která se má instanciovat
    private static String dbCreatorObject;

    public static void setupDBCreator(String creatorString) {
        // roztřídit podle toho, zda je 'local' nebo ip adresa serveru
        if (creatorString.equals(CREATOR_STRING_LOCAL)) {
            dbCreatorObject = "nordemex.db.proc.DBCreator_local";
            RavoRifeProperties.setServerAddress(CREATOR_STRING_LOCAL);
        } else {
            DBCreator_server.setConnectionString(creatorString);
            dbCreatorObject = "nordemex.db.proc.DBCreator_server";
            RavoRifeProperties.setServerAddress(creatorString);
        }
    }

    public static IDBCreator getCreator() {
        IDBCreator cr = null;

        try {
            Class idbc = Class.forName(dbCreatorObject);
            // Each call makes a new instance, which needs a public no-argument constructor, so
            // callers never share one creator object.
            cr = (IDBCreator) idbc.newInstance();

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(DBCreator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(DBCreator.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(DBCreator.class.getName()).log(Level.SEVERE, null, ex);
        }
        return cr;

    }
}
