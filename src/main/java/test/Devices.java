package test;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import jd2xx.JD2XX;

import nordemex.devices.ARifeDevice;

/**
 * Tato trida je modelem pro JTable zobrazující seznam zařízení
 * připojených k počítači. Zároveň obsahuje metody pro práci se
 * zařízeními - otevření, nastavení portu atd. Většina metod
 * zapisuje zprávu pro konzoli do předaného StringBufferu.
 * @see javax.swing.table.TableModel
 *
 */
public class Devices implements TableModel {

	// Konstanty parity a kontroly toku
	public final int PARITY_NONE = 0;
	/**
	 * The parity and flow fields are final and have constant initializers, so they are
	 * compile-time constants. The decode methods need that to use them as case labels. Parity
	 * values 0 to 4 follow the order of the parity combo box in PortConfiguration.
	 */
	public final int PARITY_ODD = 1;
	public final int PARITY_EVEN = 2;
	public final int PARITY_MARK = 3;
	public final int PARITY_SPACE = 4;
	/**
	 * These flow values are 256, 512 and 1024, and each sets a single bit.
	 * PortConfiguration.decodeFlowControl returns the same numbers as 0x0100, 0x0200 and 0x0400.
	 * Any other value still goes to the driver but shows as an unknown type in the console text.
	 */
	public final int FLOW_DTR_DSR = 512;
	public final int FLOW_NONE = 0;
	public final int FLOW_RTS_CTS = 256;
	public final int FLOW_XON_XOFF = 1024;

	/** 
	 * Nazvy sloupcu JTable.
	 */
	private String [] columnNames = { 
			"Device umber", 
			"Serial number", 
			"Description", 
			"Flags", 
			"Handle", 
			"Id", 
			"Index", 
			"Location", 
			"Type" };

	/**
	 * Ovladac JD2XX pro pristup k zarizenim. 
	 */
	private JD2XX jd; 
	/** 
	 * Seznam informaci o pripojenych zarizenich.
	 */
	private List<JD2XX.DeviceInfo> deviceInfoList = new Vector<JD2XX.DeviceInfo>();

	/**
	 * Otevre zarizeni podle čísla (indexu) v seznamu deviceInfoList. Pro otevření
	 * je použito číslo id zarizeni.
	 * @param number index v seznamu deviceInfoList.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud je zarizeni uspesne otevřeno jinak false. 
	 */
	public boolean openDevice(final int number, StringBuffer message) {
		boolean isOk = false;

		message.append("Otevření zařízení " + number );

		try {
			// number must be a valid row, from 0 to getRowCount() - 1. An out-of-range value
			// throws an unchecked exception that this catch does not handle, and nothing is
			// appended after the opening text.
			jd.open(deviceInfoList.get(number).index);
			message.append(" OK.");
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba: " + ex);
		}
		return isOk;
	}

	/**
	 * Metoda nastavuje rychlost otevreneho zarizeni.
	 * @param baudRate rychlost portu v bps.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud se Baud Rate povede nastavit jinak false.
	 */
	public boolean setBaudRate(final int baudRate, StringBuffer message) {
		boolean isOk = false;

		message.append("Nastavení Baud Rate na " + baudRate);

		try {
			jd.setBaudRate(baudRate);
			message.append(" OK.");
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba: " + ex);
		}
		return isOk;
	}

	/**
	 * Nastavuje parametry otevreneho zarizeni.
	 * @param dataBits pocet datovyvh bitu (7 nebo 8). 
	 * @param stopBits pocet stopbitu (0 nebo 2).
	 * @param parity hodnota parity.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud se povede nastavit Data Characteristic jinak false.
	 */
	public boolean setDataCharacteristics(final int dataBits, final int stopBits,
			final int parity, StringBuffer message) {
		boolean isOk = false;

		// The parity number is shown through decodeParityNumber. A value outside 0 to 4 is still
		// passed to the driver, but the text calls it unknown.
		message.append("Nastavení data characteristic na\n" + 
		               "Data Bits: " + dataBits + "\n" +
				       "Stop Bits: " + stopBits + "\n" +
		               "Parity: " + decodeParityNumber(parity) + " "); 		
		try {
			jd.setDataCharacteristics(dataBits, stopBits, parity);
			message.append("OK."); 
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba: " + ex);
		}
		return isOk;
	}

