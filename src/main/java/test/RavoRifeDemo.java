/*
 * Shows a list of devices in a table, lets the user open and close one of them, sends the bytes of
 * a chosen file to the open device and shows bytes read back from it. A Devices object is both the
 * table's model and the target of every device call, and each call fills a StringBuffer that
 * appendText adds to the info text area. A state field (start, device selected, device open)
 * controls which buttons and menu items are enabled. Table clicks, Open and Close move between
 * these states through changeState, which re-applies the enablement each time, so the device menu
 * actions work only while a device is open.
 */
package test;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;

/**
 * Hlavní okno programu.
 */
public class RavoRifeDemo extends JFrame {
	
	/**
	 * changeState receives only these three constants, and enableComponents has one case for each.
	 * A new state needs its own case there, or the controls keep whatever enablement they had
	 * before.
	 */
	private final int STATE_START = 0;           // Počáteční stav - zatím nic
	private final int STATE_DEVICE_SELECTED = 1; // Vybráno zařízení k otevření
	private final int STATE_DEVICE_OPEN = 2;     // Otevřeno zařízení
	
	/**
	 * Devices is also the JTable model, so refreshing it changes the rows shown and what a
	 * getSelectedRow index refers to.
	 */
	private Devices devices;

	/**
	 * The button handlers and checkSelected read this field to ignore actions the current state
	 * does not allow. Set it only through changeState so the controls stay in step with it.
	 */
	private int state; // Současný stav aplikace

	 // Variables declaration - do not modify
    private JButton cmdClose;
    private JButton cmdOpen;
    private JButton cmdQuit;
    private JButton cmdRefresh;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JMenu mnuDevice;
    private JMenuItem mnuDeviceConfigurePort;
    private JMenu mnuFile;
    private JMenuItem mnuFileExit;
    private JMenuItem mnuFileFileDevice;
    private JMenuItem mnuFileReSend;
    private JMenuItem mnuFileSendRxvCompare;
    private JMenuItem mnuFileVybratPrichoziFrontu;
    private JMenu mnuHelp;
    private JMenuItem mnuHelpAbout;
    private JMenuBar mnuTop;
    private JPanel pDown;
    private JSplitPane splDemo;
    private JTable tDevices;
    private JTextArea taInfo;
    // End of variables declaration
    
