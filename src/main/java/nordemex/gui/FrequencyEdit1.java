/*
 * Edits one IPacketFrequency in a Swing dialog, either as a single constant frequency or as a
 * frequency range with a shift speed, each with a cure length in hours, minutes and seconds. The
 * two forms are cards of pDetail. Choosing a mode refills that card from the packet and validates
 * it through FrequencyFormCheck, whose results set the red message labels, the offered-frequency
 * lists and whether OK is enabled. Typing and focus changes rerun the same checks unless
 * performChecking is false, which pauses them while fields are filled by code. OK copies the boxes
 * back into the packet through fillPacket and hides the dialog, after which callers read
 * wasPressedOK and getPacket.
 */
package nordemex.gui;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JOptionPane;

import nordemex.FrequencyCheckResults;
import nordemex.FrequencyFormCheck;
import nordemex.languages.Languages;
import nordemex.packets.IPacketFrequency;

import nordara.gui.FreqListModel;

/**
 *
 *  Dvojity klik na nabizenou frekvenci danou hodnotu
 * nacpe do frekvence, u intervalu do OD hodnotu OD a do DO hodnotu DO
 *
 */
public class FrequencyEdit1 extends javax.swing.JDialog
{
	/** packet with values to be modified and displayed */
	private IPacketFrequency packet;

	/** flag if user has changed something */
	private boolean changed;

	/** flag if activity of dialog was ok or canceled */
	private boolean pressedOK;

	/** numberFormat for parsing values from edit boxes */
	private NumberFormat numberFormat;

	/** factor for multiplying each value obtained from edit box */
	private int multiplyFactor = 1;

	/** factor for dividing each value to be displayed in edit boxes e.g. frequency */
	private int divideFactor = 1000;

	/** flag, if seconds in cure length is displayed and can be edited */
	private boolean showSeconds = true;

	/** format for displaying number with decimal places in all data limits (lower bound, upper bound, constant frequency) */
	private final String NF_LOWER_BOUND_DECIMAL = "%3.3f";
	/**
	 * Formatter pattern with three decimals and a minimum width of three, so 440.0 becomes
	 * "440.000". The decimal separator comes from the default locale because String.format is
	 * called without a Locale.
	 */
	private final String NF_UPPER_BOUND_DECIMAL = "%3.3f";
	/**
	 * Constant-frequency counterpart, read by fillPanelConstant and handed to checkFormConstant
	 * through nfFrequency.
	 */
	private final String NF_FREQUENCY_DECIMAL = "%3.3f";

	/** format for displaying rounded number in all data limits (lower bound, upper bound, constant frequency) */
	private final String NF_LOWER_BOUND_ROUNDED = "%3.0f";
	/**
	 * %3.0f rounds half up to a whole number, so an upper bound of 439.6 displays as "440". It is
	 * used together with the lower-bound pattern when decimal places are switched off.
	 */
	private final String NF_UPPER_BOUND_ROUNDED = "%3.0f";
	/**
	 * Holds the same pattern as the decimal constant-frequency one, so the constant frequency
	 * keeps three decimals whichever mode setShowDecimalPlaces selects.
	 */
	private final String NF_FREQUENCY_ROUNDED = "%3.3f";

	/** boolean flag if values in dialog will be rounded or not */
	private boolean showDecimalPlaces = false;

	/** Strings for nfLowerBound, nfUpperBound, nfFrequency - in case of not showing decimal places, there are set to same values - rounded numbers to almost integer */
	private String nfLowerBound = NF_LOWER_BOUND_DECIMAL;
	/**
	 * The active patterns start as the decimal ones while showDecimalPlaces starts false. Only a
	 * call to setShowDecimalPlaces brings the flag and the patterns into line, as the last
	 * constructor does before building the form.
	 */
	private String nfUpperBound = NF_UPPER_BOUND_DECIMAL;
	/**
	 * Read each time the constant panel is filled and on every constant-panel check. A change
	 * therefore takes effect at the next fill or check and does not alter text already shown.
	 */
	private String nfFrequency = NF_FREQUENCY_DECIMAL;


	/** Fraquency offer text - informing user about suggested frequencies in case of entered frequency does not match the valid range */
	private String frequencyOfferText = Languages.getTranslation("MSG_OFFERED_L_F");

	/** perform checking values or not - in initializations set to false */
	private boolean performChecking = true;

	/** flag, if action from pressing button OK was performed */
	private boolean wasBtnOKAction = false;

	/** flag if subfrequencies will be shown if specified frequency is incorrect and this option is allowed from initializer */
	private boolean showSubFrequencyOffer = false;

	/** first size of form - remembering after initialization for possible rescale */
	private Dimension firstSize;

	/** default shift speed as string - used when frequency OK but shift speed is not OK */
	private final String DEFAULT_SHIFT_SPEED = "0,001";


	/** Creates new form */
    public FrequencyEdit1(IPacketFrequency packet)
    {
		// With no explicit super call the dialog comes from JDialog(), so it is modeless, has no
		// owner frame and gets no location. Components must exist before translateComponents
		// relabels them and initForm fills them, so this order cannot be swapped.
		initComponents();
		translateComponents();
		// packet must be assigned before initForm, which reads it at once to pick the mode and
		// fill the card.
		this.packet = packet;
		initForm();
		// Captured after pack and the first fill. reScale always starts from this size, so
		// repeated rescaling does not compound.
		firstSize = this.getSize();
    }

	/**
	 * Builds the dialog without a packet. initForm does not run, so packet and numberFormat stay
	 * null until setPacket is called, and that call must come before the dialog is shown or before
	 * any packet-dependent method such as setCheckCureLength is used.
	 */
	public FrequencyEdit1(java.awt.Frame parent, java.awt.Component component, boolean modal)
	{
		super(parent, modal);
		initComponents();
		translateComponents();
		// Centres the dialog over the given component; as setLocationRelativeTo specifies, a null
		// component centres it on the screen.
		this.setLocationRelativeTo(component);
		firstSize = this.getSize();
	}

	public FrequencyEdit1(java.awt.Frame parent, java.awt.Component component, boolean modal, IPacketFrequency packet)
    {
        // Usual entry point: the dialog is owned by parent, modal if requested, placed over
        // component and filled from the packet at once.
        super(parent, modal);
		initComponents();
		translateComponents();

		this.packet = packet;
		this.setLocationRelativeTo(component);
		initForm();
		firstSize = this.getSize();
    }

	public FrequencyEdit1(java.awt.Frame parent, java.awt.Component component, boolean modal, IPacketFrequency packet, boolean showDecimalPlaces)
    {
        super(parent, modal);
		// Runs even before initComponents. This works because setShowDecimalPlaces only assigns
		// format strings and touches no component. It must precede initForm, whose fill formats
		// the bounds and the frequency with these strings.
		this.setShowDecimalPlaces(showDecimalPlaces);
		initComponents();
		translateComponents();

		this.packet = packet;
		this.setLocationRelativeTo(component);
		initForm();
		firstSize = this.getSize();
    }

	/**
	 *  Naplni data do komponent dle parametrů paketu
	 */
    public void setPacket(IPacketFrequency packet)
    {
		this.packet = packet;
		// initForm resets pressedOK to false and rebuilds the mode choice and the visible card, so
		// a result from a previous showing is lost once a new packet is set.
		initForm();
    }

	public void setShowDecimalPlaces(boolean showDecimalPlaces)
	{
		// Only switches the patterns. Boxes already filled keep their text until the panel is
		// refilled by initForm or a mode switch, and the next check receives the new patterns.
		this.showDecimalPlaces = showDecimalPlaces;
		if (this.showDecimalPlaces)
		{
			this.nfLowerBound = NF_LOWER_BOUND_DECIMAL;
			this.nfUpperBound = NF_UPPER_BOUND_DECIMAL;
			this.nfFrequency = NF_FREQUENCY_DECIMAL;
		}
		else
		{
			this.nfLowerBound = NF_LOWER_BOUND_ROUNDED;
			this.nfUpperBound = NF_UPPER_BOUND_ROUNDED;
			this.nfFrequency = NF_FREQUENCY_ROUNDED;
		}
	}

	/**
	 *  Nastavi komponenty tak, aby se dala editovat pouze delka kury
	 */
	public void showTimeOnly()
	{
		// Disables the name, frequency, unit and shift-speed controls and both mode radios, and
		// leaves the cure-length boxes of both cards editable. With the mode radios off, the user
		// cannot leave the card chosen by the last initForm.
		rbConstant.setEnabled(false);
		lblCureName.setEnabled(false);
		txtCureName.setEnabled(false);
		lblFrequency.setEnabled(false);
		txtFrequency.setEnabled(false);
		rbHz.setEnabled(false);
		rbKHz.setEnabled(false);
		rbInterval.setEnabled(false);
		lblCureNameInterval.setEnabled(false);
		txtCureNameInterval.setEnabled(false);
		lblFrequencyFromInterval.setEnabled(false);
		txtFrequencyFromInterval.setEnabled(false);
		lblFrequencyToInterval.setEnabled(false);
		txtFrequencyToInterval.setEnabled(false);
		rbHzInterval.setEnabled(false);
		rbKHzInterval.setEnabled(false);
		lblShiftSpeedInterval.setEnabled(false);
		txtShiftSpeedInterval.setEnabled(false);
		lblShiftValueInterval.setEnabled(false);
		lblShiftSpeedMinInterval.setEnabled(false);
		lblShiftValueMinInterval.setEnabled(false);
		// This title replaces the one set by translateComponents, so whichever of the two runs
		// last decides the title shown.
		this.setTitle(Languages.getTranslation("TITLE_EDIT_SELECTION"));
	}

