package test;

/**
 * Dialogové okno (okno, které slouží jako pomocné nebo zprostředkující) slouží
 * pro nastavení důležitých parametrů portu otevřeného zariení. Po stisku tlačítka
 * Ok nastaví port a vratí se do hlavního okna.
 *
 */
public class PortConfiguration extends javax.swing.JDialog {

	/**
	 * Odkaz na hlavni formular aplikace, do ktereho se vypisuji zpravy.
	 */
	private RavoRifeDemo parentForm;
	/**
	 * Informace o připojených zařízeních a metody pro práci s nimi. 
	 */
	private Devices devices;
	
	/**
	 * Vybraná rychlost přenosu bitů.
	 */
	private int baudRate;
	/**
	 * Počet datových bitů přenosu
	 */
	private int dataBits;
	/**
	 * Počet stop bitů signalizujících konec bloku dat.
	 */
	private int stopBits;
	/**
	 * Parita přenosu.
	 */
	private int parity;
	/**
	 * Typ kontroly toku.
	 */
	private int flowControl;
	/**
	 * Kód ASCII pro "signál" XON.
	 */
	private int xOn;
	/**
	 * Kód ASCII pro "signál" XOFF.
	 */
  private int xOff;
    
  // Editor generated code
  private javax.swing.JCheckBox chkDTS;
  private javax.swing.JCheckBox chkRTS;
  private javax.swing.JComboBox cmbBaudRate;
  private javax.swing.JComboBox cmbDataBits;
  private javax.swing.JComboBox cmbFlowControl;
  private javax.swing.JComboBox cmbParity;
  private javax.swing.JComboBox cmbStopBits;
  private javax.swing.JButton cmdCancel;
  private javax.swing.JButton cmdOK;
  private javax.swing.JLabel lblBaudRate;
  private javax.swing.JLabel lblDTS;
  private javax.swing.JLabel lblDataBits;
  private javax.swing.JLabel lblFlowControl;
  private javax.swing.JLabel lblParity;
  private javax.swing.JLabel lblRTS;
  private javax.swing.JLabel lblStopBits;
  private javax.swing.JLabel lblXOff;
  private javax.swing.JLabel lblXOn;
  private javax.swing.JPanel pData;
  private javax.swing.JPanel pHandshaking;
  private javax.swing.JPanel pSpecialChars;
  private javax.swing.JTextField txtXOff;
  private javax.swing.JTextField txtXOn;
  // End of variables declaration

	/**
	 * Hlavní konstruktor třídy. Klasický kostruktor, který se očekává u dialogového okna.
	 * @param parent rodičovské (v tomtom případě hlavní okno)
	 * @param modal modální (true/false)
	 */
	public PortConfiguration(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// devices stays null until setDeviceInfo is called, and the OK button calls methods on it.
		// So setDeviceInfo must run before the dialog is shown.
		devices = null;
		// parent must be a RavoRifeDemo, because OK sends its console text there. Any other Frame
		// makes this cast throw ClassCastException.
		parentForm = (RavoRifeDemo) parent;
	}

