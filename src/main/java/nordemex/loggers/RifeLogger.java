/*
 * Implements IRifeLogger on a log4j logger named RifeLogger, with two flags that decide what is
 * also echoed to standard output. Most methods log at error level whatever the flags are, and
 * print to the console only when enableOutput is set. logAutomaton, logFramWriter and
 * logEpromWriter write nothing unless that flag is set, and logDevice is gated by its own
 * enableDeviceOutput flag. logDB and logException also open a Swing error dialog after writing to
 * the log.
 */
package nordemex.loggers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.controler.ERifeControlerStates;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.packets.RifePackets;

public class RifeLogger implements IRifeLogger {


	/** Flag for console and debug output */
	private boolean enableOutput = false;

	/** Flag for existence of logging device related information */
	private boolean enableDeviceOutput = false;

	/**
	 * Owner for the dialogs opened by showMessage; while it is null, showMessage opens a dialog
	 * with no owner.
	 */
	private ARifeDialog parent = null;	
	
	// Get the logger
	final static Logger logger = LogManager.getLogger("RifeLogger");
	

	
	/**
	 * Uses the DB_ERROR translation as the title for every message; logDB is its only caller here.
	 */
	public void showMessage(String description) {
		if (parent != null)
			parent.showMessageDialog(parent, description, Languages.getTranslation("DB_ERROR"), 
					JOptionPane.ERROR_MESSAGE);
		else		
			JOptionPane.showMessageDialog(null, description, Languages.getTranslation("DB_ERROR"), 
				JOptionPane.ERROR_MESSAGE);
	}
			

	/**
	 * Logs the state, then the event and description when they are non-null, then the event type
	 * and the packet type id derived from the event content; state must be non-null because
	 * toString is called on it unguarded.
	 */
	public void logAutomaton(ERifeControlerStates state, RifeInputEvent event, String description) {
		if (enableOutput) {
			logger.debug("log automaton");
			logger.debug(String.format("state: %s", state.toString()));
			if (event != null)
				logger.debug(String.format("event: %s", event.toString()));
			if (description != null)
				logger.debug(String.format("descr: %s", description.toString()));
			if (event != null) {
				logger.debug(String.format("event type: %s", event.getType().getDescription()));
				logger.debug(String.format("Packet type: %s", RifePackets.getPacketType(event.getContent()).getId()));
			}
		}
	}


	@Override
	public void logFramReader(String description) {
		if (enableOutput)
			System.out.println(description);
		logger.error(description);
	}


	/**
	 * Unlike logFramReader, both the debug marker and the message are skipped entirely when
	 * enableOutput is false.
	 */
	@Override
	public void logFramWriter(String description) {
		if (enableOutput) {
			logger.debug("log Fram writer");
			logger.error(description);
		}
	}


	@Override
	public void logEpromReader(String description) {
		if (enableOutput)
			System.out.println(description);
		logger.error(description);
	}


	@Override
	public void logEpromWriter(String description) {
		if (enableOutput) {
			logger.debug("log Eprom writer");
			logger.error(description);
		}
	}
	
	/**
	 * Renders each byte as two uppercase hex digits with no separator, e.g. bytes 0x0A and 0xFF
	 * give "Content of error packet: 0AFF"; an empty array yields just the prefix.
	 */
	public static String translateHWError(byte[] error) {
		StringBuilder sb = new StringBuilder();
		sb.append("Content of error packet: ");
		for (int i=0; i < error.length; i++)
			sb.append(String.format("%02X", error[i]));
		return sb.toString();
	}


	/**
	 * Gated only by enableDeviceOutput, not enableOutput; writes to the console and to log4j at
	 * info level, each line carrying its own epoch-millisecond timestamp read separately.
	 */
	@Override
	public void logDevice(String className, long deviceNumber, String description) {
		if (enableDeviceOutput) {
			System.out.println("time: " + System.currentTimeMillis() + " logger: class: " + className +  
				" device: " + deviceNumber + ": " + description); 
			logger.info("time: " + System.currentTimeMillis() + " logger: class: " + className +  
					" device: " + deviceNumber + ": " + description);
		}
	}
	
	@Override
	public void logGUI(String className, String description) {
		if (enableOutput)
			System.out.println("GUI: class: " + className + " description: " + description);
		logger.error("GUI: class: " + className + " description: " + description);
	}

	@Override
	public void enableOutput(boolean enable) {
		enableOutput = enable;
	}

	/**
	 * Not part of IRifeLogger, so a caller needs a RifeLogger reference to turn device logging on.
	 */
	public void enableDeviceOutput(boolean enable) {
		enableDeviceOutput = enable;
	}
	
	@Override
	public void logFile(String className, String description) {
		if (enableOutput)
			System.out.println("File I/O: class: " + className + " description: " + description);
		logger.error("File I/O: class: " + className + " description: " + description);
	}
	
	@Override
	public void logDB(String className, String description) {
		if (enableOutput)
			System.out.println("DB: class: " + className + " description: " + description);
		// Writes the message and then the RavoRifeUtils.getStackTraces text before opening the
		// dialog, so both log entries exist even while the dialog is showing.
		logger.error(String.format("DB: class: %s\ndescription: %s\n", className, description));
		logger.error(String.format("All stack traces: %s\n", RavoRifeUtils.getStackTraces()));
		showMessage(description);
	}
	
	/**
	 * Produces the same log output as logDB but never opens a dialog.
	 */
	@Override
	public void logDBsilent(String className, String description) {
		if (enableOutput)
			System.out.println("DB: class: " + className + " description: " + description);
		logger.error(String.format("DB: class: %s\ndescription: %s\n", className, description));
		logger.error(String.format("All stack traces: %s\n", RavoRifeUtils.getStackTraces()));
	}


	@Override
	public void logCureRunner(String description) {
		if (enableOutput)
			System.out.println(description);
		logger.error(description);

	}


	/**
	 * Logs whatever enableOutput is set to and never prints to the console.
	 */
	@Override
	public void logEncDec(String description) {
		logger.error(description);		
	}
	
	/**
	 * Prints the exception and its trace to standard output unconditionally, logs the exception
	 * and the trace text, then shows a dialog with no owner, even if a parent window was set.
	 */
	@Override
	public void logException(Exception e) {
		System.out.println(e);
		e.printStackTrace(System.out);
		logger.error(e);
		// Captures the stack trace in memory so log4j receives it as one string.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		e.printStackTrace(ps);
		logger.error(baos.toString());
		// The PRG_ERR translation serves as the format pattern with the exception as its argument,
		// and the dialog title is null.
		JOptionPane.showMessageDialog(null, String.format(Languages.getTranslation("PRG_ERR"), e), null, 
				JOptionPane.ERROR_MESSAGE);
		
		
	}
	
	/**
	 * Sets parent window for messages 
	 */
	@Override
	public void setParentWindow(ARifeDialog parent) {
		this.parent = parent;
	}


	@Override
	public void logBatchUpload(String description) {
		if (enableOutput)
			System.out.println(description);
		// Logged at info level, unlike most other methods here.
		logger.info("Batch upload: " + description);
	}
	
}
