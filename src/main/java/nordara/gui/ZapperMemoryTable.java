/*
 * A Swing table for editing zapper memory records through a ZapperMemoryTableModel, where each row
 * is either a header or a frequency record. It adds a right-click popup menu, double-click
 * expanding and collapsing of headers, an internal copy and paste clipboard, and an in-place edit
 * mode whose cursor moves are steered by the changeSelection override. tableInit must run before
 * setModel, because setModel forwards the model to the UI object that tableInit creates.
 * setParentObject must run before any selection change, because valueChanged calls the parent
 * without a null check. Selection and model changes feed back into the parent, which refreshes its
 * buttons, recounts times and re-enables its controls.
 */
package nordara.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import nordemex.OfflineCellEditor;
import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;

import nordara.memory.ZapperMemoryRecord;

/**
 * Tabulka pro editaci ZapperMemory.
 */
public class ZapperMemoryTable extends JTable implements MouseListener, ActionListener, MouseMotionListener, ListSelectionListener {
	
	/**
	 * Custom UI created in tableInit; it receives the header-expandable flag there and the model
	 * in setModel.
	 */
	private ZapperMemoryTableUI zTableUI;
	
	/**
	 * Odkaz na rodičovský objekt
	 */
	private IMemoryContent parentObject;
	
	/**
	 * Popup menu items, each with this table as its action listener; changeLanguage sets their
	 * texts.
	 */
	JMenuItem mnuEdit, mnuMerge, mnuInsertHeader, mnuInsertFrequency, mnuDeleteRow;
	JPopupMenu popupMenu;
	
	/**
	 * Seznam pro interní kopírování frekvenčních rekordů.
	 */
	private List<ZapperMemoryRecord> internalClipboard = new ArrayList<ZapperMemoryRecord>();
	
	/**
	 * Zda je povoleno rozbalovat a sbalovat řádky s hlavičkou.
	 */
	private boolean areHeadersExpandable = true;
	
	/**
	 * Zda je povoleno vůbec měnit výběr. 
	 */
	private boolean isClickSelectionEnabled = true;
	
	/**
	 * Zda je hodnota přímo editovaná v tabulce.
	 */
	private boolean immediateEdit = false;
	
	/**
	 * Poslední editovaný řádek
	 */
	private int lastEditedRow = -1;
	
	/**
	 * Poslední editovaný sloupec
	 */
	private int lastEditedCol = -1;
	
	/**
	 * A header selection postponed in immediate edit mode: changeSelection stores it when the
	 * cursor moves onto a header without Tab, and tabPressed replays it; a row of -1 means nothing
	 * is pending.
	 */
	private int headerSelectedRow, headerSelectedCol;
	private boolean headerSelectedToogle, headerSelectedExtend;
	
	/**
	 * Příznak toho, že byl stisknut tab.
	 */
	private boolean tabPressed = false;
	
	
	/**
	 * Ve výchozím stavu povolíme change selection
	 */
	private boolean allowChangeSelection;
	
	public ZapperMemoryTable(){
		// -1 marks that no header selection is pending.
		headerSelectedRow = -1;
		headerSelectedCol = -1;
		allowChangeSelection = true;
	}
	
	/**
	 * Inicializace této komponenty.
	 */
	public void tableInit() {
		// The UI must exist before setModel is called, since setModel passes the model straight to
		// it.
		zTableUI = new ZapperMemoryTableUI();
		zTableUI.setHeadersExpandable(areHeadersExpandable);
		setUI(zTableUI);
		
		parentObject = null;
		mnuEdit = new JMenuItem(); 
		mnuEdit.addActionListener(this);
		mnuMerge = new JMenuItem();
		mnuMerge.addActionListener(this);
		mnuInsertHeader = new JMenuItem();
		mnuInsertHeader.addActionListener(this);
		mnuInsertFrequency = new JMenuItem();
		mnuInsertFrequency.addActionListener(this);
		mnuDeleteRow = new JMenuItem(); 
		mnuDeleteRow.addActionListener(this);
		
		// The menu items must be created before this call, or setting their texts fails.
		changeLanguage();
		
		popupMenu = new JPopupMenu();
		popupMenu.add(mnuEdit);
		popupMenu.add(new JSeparator());
		popupMenu.add(mnuMerge);
		popupMenu.add(new JSeparator());
		popupMenu.add(mnuInsertHeader);
		popupMenu.add(mnuInsertFrequency);
		popupMenu.add(new JSeparator());
		popupMenu.add(mnuDeleteRow);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		// Each selection change reaches valueChanged, which calls the parent; parentObject is null
		// until setParentObject is called.
		this.getSelectionModel().addListSelectionListener(this);
		
		this.setDefaultEditor(Object.class, new OfflineCellEditor());
	}
	
	
	/**
	 * Nastavení odkazu na rodičovský objekt.
	 * @param parentObject Rodičovský objekt.
	 */
	public void setParentObject(IMemoryContent parentObject) {
		this.parentObject = parentObject;
	}

	
	
