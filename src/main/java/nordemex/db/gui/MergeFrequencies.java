/*
 * Shows a list of frequency records in a table, lets the user click out a contiguous range of
 * them, previews the merged record in read-only fields and, on confirmation, builds a new list in
 * which that range is replaced by the single merged record. The constructors store their inputs,
 * build the widgets, translate the labels and then install a MergeTableModel. That model holds the
 * selection range and computes the merged record. Each mouse click on the table moves the range,
 * refreshes the preview and repaints the table. The merge button fills the result list, raises the
 * merge flag and hides the dialog. The caller then reads wasMergeProcessed and
 * getResultFrequencies.
 */
package nordemex.db.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import nordemex.RavoRifeUtils;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.MergeTableModel;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

/**
 * Modality comes from the chosen constructor. With a modal dialog, the caller's setVisible(true)
 * returns once btnDoMergeActionPerformed hides the window or the user closes it, and the caller
 * can then query the outcome.
 */
public class MergeFrequencies extends ARifeDialog {

	/**
	 * Records the table starts from. They are handed unchanged to the MergeTableModel and not read
	 * anywhere else in this class.
	 */
	private final List<DBFrequencyRecord> originalFrequencies;
	/**
	 * Starts as an empty list and is replaced only when the merge button is pressed. If the dialog
	 * is closed without merging, callers get this empty list back.
	 */
	private List<DBFrequencyRecord> resultFrequencies;

	/**
	 * Passed to the model, whose getSelectedRow tells setupTable which row to highlight first.
	 */
	private final DBFrequencyRecord selectedFrequency;
	/**
	 * Null until setupTable runs. Every handler that uses it can fire only after construction has
	 * finished.
	 */
	private MergeTableModel mergeTableModel;

	/**
	 * Used twice: as a column heading for the model and as the translation key for the name label,
	 * so that label matches the table's first column.
	 */
	private String firstColumnName;

	private final Connection dbConnection;

	private final IRifeLogger logger;
	/**
	 * False until the merge button completes. Callers check it before trusting
	 * getResultFrequencies.
	 */
	private boolean wasMerge;

	/**
	 * Creates new form MergeFrequencies
	 */
	public MergeFrequencies(Window owner, Dialog.ModalityType modalityType, List<DBFrequencyRecord> originalFrequencies, DBFrequencyRecord selectedFrequency, String firstColumnName, Connection dbConnection, IRifeLogger logger) {
		super(owner, modalityType);
		this.firstColumnName = firstColumnName;
		wasMerge = false;
		this.dbConnection = dbConnection;
		this.logger = logger;
		this.originalFrequencies = originalFrequencies;
		resultFrequencies = new ArrayList<>();
		this.selectedFrequency = selectedFrequency;

		// The order of these calls matters. translateComponents and setupTable dereference widgets
		// that only initComponents creates, and setupTable must come after initComponents so the
		// real model replaces the placeholder one.
		initComponents();
		translateComponents();
		setupTable();
	}

	/**
	 * Creates new form MergeFrequencies
	 */
	public MergeFrequencies(Frame owner, boolean modal, List<DBFrequencyRecord> originalFrequencies, DBFrequencyRecord selectedFrequency, String firstColumnName, Connection dbConnection, IRifeLogger logger) {
		// Same initialisation as the Window constructor, for a Frame owner with a plain modal
		// flag.
		super(owner, modal);
		this.firstColumnName = firstColumnName;
		wasMerge = false;
		this.dbConnection = dbConnection;
		this.logger = logger;
		this.originalFrequencies = originalFrequencies;
		resultFrequencies = new ArrayList<>();
		this.selectedFrequency = selectedFrequency;

		initComponents();
		translateComponents();
		setupTable();
	}

