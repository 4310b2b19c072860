/*
 * Imports a list of pathogens into one batch as a Runnable and reports to the main window while it
 * works. run first shows status and progress and disables the window content. It then hands the
 * whole job, including the window for progress updates, to the creator chosen by DBCreator.
 * Afterwards it clears the status, re-enables the content and passes the result string to
 * importFinished.
 */
package nordemex.db.proc;

import java.sql.Connection;
import java.util.List;

import nordemex.gui.IPatogenImporter;
import nordemex.loggers.IRifeLogger;

public class BatchPatogensImporterCSV implements Runnable {
    
    private Connection dbConnection;
    private List<PatogenData> patogens;
    private Long batchID;
    private IRifeLogger logger;
    private IPatogenImporter mainWindow;
    
    public BatchPatogensImporterCSV(Connection dbConnection, List<PatogenData> patogens, Long batchID, IRifeLogger logger, IPatogenImporter mainWindow) {
        this.dbConnection = dbConnection;
        this.patogens = patogens;
        this.batchID = batchID;
        this.logger = logger;
        this.mainWindow = mainWindow;
    }
    
    @Override
    public void run() {
        mainWindow.showStatusText(true);
        mainWindow.showProgress(true);
        mainWindow.setContentEnabled(false);
        
        // The UI is restored only after this call returns.
        String result = DBCreator.getCreator().importListOfPatogensToBatch(dbConnection, patogens, batchID, mainWindow, logger);
        
        mainWindow.setStatusText("");
        mainWindow.showProgress(false);
        mainWindow.setContentEnabled(true);
        mainWindow.importFinished(result);
    }    
    
}
