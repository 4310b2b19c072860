package nordara.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import jd2xx.JD2XX;

import nordemex.EInputEventTypes;
import nordemex.EncDec;
import nordemex.RavoRifeProperties;
import nordemex.RifeInputEvent;
import nordemex.Util;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.ERifeControlerStates;
import nordemex.controler.RifeControler;
import nordemex.gui.IMessageShower;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.APacket;
import nordemex.packets.PacketCmdBeep;
import nordemex.packets.PacketCmdWriteEprom;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.packets.PacketReqReadEprom;
import nordemex.packets.PacketReqReadZapperMemory;

import nordara.epromReader.EpromReadPacketStack;
import nordara.epromWriter.EpromWritePacketStack;
import nordara.epromWriter.EpromWriter;
import nordara.framReader.FramReadPacketStack;
import nordara.framReader.FramReader;
import nordara.framWriter.FramWritePacketStack;
import nordara.framWriter.FramWriter;
import nordara.memory.ZapperMemoryRecord;

/**
 * Batch upload of several devices. It is possible to select two files, one with
 * content of EPROM memory written in devices and one with content of zapper
 * memory written in devices.
 * 
 */
public class BatchUpload extends javax.swing.JPanel implements IPanelFram, IMessageShower {

	  /** States used to indicate connection/disconnection of devices */
  private static enum EChangeState {
  		/** Old device connected */
  		OLD_CONNECTED(0),
  		/** Old device disconnected */
  		OLD_DISCONNECTED(1),
  		/** New device connected */
  		NEW_CONNECTED(2),
  		/**
  		 * New device ready to be programmed - it was connected and the program
  		 * changed state (e.g. main screen to programmable functions).
  		 */
  		NEW_READY(3);

  		/**
  		 * Id of the state.
  		 */
  		private int id;

  		/**
  		 * Creates new state from given id.
  		 * 
  		 * @param id	Number that defines state.
  		 */
  		EChangeState(final int id) {
  			this.id = id;
  		}

  		/**
  		 * Returns id of the state.
  		 * 
  		 * @return	Id of the state.
  		 */

  		public int getId() {
  			return this.id;
  		}
  }

  /** State of connection/disconnection of devices */
  private EChangeState changeState;
  /** Instrument used for programming devices */
  private RifeInstrument rifeInstrument;
  /** Controler used for communication with devices */
  private RifeControler rifeControler;
  /** Stores commands to be send. */
  private RifeCommandStack commandStack;
  /** Writes memory characters in eprom*/
  private EpromWriter epromWriter;
  /** Handles reading of data block from eprom. */
  private EpromReadPacketStack epromReadPacketStack;
  /** Stores eprom packets to be sent */
  private EpromWritePacketStack epromWritePacketStack;
  /** Stores FRAM packets read from memory of zapper */
  private List<PacketReqReadZapperMemory> readPackets;
  /** Reads data from FRAM memory of zapper */
  private FramReader framReader;
  /** Writes data to FRAM memory of zapper. */
  private FramWriter framWriter;
  /** Handles reading of data block in ZAPPER FRAM memory. */
  private FramReadPacketStack framReadPacketStack;
  /** Stores packets to be sent to ZAPPER FRAM */
  private FramWritePacketStack framWritePacketStack;
  /** Is this panel for programming zappers? */
  private boolean zapperRife;
  /** Texts prefix */
  private String textPrefix;
  /** File chooser for opening up files with data to be written. */
  private JFileChooser fileChooser;
  /** Name of file from which memory file will be read */
  private File memoryContentFile;
  /** Name of file from which eprom file will be read */
  private File epromContentFile;
  /** Used for writing error messages to log. */
  private RifeLogger logger;
  /** Used as message for import or export actions. */
  private String importMessage;
  /** Flag that indicates importing success. */
  private boolean importOK;
  /** Records for zapper memory. */
  private ZapperMemoryTableModel memoryModel;
  /** Records for EPROM memory. */
  private EPromMemoryTableModel epromModel;
  /** Is reading from or writing to device occuring now? */
  private boolean readWriteOn;
  /** Is reading or writing of status record active? */
  private boolean readingStatusByte;
  /**
   * Set while the status record is being written back, so framWriteFinished can tell that write
   * from the memory write.
   */
  private boolean writingStatusByte;
  	/** Is showing of zapper options enabled? */
  private boolean enableZapperOptions;
  /** Is device ready to be programmed? */
  private boolean deviceReady;
  /** Is ok to start batch programming? */
  private boolean filesOK = false;
  /** Is batch programming running? */
  private boolean batchUploadRunning;
  /** Is programming of device running? */
  private boolean uploadRunning;
  /** Is file being chosen? */
  private boolean fileChoosing;
  /** Counter of batches for devices */
  private int deviceCount;

  /**
   * Creates new form BatchUpload.
   *
   * @param modal	Is dialog modal?
   * @param languages	Languages used by the table models.
   * @param makeStatusBarUpdating	Should the status bar be updated?
   */
  public BatchUpload(final boolean modal, final Languages languages, final boolean makeStatusBarUpdating) {
  	this.deviceReady = false;
    this.zapperRife = true;
    this.textPrefix = "";
    this.memoryContentFile = null;
    this.epromContentFile = null;
    initComponents();
    DefaultCaret caret = (DefaultCaret)this.taLog.getCaret();
    // The caret follows every insert, so the log keeps scrolling to the newest line, including
    // text added by writer callbacks.
    caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
    this.enableZapperOptions = false;
    setupComponents();
    if (System.getProperty("File_Batch_Memory") != null) {
      this.memoryContentFile = new File(System.getProperty("File_Batch_Memory"));
      this.txtMemoryContentFile.setText(this.memoryContentFile.getAbsolutePath());
    }
    // Both models must exist before checkFiles, because checkEpromFile stores its content in
    // epromModel.
    this.memoryModel = new ZapperMemoryTableModel(languages, this.zapperRife);
    this.epromModel = new EPromMemoryTableModel(languages, this.zapperRife);

    // epromContentFile is still null here, so checkFile fails and the content checks are skipped.
    // filesOK stays false until setZapperRife or the chooser supplies an EPROM file.
    this.checkFiles();

    createFileChooser();
    this.readingStatusByte = false;
  	this.writingStatusByte = false;
    
    translateComponents();
    
    // progress bar
    this.pbStatus.setMinimum(0);		
    // This overrides the generated maximum of 1001, so progress values given to updateStatusBar
    // are on a 0 to 99 scale.
    this.pbStatus.setMaximum(99);
    // initial state
    this.lblStatus.setVisible(false);
    this.pbStatus.setVisible(false);
    
    Style style = this.taLog.addStyle("Green", null);
    StyleConstants.setForeground(style, Color.green);
    // Green and Red are twice the style's default font size, so batch results stand out. logGreen
    // and logRed look these styles up by name.
    StyleConstants.setFontSize(style, StyleConstants.getFontSize(style) * 2);

    style = this.taLog.addStyle("Red", null);
    StyleConstants.setForeground(style, Color.red);
    StyleConstants.setFontSize(style, StyleConstants.getFontSize(style) * 2);

    style = this.taLog.addStyle("Black", null);
    StyleConstants.setForeground(style, Color.black);
  
    this.batchUploadRunning = false;
           	
    this.uploadRunning = false;
    this.changeState = EChangeState.OLD_CONNECTED;

   	this.fileChoosing = false;	    
    this.deviceCount = 0;
  }

