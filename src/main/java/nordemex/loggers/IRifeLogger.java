/*
 * Declares the logging calls the program makes, one per area: automaton, device, GUI, file,
 * database, memory readers and writers, cure runner, encoding and batch upload. It also has
 * switches for console output and for the parent window used by message dialogs.
 */
package nordemex.loggers;

import nordemex.RifeInputEvent;
import nordemex.controler.ERifeControlerStates;
import nordemex.gui.ARifeDialog;

public interface IRifeLogger {

	void enableOutput(boolean enable);
	// sets parent window, can be null
	void setParentWindow(ARifeDialog parent);
	// records exception, displays it
	void logException (Exception e);
	void logAutomaton(ERifeControlerStates state, RifeInputEvent event, String descr);
	void logDevice(String loggerName, long iDeviceId, String errorMessage);
	
	void logGUI(String loggerName, String errorMessage);
	void logFile(String loggerName, String errorMessage);
	void logDB(String loggerName, String errorMessage);
	/**
	 * Takes the same inputs as logDB; the implementation shown differs only in never opening a
	 * dialog.
	 */
	void logDBsilent(String loggerName, String errorMessage);
	void logFramReader(String loggerName);
	void logFramWriter(String loggerName);
	void logEpromReader(String loggerName);
	void logEpromWriter(String loggerName);
	void logCureRunner(String loggerName);
	void logEncDec(String loggerName);
	void logBatchUpload(String loggerName);
}