	/**
	 * Metoda nastavuje kontrolu toku.
	 * @param flowControl typ kontroly toku.
	 * @param xOn ASCII kod pro znak XON.
	 * @param xOff ASCII kod pro znak XOFF.
	 * @param message message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud je Flow Control uspesne nastaveno jinak false.
	 */
	public boolean setFlowControl(final int flowControl, final int xOn, final int xOff, 
			StringBuffer message) {
		boolean isOk = false;

		message.append("Nastavení Flow Control na " + decodeFlowControlNumber(flowControl) + "\n" +
		               "X-On: " + xOn + "\n" +
				       "X-Off: " + xOff); 
		try {
			jd.setFlowControl(flowControl, xOn, xOff);
			message.append(" OK."); 
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba: ");
			message.append(ex);
		}
		return isOk;
	}

	/**
	 * Metoda odesila data do otevreneho zarizeni.
	 * @param bytesToWrite data, ktera poslat do zarizeni.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud mohla byt data odeslana jinak false.
	 */
	public boolean write (final byte[] bytesToWrite, StringBuffer message) {
		boolean isOk = false;

		message.append("Odesílání ");

		try {
			jd.write(bytesToWrite);
			message.append(" OK."); 
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba: ");
			message.append(ex);
		}
		return isOk;
	}

	/**
	 * Metoda nacita data z prichozi fronty otevřeneho zarizeni.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return Prectena data nebo null pokud se ze zarizeni nepodarilo precist data.
	 */
	public byte[] read(StringBuffer message) {
		byte[] bytesFromQueue = null;
		message.append("Čtení z příchozí fronty ");

		try {
			int bytesInQueue = jd.getQueueStatus();
			message.append("\nVe frontě je " + bytesInQueue + " bytů.");
			// The buffer is sized to the queue count at the moment of the query. Bytes that arrive
			// after it stay queued for the next call. An empty queue gives a zero-length array,
			// not null.
			bytesFromQueue = new byte [bytesInQueue];
			jd.read(bytesFromQueue); 
			message.append("\nPřečteno " + bytesFromQueue.length + " bytů. OK.");
		}
		catch (IOException ex) {
			message.append("\nChyba: ");
			message.append(ex);
		}
		return bytesFromQueue;
	}
	
	/**
	 * Metoda uzavira zarizeni.
	 * @param message StringBuffer, do ktereho je zapsana pripojena zprava.
	 * @return true pokud se zarizeni povede uzavrit jinak false.
	 */
	public boolean closeDevice(StringBuffer message) {
		boolean isOk = false;

		message.append("Uzavření zařízení");
		try {
			jd.close();
			message.append(" OK."); 
			isOk = true;
		}
		catch (IOException ex) {
			message.append("\nChyba při uzavírání zařízení: " + ex);
		}
		return isOk;
	}
	
	/**
	 * Konverze ciselne hodnoty parity uzivateli srozumitelny text.
	 * @param parity parita jako cislo konstanta (0 - 4). 
	 * @return typ parity ve forme textu.
	 */
	private String decodeParityNumber (final int parity) {
		String parityText = "Neznámý typ parity";

		switch (parity) {
		case PARITY_NONE: parityText = "None"; break;
		case PARITY_ODD: parityText = "Odd"; break;
		case PARITY_EVEN: parityText = "Even"; break;
		case PARITY_MARK: parityText = "Mark"; break;
		case PARITY_SPACE: parityText = "Space"; break;
		}
		return parityText;
	}
	