  /**
   * Sets up visible parts of components.
   */
  private void setupComponents() {
  	// Start button is visible only with zapper options enabled.
    this.btnStart.setVisible(this.enableZapperOptions);
  }
  
  
  
  /**
   * Sets visibility of all zapper buttons and updates buttons which can be used
   * only with connected zapper.
   *
   * @param show	Show the previously enabled buttons?
   */
  public void showZapperButtons(final boolean show) {
		this.btnStart.setEnabled(show && this.filesOK && this.enableZapperOptions);
  }

  /**
   * Sets if the options shown are for zapper batteries.
   *
   * @param zapperRife	Is this panel for programming  zapper batteries?
   */
  public void setZapperRife(final boolean zapperRife) {
  	this.zapperRife = zapperRife;
    if (!this.zapperRife) {
      // The prefix selects the RIFE variants of translation keys, for example RIFE_R_WRITE_TEXT
      // instead of R_WRITE_TEXT.
      this.textPrefix = "RIFE_";
      // If the property is not set, the previously chosen EPROM file is kept.
      if (System.getProperty("Rife_File_Batch_Eprom") != null) {
        this.epromContentFile = new File(System.getProperty("Rife_File_Batch_Eprom"));
        this.txtEpromContentFile.setText(this.epromContentFile.getAbsolutePath());
			}
    } else {
      this.textPrefix = "";
      if (System.getProperty("Zapper_File_Batch_Eprom") != null) {
        this.epromContentFile = new File(System.getProperty("Zapper_File_Batch_Eprom"));
        this.txtEpromContentFile.setText(this.epromContentFile.getAbsolutePath());
		  }
		}
		// The EPROM model must know the mode before checkFiles, because checkEpromFile checks
		// content through it.
		this.epromModel.setZapperRife(zapperRife);
		this.checkFiles();
    translateComponents();
  }
  
  /**
   * Sets owner of this panel (RIFE instrument).
   * 
   * @param rifeInstrument Reference to the instrument.
   */
  public void setRifeInstrument(final RifeInstrument rifeInstrument) {
    // Must be called before any upload or chooser use. Until then the controller, command stack,
    // logger and packet stacks are null.
    this.rifeInstrument = rifeInstrument;
    this.rifeControler = this.rifeInstrument.getControler();
    this.commandStack = this.rifeInstrument.getCommandStack();
    this.logger = (RifeLogger) this.rifeInstrument.getLogger();

    this.epromReadPacketStack = this.rifeInstrument.getEpromReadPacketStack();
    this.epromWritePacketStack = this.rifeInstrument.getEpromWritePacketStack();

    this.framReadPacketStack = this.rifeInstrument.getZapperFramReadPacketStack();
    this.framWritePacketStack = this.rifeInstrument.getZapperFramWritePacketStack();
  }

  /**
   * Sets controler of the device.
   *
   * @param rifeControler Control class.
   */
  public void setControler(final RifeControler rifeControler) {
    // Replaces the controller taken from the instrument. A later setRifeInstrument call replaces
    // it again.
    this.rifeControler = rifeControler;
  }

  /* (non-Javadoc)
   * @see nordara.gui.IPanelFram#updateStatusBar(java.lang.String, boolean, int)
   */
  @Override
  public void updateStatusBar(final String text, final boolean showProgress, final int progress) {
    String shownText = text;
    // A null text is shown as a blank. The label always gets a leading space.
    if (shownText == null) {
      shownText = " ";
    }
    this.lblStatus.setVisible(true);
    this.lblStatus.setText(" " + shownText);
    this.pbStatus.setVisible(showProgress);
    // The value is set even when the bar is hidden, so it is current when it is shown again.
    this.pbStatus.setValue(progress);
  }

  /**
   * Creates FileChooser and sets its language.
   */
  private void createFileChooser() {
    // The cancel text is read from UIManager when the chooser is created, so it has to be set
    // before the constructor call.
    UIManager.put("FileChooser.cancelButtonText", nordemex.languages.Languages.getTranslation("btnCancel"));
    this.fileChooser = new JFileChooser();
  }

  /**
   * After change of language, set all texts in program to proper language.
   */
  public void changeLanguage() {
  	translateComponents();
  }

  /**
   * Translates the texts of components to current language.
   */
  public void translateComponents() {
    this.lblMemoryContentFile.setText(Languages.getTranslation("lblMemoryContentFile"));
    this.lblEpromContentFile.setText(Languages.getTranslation("lblEpromContentFile"));
    this.btnStart.setText(Languages.getTranslation("btnBatchUploadStart"));
    this.btnStop.setText(Languages.getTranslation("btnBatchUploadStop"));
    this.btnClear.setText(Languages.getTranslation("btnClear"));
}

 /**
 * This method is called from within the constructor to initialize the form.
 * WARNING: Do NOT modify this code. The content of this method is always
 * regenerated by the Form Editor.
 */
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

  panelFiles = new javax.swing.JPanel();
  lblMemoryContentFile = new javax.swing.JLabel();
  txtMemoryContentFile = new javax.swing.JTextField();
  btnMemoryContentFile = new javax.swing.JButton();
  lblEpromContentFile = new javax.swing.JLabel();
  txtEpromContentFile = new javax.swing.JTextField();
  btnEpromContentFile = new javax.swing.JButton();
  btnStart = new javax.swing.JButton();
  lblCheckEprom = new javax.swing.JLabel();
  lblCheckMemory = new javax.swing.JLabel();
  btnClear = new javax.swing.JButton();
  btnStop = new javax.swing.JButton();
  panelStatusBar = new javax.swing.JPanel();
  lblStatusBar = new javax.swing.JLabel();
  lblStatus = new javax.swing.JLabel();
  pbStatus = new javax.swing.JProgressBar();
  jsLog = new javax.swing.JScrollPane();
  taLog = new javax.swing.JTextPane();

  setName("batchupload"); // NOI18N
  setLayout(new java.awt.BorderLayout(2, 2));

  panelFiles.setName("batchupload"); // NOI18N
  panelFiles.setLayout(new java.awt.GridBagLayout());

  lblMemoryContentFile.setText("soubor obsahu pameti"); // NOI18N
  java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridwidth = 2;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
  gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
  panelFiles.add(lblMemoryContentFile, gridBagConstraints);

  txtMemoryContentFile.setEditable(false);
  txtMemoryContentFile.setPreferredSize(new java.awt.Dimension(400, 20));
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 2;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.gridwidth = 6;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
  panelFiles.add(txtMemoryContentFile, gridBagConstraints);

