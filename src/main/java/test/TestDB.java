/*
 * Runs a fixed check against an embedded Derby address-book database. It sets Derby's system
 * directory under the user's home, connects, runs two updates and one delete on APP.ADDRESS, then
 * prints the last and first names of the remaining rows. Each step has its own try block, so a
 * failed update or delete is printed and the later steps still run; only a failed connection ends
 * the run early.
 */
package test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TestDB {

    public TestDB() {
        // Uses the current directory when user.home is unset. derby.system.home must be set before
        // the embedded engine boots, because Derby reads it at startup.
        String userHomeDir = System.getProperty("user.home", ".");
        String systemDir = userHomeDir + "/.addressbook";
        System.setProperty("derby.system.home", systemDir);
        System.out.println("systemdir: " + systemDir);

        //Get driver:
        try {
            // A missing driver class is only printed, and the connection attempt below then fails
            // and leads to the early return.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
        } catch (ClassNotFoundException ex) {
            System.out.println(ex);
        }

        /*
         * Connect: user name and password are part of the URL
         */
        Connection dbConnection = null;
        // The user and password are part of the URL, and the database name resolves inside
        // derby.system.home.
        String strUrl
                = "jdbc:derby:DefaultAddressBook;user=dbuser;password=dbuserpwd";
        try {
            dbConnection = DriverManager.getConnection(strUrl);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        // dbConnection is null only when getConnection threw, and in that case none of the
        // statements run.
        if (dbConnection == null) {
            return;
        }

        /*
         * Update
         */
        try {
            // Both updates use fixed literals with no parameters. The row counts they would return
            // are not read.
            PreparedStatement stmtUpdate = dbConnection.prepareStatement
                    ("UPDATE APP.ADDRESS SET FIRSTNAME='Alfonz' WHERE LASTNAME='Prijmeni 1'");
            stmtUpdate.execute();

                    stmtUpdate = dbConnection.prepareStatement
                    ("UPDATE APP.ADDRESS SET LASTNAME='Huhu' WHERE LASTNAME='Prijmeni 2'");
            stmtUpdate.execute();
        } catch (SQLException sqle) {
            System.out.println(sqle);
            sqle.printStackTrace();
        }
                                
        /*
         * Delete
         */
        try {
            PreparedStatement stmtDelete = dbConnection.prepareStatement
                    ("DELETE FROM APP.ADDRESS WHERE LASTNAME='Prijmeni'");
            stmtDelete.execute();
        } catch (SQLException sqle) {
            System.out.println(sqle);
            sqle.printStackTrace();
        }

        /*
         * select
         */
        try {
            // A scroll-sensitive result set is requested, but the rows are read only once,
            // forward.
            PreparedStatement stmtSelectRecords = dbConnection.prepareStatement
                    ("SELECT * FROM APP.ADDRESS", ResultSet.TYPE_SCROLL_SENSITIVE, 
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmtSelectRecords.executeQuery();

            while (rs.next()) {
                System.out.println("LASTNAME: " + rs.getString("LASTNAME")
                        + " FIRSTNAME: " + rs.getString("FIRSTNAME"));
            }
        } catch (SQLException ex) {
            System.out.println(ex);
        }

    }

    public static void main(String[] args) {
        // All the work happens in the constructor, so creating the object is the whole run.
        new TestDB();
    }
}