	/**
	 * Sets multiplying factor for values parsed from edit boxes
	 */
	public void setMultiplyFactor(int multiplyFactor)
	{
		// Read by getNumberFromText, which multiplies each parsed value by this factor before
		// truncating the result to a whole number.
		this.multiplyFactor = multiplyFactor;
	}

	/**
	 * Sets dividing factor for bounds displayed in interval edit boxes
	 */
	public void setDivideFactor(int divideFactor)
	{
		// Used only when fillPanelInterval displays the stored bounds. With the default 1000, a
		// lower bound of 440000 shows as 440.000. The constant frequency always uses 1000, and a
		// new factor shows only after the interval panel is refilled.
		this.divideFactor = divideFactor;
	}

	/**
	 * Shows or hides seconds text boxes
	 */
	public void setShowSeconds(boolean showSeconds)
	{
		// Hides or shows the seconds box and label on both cards. The boxes stay enabled and
		// fillPacket still parses them, so they must hold a whole number even when hidden.
		this.showSeconds = showSeconds;
		txtSeconds.setVisible(this.showSeconds);
		lblSeconds.setVisible(this.showSeconds);
		txtSecondsInterval.setVisible(this.showSeconds);
		lblSecondsInterval.setVisible(this.showSeconds);
	}


    /**
	 * Naplni data do komponent dle parametrů paketu
	 */
	private void initForm()
	{
		// A fresh default-locale DecimalFormat. actualizeShiftSpeedValues and getNumberFromText
		// use it to parse text with the user's decimal separator.
		numberFormat = new DecimalFormat();
		changed = false;
		// pressedOK starts false each time a packet is loaded. Closing the window disposes the
		// dialog without changing the flag, so that case reads as a cancel.
		pressedOK = false;
		performChecking = false; // specify that perform checking in initializer is not needed - reverse in end of initializer
		// Replaces the list models set in initComponents with empty FreqListModel instances, so no
		// offers show until a check supplies them.
		lstSub.setModel(new FreqListModel());
		lstSubFrom.setModel(new FreqListModel());
		lstSubTo.setModel(new FreqListModel());


		// The packet's own flag chooses the starting card. setSelected fires no ActionEvent, so
		// the mode handler is called directly to fill the card, show it and run a full check. The
		// handler ignores its event, so passing null is fine.
		if (packet.isConstantFrequency())
        {
			rbConstant.setSelected(true);

			// Checking is switched back on before the fill. Each setText inside the fill therefore
			// fires a caret check, and the handler's own check runs at the end with setNewTexts
			// true.
			performChecking = true;
			rbConstantActionPerformed(null);
		}
		else
        {
			rbInterval.setSelected(true);

			performChecking = true;
			rbIntervalActionPerformed(null);
		}


		// hide frequency offer lists at initialization
		lstSub.setVisible(false);
		// Runs after the checks above, so every offer list starts hidden even when the first check
		// found offers. Only the lists are hidden here; the scroll panes spSub, spSubFrom and
		// spSubTo keep whatever visibility the checks gave them.
		lstSubFrom.setVisible(false);
		lstSubTo.setVisible(false);
	}


	public void showButtons(boolean visible)
	{
		// With both buttons hidden, the dialog offers no way to confirm, but the caller can still
		// call the public fillPacket itself.
		btnOK.setVisible(visible);
		btnCancel.setVisible(visible);
	}

	public void showCureName(boolean visible)
	{
		// Affects both cards. Hidden name boxes are still passed to the checks, and fillPacket
		// still writes them to the packet.
		lblCureName.setVisible(visible);
		txtCureName.setVisible(visible);
		lblCureNameInterval.setVisible(visible);
		txtCureNameInterval.setVisible(visible);
	}


	public IPacketFrequency getPacket()
	{
		// Returns the same object that was passed in. Handlers may already have changed it even if
		// the dialog was cancelled, for example the interval regime radios and fillPanelConstant.
		return packet;
	}


	public void enableCureNameEdit(boolean enable)
	{
		// Sets both name boxes at once. This can re-enable them after showTimeOnly has disabled
		// them.
		txtCureName.setEnabled(enable);
		txtCureNameInterval.setEnabled(enable);
	}

	public void setCheckCureLength(boolean checkCureLength)
	{
		// Forwards straight to the packet, so a packet must already be set.
		packet.setCheckCureLength(checkCureLength);
	}

	public boolean wasPressedOK()
	{
		// True only after an OK press whose fillPacket succeeded. Cancel and window closing leave
		// it false, and every initForm resets it to false.
		return pressedOK;
	}



	/**
	 *  Translates components only
	 */
	private void translateComponents()
    {
		// Runs after initComponents and overwrites the texts hard-coded there. Labels not set
		// here, such as the shift units and the red check labels, get their texts at run time from
		// the check and shift-speed code.
		this.setTitle(Languages.getTranslation("titleEditRecord"));
		rbConstant.setText(Languages.getTranslation("rbConstant"));
		rbInterval.setText(Languages.getTranslation("rbInterval"));
		lblCureName.setText(Languages.getTranslation("lblCureName"));
		rbInterval.setText(Languages.getTranslation("rbInterval"));
		lblFrequency.setText(Languages.getTranslation("lblFrequency"));
		lblHours.setText(Languages.getTranslation("lblHours"));
		lblMinutes.setText(Languages.getTranslation("lblMinutes"));
		lblSeconds.setText(Languages.getTranslation("lblSeconds"));
		lblLength.setText(Languages.getTranslation("lblLength"));
		// The offer caption starts translated, but checkValues later switches it between
		// frequencyOfferText and a single space.
		lblSubConstant.setText(Languages.getTranslation("MSG_OFFERED_L_F"));
		btnOK.setText(Languages.getTranslation("btnOK"));
		btnCancel.setText(Languages.getTranslation("btnCancel"));
		lblCureNameInterval.setText(Languages.getTranslation("lblCureName"));
		lblFrequencyFromInterval.setText(Languages.getTranslation("lblFrequencyFromInterval"));
		lblFrequencyToInterval.setText(Languages.getTranslation("lblFrequencyToInterval"));
		lblShiftSpeedInterval.setText(Languages.getTranslation("lblShiftSpeedInterval"));
		lblLengthInterval.setText(Languages.getTranslation("lblLength"));
		lblHoursInterval.setText(Languages.getTranslation("lblHours"));
		lblMinutesInterval.setText(Languages.getTranslation("lblMinutes"));
		lblSecondsInterval.setText(Languages.getTranslation("lblSeconds"));
		lblSubInterval.setText(Languages.getTranslation("MSG_OFFERED_L_F"));
    }


	// GENERATED CODE
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Three button groups make the mode radios, the constant-card units and the interval-card
        // units each mutually exclusive.
        bgCureType = new javax.swing.ButtonGroup();
        bgUnit = new javax.swing.ButtonGroup();
        bgUnitInterval = new javax.swing.ButtonGroup();
        pCureType = new javax.swing.JPanel();
        rbConstant = new javax.swing.JRadioButton();
        rbInterval = new javax.swing.JRadioButton();
        pDetail = new javax.swing.JPanel();
        panelConstant = new javax.swing.JPanel();
        lblCureName = new javax.swing.JLabel();
        txtCureName = new javax.swing.JTextField();
        lblFrequency = new javax.swing.JLabel();
        txtFrequency = new javax.swing.JTextField();
        rbHz = new javax.swing.JRadioButton();
        rbKHz = new javax.swing.JRadioButton();
        lblLength = new javax.swing.JLabel();
        txtHours = new javax.swing.JTextField();
        lblHours = new javax.swing.JLabel();
        txtMinutes = new javax.swing.JTextField();
        lblMinutes = new javax.swing.JLabel();
        txtSeconds = new javax.swing.JTextField();
        lblSeconds = new javax.swing.JLabel();
        lblCheckFrequency = new javax.swing.JLabel();
        lblCheckCureLength = new javax.swing.JLabel();
        lblSubConstant = new javax.swing.JLabel();
        spSub = new javax.swing.JScrollPane();
        lstSub = new javax.swing.JList<>();
        lblCheckCureName = new javax.swing.JLabel();
        pInterval = new javax.swing.JPanel();
        lblCureNameInterval = new javax.swing.JLabel();
        txtCureNameInterval = new javax.swing.JTextField();
        txtFrequencyFromInterval = new javax.swing.JTextField();
        lblFrequencyFromInterval = new javax.swing.JLabel();
        rbHzInterval = new javax.swing.JRadioButton();
        rbKHzInterval = new javax.swing.JRadioButton();
        txtHoursInterval = new javax.swing.JTextField();
        lblLengthInterval = new javax.swing.JLabel();
        lblHoursInterval = new javax.swing.JLabel();
        txtMinutesInterval = new javax.swing.JTextField();
        lblMinutesInterval = new javax.swing.JLabel();
        txtFrequencyToInterval = new javax.swing.JTextField();
        lblFrequencyToInterval = new javax.swing.JLabel();
        lblShiftSpeedInterval = new javax.swing.JLabel();
        txtSecondsInterval = new javax.swing.JTextField();
        lblSecondsInterval = new javax.swing.JLabel();
        lblShiftValueInterval = new javax.swing.JLabel();
        lblShiftSpeedMinInterval = new javax.swing.JLabel();
        lblShiftValueMinInterval = new javax.swing.JLabel();
        lblCheckCureLengthInterval = new javax.swing.JLabel();
        lblSubInterval = new javax.swing.JLabel();
        lblCheckFrequencyInterval = new javax.swing.JLabel();
        lblCheckShiftSpeedInterval = new javax.swing.JLabel();
        lblCureLengthMinInterval = new javax.swing.JLabel();
        txtShiftSpeedInterval = new javax.swing.JTextField();
        pSubFrom = new javax.swing.JPanel();
        spSubFrom = new javax.swing.JScrollPane();
        lstSubFrom = new javax.swing.JList<>();
        pSubTo = new javax.swing.JPanel();
        spSubTo = new javax.swing.JScrollPane();
        lstSubTo = new javax.swing.JList<>();
        lblCheckCureNameInterval = new javax.swing.JLabel();
        pBottom = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnOK = new javax.swing.JButton();