  btnMemoryContentFile.setText("..");
  btnMemoryContentFile.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      btnMemoryContentFileActionPerformed(evt);
    }
  });
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 8;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
  panelFiles.add(btnMemoryContentFile, gridBagConstraints);

  lblEpromContentFile.setText("soubor textu"); // NOI18N
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.gridwidth = 2;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
  gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
  panelFiles.add(lblEpromContentFile, gridBagConstraints);

  txtEpromContentFile.setEditable(false);
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 2;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.gridwidth = 6;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 0);
  panelFiles.add(txtEpromContentFile, gridBagConstraints);

  btnEpromContentFile.setText("..");
  btnEpromContentFile.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      btnEpromContentFileActionPerformed(evt);
    }
  });
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 8;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
  panelFiles.add(btnEpromContentFile, gridBagConstraints);

  btnStart.setMnemonic('S');
  btnStart.setText("Spustit hromadny zapis"); // NOI18N
  btnStart.setEnabled(false);
  btnStart.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      btnStartActionPerformed(evt);
    }
  });
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 6;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridheight = 2;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
  gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
  panelFiles.add(btnStart, gridBagConstraints);

  lblCheckEprom.setForeground(new java.awt.Color(255, 0, 0));
  lblCheckEprom.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
  lblCheckEprom.setMaximumSize(new java.awt.Dimension(600, 14));
  lblCheckEprom.setMinimumSize(new java.awt.Dimension(300, 14));
  lblCheckEprom.setPreferredSize(new java.awt.Dimension(300, 14));
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 5;
  gridBagConstraints.gridwidth = 9;
  gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
  panelFiles.add(lblCheckEprom, gridBagConstraints);

  lblCheckMemory.setForeground(new java.awt.Color(255, 0, 0));
  lblCheckMemory.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
  lblCheckMemory.setMaximumSize(new java.awt.Dimension(600, 14));
  lblCheckMemory.setMinimumSize(new java.awt.Dimension(300, 14));
  lblCheckMemory.setPreferredSize(new java.awt.Dimension(300, 14));
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 4;
  gridBagConstraints.gridwidth = 9;
  gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 6);
  panelFiles.add(lblCheckMemory, gridBagConstraints);

  btnClear.setMnemonic('O');
  btnClear.setText("sm"); // NOI18N
  btnClear.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      btnClearActionPerformed(evt);
    }
  });
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridheight = 2;
  panelFiles.add(btnClear, gridBagConstraints);

  btnStop.setMnemonic('U');
  btnStop.setText("Zastavit hromadny zapis"); // NOI18N
  btnStop.setEnabled(false);
  btnStop.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      btnStopActionPerformed(evt);
    }
  });
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 7;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridheight = 2;
  gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 0);
  panelFiles.add(btnStop, gridBagConstraints);

  add(panelFiles, java.awt.BorderLayout.NORTH);

  panelStatusBar.setMaximumSize(new java.awt.Dimension(32767, 30));
  panelStatusBar.setMinimumSize(new java.awt.Dimension(100, 30));
  panelStatusBar.setName("batchupload"); // NOI18N
  panelStatusBar.setPreferredSize(new java.awt.Dimension(686, 30));

  lblStatusBar.setName("BatchUpload"); // NOI18N

  lblStatus.setText(" ");

  pbStatus.setMaximum(1001);
  pbStatus.setDoubleBuffered(true);
  pbStatus.setStringPainted(true);

  final javax.swing.GroupLayout panelStatusBarLayout = new javax.swing.GroupLayout(panelStatusBar);
  panelStatusBar.setLayout(panelStatusBarLayout);
  panelStatusBarLayout.setHorizontalGroup(
    panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(panelStatusBarLayout.createSequentialGroup()
      .addContainerGap()
      .addComponent(lblStatusBar, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(lblStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 229, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(pbStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
  );
  panelStatusBarLayout.setVerticalGroup(
    panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelStatusBarLayout.createSequentialGroup()
      .addGroup(panelStatusBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
        .addComponent(lblStatus, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
        .addComponent(lblStatusBar, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
        .addComponent(pbStatus, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addContainerGap())
  );

  add(panelStatusBar, java.awt.BorderLayout.SOUTH);

  jsLog.setName("batchupload"); // NOI18N

  taLog.setName("batchupload"); // NOI18N
  jsLog.setViewportView(taLog);

  add(jsLog, java.awt.BorderLayout.CENTER);
}// </editor-fold>//GEN-END:initComponents

private void btnMemoryContentFileActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMemoryContentFileActionPerformed
  // Set before enableControls so that both chooser buttons and Start are disabled while the dialog
  // is open.
  this.fileChoosing = true;
  enableControls(false);
  this.memoryContentFile = this.chooseFileName(Languages.getTranslation(this.textPrefix.concat("MSG_ZAPPER_MEMORY_FROM_FILE")), RavoRifeProperties.getDirectory("Zapper_Fram_import"), "fzam");
  if (this.memoryContentFile != null) {
    this.txtMemoryContentFile.setText(this.memoryContentFile.getAbsolutePath());
    // The chosen path is also stored as a system property. The constructor reads it, so a later
    // BatchUpload in the same JVM starts with the same file.
    RavoRifeProperties.setDirectory("Zapper_Fram_import", new File(this.memoryContentFile.getAbsolutePath()));
    System.setProperty("File_Batch_Memory", this.memoryContentFile.getAbsolutePath());
  } else {
    // A cancelled choice clears the file, and checkFiles then disables Start.
    this.txtMemoryContentFile.setText("");
  }
  checkFiles();
  this.fileChoosing = false;
  enableControls(true);
}//GEN-LAST:event_btnMemoryContentFileActionPerformed

private void btnEpromContentFileActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEpromContentFileActionPerformed
  this.fileChoosing = true;
  enableControls(false);
  this.epromContentFile = this.chooseFileName(Languages.getTranslation(this.textPrefix.concat("MSG_ZAPPER_EPROM_FROM_FILE")), RavoRifeProperties.getDirectory("Zapper_Eprom_import"), "ezam");
  if (this.epromContentFile != null) {
    this.txtEpromContentFile.setText(this.epromContentFile.getAbsolutePath());
    RavoRifeProperties.setDirectory("Zapper_Eprom_import", new File(this.epromContentFile.getAbsolutePath()));
    if (this.zapperRife) {
      // The property depends on the panel mode and matches the one read in setZapperRife, so
      // zapper and RIFE keep separate EPROM files.
      System.setProperty("Zapper_File_Batch_Eprom", this.epromContentFile.getAbsolutePath());
    } else {
      System.setProperty("Rife_File_Batch_Eprom", this.epromContentFile.getAbsolutePath());
    }
  } else {
    this.txtEpromContentFile.setText("");
  }
  checkFiles();
  this.fileChoosing = false;
  enableControls(true);
}//GEN-LAST:event_btnEpromContentFileActionPerformed

  /**
   * Decodes encoded byte content.
   *
   * @param	content	Array of bytes of length 32 that contains encoded data
   * @param	key	Secret key for decoding.
   * @return	Decoded bytes.
   * @throws	Exception when decoding fails. 
   */
  private byte[] decodeByteContent(final byte[] content, final SecretKey key) throws Exception {
  	// Every 32 byte record from both import methods is decoded through this method.
  	return EncDec.decryptData(content, key, this.logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");
  }

  /**
   * Imports data written to eprom from given file. The file is read in records
   * of 32 bytes, each record is decoded. A shorter record means incomplete data,
   * a record that cannot be decoded means data damage.
   *
   * @param fileEPROM	File from which the data is imported.
   * @return	List of records to be written in eprom of the device.
   */
  private List<PacketReqReadEprom> importEPROM(final File fileEPROM) {
   	FileInputStream fis = null;
    BufferedInputStream bis = null;
    byte[] content = new byte[32];
    List<PacketReqReadEprom> records = new ArrayList<PacketReqReadEprom>();
    // The key is built once per import and reused for every record.
    SecretKey key = EncDec.getKey(this.logger, "ENCRYPTION_PASSWORD_PLACEHOLDER");
    this.importMessage = Languages.getTranslation("IMPORT_SUCC");
    this.importOK = true;

    try {
      fis = new FileInputStream(fileEPROM);
      bis = new BufferedInputStream(fis);
      boolean cont = true;
      while (cont && this.importOK) {
        // reads one record of 32 bytes
        int readBytes = bis.read(content);
        // Example: a 96 byte file gives 3 records. A 100 byte file gives 3 records and then fails
        // on the 4 leftover bytes.
        if (readBytes == 32) {
        // record with proper length
          try {
            records.add(new PacketReqReadEprom(this.decodeByteContent(content, key)));
          } catch (Exception e) {
            // data damage - record cannot be decoded
            this.importMessage = Languages.getTranslation("FILE_DAM");
            this.importOK = false;
          }
        } else if (readBytes > 0) {
          // file contains incomplete data
          this.importMessage = Languages.getTranslation("INC_REC_IN_FILE");
          this.importOK = false;
        } else {
          // the end of file reached
          cont = false;
        }
      }
      bis.close();
      fis.close();
    } catch (FileNotFoundException ex) {
      this.logger.logFramWriter(ex.toString());
      this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
      this.importOK = false;
    } catch (IOException ex) {
      this.logger.logFramWriter(ex.toString());
      this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
      this.importOK = false;
    }
    // The list may hold records decoded before a failure, so callers must check importOK and not
    // the list. An empty file gives an empty list with importOK true.
    return records;
  }

  /**
   * Import data from file stored for zapper memory. The file is read in records
   * of 32 bytes, each record is decoded.
   *
   * @param fileFram	File from which zapper data is taken.
   * @return	List of records to be written in memory of the device.
   */
  private List<PacketReqReadZapperMemory> importFRAM(final File fileFram) {
   	FileInputStream fis = null;
    BufferedInputStream bis = null;
    byte[] content = new byte[32];
    List<PacketReqReadZapperMemory> records = new ArrayList<PacketReqReadZapperMemory>();
    // The memory file is decoded with its own key phrase, separate from the one importEPROM uses.
    SecretKey key = EncDec.getKey(this.logger, "SECRET_PHRASE_PLACEHOLDER");
    this.importMessage = Languages.getTranslation("IMPORT_SUCC");
    this.importOK = true;

    try {
      fis = new FileInputStream(fileFram);
      bis = new BufferedInputStream(fis);
      boolean cont = true;
      while (cont && this.importOK) {
        // reads one record of 32 bytes
        int readBytes = bis.read(content);
        if (readBytes == 32) {
        	// record with proper length
          try {
          	records.add(new PacketReqReadZapperMemory(this.decodeByteContent(content, key)));
          } catch (Exception e) {
            // data damage - record cannot be decoded
            this.importMessage = Languages.getTranslation("FILE_DAM");
            this.importOK = false;
          }
        } else if (readBytes > 0) {
          // file contains incomplete data
          this.importMessage = Languages.getTranslation("INC_REC_IN_FILE");
          this.importOK = false;
        } else {
          // the end of file reached
          cont = false;
        }
      }
      bis.close();
      fis.close();
    } catch (FileNotFoundException ex) {
      this.logger.logFramWriter(ex.toString());
      this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
      this.importOK = false;
    } catch (IOException ex) {
      this.logger.logFramWriter(ex.toString());
      this.importMessage = String.format(Languages.getTranslation("FILE_READ_ERROR_S"), ex.toString());
      this.importOK = false;
    }
    return records;
  }

 /**
 * Converts the zapper memory packets into records.
 * 
 * @param	packets	Packets read from memory of device.
 * @return	List of zapper memory records.
 */
public List<ZapperMemoryRecord> convertPacketsToRecords(final List<PacketReqReadZapperMemory> packets) {
	List<ZapperMemoryRecord> newRecords = new ArrayList<ZapperMemoryRecord>();

	// The limit is on packets, not on records. A larger list gives no records at all, and the
	// error is reported through importOK and importMessage.
	if (packets.size() > ZapperMemoryTableModel.MAX_RECORDS) {
		// the size of zapper memory is too big
		// use <code>importOK</code> and <code>importMessage</code>
		this.importOK = false;
		this.importMessage = String.format(Languages.getTranslation("MSG_MEMORY_TOO_BIG"), packets.size(), ZapperMemoryTableModel.MAX_RECORDS);
	return newRecords;
}

ZapperMemoryRecord newRecord = new ZapperMemoryRecord();
boolean firstHeaderRecord = true;
boolean continueReading = true;
// A first header line that is the last packet in the list is never added, and no error is raised
// for it.
for (int i = 0; i < packets.size() && this.importOK && continueReading; i++) {
PacketReqReadZapperMemory packet = packets.get(i);
	// Packets whose status byte is -1 are skipped and produce no record.
	if (packet.getStatusByte() != -1) {
		// A header takes two consecutive header packets. Their cure names are joined, and the
		// record is added only after the second line.
		if (packet.isHeaderRecord()) {
			if (firstHeaderRecord) {
				// the first line of header
    		newRecord = new ZapperMemoryRecord();
   			newRecord.setIsHeader(true);
      	newRecord.setCureName(packet.getTranslatedCureName());
   			firstHeaderRecord = false;
			} else {
				// second line of header
				newRecord.setCureName(newRecord.getCureName().concat(packet.getTranslatedCureName()));
				newRecords.add(newRecord);
   			firstHeaderRecord = true;
   		}
		} else if (firstHeaderRecord) {
   		// regulation record
    		newRecord = new ZapperMemoryRecord();
   			newRecord.setIsHeader(false);
    		newRecord.setLowerBound(packet.getLowerBound());
    		newRecord.setUpperBound(packet.getUpperBound());
    		newRecord.setShiftSpeed(packet.getShiftSpeed());
    		newRecord.setIsFrequencyHz(packet.getFrequencyRegimeBoolean());
    		newRecord.setLengthMinutes(packet.getCureLengthMinutes());
    		newRecord.setLengthSeconds(packet.getCureLengthSeconds());
    		newRecord.setVoltage(packet.getVoltage());
    		newRecords.add(newRecord);
			} else {
 					// regulation record follows the first line of header
      	this.importOK = false;
      	this.importMessage = Languages.getTranslation("MSG_ZAPPER_FRAM_MISSING_SECOND_HEADER");
	    }
   	}
	}
	return newRecords;
}

private void loadStatusRecordFromZapper() {
  String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_READ");
  String readFramReason = this.rifeControler.canStartReadWriteFRAM();
  while (!readFramReason.equals("READ_FRAM_CAN_START")) {
    notReadyReason = notReadyReason.concat(" ").concat(readFramReason);
     
    log(Languages.getTranslation("ZAPPER_R_READ_MEM"));
  	synchronized(this) { 
  		try { 
  			wait(500); 
  		} catch (InterruptedException ex) {
  			logger.logFramReader(ex.toString());
  		} 
  	}
    readFramReason = this.rifeControler.canStartReadWriteFRAM();
  }
  
  this.commandStack.clear();
  this.framReadPacketStack.clearAllPackets();
  this.readingStatusByte = true;
  this.framReader = new FramReader(MemoryContent.STATUS_RECORD_ADDRESS, MemoryContent.STATUS_RECORD_ADDRESS, this.framReadPacketStack, this.commandStack, this, this.logger);
  // Flags the reader so it reads only the status record and not the whole memory.
  this.framReader.setReadingStatusRecord(true);
  this.readWriteOn = true;
  updateStatusBar(Languages.getTranslation("R_READ_ZAPPER_RECS"), true, 0);

  this.framReadPacketStack.setReaderToNotify(this.framReader);

  Thread framReadThread = new Thread(this.framReader);
  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  this.rifeInstrument.temporaryDisableOnlineStart();
  framReadThread.start();
}

private void enableAll(boolean enable) {

}

private void writeStatusRecordToZapper(byte[] statusRecordContent) {
  String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_WRITE");
  String writeFramReason = this.rifeControler.canStartReadWriteFRAM();
  // The controller returns the same token for reads and writes, so the write path also waits for
  // "READ_FRAM_CAN_START".
  while (!writeFramReason.equals("READ_FRAM_CAN_START")) {
    notReadyReason = notReadyReason.concat(writeFramReason);
     
    log(Languages.getTranslation("ZAPPER_R_WRITE_MEM"));
  	synchronized(this) { 
  		try { 
  			wait(500); 
  		} catch (InterruptedException ex) {
  			logger.logFramReader(ex.toString());
  		} 
  	}
    writeFramReason = this.rifeControler.canStartReadWriteFRAM();
  }
  
  List<PacketCmdWriteZapperMemory> packetsToWrite = new ArrayList<PacketCmdWriteZapperMemory>();
  PacketCmdWriteZapperMemory statusRecordPacket = new PacketCmdWriteZapperMemory(statusRecordContent);
  statusRecordPacket.setAddress(MemoryContent.STATUS_RECORD_ADDRESS);
  packetsToWrite.add(statusRecordPacket);
  
  this.writingStatusByte = true;
  this.framWriter = new FramWriter(packetsToWrite, this.framWritePacketStack, this.commandStack, this, this.logger);
  this.readWriteOn = true;
  updateStatusBar(Languages.getTranslation("R_WRITE_ZAPPER_RECS"), true, 0);

  Thread framWriteThread = new Thread(this.framWriter);
  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  this.rifeInstrument.temporaryDisableOnlineStart();
  framWriteThread.start();
}

/* (non-Javadoc)
 * @see nordara.gui.IPanelFram#framReadFinished(boolean, java.lang.String, java.util.List)
 */
@Override
public void framReadFinished(final boolean readingOK, final String message, final List<PacketReqReadZapperMemory> readPacks) {
  // stop reading thread
  this.framReader.stopReading();
  // The reader is dropped after stopping, so the next read always uses a new FramReader.
  this.framReader = null;
  this.commandStack.clear();
  this.framReadPacketStack.clearAllPackets();
  if (readingOK) {
  	this.readPackets = readPacks;
    // convertPacketsToRecords does nothing while importOK is false, so the flag is reset here, or
    // an earlier failed import would yield an empty record list.
    this.importOK = true;
    if (!this.readingStatusByte) {
      // read zapper records
      List<ZapperMemoryRecord> newRecords = convertPacketsToRecords(readPacks);
      if (this.importOK) {
        this.memoryModel.setRecords(newRecords);
        this.memoryModel.countHeaderReferences();
      } else {
        // problem with import
        showMessageDialog(this, this.importMessage, Languages.getTranslation("Z_READ_MEM"), JOptionPane.ERROR_MESSAGE);
      }
      updateStatusBar(Languages.getTranslation("MSG_ZAPPER_REC_READ"), false, 0);
    } else {
          log1(Languages.getTranslation("BU_READ_STATE_RECORD_FINISH"));
      // read status record
      byte[] statusRecordContent = readPacks.get(0).getContent();
      // clear bytes 3 - 6
            statusRecordContent[3] = 0;
            statusRecordContent[4] = 0;
            statusRecordContent[5] = 0;
            statusRecordContent[6] = 0;
            // clear bit 4 of byte 8
            statusRecordContent[8] &= 0xef;
                // Cleared before the write starts, so the write's own completion is handled as the
                // status record write and not as another read.
                this.readingStatusByte = false;
                log1(Languages.getTranslation("BU_WRITE_STATE_RECORD_START"));
            writeStatusRecordToZapper(statusRecordContent);
    }
  } else if (this.readingStatusByte) {
    // reading of status record has not finished successfully
    this.readingStatusByte = false;
    logRed(message);
    // A failed status record read still goes on to write the EPROM texts.
    saveTexts();
  }
  
  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  this.readWriteOn = false;
  enableAll(true);
}

/* (non-Javadoc)
 * @see nordara.gui.IPanelFram#epromWriteFinished(boolean, java.lang.String)
 */
@Override
public void epromWriteFinished(final boolean writingOK, final String message) {
	// notify the user with a beep of the device
		log(Languages.getTranslation("BU_WRITE_MEMORY_FINISH"));
		PacketCmdBeep beepPacket = new PacketCmdBeep((byte)50);
    // A beep command on the device signals the end of each device's programming.
    this.commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, beepPacket.getContent()));
    this.rifeInstrument.enableTemporaryDisabledOnlineStart();
    if (writingOK) {
    	updateStatusBar(Languages.getTranslation(this.textPrefix.concat("R_RECS_WRITTEN")), false, 0);
      	log(Languages.getTranslation("BU_EPROM_WRITE_FINISH"));
      	logGreen(Languages.getTranslation("BU_FINISH"));
    	// Stop becomes usable again only here, between devices.
    	this.btnStop.setEnabled(true);
    	Util.setDelay(40L);
    	log(Languages.getTranslation("BU_CHANGE_DEVICE"));
  	} else {
    	System.out.println("chyba pri zapisu eprom");
    	// A failed EPROM write ends the whole batch, not just this device.
    	this.batchUploadRunning = false;
    	this.rifeControler.enableOutput(false);
    	logRed(Languages.getTranslation("DISCONNECTED_DURING_BATCH_UPLOAD"));
    	stopBatchUpload();
  	}
  	// The finished device counts as the old one. Unplugging it moves the state to OLD_DISCONNECTED
  	// and plugging a new one starts the next device.
  	this.changeState = EChangeState.OLD_CONNECTED;
  	this.uploadRunning = false;
  	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  	this.readWriteOn = false;
}

/* (non-Javadoc)
 * @see nordara.gui.IPanelFram#framWriteFinished(boolean, java.lang.String)
 */
@Override
public void framWriteFinished(final boolean writingOK, final String message) {
  this.rifeInstrument.enableTemporaryDisabledOnlineStart();
  if (writingOK) {
    if (!this.writingStatusByte) {
          log1(Languages.getTranslation("BU_READ_STATE_RECORD_START"));
      // A finished memory write is followed by reading the status record. It is later changed and
      // written back.
      loadStatusRecordFromZapper();
    } else {
      // Cleared before saveTexts, so the next FRAM write completion is again treated as a memory
      // write.
      this.writingStatusByte = false;
          log1(Languages.getTranslation("BU_WRITE_STATE_RECORD_FINISH"));
      // The status record write is the last FRAM step, so the EPROM texts are written next.
      saveTexts();
    }
    updateStatusBar(Languages.getTranslation("ZAPPER_R_RECS_WRITTEN"), false, 0);
  } else {
    // writing has not finished successfully
    logRed(message);
    // The EPROM texts are written even when the FRAM write failed. The red message stays in the
    // log.
    saveTexts();
  }
  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  enableAll(true);
  this.readWriteOn = false;
}

 /**
 * Checks the contents of memory file.
 * 
 * @return	True if the file is ok, false otherwise.
 */
private boolean checkMemoryFile() {
	boolean isOK = true;
  this.lblCheckMemory.setText("");
  List<PacketReqReadZapperMemory> packets = importFRAM(this.memoryContentFile);
  // The converted records are discarded. The call is only made for its effect on importOK and
  // importMessage, for example when the file has too many packets or a header line is missing.
  convertPacketsToRecords(packets);
  if (!this.importOK) {
    this.lblCheckMemory.setText(this.importMessage);
    isOK = false;
  }
  return isOK;
}

/**
 * Checks contents of EPROM file.
 *
 * @return	True if values from file can be imported, false otherwise.
 */
private boolean checkEpromFile() {
	boolean isOK = true;
  this.lblCheckEprom.setText("");
  List<PacketReqReadEprom> packetsEprom = importEPROM(this.epromContentFile);
  if (this.importOK) {
  	this.epromModel.setEpromContent(packetsEprom);
    if (!this.epromModel.checkDataVersion(packetsEprom)) {
      // the contents are not ok
      this.lblCheckEprom.setText(this.epromModel.getCheckMessage());
      isOK = false;
    }
  } else {
    this.lblCheckEprom.setText(this.importMessage);
    isOK = false;
  }
  return isOK;
}

/**
 * Imports texts from the EPROM content file and writes them to device.
 *
 */
private void saveTexts() {
	// import packets from file with content and write to device.
  List<PacketReqReadEprom> packetsEprom = importEPROM(this.epromContentFile);
    		log(Languages.getTranslation("BU_EPROM_WRITE_START"));
    		if (this.importOK) {
      		log(this.importMessage);
    			this.epromModel.setEpromContent(packetsEprom);
   	 			// saving of eprom memory to zapper
   	 			epromSaveToZapper();
   	 			log(this.importMessage);
  			} else {
    			//problem with import
    			log(this.importMessage);
  			}
}

/**
 * Saves EPROM memory content to zapper.
 * 
 */
private void epromSaveToZapper() {
	// Rows that are not OK stop the EPROM write before any transfer starts.
	if (!this.epromModel.areAllRowsOK()) {
    	// there are empty lines
    	log(Languages.getTranslation("ERR_EPROM_EMPTY_LINE"));
    return;
  }
  
  String notReadyReason = Languages.getTranslation(this.textPrefix.concat("R_NO_WRITE"));
  
  log1(Languages.getTranslation("WAIT_FOR_DEVICE_READY"));

  // wait until the device is ready
  String writeFramReason = this.rifeControler.canStartReadWriteFRAM();
  while(!writeFramReason.equals("READ_FRAM_CAN_START")) {
  	notReadyReason = notReadyReason.concat(" ").concat(writeFramReason);
  	// wait() may only be called while holding this object's monitor. Otherwise it throws
  	// IllegalMonitorStateException. The loop polls every 500 ms until the controller reports that
  	// a transfer can start.
  	synchronized(this) { 
  		try { 
  			wait(500); 
  		} catch (InterruptedException ex) {
  			logger.logFramReader(ex.toString());
  		} 
  	}
  	writeFramReason = this.rifeControler.canStartReadWriteFRAM();
  }
  
  log1(Languages.getTranslation("DEVICE_IS_READY"));
  
  List<PacketCmdWriteEprom> packetsToWrite = this.epromModel.getEpromPackets();
  this.epromWriter = new EpromWriter(packetsToWrite, this.epromWritePacketStack, this.commandStack, this, this.logger);
  this.readWriteOn = true;
  updateStatusBar(Languages.getTranslation(this.textPrefix.concat("R_WRITE_TEXT")), true, 0);

  // create and start thread
  this.epromWritePacketStack.setWriterToNotify(this.epromWriter);
  Thread epromWriteThread = new Thread(this.epromWriter);
  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  // Online start is held off for the transfer and enabled again in the finish callbacks.
  this.rifeInstrument.temporaryDisableOnlineStart();
  log(Languages.getTranslation("BU_WRITE_MEMORY_START"));
  epromWriteThread.start();
}

/**
 * Saves the content of memory table model to zapper.
 * 
 */
private void memorySaveToZapper() {
	String notReadyReason = Languages.getTranslation("ZAPPER_R_NO_WRITE");
  String writeFramReason = this.rifeControler.canStartReadWriteFRAM();
  // Unlike the other write paths, this checks readiness once. If the device is not ready it waits
  // 500 ms and returns without starting a write.
  if (!writeFramReason.equals("READ_FRAM_CAN_START")) {
  	notReadyReason = notReadyReason.concat(" ").concat(writeFramReason);

  	log(notReadyReason);
  	synchronized(this) { 
  		try { 
 				wait(500); 
  		} catch (InterruptedException ex) {
  			logger.logFramReader(ex.toString());
  		} 
  	}
    return;
  }
  
  this.memoryModel.countHeaderReferences();

  List<PacketCmdWriteZapperMemory> packetsToWrite = new ArrayList<PacketCmdWriteZapperMemory>();
  int address = 0;
  int numberOfPackets = 0;
  for (ZapperMemoryRecord record : this.memoryModel.getRecords()) {
    List<PacketCmdWriteZapperMemory> packets = record.getPackets(address);
    packetsToWrite.addAll(packets);
    // Each packet covers 11 addresses. Records giving 1 and 2 packets are placed at 0, then 11 and
    // 22, and the next record starts at 33.
    address += 11 * packets.size();
    numberOfPackets += packets.size();
	}
  // fill rest of rows with empty content
  for (int emptyIndex = numberOfPackets; emptyIndex < ZapperMemoryTableModel.MAX_RECORDS; emptyIndex++) {
  	PacketCmdWriteZapperMemory emptyPacket = new PacketCmdWriteZapperMemory(APacket.EMPTY_ZAPPER_CONTENT);
    emptyPacket.setAddress(emptyIndex * 11);
    packetsToWrite.add(emptyPacket);
	}
  this.framWriter = new FramWriter(packetsToWrite, this.framWritePacketStack, this.commandStack, this, this.logger);
  this.readWriteOn = true;
  updateStatusBar(Languages.getTranslation("R_WRITE_ZAPPER_RECS"), true, 0);

  // create and start thread
  Thread framWriteThread = new Thread(this.framWriter);
  setCursor(new Cursor(Cursor.WAIT_CURSOR));
  this.rifeInstrument.temporaryDisableOnlineStart();
  log(Languages.getTranslation("BU_WRITE_MEMORY_START"));
  framWriteThread.start();
}

/**
 * Starts programming of one device. Called after user presses btnStart or
 * when a new device is ready during batch upload.
 *
 */
private void startBatchUpload() {
	// Starts one device in the cycle: memory write, then framWriteFinished reads the status
	// record, framReadFinished changes it and writes it back, framWriteFinished runs saveTexts for
	// the EPROM write, and epromWriteFinished ends the device. The flags readingStatusByte and
	// writingStatusByte tell the shared callbacks which step finished.
	this.deviceCount++;
  // Resetting the state here means repeated ready notifications for the same device cannot start
  // it twice.
  this.changeState = EChangeState.OLD_CONNECTED;
  this.uploadRunning = true;
  this.batchUploadRunning = true;
  this.rifeControler.enableOutput(true);
  enableControls(false);
  // Stop stays disabled while a device is being programmed. epromWriteFinished enables it again,
  // so a batch can only be stopped between devices.
  this.btnStop.setEnabled(false);
  this.rifeInstrument.lockToolbars(true);
  log(Languages.getTranslation("BU_START"));
  // deviceCount is appended to the translated text, so the log shows the number of the device
  // being programmed.
  log(String.format(Languages.getTranslation("BUFFER_NUMBER_OF_BATCHES").concat(" %d"), this.deviceCount));
  
  // The memory file is imported again for every device, so each device gets the file's content at
  // the time it starts.
  List<PacketReqReadZapperMemory> packets = importFRAM(this.memoryContentFile);
  if (this.importOK) {
		// store
   	List<ZapperMemoryRecord> newRecords = convertPacketsToRecords(packets);
     if (this.importOK) {
     	// success
        this.memoryModel.setRecords(newRecords);
        memorySaveToZapper();
     } else {
        // problem with import
        log(this.importMessage);
        stopBatchUpload();
        checkFiles();
        repaint();
		}
  } else {
  	// problem with import
    log(this.importMessage);
    stopBatchUpload();
  }
}

private void btnStartActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnStartActionPerformed
	startBatchUpload();
}//GEN-LAST:event_btnStartActionPerformed

private void btnClearActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnClearActionPerformed
    this.taLog.setText("");
}//GEN-LAST:event_btnClearActionPerformed

/**
 * Stops the batch upload.
 */
private void stopBatchUpload() {
    this.batchUploadRunning = false;
    this.rifeControler.enableOutput(false);
    this.btnStop.setEnabled(false);
  	// Start is shown again. enableControls enables it only if both files passed their checks.
  	this.enableZapperOptions = true;
  	this.btnStart.setVisible(true);
  	this.rifeInstrument.lockToolbars(false);
  	enableControls(true);
}

private void btnStopActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnStopActionPerformed
	stopBatchUpload();
}//GEN-LAST:event_btnStopActionPerformed

