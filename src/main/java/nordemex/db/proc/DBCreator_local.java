/*
 * Implements IDBCreator as the JDBC data layer for an embedded Apache Derby database in the
 * NordeMex_DB schema, covering patogens, their frequencies, patogen groups, patients, frequency
 * batches and the links between them, plus encrypted file import and export, schema creation,
 * backup and folder copy. Almost every method takes a Connection and an IRifeLogger, catches its
 * own SQLException, logs it and falls back to a default result such as an empty list, null, -1, 0
 * or a message string. New IDs come from SELECT MAX(...) + 1 queries, not from the database, and
 * are not reserved between the query and the insert. Two batched insert statements with their row
 * counters, and a text buffer of SQL commands, are the only state shared between calls.
 * initAllStatements must run before saveNewPatogenRecordBatch or insertFrequencies, and
 * finishAllStatements afterwards; initSqlBatchCmd must run before addSqlBatchCmd and
 * execSqlBatchCmd.
 */
package nordemex.db.proc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKey;

import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.db.gui.IPatientsFrame;
import nordemex.db.gui.NewPatogen;
import nordemex.gui.ARifeDialog;
import nordemex.gui.IPatogenImporter;
import nordemex.gui.Main;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdRunCure;

/**
 * Třída, implementující rozhraní IDBCreator. Obsahuje metody pro činnost DB.
 */
public class DBCreator_local implements IDBCreator {
    /** Buffer pro sestavení výrazu INSERT s více záznamy */
    private StringBuilder sqlBatchCmd;
    /** Připravený výraz typu INSERT INTO NordeMex_DB.FREQUENCIES - pro více záznamů */
    private PreparedStatement insertFrequenciesStatement;
    /** Počet přidaných dávek do insertFrequenciesStatement */
    private int insertFrequenciesCount;
    /**  Maximální počet přidaných dávek do insertFrequenciesStatement */
    private final int MAX_INSERT_FREQUENCIES_COUNT = 100;

    /** Připravený výraz typu INSERT INTO NordeMex_DB.PATOGENS - pro více záznamů */
    private PreparedStatement insertPatogensStatement;
    /** Počet přidaných dávek do insertPatogensStatement */
    private int insertPatogensCount;
    /**  Maximální počet přidaných dávek do insertPatogensStatement */
    private final int MAX_INSERT_PATOGENS_COUNT = 100;