	/**
	 * Pomocná metoda pro kreslení ovládacích prvků dialogového okna.
	 */
	private void initComponents() {
		pData = new javax.swing.JPanel();
    lblBaudRate = new javax.swing.JLabel();
    cmbBaudRate = new javax.swing.JComboBox();
    lblDataBits = new javax.swing.JLabel();
    cmbDataBits = new javax.swing.JComboBox();
    lblStopBits = new javax.swing.JLabel();
    cmbStopBits = new javax.swing.JComboBox();
    lblParity = new javax.swing.JLabel();
    cmbParity = new javax.swing.JComboBox();
    pHandshaking = new javax.swing.JPanel();
    lblFlowControl = new javax.swing.JLabel();
    cmbFlowControl = new javax.swing.JComboBox();
    chkRTS = new javax.swing.JCheckBox();
    chkDTS = new javax.swing.JCheckBox();
    lblRTS = new javax.swing.JLabel();
    lblDTS = new javax.swing.JLabel();
    pSpecialChars = new javax.swing.JPanel();
    lblXOn = new javax.swing.JLabel();
    txtXOn = new javax.swing.JTextField();
    txtXOff = new javax.swing.JTextField();
    lblXOff = new javax.swing.JLabel();
    cmdOK = new javax.swing.JButton();
    cmdCancel = new javax.swing.JButton();

    // The window close button disposes the dialog, while OK and Cancel only hide it. After OK or
    // Cancel, the controls keep their last selections when the dialog is shown again.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Configuration Options");
    setResizable(false);

    pData.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(),
      "Data", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
      javax.swing.border.TitledBorder.DEFAULT_POSITION,
      new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 0)));

    lblBaudRate.setText("Baud Rate");

    // Each item is parsed as a decimal integer when OK is pressed, so any new entry must be plain
    // digits. Index 13 selects 750000 as the default.
    cmbBaudRate.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"300", "600", "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "375000", "460800", "750000", "921600", " "}));
    // The index counts from 0 over the list above, so adding or removing a lower rate changes
    // which rate is preselected.
    cmbBaudRate.setSelectedIndex(13);

    lblDataBits.setText("Data Bits");

    cmbDataBits.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"7 bits", "8 bits"}));
    // The default is 8 data bits, which decodeDataBits turns into 8.
    cmbDataBits.setSelectedIndex(1);

    lblStopBits.setText("Stop Bits");

    // No index is set, so the first item "1 bit" is preselected and decodeStopBits turns it into
    // 0.
    cmbStopBits.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"1 bit", "2 bits"}));

    lblParity.setText("Parity");

    cmbParity.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"None", "Odd", "Even", "Mark", "Space"}));
    // The default is Odd, which reaches the driver as parity 1.
    cmbParity.setSelectedIndex(1);

    javax.swing.GroupLayout pDataLayout = new javax.swing.GroupLayout(pData);
    pData.setLayout(pDataLayout);
    pDataLayout.setHorizontalGroup(
      pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pDataLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(lblStopBits)
          .addComponent(lblBaudRate)
          .addComponent(lblDataBits)
          .addComponent(lblParity))
        .addGap(8, 8, 8)
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(cmbBaudRate, 0, 106, Short.MAX_VALUE)
          .addComponent(cmbParity, javax.swing.GroupLayout.Alignment.LEADING, 0, 106, Short.MAX_VALUE)
          .addComponent(cmbDataBits, 0, 106, Short.MAX_VALUE)
          .addComponent(cmbStopBits, javax.swing.GroupLayout.Alignment.LEADING, 0, 106, Short.MAX_VALUE))
        .addContainerGap())
    );
    pDataLayout.setVerticalGroup(
      pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pDataLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblBaudRate)
          .addComponent(cmbBaudRate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmbDataBits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDataBits))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmbStopBits, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblStopBits))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pDataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmbParity, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(lblParity))
        .addContainerGap(35, Short.MAX_VALUE))
    );

    pHandshaking.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(),
      "Handshaking", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
      javax.swing.border.TitledBorder.DEFAULT_POSITION,
      new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 0)));

    lblFlowControl.setText("Flow Control");

    cmbFlowControl.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"None", "RTS/CTS", "DTR/DSR", "X-On/X-Off", " "}));
    // The default is RTS/CTS, which decodeFlowControl turns into 256.
    cmbFlowControl.setSelectedIndex(1);

    chkRTS.setSelected(true);
    chkRTS.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    chkRTS.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

    chkDTS.setSelected(true);
    chkDTS.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

    lblRTS.setText("RTS");

    lblDTS.setText("DTS");

    javax.swing.GroupLayout pHandshakingLayout = new javax.swing.GroupLayout(pHandshaking);
    pHandshaking.setLayout(pHandshakingLayout);
    pHandshakingLayout.setHorizontalGroup(
      pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pHandshakingLayout.createSequentialGroup()
        .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(pHandshakingLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(lblFlowControl)
            .addGap(16, 16, 16)
            .addComponent(cmbFlowControl, 0, 106, Short.MAX_VALUE))
          .addGroup(pHandshakingLayout.createSequentialGroup()
            .addGap(60, 60, 60)
            .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(lblDTS)
              .addComponent(lblRTS))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(chkDTS, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(chkRTS, javax.swing.GroupLayout.Alignment.LEADING))))
        .addContainerGap())
    );
    pHandshakingLayout.setVerticalGroup(
      pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pHandshakingLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblFlowControl)
          .addComponent(cmbFlowControl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 48, Short.MAX_VALUE)
        .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(chkRTS, 0, 0, Short.MAX_VALUE)
          .addComponent(lblRTS))
        .addGap(9, 9, 9)
        .addGroup(pHandshakingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(chkDTS, 0, 0, Short.MAX_VALUE)
          .addComponent(lblDTS))
        .addGap(43, 43, 43))
    );

    pSpecialChars.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(),
      "Special Characters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
      javax.swing.border.TitledBorder.DEFAULT_POSITION,
      new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 0)));

    lblXOn.setText("X-On");

    // Both fields are read as decimal integers on OK and passed to setFlowControl whichever flow
    // type is chosen.
    txtXOn.setText("11");

    txtXOff.setText("13");

    lblXOff.setText("X-Off");

    javax.swing.GroupLayout pSpecialCharsLayout = new javax.swing.GroupLayout(pSpecialChars);
    pSpecialChars.setLayout(pSpecialCharsLayout);
    pSpecialCharsLayout.setHorizontalGroup(
      pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pSpecialCharsLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(lblXOff)
          .addComponent(lblXOn))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(txtXOff, javax.swing.GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
          .addComponent(txtXOn, javax.swing.GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
        .addContainerGap())
    );
    pSpecialCharsLayout.setVerticalGroup(
      pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(pSpecialCharsLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblXOn)
          .addComponent(txtXOn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pSpecialCharsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(lblXOff)
          .addComponent(txtXOff, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(97, Short.MAX_VALUE))
    );

    cmdOK.setText("OK");
    cmdOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdOKActionPerformed(evt);
      }
    });

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(pData, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addGroup(layout.createSequentialGroup()
            .addComponent(cmdOK, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(cmdCancel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(pHandshaking, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(pSpecialChars, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
          .addComponent(pSpecialChars, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(pHandshaking, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(pData, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(cmdOK)
          .addComponent(cmdCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    pack();
	}

	/**
	 * Tlačítko OK nastaví port podle parametrů nastavených v dialogovém okně.
	 * @param evt událost kliknutí na tlačítko (pro hlídání). 
	 */
	private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {
		// Form values are read before any device call. If the X-On or X-Off text is not numeric,
		// Integer.valueOf throws and this handler exits before setupDevice runs. In that case
		// nothing reaches the device and the dialog stays open. The buffer created here is
		// replaced by the one setupDevice returns.
		StringBuffer message = new StringBuffer();

		// uloží data nastavená na formuláři do proměnných
		collectDataFromForm();
		// nastaví otevřené zařízení podle proměnných
		message = setupDevice();
		// připojí zprávu stringbuffer do konzole
		parentForm.appendText(message);
		// uzavře toto okno a vrátí se hlavního formuláře
		setVisible(false);
	}

	/**
	 * Tlačítko Cancel uzavře dialogové okno bez nastavení.
	 * @param evt událost kliknutí na tlačítko (pro hlídání).
	 */
	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// uzavře okno a vrátí se hlavní forma
		setVisible(false);
	}
	
	/**
	 * Nastavení portu výbraného zařízení.
	 * @return zpráva, která je vypsána do konzole (může být více zpráv, které se do této 
	 * proměnné připojují).
	 */
	private StringBuffer setupDevice () {
		// One buffer collects the messages of all three steps, separated by line breaks, for the
		// caller to pass to the main window.
		StringBuffer message = new StringBuffer();
		// lze poznat, jestli se vše vydarilo
		boolean isOk = false;
		
		//nastavení BaudRate
		System.out.println(baudRate);
		// The settings are applied in a fixed order: baud rate, data characteristics, then flow
		// control. Because of the &&, a failure stops the later calls. For example, if setBaudRate
		// fails, the message holds its error and two line breaks, and neither later setting is
		// attempted.
		isOk = devices.setBaudRate(baudRate, message);
		message.append("\n");
		//nastavení vlastností dat
		isOk = isOk && devices.setDataCharacteristics(dataBits, stopBits, parity, message);
		message.append("\n");
		//nastavení toku dat
		isOk = isOk && devices.setFlowControl(flowControl, xOn, xOff, message);		
				
		return message;
	}
	
	/**
	 * Dekódování výbraního indexu datových bitů na číslo.
	 * @param selectedIndex index v combobox
	 * @return počet datových bitů pro ovladač.
	 */
	private int decodeDataBits (final int selectedIndex) {
		// Index 1 ("8 bits") gives 8. Every other index gives 7, including -1 for no selection.
		int value = 7;
		
		if (selectedIndex == 1) {
			value = 8;
		}
		return value;
	}
	
	/**
	 * Dekódování výbraního indexu Stop bitů na číslo.
	 * @param selectedIndex index v combobox
	 * @return hodnota stop bitů pro ovladač.
	 */
	private int decodeStopBits (final int selectedIndex) {
		// Index 0 ("1 bit") maps to 0 and index 1 ("2 bits") maps to 2. These are the numbers the
		// driver receives, not the counts shown in the combo.
		int value = 0;
		
		if (selectedIndex == 1) {
			value = 2;
		}
		return value;
	}
	
	/**
	 * Dekódování výbraního indexu parity na číslo.
	 * @param selectedIndex index v combobox
	 * @return hodnota parity pro ovladač.
	 */
	private int decodeParity (final int selectedIndex) {
		int value = 0;
		
		// The index passes through unchanged because the items None, Odd, Even, Mark and Space
		// match PARITY_NONE to PARITY_SPACE (0 to 4) in Devices. Any other index, including -1 for
		// no selection, gives 0.
		switch (selectedIndex) {
		case 0: value = 0; break;
		case 1: value = 1; break;
		case 2: value = 2; break;
		case 3: value = 3; break;
		case 4: value = 4; break;
		}		
		return value;
	}
	
	/**
	 * Dekódování výbraního indexu kontroly toku na číslo.
	 * @param selectedIndex index v combobox
	 * @return hodnota kontroly toku pro ovladač.
	 */
	
	private int decodeFlowControl (final int selectedIndex) {
		int value = 0;
		
		switch (selectedIndex) {
		case 0: value = 0x0000; break;
		// These are the Devices values FLOW_RTS_CTS (256), FLOW_DTR_DSR (512) and FLOW_XON_XOFF
		// (1024). The cases follow the combo order None, RTS/CTS, DTR/DSR, X-On/X-Off, so
		// reordering the items requires changing this switch. Index 4, the blank item, gives 0
		// like None, and so does any other index.
		case 1: value = 0x0100; break;
		case 2: value = 0x0200; break;
		case 3: value = 0x0400; break;
		}
		return value;
	}

	/**
	 * Servisní metoda, která ze všech ovládacích prvků načítá data do proměnných třídy.
	 */
	private void collectDataFromForm() {
		// konverze textové položky combobox na číslo v případě baudRate 
		baudRate = Integer.valueOf(cmbBaudRate.getSelectedItem().toString());
		// načtení a dekódování indexu comboboxu do číselné podoby pro dataBits
		dataBits = decodeDataBits(cmbDataBits.getSelectedIndex());
		// načtení a dekódování indexu comboboxu do číselné podoby pro stopBits
		stopBits = decodeStopBits(cmbStopBits.getSelectedIndex());
		// načtení a dekódování indexu comboboxu do číselné podoby pro parity
		parity = decodeParity(cmbParity.getSelectedIndex());
		// načtení a dekódování indexu comboboxu do číselné podoby pro flowControl
		flowControl = decodeFlowControl(cmbFlowControl.getSelectedIndex());
		// převod textu z textového pole na číslo pro xOn
		xOn = Integer.valueOf(txtXOn.getText());
		// převod textu z textového pole na číslo pro xOff
		xOff = Integer.valueOf(txtXOff.getText());
	}

	/**
	 *
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				PortConfiguration dialog = new PortConfiguration(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {

					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Nastaví informace o pripojenych zarizenich.
	 * @param devices dataova oblast s seznamem pripojenych zarizeni.
	 */
	public void setDeviceInfo(Devices devices) {
		// This replaces any earlier reference. setupDevice applies its settings through this
		// object, so it acts on the device opened in it.
		this.devices = devices;
	}
	
}