/**
 * Checks if both files with contents contain data.
 */
private void checkFiles() {
	this.filesOK = true;
	// The && short-circuits, so the files are imported only when both exist and can be read.
	this.filesOK = checkFile(this.memoryContentFile) && checkFile(this.epromContentFile);
	// The EPROM check runs first and the memory check last. Both overwrite importOK and
	// importMessage, so the memory check's values are the ones left afterwards.
	this.filesOK = this.filesOK && checkEpromFile() && checkMemoryFile();
	this.btnStart.setEnabled(this.filesOK && this.enableZapperOptions);
}

/**
 * Checks the file for checking of memory or eprom.
 *
 * @param file File to be checked.
 * @return True if the file can be read.
 */
private boolean checkFile(final File file) {
  boolean fileOK = true;
  if (file == null) {
    fileOK = false;
  } else if (!file.exists()) {
    fileOK = false;
  } else if (!file.canRead()) {
    fileOK = false;
  }
  return fileOK;
}

/**
 * Shows file chooser for importing content from file.
 * 
 * @param dialogTitle	Caption of the dialog window.
 * @param loadDirectory	Path to directory in which the dialog is right now.
 * @param fileExtension	Extension of the file (without dot).
 * @return	File chosen by user from fileChooser.
 */
private File chooseFileName(final String dialogTitle, final File loadDirectory, final String fileExtension) {
  File file = null;
  this.fileChooser.setDialogTitle(dialogTitle);
  this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  this.fileChooser.setApproveButtonText(Languages.getTranslation("MSG_LOAD"));
  this.fileChooser.setCurrentDirectory(loadDirectory);

  FileNameExtensionFilter filter = new FileNameExtensionFilter(Languages.getTranslation("FILES_DOT").concat(fileExtension), fileExtension);
  this.fileChooser.setFileFilter(filter);
  int returnVal = showOpenDialog();
  if (returnVal == JFileChooser.APPROVE_OPTION) {
    file = this.fileChooser.getSelectedFile();
  } else {
    // Cancelling or closing the dialog gives null. Callers treat that as no file chosen.
    file = null;
  }
  return file;
}
	