	/**
	 * Swaps the placeholder model for a MergeTableModel built from the records, the preselected
	 * record and the first column name. It then gives columns 0 to 7 the merge renderer. If the
	 * model's column count changes, these renderer calls must change with it.
	 */
	private void setupTable() {
		mergeTableModel = new MergeTableModel(
			originalFrequencies, selectedFrequency, firstColumnName
		);
		tableMerge.setModel(mergeTableModel);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 0);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 1);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 2);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 3);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 4);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 5);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 6);
		RavoRifeUtils.setCellRendererFreqMerge(tableMerge, 7);
		// Selects only the preselected row (no toggle, no extend) and scrolls it into view. This
		// touches only the JTable selection: the preview stays empty and the button stays disabled
		// until the first click calls showMergedFrequency.
		tableMerge.changeSelection(mergeTableModel.getSelectedRow(), 0, false, false);
	}

	/**
	 * Overwrites the Czech placeholder texts set in initComponents with translations. It must run
	 * after initComponents because it writes into those labels.
	 */
	private void translateComponents() {
		lblMergeFrequencies.setText(Languages.getTranslation("lblMergeFrequencies"));
		lblCureNameInterval.setText(Languages.getTranslation(firstColumnName));
		lblFrequencyFromInterval.setText(Languages.getTranslation("lblFrequencyFromInterval"));
		lblFrequencyToInterval.setText(Languages.getTranslation("lblFrequencyToInterval"));
		lblShiftSpeedInterval.setText(Languages.getTranslation("lblShiftSpeedInterval"));
		lblLengthInterval.setText(Languages.getTranslation("lblLength"));
		lblHoursInterval.setText(Languages.getTranslation("lblHours"));
		lblMinutesInterval.setText(Languages.getTranslation("lblMinutes"));
		lblSecondsInterval.setText(Languages.getTranslation("lblSeconds"));
		btnDoMerge.setText(Languages.getTranslation("btnDoMerge"));
	}

	/**
	 * Builds the layout: title on top, table in the centre, result panel at the bottom. Every
	 * result field and both radio buttons start disabled, so they only display the merged values.
	 * The button stays disabled until a range longer than one row is chosen.
	 */
	private void initComponents() {

		lblMergeFrequencies = new JLabel();
		spMerge = new JScrollPane();
		tableMerge = new JTable();
		panelResult = new JPanel();
		lblCureNameInterval = new JLabel();
		txtCureNameInterval = new JTextField();
		lblFrequencyFromInterval = new JLabel();
		txtFrequencyFromInterval = new JTextField();
		lblFrequencyToInterval = new JLabel();
		txtFrequencyToInterval = new JTextField();
		lblShiftSpeedInterval = new JLabel();
		rbHzInterval = new JRadioButton();
		rbKHzInterval = new JRadioButton();
		txtShiftSpeedInterval = new JTextField();
		lblLengthInterval = new JLabel();
		txtHoursInterval = new JTextField();
		lblHoursInterval = new JLabel();
		txtMinutesInterval = new JTextField();
		lblMinutesInterval = new JLabel();
		txtSecondsInterval = new JTextField();
		lblSecondsInterval = new JLabel();
		btnDoMerge = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setName("Merge");

		lblMergeFrequencies.setFont(new Font("Tahoma", 1, 14));
		lblMergeFrequencies.setHorizontalAlignment(SwingConstants.CENTER);
		lblMergeFrequencies.setText("Slučování");
		getContentPane().add(lblMergeFrequencies, BorderLayout.NORTH);

		// Placeholder 4x4 model; setupTable replaces it before the dialog is shown.
		tableMerge.setModel(new DefaultTableModel(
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
		// Only a mouse click updates the merge range. Moving the table selection with the keyboard
		// does not reach tableMergeMouseClicked, so neither the preview nor the range changes.
		tableMerge.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				tableMergeMouseClicked(evt);
			}
		});
		spMerge.setViewportView(tableMerge);

		getContentPane().add(spMerge, BorderLayout.CENTER);

		// Fixes the bottom panel at 1383 by 100 pixels; pack honours this preferred size when it
		// sizes the dialog.
		panelResult.setPreferredSize(new Dimension(1383, 100));

		lblCureNameInterval.setText("Název kůry");
		lblCureNameInterval.setMaximumSize(new Dimension(200, 14));
		lblCureNameInterval.setMinimumSize(new Dimension(100, 14));
		lblCureNameInterval.setPreferredSize(new Dimension(100, 14));

		txtCureNameInterval.setHorizontalAlignment(SwingConstants.LEFT);
		txtCureNameInterval.setEnabled(false);
		txtCureNameInterval.setMinimumSize(new Dimension(200, 20));
		txtCureNameInterval.setPreferredSize(new Dimension(200, 20));
		txtCureNameInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtCureNameIntervalCaretUpdate(evt);
			}
		});

		lblFrequencyFromInterval.setText("Frekvence OD");

		txtFrequencyFromInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFrequencyFromInterval.setEnabled(false);
		txtFrequencyFromInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtFrequencyFromIntervalCaretUpdate(evt);
			}
		});
		txtFrequencyFromInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtFrequencyFromIntervalFocusLost(evt);
			}
		});

		lblFrequencyToInterval.setText("Frekvence DO");

		txtFrequencyToInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFrequencyToInterval.setEnabled(false);
		txtFrequencyToInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtFrequencyToIntervalCaretUpdate(evt);
			}
		});
		txtFrequencyToInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtFrequencyToIntervalFocusLost(evt);
			}
		});

		lblShiftSpeedInterval.setText("Rychlost posunu");

		// Hz is preselected. The two radio buttons are not in a ButtonGroup, so
		// showMergedFrequency sets both of them explicitly to keep exactly one selected.
		rbHzInterval.setSelected(true);
		rbHzInterval.setText("Hz");
		rbHzInterval.setEnabled(false);
		rbHzInterval.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				rbHzIntervalStateChanged(evt);
			}
		});
		rbHzInterval.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbHzIntervalItemStateChanged(evt);
			}
		});
		rbHzInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				rbHzIntervalFocusLost(evt);
			}
		});

		rbKHzInterval.setText("kHz");
		rbKHzInterval.setEnabled(false);
		rbKHzInterval.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				rbKHzIntervalItemStateChanged(evt);
			}
		});
		rbKHzInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				rbKHzIntervalFocusLost(evt);
			}
		});

		txtShiftSpeedInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtShiftSpeedInterval.setEnabled(false);
		txtShiftSpeedInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtShiftSpeedIntervalCaretUpdate(evt);
			}
		});
		txtShiftSpeedInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtShiftSpeedIntervalFocusLost(evt);
			}
		});

		lblLengthInterval.setText("Délka kůry");

		txtHoursInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtHoursInterval.setEnabled(false);
		txtHoursInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtHoursIntervalCaretUpdate(evt);
			}
		});
		txtHoursInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtHoursIntervalFocusLost(evt);
			}
		});

		lblHoursInterval.setText("hodin");

		txtMinutesInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtMinutesInterval.setEnabled(false);
		txtMinutesInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtMinutesIntervalCaretUpdate(evt);
			}
		});
		txtMinutesInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtMinutesIntervalFocusLost(evt);
			}
		});

		lblMinutesInterval.setText("minut");

		txtSecondsInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		txtSecondsInterval.setEnabled(false);
		txtSecondsInterval.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				txtSecondsIntervalCaretUpdate(evt);
			}
		});
		txtSecondsInterval.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				txtSecondsIntervalFocusLost(evt);
			}
		});

		lblSecondsInterval.setText("sekund");

		// The button starts disabled; showMergedFrequency enables it only for a multi-row range.
		btnDoMerge.setText("do merge");
		btnDoMerge.setEnabled(false);
		btnDoMerge.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnDoMergeActionPerformed(evt);
			}
		});

		// Horizontally, the panel places the name, from-frequency, to-frequency, Hz/kHz,
		// shift-speed and length columns side by side. Each column has a label over its field, and
		// a fixed 598-pixel gap closes the row on the right.
		GroupLayout panelResultLayout = new GroupLayout(panelResult);
		panelResult.setLayout(panelResultLayout);
		panelResultLayout.setHorizontalGroup(
			panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(panelResultLayout.createSequentialGroup()
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(btnDoMerge, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
					.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(panelResultLayout.createSequentialGroup()
							.addGap(22, 22, 22)
							.addComponent(txtCureNameInterval, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
						.addGroup(GroupLayout.Alignment.TRAILING, panelResultLayout.createSequentialGroup()
							.addGap(24, 24, 24)
							.addComponent(lblCureNameInterval, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblFrequencyFromInterval, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
					.addComponent(txtFrequencyFromInterval))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(txtFrequencyToInterval)
					.addComponent(lblFrequencyToInterval, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(rbHzInterval)
				.addGap(0, 0, 0)
				.addComponent(rbKHzInterval)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblShiftSpeedInterval, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
					.addComponent(txtShiftSpeedInterval))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, panelResultLayout.createSequentialGroup()
						.addComponent(txtHoursInterval, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblHoursInterval, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtMinutesInterval, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblMinutesInterval, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtSecondsInterval, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblSecondsInterval, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
					.addComponent(lblLengthInterval, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE))
				.addGap(598, 598, 598))
		);
		// Vertically: a row of labels, then a row of fields, then the merge button, with the
		// remaining height given to the container gap.
		panelResultLayout.setVerticalGroup(
			panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(panelResultLayout.createSequentialGroup()
				.addGap(8, 8, 8)
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblCureNameInterval, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblFrequencyFromInterval)
					.addComponent(lblFrequencyToInterval)
					.addComponent(lblShiftSpeedInterval)
					.addComponent(lblLengthInterval))
				.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(panelResultLayout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(rbHzInterval)
							.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(rbKHzInterval)
								.addComponent(txtShiftSpeedInterval, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtHoursInterval, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblHoursInterval)
								.addComponent(txtMinutesInterval, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMinutesInterval, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtSecondsInterval, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblSecondsInterval, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))))
					.addGroup(panelResultLayout.createSequentialGroup()
						.addGap(6, 6, 6)
						.addGroup(panelResultLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(txtCureNameInterval, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtFrequencyFromInterval, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtFrequencyToInterval, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnDoMerge)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Adds the result panel to the bottom edge of the window.
		getContentPane().add(panelResult, BorderLayout.SOUTH);

		// Sizes the dialog from the preferred sizes set above, including the fixed width of the
		// result panel.
		pack();
	}

	/**
	 * Passes the clicked row to the model, which updates its top and bottom bounds; getSelectedRow
	 * returns -1 if no row is selected. The preview is refreshed from the new bounds.
	 * fireTableDataChanged then makes the renderers repaint with the new range, and it has to run
	 * after the model has changed.
	 */
	private void tableMergeMouseClicked(MouseEvent evt) {
		mergeTableModel.changeSelectionRange(tableMerge.getSelectedRow());
		showMergedFrequency();
		mergeTableModel.fireTableDataChanged();
	}

	/**
	 * Derives the preview from the model's current range. It is called only after
	 * changeSelectionRange, so it always reflects the latest click.
	 */
	private void showMergedFrequency() {
		// Equal bounds mean a single row, which leaves nothing to merge. The else branch clears
		// every field and disables the button so a one-row merge cannot be started.
		if (mergeTableModel.getSelectedTop() != mergeTableModel.getSelectedBottom()) {
			// getMergedFrequency is called again in btnDoMergeActionPerformed. Preview and result
			// match as long as the range does not change in between.
			DBFrequencyRecord merged = mergeTableModel.getMergedFrequency();
			txtCureNameInterval.setText(merged.getPatogenName());
			// Stored frequencies are divided by 1000 for display: freqFrom 12345 shows as 12.345.
			// The 3 is only a minimum width and never truncates. String.format uses the default
			// locale, so the decimal separator may be a comma.
			txtFrequencyFromInterval.setText(String.format("%3.3f", merged.freqFrom / 1000.0));
			txtFrequencyToInterval.setText(String.format("%3.3f", merged.freqTo / 1000.0));
			// hzKhz true selects the Hz button and false selects kHz.
			if (merged.hzKhz) {
				rbHzInterval.setSelected(true);
				rbKHzInterval.setSelected(false);
			} else {
				rbHzInterval.setSelected(false);
				rbKHzInterval.setSelected(true);
			}
			// The shift speed uses the same divide-by-1000 scale: a stored 500 shows as 0.500.
			txtShiftSpeedInterval.setText(String.format("%1.3f", merged.shiftSpeed / 1000.0));
			// The hours, minutes and seconds parts of the length are shown as plain integers
			// without scaling.
			txtHoursInterval.setText(String.format("%d", merged.lenHours));
			txtMinutesInterval.setText(String.format("%d", merged.lenMinutes));
			txtSecondsInterval.setText(String.format("%d", merged.lenSeconds));

			btnDoMerge.setEnabled(true);
		} else {
			txtCureNameInterval.setText("");
			txtFrequencyFromInterval.setText("");
			txtFrequencyToInterval.setText("");
			txtShiftSpeedInterval.setText("");
			txtHoursInterval.setText("");
			txtMinutesInterval.setText("");
			txtSecondsInterval.setText("");

			btnDoMerge.setEnabled(false);
		}
	}

	private void txtCureNameIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtFrequencyFromIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtFrequencyFromIntervalFocusLost(FocusEvent evt) {
	}

	private void txtFrequencyToIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtFrequencyToIntervalFocusLost(FocusEvent evt) {
	}

	private void rbHzIntervalStateChanged(ChangeEvent evt) {
	}

	private void rbHzIntervalItemStateChanged(ItemEvent evt) {
	}

	private void rbHzIntervalFocusLost(FocusEvent evt) {
	}

	private void rbKHzIntervalItemStateChanged(ItemEvent evt) {
	}

	private void rbKHzIntervalFocusLost(FocusEvent evt) {
	}

	private void txtShiftSpeedIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtShiftSpeedIntervalFocusLost(FocusEvent evt) {
	}

	private void txtHoursIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtHoursIntervalFocusLost(FocusEvent evt) {
	}

	private void txtMinutesIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtMinutesIntervalFocusLost(FocusEvent evt) {
	}

	private void txtSecondsIntervalCaretUpdate(CaretEvent evt) {
	}

	private void txtSecondsIntervalFocusLost(FocusEvent evt) {
	}

	/**
	 * True only after the merge button has run; closing the window any other way leaves it false.
	 */
	public boolean wasMergeProcessed() {
		return wasMerge;
	}

	/**
	 * Rebuilds the list from the model's records, not from originalFrequencies. For example, with
	 * 6 records and a range from 1 to 3, rows 0, 4 and 5 are kept, the merged record is added, and
	 * the result has 4 records.
	 */
	private void btnDoMergeActionPerformed(ActionEvent evt) {
		int firstSelected = mergeTableModel.getSelectedTop();
		int lastSelected = mergeTableModel.getSelectedBottom();
		List<DBFrequencyRecord> frequencies = mergeTableModel.getFrequencies();
		// A fresh list on each press, so a repeated press never appends to an earlier result.
		resultFrequencies = new ArrayList<>();
		// keep the rows outside the selected range; the range is replaced by the merged record
		for (int i = 0; i < frequencies.size(); i++) {
			if (i < firstSelected || i > lastSelected) {
				resultFrequencies.add(frequencies.get(i));
			}
		}
		// The merged record is appended at the end; the sort below moves it to its proper
		// position.
		resultFrequencies.add(mergeTableModel.getMergedFrequency());
		// Sorts by DBFrequencyRecord's natural ordering, which the class must therefore implement
		// as Comparable.
		Collections.sort(resultFrequencies);
		// Resets the order value on every record in the result, including the kept records taken
		// from the model's list. Those objects are changed in place.
		for (DBFrequencyRecord fr : resultFrequencies) {
			fr.setOrder(0);
		}
		// The flag is set before hiding so that a modal caller, which resumes once the dialog is
		// hidden, already sees it.
		wasMerge = true;
		// Hides the dialog without disposing it, so the caller can still read the flag and the
		// result list afterwards.
		setVisible(false);
	}

	/**
	 * Returns the same list object the dialog holds, not a copy: the merged list after a merge,
	 * otherwise the empty list from construction.
	 */
	public List<DBFrequencyRecord> getResultFrequencies() {
		return resultFrequencies;
	}

	/**
	 * Widget fields, all created in initComponents; none is non-null before that call.
	 */
	private JButton btnDoMerge;
	private JLabel lblCureNameInterval;
	private JLabel lblFrequencyFromInterval;
	private JLabel lblFrequencyToInterval;
	private JLabel lblHoursInterval;
	private JLabel lblLengthInterval;
	private JLabel lblMergeFrequencies;
	private JLabel lblMinutesInterval;
	private JLabel lblSecondsInterval;
	private JLabel lblShiftSpeedInterval;
	private JPanel panelResult;
	private JRadioButton rbHzInterval;
	private JRadioButton rbKHzInterval;
	private JScrollPane spMerge;
	private JTable tableMerge;
	private JTextField txtCureNameInterval;
	private JTextField txtFrequencyFromInterval;
	private JTextField txtFrequencyToInterval;
	private JTextField txtHoursInterval;
	private JTextField txtMinutesInterval;
	private JTextField txtSecondsInterval;
	private JTextField txtShiftSpeedInterval;
}