    /**
     * Inicializuje statement insertFrequenciesStatement
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    public void initInsertFrequenciesStatement(Connection dbConnection, IRifeLogger logger) {
        // The counter restarts with every new statement, which is what lets insertFrequencies
        // flush and re-prepare after each 100 rows (MAX_INSERT_FREQUENCIES_COUNT) and start
        // counting again from zero.
        insertFrequenciesCount = 0;
        try {
            // Column order fixes the parameter indexes 1 to 10 that insertFrequencies fills. If
            // preparing fails, the field keeps its previous value (null on the first call) and the
            // failure is only logged.
            insertFrequenciesStatement = dbConnection.prepareStatement("INSERT INTO NordeMex_DB.FREQUENCIES ("
                        + "ID_FREQUENCY, ID_PATOGEN, "
                        + "CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                        + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            insertFrequenciesStatement.clearParameters();
        }
        catch(SQLException ex) {
            // Errors are logged under the DBCreator class name, as in most methods of this class.
            logger.logDB(DBCreator.class.getName(), String.format("initInsertFrequenciesStatement: %s", ex.toString()));
        }
    }

    /**
     * Inicializuje statement insertPatogensStatement
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    private void initInsertPatogensStatement(Connection dbConnection, IRifeLogger logger) {
        // Same reset pattern as for frequencies; the counter is compared with
        // MAX_INSERT_PATOGENS_COUNT in saveNewPatogenRecordBatch.
        insertPatogensCount = 0;
        try {
            // Five columns including ID_GROUP, filled by index 1 to 5 in
            // saveNewPatogenRecordBatch.
            insertPatogensStatement = dbConnection.prepareStatement("INSERT INTO NordeMex_DB.PATOGENS ("
                        + "ID_PATOGEN, SHORT_NAME, LONG_NAME, DESCRIPTION, ID_GROUP"
                        + ") VALUES (?, ?, ?, ?, ?)");
            insertPatogensStatement.clearParameters();
        }
        catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("initInsertPatogensStatement: %s", ex.toString()));
        }
    }

    /**
     * Inicializuje všechny statementy využívané pro dávkový insert
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void initAllStatements(Connection dbConnection, IRifeLogger logger) {
        // Both statements must be prepared before the batched helpers run; otherwise their fields
        // are still null and the first setLong throws a NullPointerException, which those helpers
        // do not catch.
        initInsertFrequenciesStatement(dbConnection, logger);
        initInsertPatogensStatement(dbConnection, logger);
    }

    /**
     * Ukončí všechny statementy a validuje případné změny dat.
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void finishAllStatements(Connection dbConnection, IRifeLogger logger) {
        try {
            // Runs the rows still pending, fewer than one flush worth, that insertFrequencies
            // added after its last flush. Each batch has its own try block, so a failure in the
            // frequency batch does not stop the patogen batch from running. Nothing is committed
            // here; whether the rows become permanent depends on the connection's auto-commit
            // mode.
            insertFrequenciesStatement.executeBatch();
        }
        catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("finishAll insertFrequencies: %s", ex.toString()));
        }
        try {
            insertPatogensStatement.executeBatch();
        }
        catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("finishAll insertPatogens: %s", ex.toString()));
        }
    }

    /**
     * Vrací počet patogenů v zadané databázi
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Počet patogenů
     */
    @Override
    public long getNumberOfPatogens(Connection dbConnection, IRifeLogger logger) {
        // Stays 0 when the query fails, so 0 stands for both an empty table and an error.
        long numberOfPatogens = 0;
        try {
            // A scrollable result set is requested because the code calls first(), which JDBC
            // rejects on forward-only result sets; the same pattern is used by every query in this
            // class.
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                "SELECT COUNT(*) AS PATOGENS_COUNT FROM NordeMex_DB.PATOGENS",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first())
                numberOfPatogens = results.getLong("PATOGENS_COUNT");
        } catch(SQLException ex){
            // Output is switched on only to show this error and then switched off, which leaves it
            // off even if it was on before the call.
            logger.enableOutput(true);
            logger.logDB("DBCreator",
                    String.format(Languages.getTranslation("DB_ERR_CHECK_PTG_CNT"), ex.toString()));
            logger.enableOutput(false);
        }
        return numberOfPatogens;
    }

    /**
     * Vrací počet frekvencí v zadané databázi
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Počet frekvencí
     */
    @Override
    public long getNumberOfFrequencies(Connection dbConnection, IRifeLogger logger) {
        // Same approach as getNumberOfPatogens, counting rows of FREQUENCIES; 0 on an empty table
        // or an error.
        long numberOfFrequencies = 0;
        try {
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                "SELECT COUNT(*) AS FREQUENCIES_COUNT FROM NordeMex_DB.FREQUENCIES",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first())
                numberOfFrequencies = results.getLong("FREQUENCIES_COUNT");
        } catch(SQLException ex){
            // Output is forced on for the message and off afterwards, as in getNumberOfPatogens.
            logger.enableOutput(true);
            logger.logDB("DBCreator",
                    String.format(Languages.getTranslation("DB_ERR_CHECK_FRQ_CNT"), ex.toString()));
            logger.enableOutput(false);
        }
        return numberOfFrequencies;
    }

    /**
     * Nahraje seznam patogenů z RAVROUT souboru ze zadaného souboru do databáze
     * @param dbConnection Databázové připojení
     * @param file Zdrojový soubor
     * @param logger Objekt na logování
     * @param statusWindow Dialog s průběhem akce
     * @return Text s výsledkem operace, případně chybová hláška
     */
    @Override
    public String importPatogens(Connection dbConnection, File file, IRifeLogger logger, Main statusWindow) {
        // Starts as the success text; replaced by the invalid-record text, by the result of
        // importListOfPatogens or by the read-error text.
        String message = Languages.getTranslation("MESSAGE_IMPORT_PATOGENS_OK");
        long totalFileSize, processed;
        // Progress compares the encrypted file's byte length with the characters of decrypted
        // records read so far, so the bar only approximates the real position.
        totalFileSize = file.length();
        processed = 0;

        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            // The whole file is read into one array sized from its length, so the file must fit
            // into an int-sized buffer.
            byte[] content = new byte[new Long(file.length()).intValue()];
            bis.read(content);

            // The key comes from a fixed pass phrase through EncDec; exportPatogens and createDB
            // use the same phrase, which is what lets files written by exportPatogens be read back
            // here.
            SecretKey key = EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER");
            byte[] decryptedData = EncDec.decryptData(content, key, logger, "PASS_PHRASE_PLACEHOLDER");

            ByteArrayInputStream bais = new ByteArrayInputStream(decryptedData);
            // Decrypted bytes are decoded as UTF-8, matching the getBytes("utf-8") used when
            // exporting.
            InputStreamReader isr = new InputStreamReader(bais, "UTF-8");
            BufferedReader input = new BufferedReader(isr);

            String line;
            // All records are parsed before anything is written, so an invalid record aborts the
            // import with no database change.
            List<PatogenData> patogens = new ArrayList<>();

            statusWindow.setStatusText(Languages.getTranslation("UPDATE_RUNNING"));

            PatogenData patogenData;
            boolean canGoOn = true;
            // The loop ends at end of input or after the first invalid record, once canGoOn is
            // false.
            while(((line = input.readLine()) != null) && canGoOn) {
                // záznam může být rozdělen na více řádků, končí jednotkou frekvence
                while (!line.endsWith(";Hz") && !line.endsWith(";kHz")) {
                    // Continuation lines are rejoined with a newline so multi-line descriptions
                    // keep their breaks. If the input ends inside a record, readLine returns null,
                    // concat throws a NullPointerException, and the outer catch reports the read
                    // error.
                    line = line.concat("\n").concat(input.readLine());
                }
                // PatogenData parses the joined line itself; isValid decides whether the import
                // can go on.
                patogenData = new PatogenData(line);
                if(patogenData.isValid())
                    patogens.add(patogenData);
                else {
                    message = String.format("INVALID_RECORD", file.getAbsolutePath(), line);
                    // Stopping here also skips the database step below, so the message is what the
                    // caller receives.
                    canGoOn = false;
                }
                // Line length in characters feeds the approximate progress; the joining newlines
                // are counted only when they were concatenated into line.
                processed += line.length();
                // Reading fills the range 0 to 500; importListOfPatogens then fills 500 to 1000.
                // Example: 2500 of 10000 processed gives 0.25 * 500 = 125.
                Double ratio = (double)processed / (double)totalFileSize * 500.0F;
                statusWindow.setProgress(ratio.intValue());
            }

            // Only a fully valid file reaches the database. The -1 group is passed on, but
            // importListOfPatogens places new patogens into group 0 whatever the argument.
            if(canGoOn)
                message = importListOfPatogens(dbConnection, patogens, -1, statusWindow, logger);

        }catch (Exception ex) {
            // Any exception, including I/O, decryption or a truncated record, is logged and turned
            // into the read-error message with the file path.
            logger.enableOutput(true);
            logger.logDB("DBCreator", ex.toString());
            logger.enableOutput(false);
            message = String.format(Languages.getTranslation("ERR_READ_FILE"), file.getAbsolutePath());
        }
        return message;
    }

    /**
     * Exportuje vybrané zdroje do zadaného souboru ve formátu RAVROUT
     * @param dbConnection Databázové připojení
     * @param file Cílový soubor
     * @param selectedPatogens Seznam vybraných zdrojů (může jich být i více)
     * @param logger Objekt na logování
     * @return Text s výsledkem operace, případně chybová hláška
     */
    @Override
    public String exportPatogens(Connection dbConnection, File file, List<DBPatogenRecord> selectedPatogens, IRifeLogger logger) {

        // Plain text of all records collects here and is encrypted in one piece, so importPatogens
        // has to decrypt the whole file at once.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); //byte array output stream
        FileOutputStream fos = null;
        String message = Languages.getTranslation("MESSAGE_EXPORT_PATOGENS_OK");
        // Same pass phrase as importPatogens, so the exported file can be imported again.
        SecretKey key = EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER");
        // Fetched before the file is opened; one query runs per selected patogen. The message
        // argument is passed by value, so nothing the callee assigns to it reaches this method.
        List<PatogenData> patogens = exportListOfPatogens(dbConnection, selectedPatogens, message, logger);
        try{
            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            if(patogens != null) {

                // Each PatogenData is one frequency row of a patogen (the query uses a LEFT JOIN),
                // so a patogen with several frequencies yields several records here.
                for(PatogenData patogen : patogens) {
                    String name = patogen.shortName;
                    boolean found = false;
                    // Linear search over the selection by short name, stopping at the first match;
                    // cost grows as records times selected patogens.
                    for(int i = 0; (i < selectedPatogens.size()) && !found; i++) {
                        if ( (selectedPatogens.get(i)).shortName.equals(name) )
                            found = true;
                    }

                    if (found) {
                        // Each record's text form is encoded as UTF-8 and appended to the buffer
                        // with no separator added here.
                        byte[] bytes = patogen.getDataLine().getBytes("utf-8");
                        baos.write(bytes, 0, bytes.length);
                    }

                }

                // The whole concatenated buffer is encrypted once and written to the file in one
                // call.
                byte[] encryptedData = EncDec.encryptData(baos.toByteArray(), key, logger, "PASS_PHRASE_PLACEHOLDER");
                bos.write(encryptedData,0, encryptedData.length);

            } else {
                message = Languages.getTranslationFormat("NO_PTGS_IN_DB").concat(Languages.getTranslation("NO_EXPORT"));
            }

            // Closing the buffered stream also closes fos; the close in finally repeats it for the
            // case where an exception skipped these lines, and closing an already closed stream
            // has no effect.
            bos.flush();
            bos.close();
            fos.flush();
            fos.close();

        }
        catch(IOException ex){
            // I/O failures replace the success text with the export error that carries the
            // exception text.
            message = String.format(Languages.getTranslation("EXPORT_ERR"), ex.toString());
            logger.logDB("DBCreator", ex.toString());
        } finally{
            try {
            if(fos !=null)
                    fos.close();
            }
            catch(IOException ex) {
                logger.logDB("DBCreator", ex.toString());
            }
        }

        return message;
    }

    /**
     * Exportuje zadaný seznam patogenů
     * @param dbConnection Databázové připojení
     * @param selectedPatogens Seznam vybraných patogenů
     * @param message Výsledný text, při exportu použito není
     * @param logger Objekt na logování
     * @return Seznam exportovaných patogenů
     */
    @Override
    public List<PatogenData> exportListOfPatogens(Connection dbConnection, List<DBPatogenRecord> selectedPatogens, String message, IRifeLogger logger) {
        // Each selected patogen is exported with its own query, because exportSomePatogens reads
        // only the first element of the list it is given.
        List<PatogenData> patogens = new ArrayList<>();
        List<DBPatogenRecord> tmp = new ArrayList<>();

        int total = selectedPatogens.size();
        int actual = 1;
        for(DBPatogenRecord sp : selectedPatogens) {
            // The helper list is reused; clearing it keeps the current record at index 0.
            tmp.clear();
            tmp.add(sp);
            // Rows of all patogens are appended in selection order.
            patogens.addAll(exportSomePatogens(dbConnection, tmp, message, logger));
            actual++;
        }
        return patogens;
    }

    /**
     * Exportuje zadaný seznam patogenů - do batche
     * @param dbConnection Databázové připojení
     * @param selectedPatogens Seznam vybraných patogenů
     * @param message Výsledný text, při exportu použito není
     * @param logger Objekt na logování
     * @return Seznam exportovaných patogenů
     */
    private List<PatogenData> exportSomePatogens(Connection dbConnection, List<DBPatogenRecord> selectedPatogens, String message, IRifeLogger logger) {
        // Collects one PatogenData per joined row of the chosen patogen.
        List<PatogenData> patogens = new ArrayList<>();

        try{
            // Only the ID of the first list element is used, written into the SQL text. The LEFT
            // JOIN keeps a patogen with no frequencies as one row whose frequency columns are
            // NULL; getLong, getInt and getBoolean read them as 0 and false.
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                    String.format("SELECT P.ID_PATOGEN, P.SHORT_NAME, P.LONG_NAME, P.DESCRIPTION, "
                            + "F.ID_FREQUENCY, F.ID_PATOGEN, F.CONST_FREQ, F.FREQ_FROM, F.FREQ_TO, F.SHIFT_SPEED, F.HZ_KHZ, "
                            + "F.LEN_HOURS, F.LEN_MINUTES, F.LEN_SECONDS "
                            + "FROM NordeMex_DB.PATOGENS P LEFT JOIN NordeMex_DB.FREQUENCIES F "
                            + "ON P.ID_PATOGEN = F.ID_PATOGEN "
                            + "WHERE P.ID_PATOGEN = %s", selectedPatogens.get(0).IDPatogen),
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);


            ResultSet results = stmtSelectPatogens.executeQuery();

            boolean goOn = true;

            // Walks the scrollable result from the first row; an empty result leaves the list
            // empty.
            if(results.first()) {
                do {
                    boolean constFreq;
                        Long freqFrom;
                        // Constant frequencies travel in freqTo with freqFrom forced to 0.
                        // Example: a constant 728 stored as FREQ_FROM 728 and FREQ_TO 728 exports
                        // as from 0, to 728, which importListOfPatogens writes back into both
                        // columns.
                        if( results.getBoolean("CONST_FREQ") ) {
                            constFreq = true;
                            freqFrom = 0L;
                        } else {
                            constFreq = false;
                            freqFrom = results.getLong("FREQ_FROM");
                        }
                        // Arguments follow the PatogenData constructor order: names and
                        // description, constant flag, from, to, shift speed, unit flag, then
                        // hours, minutes and seconds.
                        patogens.add(new PatogenData(
                                results.getString("SHORT_NAME"),
                                results.getString("LONG_NAME"),
                                results.getString("DESCRIPTION"),
                                constFreq,
                                freqFrom,
                                new Long( results.getLong("FREQ_TO")),
                                new Long( results.getLong("SHIFT_SPEED")),
                                new Boolean( results.getBoolean("HZ_KHZ")),
                                new Integer( results.getInt("LEN_HOURS")),
                                new Integer( results.getInt("LEN_MINUTES")),
                                new Integer( results.getInt("LEN_SECONDS"))));


                }while(results.next());
            }
        } catch(SQLException ex) {
            // On error the list is dropped and null is returned; the message assignment changes
            // only the local parameter.
            logger.logDB(DBCreator.class.getName(), String.format("exportListOfPatogensToBatch: %s", ex.toString()));
            message = String.format(Languages.getTranslationFormat("EXPORT_ERR"), ex.toString());
            patogens = null;
        }

        return patogens;
    }

    /**
     * Importuje patogeny v zadaném seznamu do databáze - do batche
     * @param dbConnection Databázové připojení
     * @param patogens Seznam patogenů k importu
     * @param batchId ID batche
     * @param statusWindow Zpravovací dialog
     * @param logger Objekt na logování
     * @return Text s výsledkem operace, případně chybová hláška
     */
    @Override
    @SuppressWarnings("null")
    public String importListOfPatogensToBatch(Connection dbConnection, List<PatogenData> patogens, Long batchId, IPatogenImporter statusWindow, IRifeLogger logger) {
        // Resolves or creates each patogen by short name and stores the resulting ID back into the
        // caller's PatogenData objects; no frequencies are written here.
        String message = Languages.getTranslation("MESSAGE_IMPORT_PATOGENS_OK");
        long patogenID;
        int patogenCount = 0;
        // With an empty list the loop never runs, so the progress division by totalPatogens is
        // never reached.
        int totalPatogens = patogens.size();
        long maxPatogenID;

        try {
            // MAX over an empty table still returns one row holding NULL, which getLong reads as
            // 0, so the first generated ID is 1.
            PreparedStatement stmtSelectMaxPatogenID = dbConnection.prepareStatement(
                    "SELECT MAX(ID_PATOGEN) AS MAX_ID FROM NordeMex_DB.PATOGENS",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectMaxPatogenID.executeQuery();
            if(results.first())
                maxPatogenID = results.getLong("MAX_ID");
            else
                maxPatogenID = 0;

            // Short name is the key used to decide whether a patogen already exists.
            PreparedStatement stmtSelectPatogenShortName = dbConnection.prepareStatement(
                "SELECT ID_PATOGEN, SHORT_NAME FROM NordeMex_DB.PATOGENS"
                        + " WHERE SHORT_NAME=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // New patogens inserted here get no ID_GROUP value, so the column stays NULL.
            PreparedStatement stmtInsertPatogen = dbConnection.prepareStatement(
                "INSERT INTO NordeMex_DB.PATOGENS ("
                        + "ID_PATOGEN, SHORT_NAME, LONG_NAME, DESCRIPTION"
                        + ") VALUES ("
                        + "?, ?, ?, ?)");

            PreparedStatement stmtSelectMaxFrequencyID = dbConnection.prepareStatement(
                    "SELECT MAX(ID_BAT_FREQ) AS MAX_ID FROM NordeMex_DB.BATCHES_FREQUENCIES"
                            + " WHERE ID_BATCH=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);


            // Status text is set before any row is changed.
            statusWindow.setStatusText(Languages.getTranslation("UPDATE_RUNNING_1"));

            stmtSelectMaxFrequencyID.setLong(1, batchId);
            // Rows are deleted from BATCHES_FREQUENCIES only when batchId is -1, and then only
            // those whose ID_BATCH is -1.
            if(batchId == -1L) {
                PreparedStatement stmtDelete = dbConnection.prepareStatement("DELETE FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH=?");
                stmtDelete.clearParameters();
                stmtDelete.setLong(1, batchId);
                stmtDelete.executeUpdate();
            }
            // Each record is looked up by short name; an existing patogen keeps its row unchanged.
            for(PatogenData patogenData : patogens) {

                stmtSelectPatogenShortName.setString(1, patogenData.shortName);
                results = stmtSelectPatogenShortName.executeQuery();

                if(results.first()) {
                    patogenID = results.getLong("ID_PATOGEN");
                } else {
                    // The maximum is kept in memory and incremented, so several new patogens in
                    // one call get consecutive IDs without querying again.
                    maxPatogenID++;
                    stmtInsertPatogen.clearParameters();
                    stmtInsertPatogen.setLong(1, maxPatogenID);
                    stmtInsertPatogen.setString(2, patogenData.shortName);
                    stmtInsertPatogen.setString(3, patogenData.longName);
                    stmtInsertPatogen.setClob(4, new StringReader(patogenData.description));
                    stmtInsertPatogen.executeUpdate();
                    patogenID = maxPatogenID;
                }
                // Writing the ID back into the input list is how the caller learns which patogen
                // each record belongs to.
                patogenData.setIdPatogen(patogenID);
                patogenCount++;
                // Maps to the second half of the 0 to 1000 progress scale. Example: 3 of 6 done
                // gives 0.5 * 500 + 500 = 750.
                Double ratio = (double)patogenCount / (double)totalPatogens * 500.0F + 500.0F;
                statusWindow.setProgress(ratio.intValue());
            }

        }catch(SQLException ex){
            // Stops at the first SQL error; rows written before it stay unless the caller's
            // transaction undoes them.
            logger.logDB(DBCreator.class.getName(), String.format("importListOfPatogensToBatch: %s", ex.toString()));
            return String.format(Languages.getTranslation("IMPORT_ERR"), ex.toString());
        }
        return message;
    }

    /**
     * Importuje patogeny v zadaném seznamu do databáze
     * @param dbConnection Databázové připojení
     * @param patogens Seznam patogenů k importu
     * @param targetGroup ID skupiny do které importujeme
     * @param statusWindow Zpravovací dialog
     * @param logger Objekt na logování
     * @return Text s výsledkem operace, případně chybová hláška
     */
    @Override
    @SuppressWarnings("null")
    public String importListOfPatogens(Connection dbConnection, List<PatogenData> patogens, long targetGroup, Main statusWindow, IRifeLogger logger) {
        // Creates or updates patogens by short name and adds each record's frequency unless an
        // identical one already exists; the targetGroup argument is not read.
        String message = Languages.getTranslation("MESSAGE_IMPORT_PATOGENS_OK");
        long patogenID;
        int patogenCount = 0;
        // An empty list never enters the loop, so the division by totalPatogens never happens.
        int totalPatogens = patogens.size();
        long maxPatogenID;
        long maxFrequencyID;
        // Every patogen created here goes into group 0, the DEFAULT group that
        // makeCreateTableCommandsList inserts.
        long defaultIdGroup = 0;
        try {
            // Same MAX-based ID allocation as importListOfPatogensToBatch: an empty table yields
            // 0, so the first new ID is 1.
            PreparedStatement stmtSelectMaxPatogenID = dbConnection.prepareStatement(
                    "SELECT MAX(ID_PATOGEN) AS MAX_ID FROM NordeMex_DB.PATOGENS",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectMaxPatogenID.executeQuery();
            if(results.first())
                maxPatogenID = results.getLong("MAX_ID");
            else
                maxPatogenID = 0;

            PreparedStatement stmtSelectPatogenShortName = dbConnection.prepareStatement(
                "SELECT ID_PATOGEN, SHORT_NAME FROM NordeMex_DB.PATOGENS"
                        + " WHERE SHORT_NAME=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            PreparedStatement stmtInsertPatogen = dbConnection.prepareStatement(
                "INSERT INTO NordeMex_DB.PATOGENS ("
                        + "ID_PATOGEN, SHORT_NAME, LONG_NAME, DESCRIPTION, ID_GROUP"
                        + ") VALUES ("
                        + "?, ?, ?, ?, ?)");

            // Existing patogens get only their description replaced; short and long names stay.
            PreparedStatement stmtUpdateDescription = dbConnection.prepareStatement("UPDATE NordeMex_DB.PATOGENS "
                    + "SET "
                    + "DESCRIPTION=? "
                    + "WHERE SHORT_NAME=?");

            // Duplicate test for a range frequency: same patogen, from, to and unit flag.
            PreparedStatement stmtSelectFromToFrequency = dbConnection.prepareStatement(
                    "SELECT * FROM NordeMex_DB.FREQUENCIES"
                            + " WHERE ID_PATOGEN=? AND CONST_FREQ=? AND FREQ_FROM=? AND FREQ_TO=? AND HZ_KHZ=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // Duplicate test for a constant frequency leaves FREQ_FROM out, because the value is
            // kept in freqTo.
            PreparedStatement stmtSelectConstantFrequency = dbConnection.prepareStatement(
                    "SELECT * FROM NordeMex_DB.FREQUENCIES"
                            + " WHERE ID_PATOGEN=? AND CONST_FREQ=? AND FREQ_TO=? AND HZ_KHZ=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // Frequency IDs are numbered per patogen here, unlike getNewFrequencyMaxID, which
            // takes the maximum over the whole table.
            PreparedStatement stmtSelectMaxFrequencyID = dbConnection.prepareStatement(
                    "SELECT MAX(ID_FREQUENCY) AS MAX_ID FROM NordeMex_DB.FREQUENCIES"
                            + " WHERE ID_PATOGEN=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            PreparedStatement stmtInsertFrequency = dbConnection.prepareStatement(
                "INSERT INTO NordeMex_DB.FREQUENCIES ("
                            + "ID_FREQUENCY, ID_PATOGEN, "
                            + "CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                            + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS"
                            + ") VALUES ("
                            + "?, ?, "
                            + "?, ?, ?, ?, ?, "
                            + "?, ?, ?)");

            statusWindow.setStatusText(Languages.getTranslation("UPDATE_RUNNING_1"));
            // The list holds one record per frequency line, so the same patogen usually appears
            // several times: the first occurrence inserts it, later ones find it by short name and
            // set the same description again.
            for(PatogenData patogenData : patogens) {

                stmtSelectPatogenShortName.setString(1, patogenData.shortName);
                results = stmtSelectPatogenShortName.executeQuery();
                // Existing short name: reuse its ID and overwrite the description.
                if(results.first()) {
                    patogenID = results.getLong("ID_PATOGEN");
                    stmtUpdateDescription.clearParameters();
                    stmtUpdateDescription.setClob(1, new StringReader(patogenData.description));
                    stmtUpdateDescription.setString(2, patogenData.shortName);
                    stmtUpdateDescription.executeUpdate();
                } else {
                    // New patogen: next in-memory ID with group 0.
                    maxPatogenID++;
                    stmtInsertPatogen.clearParameters();
                    stmtInsertPatogen.setLong(1, maxPatogenID);
                    stmtInsertPatogen.setString(2, patogenData.shortName);
                    stmtInsertPatogen.setString(3, patogenData.longName);
                    stmtInsertPatogen.setClob(4, new StringReader(patogenData.description));
                    stmtInsertPatogen.setLong(5, defaultIdGroup);
                    stmtInsertPatogen.executeUpdate();
                    patogenID = maxPatogenID;
                }

                // A missing or zero freqTo means the record carries no frequency, which is how a
                // patogen without frequencies comes back from exportSomePatogens.
                if(patogenData.freqTo != null && patogenData.freqTo != 0) {

                    // The query is chosen by frequency kind; both leave their result in results
                    // for the check below.
                    if (patogenData.constantFreq) {
                        stmtSelectConstantFrequency.clearParameters();
                        stmtSelectConstantFrequency.setLong(1, patogenID);
                        stmtSelectConstantFrequency.setBoolean(2, true);
                        stmtSelectConstantFrequency.setLong(3, patogenData.freqTo);
                        stmtSelectConstantFrequency.setBoolean(4, patogenData.hzKhz);
                        results = stmtSelectConstantFrequency.executeQuery();
                    } else {

                        stmtSelectFromToFrequency.clearParameters();
                        stmtSelectFromToFrequency.setLong(1, patogenID);
                        stmtSelectFromToFrequency.setBoolean(2, false);
                        stmtSelectFromToFrequency.setLong(3, patogenData.freqFrom);
                        stmtSelectFromToFrequency.setLong(4, patogenData.freqTo);
                        stmtSelectFromToFrequency.setBoolean(5, patogenData.hzKhz);
                        results = stmtSelectFromToFrequency.executeQuery();
                    }

                    // Only frequencies not already stored are inserted, so importing the same file
                    // twice does not duplicate rows.
                    if(!results.first()) {
                        stmtSelectMaxFrequencyID.setLong(1, patogenID);
                        // For a patogen without frequencies MAX is NULL, read as 0, so its first
                        // frequency gets ID 1.
                        results = stmtSelectMaxFrequencyID.executeQuery();
                        if(results.first())
                            maxFrequencyID = results.getLong("MAX_ID");
                        else
                            maxFrequencyID = 0;

                        maxFrequencyID++;
                        stmtInsertFrequency.clearParameters();
                        stmtInsertFrequency.setLong(1, maxFrequencyID);
                        stmtInsertFrequency.setLong(2, patogenID);
                        stmtInsertFrequency.setBoolean(3, patogenData.constantFreq);
                        // Constant frequencies store freqTo in both FREQ_FROM and FREQ_TO;
                        // example: a constant 728 becomes 728 and 728, the same layout
                        // saveFrequency writes.
                        if (!patogenData.constantFreq)
                            stmtInsertFrequency.setLong(4, patogenData.freqFrom);
                        else
                            stmtInsertFrequency.setLong(4, patogenData.freqTo);

                        stmtInsertFrequency.setLong(5, patogenData.freqTo);
                        // A missing shift speed becomes SQL NULL instead of a number.
                        if (patogenData.shiftSpeed != null)
                            stmtInsertFrequency.setLong(6, patogenData.shiftSpeed);
                        else
                            stmtInsertFrequency.setNull(6, java.sql.Types.BIGINT);
                        stmtInsertFrequency.setBoolean(7, patogenData.hzKhz);
                        stmtInsertFrequency.setInt(8, patogenData.lenHours);
                        stmtInsertFrequency.setInt(9, patogenData.lenMinutes);
                        stmtInsertFrequency.setInt(10, patogenData.lenSeconds);
                        stmtInsertFrequency.executeUpdate();
                    }
                }

                patogenCount++;
                // Fills 500 to 1000 after the reading phase of importPatogens; example: 1 of 4
                // gives 625.
                Double ratio = (double)patogenCount / (double)totalPatogens * 500.0F + 500.0F;
                statusWindow.setProgress(ratio.intValue());
            }

        }catch(SQLException ex){
            // Stops at the first SQL error and returns the import error; earlier rows stay as the
            // connection's commit mode leaves them.
            logger.logDB(DBCreator.class.getName(), String.format("importListOfPatogens: %s", ex.toString()));
            return String.format(Languages.getTranslation("IMPORT_ERR"), ex.toString());
        }
        return message;
    }

    /**
     * Načte seznam frekvencí patřící patogenu
     * @param patogenID ID patogenu
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam frekvencí
     */
    @Override
    public List<DBFrequencyRecord> loadFrequenciesForPatogen(long patogenID, Connection dbConnection, IRifeLogger logger) {

        // Empty when the patogen has no frequencies or the query fails; both cases look the same
        // to the caller.
        List<DBFrequencyRecord> frequencies = new ArrayList<>();

        try{
            // The join to PATOGENS supplies the short name for each row and drops frequencies
            // whose patogen row is missing.
            PreparedStatement stmtSelectFrequencies = dbConnection.prepareStatement(
               "SELECT * FROM NordeMex_DB.FREQUENCIES F, NordeMex_DB.PATOGENS P"
                       + " WHERE (F.ID_PATOGEN=?) AND (P.ID_PATOGEN = F.ID_PATOGEN)",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectFrequencies.clearParameters();
            stmtSelectFrequencies.setLong(1, patogenID);
            ResultSet results = stmtSelectFrequencies.executeQuery();
            // Standard iteration in this class: first() positions on row one or reports an empty
            // result, then the loop reads and advances until isAfterLast().
            if(results.first()) {
                while(!results.isAfterLast()) {
                    boolean hzKhz = results.getBoolean("HZ_KHZ");
                    // A NULL SHIFT_SPEED or FREQ_FROM arrives as 0 through getLong.
                    frequencies.add(new DBFrequencyRecord(results.getString("SHORT_NAME"),
                            results.getLong("ID_FREQUENCY"),
                            results.getLong("ID_PATOGEN"),
                            results.getBoolean("CONST_FREQ"),
                            results.getLong("FREQ_FROM"),
                            results.getLong("FREQ_TO"),
                            results.getLong("SHIFT_SPEED"),
                            hzKhz,
                            results.getInt("LEN_HOURS"),
                            results.getInt("LEN_MINUTES"),
                            results.getInt("LEN_SECONDS")));
                    results.next();
                }
            }
        }catch(SQLException ex){
            // On error the rows read so far are returned.
            logger.logDB(DBCreator.class.getName(), String.format("loadFrequenciesForPatogen: %s", ex.toString()));
        }
        return frequencies;
    }

    /**
     * Načte frekvence patřící dané dávce
     * @param batchID ID dávky
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam frekvencí
     */
    @Override
    public List<DBFrequencyRecord> loadFrequenciesForBatch(long batchID, Connection dbConnection, IRifeLogger logger) {

        // Rows keep the order in which updateBatch stored them.
        List<DBFrequencyRecord> frequencies = new ArrayList<>();

        try{
            // The LEFT OUTER JOIN keeps batch rows whose patogen no longer exists; their patogen
            // columns come back NULL. ORDER BY ID_BAT_FREQ restores the list positions 0, 1, 2 and
            // so on written by updateBatch.
            PreparedStatement stmtSelectFrequencies = dbConnection.prepareStatement(
               "SELECT * FROM NordeMex_DB.BATCHES_FREQUENCIES BF LEFT OUTER JOIN NordeMex_DB.PATOGENS P "
                       + "ON BF.ID_PATOGEN = P.ID_PATOGEN WHERE ID_BATCH=? ORDER BY ID_BAT_FREQ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectFrequencies.clearParameters();
            stmtSelectFrequencies.setLong(1, batchID);
            ResultSet results = stmtSelectFrequencies.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    // The record ID here is ID_BAT_FREQ, the position in the batch. Both tables
                    // have ID_PATOGEN and JDBC returns the first matching column, here the batch
                    // row's. The short name passes through PrimitiveTypes.nTS, while the nested
                    // DBPatogenRecord receives the raw joined values.
                    frequencies.add(new DBFrequencyRecord(PrimitiveTypes.nTS(results.getString("SHORT_NAME")),
                            results.getLong("ID_BAT_FREQ"),
                            results.getLong("ID_PATOGEN"),
                            results.getBoolean("CONST_FREQ"),
                            results.getLong("FREQ_FROM"),
                            results.getLong("FREQ_TO"),
                            results.getLong("SHIFT_SPEED"),
                            results.getBoolean("HZ_KHZ"),
                            results.getInt("LEN_HOURS"),
                            results.getInt("LEN_MINUTES"),
                            results.getInt("LEN_SECONDS"),
                            new DBPatogenRecord(
                                    results.getLong("ID_PATOGEN"),
                                    results.getInt("ID_GROUP"),
                                    results.getString("SHORT_NAME"),
                                    results.getString("LONG_NAME"),
                                    results.getString("DESCRIPTION")
                            )
                    ));
                    results.next();
                }
            }
        }catch(SQLException ex){
            // Output is switched on for this error and left on.
            logger.enableOutput(true);
            logger.logDB(DBCreator.class.getName(), String.format("loadFrequenciesForBatch: %s", ex.toString()));
        }
        return frequencies;
    }

    /**
     * Načte frekvence patřící dané dávce včetně aktuálních dat o patogenů
     * @param batchID ID dávky
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam frekvencí
     */
    @Override
    public List<DBFrequencyRecord> loadActualizedFrequenciesForBatch(long batchID, Connection dbConnection, IRifeLogger logger) {

        // Unlike loadFrequenciesForBatch, the frequency values come from the patogen's current
        // FREQUENCIES rows instead of the copies stored in the batch.
        List<DBFrequencyRecord> frequencies = new ArrayList<>();

        try{
            // Every column gets a table prefix alias because BATCHES_FREQUENCIES, FREQUENCIES and
            // PATOGENS share names such as ID_PATOGEN, CONST_FREQ and DESCRIPTION; without aliases
            // the reads below could pick the wrong table.
            StringBuilder fields = new StringBuilder();
            fields.append("P.SHORT_NAME AS P_SHORT_NAME, ");

            fields.append("BF.ID_BAT_FREQ AS BF_ID_BAT_FREQ, ");
            fields.append("BF.ID_PATOGEN AS BF_ID_PATOGEN, ");

            fields.append("F.CONST_FREQ AS F_CONST_FREQ, ");
            fields.append("F.FREQ_FROM AS F_FREQ_FROM, ");
            fields.append("F.FREQ_TO AS F_FREQ_TO, ");
            fields.append("F.SHIFT_SPEED AS F_SHIFT_SPEED, ");
            fields.append("F.HZ_KHZ AS F_HZ_KHZ, ");
            fields.append("F.LEN_HOURS AS F_LEN_HOURS, ");
            fields.append("F.LEN_MINUTES AS F_LEN_MINUTES, ");
            fields.append("F.LEN_SECONDS AS F_LEN_SECONDS ");

            // Batch rows are joined to frequencies by patogen only, so one batch row expands to
            // one output row per current frequency of its patogen. Example: a batch entry whose
            // patogen has 3 frequencies yields 3 rows with the same BF_ID_BAT_FREQ; an entry whose
            // patogen has none yields no row.
            PreparedStatement stmtSelectFrequencies = dbConnection.prepareStatement(
               String.format("SELECT %s FROM NordeMex_DB.BATCHES_FREQUENCIES BF, NordeMex_DB.FREQUENCIES F, NordeMex_DB.PATOGENS P"
                       + " WHERE (BF.ID_BATCH=?) AND (BF.ID_PATOGEN = F.ID_PATOGEN) AND (F.ID_PATOGEN = P.ID_PATOGEN) ORDER BY ID_BAT_FREQ", fields.toString()),
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectFrequencies.clearParameters();
            stmtSelectFrequencies.setLong(1, batchID);
            
            ResultSet results = stmtSelectFrequencies.executeQuery();
            
            if(results.first()) {
                while(!results.isAfterLast()) {
                    // Record order follows the batch position, with the frequency data taken from
                    // FREQUENCIES.
                    frequencies.add(new DBFrequencyRecord(results.getString("P_SHORT_NAME"),
                            results.getLong("BF_ID_BAT_FREQ"),
                            results.getLong("BF_ID_PATOGEN"),
                            results.getBoolean("F_CONST_FREQ"),
                            results.getLong("F_FREQ_FROM"),
                            results.getLong("F_FREQ_TO"),
                            results.getLong("F_SHIFT_SPEED"),
                            results.getBoolean("F_HZ_KHZ"),
                            results.getInt("F_LEN_HOURS"),
                            results.getInt("F_LEN_MINUTES"),
                            results.getInt("F_LEN_SECONDS")
                    ));
                    results.next();
                }
            }
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("loadActualizedFrequenciesForBatch: %s", ex.toString()));
        }
        return frequencies;
    }

    /**
     * Smaže daný patogen
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param patogenId ID patogenu
     */
    @Override
    public void deletePatogen(Connection dbConnection, IRifeLogger logger, long patogenId) {
        try {
            // The four deletes run as one transaction: the patogen row, its patient links, its
            // frequencies and its batch entries.
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATOGENS WHERE ID_PATOGEN = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patogenId);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATOGEN = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patogenId);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.FREQUENCIES WHERE ID_PATOGEN = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patogenId);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_PATOGEN = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patogenId);
            stmtDelete.executeUpdate();

            // Commit makes all four deletes visible together; auto-commit is switched back on
            // afterwards.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);

        }catch(SQLException ex){
            // On failure the transaction is rolled back so no partial delete remains.
            logger.logDB(DBCreator.class.getName(), String.format("deletePatogen: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("deletePatogen rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Smaže daného pacienta
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param patientId ID pacienta
     */
    @Override
    public void deletePatient(Connection dbConnection, IRifeLogger logger, long patientId) {
        try
        {
            // Link rows are deleted before the patient row, all within one transaction.
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                "DELETE FROM NordeMex_DB.PATIENTS_BATCHES WHERE ID_PATIENT = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patientId);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patientId);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS WHERE ID_PATIENT = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, patientId);
            stmtDelete.executeUpdate();

            // Commit and return to auto-commit once all three deletes succeed.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        }
        catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("deletePatient: %s", ex.toString()));
            try {
                // Rollback undoes any deletes already run in this call.
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("deletePatient rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Removes the links between one patient and each given patogen, running one delete per record;
     * the patogen rows themselves stay. There is no transaction here, so an SQL error stops the
     * loop and earlier deletes remain according to the connection's commit mode.
     */
    @Override
    public void deletePatogensForPatient(long idPatient, List<DBPatogenRecord> patogens, Connection dbConnection, IRifeLogger logger){
        try {
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT=? AND ID_PATOGEN=?");
            stmtDelete.clearParameters();
            // The patient parameter is bound once; a PreparedStatement keeps parameter values
            // between executions, so only index 2 changes in the loop.
            stmtDelete.setLong(1, idPatient);
            for(DBPatogenRecord patogen : patogens) {
                stmtDelete.setLong(2, patogen.IDPatogen);
                stmtDelete.executeUpdate();
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("deletePatogensForPatient: %s", ex.toString()));
        }
    }

    /**
     * Načte seznam pacientů majících mít vazbu na daný patogen
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param patogenId ID patogenu
     * @return Seznam pacientů
     */
    @Override
    public List<PatientData> getPatientsWithPatogen(Connection dbConnection, IRifeLogger logger, long patogenId) {

        // Patient columns are listed explicitly with the A prefix, so ID_PATIENT from the link
        // table B cannot be read by mistake.
        StringBuilder patientFields = new StringBuilder();
        StringBuilder sqlQuery = new StringBuilder();

        patientFields.append("A.ID_PATIENT, A.FIRST_NAME, A.LAST_NAME, A.TITLE, ");
        patientFields.append("A.BIRTH_DATE, A.ADDRESS_1, A.ADDRESS_2, A.ADDRESS_3, ");
        patientFields.append("A.CITY, A.STATE, A.POSTAL_CODE, A.TELEPHONE, ");
        patientFields.append("A.EMAIL, A.NOTICE");

        sqlQuery.append("SELECT ");
        sqlQuery.append(patientFields);

        sqlQuery.append(" FROM NordeMex_DB.PATIENTS_PATOGENS B, ");
        sqlQuery.append("NordeMex_DB.PATIENTS A ");
        sqlQuery.append("WHERE B.ID_PATOGEN = ? AND B.ID_PATIENT = A.ID_PATIENT");
        // LAST_NAME needs no prefix because only PATIENTS has that column.
        sqlQuery.append(" ORDER BY LAST_NAME");

        List<PatientData> patients = new ArrayList<>();

        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(sqlQuery.toString(),
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelect.clearParameters();
            stmtSelect.setLong(1, patogenId);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    // Constructor order: ID, names, title, birth date, three address lines, city,
                    // state, postal code, telephone, email, notice.
                    patients.add(new PatientData(
                            results.getLong("ID_PATIENT"),
                            results.getString("FIRST_NAME"),
                            results.getString("LAST_NAME"),
                            results.getString("TITLE"),
                            results.getDate("BIRTH_DATE"),
                            results.getString("ADDRESS_1"),
                            results.getString("ADDRESS_2"),
                            results.getString("ADDRESS_3"),
                            results.getString("CITY"),
                            results.getString("STATE"),
                            results.getString("POSTAL_CODE"),
                            results.getString("TELEPHONE"),
                            results.getString("EMAIL"),
                            results.getString("NOTICE")
                    ));
                    results.next();
                }
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getPatientsWithPatogen: %s", ex.toString()));
            // This method returns null on error, unlike most loaders here that return an empty
            // list, so callers must test for null.
            patients = null;
        }
        return patients;
    }

    /**
     * Uloží editovanou skupinu do DB. Metoda je schopna uložit skupinu nově přidanou i skupinu změněnou.
     * @param group Skupina k uložení či aktualizaci
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return ID nově vytvořené skupiny, když operace selhala, návratová hodnota je -1
     */
    @Override
    public long saveGroup(DBPatogenGroup group, Connection dbConnection, IRifeLogger logger) {
        // -1 is both the result of a failed save and the input marker for a new group.
        long newId = -1L;
        // An idGroup of -1 means the group is not stored yet.
        if(group.idGroup == -1L) {  // nový záznam, vygenerujeme id
            try {
                PreparedStatement stmtSelect = dbConnection.prepareStatement(
                        "SELECT MAX(ID_GROUP) AS MAX_ID FROM NordeMex_DB.PATOGENS_GROUPS ",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet results = stmtSelect.executeQuery();
                if(results.first()) {
                    // Next ID is MAX + 1; with only the DEFAULT group 0 present the first user
                    // group gets 1, and an empty table gives NULL read as 0, so 1.
                    newId = results.getLong("MAX_ID") + 1;
                }
                // Insert only when an ID was produced; if the query returned no row, newId stays
                // -1 and nothing is written.
                if(newId > -1) {
                    PreparedStatement stmtInsert = dbConnection.prepareStatement(
                            "INSERT INTO NordeMex_DB.PATOGENS_GROUPS ("
                                    + "ID_GROUP, NAME, ATTRIB) "
                                    + "VALUES (?, ?, ?)");
                    stmtInsert.clearParameters();
                    stmtInsert.setLong(1, newId);
                    stmtInsert.setString(2, group.groupName);
                    stmtInsert.setString(3, group.attrib);
                    stmtInsert.executeUpdate();
                }
            } catch(SQLException ex) {
                logger.logDB(DBCreator.class.getName(), String.format("saveGroup: %s", ex.toString()));
                // Any failure in the query or insert reports -1.
                newId = -1;
            }
        } else
        { // skupina existuje, jenom ji aktualizujeme
            try {
                // Existing group: name and attribute are replaced by ID.
                PreparedStatement stmtUpdate = dbConnection.prepareStatement(
                        "UPDATE NordeMex_DB.PATOGENS_GROUPS"
                            + " SET NAME = ?, ATTRIB = ?"
                            + " WHERE ID_GROUP = ?");
                stmtUpdate.clearParameters();
                stmtUpdate.setString(1, group.groupName);
                stmtUpdate.setString(2, group.attrib);
                stmtUpdate.setLong(3, group.idGroup);
                stmtUpdate.executeUpdate();
                // The existing ID is returned after the update, even when no row had that ID.
                newId = group.idGroup;
            } catch(SQLException ex) {
                logger.logDB(DBCreator.class.getName(), String.format("saveGroup: %s", ex.toString()));
                newId = -1;
            }
        }
        return newId;
    }

    /**
     * Smaže skupinu z DB
     * @param group Skupina k vymazání
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return 
     * 0   ... mazání proběhlo v pořádku
     * -1  ... mazání selhalo
     */
    @Override
    public int deleteGroup(DBPatogenGroup group, Connection dbConnection, IRifeLogger logger) {
        // Only the group row is deleted; patogens keep their ID_GROUP value.
        int deleteOK = -1;
        try {
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM  NordeMex_DB.PATOGENS_GROUPS"
                            + " WHERE ID_GROUP = ?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, group.idGroup);
            stmtDelete.executeUpdate();
            // 0 is set only after the delete ran without an exception.
            deleteOK = 0;
        } catch(SQLException ex) {
            deleteOK = -1;
            logger.logDB(DBCreator.class.getName(), String.format("deleteGroup: %s", ex.toString()));
        }
        return deleteOK;
    }

    /**
     * Přesune zadané patogeny do jiné skupiny
     * @param patogensToMove Seznam patogenů k přesunutí
     * @param newGroup Nová skupina, kam se patogeny zařadí
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void changeGroup(List<DBPatogenRecord> patogensToMove, DBPatogenGroup newGroup, Connection dbConnection, IRifeLogger logger) {
        try {
            // One UPDATE per patogen with the target group bound once; an error stops the loop and
            // earlier moves remain according to the connection's commit mode.
            PreparedStatement stmtUpdate = dbConnection.prepareStatement(
                "UPDATE NordeMex_DB.PATOGENS SET ID_GROUP = ?"
                    + "WHERE ID_PATOGEN = ?");
            stmtUpdate.clearParameters();
            stmtUpdate.setLong(1, newGroup.idGroup);
            for(DBPatogenRecord pr : patogensToMove) {
                stmtUpdate.setLong(2, pr.IDPatogen);
                stmtUpdate.executeUpdate();
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("changeGroup: %s", ex.toString()));
        }
    }

    /**
     * Nahraje všechny patogenní skupiny z DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam skupin patogenů
     */
    @Override
    public List<DBPatogenGroup> loadAllPatogensGroups(Connection dbConnection, IRifeLogger logger) {
        // Groups come sorted by name.
        List<DBPatogenGroup> patogensGroups = new ArrayList<>();
        try {
            PreparedStatement stmtSelectPatogensGroups = dbConnection.prepareStatement(
                    "SELECT * FROM NordeMex_DB.PATOGENS_GROUPS ORDER BY NAME",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectPatogensGroups.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogensGroups.add(
                            new DBPatogenGroup(results.getLong("ID_GROUP"),
                                                results.getString("NAME"),
                                                results.getString("ATTRIB")));
                    results.next();
                }
            }
            // Returns the list on success; an error returns null instead of a partial list.
            return patogensGroups;

        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadAllPatogensGroups: %s", ex.toString()));
            return null;
        }
    }

    /**
     * Nahraje všechny patogeny z DB
     * @param dbConnection Databázové připojení
     * @param idGroup ID konkrétní skupiny patogenů, můře být -1 pro všechny skupiny
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<DBPatogenRecord> loadAllPatogens(Connection dbConnection, long idGroup, IRifeLogger logger) {
        // idGroup -1 selects all groups; any other value is formatted into the SQL text as a
        // decimal number.
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try {
            PreparedStatement stmtSelectPatogens;
            if(idGroup != -1)
                stmtSelectPatogens = dbConnection.prepareStatement(String.format("SELECT * FROM NordeMex_DB.PATOGENS WHERE ID_GROUP = %d ORDER BY LONG_NAME", idGroup),
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
            else
                stmtSelectPatogens = dbConnection.prepareStatement(
                        "SELECT * FROM NordeMex_DB.PATOGENS ORDER BY LONG_NAME",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION")));
                    results.next();
                }
            }
            // Like loadAllPatogensGroups, success returns the list and an error returns null.
            return patogens;
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadAllPatogens: %s", ex.toString()));
            return null;
        }
    }

    /**
     * Nahraje všechny patogeny z DB, provede filtrování dat podle jména a skupiny.
     * Všechno bez zájmu o frekvence
     * @param dbConnection Databázové připojení
     * @param idGroup ID skupiny, pokud je rovno -1, filtruje se pouze podle jména
     * @param fltText Text, podle kterého se filtruje jméno patogenu
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<DBPatogenRecord> loadAllPatogensFlt(Connection dbConnection, long idGroup, String fltText, IRifeLogger logger) {
        // Unlike loadAllPatogens, an error here returns the rows read so far instead of null.
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try {
            // The condition is built step by step; when it is still exactly "WHERE ", no filter
            // was added and the plain query is used.
            StringBuilder whereCond = new StringBuilder("WHERE ");
            if( (fltText != null) && (fltText.compareTo("") != 0) ) {
                // Case-insensitive containment through LOWER on both sides. Single quotes are
                // doubled so the text stays one SQL string literal; example: o'brien becomes
                // '%o''brien%'. The characters % and _ in the text still work as LIKE wildcards.
                whereCond.append("(LOWER(LONG_NAME) LIKE '%");
                whereCond.append(fltText.toLowerCase().replace("'", "''"));
                whereCond.append("%') ");
            }

            // The group test is joined with AND when a name filter exists. Example: text flu and
            // group 3 give WHERE (LOWER(LONG_NAME) LIKE '%flu%')  AND (ID_GROUP = 3).
            if(idGroup != -1) {
                if (!whereCond.toString().equals("WHERE "))
                    whereCond.append(" AND ");
                whereCond.append(String.format("(ID_GROUP = %d)", idGroup));
            }

            PreparedStatement stmtSelectPatogens;
            // No condition at all: every patogen, ordered by long name.
            if( whereCond.toString().equals("WHERE ")) {
                stmtSelectPatogens = dbConnection.prepareStatement("SELECT * FROM NordeMex_DB.PATOGENS"
                                + " ORDER BY LONG_NAME",
                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else {
                StringBuilder querySQL = new StringBuilder("SELECT * FROM NordeMex_DB.PATOGENS ");
                querySQL.append(whereCond.toString());
                querySQL.append("ORDER BY LONG_NAME");
                stmtSelectPatogens = dbConnection.prepareStatement(querySQL.toString(),
                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION")));
                    results.next();
                }
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadAllPatogens: %s", ex.toString()));
        }
        return patogens;
    }
    
    /**
     * Metoda generuje fragmenty SQL kódu
     * Generuje část SQL výrazu, slouží k zafiltrování výsledků podle frekvence.
     * @param freq hledaná frekvence
     * @param delta odchylka zadaná uživatelem
     * @return SQL výraz
     */
    private static StringBuilder createInnerJoinForFrequency(float freq, float delta) {
        // Returns a JOIN fragment whose derived table F has one row per patogen with at least one
        // frequency near freq, and a HIT score from 0 to 100.
        StringBuilder innerJoin = new StringBuilder("INNER ");
        float freqFrom;
        float freqTo;
        // The tolerance is a percentage of the searched value. Example: freq 1000 and delta 5 give
        // d = 50 and a window from 950 to 1050.
        float d = freq * (delta / 100.0F);
        freqFrom = freq - d;
        // The lower edge is clamped at zero for large tolerances.
        if(freqFrom < .0F)
            freqFrom = .0F;
        freqTo = freq + d;
        // Stored values are divided by 1 + HZ_KHZ * 999, which is 1 for rows with HZ_KHZ 0 and
        // 1000 for rows with HZ_KHZ 1, so both kinds are compared on one scale. HIT is 100 when
        // freq lies inside the stored range, otherwise 100 minus the distance to the nearer end as
        // a percent of d. Example: freq 1000, d 50, range 1020 to 1100 gives 100 - 20/50*100 = 60.
        // WHERE keeps ranges overlapping the window, and MAX keeps each patogen's best score.
        // Floats are concatenated through Float.toString, which always writes a dot as decimal
        // separator.
        innerJoin.append(
                   "JOIN (SELECT DISTINCT ID_PATOGEN," + "\n"
                + "                            MAX(CASE WHEN (F.FREQ_FROM / (1.0 + (F.HZ_KHZ * 999.0)) <= "+freq+") " + "\n"
                + "                                        AND (F.FREQ_TO / (1.0 + (F.HZ_KHZ * 999.0)) >= "+freq+") " + "\n"
                + "                                    THEN 100.0 " + "\n"
                + "                                     WHEN ABS(((F.FREQ_TO / (1.0 + (F.HZ_KHZ * 999.0))) - "+freq+") ) < " + "\n"
                + "                                         ABS(((F.FREQ_FROM / (1.0 + (F.HZ_KHZ * 999.0))) - "+freq+") ) " + "\n"
                + "                                     THEN " + "\n"
                + "                                        100.0 - (ABS(((F.FREQ_TO / (1.0 + (F.HZ_KHZ * 999.0))) - "+freq+") / " + d + " ) * 100.0) " + "\n"
                + "                                     ELSE  " + "\n"
                + "                                        100.0 - (ABS(((F.FREQ_FROM / (1.0 + (F.HZ_KHZ * 999.0))) - "+freq+") / " + d + " ) * 100.0) " + "\n"
                + "                            END) AS HIT     " + "\n"
                + "                    FROM NordeMex_DB.FREQUENCIES F " + "\n"
                + "                    WHERE (F.FREQ_FROM / (1.0 + (F.HZ_KHZ * 999.0)) <= "
                + freqTo + ") " + "\n"
                + "                            AND (F.FREQ_TO / (1.0 + (F.HZ_KHZ * 999.0)) >= "
                + freqFrom
                + ") GROUP BY ID_PATOGEN) F"+"\n"
                + "ON (P.ID_PATOGEN = F.ID_PATOGEN) ");
        
        // The fragment ends with a space so a WHERE clause can follow directly.
        return innerJoin;
    }
    
    /**
     * Metoda generuje fragmenty SQL kódu
     * Generuje část SQL výrazu, slouží k zafiltrování výsledků podle zadaného jména.
     * @param fltText filtr pro jméno
     * @return SQL výraz s filtrem
     */
    private static StringBuilder createWhereCondForName(String fltText) {
        // Columns carry the P prefix because the fragment is used with joins where several tables
        // are in scope; fltText must not be null.
        StringBuilder whereCond = new StringBuilder("WHERE ");
            whereCond.append("(LOWER(P.LONG_NAME) LIKE '%");
            // Same lower-casing and quote doubling as in loadAllPatogensFlt.
            whereCond.append(fltText.toLowerCase().replace("'", "''"));
            whereCond.append("%') ");
        return whereCond;
    }

    /**
     * Nahraje všechny patogeny z DB, provede filtrování dat podle jména a skupiny.
     * Bere v úvahu frekvence
     * @param dbConnection Databázové připojení
     * @param idGroup ID skupiny, pokud je rovno -1, filtruje se pouze podle jména
     * @param fltText Text, podle kterého se filtruje jméno patogenu
     * @param freq Filtr frekvence. pokud je rovno -1, filtrovaní podle frekvence se neprovádí
     * @param delta Povolená odchylka od frekvence
     * @param findInFloat Při vyhledávání je povoleno hledání v českém formátu (float)
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    @SuppressWarnings("null")
    public List<DBPatogenRecord> loadAllPatogensFltFreq(Connection dbConnection, long idGroup, String fltText, float freq, float delta,
            boolean findInFloat, IRifeLogger logger) {
        
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try {
            // Without a frequency filter the HIT column is the constant 0, so the row reading
            // below works the same for both shapes.
            String hitField = "0 AS HIT";
            // The bare "INNER " text is a marker meaning no join was built; it is compared below
            // before anything is appended.
            StringBuilder innerJoin = new StringBuilder("INNER ");
            // A freq of -1 turns the frequency filter off.
            if(freq != -1.0F) {
                hitField = "F.HIT AS HIT";
                innerJoin = createInnerJoinForFrequency(freq, delta);
            }
            
            // "WHERE " alone is again the marker for no condition.
            StringBuilder whereCond = new StringBuilder("WHERE ");
            if( (fltText != null) && (fltText.compareTo("") != 0) ) 
                whereCond = createWhereCondForName(fltText);

            if(idGroup != -1) {
                if (!whereCond.toString().equals("WHERE "))
                    whereCond.append(" AND ");
                // The group test is prefixed with P, matching the name condition from
                // createWhereCondForName.
                whereCond.append(String.format("(P.ID_GROUP = %d)", idGroup));
            }
            
            // Explicit aliases keep result column names the same with or without the join, so the
            // reads below need no branch.
            String sqlFields = "P.ID_PATOGEN AS ID_PATOGEN, P.ID_GROUP AS ID_GROUP, P.SHORT_NAME AS SHORT_NAME, P.LONG_NAME AS LONG_NAME, P.DESCRIPTION AS DESCRIPTION, " + hitField;
            // The query is assembled as SELECT, FROM PATOGENS P, the optional join, the optional
            // WHERE, then ORDER BY LONG_NAME.
            StringBuilder querySQL = new StringBuilder("SELECT " + sqlFields + " FROM NordeMex_DB.PATOGENS P ");
            
            if( !innerJoin.toString().equals( "INNER " ))
                querySQL.append(innerJoin.toString());
            
            if( !whereCond.toString().equals("WHERE ") )
                querySQL.append(whereCond.toString());
            
            querySQL.append("ORDER BY LONG_NAME");
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(querySQL.toString(),
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION"),
                            RavoRifeUtils.roundInt(results.getFloat("HIT"), 0)));
                    results.next();
                }
            }
            // The final order comes from DBPatogenRecord's own ordering, replacing the SQL ORDER
            // BY.
            Collections.sort(patogens);
        } catch(SQLException ex) {
            // On error the rows read so far are returned.
            logger.logDB(DBCreator.class.getName(), String.format("loadAllPatogensFltFreq: %s", ex.toString()));
        }
        return patogens;
    }

    /**
     * Loads the patogens of one group ordered by short name; an error returns the rows read so
     * far.
     */
    @Override
    public List<DBPatogenRecord> loadPatogensForGroup(long idGroup, Connection dbConnection, IRifeLogger logger) {
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try {
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                    "SELECT * FROM NordeMex_DB.PATOGENS P WHERE P.ID_GROUP = ?"
                            + "ORDER BY SHORT_NAME",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectPatogens.clearParameters();
            stmtSelectPatogens.setLong(1, idGroup);

            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION")
                    ));
                    results.next();
                }
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensForGroup: %s", ex.toString()));
        }

        return patogens;

    }

    /**
     * Načte patogeny, které patří dlaému pacientovi
     * @param idPatient ID pacienta
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<DBPatogenRecord> loadPatogensForPatient(long idPatient, Connection dbConnection, IRifeLogger logger) {
        // Patogens linked to the patient through PATIENTS_PATOGENS, sorted by short name.
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try{
            // The patient condition sits in the ON clause of the inner join, which keeps only the
            // linked patogens. SELECT * also brings the link columns, and by JDBC the first
            // matching column, here from P, answers getLong("ID_PATOGEN").
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                "SELECT * FROM NordeMex_DB.PATOGENS P INNER JOIN NordeMex_DB.PATIENTS_PATOGENS PP"
                        + " ON (P.ID_PATOGEN=PP.ID_PATOGEN) AND (PP.ID_PATIENT=?)"
                        + "ORDER BY SHORT_NAME",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectPatogens.clearParameters();
            stmtSelectPatogens.setLong(1, idPatient);
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {

                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION")
                    ));
                    results.next();
                }
            }
        }catch(SQLException ex){
            // On error the rows read so far are returned.
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensForPatient: %s", ex.toString()));
        }
        return patogens;
    }

    /**
     * Načte patogeny patřící či nepatřící danému pacientu, filtruje filtrovaní podle jména a skupiny patogenů.
     * Filtrování závislé na frekvenci řeší, jestli se má zařadit daný výsledek nebo ne. 
     * @param idPatient ID pacienta
     * @param idGroup ID skupiny
     * @param forOrNotFor Patogeny patřící pacientovi, nebo ne?
     * true - patogeny patřící
     * false - patogeny nepatřící
     * @param fltText Filtr podle jména
     * @param freq Filtr frekvence
     * @param delta Tolerance frekvence
     * @param findInFloat Při vyhledávání je povoleno hledání v českém formátu (float)
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<DBPatogenRecord> loadPatogensForPatientFltFreq(long idPatient, long idGroup, boolean forOrNotFor, String fltText, float freq, float delta,
            boolean findInFloat, Connection dbConnection, IRifeLogger logger) {
        
        // Builds the same optional frequency join and name and group conditions as
        // loadAllPatogensFltFreq, on top of either the linked or the not linked patogens.
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try {
            String hitField = "0 AS HIT";
            StringBuilder innerJoin = new StringBuilder("INNER ");
            if(freq != -1.0F) {
                hitField = "F.HIT AS HIT";
                innerJoin = createInnerJoinForFrequency(freq, delta);
            }
            
            StringBuilder whereCond = new StringBuilder("WHERE ");
            if( (fltText != null) && (fltText.compareTo("") != 0) ) 
                whereCond = createWhereCondForName(fltText);

            if(idGroup != -1) {
                if (!whereCond.toString().equals("WHERE "))
                    whereCond.append(" AND ");
                whereCond.append(String.format("(P.ID_GROUP = %d)", idGroup));
            }
            
            // Aliases keep the column names fixed, so the reads below work for both FROM shapes.
            String sqlFields = "P.ID_PATOGEN AS ID_PATOGEN, P.SHORT_NAME AS SHORT_NAME, P.LONG_NAME AS LONG_NAME, P.DESCRIPTION AS DESCRIPTION, P.ID_GROUP AS ID_GROUP, " + hitField;
            
            StringBuilder querySQL = new StringBuilder();
            
            // Both FROM variants contain exactly one ? for the patient, which is why parameter 1
            // is always set below; every other condition is literal text.
            if(forOrNotFor)      // položky PATŘÍCÍ pacientovi
                querySQL.append("SELECT " + sqlFields + " FROM NordeMex_DB.PATOGENS P "
                        + " INNER JOIN NordeMex_DB.PATIENTS_PATOGENS PP"
                                + " ON (P.ID_PATOGEN=PP.ID_PATOGEN) AND (PP.ID_PATIENT=?) ");
            else                        // položky NEPATŘÍCÍ pacientovi
                querySQL.append("SELECT " + sqlFields +
                    " FROM (SELECT * FROM NordeMex_DB.PATOGENS P1 WHERE P1.ID_PATOGEN NOT IN"
                                + " (SELECT ID_PATOGEN FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT=?)) P ");

            
            if( !innerJoin.toString().equals( "INNER " ))
                querySQL.append(innerJoin.toString());
            
            if( !whereCond.toString().equals("WHERE ") )
                querySQL.append(whereCond.toString());
            
            querySQL.append("ORDER BY LONG_NAME");
            
            
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement( querySQL.toString(),
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmtSelectPatogens.clearParameters();
            // Only one parameter exists in every assembled query.
            stmtSelectPatogens.setLong(1, idPatient);
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getLong("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION"),
                            RavoRifeUtils.roundInt(results.getFloat("HIT"), 0)));
                    results.next();
                }
            }
            // Final order comes from DBPatogenRecord's own ordering.
            Collections.sort(patogens);
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensForPatientFltFreq: %s", ex.toString()));    
        }
        return patogens;
    }

    /**
     * Uloží vazbu patogenů na daného pacienta
     * @param patogens Seznam patogenů
     * @param iDPatient ID pacienta
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void addPatogensForPatient(List<DBPatogenRecord> patogens, long iDPatient, Connection dbConnection, IRifeLogger logger) {
        try {
            // PATIENTS_PATOGENS has no key, so each link is deleted before it is inserted; this
            // keeps a pair from appearing twice when it already exists.
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS_PATOGENS"
                            + " WHERE ID_PATIENT=? AND ID_PATOGEN=?");

            stmtDelete.clearParameters();
            // The patient ID is bound once for both statements; only the patogen index changes in
            // the loop.
            stmtDelete.setLong(1, iDPatient);
            PreparedStatement stmtInsert = dbConnection.prepareStatement(
                    "INSERT INTO NordeMex_DB.PATIENTS_PATOGENS ("
                            + "ID_PATIENT, ID_PATOGEN"
                            + ") VALUES (?, ?)");
            stmtInsert.clearParameters();
            stmtInsert.setLong(1, iDPatient);
            for(DBPatogenRecord patogen : patogens) {
                // Each delete and insert pair runs in its own transaction and is committed before
                // the next patogen.
                dbConnection.setAutoCommit(false);
                stmtDelete.setLong(2, patogen.IDPatogen);
                stmtDelete.executeUpdate();

                stmtInsert.setLong(2, patogen.IDPatogen);
                stmtInsert.executeUpdate();
                dbConnection.commit();
            }
            // Auto-commit returns only after the whole list has been processed.
            dbConnection.setAutoCommit(true);
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensForPatient: %s", ex.toString()));
        }
    }

    /**
     * Nahraje patogeny, které nepatří danému pacientovi
     * @param idPatient ID pacienta
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<DBPatogenRecord> loadPatogensNotForPatient(long idPatient, Connection dbConnection, IRifeLogger logger) {
        // When the patient has no links the subquery is empty and every patogen is returned.
        List<DBPatogenRecord> patogens = new ArrayList<>();
        try{
            // Sorted by long name, unlike loadPatogensForPatient, which sorts by short name.
            PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                "SELECT * FROM NordeMex_DB.PATOGENS"
                        + " WHERE NOT (ID_PATOGEN IN (SELECT ID_PATOGEN FROM NordeMex_DB.PATIENTS_PATOGENS WHERE ID_PATIENT=?))"
                        + "ORDER BY LONG_NAME",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelectPatogens.clearParameters();
            stmtSelectPatogens.setLong(1, idPatient);
            ResultSet results = stmtSelectPatogens.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patogens.add(new DBPatogenRecord(
                            results.getLong("ID_PATOGEN"),
                            results.getInt("ID_GROUP"),
                            results.getString("SHORT_NAME"),
                            results.getString("LONG_NAME"),
                            results.getString("DESCRIPTION")
                    ));
                    results.next();
                }
            }
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensNotForPatient: %s", ex.toString()));
        }
        return patogens;
    }

    /**
     * Načte dávky frekvencí patřící danému pacientovi
     * @param idPatient ID pacienta
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param orderByDescription zda sažadit výsledky podle popisu dávky?
     * @return Seznam dávek
     */
    @Override
    public List<BatchData> loadBatchesForPatient(long idPatient, Connection dbConnection, IRifeLogger logger, boolean orderByDescription) {

        // Batches linked to the patient through PATIENTS_BATCHES.
        List<BatchData> batches = new ArrayList<>();
        try{
            PreparedStatement stmtSelectBatches;
            // When orderByDescription is true the query has no ORDER BY, so the database decides
            // the row order; otherwise batches come sorted by ID_BATCH.
            if(orderByDescription)
                stmtSelectBatches = dbConnection.prepareStatement(
                        "SELECT * FROM NordeMex_DB.BATCHES B, NordeMex_DB.PATIENTS_BATCHES PB"
                                + " WHERE B.ID_BATCH=PB.ID_BATCH AND PB.ID_PATIENT=? ",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
            else
                stmtSelectBatches = dbConnection.prepareStatement(
                        "SELECT * FROM NordeMex_DB.BATCHES B, NordeMex_DB.PATIENTS_BATCHES PB"
                                + " WHERE B.ID_BATCH=PB.ID_BATCH AND PB.ID_PATIENT=? "
                                + "ORDER BY B.ID_BATCH",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

            stmtSelectBatches.clearParameters();
            stmtSelectBatches.setLong(1, idPatient);
            ResultSet results = stmtSelectBatches.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    // DESCRIPTION and BATCH_DATE exist only in BATCHES, so the SELECT * join gives
                    // unique names for these reads.
                    batches.add(new BatchData(
                            results.getLong("ID_BATCH"),
                            results.getString("DESCRIPTION"),
                            results.getDate("BATCH_DATE")
                    ));
                    results.next();
                }
            }
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("loadBatchesForPatient: %s", ex.toString()));
            // The error is also printed to standard output besides the log.
            System.out.println(ex);
        }
        return batches;
    }

    /**
     * Načte kompletní seznam pacientů
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam pacientů
     */
    @Override
    public List<PatientData> loadAllPatients(Connection dbConnection, IRifeLogger logger) {
        // Every patient, sorted by last name.
        List<PatientData> patients = new ArrayList<>();
        try {
            PreparedStatement stmtSelectPatients = dbConnection.prepareStatement(
                "SELECT * FROM NordeMex_DB.PATIENTS"
                        + " ORDER BY LAST_NAME",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectPatients.executeQuery();
            if(results.first()) {
                while(!results.isAfterLast()) {
                    patients.add(new PatientData(
                            results.getLong("ID_PATIENT"),
                            results.getString("FIRST_NAME"),
                            results.getString("LAST_NAME"),
                            results.getString("TITLE"),
                            results.getDate("BIRTH_DATE"),
                            results.getString("ADDRESS_1"),
                            results.getString("ADDRESS_2"),
                            results.getString("ADDRESS_3"),
                            results.getString("CITY"),
                            results.getString("STATE"),
                            results.getString("POSTAL_CODE"),
                            results.getString("TELEPHONE"),
                            results.getString("EMAIL"),
                            results.getString("NOTICE")
                    ));
                    results.next();
                }
            }
            // Success returns the full list; an error returns the rows read so far, never null.
            return patients;
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("loadAllPatients: %s", ex.toString()));
            return patients;
        }
    }

    /**
     * Metoda pro zjištění, zda patogen se zadaným jménem je v DB obsažen
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param longName Zadané jméno patogenu
     * @param exceptID ID patogenu, které nebude uvažováno
     * @return 
     * 0   ... patogen se zadaným jménem dosud není v DB obsažen
     * >0  ... patogen se zadaným jménem je v DB obsažen couvaný počet krát
     */
    @Override
    public long patogenNamesCount(Connection dbConnection, IRifeLogger logger, String longName, long exceptID) {
        // An error returns 0, which reads the same as the name not being present.
        long count = 0;
        try {
            PreparedStatement stmtSelect;
            // A non-negative exceptID leaves that patogen out, so editing patogen 12 does not
            // count its own name; -1 counts every row.
            if(exceptID > -1) {
                stmtSelect = dbConnection.prepareStatement(
                    "SELECT COUNT(*) AS PATOGENS_COUNT FROM NordeMex_DB.PATOGENS"
                            + " WHERE LONG_NAME=? AND ID_PATOGEN<>?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                stmtSelect.clearParameters();
                stmtSelect.setString(1, longName);
                stmtSelect.setLong(2, exceptID);
            }
            else {
                stmtSelect = dbConnection.prepareStatement(
                    "SELECT COUNT(*) AS PATOGENS_COUNT FROM NordeMex_DB.PATOGENS"
                            + " WHERE LONG_NAME=?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                stmtSelect.clearParameters();
                stmtSelect.setString(1, longName);
            }
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                count = results.getLong("PATOGENS_COUNT");
            }
            return count;
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("patogenNamesCount: %s", ex.toString()));
            return 0;
        }
    }

    /**
     * Metoda pro zjištění, zda pacient se zadaným jménem je v DB obsažen
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param lastName Zadané příjmení pacienta
     * @param firstName Zadané jméno pacienta
     * @param birthDate Datum narození
     * @param exceptID ID pacienta, které nebude uvažováno
     * @return 
     * 0   ... pacient se zadaným jménem, příjmením a datem narození dosud není v DB obsažen
     * >0  ... pacient se zadaným jménem, příjmením a datem narození je v DB obsažen couvaný počet krát
     */
    @Override
    public long patientsCount(Connection dbConnection, IRifeLogger logger, String lastName, String firstName, Date birthDate, long exceptID) {
        // All three of last name, first name and birth date must match exactly; a null birth date
        // compares with = to NULL, which is never true in SQL, so the count is 0.
        long count = 0;
        try {
            PreparedStatement stmtSelect;
            // Same exclusion rule as patogenNamesCount: exceptID above -1 ignores that patient.
            if(exceptID > -1) {
                stmtSelect = dbConnection.prepareStatement(
                    "SELECT COUNT(*) AS PATIENTS_COUNT FROM NordeMex_DB.PATIENTS"
                            + " WHERE LAST_NAME=? AND FIRST_NAME=? AND BIRTH_DATE=? AND ID_PATIENT<>?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                stmtSelect.clearParameters();
                stmtSelect.setString(1, lastName);
                stmtSelect.setString(2, firstName);
                stmtSelect.setDate(3, birthDate);
                stmtSelect.setLong(4, exceptID);
            }
            else {
                stmtSelect = dbConnection.prepareStatement(
                    "SELECT COUNT(*) AS PATIENTS_COUNT FROM NordeMex_DB.PATIENTS"
                            + " WHERE LAST_NAME=? AND FIRST_NAME=? AND BIRTH_DATE=?",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                stmtSelect.clearParameters();
                stmtSelect.setString(1, lastName);
                stmtSelect.setString(2, firstName);
                stmtSelect.setDate(3, birthDate);
            }
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                count = results.getLong("PATIENTS_COUNT");
            }
        } catch(SQLException ex) {
            // An error leaves the count at 0.
            logger.logDB(DBCreator.class.getName(), String.format("patientNamesCount: %s", ex.toString()));
        }

        return count;
    }

    /**
     * Generuje jméno ID patogenu, které ještě není v DB obsaženo
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return ID patogenu, které ještě není v DB obsaženo
     */
    @Override
    public long getNewPatogenID(Connection dbConnection, IRifeLogger logger) {
        // -1 only when the query fails; an empty table gives NULL read as 0, hence 1.
        long newID = -1;
        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT MAX(ID_PATOGEN) AS MAX_ID FROM NordeMex_DB.PATOGENS ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                // The ID is not reserved: two calls before an insert return the same value.
                newID = results.getLong("MAX_ID") + 1;
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getNewPatogenID: %s", ex.toString()));
        }

        return newID;
    }

    /**
     * Generuje jméno ID pacienta, které ještě není v DB obsaženo
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return ID pacienta, které ještě není obsaženo v DB obsaženo
     */
    @Override
    public long getNewPatientID(Connection dbConnection, IRifeLogger logger) {
        // Starts at 1, replaced by MAX + 1, or by -1 when the query fails.
        long newID = 1;
        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT MAX(ID_PATIENT) AS MAX_ID FROM NordeMex_DB.PATIENTS ",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                newID = results.getLong("MAX_ID") + 1;
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getNewPatientID: %s", ex.toString()));
            newID = -1;
        }

        return newID;
    }

    /**
     * Generuje ID frekvence, které ještě není v DB obsaženo
     * @param iDPatogen ID Patogenu, ke kterému by frekvence mohla patřit
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return ID frekvence, které ještě není v DB obsaženo
     */
    @Override
    public long getNewFrequencyID(Long iDPatogen, Connection dbConnection, IRifeLogger logger) {
        // IDs are per patogen. Example: a patogen with frequencies 1, 2 and 5 gets 6; a patogen
        // without frequencies gets NULL read as 0, so 1.
        long newID = -1;
        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT MAX(ID_FREQUENCY) AS MAX_ID FROM NordeMex_DB.FREQUENCIES WHERE ID_PATOGEN=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelect.setLong(1, iDPatogen);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                newID = results.getLong("MAX_ID") + 1;
            }
            else
                newID = 1;
            return newID;
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getNewFrequencyID: %s", ex.toString()));
            // On error the value stays -1.
            return newID;
        }
    }

    /**
     * Zjistí další volné ID frekvence v zadané databázi
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Nejvyšší ID frekvence v zadané databázi zvýšené o 1
     */
    public long getNewFrequencyMaxID(Connection dbConnection, IRifeLogger logger) {
        // Takes the maximum over the whole FREQUENCIES table, so IDs from here are unique across
        // patogens; updatePatogensByActions starts its batched numbering from this value.
        long newID = -1;
        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT MAX(ID_FREQUENCY) AS MAX_ID FROM NordeMex_DB.FREQUENCIES",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                newID = results.getLong("MAX_ID") + 1;
            }
            else
                newID = 1;
            return newID;
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getNewFrequencyID: %s", ex.toString()));
            return newID;
        }
    }

    /**
     * Uloží zadanou frekvenci k danému patogenu do DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param frequency Frekvence k uložení
     * @param iDPatogen ID Patogenu, ke kterému se frekvence přiřazuje
     * @param iDFrequency ID Frekvence k uložení nebo -1 při neexistující ID (nová frekvence)
     */
    @Override
    public void saveFrequency(Connection dbConnection, IRifeLogger logger, PacketCmdRunCure frequency, Long iDPatogen, Long iDFrequency) {
        
        // Logger output is switched on for the whole call and not switched off again.
        logger.enableOutput(true);
        try {
            dbConnection.setAutoCommit(false);
            // The existence check by frequency and patogen ID decides between UPDATE and INSERT,
            // all inside one transaction.
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT ID_FREQUENCY FROM NordeMex_DB.FREQUENCIES WHERE ID_FREQUENCY=? AND ID_PATOGEN=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmtSelect.setLong(1, iDFrequency);
            stmtSelect.setLong(2, iDPatogen);
            ResultSet results = stmtSelect.executeQuery();

            PreparedStatement stmtCommand;
            if(results.first()) {
                // SET uses indexes 1 to 10 in the same order as the INSERT, so the shared code
                // below fills either statement; the WHERE keys are indexes 11 and 12.
                stmtCommand = dbConnection.prepareStatement(
			"UPDATE NordeMex_DB.FREQUENCIES SET ID_FREQUENCY=?, ID_PATOGEN=?, "
                                + "CONST_FREQ=?, FREQ_FROM=?, FREQ_TO=?, SHIFT_SPEED=?, HZ_KHZ=?, "
                                + "LEN_HOURS=?, LEN_MINUTES=?, LEN_SECONDS=? "
                                + "WHERE ID_FREQUENCY=? AND ID_PATOGEN=?");
                stmtCommand.clearParameters();
                stmtCommand.setLong(11, iDFrequency);
                stmtCommand.setLong(12, iDPatogen);
            }
            else {
                // No matching row: a new row is inserted with iDFrequency exactly as given.
                stmtCommand = dbConnection.prepareStatement(
			"INSERT INTO NordeMex_DB.FREQUENCIES ("
                            + "ID_FREQUENCY, ID_PATOGEN, "
                            + "CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                            + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                stmtCommand.clearParameters();
            }

            stmtCommand.setLong(1, iDFrequency);
            stmtCommand.setLong(2, iDPatogen);
            stmtCommand.setBoolean(3, frequency.isConstantFrequency());

            // A constant frequency stores its value in both FREQ_FROM and FREQ_TO; example: 728
            // becomes 728 and 728.
            if(frequency.isConstantFrequency()) {
                stmtCommand.setLong(4, frequency.getConstantFrequencyValue());
                stmtCommand.setLong(5, frequency.getConstantFrequencyValue());
            } else {
                stmtCommand.setLong(4, frequency.getLowerBound());
                stmtCommand.setLong(5, frequency.getUpperBound());
            }

            stmtCommand.setLong(6, frequency.getShiftSpeed());
                        // Regime 1 stores false in HZ_KHZ; every other regime value stores true.
                        int hzKhz = frequency.getFrequencyRegime();
                        boolean hz = true;
                        if(hzKhz == 1)
                            hz = false;
            stmtCommand.setBoolean(7, hz);
            // The cure length parts are boxed numbers converted with intValue.
            stmtCommand.setInt(8, frequency.getCureLengthHours().intValue());
            stmtCommand.setInt(9, frequency.getCureLengthMinutes().intValue());
            stmtCommand.setInt(10, frequency.getCureLengthSeconds().intValue());

            stmtCommand.executeUpdate();
            // Commit happens only after the single statement succeeded.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);

        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("saveFrequency: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("saveFrequency rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Uloží zadanou frekvenci k danému patogenu do DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param frequency Frekvence k uložení
     * @param iDPatogen ID Patogenu, ke kterému se frekvence přiřazuje
     * @param iDFrequency ID Frekvence k uložení nebo -1 při neexistující ID (nová frekvence)
     */
    private void insertFrequency(Connection dbConnection, IRifeLogger logger, PacketCmdRunCure frequency, Long iDPatogen, Long iDFrequency) {
        
        // Same column filling as saveFrequency, but always a plain INSERT in its own transaction,
        // with no existence check.
        logger.enableOutput(true);
        try {
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtCommand = dbConnection.prepareStatement(
			"INSERT INTO NordeMex_DB.FREQUENCIES ("
                        + "ID_FREQUENCY, ID_PATOGEN, "
                        + "CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                        + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            stmtCommand.clearParameters();

            stmtCommand.setLong(1, iDFrequency);
            stmtCommand.setLong(2, iDPatogen);
            stmtCommand.setBoolean(3, frequency.isConstantFrequency());

            // Constant value into both columns, as in saveFrequency.
            if(frequency.isConstantFrequency()) {
                stmtCommand.setLong(4, frequency.getConstantFrequencyValue());
                stmtCommand.setLong(5, frequency.getConstantFrequencyValue());
            } else {
                stmtCommand.setLong(4, frequency.getLowerBound());
                stmtCommand.setLong(5, frequency.getUpperBound());
            }

            stmtCommand.setLong(6, frequency.getShiftSpeed());
                        // Regime 1 gives false, any other regime true, matching saveFrequency.
                        int hzKhz = frequency.getFrequencyRegime();
                        boolean hz = true;
                        if(hzKhz == 1)
                            hz = false;
            stmtCommand.setBoolean(7, hz);
            stmtCommand.setInt(8, frequency.getCureLengthHours().intValue());
            stmtCommand.setInt(9, frequency.getCureLengthMinutes().intValue());
            stmtCommand.setInt(10, frequency.getCureLengthSeconds().intValue());

            stmtCommand.executeUpdate();
            dbConnection.commit();
            dbConnection.setAutoCommit(true);

        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("saveFrequency: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("saveFrequency rollback: %s", ex1.toString()));
            }

        }
    }

    /**
     * Přidá zadané frekvence k danému patogenu do dávkového insertu
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param frequencies Seznam frekvencí k uložení
     * @param iDPatogen ID Patogenu, ke kterému se frekvence přiřazuje
     * @param iDFrequency ID první ukládané frekvence
     * @return Další volné ID frekvence.
     */
    private Long insertFrequencies(Connection dbConnection, IRifeLogger logger, ArrayList<PacketCmdRunCure> frequencies, Long iDPatogen, Long iDFrequency) {

        // Adds rows to the shared batched statement instead of executing them, so
        // initAllStatements must have run and finishAllStatements must follow.
        logger.enableOutput(true);
        
        try {
            int hzKhz;
            for(PacketCmdRunCure frequency : frequencies) {
                // When 100 rows are pending they are executed and a fresh statement is prepared,
                // which resets the counter. Example: 250 frequencies flush before rows 101 and
                // 201, leaving 50 pending for finishAllStatements.
                if(insertFrequenciesCount == MAX_INSERT_FREQUENCIES_COUNT) {
                    insertFrequenciesStatement.executeBatch();
                    initInsertFrequenciesStatement(dbConnection, logger);
                }
                // Indexes follow the column order of initInsertFrequenciesStatement.
                insertFrequenciesStatement.setLong(1, iDFrequency);
                insertFrequenciesStatement.setLong(2, iDPatogen);
                insertFrequenciesStatement.setBoolean(3, frequency.isConstantFrequency());

                // Constant frequencies fill both FREQ_FROM and FREQ_TO with the same value.
                if(frequency.isConstantFrequency()) {
                    insertFrequenciesStatement.setLong(4, frequency.getConstantFrequencyValue());
                    insertFrequenciesStatement.setLong(5, frequency.getConstantFrequencyValue());
                } else {
                    insertFrequenciesStatement.setLong(4, frequency.getLowerBound());
                    insertFrequenciesStatement.setLong(5, frequency.getUpperBound());
                }

                insertFrequenciesStatement.setLong(6, frequency.getShiftSpeed());
                // Regime 1 gives false, any other regime true, the same mapping as saveFrequency.
                hzKhz = frequency.getFrequencyRegime();
                boolean hz = true;
                if(hzKhz == 1)
                    hz = false;
                insertFrequenciesStatement.setBoolean(7, hz);
                insertFrequenciesStatement.setInt(8, frequency.getCureLengthHours().intValue());
                insertFrequenciesStatement.setInt(9, frequency.getCureLengthMinutes().intValue());
                insertFrequenciesStatement.setInt(10, frequency.getCureLengthSeconds().intValue());

                // Parameters stay bound until overwritten by the next frequency, so every column
                // is set for each row before addBatch.
                insertFrequenciesStatement.addBatch();
                insertFrequenciesCount++;
                Long old = iDFrequency;
                // The ID advances once per added row; the returned value is the next free ID,
                // which the caller carries to the next patogen.
                iDFrequency++;
            }
        }catch(SQLException ex){
            // An SQL error stops this list; the returned ID is the one after the last row added.
            logger.logDB(DBCreator.class.getName(), String.format("insertFrequencies: %s", ex.toString()));
        }
        return iDFrequency;
    }

    /**
     * Smaže danou frekvenci k danému patogenu do DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param iDPatogen ID Patogenu, ke kterému se frekvence přiřazuje
     * @param iDFrequency ID Frekvence k uložení nebo -1 při neexistující ID (nová frekvence)
     */
    @Override
    public void deleteFrequency(Connection dbConnection, IRifeLogger logger, Long iDPatogen, Long iDFrequency) {
        try {
            PreparedStatement stmtCommand = dbConnection.prepareStatement(
			"DELETE FROM NordeMex_DB.FREQUENCIES WHERE ID_PATOGEN=? AND ID_FREQUENCY=?");
            stmtCommand.setLong(1, iDPatogen);
            stmtCommand.setLong(2, iDFrequency);
            // Logs when the count is not exactly one: 0 when no such row exists, more than one
            // when duplicate rows share the IDs, since the table has no key.
            int recordsDeleted = stmtCommand.executeUpdate();
            if(recordsDeleted != 1)
                logger.logDB(DBCreator.class.getName(), String.format("deleteFrequency: počet smazaných záznamů: %d", recordsDeleted));
        } catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("deleteFrequency: %s", ex.toString()));
        }
    }

    /**
     * Uloží nový patogen do DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param record Data patogenu k uložení
     */
    @Override
    public void saveNewPatogenRecord(Connection dbConnection, IRifeLogger logger, DBPatogenRecord record) {
        try {
            // Delete by ID then insert, in one transaction, so this works for both a new and an
            // existing ID; the patogen's frequencies are not touched.
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtCommand = dbConnection.prepareStatement(
			"DELETE FROM NordeMex_DB.PATOGENS WHERE ID_PATOGEN=?");
            stmtCommand.setLong(1, record.IDPatogen);
            stmtCommand.executeUpdate();

            stmtCommand = dbConnection.prepareStatement(
			"INSERT INTO NordeMex_DB.PATOGENS ("
                    + "ID_PATOGEN, SHORT_NAME, LONG_NAME, DESCRIPTION, ID_GROUP"
                    + ") VALUES (?, ?, ?, ?, ?)");
            stmtCommand.clearParameters();
            stmtCommand.setLong(1, record.IDPatogen);
            stmtCommand.setString(2, record.shortName);
            // Long name and description may be null and become SQL NULL; the short name is set
            // directly.
            setStringOrNull(stmtCommand, 3, record.longName);
            setClobOrNull(stmtCommand, 4, record.description);
            stmtCommand.setLong(5, record.idGroup);

            stmtCommand.executeUpdate();
            // Commit makes the delete and insert visible together.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("saveNewPatogenRecord: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("saveNewPatogen rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Adds one patogen row to the shared batched insert, executing and re-preparing every 100 rows
     * like insertFrequencies. Unlike saveNewPatogenRecord, no delete runs first, so the ID must be
     * new. initAllStatements must run before and finishAllStatements after this method.
     */
    private void saveNewPatogenRecordBatch(Connection dbConnection, IRifeLogger logger, DBPatogenRecord record) {
        try {
            if(insertPatogensCount == MAX_INSERT_PATOGENS_COUNT) {
                insertPatogensStatement.executeBatch();
                initInsertPatogensStatement(dbConnection, logger);
            }

            // Indexes follow the column order of initInsertPatogensStatement.
            insertPatogensStatement.setLong(1, record.IDPatogen);
            insertPatogensStatement.setString(2, record.shortName);
            setStringOrNull(insertPatogensStatement, 3, record.longName);
            setClobOrNull(insertPatogensStatement, 4, record.description);
            insertPatogensStatement.setLong(5, record.idGroup);

            insertPatogensStatement.addBatch();
            // The counter is what triggers the flush on the 101st row.
            insertPatogensCount++;
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("saveNewPatogenRecordBatch: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("saveNewPatogen rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Uloží nového patienta do DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param record Data pacienta k uložení
     */
    @Override
    public void saveNewPatientRecord(Connection dbConnection, IRifeLogger logger, PatientData record) {
        try {
            // Same delete-then-insert pattern as saveNewPatogenRecord, keyed by patient ID, in one
            // transaction.
            dbConnection.setAutoCommit(false);
            PreparedStatement stmtCommand = dbConnection.prepareStatement(
			"DELETE FROM NordeMex_DB.PATIENTS WHERE ID_PATIENT=?");
            stmtCommand.setLong(1, record.iDPatient);
            stmtCommand.executeUpdate();

            // The INSERT column order differs from the table: POSTAL_CODE is parameter 10 and
            // STATE parameter 14, so the indexes below follow this list, not the CREATE TABLE
            // order.
            stmtCommand = dbConnection.prepareStatement(
			"INSERT INTO NordeMex_DB.PATIENTS ("
                            + "ID_PATIENT, FIRST_NAME, LAST_NAME, TITLE, BIRTH_DATE, "
                            + "ADDRESS_1, ADDRESS_2, ADDRESS_3, CITY, POSTAL_CODE, "
                            + "TELEPHONE, EMAIL, NOTICE, STATE) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            stmtCommand.clearParameters();
            stmtCommand.setLong(1, record.iDPatient);
            setStringOrNull(stmtCommand, 2, record.firstName);
            // Last name and birth date are bound directly; the optional fields go through the
            // null-aware helpers.
            stmtCommand.setString(3, record.lastName);
            setStringOrNull(stmtCommand, 4, record.title);
            stmtCommand.setDate(5, record.birthdate);
            setStringOrNull(stmtCommand, 6, record.address1);
            setStringOrNull(stmtCommand, 7, record.address2);
            setStringOrNull(stmtCommand, 8, record.address3);
            setStringOrNull(stmtCommand, 9, record.city);
            setStringOrNull(stmtCommand, 10, record.postalCode);
            setStringOrNull(stmtCommand, 11, record.telephone);
            setStringOrNull(stmtCommand, 12, record.email);
            // The notice is stored as a CLOB.
            setClobOrNull(stmtCommand, 13, record.notice);
            setStringOrNull(stmtCommand, 14, record.state);

            stmtCommand.executeUpdate();
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("saveNewPatientRecord: %s", ex.toString()));
            try {
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("saveNewPatientRecord rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Zjistí nové ID batche, které ještě není v DB
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Nejvyšší ID batche v DB zvýšené o 1, při chybě -1.
     */
    @Override
    public long getNewBatchID(Connection dbConnection, IRifeLogger logger) {
        // Starts at 1, replaced by MAX + 1, or by -1 when the query fails; an empty table gives
        // NULL read as 0, hence 1.
        long newBatchID = 1;
        try {
            PreparedStatement stmtSelect = dbConnection.prepareStatement(
                "SELECT MAX(ID_BATCH) AS MAX_ID FROM NordeMex_DB.BATCHES",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelect.executeQuery();
            if(results.first()) {
                newBatchID = results.getLong("MAX_ID") + 1;
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("getNewBatchID: %s", ex.toString()));
            newBatchID = -1;
        }

        return newBatchID;
    }

    /**
     * Smaže batch z DB
     * @param batchID ID dávky k smazání
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @param trans Mají být delete výrazy prováděny v transakci?
     */
    @Override
    public void deleteBatch(long batchID, Connection dbConnection, IRifeLogger logger, boolean trans) {
        // With trans false the deletes join whatever transaction the caller has open; updateBatch
        // relies on this to make delete and re-insert one unit.
        try {
            if(trans)
                dbConnection.setAutoCommit(false);

            // Child rows go first: frequency entries, then patient links, then the batch itself.
            PreparedStatement stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.BATCHES_FREQUENCIES WHERE ID_BATCH=?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, batchID);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.PATIENTS_BATCHES WHERE ID_BATCH=?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, batchID);
            stmtDelete.executeUpdate();

            stmtDelete = dbConnection.prepareStatement(
                    "DELETE FROM NordeMex_DB.BATCHES WHERE ID_BATCH=?");
            stmtDelete.clearParameters();
            stmtDelete.setLong(1, batchID);
            stmtDelete.executeUpdate();

            // Commit and restore auto-commit only when this method opened the transaction.
            if(trans) {
               dbConnection.commit();
               dbConnection.setAutoCommit(true);
            }
        }catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("deleteBatch: %s", ex.toString()));
            // Rollback only when this method owns the transaction; otherwise the caller decides.
            if(trans) {
                try {
                    dbConnection.rollback();
                } catch(SQLException ex1) {
                    logger.logDB(DBCreator.class.getName(), String.format("delete Batch rollback: %s", ex1.toString()));
                }
            }
        }
    }

    /**
     * Uloží či aktualizuje batch
     * @param iDPatient ID pacienta
     * @param batchData Dávka k uložení
     * @param frequencies Seznam frekvencí k uložení
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void updateBatch(long iDPatient, BatchData batchData, List<DBFrequencyRecord> frequencies, Connection dbConnection, IRifeLogger logger) {
        // Replaces the whole batch: header row, all frequency rows and the patient link, in one
        // transaction.
        long batchID = batchData.idBatch;
        try {
            // Auto-commit off first, so the delete in deleteBatch and the inserts below form one
            // unit.
            dbConnection.setAutoCommit(false);
            if(batchID == -1) {   // je to nový záznam
                // A new batch gets MAX + 1; a -1 from a failed query ends the method without
                // writing anything.
                batchID = getNewBatchID(dbConnection, logger);
                if(batchID == -1)
                    return;
            } else {
                // kompletne vymazem puvodni data
                deleteBatch(batchID, dbConnection, logger, false);
            }
            // nasleduje ulozeni dat
            PreparedStatement stmtInsert = dbConnection.prepareStatement(
                        "INSERT INTO NordeMex_DB.BATCHES ("
                        + "ID_BATCH, DESCRIPTION, BATCH_DATE)"
                        + " VALUES (?, ?, ?)");
            // The description is stored as a CLOB and may be null.
            stmtInsert.clearParameters();
            stmtInsert.setLong(1, batchID);
            setClobOrNull(stmtInsert, 2, batchData.description);
            stmtInsert.setDate(3, batchData.batchDate);
            stmtInsert.executeUpdate();

            // nahrajeme data k patogenum
            stmtInsert = dbConnection.prepareStatement(
                        "INSERT INTO NordeMex_DB.BATCHES_FREQUENCIES ("
                            + "ID_BATCH, ID_BAT_FREQ, "
                            + "ID_PATOGEN, CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                            + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            DBFrequencyRecord frequency;
            for(int i = 0; i < frequencies.size(); i++) {
                frequency = frequencies.get(i);
                stmtInsert.clearParameters();
                stmtInsert.setLong(1, batchID);
                // ID_BAT_FREQ is the list index, so loadFrequenciesForBatch returns the rows in
                // this order; example: the third record gets 2.
                stmtInsert.setLong(2, i);
                stmtInsert.setLong(3, frequency.iDPatogen);
                stmtInsert.setBoolean(4, frequency.constFreq);
                // Missing from and shift values become SQL NULL; freqTo is always bound as a
                // number.
                if (frequency.freqFrom != null)
                    stmtInsert.setLong(5, frequency.freqFrom);
                else
                    stmtInsert.setNull(5, java.sql.Types.BIGINT);
                stmtInsert.setLong(6, frequency.freqTo);

                if (frequency.shiftSpeed != null)
                    stmtInsert.setLong(7, frequency.shiftSpeed);
                else
                    stmtInsert.setNull(7, java.sql.Types.BIGINT);
                stmtInsert.setBoolean(8, frequency.hzKhz);
                // The length parts are bound as longs into INTEGER columns.
                stmtInsert.setLong(9, frequency.lenHours);
                stmtInsert.setLong(10, frequency.lenMinutes);
                stmtInsert.setLong(11, frequency.lenSeconds);
                stmtInsert.executeUpdate();
            }

            // The link is inserted again; for an existing batch deleteBatch removed the old link
            // first, so only one remains.
            PreparedStatement stmtInsertPB = dbConnection.prepareStatement(
                    "INSERT INTO NordeMex_DB.PATIENTS_BATCHES ("
                            + "ID_PATIENT, ID_BATCH)"
                            + " VALUES (?, ?)");
            stmtInsertPB.clearParameters();
            stmtInsertPB.setLong(1, iDPatient);
            stmtInsertPB.setLong(2, batchID);
            stmtInsertPB.executeUpdate();

            // Everything becomes visible together on commit.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("updateBatch: %s", ex.toString()));
            try {
                // Rollback undoes the partial replace and auto-commit is restored in the error
                // path as well.
                dbConnection.rollback();
                dbConnection.setAutoCommit(true);
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("update Batch rollback: %s", ex1.toString()));
            }
        }
    }

    /**
     * Vykonání kopie DB
     * @param sourceFolder Zdrojový adresář
     * @param destinationFolder Cílový adresář
     * @param logger Objekt na logování
     * @return Varovné informace či text OK
     */
    @Override
    public String copyDB(String sourceFolder, String destinationFolder, IRifeLogger logger) {
        // Returns "OK" unless copying throws; failures while deleting are not reported.
        String message = "OK";

        // The destination is removed first, so files left from an earlier copy do not mix with the
        // new one.
        deleteDirectory(new File(destinationFolder));
        try {
            copyDirectory(new File(sourceFolder), new File(destinationFolder));
        } catch(IOException ex) {
            message = Languages.getTranslation("DB_COPY_ERR");
        }

        return message;
    }

    /**
     * Exportuje zadanou databázi pomocí systémové metody exportu
     * @param folder Cílový adresář
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Varovné informace či text OK
     */
    @Override
    public String exportDB(String folder, Connection dbConnection, IRifeLogger logger) {
        // Delegates to exportDBAll.
        return exportDBAll(folder, dbConnection, logger);
    }

    /**
     * Exportuje zadanou databázi pomocí systémové metody exportu
     * @param folder Cílový adresář
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Varovné informace či text OK
     */
    @Override
    public String exportDBAll(String folder, Connection dbConnection, IRifeLogger logger) {
        String message = "OK";
        try {
            // Calls Derby's SYSCS_UTIL.SYSCS_BACKUP_DATABASE procedure, which writes a backup of
            // the database into the given folder.
            CallableStatement callExport = dbConnection.prepareCall(
                  "CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
            callExport.clearParameters();
            callExport.setString(1, folder);
            callExport.execute();
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("exportDB: %s", ex.toString()));
            // On failure the exception text itself becomes the result instead of "OK".
            message = ex.toString();
        }
        return message;
    }

    /**
     * Metoda aktualizuje verzi databaze v DB_INFO
     * @param dbConnection Databázové připojení
     * @param version Nově nastavovaná verze DB
     * @param logger Objekt na logování
     */
    @Override
    public void updateDBVersion(Connection dbConnection, String version, IRifeLogger logger) {
        try {
            // No WHERE clause, so every DB_INFO row gets the new version; createTables inserts
            // exactly one row.
            PreparedStatement stmtUpdate = dbConnection.prepareStatement(
                    "UPDATE NordeMex_DB.DB_INFO SET VERSION=?");
            stmtUpdate.clearParameters();
            stmtUpdate.setString(1, version);

            stmtUpdate.executeUpdate();
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("updateDBVersion: %s", ex.toString()));
            // Logger output is switched off after an error.
            logger.enableOutput(false);
        }
    }

    /**
     * Vytvoření prázné databáze v zadaném adresáři a vytvoření všech tabulek
     * @param folder Cílový adresář
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Varovné informace či text OK
     */
    @Override
    public String createDB(File folder, Connection dbConnection, IRifeLogger logger) {

        // The absolute path is used both as the Derby system home and inside the JDBC URL.
        String newPath = folder.getAbsolutePath();
        System.setProperty("derby.system.home", newPath);
        try {
            // The given connection is closed and the variable is later reassigned, so the new
            // connection reaches only createTables below; the caller's reference is unchanged.
            if(dbConnection != null)
                dbConnection.close();
            // Loading the embedded driver class registers it with DriverManager before the URL is
            // used.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
        } catch(SQLException ex) {
            return ex.toString();
        } catch(InstantiationException ex) {
            return ex.toString();
        } catch(IllegalAccessException ex) {
            return ex.toString();
        } catch(ClassNotFoundException ex) {
            return ex.toString();
        }
        // The boot password is the encoded key built from the same fixed pass phrase as the file
        // encryption, turned into a String.
        String key = new String(EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER").getEncoded());
        // Derby URL attributes: create the database if missing, territory-based collation,
        // encrypted storage with the stated algorithm and the boot password above.
        String strUrl = "jdbc:derby:".concat(newPath)
            .concat(File.separator).concat("NordeMex_DB")
            .concat(";create=true;").concat("collation=TERRITORY_BASED;")
            .concat("dataEncryption=true;").concat("encryptionAlgorithm=Blowfish/CBC/NoPadding;")
            .concat("bootPassword=").concat(key);
        try {
            dbConnection = DriverManager.getConnection(strUrl);
        } catch(SQLException ex) {
            // If the first attempt fails, the same database is tried with UCS_BASIC collation.
            strUrl = "jdbc:derby:".concat(newPath)
            .concat(File.separator).concat("NordeMex_DB")
            .concat(";create=true;").concat("collation=UCS_BASIC;")
            .concat("dataEncryption=true;").concat("encryptionAlgorithm=Blowfish/CBC/NoPadding;")
            .concat("bootPassword=").concat(key);
            try {
                dbConnection = DriverManager.getConnection(strUrl);
            } catch(SQLException ex1) {
                logger.enableOutput(true);
                // Both attempts failed: the message holds the second error's code and text.
                String message = String.format("Code: %d, Error: %s", ex1.getErrorCode(), ex1.toString());
                logger.logDB("DBCreator", message);

                // The chained exception of the first attempt is added when there is one.
                SQLException nex = ex.getNextException();
                if(nex != null) {
                    String m = String.format("Code: %d, Error: %s", nex.getErrorCode(), nex.toString());
                    logger.logDB("DBCreator", m);
                    message = message.concat("\n").concat(m);
                }
                logger.enableOutput(false);
                return message;
            }
        }
        // Tables are created only after a connection exists, and their result becomes the method's
        // result.
        String message = createTables(dbConnection);
        return message;
    }

    /**
     * Zruší všechny tabulky v DB
     * @param dbConnection Databázové připojení
     * @return Varovné informace či text OK
     */
    @Override
    public String dropTables(Connection dbConnection) {

        // Drops run in list order and stop at the first failure, returning its error with the
        // failing SQL, so later tables stay.
        List<String> createTableCommands = makeDropTableCommandsList();
        String message = "OK";

        Statement statement;
        try {
            // One plain Statement runs every command.
            statement = dbConnection.createStatement();
        } catch(SQLException ex) {
            return ex.toString();
        }

        for(String command : createTableCommands) {
            try {
                statement.execute(command);
            } catch(SQLException ex) {
                return String.format("%s:\n%s", ex.toString(), command);
            }
        }
        return message;
    }

    /**
     * Metoda slouží k vytvoření nových tabulek v zadané databázi
     * @param dbConnection Databázové připojení
     * @return Varovné informace či text OK
     */
    @Override
    public String createTables(Connection dbConnection) {

        // Creation stops at the first failing command, for example a table that already exists,
        // and returns that error with the command text.
        List<String> createTableCommands = makeCreateTableCommandsList();
        String message = "OK";

        Statement statement;
        try {
            statement = dbConnection.createStatement();
        } catch(SQLException ex) {
            return ex.toString();
        }

        for(String command : createTableCommands) {
            try {
                statement.execute(command);
            } catch(SQLException ex) {
                return String.format("%s:\n%s", ex.toString(), command);
            }
        }

        // After the tables exist, a single DB_INFO row records version 1.03 and a description.
        try {
            PreparedStatement stmtInsert = dbConnection.prepareStatement(
                                        "INSERT INTO NordeMex_DB.DB_INFO("
                                        + "VERSION, DESCRIPTION"
                                        + ") VALUES (?, ?)", PreparedStatement.RETURN_GENERATED_KEYS);
            stmtInsert.clearParameters();
            String verze = "1.03";
            
            stmtInsert.setString(1, verze);
            stmtInsert.setString(2, "RAVO RIFE DB");
            int rowCount = stmtInsert.executeUpdate();

            // Exactly one inserted row is expected; any other count gives the system-table error
            // text.
            if(rowCount != 1)
            {
                message = Languages.getTranslation("DB_ERR_SYS_TABLE");
            }
        } catch(SQLException ex) {
            // An insert failure returns only the exception text.
            return String.format("%s", ex.toString());
        }

        return message;
    }

    /**
     * Generuje seznam SQL příkazů k vymazání DB
     * @return Seznam textů s SQL příkazy
     */
    private static List<String> makeDropTableCommandsList() {
        // DB_INFO first, then link and data tables, with PATOGENS_GROUPS last.
        List<String> commands = new ArrayList<>();
        commands.add("DROP TABLE NordeMex_DB.DB_INFO");

        commands.add("DROP TABLE NordeMex_DB.PATIENTS_BATCHES");
        commands.add("DROP TABLE NordeMex_DB.PATIENTS_PATOGENS");
        commands.add("DROP TABLE NordeMex_DB.BATCHES");
        commands.add("DROP TABLE NordeMex_DB.BATCHES_FREQUENCIES");
        commands.add("DROP TABLE NordeMex_DB.FREQUENCIES");
        commands.add("DROP TABLE NordeMex_DB.PATOGENS");
        commands.add("DROP TABLE NordeMex_DB.PATIENTS");

        commands.add("DROP TABLE NordeMex_DB.START_FREQUENCIES");
        commands.add("DROP TABLE NordeMex_DB.PATOGENS_GROUPS");

        return commands;
    }

    /**
     * Generuje seznam SQL příkazů k vytvoření DB
     * @return Seznam textů s SQL příkazy
     */
    private static List<String> makeCreateTableCommandsList() {
        // Apart from PATOGENS_GROUPS no table has a key or constraint, so uniqueness of IDs and
        // links depends on the code that writes them. Flags such as CONST_FREQ and HZ_KHZ are
        // INTEGER columns filled through setBoolean.
        List<String> commands = new ArrayList<>();

        /* db Info  */
        commands.add("CREATE TABLE NordeMex_DB.DB_INFO ("
                + "DESCRIPTION    VARCHAR(20),"
                + "VERSION        VARCHAR(20)"
                + ")");
        
        /* pomocna tabulka urcujici vazby pacient-davka */
        commands.add("CREATE TABLE NordeMex_DB.PATIENTS_BATCHES ("
                + "ID_PATIENT     BIGINT,"
                + "ID_BATCH       BIGINT"
                + ")");
        
        /* pomocna tabulka urcujici vazby pacient-patogen */
        commands.add("CREATE TABLE NordeMex_DB.PATIENTS_PATOGENS ("
                + "ID_PATIENT     BIGINT,"
                + "ID_PATOGEN     BIGINT"
                + ")");

        /* seznam batchu */
        commands.add("CREATE TABLE NordeMex_DB.BATCHES ("
                + "ID_BATCH       BIGINT,"
                + "DESCRIPTION    CLOB,"
                + "BATCH_DATE     DATE"
                + ")");
        
        /* data pro patogeny v batchich  */
        commands.add("CREATE TABLE NordeMex_DB.BATCHES_FREQUENCIES ("
                + "ID_BATCH       BIGINT,"
                + "ID_BAT_FREQ    INT,"
                + "ID_PATOGEN     BIGINT," 
                
                + "CONST_FREQ     INTEGER,"
                + "FREQ_FROM      BIGINT,"
                + "FREQ_TO        BIGINT,"
                + "SHIFT_SPEED    BIGINT,"
                + "HZ_KHZ         INTEGER,"
                + "LEN_HOURS      INTEGER,"
                + "LEN_MINUTES    INTEGER," 
                + "LEN_SECONDS    INTEGER"
                + ")");

        /* frekvence patogenu */
        commands.add("CREATE TABLE NordeMex_DB.FREQUENCIES ("
                + "ID_FREQUENCY   BIGINT,"
                + "ID_PATOGEN     BIGINT,"
                + "CONST_FREQ     INTEGER,"
                + "FREQ_FROM      BIGINT,"
                + "FREQ_TO        BIGINT,"
                + "SHIFT_SPEED    BIGINT,"
                + "HZ_KHZ         INTEGER,"
                + "LEN_HOURS      INTEGER,"
                + "LEN_MINUTES    INTEGER,"
                + "LEN_SECONDS    INTEGER"
                + ")");

        /* seznam patogenu */
        commands.add("CREATE TABLE NordeMex_DB.PATOGENS ("
                + "ID_PATOGEN     BIGINT,"
                + "SHORT_NAME     VARCHAR(16),"
                + "LONG_NAME      VARCHAR(300),"
                + "DESCRIPTION    CLOB,"
                + "ID_GROUP INT"
                + ")");

        /* Seznam pacientu */
        commands.add("CREATE TABLE NordeMex_DB.PATIENTS ("
                + "ID_PATIENT     BIGINT,"
                + "FIRST_NAME     VARCHAR(50),"
                + "LAST_NAME      VARCHAR(50),"
                + "TITLE          VARCHAR(20),"
                + "BIRTH_DATE     DATE,"
                + "ADDRESS_1      VARCHAR(50),"
                + "ADDRESS_2      VARCHAR(50),"
                + "ADDRESS_3      VARCHAR(50),"
                + "CITY           VARCHAR(50),"
                + "STATE          VARCHAR(50),"
                + "POSTAL_CODE    VARCHAR(20),"
                + "TELEPHONE      VARCHAR(20),"
                + "EMAIL          VARCHAR(50),"
                + "NOTICE         CLOB"
                + ")");

        /* Výchozí předpočítané frekvenční rozsahy */
        commands.add("CREATE TABLE NordeMex_DB.START_FREQUENCIES ("
                + "FOR_FREQ_FROM        BIGINT,"
                + "FOR_FREQ_REGIME_FROM INTEGER,"   // Hz|kHz?
                + "FOR_FREQ_TO          BIGINT,"
                + "FOR_FREQ_REGIME_TO   INTEGER,"   // Hz|kHz?
                + "CONST_FREQ           INTEGER,"
                + "FREQ_FROM            BIGINT,"
                + "FREQ_TO              BIGINT,"
                + "SHIFT_SPEED          BIGINT,"
                + "HZ_KHZ               INTEGER,"   // Hz|kHz?
                + "LEN_HOURS            INTEGER,"
                + "LEN_MINUTES          INTEGER,"
                + "LEN_SECONDS          INTEGER"
                + ")");

        // The only table with a primary key.
        commands.add("CREATE TABLE NordeMex_DB.PATOGENS_GROUPS ("
                + "ID_GROUP INT PRIMARY KEY,"
                + "NAME VARCHAR(300),"
                + "ATTRIB VARCHAR(32)"
                + ")");

        // Group 0 named DEFAULT, the group into which importListOfPatogens places new patogens.
        commands.add("INSERT INTO NordeMex_DB.PATOGENS_GROUPS ("
                + "ID_GROUP, NAME, ATTRIB)"
                + "VALUES (0, 'DEFAULT', '')");
        
        commands.add("UPDATE NordeMex_DB.PATOGENS SET ID_GROUP = 0");

        return commands;
    }
    
    /**
     * Zkonstruuje seznam tabulek pro import a export.
     * @return Kompletní seznam tabulek používaných v DB
     */
    @Override
    public List<String> getTablesForImportExport() {
        // Lists the data tables in a fixed order; DB_INFO and PATOGENS_GROUPS are not included.
        List<String> tables = new ArrayList<>();
        
        tables.add("PATIENTS_BATCHES");
        tables.add("PATIENTS_PATOGENS");
        tables.add("BATCHES");
        tables.add("BATCHES_FREQUENCIES");
        tables.add("FREQUENCIES");
        tables.add("PATOGENS");
        tables.add("PATIENTS");
        tables.add("START_FREQUENCIES");       
        
        return tables;
    }

    /**
     * Metoda pro nastavení textového parametru, pokud zadaný parametr je null,
     * použije se pro volání metoda setNull(ParameterIndex, java.sql.Types.VARCHAR)
     * @param stmtCommand Výraz
     * @param parameterIndex Index parametru
     * @param value Hodnota položky
     * @throws SQLException Výjimka při nezdaru cihy
     */
    @Override
    public void setStringOrNull(PreparedStatement stmtCommand, int parameterIndex, String value) throws SQLException {
        // A null value becomes SQL NULL of type VARCHAR instead of being passed to setString.
        if(value != null)
            stmtCommand.setString(parameterIndex, value);
        else
            stmtCommand.setNull(parameterIndex, java.sql.Types.VARCHAR);
    }

    /**
     * Metoda pro nastavení Clob parametru, pokud zadaný parametr je null,
     * použije se pro volání metoda setNull(ParameterIndex, java.sql.Types.CLOB)
     * @param stmtCommand Výraz
     * @param parameterIndex Index parametru
     * @param value Hodnota položky
     * @throws SQLException Výjimka při nezdaru cihy
     */
    @Override
    public void setClobOrNull(PreparedStatement stmtCommand, int parameterIndex, String value) throws SQLException {
        // Non-null text is streamed through a StringReader; null becomes a CLOB NULL.
        if(value != null)
            stmtCommand.setClob(parameterIndex, new StringReader(value));
        else
            stmtCommand.setNull(parameterIndex, java.sql.Types.CLOB);
    }

    /**
     * Vymazání adresáře a jeho celého obsahu
     * @param path Cíli adresář
     * @return Zda adresář byl či nebyl vymazán
     */
    @Override
    public boolean deleteDirectory(File path) {
        // Depth first: files are deleted, subdirectories recurse, then the folder itself; the
        // result is only that of the last delete, false when the folder is missing or still holds
        // something.
        if( path.exists() ) {
            File[] files = path.listFiles();
            for(File file : files) {
                if(file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        // A path that does not exist skips the loop and reports false.
        return( path.delete() );
    }

    /**
     * Kopie adresáře včetně jeho obsahu
     * @param sourceFolder Zdrojový adresář
     * @param destinationFolder Cílový adresář
     * @throws IOException Výjimka v případě nezdaru operace
     */
    @Override
    public void copyDirectory(File sourceFolder, File destinationFolder) throws IOException
    {
        // Folders are created one level at a time, since the enclosing call has already created
        // the parent.
        if (sourceFolder.isDirectory()) {
            if (!destinationFolder.exists()) {
                destinationFolder.mkdir();
            }

            // Each child recurses with the matching destination path.
            String[] children = sourceFolder.list();
            for (String childName : children) {
                copyDirectory(new File(sourceFolder, childName),
                        new File(destinationFolder, childName));
            }
        } else {
            InputStream in = new FileInputStream(sourceFolder);
            OutputStream out = new FileOutputStream(destinationFolder);

            // Files are copied through a 1024-byte buffer until read reports no more bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Konvertuje zadané dávky do patogenů
     * @param dbConnection Databázové připojení
     * @param batchIds Seznam ID dávek
     * @param logger Objekt na logování
     * @param frameToInform Rodičovský dialog o průběhu akce
     * @return Varovné informace či text OK
     */
    @Override
    @SuppressWarnings("null")
    public String convertBatchesToPathogens(Connection dbConnection, List<Long> batchIds, IRifeLogger logger, IPatientsFrame frameToInform) {
        // For each batch, finds or creates a patogen from the batch description and replaces its
        // frequencies with the batch's frequency rows.
        String message = Languages.getTranslation("MESSAGE_CONVERT_BATCHES_TO_PATHOGENS_OK");
        long patogenID;
        long maxPatogenID;
        try {
            // Same MAX-based patogen ID allocation as the import methods; an empty table starts
            // new IDs at 1.
            PreparedStatement stmtSelectMaxPatogenID = dbConnection.prepareStatement(
                    "SELECT MAX(ID_PATOGEN) AS MAX_ID FROM NordeMex_DB.PATOGENS",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectMaxPatogenID.executeQuery();
            if(results.first())
                maxPatogenID = results.getLong("MAX_ID");
            else
                maxPatogenID = 0;

            // The description is cut to the column sizes: first 16 characters as short name, first
            // 300 as long name, first 10000 as description. Example: Influenza autumn mix gives
            // the short name Influenza autumn and the full text as long name.
            PreparedStatement stmtSelectBatchData = dbConnection.prepareStatement(
                    "SELECT CAST(SUBSTR(DESCRIPTION, 1, 16) AS VARCHAR(16)) AS SHORT_NAME,"
                            + "CAST(SUBSTR(DESCRIPTION, 1, 300) AS VARCHAR(300)) AS LONG_NAME, " +
                            "CAST(SUBSTR(DESCRIPTION, 1, 10000) AS VARCHAR(10000)) AS DESCRIPTION" +
                    " FROM NordeMex_DB.BATCHES" +
                    " WHERE ID_BATCH = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // Existing patogens are matched by long name, not by short name as in the import
            // methods.
            PreparedStatement stmtSelectPatogenLongName = dbConnection.prepareStatement(
                "SELECT ID_PATOGEN, LONG_NAME FROM NordeMex_DB.PATOGENS"
                        + " WHERE LONG_NAME = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            // Patogens created here get no ID_GROUP value.
            PreparedStatement stmtInsertPatogen = dbConnection.prepareStatement(
                "INSERT INTO NordeMex_DB.PATOGENS ("
                        + "ID_PATOGEN, SHORT_NAME, LONG_NAME, DESCRIPTION"
                        + ") VALUES ("
                        + "?, ?, ?, ?)");

            // Every existing frequency of the matched patogen is removed before the batch's rows
            // are copied.
            PreparedStatement stmtDeleteFrequenciesForPatogen = dbConnection.prepareStatement(
                "DELETE FROM NordeMex_DB.FREQUENCIES"
                        + " WHERE ID_PATOGEN = ?");

            // Global maximum over FREQUENCIES, read again for each batch, so numbering continues
            // after the rows inserted for the previous batch.
            PreparedStatement stmtSelectMaxFrequencyID = dbConnection.prepareStatement(
                "SELECT MAX(ID_FREQUENCY) AS MAX_ID FROM NordeMex_DB.FREQUENCIES",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            PreparedStatement stmtInsertFrequenciesForPatogen = dbConnection.prepareStatement(
                "INSERT INTO NordeMex_DB.FREQUENCIES ("
                            + "ID_FREQUENCY, ID_PATOGEN, "
                            + "CONST_FREQ, FREQ_FROM, FREQ_TO, SHIFT_SPEED, HZ_KHZ, "
                            + "LEN_HOURS, LEN_MINUTES, LEN_SECONDS"
                            + ") VALUES ("
                            + "?, ?, "
                            + "?, ?, ?, ?, ?, "
                            + "?, ?, ?)");

            String shortName, longName, description;
            int i = 0, totalBatches = batchIds.size();
            for(Long id : batchIds) {
                i++;
                // Example: batch 3 of 4 shows 3 / 4 (75 %).
                frameToInform.setInfoText(String.format("%s: %d / %d (%2.0f %%)", Languages.getTranslation("CONVERTED"), i, totalBatches, (float)i / (float)totalBatches * 100));
                stmtSelectBatchData.setLong(1, id);
                results = stmtSelectBatchData.executeQuery();
                // When the batch ID does not exist, first() returns false and the getString below
                // throws, which ends the method with the conversion error.
                results.first();
                shortName = results.getString("SHORT_NAME");
                longName = results.getString("LONG_NAME");
                description = results.getString("DESCRIPTION");
System.out.println("Hledane LONG NAME: " + longName);
                // find longName in list of patogens
                stmtSelectPatogenLongName.setString(1, longName);
                results = stmtSelectPatogenLongName.executeQuery();
                // Long name found: reuse that patogen's ID.
                if(results.first()) {
System.out.println("LONG NAME NALEZENO");
                    // longName found
                    patogenID = results.getLong("ID_PATOGEN");
System.out.println("PATOGEN ID: " + patogenID);
                } else {
System.out.println("LONG NAME NEBYLO NALEZENO");
                    // longName not found - add to DB
                    maxPatogenID++;
                    stmtInsertPatogen.clearParameters();
                    stmtInsertPatogen.setLong(1, maxPatogenID);
                    stmtInsertPatogen.setString(2, shortName);
                    stmtInsertPatogen.setString(3, longName);
                    setClobOrNull(stmtInsertPatogen, 4, description);
                    stmtInsertPatogen.executeUpdate();
                    patogenID = maxPatogenID;
                }
                stmtDeleteFrequenciesForPatogen.clearParameters();
                stmtDeleteFrequenciesForPatogen.setLong(1, patogenID);
                stmtDeleteFrequenciesForPatogen.executeUpdate();

                // load frequencies for batch
                List<DBFrequencyRecord> frequenciesForBatch = loadFrequenciesForBatch(id, dbConnection, logger);
                ResultSet freqs = stmtSelectMaxFrequencyID.executeQuery();
                freqs.first();
                // NULL from an empty table reads as 0, so the first new frequency ID is 1.
                Long frequencyID = freqs.getLong("MAX_ID");

                for(DBFrequencyRecord fr : frequenciesForBatch) {
                    frequencyID++;
                    stmtInsertFrequenciesForPatogen.clearParameters();
                    stmtInsertFrequenciesForPatogen.setLong(1, frequencyID);
                    stmtInsertFrequenciesForPatogen.setLong(2, patogenID);
                    stmtInsertFrequenciesForPatogen.setBoolean(3, fr.constFreq);
                    // Values come straight from the batch records; NULL from and shift values were
                    // already read as 0 by loadFrequenciesForBatch.
                    stmtInsertFrequenciesForPatogen.setLong(4, fr.freqFrom);
                    stmtInsertFrequenciesForPatogen.setLong(5, fr.freqTo);
                    stmtInsertFrequenciesForPatogen.setLong(6, fr.shiftSpeed);
                    stmtInsertFrequenciesForPatogen.setBoolean(7, fr.hzKhz);
                    stmtInsertFrequenciesForPatogen.setInt(8, fr.lenHours.intValue());
                    stmtInsertFrequenciesForPatogen.setInt(9, fr.lenMinutes.intValue());
                    stmtInsertFrequenciesForPatogen.setInt(10, fr.lenSeconds.intValue());

                    stmtInsertFrequenciesForPatogen.executeUpdate();
                }
            }


        }catch(SQLException ex){
            // Any SQL error stops the conversion of the remaining batches and returns the
            // conversion error text.
            logger.logDB(DBCreator.class.getName(), String.format("convertBatchesToPathogens: %s", ex.toString()));
            return String.format(Languages.getTranslation("CONVERT_ERR"), ex.toString());
        }
        return message;
    }

    /**
     * Načte čas dávek (Součet frekvencí v dohromady)
     * @param batchIDs Seznam řetězcem ID dávek se kterými se bude pracovat
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Celková doba v sekundách
     */
    @Override
    public Long countBatchesTime(String batchIDs, Connection dbConnection, IRifeLogger logger) {
        // Stays 0 when the string cannot be parsed, the query fails or no rows match.
        Long time = 0L;
        try {
            List<Long> ids = new ArrayList<>();
            StringBuilder placeholders = new StringBuilder();
            // The comma-separated IDs become bind parameters, one ? each, skipping empty parts.
            // Example: "3, 7,,9" gives the IDs 3, 7, 9 and the placeholders ?,?,?.
            if(batchIDs != null) {
                for(String part : batchIDs.split(",")) {
                    String trimmed = part.trim();
                    if(trimmed.isEmpty())
                        continue;
                    // A part that is not a number throws NumberFormatException, caught below.
                    ids.add(Long.parseLong(trimmed));
                    if(placeholders.length() > 0)
                        placeholders.append(",");
                    placeholders.append("?");
                }
            }
            // Each row's duration in seconds is hours * 3600 + minutes * 60 + seconds; example: 1
            // h 2 min 3 s gives 3723.
            PreparedStatement stmtSelectFrequencies = dbConnection.prepareStatement(
               "SELECT SUM((LEN_HOURS * 3600) + (LEN_MINUTES * 60) + LEN_SECONDS) AS TOTAL_TIME"
                       + " FROM NordeMex_DB.BATCHES_FREQUENCIES BF"
                       + " WHERE ID_BATCH IN (" + placeholders.toString() + ")",
                       ResultSet.TYPE_SCROLL_INSENSITIVE,
                       ResultSet.CONCUR_READ_ONLY);
            stmtSelectFrequencies.clearParameters();
            for(int i = 0; i < ids.size(); i++)
                stmtSelectFrequencies.setLong(i + 1, ids.get(i));
            ResultSet results = stmtSelectFrequencies.executeQuery();
            // SUM over no rows is NULL, which getLong reads as 0.
            if(results.first())
                time = results.getLong("TOTAL_TIME");
        } catch(SQLException | NumberFormatException ex){
            logger.enableOutput(true);
            logger.logDB(DBCreator.class.getName(), String.format("loadFrequenciesForBatch: %s", ex.toString()));
        }
        return time;
    }

    /**
     * Vrací seznam patogenů k zadané frekvenci. Metoda pracuje
     * s danou odchylkou frekvencí.
     * @param frequencies Seznam frekvencí které chceme vyhledat
     * @param dbConnection Databázové připojení
     * @param logger Objekt pro logování
     * @return Seznam výsledků  
     */
    @Override
    public List<DBFrequencyRecord> findFrequenciesInPatogens(List<DBFrequencyRecord> frequencies, Connection dbConnection, IRifeLogger logger) {
        // For each searched frequency, returns a header record followed by one record per matching
        // stored frequency or a single not-found record.
        List<DBFrequencyRecord> searched = new ArrayList<>();
        float freqFrom;
        float freqTo;
        StringBuilder sqlQuery = new StringBuilder();
        int freqCount = 0;

        // The tolerance is a percentage; values outside 0 to 10 fall back to 0, an exact-range
        // search.
        float delta = RavoRifeProperties.getSearchDelta();
        
        if((delta < .0F) || (delta > 10.0F))
            delta = .0F;
        
        // The searched values are built as a UNION of one-row SELECTs from SYSIBM.SYSDUMMY1,
        // Derby's one-row table, forming derived table S, which is then joined to FREQUENCIES and
        // PATOGENS.
        sqlQuery.append("SELECT DISTINCT S.SEARCH_FROM, S.SEARCH_TO, " + "\n");
        sqlQuery.append("       S.S_FREQ_FROM AS S_FREQ_FROM, S.S_FREQ_TO AS S_FREQ_TO, " + "\n");
        sqlQuery.append("       S.S_HZ_KHZ AS S_HZ_KHZ, S.S_CONST_FREQ AS S_CONST_FREQ, " + "\n");
        sqlQuery.append("       P.SHORT_NAME, P.LONG_NAME, " + "\n");
        sqlQuery.append("       F.ID_PATOGEN, F.CONST_FREQ, F.FREQ_FROM, F.FREQ_TO, F.HZ_KHZ " + "\n");
        sqlQuery.append("FROM (" + "\n");

        for(DBFrequencyRecord fr : frequencies) {
            if(freqCount > 0)
                sqlQuery.append("\nUNION \n");

            // Example: from and to 1000 with delta 2 give a window of 980 to 1020.
            freqFrom = fr.freqFrom - ( (float)fr.freqFrom * (delta / 100.0F));
            if(freqFrom < .0F)
                freqFrom = .0F;
            freqTo = fr.freqTo + ( (float)fr.freqTo * (delta / 100.0F));

            String hzKhz;
            // For searches flagged hzKhz the window is divided by 1000, matching the division
            // applied to stored rows with HZ_KHZ 1 in the join; example: 980 to 1020 becomes 0.98
            // to 1.02.
            if(fr.hzKhz) {
                hzKhz = "1";
                freqFrom /= 1000;
                freqTo /= 1000;
            }
            else
                hzKhz = "0";
                
            // Poznámka: Měl by být možná nastaven rekurzivní filtr, kdy dané F.FREQ_FROM a F.FREQ_TO v poli frekvencí, není dopočítáváno jejich rozmezí
            
            String constFreq;
            if(fr.constFreq)
                constFreq = "1";
            else
                constFreq = "0";
            // Locale.ENGLISH keeps a dot in %f, so 980.000000 is written instead of a locale form
            // with a comma that SQL would not read as one number. The original integer values are
            // carried along so results can be grouped by the searched frequency.
            sqlQuery.append( String.format(Locale.ENGLISH, "SELECT %f AS SEARCH_FROM, %f AS SEARCH_TO, %d AS S_FREQ_FROM, %d AS S_FREQ_TO, %s AS S_HZ_KHZ, %s AS S_CONST_FREQ FROM SYSIBM.SYSDUMMY1", freqFrom, freqTo, fr.freqFrom, fr.freqTo, hzKhz, constFreq) );
            freqCount++;
        }

        sqlQuery.append(") S " + "\n");
        sqlQuery.append("LEFT OUTER JOIN NordeMex_DB.FREQUENCIES F " + "\n" );
        // Two ranges overlap when each starts before the other ends, both on the divided scale.
        sqlQuery.append("ON (F.FREQ_FROM / (1.0 + (F.HZ_KHZ * 999.0)) <= S.SEARCH_TO) " + "\n" );
        sqlQuery.append("   AND (F.FREQ_TO / (1.0 + (F.HZ_KHZ * 999.0)) >= S.SEARCH_FROM) " + "\n");
        // The LEFT OUTER JOINs keep a searched row even when nothing matches, with all F and P
        // columns NULL.
        sqlQuery.append("LEFT OUTER JOIN NordeMex_DB.PATOGENS P" + "\n" );
        sqlQuery.append("ON (P.ID_PATOGEN = F.ID_PATOGEN) " + "\n" );
        // Sorting by the searched columns keeps all rows of one searched frequency together, which
        // the header detection below relies on.
        sqlQuery.append("ORDER BY S_HZ_KHZ, S_FREQ_FROM, S_FREQ_TO, S_CONST_FREQ");
        try {
            PreparedStatement stmtSelectFrequencies = dbConnection.prepareStatement(
                            sqlQuery.toString(),
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectFrequencies.executeQuery();

            if(results.first()) {
                String lastHzKhz = "";
                // The start values differ from any real row, so the first row always produces a
                // header.
                long lastFrom = -1;
                long lastTo = -1;
                String lastConst = "";
                while(!results.isAfterLast()) {

                    // při změně hledané frekvence se vloží záhlaví s hledanou frekvencí
                    if( !lastHzKhz.equals(results.getString("S_HZ_KHZ")) || (lastFrom != results.getInt("S_FREQ_FROM"))
                            || (lastTo != results.getInt("S_FREQ_TO")) || !lastConst.equals(results.getString("S_CONST_FREQ")) ) {
                        // A new searched frequency starts: a header record named
                        // SEARCHED_FREQUENCY is added with the searched values.
                        boolean isConstFreq = false;
                        String constFreq = results.getString("S_CONST_FREQ");
                        if(constFreq.equals("1"))
                            isConstFreq = true;
                        boolean isHzKhz = false;
                        String hzKhz = results.getString("S_HZ_KHZ");
                        if(hzKhz.equals("1"))
                            isHzKhz = true;
                        // IDs -2 mark header records; match and not-found records use -1 as their
                        // frequency ID.
                        searched.add(new DBFrequencyRecord(Languages.getTranslation("SEARCHED_FREQUENCY"), -2L, -2L, isConstFreq, results.getLong("S_FREQ_FROM"), results.getLong("S_FREQ_TO"), 0L, isHzKhz, 0L, 0L, 0L));
                        lastHzKhz = results.getString("S_HZ_KHZ");
                        lastFrom = results.getInt("S_FREQ_FROM");
                        lastTo = results.getInt("S_FREQ_TO");
                        lastConst = results.getString("S_CONST_FREQ");
                    }
                    // bez shody (LEFT OUTER JOIN vrátí NULL) se vloží řádek "nenalezeno" s hledanou frekvencí
                    String col = (results.getString("ID_PATOGEN") == null) ? "S_" : "";
                    boolean isConstFreq = false;
                    String constFreq = results.getString(col + "CONST_FREQ");
                    if(constFreq.equals("1"))
                        isConstFreq = true;
                    boolean isHzKhz = false;
                    String hzKhz = results.getString(col + "HZ_KHZ");
                    if(hzKhz.equals("1"))
                        isHzKhz = true;

                    // A match carries the patogen's long name and its stored range.
                    searched.add(new DBFrequencyRecord(col.isEmpty() ? results.getString("LONG_NAME") : Languages.getTranslation("FREQ_NOT_FOUND"), -1L, results.getInt("ID_PATOGEN"), isConstFreq, results.getLong(col + "FREQ_FROM"), results.getLong(col + "FREQ_TO"), 0L, isHzKhz, 0L, 0L, 0L));
                    results.next();
                }
            }
        } catch(SQLException ex){
            logger.logDB(DBCreator.class.getName(), String.format("findFrequenciesInPatogens: %s", ex.toString()));
        }
        return searched;
    }

    /**
     * Najde ID patogenů v DB se zadaným seznamem.
     * @param patogens Seznam patogenů k nalezení
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam patogenů
     */
    @Override
    public List<PatogenData> findIds(List<PatogenData> patogens, Connection dbConnection, IRifeLogger logger) {
        // Every input patogen is reset to ID -1 first, so names not found in the database stay at
        // -1.
        StringBuilder inCond = new StringBuilder();
        for(PatogenData p : patogens) {
            p.setIdPatogen(-1L);
            if(inCond.length() > 0)
                inCond.append(",");
            // Short names are quoted into an IN list with single quotes doubled; example: o'brien
            // becomes 'o''brien'.
            inCond.append(String.format("'%s'", p.shortName.replace("'", "''")));
        }
        try {
            PreparedStatement stmtSelectPatogenShortName = dbConnection.prepareStatement(
                        String.format("SELECT ID_PATOGEN, SHORT_NAME FROM NordeMex_DB.PATOGENS"
                            + " WHERE SHORT_NAME IN (%s)", inCond),
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            ResultSet results = stmtSelectPatogenShortName.executeQuery();
            
            if(results.first()) {
                while(!results.isAfterLast()) {
                    // Each result row sets the ID on every input with that short name, so repeated
                    // input names all receive it; when several database rows share a short name,
                    // the last one read wins.
                    for(PatogenData p : patogens) {
                        if( p.shortName.equals(results.getString("SHORT_NAME")) )
                            p.idPatogen = results.getLong("ID_PATOGEN");
                    }
                    results.next();
                }
            }
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("findIds: %s", ex.toString()));
        }
        
        // The same list is returned, with the IDs written into its objects.
        return patogens;
    }

    /**
     * Načte seznam patogenů ze zadaného seznamu jmen patogenů.
     * Při nalezení záznamu, metoda předpokládá, že má se jednat o unikátní jméno.
     * @param names Seznam jmen patogenů k nalezení
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     * @return Seznam nalezených patogenů
     */
    @Override
    public List<DBPatogenRecord> loadPatogensByList(List<String> names, Connection dbConnection, IRifeLogger logger) {
        // At most 250 names go into one query, which keeps each SQL text bounded.
        final int BATCH_SIZE = 250;
        ArrayList<String> sqlInners = new ArrayList<>();
        ArrayList<DBPatogenRecord> patogens = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        int ind = 1;
        int inBatch = 0;
        for(String name : names) {
            if(sb.length() > 0)
                sb.append(" UNION ");
            // Each name becomes a one-row SELECT carrying its input position. Example: names A and
            // B give SELECT 'A' AS LN,1 AS IND ... UNION SELECT 'B' AS LN,2 AS IND ...
            sb.append(String.format("SELECT '%s' AS LN,%d AS IND FROM SYSIBM.SYSDUMMY1", name.replace("'", "''"), ind));
            // A full chunk is stored and a new one started; ind keeps counting across chunks so
            // positions stay global.
            if(++inBatch == BATCH_SIZE) {
                sqlInners.add(sb.toString());
                inBatch = 0;
                sb = new StringBuilder();
            }
            ind++;
        }
        if(inBatch > 0) {   // ještě musíme přidat poslední zbývající neodeslaný batch
            sqlInners.add(sb.toString());
        }
        
        try {
            for(String sqlInner : sqlInners) {
                // Joining on the long name and ordering by IND returns patogens in input order
                // within a chunk, and chunks run in order, so the whole result follows the input.
                // Names with no patogen produce no row; a long name shared by several patogens
                // yields each of them.
                PreparedStatement stmtSelectPatogens = dbConnection.prepareStatement(
                        "SELECT * FROM NordeMex_DB.PATOGENS P INNER JOIN(" + sqlInner + ") S ON S.LN=P.LONG_NAME ORDER BY S.IND",
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                ResultSet results = stmtSelectPatogens.executeQuery();
                if(results.first()) {
                    while(!results.isAfterLast()) {
                        patogens.add(new DBPatogenRecord(
                                results.getLong("ID_PATOGEN"),
                                results.getInt("ID_GROUP"),
                                results.getString("SHORT_NAME"),
                                results.getString("LONG_NAME"),
                                results.getString("DESCRIPTION")));
                        results.next();
                    }
                }
            }
        } catch(SQLException ex) {
            // The logged SQL text is built from the last chunk buffer.
            logger.logDB(DBCreator.class.getName(), String.format("loadPatogensByList: %s\n%s", ex.toString(), "SELECT * FROM NordeMex_DB.PATOGENS P WHERE P.LONG_NAME IN (" + sb.toString() + ")"));
        }
        return patogens;
    }

    /**
     * Uloží patogeny z kolekce NewPatogen do DB.
     * U každého patogenu provede odpovídající akci (přidá nový, sloučí frekvence, přepíše frekvence nebo uloží jako nový).
     * @param patogens Seznam nových patogenů k uložení
     * @param parentWindow Dialog na zobrazování stavu dění
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void updatePatogensByActions(Collection<NewPatogen> patogens, ARifeDialog parentWindow, Connection dbConnection, IRifeLogger logger) {
        
        // Writes each NewPatogen according to its action through the batched statements, numbering
        // new patogens and frequencies from counters kept in memory.
        final int total = patogens.size();
        int actual = 0;
        // Both start IDs are read once and then advanced in memory. Re-querying MAX later would
        // not see rows still pending in the batches, so the counters are what keep IDs from
        // repeating.
        long idPatogen = this.getNewPatogenID(dbConnection, logger);
        // Frequency IDs come from the global maximum, so every inserted frequency gets an ID
        // unique across the table.
        long idFrequency = this.getNewFrequencyMaxID(dbConnection, logger);
        // Prepares the batched statements that saveNewPatogenRecordBatch and insertFrequencies
        // use.
        initAllStatements(dbConnection, logger);
        for(NewPatogen np : patogens) {
            // Progress before each item; example: with 5 items the first shows 0 and, after it is
            // done, 20.
            parentWindow.actionProgress(String.format("%s", np.record.shortName), ((float)actual / (float)total) * 100.0F);
            actual++;
            switch(np.action.getAction()) {
                case IMPORT_ACTION_APPEND:
                    // A new patogen takes the next ID, its frequencies follow, then the counter
                    // advances.
                    np.record.IDPatogen = idPatogen;
                    saveNewPatogenRecordBatch(dbConnection, logger, np.getRecord());
                    idFrequency = insertFrequencies(dbConnection, logger, np.frequencies, idPatogen, idFrequency);
                    idPatogen++;
                break;

                case IMPORT_ACTION_MERGE:
                {
                    // The frequencies are added to the patogen chosen in the action, without the
                    // duplicate check importListOfPatogens applies.
                    long idPtg = np.action.getIdPatogen();
                    idFrequency = insertFrequencies(dbConnection, logger, np.frequencies, idPtg, idFrequency);
                }
                break;

                case IMPORT_ACTION_OVERWRITE:
                {
                    long idPtg = np.action.getIdPatogen();
                    try {
                        // The delete runs at once, while the new frequencies only join the batch
                        // and execute later.
                        PreparedStatement stmtDeleteFrequenciesForPatogen = dbConnection.prepareStatement(
                            "DELETE FROM NordeMex_DB.FREQUENCIES WHERE ID_PATOGEN = ?");
                        stmtDeleteFrequenciesForPatogen.clearParameters();
                        stmtDeleteFrequenciesForPatogen.setLong(1, idPtg);
                        stmtDeleteFrequenciesForPatogen.executeUpdate();
                    } catch(SQLException ex) {
                        logger.logDB(DBCreator.class.getName(), String.format("loadPatogensByList: %s", ex.toString()));
                    }
                    
                    idFrequency = insertFrequencies(dbConnection, logger, np.frequencies, idPtg, idFrequency);
                }
                break;

                case IMPORT_ACTION_SAVE_AS:
                    // Stored the same way as an appended patogen: next ID, record, then
                    // frequencies.
                    np.record.IDPatogen = idPatogen;
                    saveNewPatogenRecordBatch(dbConnection, logger, np.getRecord());
                    idFrequency = insertFrequencies(dbConnection, logger, np.frequencies, np.record.IDPatogen, idFrequency);
                    idPatogen++;
                break;

                default:
                // Other actions write nothing but still count toward the progress.
                break;
            }
            parentWindow.actionProgress(String.format("%s", np.record.shortName), ((float)actual / (float)total) * 100.0F);
        }
        // Executes whatever is still pending in both batches before completion is reported.
        finishAllStatements(dbConnection, logger);
        parentWindow.actionFinished("", 0, true);
    }

    /**
     * Vytvoření buffru pro hromadný příkaz. SQL výrazy (uložené strigem v atributu sqlBatchCmd)
     * pak budou posílány společně.
     */
    @Override
    public void initSqlBatchCmd() {
        // A fresh buffer drops any earlier text; it must exist before addSqlBatchCmd runs.
        sqlBatchCmd = new StringBuilder();
    }

    /**
     * Přidá řetězec do atributu pro hromadný SQL příkaz.
     * Jednotlivé SQL výrazy jsou odděleny koncem řádku.
     * @param cmd SQL výraz pro uložení do bufferu
     */
    @Override
    public void addSqlBatchCmd(String cmd) {
        // Commands are split on newlines in execSqlBatchCmd, so a single command must not contain
        // a newline or it would be cut into pieces.
        sqlBatchCmd.append(cmd);
        sqlBatchCmd.append("\n");
    }

    /**
     * Spustí zbuffrovanou dávku SQL výrazů
     * @param dbConnection Databázové připojení
     * @param logger Objekt na logování
     */
    @Override
    public void execSqlBatchCmd(Connection dbConnection, IRifeLogger logger) {

        try {
            // All buffered commands run as one JDBC batch inside one transaction.
            dbConnection.setAutoCommit(false);
            Statement stmt = dbConnection.createStatement();
            // Blank segments are skipped, so the trailing newline does not produce an empty
            // command.
            for(String cmd : sqlBatchCmd.toString().split("\n"))
                if(!cmd.trim().isEmpty())
                    stmt.addBatch(cmd);
            stmt.executeBatch();
            // The buffer is not cleared here, so another call runs the same commands again unless
            // initSqlBatchCmd is called first.
            dbConnection.commit();
            dbConnection.setAutoCommit(true);
        } catch(SQLException ex) {
            logger.logDB(DBCreator.class.getName(), String.format("execSqlBatchCmd: %s", ex.toString()));
            try {
                // A failing command rolls back the whole batch.
                dbConnection.rollback();
            } catch(SQLException ex1) {
                logger.logDB(DBCreator.class.getName(), String.format("execSqlBatchCmd: %s", ex1.toString()));
            }

        }
    }

}