        // Closing the window disposes the dialog without any handler here. pressedOK keeps the
        // false value set by initForm.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editace z\u00e1znamu");
        // The resize listener only prints the new size; nothing is re-laid out by it.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        pCureType.setMaximumSize(new java.awt.Dimension(800, 40));
        pCureType.setMinimumSize(new java.awt.Dimension(100, 40));
        pCureType.setPreferredSize(new java.awt.Dimension(400, 40));

        bgCureType.add(rbConstant);
        rbConstant.setSelected(true);
        rbConstant.setText("Pevn\u00e1 frekvence");
        // Mode switching reacts to ActionEvent, which comes from user clicks or doClick but not
        // from programmatic setSelected. That is why initForm calls these handlers itself.
        rbConstant.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbConstantActionPerformed(evt);
            }
        });

        bgCureType.add(rbInterval);
        rbInterval.setText("Rozsah frekvenc\u00ed");
        rbInterval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbIntervalActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pCureTypeLayout = new javax.swing.GroupLayout(pCureType);
        pCureType.setLayout(pCureTypeLayout);
        pCureTypeLayout.setHorizontalGroup(
            pCureTypeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pCureTypeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(rbConstant)
                .addGap(18, 18, 18)
                .addComponent(rbInterval)
                .addContainerGap(1011, Short.MAX_VALUE))
        );
        pCureTypeLayout.setVerticalGroup(
            pCureTypeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pCureTypeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pCureTypeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rbConstant)
                    .addComponent(rbInterval))
                .addContainerGap(10, Short.MAX_VALUE))
        );

        getContentPane().add(pCureType, java.awt.BorderLayout.PAGE_START);

        pDetail.setMaximumSize(new java.awt.Dimension(800, Integer.MAX_VALUE));
        // CardLayout with panelConstant added first and pInterval second, so first() and last() in
        // the mode handlers pick them. Adding another card would break that pairing.
        pDetail.setLayout(new java.awt.CardLayout());

        panelConstant.setMaximumSize(new java.awt.Dimension(800, 32767));
        panelConstant.setPreferredSize(new java.awt.Dimension(800, 186));
        panelConstant.setLayout(new java.awt.GridBagLayout());

        lblCureName.setText("N\u00e1zev k\u016fry");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 74;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        panelConstant.add(lblCureName, gridBagConstraints);

        txtCureName.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Caret events fire on every typed character and every caret move, and the handler runs
        // the check with setNewTexts false. The focus-lost handler below runs it with setNewTexts
        // true.
        txtCureName.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtCureNameCaretUpdate(evt);
            }
        });
        txtCureName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCureNameFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 122;
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        panelConstant.add(txtCureName, gridBagConstraints);

        lblFrequency.setText("Frekvence");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 28;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 6, 0, 0);
        panelConstant.add(lblFrequency, gridBagConstraints);

        txtFrequency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtFrequency.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFrequencyCaretUpdate(evt);
            }
        });
        txtFrequency.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFrequencyFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 75;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        panelConstant.add(txtFrequency, gridBagConstraints);

        bgUnit.add(rbHz);
        rbHz.setText("Hz");
        // A ChangeListener on a radio button fires on every button-model change, including
        // rollover, arm and press, and not only on selection. checkValues(true) therefore runs
        // several times for one click.
        rbHz.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbHzStateChanged(evt);
            }
        });
        rbHz.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rbHzFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
        panelConstant.add(rbHz, gridBagConstraints);

        bgUnit.add(rbKHz);
        rbKHz.setText("kHz");
        rbKHz.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbKHzStateChanged(evt);
            }
        });
        rbKHz.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rbKHzFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        panelConstant.add(rbKHz, gridBagConstraints);

        lblLength.setText("D\u00e9lka k\u016fry");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 1, 0, 0);
        panelConstant.add(lblLength, gridBagConstraints);

        txtHours.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtHours.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtHoursCaretUpdate(evt);
            }
        });
        txtHours.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHoursFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 1, 0, 0);
        panelConstant.add(txtHours, gridBagConstraints);

        lblHours.setText("hodin");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 4, 0, 0);
        panelConstant.add(lblHours, gridBagConstraints);

        txtMinutes.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtMinutes.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtMinutesCaretUpdate(evt);
            }
        });
        txtMinutes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMinutesFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 48;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 0);
        panelConstant.add(txtMinutes, gridBagConstraints);

        lblMinutes.setText("minut");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 33;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 4, 0, 0);
        panelConstant.add(lblMinutes, gridBagConstraints);

        txtSeconds.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtSeconds.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtSecondsCaretUpdate(evt);
            }
        });
        txtSeconds.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSecondsFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 4, 0, 0);
        panelConstant.add(txtSeconds, gridBagConstraints);

        lblSeconds.setText("sekund");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 25;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 27;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 4, 0, 241);
        panelConstant.add(lblSeconds, gridBagConstraints);

        lblCheckFrequency.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckFrequency.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckFrequency.setText(" ");
        lblCheckFrequency.setMaximumSize(new java.awt.Dimension(81, 22));
        lblCheckFrequency.setMinimumSize(new java.awt.Dimension(81, 22));
        lblCheckFrequency.setPreferredSize(new java.awt.Dimension(81, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 14;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 218;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        panelConstant.add(lblCheckFrequency, gridBagConstraints);

        lblCheckCureLength.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureLength.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckCureLength.setText(" ");
        lblCheckCureLength.setMaximumSize(new java.awt.Dimension(81, 22));
        lblCheckCureLength.setMinimumSize(new java.awt.Dimension(81, 22));
        lblCheckCureLength.setPreferredSize(new java.awt.Dimension(81, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 174;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 10, 0, 0);
        panelConstant.add(lblCheckCureLength, gridBagConstraints);

        lblSubConstant.setText("Navrhovan\u00e9 ni\u017e\u0161\u00ed harmonick\u00e9 frekvence");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = -1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 94, 0, 0);
        panelConstant.add(lblSubConstant, gridBagConstraints);

        // Both scroll bars are disabled, so the offer list shows only the entries that fit its
        // cell; further offers cannot be reached by scrolling.
        spSub.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSub.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        lstSub.setModel(new javax.swing.AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection, so a double-click hands exactly one offer to lstSubMouseClicked.
        lstSub.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSub.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubMouseClicked(evt);
            }
        });
        spSub.setViewportView(lstSub);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 72;
        gridBagConstraints.ipady = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(6, 7, 18, 0);
        panelConstant.add(spSub, gridBagConstraints);

        lblCheckCureName.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureName.setText(" ");
        lblCheckCureName.setMaximumSize(new java.awt.Dimension(3, 20));
        lblCheckCureName.setMinimumSize(new java.awt.Dimension(3, 20));
        lblCheckCureName.setPreferredSize(new java.awt.Dimension(3, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 26;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 649;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 241);
        panelConstant.add(lblCheckCureName, gridBagConstraints);

        pDetail.add(panelConstant, "cardConstant");

        pInterval.setMaximumSize(new java.awt.Dimension(900, 100));
        pInterval.setMinimumSize(new java.awt.Dimension(0, 100));
        pInterval.setPreferredSize(new java.awt.Dimension(900, 100));
        pInterval.setLayout(new java.awt.GridBagLayout());

        lblCureNameInterval.setText("N\u00e1zev k\u016fry");
        lblCureNameInterval.setMaximumSize(new java.awt.Dimension(200, 14));
        lblCureNameInterval.setMinimumSize(new java.awt.Dimension(100, 14));
        lblCureNameInterval.setPreferredSize(new java.awt.Dimension(100, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 103;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 12, 4, 12);
        pInterval.add(lblCureNameInterval, gridBagConstraints);

        txtCureNameInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        txtCureNameInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        txtCureNameInterval.setPreferredSize(new java.awt.Dimension(200, 20));
        txtCureNameInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtCureNameIntervalCaretUpdate(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 100;
        gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
        pInterval.add(txtCureNameInterval, gridBagConstraints);

        txtFrequencyFromInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtFrequencyFromInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFrequencyFromIntervalCaretUpdate(evt);
            }
        });
        txtFrequencyFromInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFrequencyFromIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 75;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 30, 0, 30);
        pInterval.add(txtFrequencyFromInterval, gridBagConstraints);

        lblFrequencyFromInterval.setText("Frekvence OD");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 9);
        pInterval.add(lblFrequencyFromInterval, gridBagConstraints);

        bgUnitInterval.add(rbHzInterval);
        // Hz is the preselected interval unit. fillPanelInterval later selects a radio from the
        // packet regime, which fires the listeners that write the regime back.
        rbHzInterval.setSelected(true);
        rbHzInterval.setText("Hz");
        // rbHzInterval has both a change and an item listener, while rbKHzInterval has only an
        // item listener. One unit click therefore runs checkValuesInterval from several handlers.
        rbHzInterval.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rbHzIntervalStateChanged(evt);
            }
        });
        rbHzInterval.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbHzIntervalItemStateChanged(evt);
            }
        });
        rbHzInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rbHzIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 0);
        pInterval.add(rbHzInterval, gridBagConstraints);

        bgUnitInterval.add(rbKHzInterval);
        rbKHzInterval.setText("kHz");
        rbKHzInterval.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbKHzIntervalItemStateChanged(evt);
            }
        });
        rbKHzInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                rbKHzIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        pInterval.add(rbKHzInterval, gridBagConstraints);

        txtHoursInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtHoursInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtHoursIntervalCaretUpdate(evt);
            }
        });
        txtHoursInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHoursIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        pInterval.add(txtHoursInterval, gridBagConstraints);

        lblLengthInterval.setText("D\u00e9lka k\u016fry");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblLengthInterval, gridBagConstraints);

        lblHoursInterval.setText("hodin");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 4, 0, 0);
        pInterval.add(lblHoursInterval, gridBagConstraints);

        txtMinutesInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtMinutesInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtMinutesIntervalCaretUpdate(evt);
            }
        });
        txtMinutesInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMinutesIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 0);
        pInterval.add(txtMinutesInterval, gridBagConstraints);

        lblMinutesInterval.setText("minut");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 15;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 24;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 4, 0, 0);
        pInterval.add(lblMinutesInterval, gridBagConstraints);

        txtFrequencyToInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtFrequencyToInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtFrequencyToIntervalCaretUpdate(evt);
            }
        });
        txtFrequencyToInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFrequencyToIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 75;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 30, 0, 30);
        pInterval.add(txtFrequencyToInterval, gridBagConstraints);

        lblFrequencyToInterval.setText("Frekvence DO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 9);
        pInterval.add(lblFrequencyToInterval, gridBagConstraints);

        lblShiftSpeedInterval.setText("Rychlost posunu");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblShiftSpeedInterval, gridBagConstraints);

        txtSecondsInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtSecondsInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtSecondsIntervalCaretUpdate(evt);
            }
        });
        txtSecondsInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSecondsIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 0);
        pInterval.add(txtSecondsInterval, gridBagConstraints);

        lblSecondsInterval.setText("sekund");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 17;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 22;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 6, 0, 2);
        pInterval.add(lblSecondsInterval, gridBagConstraints);

        lblShiftValueInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblShiftValueInterval.setText(" ");
        lblShiftValueInterval.setMaximumSize(new java.awt.Dimension(60, 20));
        lblShiftValueInterval.setMinimumSize(new java.awt.Dimension(60, 20));
        lblShiftValueInterval.setPreferredSize(new java.awt.Dimension(60, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 6, 0, 0);
        pInterval.add(lblShiftValueInterval, gridBagConstraints);

        lblShiftSpeedMinInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblShiftSpeedMinInterval.setText(" ");
        lblShiftSpeedMinInterval.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 3));
        lblShiftSpeedMinInterval.setMaximumSize(new java.awt.Dimension(130, 14));
        lblShiftSpeedMinInterval.setMinimumSize(new java.awt.Dimension(130, 14));
        lblShiftSpeedMinInterval.setPreferredSize(new java.awt.Dimension(130, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblShiftSpeedMinInterval, gridBagConstraints);

        lblShiftValueMinInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblShiftValueMinInterval.setText(" ");
        lblShiftValueMinInterval.setMaximumSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setMinimumSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setPreferredSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblShiftValueMinInterval, gridBagConstraints);

        lblCheckCureLengthInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureLengthInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCheckCureLengthInterval.setText(" ");
        lblCheckCureLengthInterval.setMaximumSize(new java.awt.Dimension(81, 14));
        lblCheckCureLengthInterval.setMinimumSize(new java.awt.Dimension(81, 14));
        lblCheckCureLengthInterval.setPreferredSize(new java.awt.Dimension(81, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 139;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblCheckCureLengthInterval, gridBagConstraints);

        lblSubInterval.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblSubInterval.setText("Navrhovan\u00e9 ni\u017e\u0161\u00ed harmonick\u00e9 frekvence");
        lblSubInterval.setMaximumSize(new java.awt.Dimension(81, 20));
        lblSubInterval.setMinimumSize(new java.awt.Dimension(81, 20));
        lblSubInterval.setPreferredSize(new java.awt.Dimension(81, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 250;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblSubInterval, gridBagConstraints);

        lblCheckFrequencyInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckFrequencyInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckFrequencyInterval.setText(" ");
        lblCheckFrequencyInterval.setMaximumSize(new java.awt.Dimension(81, 20));
        lblCheckFrequencyInterval.setMinimumSize(new java.awt.Dimension(81, 20));
        lblCheckFrequencyInterval.setPreferredSize(new java.awt.Dimension(81, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 203;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblCheckFrequencyInterval, gridBagConstraints);

        lblCheckShiftSpeedInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckShiftSpeedInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCheckShiftSpeedInterval.setText(" ");
        lblCheckShiftSpeedInterval.setMaximumSize(new java.awt.Dimension(81, 20));
        lblCheckShiftSpeedInterval.setMinimumSize(new java.awt.Dimension(81, 20));
        lblCheckShiftSpeedInterval.setPreferredSize(new java.awt.Dimension(81, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 154;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblCheckShiftSpeedInterval, gridBagConstraints);

        lblCureLengthMinInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCureLengthMinInterval.setText(" ");
        lblCureLengthMinInterval.setMaximumSize(new java.awt.Dimension(81, 14));
        lblCureLengthMinInterval.setMinimumSize(new java.awt.Dimension(81, 14));
        lblCureLengthMinInterval.setPreferredSize(new java.awt.Dimension(81, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 164;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pInterval.add(lblCureLengthMinInterval, gridBagConstraints);

        txtShiftSpeedInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtShiftSpeedInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtShiftSpeedIntervalCaretUpdate(evt);
            }
        });
        txtShiftSpeedInterval.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtShiftSpeedIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 89;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
        pInterval.add(txtShiftSpeedInterval, gridBagConstraints);

        pSubFrom.setLayout(new java.awt.BorderLayout());

        spSubFrom.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubFrom.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        lstSubFrom.setModel(new javax.swing.AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection keeps one lower bound chosen; its index is reused to pick the matching
        // upper bound in lstSubTo.
        lstSubFrom.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSubFrom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubFromMouseClicked(evt);
            }
        });
        spSubFrom.setViewportView(lstSubFrom);

        pSubFrom.add(spSubFrom, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 78;
        gridBagConstraints.ipady = 46;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 6, 5);
        pInterval.add(pSubFrom, gridBagConstraints);

        pSubTo.setLayout(new java.awt.BorderLayout());

        spSubTo.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubTo.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        lstSubTo.setModel(new javax.swing.AbstractListModel() {
			String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
			public int getSize() { return strings.length; }
			public Object getElementAt(int i) { return strings[i]; }
        });
        // Same single-selection rule for upper bounds, whose index selects the matching row of
        // lstSubFrom.
        lstSubTo.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSubTo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubToMouseClicked(evt);
            }
        });
        spSubTo.setViewportView(lstSubTo);

        pSubTo.add(spSubTo, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 76;
        gridBagConstraints.ipady = 45;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pInterval.add(pSubTo, gridBagConstraints);

        lblCheckCureNameInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureNameInterval.setText(" ");
        lblCheckCureNameInterval.setMaximumSize(new java.awt.Dimension(3, 20));
        lblCheckCureNameInterval.setMinimumSize(new java.awt.Dimension(3, 20));
        lblCheckCureNameInterval.setPreferredSize(new java.awt.Dimension(3, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 458;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        pInterval.add(lblCheckCureNameInterval, gridBagConstraints);

        pDetail.add(pInterval, "cardInterval");

        getContentPane().add(pDetail, java.awt.BorderLayout.CENTER);

        pBottom.setMaximumSize(new java.awt.Dimension(800, 60));
        pBottom.setMinimumSize(new java.awt.Dimension(100, 60));
        pBottom.setPreferredSize(new java.awt.Dimension(400, 60));

        btnCancel.setText("Storno");
        btnCancel.setDefaultCapable(false);
        btnCancel.setMaximumSize(new java.awt.Dimension(115, 40));
        btnCancel.setMinimumSize(new java.awt.Dimension(115, 40));
        btnCancel.setPreferredSize(new java.awt.Dimension(115, 23));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnOK.setText("OK");
        btnOK.setMaximumSize(new java.awt.Dimension(115, 40));
        btnOK.setMinimumSize(new java.awt.Dimension(115, 40));
        btnOK.setPreferredSize(new java.awt.Dimension(115, 23));
        // OK has both a mouse-click and an action listener. The wasBtnOKAction flag in
        // btnOKMouseClicked makes one click save only once.
        btnOK.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnOKMouseClicked(evt);
            }
        });
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pBottomLayout = new javax.swing.GroupLayout(pBottom);
        pBottom.setLayout(pBottomLayout);
        pBottomLayout.setHorizontalGroup(
            pBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pBottomLayout.createSequentialGroup()
                .addGap(1003, 1003, 1003)
                .addComponent(btnOK, javax.swing.GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pBottomLayout.setVerticalGroup(
            pBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(pBottom, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes above, and the constructors record the
        // result in firstSize.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void rbIntervalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rbIntervalActionPerformed
    {//GEN-HEADEREND:event_rbIntervalActionPerformed
		// The fill comes first, then the card is shown, and the check runs last, so the check sees
		// the packet values rather than the previous contents of the boxes.
		fillPanelInterval();
		((java.awt.CardLayout)pDetail.getLayout()).last(pDetail);
		checkValuesInterval(true);
    }//GEN-LAST:event_rbIntervalActionPerformed

    private void rbConstantActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_rbConstantActionPerformed
    {//GEN-HEADEREND:event_rbConstantActionPerformed
		// For a packet that holds an interval, filling the constant card rewrites the packet:
		// shift speed becomes 0 and the upper bound becomes the constant value. This stays even if
		// the user cancels later.
		fillPanelConstant();
		((java.awt.CardLayout)pDetail.getLayout()).first(pDetail);
		checkValues(true);
    }//GEN-LAST:event_rbConstantActionPerformed

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
		// Set before fillPacket, so the mouse-click event that follows this action does not run
		// the save a second time.
		wasBtnOKAction = true;
		if (fillPacket())
        {
			// On success the modal dialog is hidden but not disposed. This returns control to the
			// caller's setVisible(true), which can then read the result.
			pressedOK = true;
			this.setVisible(false);
        }
		else
        {
			// fillPacket returns false only after catching an exception and showing its own
			// invalid-number message, so a failed save shows two messages in a row. Packet fields
			// written before the failing parse stay changed.
			JOptionPane.showMessageDialog(this,
					String.format(Languages.getTranslation("MSG_CANNOT_SAVE_RECORD"), packet.getCheckMessage()),
					Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"),
					JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
		// The packet is not restored here. Regime changes made by the interval radio handlers and
		// the interval-to-constant rewrite in fillPanelConstant remain in it.
		pressedOK = false;
		this.setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    private void txtFrequencyFromIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtFrequencyFromIntervalFocusLost
    {//GEN-HEADEREND:event_txtFrequencyFromIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_txtFrequencyFromIntervalFocusLost

    private void txtFrequencyToIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtFrequencyToIntervalFocusLost
    {//GEN-HEADEREND:event_txtFrequencyToIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_txtFrequencyToIntervalFocusLost

    private void txtShiftSpeedIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtShiftSpeedIntervalFocusLost
    {//GEN-HEADEREND:event_txtShiftSpeedIntervalFocusLost
		checkValuesInterval(true);
		// Refreshes the per-minute shift labels after the check, from whatever the box now holds.
		actualizeShiftSpeedValues();
    }//GEN-LAST:event_txtShiftSpeedIntervalFocusLost

    private void rbHzIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_rbHzIntervalFocusLost
    {//GEN-HEADEREND:event_rbHzIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_rbHzIntervalFocusLost

    private void rbKHzIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_rbKHzIntervalFocusLost
    {//GEN-HEADEREND:event_rbKHzIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_rbKHzIntervalFocusLost

    private void txtHoursIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtHoursIntervalFocusLost
    {//GEN-HEADEREND:event_txtHoursIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_txtHoursIntervalFocusLost

    private void txtMinutesIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtMinutesIntervalFocusLost
    {//GEN-HEADEREND:event_txtMinutesIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_txtMinutesIntervalFocusLost

    private void txtSecondsIntervalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtSecondsIntervalFocusLost
    {//GEN-HEADEREND:event_txtSecondsIntervalFocusLost
		checkValuesInterval(true);
    }//GEN-LAST:event_txtSecondsIntervalFocusLost

    private void rbHzIntervalStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbHzIntervalStateChanged
		// Runs on every button-model change of the Hz radio, but the regime is written only while
		// Hz is selected. The check runs in every case.
		if (rbHzInterval.isSelected())
        {
			// The regime goes straight into the packet because actualizeShiftSpeedValues reads the
			// unit from the packet, not from the radios. 0 matches the Hz value that fillPacket
			// writes.
			packet.setFrequencyRegime((byte) 0);
			actualizeShiftSpeedValues();
        }
		checkValuesInterval(true);
    }//GEN-LAST:event_rbHzIntervalStateChanged

    private void rbKHzIntervalItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbKHzIntervalItemStateChanged
		// Item events come both when kHz becomes selected and when it is deselected. The
		// isSelected test acts only on the first.
		if (rbKHzInterval.isSelected())
        {
			packet.setFrequencyRegime((byte) 1);
			actualizeShiftSpeedValues();
        }
		checkValuesInterval(true);
    }//GEN-LAST:event_rbKHzIntervalItemStateChanged

    private void txtFrequencyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFrequencyFocusLost
		checkValues(true);
    }//GEN-LAST:event_txtFrequencyFocusLost

    private void rbHzFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbHzFocusLost
		checkValues(true);
    }//GEN-LAST:event_rbHzFocusLost

    private void rbKHzFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbKHzFocusLost
		checkValues(true);
    }//GEN-LAST:event_rbKHzFocusLost

    private void txtHoursFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHoursFocusLost
		checkValues(true);
    }//GEN-LAST:event_txtHoursFocusLost

    private void txtMinutesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMinutesFocusLost
		checkValues(true);
    }//GEN-LAST:event_txtMinutesFocusLost

    private void txtSecondsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSecondsFocusLost
		checkValues(true);
    }//GEN-LAST:event_txtSecondsFocusLost

    private void txtCureNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCureNameFocusLost
		checkValues(true);
    }//GEN-LAST:event_txtCureNameFocusLost

    private void rbHzStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbHzStateChanged
		// Unlike the interval unit radios, the constant-card unit radios write no regime to the
		// packet. fillPacket reads the selected radio when saving.
		checkValues(true);
    }//GEN-LAST:event_rbHzStateChanged

    private void rbKHzStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbKHzStateChanged
		checkValues(true);
    }//GEN-LAST:event_rbKHzStateChanged

    private void rbHzIntervalItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbHzIntervalItemStateChanged
		// Tests the kHz radio, so when Hz becomes selected this handler writes nothing and
		// rbHzIntervalStateChanged supplies regime 0. When kHz becomes selected, this deselection
		// event of Hz writes regime 1.
		if (rbKHzInterval.isSelected())
        {
			packet.setFrequencyRegime((byte) 1);
			actualizeShiftSpeedValues();
        }
		checkValuesInterval(true);
    }//GEN-LAST:event_rbHzIntervalItemStateChanged

    private void txtCureNameIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtCureNameIntervalCaretUpdate
		checkValuesInterval(false);
    }//GEN-LAST:event_txtCureNameIntervalCaretUpdate

    private void txtFrequencyFromIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFrequencyFromIntervalCaretUpdate
		// Caret updates also fire when a box is filled by setText. Every fill by code therefore
		// re-checks the panel unless performChecking is false.
		checkValuesInterval(false);
    }//GEN-LAST:event_txtFrequencyFromIntervalCaretUpdate

    private void txtFrequencyToIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFrequencyToIntervalCaretUpdate
		checkValuesInterval(false);
    }//GEN-LAST:event_txtFrequencyToIntervalCaretUpdate

    private void txtShiftSpeedIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtShiftSpeedIntervalCaretUpdate
		checkValuesInterval(false);
		// Updates the per-minute labels on each keystroke in the shift-speed box, after the check.
		actualizeShiftSpeedValues();
    }//GEN-LAST:event_txtShiftSpeedIntervalCaretUpdate

    private void txtHoursIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtHoursIntervalCaretUpdate
		checkValuesInterval(false);
    }//GEN-LAST:event_txtHoursIntervalCaretUpdate

    private void txtMinutesIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtMinutesIntervalCaretUpdate
		checkValuesInterval(false);
    }//GEN-LAST:event_txtMinutesIntervalCaretUpdate

    private void txtSecondsIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtSecondsIntervalCaretUpdate
		checkValuesInterval(false);
    }//GEN-LAST:event_txtSecondsIntervalCaretUpdate

    private void txtCureNameCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtCureNameCaretUpdate
		// Constant-card caret handlers all pass false. Messages and the OK state follow the
		// typing, and the focus handlers later call the check with true.
		checkValues(false);
    }//GEN-LAST:event_txtCureNameCaretUpdate

    private void txtFrequencyCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFrequencyCaretUpdate
		checkValues(false);
    }//GEN-LAST:event_txtFrequencyCaretUpdate

    private void txtHoursCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtHoursCaretUpdate
		checkValues(false);
    }//GEN-LAST:event_txtHoursCaretUpdate

    private void txtMinutesCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtMinutesCaretUpdate
		checkValues(false);
    }//GEN-LAST:event_txtMinutesCaretUpdate

    private void txtSecondsCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtSecondsCaretUpdate
		checkValues(false);
    }//GEN-LAST:event_txtSecondsCaretUpdate

    private void btnOKMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnOKMouseClicked
        // clicks on a disabled button are ignored; the OK action runs here only if no action event ran it
		if (!btnOK.isEnabled())
		{
			return;
		}
		// For an ordinary click the action event comes before this click event, so the flag is
		// already true here and only needs resetting for the next press.
		if (!wasBtnOKAction)
		{
			btnOKActionPerformed(null);
		}
		else
		{
			wasBtnOKAction = false;
		}
    }//GEN-LAST:event_btnOKMouseClicked

    private void lstSubFromMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubFromMouseClicked
        // Acts only on a left-button double-click. The first click of the pair has already
        // selected the row through the list's own handling.
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
		{
			if (lstSubFrom.getSelectedIndex() > -1)
			{
				// Checks are paused while both boxes change, so no caret check runs on a
				// half-updated pair with a new lower and an old upper bound.
				performChecking = false;
				txtFrequencyFromInterval.setText((String)lstSubFrom.getSelectedValue());
				// The two offer lists are index-paired: the row at the same index in lstSubTo is
				// selected and copied. Both models must list matching pairs in the same order, and
				// their values are cast to String.
				lstSubTo.setSelectedIndex(lstSubFrom.getSelectedIndex());
				txtFrequencyToInterval.setText((String)lstSubTo.getSelectedValue());
				performChecking = true;
				// performChecking is true again at this point, so this call returns a result and
				// not null.
				FrequencyCheckResults checkResults = checkValuesInterval(true);
				if (!checkResults.shiftSpeedOK)
				{
					// If the chosen range leaves the shift speed invalid, a default is put in the
					// box. The caret update this causes re-checks the panel and refreshes the
					// per-minute labels.
					txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
				}
			}
        }
    }//GEN-LAST:event_lstSubFromMouseClicked

    private void lstSubMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubMouseClicked
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
		{
			if (lstSub.getSelectedIndex() > -1)
			{
				// Only fills the frequency box. The caret update from setText runs the constant
				// check, which hides the offer list again once the value passes.
				txtFrequency.setText((String)lstSub.getSelectedValue());
			}
        }
    }//GEN-LAST:event_lstSubMouseClicked

    private void lstSubToMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubToMouseClicked
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))
		{
			if (lstSubTo.getSelectedIndex() > -1)
			{
                performChecking = false;
				txtFrequencyToInterval.setText((String)lstSubTo.getSelectedValue());
				// Mirror of the lower-bound handler: the upper bound picks the lower bound at the
				// same index, both boxes change with checks paused, and one full check follows.
				lstSubFrom.setSelectedIndex(lstSubTo.getSelectedIndex());
				txtFrequencyFromInterval.setText((String)lstSubFrom.getSelectedValue());
				performChecking = true;
				FrequencyCheckResults checkResults = checkValuesInterval(true);
				if (!checkResults.shiftSpeedOK)
				{
					txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
				}
			}
        }
    }//GEN-LAST:event_lstSubToMouseClicked

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // DEBUG
		System.out.println("nove rozmery: " + this.getSize());
    }//GEN-LAST:event_formComponentResized


	/**
	 *  Data check for all controls in constant frequency panel
	 *  and set new values into lblCheck Label Component - for user interact information
	 */
	private void checkValues(boolean setNewTexts)
	{
		// While code is filling the form, this skips everything, including the update of the OK
		// button.
		if (!performChecking)
		{
			return;
		}
		// All validation lives in FrequencyFormCheck; this method only maps the result onto
		// labels, the offer list and OK. setNewTexts is passed through: caret handlers pass false,
		// focus and radio handlers pass true.
		FrequencyCheckResults results = FrequencyFormCheck.checkFormConstant(txtCureName, txtFrequency, rbHz, rbKHz, txtHours, txtMinutes, txtSeconds, setNewTexts, nfFrequency);

		// display results
		// Cure Name Display
		if (!results.cureNameOK)
		{
			lblCheckCureName.setText(results.cureNameCheckMessage);
		}
		else
		{
			lblCheckCureName.setText("");
		}
		// Frequency Display
		if (!results.isFrequencyOK())
		{
			lblCheckFrequency.setText(results.frequencyCheckMessage);
			// The offer list shows only when the frequency failed, the check produced at least one
			// offer, offers are enabled for this dialog and the result asks for an offer. Every
			// other path blanks the caption and hides the list.
			if ((results.offersForConstant() > 0) && showSubFrequencyOffer)
			{
				if (results.makeOfferConst)
				{
					lblSubConstant.setText(frequencyOfferText);
					showOfferConstant(results);
					setConstantOfferVisible(true);
				}
				else
				{
					lblSubConstant.setText(" ");
					setConstantOfferVisible(false);
				}
			}
			else
			{
				lblSubConstant.setText(" ");
				setConstantOfferVisible(false);
			}
		}
		else
		{
			lblCheckFrequency.setText("");
			lblSubConstant.setText(" ");
			setConstantOfferVisible(false);
		}
		// Cure Length Display
		if (!results.cureLengthOK)
		{
			lblCheckCureLength.setText(results.cureLengthCheckMessage);
		}
		else
		{
			lblCheckCureLength.setText("");
		}

		// enable or disable button OK
		if (results.isAllOK())
		{
			// OK follows the latest check: it is enabled when every field passes and disabled
			// otherwise.
			btnOK.setEnabled(true);
		}
		else
		{
			btnOK.setEnabled(false);
		}
	}

	/**
	 *  Data check for all controls in interval frequency panel
	 *  and set new values into lblCheck Label Component - for user interact information
	 */
	private FrequencyCheckResults checkValuesInterval(boolean setNewTexts)
	{
		// Returns null rather than a result while checks are paused. Callers that read the result
		// must make sure performChecking is true first.
		if (!performChecking)
		{
			return null;
		}

		// Passes the same bound patterns that fillPanelInterval uses for display.
		FrequencyCheckResults results = FrequencyFormCheck.checkFormInterval(
				txtCureNameInterval,
				txtFrequencyFromInterval,
				txtFrequencyToInterval,
				txtShiftSpeedInterval,
				rbHzInterval,
				rbKHzInterval,
				txtHoursInterval,
				txtMinutesInterval,
				txtSecondsInterval,
				false,
				setNewTexts,
				nfLowerBound,
				nfUpperBound);

		// display results
		// Cure Name Check
		if (!results.cureNameOK)
		{
			lblCheckCureNameInterval.setText(results.cureNameCheckMessage);
		}
		else
		{
			lblCheckCureNameInterval.setText("");
		}

		// Cure Length Min Display
		if (results.cureLengthInSeconds != null)
		{
			// The minimum cure length shows only when a length was computed, the shift speed
			// passed and the length is positive. A computed but unusable length shows "--:--:--",
			// and no computed length clears the label.
			if (results.shiftSpeedOK && (results.cureLengthInSeconds.intValue() > 0))
			{
				lblCureLengthMinInterval.setText(String.format(Languages.getTranslation("MSG_MINIMAL_LEN"), FrequencyFormCheck.getCureLengthString(results.cureLengthInSeconds.intValue(), false)));
			}
			else
			{
				lblCureLengthMinInterval.setText("--:--:--");
			}
		}
		else
		{
			lblCureLengthMinInterval.setText("");
		}

		// Frequency From and To Display
		if (results.frequencyFromOK && results.frequencyToOK)
		{
			// Both bounds valid: the frequency message is cleared and both offer lists are hidden.
			lblCheckFrequencyInterval.setText("");
			lblSubInterval.setText(" ");
			setIntervalFromOfferVisible(false);
			setIntervalToOfferVisible(false);
		}
		else
		{
			lblCheckFrequencyInterval.setText(results.frequencyCheckMessage);
			if (((results.offersForIntervalFrom() > 0) ||
				 (results.offersForIntervalTo()) > 0) &&
				 showSubFrequencyOffer)
			{
				// The caption follows either bound asking for an offer, but the lists below appear
				// only for a failing lower bound.
				if (results.makeOfferFrom || results.makeOfferTo)
				{
					lblSubInterval.setText(frequencyOfferText);
				}
				else
				{
					lblSubInterval.setText(" ");
				}
				// A failing lower bound with offers shows both lists and fills the upper-bound
				// list too, so the pair stays index-matched for the double-click handlers. A
				// failing upper bound alone hides both lists.
				if ((results.offersForIntervalFrom() > 0) && !results.frequencyFromOK)
				{
					if (results.makeOfferFrom)
					{
						showOfferIntervalFrom(results);
						setIntervalFromOfferVisible(true);
						showOfferIntervalTo(results);
						setIntervalToOfferVisible(true);
					}
					else
					{
						setIntervalFromOfferVisible(false);
						setIntervalToOfferVisible(false);
					}
				}
				else
				{
					setIntervalFromOfferVisible(false);
					setIntervalToOfferVisible(false);
				}
			}
			else
			{
				lblSubInterval.setText(" ");
				setIntervalFromOfferVisible(false);
				setIntervalToOfferVisible(false);
			}
		}


		// Shift Speed Display
		if (!results.shiftSpeedOK)
		{
			lblCheckShiftSpeedInterval.setText(results.shiftSpeedCheckMessage);
		}
		else
		{
			lblCheckShiftSpeedInterval.setText("");
		}

		// Cure Length Display
		if (!results.cureLengthOK)
		{
			lblCheckCureLengthInterval.setText(results.cureLengthCheckMessage);
		}
		else
		{
			lblCheckCureLengthInterval.setText("");
		}

		// enable or disable button OK
		btnOK.setEnabled(results.isAllOK());

		// return results object fully initialized from check
		return results;
	}



	/**
	 *  Fills interval panel edit boxes from packet lower and upper bounds, shift speed,
	 *  cure length (hours, minutes, seconds) and frequency regime
	 */
	private void fillPanelInterval()
    {
		// Each setText in this method fires a caret check while performChecking is true, so the
		// panel is re-checked as it fills.
		txtCureNameInterval.setText(packet.getCureName());

		// evaluate from and to bounds
		double lb;
		if (packet.getLowerBound() != null)
		{
			// A missing bound displays as 0. A present bound is first taken as a whole number
			// through longValue and then divided for display.
			lb = packet.getLowerBound().longValue();
		}
		else
		{
			lb = 0;
		}

		double ub;
		if (packet.getUpperBound() != null)
		{
			ub = packet.getUpperBound().longValue();
		}
		else
		{
			ub = 0;
		}


		// Stored bounds are divided by divideFactor for display. With factor 1000 and "%3.3f",
		// 440000 shows as 440.000, with the default-locale decimal separator.
		txtFrequencyFromInterval.setText(String.format(nfLowerBound, new Double(lb / (double)divideFactor)));
		txtFrequencyToInterval.setText(String.format(nfUpperBound, new Double(ub / (double)divideFactor)));
		// Shift speed is always shown divided by 1000 with three decimals, so a stored 1500 shows
		// as 1.500. Unlike the bounds, shift speed, length fields and regime are used without a
		// null check.
		txtShiftSpeedInterval.setText(String.format("%1.3f", new Double(packet.getShiftSpeed().longValue() / 1000d)));
		txtHoursInterval.setText(packet.getCureLengthHours().toString());
		txtMinutesInterval.setText(packet.getCureLengthMinutes().toString());
		txtSecondsInterval.setText(packet.getCureLengthSeconds().toString());

		// Regime 0 selects Hz and any other value selects kHz. Selecting fires the interval radio
		// listeners, which write the regime back and re-check.
		if (packet.getFrequencyRegime().byteValue() == 0)
        {
			rbHzInterval.setSelected(true);
        }
		else
        {
			rbKHzInterval.setSelected(true);
        }
		// Runs last, so the unit labels match the regime just set and the per-minute value matches
		// the shift speed just filled.
		actualizeShiftSpeedValues();
    }

	/**
	 *  Actualize Shift Speed labels to present shift speed in both formats (per second, per minute)
	 *  Only in the case of user enter valid shift speed in shift speed edit box
	 */
	private void actualizeShiftSpeedValues()
	{
		// The unit comes from the packet regime, which is why the radio handlers update the packet
		// before calling this method.
		if (packet.getFrequencyRegime().byteValue() == 0)
		{
			lblShiftValueInterval.setText("Hz/s");
			try
			{
				// DecimalFormat.parse reads the number at the start of the text and ignores
				// anything after it. The per-second value times 60 gives the per-minute value, so
				// 0.5 Hz/s shows as 30.000 Hz/min.
				lblShiftSpeedMinInterval.setText(String.format("%1.3f", new Double(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60D)));
				lblShiftValueMinInterval.setText("Hz/min");
			}
			catch (ParseException ex)
			{
				// Text with no leading number, including an empty box, clears both per-minute
				// labels, while the per-second unit label stays set.
				lblShiftSpeedMinInterval.setText("");
				lblShiftValueMinInterval.setText("");
			}
		}
		else
		{
			lblShiftValueInterval.setText("kHz/s");
			try
			{
				lblShiftSpeedMinInterval.setText(String.format("%1.3f", new Double(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60D)));
				lblShiftValueMinInterval.setText("kHz/min");
			}
			catch (ParseException ex)
			{
				lblShiftSpeedMinInterval.setText("");
				lblShiftValueMinInterval.setText("");
			}
		}
	}


	/**
	 *  Fills constant panel edit boxes from packet constant frequency value,
	 *  cure length (hours, minutes, seconds) and frequency regime
	 *  (an interval packet takes its upper bound as constant frequency)
	 */
	private void fillPanelConstant()
    {
		txtCureName.setText(packet.getCureName());

		// An interval packet is turned into a constant one in place: shift speed 0 and the upper
		// bound copied into the constant value. This happens as soon as the card is displayed,
		// before OK or Cancel.
		if (!packet.isConstantFrequency())
		{
			packet.setShiftSpeed(0L);
			packet.setConstantFrequencyValue(packet.getUpperBound());
		}
		// The stored value is always divided by 1000 here, whatever divideFactor is, so 12345
		// shows as 12.345 with the decimal pattern.
		txtFrequency.setText(String.format(nfFrequency, new Double(packet.getConstantFrequencyValue().longValue() / 1000.0)));
		txtHours.setText(packet.getCureLengthHours().toString());
		txtMinutes.setText(packet.getCureLengthMinutes().toString());
		txtSeconds.setText(packet.getCureLengthSeconds().toString());

		// Selecting a constant-card unit radio fires its change listener and re-checks the card.
		// No regime is written to the packet here.
		if (packet.getFrequencyRegime().byteValue() == 0)
        {
			rbHz.setSelected(true);
        }
		else
        {
			rbKHz.setSelected(true);
        }
    }

	/**
	 * Constant frequency: fills packets cureName, freqValue and freqRegime
	 * by values in boxes, from rbHerz or rbKilo herz regime and hours, minutes, seconds from boxes
	 * Packet shift speed is always zero, packet constant frequency is always true.
	 * Interval frequency: fills packets cureName, from and to frequency values
	 * by values in boxes, packet shift speed, freqRegime by radio buttons and duration in hours, minutes, seconds
	 */
	public boolean fillPacket()
	{
		boolean fillOK = true;
		try
        {
			if (rbConstant.isSelected())
            {
				// Text is trimmed before saving, so a name of only spaces is stored as an empty
				// string.
				packet.setCureName(txtCureName.getText().trim());
				packet.setConstantFrequency(true);
				// Frequency text goes through getNumberFromTextMultiply1000, so "440.000" is
				// stored as 440000. This matches the division by 1000 in fillPanelConstant.
				packet.setConstantFrequencyValue(getNumberFromTextMultiply1000(txtFrequency.getText().trim()));
				if (rbHz.isSelected())
                {
					packet.setFrequencyRegime((byte) 0);
                }
				else
                {
					packet.setFrequencyRegime((byte) 1);
                }
				// Length boxes must hold plain whole numbers. An empty box or "1.5" makes
				// Long.parseLong throw NumberFormatException, which the catch below handles.
				packet.setCureLengthHours(Long.parseLong(txtHours.getText().trim()));
				packet.setCureLengthMinutes(Long.parseLong(txtMinutes.getText().trim()));
				packet.setCureLengthSeconds(Long.parseLong(txtSeconds.getText().trim()));

				// Saving as constant always leaves the packet with shift speed 0, whatever the
				// interval card held.
				packet.setShiftSpeed(0L);
            }
			else
            {
				packet.setCureName(txtCureNameInterval.getText().trim());
				// Bounds and shift speed are read with the fixed factor of 1000, whatever
				// divideFactor is set to.
				packet.setLowerBound(getNumberFromTextMultiply1000(txtFrequencyFromInterval.getText().trim()));
				packet.setUpperBound(getNumberFromTextMultiply1000(txtFrequencyToInterval.getText().trim()));
				packet.setShiftSpeed(getNumberFromTextMultiply1000(txtShiftSpeedInterval.getText().trim()));
				if (rbHzInterval.isSelected())
                {
					packet.setFrequencyRegime((byte) 0);
                }
				else
                {
					packet.setFrequencyRegime((byte) 1);
                }
				packet.setCureLengthHours(Long.parseLong(txtHoursInterval.getText().trim()));
				packet.setCureLengthMinutes(Long.parseLong(txtMinutesInterval.getText().trim()));
				packet.setCureLengthSeconds(Long.parseLong(txtSecondsInterval.getText().trim()));
            }
        }
		catch (Exception e)
		{
			// Every exception ends here, including NumberFormatException from parseLong and
			// ParseException. The packet keeps the fields already written before the failure.
			JOptionPane.showMessageDialog(this,
					Languages.getTranslation("MSG_INVALID_NUMBER"),
					Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"),
					JOptionPane.ERROR_MESSAGE);
			fillOK = false;
		}
		return fillOK;
	}


	private Long getNumberFromText(String numberText) throws ParseException
	{
		// Parses with the default-locale numberFormat, scales by multiplyFactor and drops the
		// fraction through longValue, so "2.75" with factor 10 gives 27.5 and then 27. It needs
		// numberFormat, which initForm creates.
		Double decimalValue = new Double(numberFormat.parse(numberText).doubleValue());
		decimalValue = decimalValue * multiplyFactor;
		return new Long(decimalValue.longValue());
	}


	/**
	 *	Get Long from Double valued string by removing the default locale decimal separator,
	 *  so a value written with three decimal places is returned multiplied by 1000
	 */
	private Long getNumberFromTextMultiply1000(String numberText) throws ParseException
	{
		// A fresh default-locale format is fetched only to learn the decimal separator; the text
		// itself is not parsed by it.
		DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance();
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		StringBuilder sep = new StringBuilder();
		sep.append(symbols.getDecimalSeparator());
		// Every occurrence of the separator is removed and the rest is parsed as a long, so the
		// scale comes from the digits written. In a point locale "440.000" gives 440000, "440.5"
		// gives 4405 and "440" gives 440. Grouping separators or spaces make parseLong throw
		// NumberFormatException, which is not a ParseException.
		return Long.parseLong(numberText.replace(sep.toString(), ""));
	}

	/**
	 * set if this dialog needs to show subfrequencies if specified frequency is incorrect
	 */
    public void setShowSubFrequencyOffer(boolean showOffer)
    {
		// Takes effect at the next check. Lists that are already visible stay visible until then.
		showSubFrequencyOffer = showOffer;
    }

	/**
	 * set subfrequency lists visible/not visible in this dialog
	 */
    private void setConstantOfferVisible(boolean visible)
    {
		// The dialog-wide flag can stop the list from showing but never makes it visible on its
		// own.
		spSub.setVisible(visible && showSubFrequencyOffer);
		lstSub.setVisible(visible && showSubFrequencyOffer);
    }

	/**
	 * set subfrequency lists visible/not visible in this dialog
	 */
    private void setIntervalFromOfferVisible(boolean visible)
    {
		// Same gate as for the constant list: both the request and the dialog-wide flag must be
		// true before the lower-bound list shows.
		if (visible && showSubFrequencyOffer)
        {
			spSubFrom.setVisible(true);
			lstSubFrom.setVisible(true);
        }
		else
		{
			spSubFrom.setVisible(false);
			lstSubFrom.setVisible(false);
		}
    }

	/**
	 * set subfrequency lists visible/not visible in this dialog
	 */
    private void setIntervalToOfferVisible(boolean visible)
    {
		// Same gate for the upper-bound list, which the interval check shows together with the
		// lower-bound list.
		if (visible && showSubFrequencyOffer)
        {
			spSubTo.setVisible(true);
			lstSubTo.setVisible(true);
        }
		else
		{
			spSubTo.setVisible(false);
			lstSubTo.setVisible(false);
		}
    }


	/**
	 * Sets Valid Interval Frequencies From offered Values
	 * from given Frequency Check Results object and its valid list
	 */
	public void showOfferIntervalFrom(FrequencyCheckResults results)
	{
		// With no offers, the previous model stays in the list, so a hidden list may still hold
		// earlier offers.
		if (results.offersForIntervalFrom() > 0)
		{
			FreqListModel flm = new FreqListModel();
			flm.setOffer(results.getValidOffersForIntervalFrom());
			lstSubFrom.setModel(flm);
		}
	}

	/**
	 * Sets Valid Interval Frequencies To offered Values
	 * from given Frequency Check Results object and its valid list
	 */
	public void showOfferIntervalTo(FrequencyCheckResults results)
	{
		// Builds a new model for each call instead of changing the old one, so rows selected in
		// the earlier offer are dropped.
		if (results.offersForIntervalTo() > 0)
		{
			FreqListModel flm = new FreqListModel();
			flm.setOffer(results.getValidOffersForIntervalTo());
			lstSubTo.setModel(flm);
		}
	}

	/**
	 * Sets Valid Constant Frequencies To offered Values
	 * from given Frequency Check Results object and its valid list
	 */
	public void showOfferConstant(FrequencyCheckResults results)
	{
		// Same replacement rule for the constant offer list; with zero offers lstSub keeps its
		// current model.
		if (results.offersForConstant() > 0)
		{
			FreqListModel flm = new FreqListModel();
			flm.setOffer(results.getValidOffersForConstant());
			lstSub.setModel(flm);
		}
	}


    /**
     * Sizes the dialog from its constructed size, scale and fixed width and height factors, then
     * moves it to a fixed position.
     */
    public void reScale(float scale)
    {
		// Resets to the size recorded at construction first, so scaling is always relative to
		// firstSize and repeated calls do not compound.
		this.setSize(firstSize);
		Dimension d = this.getSize();
		// Width is also scaled by 0.68 and height by 0.70. With scale 1.0 a first size of 1200×300
		// becomes about 816×210, and Dimension.setSize(double,double) rounds each value up to a
		// whole pixel.
		d.setSize(d.getWidth() * scale * 0.68, d.getHeight() * scale * 0.70);
		this.setSize(d);
		// Moves the dialog to a fixed screen position after resizing, replacing the placement
		// relative to the component.
		this.setLocation(100, 200);
	}


	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgCureType;
    private javax.swing.ButtonGroup bgUnit;
    private javax.swing.ButtonGroup bgUnitInterval;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel lblCheckCureLength;
    private javax.swing.JLabel lblCheckCureLengthInterval;
    private javax.swing.JLabel lblCheckCureName;
    private javax.swing.JLabel lblCheckCureNameInterval;
    private javax.swing.JLabel lblCheckFrequency;
    private javax.swing.JLabel lblCheckFrequencyInterval;
    private javax.swing.JLabel lblCheckShiftSpeedInterval;
    private javax.swing.JLabel lblCureLengthMinInterval;
    private javax.swing.JLabel lblCureName;
    private javax.swing.JLabel lblCureNameInterval;
    private javax.swing.JLabel lblFrequency;
    private javax.swing.JLabel lblFrequencyFromInterval;
    private javax.swing.JLabel lblFrequencyToInterval;
    private javax.swing.JLabel lblHours;
    private javax.swing.JLabel lblHoursInterval;
    private javax.swing.JLabel lblLength;
    private javax.swing.JLabel lblLengthInterval;
    private javax.swing.JLabel lblMinutes;
    private javax.swing.JLabel lblMinutesInterval;
    private javax.swing.JLabel lblSeconds;
    private javax.swing.JLabel lblSecondsInterval;
    private javax.swing.JLabel lblShiftSpeedInterval;
    private javax.swing.JLabel lblShiftSpeedMinInterval;
    private javax.swing.JLabel lblShiftValueInterval;
    private javax.swing.JLabel lblShiftValueMinInterval;
    private javax.swing.JLabel lblSubConstant;
    private javax.swing.JLabel lblSubInterval;
    private javax.swing.JList lstSub;
    private javax.swing.JList lstSubFrom;
    private javax.swing.JList lstSubTo;
    private javax.swing.JPanel pBottom;
    private javax.swing.JPanel pCureType;
    private javax.swing.JPanel pDetail;
    private javax.swing.JPanel pInterval;
    private javax.swing.JPanel pSubFrom;
    private javax.swing.JPanel pSubTo;
    private javax.swing.JPanel panelConstant;
    private javax.swing.JRadioButton rbConstant;
    private javax.swing.JRadioButton rbHz;
    private javax.swing.JRadioButton rbHzInterval;
    private javax.swing.JRadioButton rbInterval;
    private javax.swing.JRadioButton rbKHz;
    private javax.swing.JRadioButton rbKHzInterval;
    private javax.swing.JScrollPane spSub;
    private javax.swing.JScrollPane spSubFrom;
    private javax.swing.JScrollPane spSubTo;
    private javax.swing.JTextField txtCureName;
    private javax.swing.JTextField txtCureNameInterval;
    private javax.swing.JTextField txtFrequency;
    private javax.swing.JTextField txtFrequencyFromInterval;
    private javax.swing.JTextField txtFrequencyToInterval;
    private javax.swing.JTextField txtHours;
    private javax.swing.JTextField txtHoursInterval;
    private javax.swing.JTextField txtMinutes;
    private javax.swing.JTextField txtMinutesInterval;
    private javax.swing.JTextField txtSeconds;
    private javax.swing.JTextField txtSecondsInterval;
    private javax.swing.JTextField txtShiftSpeedInterval;
    // End of variables declaration//GEN-END:variables
}