	/**
	 * Konverze ciselne hodnoty kontroly toku uzivateli srozumitelny text.
	 * @param flowControl kontrola toku jako cislo konstanta. 
	 * @return typ kontroly toku ve forme textu.
	 */
	private String decodeFlowControlNumber (final int flowControl) {
		String flowControlText = "Neznámý typ Flow Control.";

		switch (flowControl) {
		case FLOW_NONE: flowControlText = "None"; break;
		case FLOW_RTS_CTS: flowControlText = "RTS/CTS"; break;
		case FLOW_DTR_DSR: flowControlText = "DTR/DSR"; break;
		case FLOW_XON_XOFF: flowControlText = "XON/XOFF"; break;
		}
		return flowControlText;
	}
	
	/**
	 * Metoda inicializuje a naplni seznam pripojenymi zarizenimi a jejich informacemi.
	 */
	public void init() {
		// Clearing first means a repeated call rebuilds the list and does not append duplicates.
		deviceInfoList.clear();
		// jd stays null until this line runs, so every device method needs init() to have been
		// called first.
		jd = new JD2XX();
		int numberOfDevices = jd.createDeviceInfoList();

		for (int i = 0; i < numberOfDevices; i++) {
			try {
				// A device whose details cannot be read is skipped, so a list position can differ
				// from the driver index. For example, if device 1 fails, row 1 holds driver device
				// 2. That is why openDevice passes the stored index and not the row number.
				deviceInfoList.add(jd.getDeviceInfoDetail(i));
			}
			catch (IOException ex) {
				System.out.println("Chyba při čtení informací o zařízení " + i);
				System.out.println(ex);
			}

		}
	}
	
	/**
	 * Metoda vraci pocet radek pro view.
	 */
	@Override
	public int getRowCount() {
		int rowCount = 0;

		if (deviceInfoList.size() > 0) {
			rowCount = deviceInfoList.size();
		}
		return rowCount;
	}

	/** 
	 * Metoda vraci pocet sloupcu tabulky.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/** 
	 * Metoda vraci nazev sloupečku tabulky.
	 */
	@Override
	public String getColumnName(final int columnIndex) {
		String name = "";
		
		// Column indices of 9 and above give an empty name and do not throw.
		if (columnIndex < columnNames.length) {
		  name = columnNames[columnIndex];
		}
		return name;
	}

	/** Metoda vraci typ tridy v danem sloupecku.
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {

		return getClass();
	}

	/**
	 * Povolena editace sloupeckuu. Zde vsechny false, protoze modifikace informaci
	 * v JTable nema smysl.
	 */
	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false; 
	}

	/** 
	 * Metoda vraci hodnotu v polozce prislusne radky a sloupce.
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		Object value = null;
		
		// je-li index platny
		if (deviceInfoList.size() > rowIndex) {
      JD2XX.DeviceInfo deviceInfo = deviceInfoList.get(rowIndex);
      
      switch (columnIndex) {
      // Column 0 shows the position in the list, while column 6 shows the driver index. The two
      // differ whenever init() skipped a device. Rows past the end of the list and columns above 8
      // give null.
      case 0: value = "Device " + rowIndex; break;
      case 1: value = ARifeDevice.getSerial(deviceInfo); break;
      case 2: value = deviceInfo.description; break;
      case 3: value = deviceInfo.flags; break;
      case 4: value = deviceInfo.handle; break;
      case 5: value = deviceInfo.id; break;
      case 6: value = deviceInfo.index; break;
      case 7: value = deviceInfo.location; break;
      case 8: value = deviceInfo.type; break;
      }
		}
		return value;
	}

	/** Metoda nastavuje hodnotu v policku v prislusne radce a sloupci.
	 */
	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		// tato metoda nemusi nic delat, protoze editace buněk je zakázana
	}

	/** 
	 * Metoda pridava posluchace modelu tabulky pro sledovani zmen v modelu.
	 */
	@Override
	public void addTableModelListener(final TableModelListener l) {
		// Prozatim nepotreba
	}

	/** Metoda odebira posluchace.
	 */
	@Override
	public void removeTableModelListener(final TableModelListener l) {
		// Prozatim nepotreba
	}
}