	/**
	 * Nastavení modelu --> zároveň nastavení modelu do UI
	 * @param model Model k nastavení.
	 */
	public void setModel(ZapperMemoryTableModel model) {
		super.setModel(model);
		zTableUI.setModel(model);
	}

	
	
	/**
	 * Tells the model which header row is in edit, or -1 for a frequency row, before the standard
	 * editing starts. Negative coordinates skip that update but still go to the superclass.
	 */
	@Override
	public boolean editCellAt(int row, int col){
		if ( row > -1 && col > -1) {
			if (isRowHeader(row)) {
				((ZapperMemoryTableModel) getModel()).setEditingRow(row);
			}
			else {
				((ZapperMemoryTableModel) getModel()).setEditingRow(-1);
			}
		}
		return super.editCellAt(row,  col);
	}
		
	
	
	/**
	 * Při změně výběru aktualizovat tlačítka a menu rodičovského objektu
	 */
	public void valueChanged(ListSelectionEvent e) {
		parentObject.updateButtonsAndMenus();
	}
	
	
	
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
	
	class NewSelection {
		public int row, col;
		
		@Override
		public String toString() {
			return String.format("NewSelection: radek: %d, sloupec: %d", row, col);
		}
	}

	/**
	 * In immediate edit mode a single left click starts editing the clicked cell, and header rows
	 * always edit column 1. Otherwise a double left click on column 0 of a header toggles its
	 * expansion, and any other double click asks the parent to edit the record.
	 */
	public void mouseClicked(MouseEvent e) {
		
		if (immediateEdit) {
			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
				int row = rowAtPoint(e.getPoint());
				int col = columnAtPoint(e.getPoint());
				
				
				if (((ZapperMemoryTableModel) getModel()).getRecordAt(row).isHeader()) {
					// The superclass call bypasses this class's changeSelection, so the header
					// deferral there does not apply to clicks.
					super.changeSelection(row, 1, false, false);
					((ZapperMemoryTableModel) getModel()).setEditingRow(row);
					editCellAt(row, 1);
				}
				else {
					super.changeSelection(row, col, false, false);
					((ZapperMemoryTableModel) getModel()).setEditingRow(-1);
					editCellAt(row, col);
				}
			}
		
			
		}
		else if (isClickSelectionEnabled) {
			if ( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 ) {
				int clickedColumn = columnAtPoint(e.getPoint());
				ZapperMemoryRecord record = ((ZapperMemoryTableModel) getModel()).getRecordAt(rowAtPoint(e.getPoint()));
				if ( clickedColumn == 0 && record.isHeader() ) {
					if ( areHeadersExpandable ) {
						// The new expansion state is passed to the model for the rows after this
						// header, and the selection then returns to the header's first column.
						record.setExpanded(!record.getExpanded());
						((ZapperMemoryTableModel) getModel()).changeFrequencyExpansionsAfter(rowAtPoint(e.getPoint()),record.getExpanded());
						changeSelection(rowAtPoint(e.getPoint()), 0, false, false);
					}
				}
				else {
					parentObject.editRecord();
					
				}
			}
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if ( isClickSelectionEnabled ) {
			if ( e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3 ) {
				// Right click selects the clicked row's column 0 without the edit-mode steering,
				// and stops any running edit so the menu acts on a committed value.
				immediateChangeSelection(rowAtPoint(e.getPoint()), 0, false, false);
				if (getCellEditor() != null)
					getCellEditor().stopCellEditing();
			
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}


	/**
	 * Edit and merge need exactly one selected row and a parent. The insert items need exactly one
	 * selected row, and delete asks for confirmation first. The table is repainted after every
	 * action.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(mnuEdit) && getSelectedRowCount() == 1 && parentObject != null) {
			parentObject.editRecord();
		}
		if (e.getSource().equals(mnuMerge) && getSelectedRowCount() == 1 && parentObject != null) {
			parentObject.mergeFrequencies();
		}
		if (e.getSource().equals(mnuInsertHeader)) {
			if ( getSelectedRowCount() == 1) {
				int selectedRow = getSelectedRow();
				((ZapperMemoryTableModel) getModel()).insertRowAfter(selectedRow, true);
				// The header is inserted after the selected row and the selection stays on that
				// row; a frequency goes to the next row, which is selected at column 1. For
				// example, with row 3 selected the new frequency is row 4 and the selection
				// becomes (4, 1).
				changeSelection(selectedRow, 0, false, false);
			}
		}
		else if (e.getSource().equals(mnuInsertFrequency)) {
			if ( getSelectedRowCount() == 1) {
				int selectedRow = getSelectedRow();
				((ZapperMemoryTableModel) getModel()).insertRowAfter(selectedRow, false);
				changeSelection(selectedRow + 1, 1, false, false);
			}
		}
		else if (e.getSource().equals(mnuDeleteRow)) {
			if (getSelectedRowCount() >= 1) {
				// The second localized option is the default; only the first option, which equals
				// YES_OPTION (0), deletes the rows.
				int answer = JOptionPane.showOptionDialog(null, 
						Languages.getTranslation("REALY_DELETE_SELECTED_ROWS"),
						Languages.getTranslation("lblTitleZapperMemory"),
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.QUESTION_MESSAGE, 
						null, 
						RavoRifeUtils.localizedOptions, 
						RavoRifeUtils.localizedOptions[1]);
				if (answer == JOptionPane.YES_OPTION) {
					((ZapperMemoryTableModel) getModel()).deleteSelectedRows(getSelectedRows());
				}
			}
		}
		repaint();
	}
	
	
	@Override
	public void tableChanged(TableModelEvent e) {
		// The first selected row is read before the superclass handles the change, which may clear
		// the selection.
		int firstSelected = this.getSelectedRow();
		super.tableChanged(e);
		if (parentObject != null) {
			parentObject.recountTimes();
			parentObject.enableControls(true);
		}
		// The old index is reselected only if it still exists: if row 5 was selected and a delete
		// leaves rows 0 to 4, nothing is selected.
		if (firstSelected > -1 && firstSelected < getRowCount()) {
			changeSelection(firstSelected, 1, false, false);
		}
	}


	public void mouseDragged(MouseEvent e) {
	}


	public void mouseMoved(MouseEvent e) {
		if (getModel().getRowCount() > 0) {
			// The tooltip comes from the record under the mouse; the row-count guard skips this on
			// an empty table.
			this.setToolTipText(((ZapperMemoryTableModel) this.getModel()).getRecordAt(this.rowAtPoint(e.getPoint())).getToolTipText());
		}
	}


	/**
	 * Je zadaný řádek Header?
	 * @param row Číslo řádku
	 * @return True, pokud je to header.
	 */
	public boolean isRowHeader(int row) {
		return ((ZapperMemoryTableModel) getModel()).getRecordAt(row).isHeader();
	}
	
	
	
	public void selectAll() {
		super.selectAll();
	}
	
	
	/**
	 * Sets the flag that lets the next move onto a header go through, then replays any postponed
	 * header selection.
	 */
	public void tabPressed() {
		if (!immediateEdit) {
			return;
		}
		
		tabPressed = true;
		
		if (headerSelectedRow > -1) {
			changeSelection(headerSelectedRow, headerSelectedCol, headerSelectedToogle, headerSelectedExtend);
		}
	}
		
	/**
	 * Okamžitá změna výběru bez zvláštní obsluhy přímé editace.
	 * @param rowIndex
	 * @param columnIndex
	 * @param toggle
	 * @param extend
	 */
	public void immediateChangeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		// Bypasses the steering and the click-selection check of changeSelection.
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		repaint();
	}
	
	
	/**
	 * Does nothing while click selection is disabled. Without immediate edit mode or an active
	 * edit, it is a plain selection plus repaint; otherwise the cases below steer the edit cursor.
	 */
	public void changeSelection(int row, int col, boolean toogle, boolean extend){
		if ( !isClickSelectionEnabled ) {
			return;
		}
		
		if ( immediateEdit && isEditing() ) {
			int selRow = getSelectedRow();
			int selCol = getSelectedColumn();
			// Reselecting the current cell restarts editing there; on a header row, editing goes
			// to column 1.
			if (row == selRow && col == selCol) {
				
				if (immediateEdit) {
					if (isRowHeader(selRow)) {
						editCellAt(selRow, 1);
					}
					else {
						editCellAt(selRow, selCol);
					}
				}
				
				repaint();
				return;
			}
			//jsme na poslednim řádku a sloupci a jdeme na první
			if (selRow == getRowCount() - 1 && selCol == getColumnCount() - 1 &&
					row == 0 && col == 0) {
				// Wrapping from the last cell to the first is blocked: the selection stays put and
				// editing resumes on the current cell.
				super.changeSelection(selRow, selCol, toogle, extend);
				if (immediateEdit) {
					editCellAt(selRow, selCol);
				}
				return;
			}
			// jsme na posledním řádku header a posouvame doprava
			if (selRow == getRowCount() - 1 && isRowHeader(selRow) && selRow == row && selCol < col) {
				// The selection and edit stay on the current cell.
				super.changeSelection(selRow, selCol, toogle, extend);
				if (immediateEdit) {
					editCellAt(selRow, selCol);
				}
				repaint();
				return;
			}
			
			//jsme na prvním řádku a sloupci a jdeme zpátky na poslední
			if (selRow == 0 && selCol == 0 && row == getRowCount() - 1 && col == getColumnCount() - 1) {
				// Wrapping backwards from the first cell to the last is blocked in the same way.
				super.changeSelection(selRow, selCol, toogle, extend);
				if (immediateEdit) {
					editCellAt(selRow, selCol);
				}
				repaint();
				return;
			}
			
			
			//přecházíme do řádku hlavičky
			if (isRowHeader(row)) {
				if (immediateEdit) {
					//bez stisknutého tabu se výběr hlavičky jen uloží a provede se až po stisku tabu
					if (!tabPressed) {
						headerSelectedRow = row;
						headerSelectedCol = col;
						headerSelectedToogle = toogle;
						headerSelectedExtend = extend;
						return;
					}
					tabPressed = false;
					
					headerSelectedRow = -1;
					headerSelectedCol = -1;
				}
				// Within the same header row, jumps of more than one column are ignored. Moving
				// left goes to the last column of the previous row, or to column 1 on row 0.
				// Moving right goes to column 0 of the next row. lastEditedCol is set first
				// because the recursive call leaves a header and therefore uses that column.
				if (selRow == row) {
					if (Math.abs(selCol - col) > 1) {
						return;
					}
					if (selCol > col) {
						if (row > 0) {
							if (immediateEdit) {
								lastEditedCol = getColumnCount() - 1;
								changeSelection(row - 1, getColumnCount() - 1, toogle, extend);
							}
						}
						else {
							super.changeSelection(selRow, 1, toogle, extend);
							if (immediateEdit) {
								editCellAt(selRow, 1);
							}
						}
						
					}
					else {
						if (immediateEdit) {
							lastEditedCol = 0;
							changeSelection(row + 1, 0, toogle, extend);
						}
					}
				}
				else {
					// On entering a header from a frequency row, that row's cell is remembered so
					// its column can be restored later; header edits always use column 1.
					if (!isRowHeader(selRow)) {
						lastEditedRow = selRow;
						lastEditedCol = selCol;
					}
					if (row > -1) {
						super.changeSelection(row, 1, toogle, extend);
						if (immediateEdit) {
							editCellAt(row, 1);
						}
					}
					else {
						super.changeSelection(0, 1, toogle, extend);
					}
				}
			}
			else {
				// When leaving a header, the remembered column replaces the requested one. For
				// example, after editing column 3 and pressing Tab through a header, the next row
				// opens at column 3.
				if (isRowHeader(selRow)) {
					super.changeSelection(row, lastEditedCol, toogle, extend);
					if (immediateEdit) {
						repaint();
						editCellAt(row, lastEditedCol);
					}
					return;
				}
				else {
					super.changeSelection(row, col, toogle, extend);
				}
				if (immediateEdit) {
					editCellAt(row, col);
				}
			}
			// Keeps the requested cell visible after a normal move.
			scrollRectToVisible(getCellRect(row, col, false));
			repaint();
			return;
			
		}
		
		super.changeSelection(row,  col,  toogle,  extend);
		repaint();
	}
	
	
	/**
	 * Zpracování paste operace
	 */
	public void processPaste() {
		// More than one selected row shows a warning. With no selection, the clipboard records are
		// appended to the end; with one row selected, they are inserted from that row down in
		// clipboard order. Each paste adds new record objects built from the clipboard entries, so
		// the same clipboard can be pasted again. The model then recounts its header references.
		if (getSelectedRowCount() > 1) {
			JOptionPane.showMessageDialog(this, 
					Languages.getTranslation("MSG_COPY_PASTE_ROWS_SELECT_ONE"),
					Languages.getTranslation("MSG_COPY_PASTE_ROWS"),
					JOptionPane.WARNING_MESSAGE);
		}
		else {
			if (getSelectedRowCount() == 0) {
				for (int i = 0; i < internalClipboard.size(); i++) {
					ZapperMemoryRecord frequency = new ZapperMemoryRecord(internalClipboard.get(i));
					((ZapperMemoryTableModel) getModel()).addRecord(frequency);
				}
			}
			else {
				int selectedRow = getSelectedRow();
				for (int i = 0; i < internalClipboard.size(); i++) {
					ZapperMemoryRecord frequency = new ZapperMemoryRecord(internalClipboard.get(i));
					((ZapperMemoryTableModel) getModel()).addRecordAt(selectedRow, frequency);
					selectedRow++;
				}
			}
			((ZapperMemoryTableModel) getModel()).countHeaderReferences();
		}
	}
	
	
	/**
	 * Zpracování copy operace vybraných řádků
	 */
	public void processCopy() {
		// Replaces the clipboard with new records built from the selected rows, in the order
		// returned by getSelectedRows.
		internalClipboard = new ArrayList<ZapperMemoryRecord>();
		for (int i = 0; i < getSelectedRows().length; i++) {
			ZapperMemoryRecord frequency = new ZapperMemoryRecord(((ZapperMemoryTableModel) getModel()).getRecordAt(getSelectedRows()[i]));
			internalClipboard.add(frequency);
		}
	}

	
	
	/**
	 * Nastavení, zda lze rozbalovat a sbalovat řádky s hlavičkou.
	 */
	public void setHeadersExpandable(boolean expandable) {
		areHeadersExpandable = expandable;
	}
	
	public boolean getHeadersExpandable() {
		return areHeadersExpandable;
	}
	
	public void setAllowChangeSelection(boolean allow) {
		allowChangeSelection = allow;
	}
	
	public void setClickSelectionEnabled(boolean enabled) {
		isClickSelectionEnabled = enabled;
	}
	
	public boolean getClickSelectionEnabled() {
		return isClickSelectionEnabled;
	}
	
	
	/**
	 * Nastavení přímé editace buněk.
	 * @param imEdit True, pokud se mají buňky editovat přímo v tabulce.
	 */
	public void setImmediateEdit(boolean imEdit) {
		this.immediateEdit = imEdit;
		((ZapperMemoryTableModel) getModel()).setImmediateEdit(this.immediateEdit);
		if (!this.immediateEdit) {
			this.requestFocusInWindow();
		}
	}
	

	public boolean isEnabled() {
		// Reports false while immediate editing is on or click selection is off.
		return !immediateEdit && isClickSelectionEnabled;
	}
	
	public void cancelCellEditing() {
		// Cancels the editor of the current editing cell, clears the editing coordinates, and
		// clears the header editing row in the model.
		getCellEditor(editingRow, editingColumn).cancelCellEditing();
		editingRow = -1;
		editingColumn = -1;
		((ZapperMemoryTableModel) getModel()).setEditingRow(-1);
	}
	
	
	/**
	 * Při změně jazyka
	 */
	public void changeLanguage() {
		// Refreshes the popup texts from the current translation; tableInit calls this once.
		mnuEdit.setText(Languages.getTranslation("POPUP_EDIT"));
		mnuMerge.setText(Languages.getTranslation("POPUP_MERGE_FREQUENCIES"));
		mnuInsertHeader.setText(Languages.getTranslation("POPUP_INSERT_HEADER"));
		mnuInsertFrequency.setText(Languages.getTranslation("POPUP_INSERT_FREQUENCY"));
		mnuDeleteRow.setText(Languages.getTranslation("POPUP_DELETE_ROW"));
	}
	
}
