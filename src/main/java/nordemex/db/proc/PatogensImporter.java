/*
 * Runs a patogen import from a file, either on the thread that executes it or directly. It locks
 * the main window during the import and then hands the result text back to the window.
 */
package nordemex.db.proc;

import java.io.File;
import java.sql.Connection;

import nordemex.gui.Main;
import nordemex.loggers.IRifeLogger;

/**
 * Class for importing to db in separate thread (for opening progress bar)
 * 
 */
public class PatogensImporter implements Runnable{
    private Connection dbConnection;
    private File fileWithPatogens;
    private IRifeLogger logger;
    private Main mainWindow;

    public PatogensImporter(Connection dbConnection, File fileWithPatogens, IRifeLogger logger, Main mainWindow) {
        this.dbConnection = dbConnection;
        this.fileWithPatogens = fileWithPatogens;
        this.logger = logger;
        this.mainWindow = mainWindow;
    }

    @Override
    public void run() {
        String importResult;
        // Status text and progress are switched on, and content disabled, before the import
        // starts, so the user cannot change anything while it runs.
        mainWindow.showStatusText(true);
        mainWindow.showProgress(true);
        mainWindow.setContentEnabled(false);
        importResult = DBCreator.getCreator().importPatogens(dbConnection, fileWithPatogens, 
                logger, mainWindow);
        // Content is re-enabled before importFinished is called, so the window is usable again
        // when it shows the result.
        mainWindow.setContentEnabled(true);
        mainWindow.importFinished(importResult);
    }
    
}