/**
 * Writes message to log with green color.
 *  
 * @param message	Message to be written to log.
 */
private void logGreen(final String message) {
  int lengthBefore = taLog.getStyledDocument().getLength();
  log(message);
  int lengthAfter = taLog.getStyledDocument().getLength(); 
  // Only the characters just appended are recoloured, including the trailing newline, by comparing
  // the document length before and after.
  taLog.getStyledDocument().setCharacterAttributes(lengthBefore, lengthAfter - lengthBefore, taLog.getStyle("Green"), true);
}

/**
 * Writes message to log with red color.
 *  
 * @param message	Message to be written to log.
 */
private void logRed(final String message) {
  int lengthBefore = taLog.getStyledDocument().getLength();
  log(message);
  int lengthAfter = taLog.getStyledDocument().getLength(); 
  taLog.getStyledDocument().setCharacterAttributes(lengthBefore, lengthAfter - lengthBefore, taLog.getStyle("Red"), true);
}

/**
 * Writes a message to the log.
 * 
 * @param message	Message to be written.
 */
private void log(final String message) {
  StyledDocument doc = this.taLog.getStyledDocument();
  try {
    // Each message becomes its own line, with no character attributes of its own.
    doc.insertString(doc.getLength(), String.format("%s\n", message), null);
  } catch (BadLocationException ex) {
    Logger.getLogger(BatchUpload.class.getName()).log(Level.SEVERE, null, ex);
  }
}

