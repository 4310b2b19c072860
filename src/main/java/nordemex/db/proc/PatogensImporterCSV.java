package nordemex.db.proc;

import java.sql.Connection;
import java.util.List;

import nordemex.gui.Main;
import nordemex.loggers.IRifeLogger;

/**
 * Class for importing to db in separate thread (for opening progress bar)
 * It works with a list of patogens read from CSV files; all of them
 *   are imported into the group with ID = 2
 * 
 */
public class PatogensImporterCSV implements Runnable {
    private final Connection dbConnection;
    private final List<PatogenData> patogens;
    private final IRifeLogger logger;
    private final Main mainWindow;

    public PatogensImporterCSV(Connection dbConnection, List<PatogenData> patogens, IRifeLogger logger, Main mainWindow) {
        this.dbConnection = dbConnection;
        this.patogens = patogens;
        this.logger = logger;
        this.mainWindow = mainWindow;
    }

    @Override
    public void run() {
        // Same sequence as PatogensImporter, but the patogens are already parsed into a list.
        String importResult;
        mainWindow.showStatusText(true);
        mainWindow.showProgress(true);
        mainWindow.setContentEnabled(false);
        // 2L is the group ID that every patogen in the list is imported into.
        importResult = DBCreator.getCreator().importListOfPatogens(dbConnection, patogens, 2L, mainWindow, logger);
        mainWindow.setContentEnabled(true);
        mainWindow.importFinished(importResult);
    }
}
