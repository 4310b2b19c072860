/*
 * Edits memory cells like a text cursor: typing, Backspace, Delete and Ctrl+V write single
 * characters into an EPromMemoryTableModel and then move the selection. keyTyped tries the special
 * keys first, then writes an allowed character into an enabled cell and advances. Advancing goes
 * right through columns 0 to 15 and wraps to column 0 of the next row only if that cell is
 * enabled. A paste writes one character at a time until the selection can no longer move. The
 * model must be an EPromMemoryTableModel, since the key handlers cast to it.
 */
package nordara.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class EPromMemoryTable extends JTable implements KeyListener {
	private EPromContent parentObject;
	
	/**
	 * Width in pixels, applied as minimum, maximum, current and preferred, so users cannot resize
	 * columns.
	 */
	private int columnWidth = 15;
	
	public EPromMemoryTable() {
		this.addKeyListener(this);
	}

	public void setParentObject(EPromContent parentObject) {
		this.parentObject = parentObject;
	}
	
	public void tableInit() {
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setRowSelectionAllowed(false);
		this.setColumnSelectionAllowed(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	public int getColumnWidth() {
		return this.columnWidth;
	}
	
	public void setNewColumnWidth(int newWidth) {
		this.columnWidth = newWidth;
		// Reapplies the width to every existing column at once.
		this.setupColumns();
	}
	
	public void setupColumns() {
		for (int i = 0; i < this.getModel().getColumnCount(); i++) {
			this.getColumnModel().getColumn(i).setMinWidth(this.columnWidth);
			this.getColumnModel().getColumn(i).setMaxWidth(this.columnWidth);
			this.getColumnModel().getColumn(i).setWidth(this.columnWidth);
			this.getColumnModel().getColumn(i).setPreferredWidth(this.columnWidth);
			
			// Each column gets its own renderer instance.
			this.getColumnModel().getColumn(i).setCellRenderer(new EpromCellRenderer());
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int row = this.getSelectedRow();
		int col = this.getSelectedColumn();

		EPromMemoryTableModel model = (EPromMemoryTableModel)this.getModel();
		
		// Backspace and Delete count as handled even when they change nothing, so they are never
		// written as characters.
		if (!this.processSpecialKeys(e, model, row, col)) {
			if (model.isCellEnabled(row, col)) {
				if (model.isAllowedValue(new String(new char[] { e.getKeyChar() }))) {
					model.setValueAt(e.getKeyChar(), row, col);
					this.selectNextCell(model, row, col);
				}
			}
		}
	}
	
	private boolean processSpecialKeys(KeyEvent e, EPromMemoryTableModel model, int row, int col) {
		boolean processed = false;
		
		switch(e.getKeyChar()) {
			case KeyEvent.VK_BACK_SPACE:
				// Backspace clears the cell left of the cursor and moves onto it; in column 0 it
				// does nothing.
				if ((col > 0) && model.isCellEnabled(row, col-1)) {
					model.setValueAt(" ", row, col-1);
					this.selectPreviousCellOnSameRow(model, row, col);
				}
				processed = true;
				break;
				
			case KeyEvent.VK_DELETE:
				// Delete clears the current cell and moves right only within the same row.
				if (model.isCellEnabled(row, col)) {
					model.setValueAt(" ", row, col);
					this.selectNextCellOnSameRow(model, row, col);
				}
				processed = true;
				break;
				
			default:
				break;
		}
		
		return processed;
	}

	private void selectNextCell(EPromMemoryTableModel model, int row, int col) {
		int nextCol = col + 1;
		// Column 15 is treated as the last, so from it nextCol 16 goes to the next row.
		if (nextCol <= 15) {
			if (model.isCellEnabled(row, nextCol)) {
				this.changeSelection(row, col+1, false, false);
			} else {
				this.selectCellOnNextRow(model, row, col);
			}
		} else {
			this.selectCellOnNextRow(model, row, col);
		}
	}
	
	private void selectNextCellOnSameRow(EPromMemoryTableModel model, int row, int col) {
		int nextCol = col + 1;
		if (nextCol <= 15 && model.isCellEnabled(row, nextCol)) {
			this.changeSelection(row, col+1, false, false);
		}
	}

	private void selectPreviousCellOnSameRow(EPromMemoryTableModel model, int row, int col) {
		int previousCol = col - 1;
		if (previousCol >= 0 && model.isCellEnabled(row, previousCol)) {
			this.changeSelection(row, previousCol, false, false);
		}
	}
	
	private void selectCellOnNextRow(EPromMemoryTableModel model, int row, int col) {
		int nextSearchRow = row + 1;
		// If the next row is missing or its first cell is disabled, the selection stays put, and
		// pasting relies on that to stop.
		if (nextSearchRow < model.getRowCount() && model.isCellEnabled(nextSearchRow, 0)) {
			this.changeSelection(row+1, 0, false, false);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Checks the extended modifier mask, so only Ctrl+V pastes.
		if (e.getKeyCode() == KeyEvent.VK_V && (e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) > 0) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(null);
 
            boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
 
            if ( hasTransferableText ) {
                try {
                	String result = (String)contents.getTransferData(DataFlavor.stringFlavor);
                	int actualRow = this.getSelectedRow();
                	int actualCol = this.getSelectedColumn();
                	
                	// An index of -1 means nothing is selected, so the paste is ignored.
                	if (actualRow > -1 && actualCol > -1) {
	                	boolean canShift = true;
	                	for (int i = 0; i < result.length() && canShift; i++) {
	                		String character = result.substring(i, i+1);
	                		// Disallowed characters are replaced with a dot rather than skipped,
	                		// so each pasted character fills one cell.
	                		if (!((EPromMemoryTableModel)this.getModel()).isAllowedValue(character))
	                			character = ".";
		                	
		                	this.setValueAt(character, actualRow, actualCol);
		                	this.selectNextCell((EPromMemoryTableModel)this.getModel(), actualRow, actualCol);
		                	
		                	// Stop pasting when the selection could not move any further
		                	if (this.getSelectedRow() == actualRow && this.getSelectedColumn() == actualCol)
		                		canShift = false;
		                	else {
		                		// Pasting "AB" at row 0, column 15 writes A, moves to row 1,
		                		// column 0 if that cell is enabled, then writes B there.
		                		actualRow = this.getSelectedRow();
		                		actualCol = this.getSelectedColumn();
		                	}
	                	}
                	}
                } catch (UnsupportedFlavorException ex) {
                	// Clipboard read failures are only printed, and no cell changes.
                	System.out.println(ex);
                    ex.printStackTrace();
                } catch (IOException ex) {
                	System.out.println(ex);
                    ex.printStackTrace();
                }
            }
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// do nothing
	}
}
