package nordara.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

import nordara.memory.ZapperMemoryRecord;

/**
 * Vykreslení tabulky ZapperMemory: řádek s hlavičkou skupiny je jedna buňka
 * přes celý řádek, v prvním sloupci je značka rozbalení (-) / sbalení (+) skupiny.
 */
public class ZapperMemoryTableUI extends BasicTableUI {
	
	/**
	 * Model tabulky, podle kterého se poznají řádky s hlavičkou.
	 */
	private ZapperMemoryTableModel model;
	
	/**
	 * Zda lze hlavičky rozbalovat a sbalovat (zobrazit značku).
	 */
	private boolean headersExpandable = true;
	
	/**
	 * Nastavení, zda lze rozbalovat a sbalovat řádky s hlavičkou.
	 * @param expandable True, pokud se má zobrazit značka rozbalení.
	 */
	public void setHeadersExpandable(boolean expandable) {
		headersExpandable = expandable;
	}
	
	/**
	 * Nastavení modelu tabulky.
	 * @param model Model tabulky.
	 */
	public void setModel(ZapperMemoryTableModel model) {
		this.model = model;
	}
	
	/**
	 * Vykreslí tabulku a přes řádky s hlavičkou nakreslí jednu buňku.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		if (model == null || table.getRowCount() == 0 || table.getColumnCount() == 0) {
			return;
		}
		Rectangle clip = g.getClipBounds();
		if (clip == null) {
			clip = table.getBounds();
			clip.setLocation(0, 0);
		}
		int firstRow = table.rowAtPoint(new Point(0, clip.y));
		int lastRow = table.rowAtPoint(new Point(0, clip.y + clip.height - 1));
		if (firstRow == -1) {
			firstRow = 0;
		}
		if (lastRow == -1) {
			lastRow = table.getRowCount() - 1;
		}
		for (int row = firstRow; row <= lastRow; row++) {
			ZapperMemoryRecord record = model.getRecordAt(row);
			if (record.isHeader()) {
				paintHeaderRow(g, row, record);
			}
		}
		rendererPane.removeAll();
	}
	
	/**
	 * Vykreslí řádek hlavičky: značku v prvním sloupci a text přes ostatní sloupce
	 * (nejdřív smaže, co tam nakreslila základní třída).
	 * @param g Grafika
	 * @param row Řádek tabulky
	 * @param record Záznam hlavičky
	 */
	private void paintHeaderRow(Graphics g, int row, ZapperMemoryRecord record) {
		int lastColumn = table.getColumnCount() - 1;
		int textColumn = 0;
		if (headersExpandable && lastColumn > 0) {
			textColumn = 1;
			Rectangle markRect = table.getCellRect(row, 0, false);
			String mark = record.getExpanded() ? "-" : "+";
			TableCellRenderer renderer = table.getCellRenderer(row, 0);
			Component comp = renderer.getTableCellRendererComponent(table, mark,
					table.isCellSelected(row, 0), false, row, 0);
			g.setColor(comp.getBackground());
			g.fillRect(markRect.x, markRect.y, markRect.width, markRect.height);
			rendererPane.paintComponent(g, comp, table, markRect.x, markRect.y,
					markRect.width, markRect.height, true);
		}
		Rectangle textRect = table.getCellRect(row, textColumn, false).union(
				table.getCellRect(row, lastColumn, false));
		TableCellRenderer renderer = table.getCellRenderer(row, textColumn);
		Component comp = table.prepareRenderer(renderer, row, textColumn);
		g.setColor(comp.getBackground());
		g.fillRect(textRect.x, textRect.y, textRect.width, textRect.height);
		rendererPane.paintComponent(g, comp, table, textRect.x, textRect.y,
				textRect.width, textRect.height, true);
	}
}