    /**
     * Constructor.
     */
    public RavoRifeDemo() {
    	// A failure to set the system look and feel is only reported, and the window is then built
    	// with the default look and feel.
    	try {
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	} catch (UnsupportedLookAndFeelException ex) {
    		System.err.println(ex);
    	} catch (ClassNotFoundException ex) {
            Logger.getLogger(RavoRifeDemo.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(RavoRifeDemo.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(RavoRifeDemo.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The components must exist before the model is set on the table and before
        // enableComponents touches them.
        initComponents();
        
        // Replaces the placeholder table model from initComponents with the device list, loads it,
        // then starts in STATE_START with Open disabled.
        devices = new Devices();
        tDevices.setModel(devices);
        refreshListOfDevices();
        changeState(STATE_START);
    }
    
    /**
     * Změní stav aplikace.
     * @param newState nový stav aplikace
     */
    private void changeState(int newState) {
    	state = newState;
    	// The enabled flags depend only on the new state, so calling this again with the same
    	// state changes nothing.
    	enableComponents(state);
    }

    /**
     * Přizpůsobí uživatelské rozhraní aplikace podle stavu.
     * @param state stav k přizpůsobení
     */
    private void enableComponents( int state) {
    	// While a device is open, Refresh and Quit are disabled so the list and the window stay
    	// put, and Close is the way back to STATE_START. A value that matches no case leaves every
    	// control as it was.
    	switch (state) {
    	case STATE_START:
    		mnuFileFileDevice.setEnabled(false); // -> Device
    		mnuFileVybratPrichoziFrontu.setEnabled(false); // Vybrat příchozí frontu
    		mnuFileReSend.setEnabled(false); // Re-Send
    		mnuFileSendRxvCompare.setEnabled(false); // Send/Rxv/Compare
    		mnuDeviceConfigurePort.setEnabled(false); // Device - Configure port
    		
    		cmdOpen.setEnabled(false); // Open device
    		cmdClose.setEnabled(false); // Close device
    		cmdRefresh.setEnabled(true); // Refresh devices
    		cmdQuit.setEnabled(true); // Quit application
    		 		
    		break;
    	case STATE_DEVICE_SELECTED:
    		mnuFileFileDevice.setEnabled(false); // -> Device
    		mnuFileVybratPrichoziFrontu.setEnabled(false); // Vybrat příchozí frontu
    		mnuFileReSend.setEnabled(false); // Re-Send
    		mnuFileSendRxvCompare.setEnabled(false); // Send/Rxv/Compare
    		mnuDeviceConfigurePort.setEnabled(false); // Device - Configure port
    		
    		cmdOpen.setEnabled(true); // Open device
    		cmdClose.setEnabled(false); // Close device
    		cmdRefresh.setEnabled(true); // Refresh devices
    		cmdQuit.setEnabled(true); // Quit application
    		
    		break;
    	case STATE_DEVICE_OPEN:
    		mnuFileFileDevice.setEnabled(true); // -> Device
    		mnuFileVybratPrichoziFrontu.setEnabled(true); // Vybrat příchozí frontu
    		mnuFileReSend.setEnabled(true); // Re-Send
    		mnuFileSendRxvCompare.setEnabled(true); // Send/Rxv/Compare
    		mnuDeviceConfigurePort.setEnabled(true); // Device - Configure port
    		
    		cmdOpen.setEnabled(false); // Open device
    		cmdClose.setEnabled(true); // Close device
    		cmdRefresh.setEnabled(false); // Refresh devices
    		cmdQuit.setEnabled(false); // Quit application
    		
    		break;
    	}
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        splDemo = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        taInfo = new JTextArea();
        pDown = new JPanel();
        jScrollPane2 = new JScrollPane();
        tDevices = new JTable();
        cmdOpen = new JButton();
        cmdClose = new JButton();
        cmdRefresh = new JButton();
        cmdQuit = new JButton();
        mnuTop = new JMenuBar();
        mnuFile = new JMenu();
        mnuFileFileDevice = new JMenuItem();
        mnuFileVybratPrichoziFrontu = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuFileReSend = new JMenuItem();
        mnuFileSendRxvCompare = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuFileExit = new JMenuItem();
        mnuDevice = new JMenu();
        mnuDeviceConfigurePort = new JMenuItem();
        mnuHelp = new JMenu();
        mnuHelpAbout = new JMenuItem();

        // Closing from the title bar disposes the frame, just as the Quit handler does, and does
        // not call System.exit.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Ravo Rife demo");
        setName("");
        // In the vertical split, the info area above the divider starts 200 pixels tall.
        splDemo.setDividerLocation(200);
        splDemo.setOrientation(JSplitPane.VERTICAL_SPLIT);
        taInfo.setColumns(20);
        taInfo.setFont(new Font("Monospaced", 0, 12));
        taInfo.setRows(5);
        jScrollPane1.setViewportView(taInfo);

        splDemo.setTopComponent(jScrollPane1);

        // This four-by-four placeholder model is replaced by devices in the constructor.
        tDevices.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tDevices.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Enablement follows the table selection only through mouse clicks, because no selection
        // listener is registered.
        tDevices.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tDevicesMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tDevices);

        cmdOpen.setText("Open");
        cmdOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOpenActionPerformed(evt);
            }
        });

        cmdClose.setText("Close");
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        cmdRefresh.setText("Refresh");
        cmdRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRefreshActionPerformed(evt);
            }
        });

        cmdQuit.setText("Quit");
        cmdQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdQuitActionPerformed(evt);
            }
        });

        GroupLayout pDownLayout = new GroupLayout(pDown);
        pDown.setLayout(pDownLayout);
        pDownLayout.setHorizontalGroup(
            pDownLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pDownLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(pDownLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmdClose, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdOpen, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdRefresh, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdQuit, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pDownLayout.setVerticalGroup(
            pDownLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pDownLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pDownLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                    .addGroup(pDownLayout.createSequentialGroup()
                        .addComponent(cmdOpen)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdClose)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdRefresh)
                        .addGap(26, 26, 26)
                        .addComponent(cmdQuit)))
                .addContainerGap())
        );

        // In a vertical split the right component is the bottom one, so the table and buttons sit
        // below the info area.
        splDemo.setRightComponent(pDown);

        mnuFile.setText("File");
        // Accelerators of disabled menu items do not fire, so Ctrl+S, Ctrl+R and Ctrl+C work only
        // in STATE_DEVICE_OPEN.
        mnuFileFileDevice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        mnuFileFileDevice.setText("File -> Device");
        mnuFileFileDevice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileFileDeviceActionPerformed(evt);
            }
        });
        mnuFile.add(mnuFileFileDevice);
        mnuFileVybratPrichoziFrontu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        mnuFileVybratPrichoziFrontu.setText("Vybrat p\u0159\u00EDchoz\u00ED frontu");
        mnuFileVybratPrichoziFrontu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFileVybratPrichoziFrontuActionPerformed(evt);
            }
        });
        mnuFile.add(mnuFileVybratPrichoziFrontu);
        mnuFile.add(jSeparator1);
        mnuFileReSend.setText("Re-Send");
        mnuFile.add(mnuFileReSend);
        mnuFileSendRxvCompare.setText("Send/Rxv/Compare");
        mnuFile.add(mnuFileSendRxvCompare);
        mnuFile.add(jSeparator2);
        mnuFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        mnuFileExit.setText("Exit");
        mnuFile.add(mnuFileExit);
        mnuTop.add(mnuFile);
        mnuDevice.setText("Edit");
        mnuDeviceConfigurePort.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        mnuDeviceConfigurePort.setText("Configure port");
        mnuDeviceConfigurePort.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDeviceConfigurePortActionPerformed(evt);
            }
        });
        mnuDevice.add(mnuDeviceConfigurePort);
        mnuTop.add(mnuDevice);
        mnuHelp.setText("Help");
        mnuHelpAbout.setText("About");
        mnuHelp.add(mnuHelpAbout);
        mnuTop.add(mnuHelp);
        setJMenuBar(mnuTop);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splDemo, GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(splDemo, GroupLayout.PREFERRED_SIZE, 372, GroupLayout.PREFERRED_SIZE)
        );

        // pack sizes the frame from the preferred sizes, including the fixed 372-pixel height
        // given to the split pane.
        pack();
    }//GEN-END:initComponents

    /**
     * Událost - kliknuto myší do tabulky výběru zařízení.
     * @param evt Událost na myši
     */    
    private void tDevicesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tDevicesMouseClicked
    	// Any click re-evaluates the state, even one on empty space below the rows. While a device
    	// is open, checkSelected ignores the click.
    	checkSelected();         
    }//GEN-LAST:event_tDevicesMouseClicked

    /**
     * Událost - kliknuto tlačítko Open.
     * @param evt Událost na tlačítku
     */
    private void cmdOpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOpenActionPerformed
        // openDevice writes its report into this buffer, and the report is shown whether or not
        // the open succeeds.
        StringBuffer message = new StringBuffer();
        boolean isOk = false;
        // This guard repeats the button's enablement, so an event that arrives in another state
        // does nothing.
        if (state == STATE_DEVICE_SELECTED) {
        	// No row sorter is set, so the view row index equals the model row index in devices.
        	isOk = devices.openDevice(tDevices.getSelectedRow(), message);
          	appendText(message);
        	// Only a successful open moves to STATE_DEVICE_OPEN. On failure the state stays
        	// selected, so Open can be tried again.
        	if (isOk) changeState(STATE_DEVICE_OPEN);
        }
    }//GEN-LAST:event_cmdOpenActionPerformed

    /**
     * Událost - kliknuto tlačítko Close.
     * @param evt Událost na tlačítku
     */
    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        StringBuffer message = new StringBuffer();
        boolean isOk = false;
    	if (state == STATE_DEVICE_OPEN) {
        	// The device to close is not passed in, so devices must know which one it opened.
        	isOk = devices.closeDevice(message);
        	appendText(message);
        	if (isOk) {
        		// The state must leave STATE_DEVICE_OPEN first, because checkSelected ignores the
        		// selection in that state. If a row is still selected, it then moves on to
        		// STATE_DEVICE_SELECTED and Open is available again.
        		changeState(STATE_START);
        		checkSelected();
        	}
    	}
    }//GEN-LAST:event_cmdCloseActionPerformed

    /**
     * Událost - kliknuto tlačítko Quit.
     * @param evt Událost na tlačítku
     */    
    private void cmdQuitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdQuitActionPerformed
       // Hides the frame and releases its resources, just as closing it from the title bar does.
       setVisible(false);
       dispose();
    }//GEN-LAST:event_cmdQuitActionPerformed

    /**
     * Událost - kliknuto tlačítko Refresh.
     * @param evt Událost na tlačítku
     */
    private void cmdRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRefreshActionPerformed
    	// Obnova seznamu zařízení
    	refreshListOfDevices(); 
    }//GEN-LAST:event_cmdRefreshActionPerformed

    /**
     * Událost - kliknuto na Device -> configure port.
     * @param evt Událost v menu Device
     */
    private void mnuDeviceConfigurePortActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDeviceConfigurePortActionPerformed
   	   // setDeviceInfo is called before setVisible, so the dialog has the device list before it
   	   // appears.
   	   PortConfiguration portCfgWindow = new PortConfiguration(this, true);
	   portCfgWindow.setDeviceInfo(devices);
	   portCfgWindow.setVisible(true);
    }//GEN-LAST:event_mnuDeviceConfigurePortActionPerformed

    /**
     * Událost - kliknuto na File -> Device
     * @param evt Událost v menu File
     */
    private void mnuFileFileDeviceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFileFileDeviceActionPerformed
    	StringBuffer message = new StringBuffer();
    	JFileChooser fileChooser = new JFileChooser();
    	File file = null;
    	
    	int returnVal = fileChooser.showOpenDialog(this);
    	
    	// file stays null when the dialog is cancelled or closed, and then nothing is read or
    	// sent.
    	if (returnVal == JFileChooser.APPROVE_OPTION) file = fileChooser.getSelectedFile();
    	
    	if (file != null) {
    		try {
    			FileInputStream fis = new FileInputStream(file);
    			// The count from available() is shown to the user and also sets the size of the
    			// buffer passed to devices.write.
    			int numberOfBytesInFile = fis.available();
    			message.append("Po\u010det byt\u016f v souboru: ");
    			message.append(numberOfBytesInFile);
    			appendText(message);
    			// Clearing the buffer after the count is shown means the report from write starts
    			// empty and the count is not printed twice.
    			message.delete(0, message.length());
    			byte[] bytesFromFile = new byte[numberOfBytesInFile];
    			fis.read(bytesFromFile);
    			devices.write(bytesFromFile, message);
    			appendText(message);
    			
    		} catch( FileNotFoundException ex) {
    			// FileNotFoundException is a subclass of IOException, so it must be caught first
    			// or the later catch would not compile.
    			message.append("Chyba p\u0159i zpracov\u00e1n\u00ed souboru: " + file.getName());
    			message.append("\n");
    			message.append(ex.toString());
    			appendText(message);
    			
    		} catch( IOException ex) {
    			message.append("Chyba p\u0159i \u010dten\u00ed souboru.");
    			message.append(ex);
    			appendText(message);
    		}
    	}
    }//GEN-LAST:event_mnuFileFileDeviceActionPerformed

    /**
     * Událost - kliknuto na File -> Vybrat příchozí frontu
     * @param evt Událost v menu File
     */    
    private void mnuFileVybratPrichoziFrontuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuFileVybratPrichoziFrontuActionPerformed
    	StringBuffer message = new StringBuffer();
    	// A null result counts as an empty queue. Otherwise each byte is cast straight to char:
    	// byte 0x41 shows as 'A', but a negative byte such as -1 is sign-extended and shows as
    	// U+FFFF.
    	byte[] bytesFromQueue = devices.read(message);
    	if (bytesFromQueue != null) {
    		message.append("\nP\u0159e\u010dten\u00fd obsah fronty:\n");
    		for (int i = 0; i < bytesFromQueue.length; i++) {
    			message.append((char) bytesFromQueue[i]);
    		}
    	} else {
    		message.append("\nFronta je pr\u00e1zdn\u00e1.\n");
    	}
    	// Any text that read put into the buffer comes before the appended heading, so both are
    	// shown in one call.
    	appendText(message);
    }//GEN-LAST:event_mnuFileVybratPrichoziFrontuActionPerformed

    /**
     * Zkontroluje, zda je v tabulce vybráno zařízení. Pokud ne, deaktivuje tlačítko Open.
     */
    private void checkSelected() {
    	// While a device is open the selection is ignored, so a click cannot re-enable Open or
    	// Refresh.
    	if (state != STATE_DEVICE_OPEN) {
    		// getSelectedRow returns -1 when no row is selected, and that drops the state back to
    		// STATE_START.
    		if (tDevices.getSelectedRow() != -1) {
    			changeState(STATE_DEVICE_SELECTED);
    		} else {
    			changeState(STATE_START);
    		}
    	}
    }
    
    /**
     * Dopíše text do informačního text area.
     * @param message - text k připojení
     */
    public void appendText(StringBuffer message) {
    	// The whole text is rebuilt from its current content each time. Every call adds the
    	// message and then one newline, so an empty buffer still adds a blank line.
    	taInfo.setText(taInfo.getText().concat(message.toString()));
    	taInfo.setText(taInfo.getText().concat("\n"));
    }
    
    /**
     * Aktualizuje seznam přípravků k otevření.
     */
    private void refreshListOfDevices() {
        // devices.init reloads the model, and revalidate and repaint make the table redraw its new
        // rows.
        devices.init();
        tDevices.revalidate();
        tDevices.repaint();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The constructor builds the window, loads the devices and sets the first state before the
        // frame is placed and shown.
        RavoRifeDemo demo = new RavoRifeDemo();
        demo.setLocation(100, 100);
        demo.setVisible(true);
    }
    
}