/**
 * Writes an indented message to the log.
 * 
 * @param message	Message to be written.
 */
private void log1(final String message) {
    StyledDocument doc = this.taLog.getStyledDocument();
    try {
      doc.addStyle("aaa", null);
      // Indented by four spaces to mark a substep of the current operation.
      doc.insertString(doc.getLength(), String.format("    %s\n", message), doc.getStyle("aaa"));
    } catch (BadLocationException ex) {
      Logger.getLogger(BatchUpload.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

/**
 * Disables or enables controls according to the <code>enable</code> parameter
 * and current operation of program.
 *
 * @param enable Will the controls be enabled or disabled?
 */
private void enableControls(final boolean enable) {
  // Choosing files is blocked during a batch and while a chooser is already open.
  this.btnMemoryContentFile.setEnabled(enable && !this.batchUploadRunning && !this.fileChoosing);
  this.btnEpromContentFile.setEnabled(enable && !this.batchUploadRunning && !this.fileChoosing);
  // Start needs valid files, zapper options shown, no batch running and no chooser open.
  this.btnStart.setEnabled(enable && this.filesOK && this.enableZapperOptions && !this.batchUploadRunning && !this.fileChoosing);
  // Calls the instrument, so it needs setRifeInstrument to have been called first.
  this.rifeInstrument.enableToolbars(enable);
}

  /**
   * Is device connected?
   * 
   * @param showZapperOptions Show panel options for zapper?
   */
	public void setShowZapperOptions(final boolean showZapperOptions) {
		// Device connection states: a disconnect while OLD_CONNECTED gives OLD_DISCONNECTED, and a
		// connect from there gives NEW_CONNECTED. enableZapperButtons turns that into NEW_READY,
		// which starts the next device while a batch runs.
		this.enableZapperOptions = false;
		this.btnStart.setEnabled(false);
    if (showZapperOptions) {
    	log(Languages.getTranslation("TEXT_CONNECTED"));
      if (this.changeState.equals(EChangeState.OLD_DISCONNECTED)) {
        this.changeState = EChangeState.NEW_CONNECTED;
      }
    } else {
    	this.deviceReady = false;
    	log(Languages.getTranslation("TEXT_DEV_NOT_CONNECTED"));
      Util.setDelay(2000L);
      // A disconnect while a device is being programmed stops the whole batch instead of waiting
      // for a new device.
      if (this.uploadRunning) {
        this.uploadRunning = false;
        this.batchUploadRunning = false;
        stopBatchUpload();
        logRed(Languages.getTranslation("DISCONNECTED_DURING_BATCH_UPLOAD"));
      } else if (this.changeState.equals(EChangeState.OLD_CONNECTED)) {
        this.changeState = EChangeState.OLD_DISCONNECTED;
      }
    }
  }

	/**
   * Enable or disable the zapper buttons.
   * 
   * @param enable Boolean value saying is device ready or not.
   */
  public void enableZapperButtons(final boolean enable) {
    // The log message and state change happen only when readiness actually changes. Repeated calls
    // with the same value only re-run the checks below.
    if (this.deviceReady != enable) {
      if (enable) {
        if (!this.batchUploadRunning) {
              log(Languages.getTranslation("DEVICE_IS_READY"));
        }
        if (this.changeState.equals(EChangeState.NEW_CONNECTED)) {
          this.changeState = EChangeState.NEW_READY;
        }
      } else {
      	// Losing readiness counts as a disconnect of the old device, whatever the earlier state
      	// was.
      	this.changeState = EChangeState.OLD_DISCONNECTED;
      	log(Languages.getTranslation("WAITING_FOR_DEVICE"));
      }
    }
    // During a batch, NEW_READY starts the next device at once. startBatchUpload resets the state,
    // so this fires once per device.
    if (this.changeState.equals(EChangeState.NEW_READY)) {
      if (this.batchUploadRunning) {
        log(Languages.getTranslation("DEVICE_IS_READY"));
        startBatchUpload();
      } else {
        this.deviceReady = enable;
        this.enableZapperOptions = enable;
        this.btnStart.setVisible(enable);
        enableControls(enable);
      }
    } else if (!this.batchUploadRunning) {
      this.deviceReady = enable;
      this.enableZapperOptions = enable;
      this.btnStart.setVisible(enable);
      enableControls(enable);
    }
  }

  /* (non-Javadoc)
   * @see nordemex.gui.IMessageShower#showOpenDialog()
   */
  @Override
  public int showOpenDialog() {
    // The main window is disabled while the chooser is open, then enabled and brought to the front
    // so it is not left behind other windows.
    this.rifeControler.getMainWindow().setEnabled(false);
    int returnVal = this.fileChooser.showOpenDialog(this);
    this.rifeControler.getMainWindow().setEnabled(true);
    this.rifeControler.getMainWindow().toFront();
    return returnVal;
  }

  /* (non-Javadoc)
   * @see nordemex.gui.IMessageShower#showMessageDialog(java.awt.Component, java.lang.Object, java.lang.String, int)
   */
  @Override
  public void showMessageDialog(final java.awt.Component parentComponent, final Object message, final String title, final int messageType) {
    this.rifeControler.getMainWindow().setEnabled(false);
    JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    this.rifeControler.getMainWindow().setEnabled(true);
  }

  /* (non-Javadoc)
   * @see nordemex.gui.IMessageShower#showOptionDialog(java.awt.Component, java.lang.Object, java.lang.String, int, int, javax.swing.Icon, java.lang.Object[], java.lang.Object)
   */
  @Override
  public int showOptionDialog(final java.awt.Component parentComponent, final Object message, final String title,
          final int optionType, final int messageType, final javax.swing.Icon icon, final Object[] options, final Object initialValue) {
    this.rifeControler.getMainWindow().setEnabled(false);
    int result = JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
    this.rifeControler.getMainWindow().setEnabled(true);
    return result;
  }

  /* (non-Javadoc)
   * @see nordemex.gui.IMessageShower#getControlerState()
   */
  @Override
  public ERifeControlerStates getControlerState() {
    return this.rifeControler.getActualState();
  }

  
  /* (non-Javadoc)
   * @see nordemex.gui.IMessageShower#getDevice()
   */
  @Override
  public JD2XX getDevice() {
    return this.rifeControler.rifeDevice.getDevice();
  }
        

// Variables declaration - do not modify//GEN-BEGIN:variables
private javax.swing.JButton btnClear;
private javax.swing.JButton btnEpromContentFile;
private javax.swing.JButton btnMemoryContentFile;
private javax.swing.JButton btnStart;
private javax.swing.JButton btnStop;
private javax.swing.JScrollPane jsLog;
private javax.swing.JLabel lblCheckEprom;
private javax.swing.JLabel lblCheckMemory;
private javax.swing.JLabel lblEpromContentFile;
private javax.swing.JLabel lblMemoryContentFile;
private javax.swing.JLabel lblStatus;
private javax.swing.JLabel lblStatusBar;
private javax.swing.JPanel panelFiles;
private javax.swing.JPanel panelStatusBar;
private javax.swing.JProgressBar pbStatus;
private javax.swing.JTextPane taLog;
private javax.swing.JTextField txtEpromContentFile;
private javax.swing.JTextField txtMemoryContentFile;
// End of variables declaration//GEN-END:variables

}
