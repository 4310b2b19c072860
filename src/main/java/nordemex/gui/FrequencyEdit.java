/*
 * Edits one IPacketFrequency record in an application-modal Swing dialog, either as a single
 * constant frequency or as a swept range with a shift speed, each with a duration in hours,
 * minutes and seconds. The two forms sit on two cards of a CardLayout. The cure-type radio buttons
 * refill the chosen card from the packet and flip to it. Caret, focus and radio events on the
 * fields feed checkValues or checkValuesInterval, which pass the widgets to FrequencyFormCheck,
 * show its red messages, optionally list offered frequencies and enable or disable OK. The packet
 * must be set (through a constructor or setPacket, both of which run initForm) before the dialog
 * is used. OK copies the fields back into the packet through fillPacket and hides the dialog, and
 * the caller then reads wasPressedOK and getPacket; performChecking gates validation while the
 * code itself changes field texts.
 */
package nordemex.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import nordemex.FrequencyCheckResults;
import nordemex.FrequencyFormCheck;
import nordemex.languages.Languages;
import nordemex.packets.IPacketFrequency;

import nordara.gui.FreqListModel;

/**
 * Dialog state lives in instance fields shared by all handlers: the edited packet, the number
 * formats chosen for display, the factors used for conversion, and the flags that gate validation
 * and OK handling. The Swing listeners created in initComponents all end in a handful of private
 * methods, so changing validation means changing checkValues and checkValuesInterval rather than
 * the individual handlers.
 */
public class FrequencyEdit extends ARifeDialog {

    /**
     * Text written into the shift-speed field when a double-clicked offer leaves the shift speed
     * invalid; it uses a comma as separator, so under a locale whose decimal separator is a comma,
     * fillPacket strips it to "0001" and stores 1.
     */
    private final String DEFAULT_SHIFT_SPEED = "0,001";
    /**
     * The record being edited; the fill methods read from it and fillPacket writes straight into
     * the same object reference that was passed in, and the radio handlers and fillPanelConstant
     * also write into it before OK is pressed.
     */
    private IPacketFrequency packet;
    private boolean changed;
    /**
     * Set only after fillPacket succeeds in btnOKActionPerformed; initForm and Cancel reset it to
     * false, so a dialog closed from the window frame reports false.
     */
    private boolean pressedOK;
    /**
     * Created fresh in initForm with the default locale; actualizeShiftSpeedValues and
     * getNumberFromText parse with it, so both need initForm to have run first.
     */
    private NumberFormat numberFormat;
    /**
     * Factor applied only in getNumberFromText; the value 1 leaves the parsed number unchanged
     * before it is truncated to a long.
     */
    private int multiplyFactor = 1;
    /**
     * Divisor applied only to the stored bounds in fillPanelInterval; with the default 1000 a
     * stored bound of 12345 is shown as 12.345 (with the locale's separator).
     */
    private int divideFactor = 1000;;
    /**
     * Mirrors the last setShowSeconds call; the seconds fields themselves still exist and are
     * still parsed when hidden.
     */
    private boolean showSeconds = true;
    /**
     * All patterns are String.format patterns with minimum width 3; the DECIMAL ones print three
     * fraction digits and the ROUNDED bound patterns print none, while the frequency pattern
     * prints three digits in both modes.
     */
    private final String NF_LOWER_BOUND_DECIMAL = "%3.3f";
    private final String NF_UPPER_BOUND_DECIMAL = "%3.3f";
    private final String NF_FREQUENCY_DECIMAL = "%3.3f";
    private final String NF_LOWER_BOUND_ROUNDED = "%3.0f";
    private final String NF_UPPER_BOUND_ROUNDED = "%3.0f";
    private final String NF_FREQUENCY_ROUNDED = "%3.3f";
    /**
     * Starts false while the nf fields below start with the DECIMAL patterns, so the rounded bound
     * patterns only take effect once setShowDecimalPlaces(false) is called.
     */
    private boolean showDecimalPlaces = false;
    /**
     * Active patterns consumed by fillPanelInterval, fillPanelConstant and the FrequencyFormCheck
     * calls; setShowDecimalPlaces swaps them.
     */
    private String nfLowerBound = NF_LOWER_BOUND_DECIMAL;
    private String nfUpperBound = NF_UPPER_BOUND_DECIMAL;
    private String nfFrequency = NF_FREQUENCY_DECIMAL;
    /**
     * Heading shown above the offered-frequency lists; it is looked up once when the dialog object
     * is created.
     */
    private String frequencyOfferText = Languages.getTranslation("MSG_OFFERED_L_F");
    /**
     * Validation gate: while false, checkValues returns at once and checkValuesInterval returns
     * null. It is cleared around code that sets several field texts in a row, because each setText
     * fires a caret event that would otherwise validate a half-filled form.
     */
    private boolean performChecking = true;
    /**
     * Set by every OK action and consumed by btnOKMouseClicked so that one physical click on OK
     * runs the save only once.
     */
    private boolean wasBtnOKAction = false;
    /**
     * False until setShowSubFrequencyOffer(true); while false, every offer-visibility setter hides
     * the lists whatever the check results say.
     */
    private boolean showSubFrequencyOffer = false;
    /**
     * Size after construction, used by reScale as the fixed baseline so repeated rescaling does
     * not compound; the single-argument constructor does not record it.
     */
    private Dimension firstSize;

    /** Creates new form FrequencyEdit */
    public FrequencyEdit(IPacketFrequency pack) {
        super();
        initComponents();
        setSizeAndLocation();
        translateComponents();
        packet = pack;
        initForm();
    }
    /**
     * Owner is the window containing frame and the dialog is always application-modal; no packet
     * is loaded, so setPacket must be called before the dialog is shown, because the interval unit
     * handlers write to the packet.
     */
    public FrequencyEdit(Window parent, Component frame, boolean modal) {
        super(SwingUtilities.windowForComponent(frame), Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        
        setSizeAndLocation();
        translateComponents();
	firstSize = getSize();
    }

    /**
     * Same setup as the packet-less constructor, then loads pack through initForm before recording
     * firstSize.
     */
    public FrequencyEdit(Window parent, Component frame, boolean modal, IPacketFrequency pack) {
        super(SwingUtilities.windowForComponent(frame), Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        setSizeAndLocation();
        translateComponents();
        packet = pack;
        initForm();
	firstSize = getSize();
    }

    /**
     * Lets the caller choose rounded or decimal bound formats before the first fill.
     */
    public FrequencyEdit(Frame parent, Component frame, boolean modal, IPacketFrequency pack, boolean showDecimalPlaces) {
        super(SwingUtilities.windowForComponent(frame), Dialog.ModalityType.APPLICATION_MODAL);
        // Must run before initForm so fillPanelInterval already formats with the chosen patterns;
        // it only swaps format strings, so it can run before initComponents creates the widgets.
        setShowDecimalPlaces(showDecimalPlaces);
        initComponents();
        setSizeAndLocation();
        translateComponents();
        packet = pack;
        initForm();
	firstSize = getSize();
    }

//------------------------------------------------------------
    public void setPacket(IPacketFrequency pack) {
        packet = pack;
        initForm();
    }

    /**
     * Only the formats for later fills change; text already in the fields is not reformatted. For
     * example, in rounded mode with divideFactor 1000, a stored bound of 12345 becomes 12.345 and
     * prints as " 12" (padded to width 3).
     */
    public void setShowDecimalPlaces(boolean show) {
        showDecimalPlaces = show;
        if (showDecimalPlaces) {
            nfLowerBound = NF_LOWER_BOUND_DECIMAL;
            nfUpperBound = NF_UPPER_BOUND_DECIMAL;
            nfFrequency = NF_FREQUENCY_DECIMAL;
        } else {
            nfLowerBound = NF_LOWER_BOUND_ROUNDED;
            nfUpperBound = NF_UPPER_BOUND_ROUNDED;
            nfFrequency = NF_FREQUENCY_ROUNDED;
        }
    }

    /**
     * Re-enables every frequency and name widget on both cards, including both cure-name fields,
     * so a later enableCureNameEdit(false) is needed if name editing must stay locked; length
     * fields and buttons are not touched.
     */
    public void showAll() {
        rbConstant.setEnabled(true);
        lblCureName.setEnabled(true);
        txtCureName.setEnabled(true);
        lblFrequency.setEnabled(true);
        txtFrequency.setEnabled(true);
        rbHz.setEnabled(true);
        rbKHz.setEnabled(true);
        rbInterval.setEnabled(true);
        lblCureNameInterval.setEnabled(true);
        txtCureNameInterval.setEnabled(true);
        lblFrequencyFromInterval.setEnabled(true);
        txtFrequencyFromInterval.setEnabled(true);
        lblFrequencyToInterval.setEnabled(true);
        txtFrequencyToInterval.setEnabled(true);
        rbHzInterval.setEnabled(true);
        rbKHzInterval.setEnabled(true);
        lblShiftSpeedInterval.setEnabled(true);
        txtShiftSpeedInterval.setEnabled(true);
        lblShiftValueInterval.setEnabled(true);
        lblShiftSpeedMinInterval.setEnabled(true);
        lblShiftValueMinInterval.setEnabled(true);
        setTitle(Languages.getTranslation("titleFrequencyEdit"));
    }
    /**
     * Disables everything except the length fields and the buttons so only the duration can be
     * edited; the fields keep their values and fillPacket still writes them back.
     */
    public void showTimeOnly() {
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
        setTitle(Languages.getTranslation("TITLE_EDIT_SELECTION"));
    }

    /**
     * Affects only getNumberFromText.
     */
    public void setMultiplyFactor(int factor) {
        multiplyFactor = factor;
    }

    /**
     * Takes effect on the next fillPanelInterval; the shift speed and the constant frequency
     * always use a fixed 1000 instead.
     */
    public void setDivideFactor(int factor) {
        divideFactor = factor;
    }

    /**
     * Nastaví zobrazení sekund v délce kůry (zobrazovat/nezobrazovat)
     */
    public void setShowSeconds(boolean show) {
        showSeconds = show;
        txtSeconds.setVisible(showSeconds);
        lblSeconds.setVisible(showSeconds);
        txtSecondsInterval.setVisible(showSeconds);
        lblSecondsInterval.setVisible(showSeconds);
    }


    /**
     * Resets the flags and lists, then shows the card matching the packet's mode by calling that
     * radio button's handler directly, which refills the card and runs a full check.
     */
    public void initForm() {
        // A new default-locale DecimalFormat is created on each load, for parsing shift speeds in
        // actualizeShiftSpeedValues.
        numberFormat = new DecimalFormat();
        changed = false;
        pressedOK = false;
        // Validation stays off while the list models are swapped, so no check runs against lists
        // that are being replaced.
        performChecking = false;
        // Empty FreqListModel instances replace the placeholder item models installed by
        // initComponents.
        lstSub.setModel(new FreqListModel());
        lstSubFrom.setModel(new FreqListModel());
        lstSubTo.setModel(new FreqListModel());
        // The gate is reopened just before the handler so the caret events from its setText calls
        // and its final check all validate; the handlers ignore their event argument, so null is
        // passed.
        if (packet.isConstantFrequency()) {
            rbConstant.setSelected(true);
            performChecking = true;
            rbConstantActionPerformed(null);
        } else {
            rbInterval.setSelected(true);
            performChecking = true;
            rbIntervalActionPerformed(null);
        }
        // Hides the offer lists after the handler even if its check just made them visible, so a
        // freshly loaded form shows no offers until the next check.
        lstSub.setVisible(false);
        lstSubFrom.setVisible(false);
        lstSubTo.setVisible(false);
    }


    /**
     * Hides OK and Cancel for embedded use; performOK can still trigger the save on Enter while OK
     * is enabled.
     */
    public void showButtons(boolean isVisible) {
        btnOK.setVisible(isVisible);
        btnCancel.setVisible(isVisible);
    }

    /**
     * Visibility only; the names are still loaded and saved, and name validation still depends on
     * whether txtCureNameInterval is enabled.
     */
    public void showCureName(boolean isVisible) {
        lblCureName.setVisible(isVisible);
        txtCureName.setVisible(isVisible);
        lblCureNameInterval.setVisible(isVisible);
        txtCureNameInterval.setVisible(isVisible);
    }

    public IPacketFrequency getPacket() {
        return packet;
    }

    /**
     * Enabling also decides whether name failures are reported: both check methods show a name
     * error only while txtCureNameInterval is enabled, and otherwise treat the name as passed.
     */
    public void enableCureNameEdit(boolean author) {
        txtCureName.setEnabled(author);
        txtCureNameInterval.setEnabled(author);
    }

    /**
     * Writes to the packet immediately, so a packet must already be set.
     */
    public void setCheckCureLength(boolean isCheckCureLength) {
        packet.setCheckCureLength(isCheckCureLength);
    }

    public boolean wasPressedOK() {
        return pressedOK;
    }
//------------------------------------------------------------
    private void translateComponents() {
                setTitle(Languages.getTranslation("titleEditRecord"));
                rbConstant.setText(Languages.getTranslation("rbConstant"));
                rbInterval.setText(Languages.getTranslation("rbInterval"));
                lblCureName.setText(Languages.getTranslation("lblCureName"));
                rbInterval.setText(Languages.getTranslation("rbInterval"));
                lblFrequency.setText(Languages.getTranslation("lblFrequency"));
                lblHours.setText(Languages.getTranslation("lblHours"));
                lblMinutes.setText(Languages.getTranslation("lblMinutes"));
                lblSeconds.setText(Languages.getTranslation("lblSeconds"));
                lblLength.setText(Languages.getTranslation("lblLength"));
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

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        bgCureType = new ButtonGroup();
        bgUnit = new ButtonGroup();
        bgUnitInterval = new ButtonGroup();
        pCureType = new JPanel();
        rbConstant = new JRadioButton();
        rbInterval = new JRadioButton();
        pDetail = new JPanel();
        panelConstant = new JPanel();
        pvC = new JPanel();
        pValuesC = new JPanel();
        lblCureName = new JLabel();
        lblFrequency = new JLabel();
        lblLength = new JLabel();
        txtCureName = new JTextField();
        txtFrequency = new JTextField();
        rbHz = new JRadioButton();
        rbKHz = new JRadioButton();
        txtHours = new JTextField();
        lblHours = new JLabel();
        txtMinutes = new JTextField();
        lblMinutes = new JLabel();
        txtSeconds = new JTextField();
        lblSeconds = new JLabel();
        pMessagesC = new JPanel();
        lblCheckCureName = new JLabel();
        lblCheckFrequency = new JLabel();
        lblCheckCureLength = new JLabel();
        pTablesC = new JPanel();
        jPanel2 = new JPanel();
        lblSubConstant = new JLabel();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        pSubC = new JPanel();
        pSubCC = new JPanel();
        jLabel31 = new JLabel();
        spSub = new JScrollPane();
        lstSub = new JList<String>();
        jLabel34 = new JLabel();
        pInterval = new JPanel();
        pv1 = new JPanel();
        pValues = new JPanel();
        lblCureNameInterval = new JLabel();
        lblFrequencyFromInterval = new JLabel();
        lblFrequencyToInterval = new JLabel();
        lblShiftSpeedInterval = new JLabel();
        lblLengthInterval = new JLabel();
        txtCureNameInterval = new JTextField();
        txtFrequencyFromInterval = new JTextField();
        txtFrequencyToInterval = new JTextField();
        rbHzInterval = new JRadioButton();
        rbKHzInterval = new JRadioButton();
        txtShiftSpeedInterval = new JTextField();
        lblShiftValueInterval = new JLabel();
        txtHoursInterval = new JTextField();
        lblHoursInterval = new JLabel();
        txtMinutesInterval = new JTextField();
        lblMinutesInterval = new JLabel();
        txtSecondsInterval = new JTextField();
        lblSecondsInterval = new JLabel();
        lblShiftSpeedMinInterval = new JLabel();
        lblShiftValueMinInterval = new JLabel();
        lblCureLengthMinInterval = new JLabel();
        pMessages = new JPanel();
        lblCheckCureLengthInterval = new JLabel();
        lblCheckFrequencyInterval = new JLabel();
        lblCheckShiftSpeedInterval = new JLabel();
        lblCheckCureNameInterval = new JLabel();
        pTables = new JPanel();
        pSub = new JPanel();
        pSubFrom = new JPanel();
        spSubFrom = new JScrollPane();
        lstSubFrom = new JList<String>();
        jLabel10 = new JLabel();
        pSubTo = new JPanel();
        spSubTo = new JScrollPane();
        lstSubTo = new JList<String>();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jPanel1 = new JPanel();
        lblSubInterval = new JLabel();
        jLabel9 = new JLabel();
        jLabel23 = new JLabel();
        pBottom = new JPanel();
        btnCancel = new JButton();
        btnOK = new JButton();

        // Closing from the window frame only disposes the dialog, so pressedOK keeps its value,
        // which is false after initForm.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editace záznamu");
        setMinimumSize(new Dimension(780, 400));
        setName("FrequencyEdit");
        // Resize events reach formComponentResized, whose body is empty.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        pCureType.setMaximumSize(new Dimension(800, 40));
        pCureType.setMinimumSize(new Dimension(100, 40));
        pCureType.setPreferredSize(new Dimension(400, 40));

        // rbConstant is selected before its listener is attached, so no action event fires during
        // construction.
        bgCureType.add(rbConstant);
        rbConstant.setSelected(true);
        rbConstant.setText("Pevná frekvence");
        rbConstant.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbConstantActionPerformed(evt);
            }
        });

        bgCureType.add(rbInterval);
        rbInterval.setText("Rozsah frekvencí");
        rbInterval.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbIntervalActionPerformed(evt);
            }
        });

        GroupLayout pCureTypeLayout = new GroupLayout(pCureType);
        pCureType.setLayout(pCureTypeLayout);
        pCureTypeLayout.setHorizontalGroup(
            pCureTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pCureTypeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(rbConstant)
                .addGap(18, 18, 18)
                .addComponent(rbInterval)
                .addContainerGap(542, Short.MAX_VALUE))
        );
        pCureTypeLayout.setVerticalGroup(
            pCureTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pCureTypeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pCureTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rbConstant)
                    .addComponent(rbInterval))
                .addContainerGap(10, Short.MAX_VALUE))
        );

        getContentPane().add(pCureType, BorderLayout.NORTH);

        pDetail.setMaximumSize(new Dimension(800, Integer.MAX_VALUE));
        pDetail.setPreferredSize(new Dimension(780, 300));
        pDetail.setLayout(new CardLayout());

        // Three equal rows: the value fields, the red check messages and the offered-frequency
        // list.
        panelConstant.setMaximumSize(new Dimension(800, 32767));
        panelConstant.setPreferredSize(new Dimension(780, 186));
        panelConstant.setLayout(new GridLayout(3, 1));

        pvC.setPreferredSize(new Dimension(780, 43));
        pvC.setLayout(new BorderLayout());

        pValuesC.setLayout(new GridBagLayout());

        lblCureName.setText("Název kůry");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pValuesC.add(lblCureName, gridBagConstraints);

        lblFrequency.setText("Frekvence");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pValuesC.add(lblFrequency, gridBagConstraints);

        lblLength.setText("Délka kůry");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        pValuesC.add(lblLength, gridBagConstraints);

        txtCureName.setHorizontalAlignment(JTextField.LEFT);
        txtCureName.setMinimumSize(new Dimension(150, 20));
        txtCureName.setPreferredSize(new Dimension(350, 20));
        // Caret events validate on every edit without rewriting the texts, focus loss validates
        // with rewriting, and key release forwards Enter to performOK; the same pattern is
        // repeated for the other fields.
        txtCureName.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCureNameCaretUpdate(evt);
            }
        });
        txtCureName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCureNameFocusLost(evt);
            }
        });
        txtCureName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCureNameKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(txtCureName, gridBagConstraints);

        txtFrequency.setHorizontalAlignment(JTextField.RIGHT);
        txtFrequency.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFrequencyCaretUpdate(evt);
            }
        });
        txtFrequency.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFrequencyFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtFrequencyFocusLost(evt);
            }
        });
        txtFrequency.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtFrequencyKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(txtFrequency, gridBagConstraints);

        bgUnit.add(rbHz);
        rbHz.setText("Hz");
        // A ChangeListener fires on any button-model change, including rollover and press, not
        // only on selection, so checkValues runs often while the mouse moves over the unit
        // buttons.
        rbHz.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                rbHzStateChanged(evt);
            }
        });
        rbHz.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                rbHzFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(rbHz, gridBagConstraints);

        bgUnit.add(rbKHz);
        rbKHz.setText("kHz");
        rbKHz.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                rbKHzStateChanged(evt);
            }
        });
        rbKHz.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                rbKHzFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(rbKHz, gridBagConstraints);

        txtHours.setHorizontalAlignment(JTextField.RIGHT);
        txtHours.setMinimumSize(new Dimension(40, 20));
        txtHours.setPreferredSize(new Dimension(40, 20));
        txtHours.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtHoursCaretUpdate(evt);
            }
        });
        txtHours.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHoursFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHoursFocusLost(evt);
            }
        });
        txtHours.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtHoursKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(txtHours, gridBagConstraints);

        lblHours.setText("hodin");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(lblHours, gridBagConstraints);

        txtMinutes.setHorizontalAlignment(JTextField.RIGHT);
        txtMinutes.setMinimumSize(new Dimension(40, 20));
        txtMinutes.setPreferredSize(new Dimension(40, 20));
        txtMinutes.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtMinutesCaretUpdate(evt);
            }
        });
        txtMinutes.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtMinutesFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtMinutesFocusLost(evt);
            }
        });
        txtMinutes.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtMinutesKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(txtMinutes, gridBagConstraints);

        lblMinutes.setText("minut");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(lblMinutes, gridBagConstraints);

        txtSeconds.setHorizontalAlignment(JTextField.RIGHT);
        txtSeconds.setMinimumSize(new Dimension(40, 20));
        txtSeconds.setPreferredSize(new Dimension(40, 20));
        txtSeconds.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtSecondsCaretUpdate(evt);
            }
        });
        txtSeconds.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondsFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondsFocusLost(evt);
            }
        });
        txtSeconds.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSecondsKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(txtSeconds, gridBagConstraints);

        lblSeconds.setText("sekund");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        pValuesC.add(lblSeconds, gridBagConstraints);

        pvC.add(pValuesC, BorderLayout.NORTH);

        panelConstant.add(pvC);

        pMessagesC.setPreferredSize(new Dimension(700, 122));
        pMessagesC.setLayout(new GridBagLayout());

        lblCheckCureName.setForeground(new Color(255, 0, 0));
        lblCheckCureName.setText(" ");
        lblCheckCureName.setMaximumSize(new Dimension(2000, 40));
        lblCheckCureName.setMinimumSize(new Dimension(300, 20));
        lblCheckCureName.setPreferredSize(new Dimension(300, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckCureName, gridBagConstraints);

        lblCheckFrequency.setForeground(new Color(255, 0, 0));
        lblCheckFrequency.setHorizontalAlignment(JLabel.LEFT);
        lblCheckFrequency.setText(" ");
        lblCheckFrequency.setMaximumSize(new Dimension(800, 40));
        lblCheckFrequency.setMinimumSize(new Dimension(300, 22));
        lblCheckFrequency.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckFrequency, gridBagConstraints);

        lblCheckCureLength.setForeground(new Color(255, 0, 0));
        lblCheckCureLength.setHorizontalAlignment(JLabel.LEFT);
        lblCheckCureLength.setText(" ");
        lblCheckCureLength.setMaximumSize(new Dimension(800, 40));
        lblCheckCureLength.setMinimumSize(new Dimension(300, 22));
        lblCheckCureLength.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckCureLength, gridBagConstraints);

        panelConstant.add(pMessagesC);

        pTablesC.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        lblSubConstant.setText("Navrhované nižší harmonické frekvence");
        jPanel2.add(lblSubConstant, BorderLayout.CENTER);

        jLabel32.setText("               ");
        jPanel2.add(jLabel32, BorderLayout.WEST);

        jLabel33.setText("               ");
        jPanel2.add(jLabel33, BorderLayout.EAST);

        pTablesC.add(jPanel2, BorderLayout.NORTH);

        pSubC.setLayout(new BorderLayout());

        pSubCC.setLayout(new BorderLayout());

        jLabel31.setText("               ");
        pSubCC.add(jLabel31, BorderLayout.WEST);

        // No scroll bars, so the list only shows the offers that fit into its visible area.
        spSub.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSub.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        // Placeholder model; initForm replaces it with an empty FreqListModel and the showOffer
        // methods install filled ones.
        lstSub.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lstSub.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstSub.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lstSubMouseClicked(evt);
            }
        });
        spSub.setViewportView(lstSub);

        pSubCC.add(spSub, BorderLayout.CENTER);

        jLabel34.setText("               ");
        pSubCC.add(jLabel34, BorderLayout.EAST);

        pSubC.add(pSubCC, BorderLayout.WEST);

        pTablesC.add(pSubC, BorderLayout.CENTER);

        panelConstant.add(pTablesC);

        // The constant card is added first and the interval card last; rbConstantActionPerformed
        // and rbIntervalActionPerformed rely on this order when they call first() and last().
        pDetail.add(panelConstant, "cardConstant");

        pInterval.setMaximumSize(new Dimension(800, 300));
        pInterval.setMinimumSize(new Dimension(300, 300));
        pInterval.setPreferredSize(new Dimension(780, 300));
        pInterval.setLayout(new GridLayout(3, 1, 0, 2));

        pv1.setPreferredSize(new Dimension(780, 67));
        pv1.setLayout(new BorderLayout(4, 0));

        pValues.setLayout(new GridBagLayout());

        lblCureNameInterval.setText("Název kůry");
        lblCureNameInterval.setMaximumSize(new Dimension(200, 14));
        lblCureNameInterval.setMinimumSize(new Dimension(60, 14));
        lblCureNameInterval.setPreferredSize(new Dimension(80, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(lblCureNameInterval, gridBagConstraints);

        lblFrequencyFromInterval.setText("Frekvence OD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(lblFrequencyFromInterval, gridBagConstraints);

        lblFrequencyToInterval.setText("Frekvence DO");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(lblFrequencyToInterval, gridBagConstraints);

        lblShiftSpeedInterval.setText("Rychlost posunu");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(lblShiftSpeedInterval, gridBagConstraints);

        lblLengthInterval.setText("Délka kůry");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 16, 0, 0);
        pValues.add(lblLengthInterval, gridBagConstraints);

        txtCureNameInterval.setHorizontalAlignment(JTextField.LEFT);
        txtCureNameInterval.setMargin(new Insets(0, 0, 0, 0));
        txtCureNameInterval.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
        txtCureNameInterval.setMinimumSize(new Dimension(180, 20));
        txtCureNameInterval.setPreferredSize(new Dimension(180, 20));
        txtCureNameInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCureNameIntervalCaretUpdate(evt);
            }
        });
        txtCureNameInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCureNameIntervalFocusGained(evt);
            }
        });
        txtCureNameInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCureNameIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(txtCureNameInterval, gridBagConstraints);

        txtFrequencyFromInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtFrequencyFromInterval.setMaximumSize(new Dimension(2147483647, 30));
        txtFrequencyFromInterval.setMinimumSize(new Dimension(80, 20));
        txtFrequencyFromInterval.setName("");
        txtFrequencyFromInterval.setPreferredSize(new Dimension(80, 20));
        txtFrequencyFromInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFrequencyFromIntervalCaretUpdate(evt);
            }
        });
        txtFrequencyFromInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFrequencyFromIntervalFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtFrequencyFromIntervalFocusLost(evt);
            }
        });
        txtFrequencyFromInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtFrequencyFromIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(txtFrequencyFromInterval, gridBagConstraints);

        txtFrequencyToInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtFrequencyToInterval.setMaximumSize(new Dimension(2147483647, 30));
        txtFrequencyToInterval.setMinimumSize(new Dimension(80, 20));
        txtFrequencyToInterval.setPreferredSize(new Dimension(80, 20));
        txtFrequencyToInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFrequencyToIntervalCaretUpdate(evt);
            }
        });
        txtFrequencyToInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFrequencyToIntervalFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtFrequencyToIntervalFocusLost(evt);
            }
        });
        txtFrequencyToInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtFrequencyToIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(txtFrequencyToInterval, gridBagConstraints);

        bgUnitInterval.add(rbHzInterval);
        // Selected before its listeners are attached, so construction does not write a regime into
        // a packet that does not exist yet.
        rbHzInterval.setSelected(true);
        rbHzInterval.setText("Hz");
        rbHzInterval.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                rbHzIntervalStateChanged(evt);
            }
        });
        rbHzInterval.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rbHzIntervalItemStateChanged(evt);
            }
        });
        rbHzInterval.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                rbHzIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(rbHzInterval, gridBagConstraints);

        bgUnitInterval.add(rbKHzInterval);
        rbKHzInterval.setText("kHz");
        // Unlike the Hz button, kHz has only an ItemListener, so rollover does not trigger its
        // handler.
        rbKHzInterval.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                rbKHzIntervalItemStateChanged(evt);
            }
        });
        rbKHzInterval.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                rbKHzIntervalFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(rbKHzInterval, gridBagConstraints);

        txtShiftSpeedInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtShiftSpeedInterval.setMaximumSize(new Dimension(2147483647, 30));
        txtShiftSpeedInterval.setMinimumSize(new Dimension(30, 20));
        txtShiftSpeedInterval.setPreferredSize(new Dimension(30, 20));
        txtShiftSpeedInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtShiftSpeedIntervalCaretUpdate(evt);
            }
        });
        txtShiftSpeedInterval.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtShiftSpeedIntervalFocusLost(evt);
            }
        });
        txtShiftSpeedInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtShiftSpeedIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(txtShiftSpeedInterval, gridBagConstraints);

        lblShiftValueInterval.setHorizontalAlignment(JLabel.LEFT);
        lblShiftValueInterval.setText(" ");
        lblShiftValueInterval.setMaximumSize(new Dimension(1000, 1000));
        lblShiftValueInterval.setMinimumSize(new Dimension(30, 20));
        lblShiftValueInterval.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(lblShiftValueInterval, gridBagConstraints);

        txtHoursInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtHoursInterval.setMaximumSize(new Dimension(1000, 1000));
        txtHoursInterval.setMinimumSize(new Dimension(40, 20));
        txtHoursInterval.setPreferredSize(new Dimension(40, 20));
        txtHoursInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtHoursIntervalCaretUpdate(evt);
            }
        });
        txtHoursInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHoursIntervalFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHoursIntervalFocusLost(evt);
            }
        });
        // This field forwards Enter on key press, while the other fields do it on key release.
        txtHoursInterval.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHoursIntervalKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 16, 0, 0);
        pValues.add(txtHoursInterval, gridBagConstraints);

        lblHoursInterval.setText("hodin");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(lblHoursInterval, gridBagConstraints);

        txtMinutesInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtMinutesInterval.setMaximumSize(new Dimension(1000, 1000));
        txtMinutesInterval.setMinimumSize(new Dimension(40, 20));
        txtMinutesInterval.setPreferredSize(new Dimension(40, 20));
        txtMinutesInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtMinutesIntervalCaretUpdate(evt);
            }
        });
        txtMinutesInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtMinutesIntervalFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtMinutesIntervalFocusLost(evt);
            }
        });
        txtMinutesInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtMinutesIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        pValues.add(txtMinutesInterval, gridBagConstraints);

        lblMinutesInterval.setText("minut");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(lblMinutesInterval, gridBagConstraints);

        txtSecondsInterval.setHorizontalAlignment(JTextField.RIGHT);
        txtSecondsInterval.setMaximumSize(new Dimension(1000, 1000));
        txtSecondsInterval.setMinimumSize(new Dimension(40, 20));
        txtSecondsInterval.setPreferredSize(new Dimension(40, 20));
        txtSecondsInterval.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtSecondsIntervalCaretUpdate(evt);
            }
        });
        txtSecondsInterval.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSecondsIntervalFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSecondsIntervalFocusLost(evt);
            }
        });
        txtSecondsInterval.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSecondsIntervalKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(txtSecondsInterval, gridBagConstraints);

        lblSecondsInterval.setText("sekund");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 4, 0, 3);
        pValues.add(lblSecondsInterval, gridBagConstraints);

        lblShiftSpeedMinInterval.setHorizontalAlignment(JLabel.RIGHT);
        lblShiftSpeedMinInterval.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 3));
        lblShiftSpeedMinInterval.setMaximumSize(new Dimension(130, 14));
        lblShiftSpeedMinInterval.setMinimumSize(new Dimension(30, 20));
        lblShiftSpeedMinInterval.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pValues.add(lblShiftSpeedMinInterval, gridBagConstraints);

        lblShiftValueMinInterval.setHorizontalAlignment(JLabel.LEFT);
        lblShiftValueMinInterval.setMaximumSize(new Dimension(39, 20));
        lblShiftValueMinInterval.setMinimumSize(new Dimension(60, 20));
        lblShiftValueMinInterval.setPreferredSize(new Dimension(60, 20));
        lblShiftValueMinInterval.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pValues.add(lblShiftValueMinInterval, gridBagConstraints);

        // Spans twelve columns under the values and shows the minimal cure length that
        // checkValuesInterval computes.
        lblCureLengthMinInterval.setHorizontalAlignment(JLabel.RIGHT);
        lblCureLengthMinInterval.setText(" ");
        lblCureLengthMinInterval.setMaximumSize(new Dimension(1000, 1000));
        lblCureLengthMinInterval.setMinimumSize(new Dimension(400, 30));
        lblCureLengthMinInterval.setPreferredSize(new Dimension(400, 30));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 12;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        pValues.add(lblCureLengthMinInterval, gridBagConstraints);

        pv1.add(pValues, BorderLayout.NORTH);

        pInterval.add(pv1);

        pMessages.setLayout(new GridBagLayout());

        lblCheckCureLengthInterval.setForeground(new Color(255, 0, 0));
        lblCheckCureLengthInterval.setHorizontalAlignment(JLabel.RIGHT);
        lblCheckCureLengthInterval.setText(" ");
        lblCheckCureLengthInterval.setMaximumSize(new Dimension(800, 40));
        lblCheckCureLengthInterval.setMinimumSize(new Dimension(200, 20));
        lblCheckCureLengthInterval.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckCureLengthInterval, gridBagConstraints);

        lblCheckFrequencyInterval.setForeground(new Color(255, 0, 0));
        lblCheckFrequencyInterval.setHorizontalAlignment(JLabel.LEFT);
        lblCheckFrequencyInterval.setText(" ");
        lblCheckFrequencyInterval.setMaximumSize(new Dimension(800, 40));
        lblCheckFrequencyInterval.setMinimumSize(new Dimension(200, 20));
        lblCheckFrequencyInterval.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckFrequencyInterval, gridBagConstraints);

        lblCheckShiftSpeedInterval.setForeground(new Color(255, 0, 0));
        lblCheckShiftSpeedInterval.setHorizontalAlignment(JLabel.RIGHT);
        lblCheckShiftSpeedInterval.setText(" ");
        lblCheckShiftSpeedInterval.setMaximumSize(new Dimension(800, 40));
        lblCheckShiftSpeedInterval.setMinimumSize(new Dimension(200, 20));
        lblCheckShiftSpeedInterval.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckShiftSpeedInterval, gridBagConstraints);

        lblCheckCureNameInterval.setForeground(new Color(255, 0, 0));
        lblCheckCureNameInterval.setText(" ");
        lblCheckCureNameInterval.setMaximumSize(new Dimension(800, 40));
        lblCheckCureNameInterval.setMinimumSize(new Dimension(200, 20));
        lblCheckCureNameInterval.setPreferredSize(new Dimension(300, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckCureNameInterval, gridBagConstraints);

        pInterval.add(pMessages);

        pTables.setLayout(new BorderLayout());

        pSub.setMaximumSize(new Dimension(300, 32767));
        pSub.setLayout(new GridLayout(1, 5));

        pSubFrom.setLayout(new BorderLayout());

        spSubFrom.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubFrom.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        lstSubFrom.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lstSubFrom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstSubFrom.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lstSubFromMouseClicked(evt);
            }
        });
        spSubFrom.setViewportView(lstSubFrom);

        pSubFrom.add(spSubFrom, BorderLayout.CENTER);

        jLabel10.setText("                ");
        jLabel10.setMaximumSize(new Dimension(40, 100));
        jLabel10.setMinimumSize(new Dimension(40, 100));
        pSubFrom.add(jLabel10, BorderLayout.LINE_END);

        pSub.add(pSubFrom);

        pSubTo.setLayout(new BorderLayout());

        spSubTo.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubTo.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        lstSubTo.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lstSubTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstSubTo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lstSubToMouseClicked(evt);
            }
        });
        spSubTo.setViewportView(lstSubTo);

        pSubTo.add(spSubTo, BorderLayout.CENTER);

        jLabel11.setText("   ");
        jLabel11.setMaximumSize(new Dimension(40, 100));
        jLabel11.setMinimumSize(new Dimension(40, 100));
        jLabel11.setPreferredSize(new Dimension(40, 100));
        pSubTo.add(jLabel11, BorderLayout.LINE_END);

        pSub.add(pSubTo);

        pTables.add(pSub, BorderLayout.CENTER);

        jLabel12.setText("               ");
        pTables.add(jLabel12, BorderLayout.WEST);

        jLabel13.setText("                    ");
        jLabel13.setMaximumSize(new Dimension(200, 14));
        jLabel13.setMinimumSize(new Dimension(100, 14));
        jLabel13.setPreferredSize(new Dimension(200, 14));
        pTables.add(jLabel13, BorderLayout.EAST);

        jPanel1.setLayout(new BorderLayout());

        lblSubInterval.setHorizontalAlignment(JLabel.LEFT);
        lblSubInterval.setText("Navrhované nižší harmonické frekvence");
        lblSubInterval.setMaximumSize(new Dimension(81, 20));
        lblSubInterval.setMinimumSize(new Dimension(81, 20));
        lblSubInterval.setPreferredSize(new Dimension(81, 20));
        jPanel1.add(lblSubInterval, BorderLayout.CENTER);

        jLabel9.setText("                 ");
        jPanel1.add(jLabel9, BorderLayout.LINE_START);

        jLabel23.setText("               ");
        jPanel1.add(jLabel23, BorderLayout.WEST);

        pTables.add(jPanel1, BorderLayout.NORTH);

        pInterval.add(pTables);

        // Added last so CardLayout.last() selects the interval form.
        pDetail.add(pInterval, "cardInterval");

        getContentPane().add(pDetail, BorderLayout.CENTER);

        pBottom.setMaximumSize(new Dimension(800, 60));
        pBottom.setMinimumSize(new Dimension(100, 60));
        pBottom.setPreferredSize(new Dimension(400, 60));
        pBottom.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnCancel.setText("Storno");
        // Not default-capable, so the root pane's default-button handling cannot pick Cancel.
        btnCancel.setDefaultCapable(false);
        btnCancel.setMaximumSize(new Dimension(115, 4000));
        btnCancel.setMinimumSize(new Dimension(115, 40));
        btnCancel.setPreferredSize(new Dimension(115, 30));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        pBottom.add(btnCancel);

        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(115, 40));
        btnOK.setMinimumSize(new Dimension(115, 40));
        btnOK.setPreferredSize(new Dimension(115, 30));
        // OK has both a mouse listener and an action listener; see btnOKMouseClicked for how they
        // avoid saving twice.
        btnOK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                btnOKMouseClicked(evt);
            }
        });
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        pBottom.add(btnOK);

        getContentPane().add(pBottom, BorderLayout.SOUTH);

        // Sizes the dialog to its preferred sizes before setSizeAndLocation runs in the
        // constructors.
        pack();
    }

    /**
     * Refills the interval card from the packet before showing it, so values typed earlier but not
     * saved are replaced, then runs a full check with text rewriting.
     */
    private void rbIntervalActionPerformed(ActionEvent evt) {
        fillPanelInterval();
        ((CardLayout) pDetail.getLayout()).last(pDetail);
        checkValuesInterval(true);
    }

    /**
     * fillPanelConstant may change the packet when it is not in constant mode (shift speed set to
     * 0, constant value taken from the upper bound), and Cancel does not undo that.
     */
    private void rbConstantActionPerformed(ActionEvent evt) {
        fillPanelConstant();
        ((CardLayout) pDetail.getLayout()).first(pDetail);
        checkValues(true);
    }

    /**
     * Key code 10 is Enter; the save only runs while OK is enabled, which means the last
     * validation passed.
     */
    private void performOK(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 10 && btnOK.isEnabled()) {
            btnOKActionPerformed(null);
        }
    }

    /**
     * Marks the action for btnOKMouseClicked, then tries to write the fields into the packet. On
     * success the dialog is hidden, not disposed, and pressedOK is set. On failure it shows the
     * packet's check message, possibly after the invalid-number message fillPacket has already
     * shown.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        wasBtnOKAction = true;
        if ( fillPacket() ) {
            pressedOK = true;
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this, String.format(Languages.getTranslation("MSG_CANNOT_SAVE_RECORD"), packet.getCheckMessage()), Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides the dialog and reports no OK; changes already written into the packet by the regime
     * handlers or fillPanelConstant stay in place.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        pressedOK = false;
        setVisible(false);
    }

    /**
     * Runs on every model change of the Hz button; while Hz is selected it stores regime 0 in the
     * packet at once and updates the shift units, because actualizeShiftSpeedValues reads the
     * regime from the packet, not from the buttons.
     */
    private void rbHzIntervalStateChanged(ChangeEvent evt) {
        if (rbHzInterval.isSelected()) {
            packet.setFrequencyRegime((byte) 0);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }

    /**
     * Item events fire on both select and deselect; only the select case stores regime 1, and the
     * check runs either way.
     */
    private void rbKHzIntervalItemStateChanged(ItemEvent evt) {
        if (rbKHzInterval.isSelected()) {
            packet.setFrequencyRegime((byte) 1);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }

    /**
     * Focus loss validates with setNewTexts true, while the caret handlers below pass false.
     */
    private void txtFrequencyFromIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void txtFrequencyToIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void rbHzIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void rbKHzIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void txtHoursIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void txtMinutesIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    private void txtSecondsIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
    }

    /**
     * Validates first, then recomputes the per-minute readout from the field's current text.
     */
    private void txtShiftSpeedIntervalFocusLost(FocusEvent evt) {
        checkValuesInterval(true);
        actualizeShiftSpeedValues();
    }

    private void txtFrequencyFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void rbHzFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void rbKHzFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void txtHoursFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void txtMinutesFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void txtSecondsFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    private void txtCureNameFocusLost(FocusEvent evt) {
        checkValues(true);
    }

    /**
     * Runs on any model change of the constant-form unit buttons; no regime is written here, only
     * in fillPacket.
     */
    private void rbHzStateChanged(ChangeEvent evt) {
        checkValues(true);
    }

    private void rbKHzStateChanged(ChangeEvent evt) {
        checkValues(true);
    }

    /**
     * Runs on both selection and deselection of the Hz button; it stores regime 1 only when the
     * kHz button is the selected one at that moment, which is the case when switching to kHz
     * deselects Hz.
     */
    private void rbHzIntervalItemStateChanged(ItemEvent evt) {
        if (rbKHzInterval.isSelected()) {
            packet.setFrequencyRegime((byte) 1);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }

    /**
     * Caret events also fire for setText calls made by the code, so while performChecking is true
     * every programmatic fill triggers a check without text rewriting.
     */
    private void txtCureNameIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    private void txtFrequencyFromIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    private void txtFrequencyToIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    /**
     * The per-minute readout follows every keystroke, not only focus loss.
     */
    private void txtShiftSpeedIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
        actualizeShiftSpeedValues();
    }

    private void txtHoursIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    private void txtMinutesIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    private void txtSecondsIntervalCaretUpdate(CaretEvent evt) {
        checkValuesInterval(false);
    }

    private void txtCureNameCaretUpdate(CaretEvent evt) {
        checkValues(false);
    }

    private void txtFrequencyCaretUpdate(CaretEvent evt) {
        checkValues(false);
    }

    private void txtHoursCaretUpdate(CaretEvent evt) {
        checkValues(false);
    }

    private void txtMinutesCaretUpdate(CaretEvent evt) {
        checkValues(false);
    }

    private void txtSecondsCaretUpdate(CaretEvent evt) {
        checkValues(false);
    }

    /**
     * A click on OK first fires actionPerformed, which sets wasBtnOKAction, and then mouseClicked,
     * which sees the flag and only clears it. A mouseClicked that arrives without a preceding
     * action runs the save itself, and a disabled button ignores clicks.
     */
    private void btnOKMouseClicked(MouseEvent evt) {
        if (!btnOK.isEnabled() ) {
            return;
        }
        if ( ! wasBtnOKAction ) { // pokud se akce provedla, tak by se měla provést jen 1x (po dokončení kliknutí v komponentě)
            btnOKActionPerformed(null);
        } else {
            wasBtnOKAction = false;
        }
    }

    /**
     * Double left click copies the chosen lower bound and the entry at the same position in the
     * upper list into the two fields. Validation is off for both setText calls, so a single full
     * check then runs on the complete pair. That check cannot return null because the gate was
     * just reopened; if it rejects the shift speed, the default text is placed in the field.
     */
    private void lstSubFromMouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (lstSubFrom.getSelectedIndex() > -1) {
                performChecking = false;
                txtFrequencyFromInterval.setText((String) lstSubFrom.getSelectedValue());
                // kopie selection by index
                lstSubTo.setSelectedIndex(lstSubFrom.getSelectedIndex());
                txtFrequencyToInterval.setText((String) lstSubTo.getSelectedValue());
                performChecking = true;
                FrequencyCheckResults checkResults = checkValuesInterval(true);
                if (!checkResults.shiftSpeedOK) {
                    txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
                }
            }
        }
    }

    /**
     * Double left click copies the chosen offer into the frequency field; the caret listener on
     * that field then runs the check.
     */
    private void lstSubMouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (lstSub.getSelectedIndex() > -1) {
                txtFrequency.setText((String) lstSub.getSelectedValue());
            }
        }
    }

    /**
     * Mirror of lstSubFromMouseClicked, starting from the upper-bound list.
     */
    private void lstSubToMouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (lstSubTo.getSelectedIndex() > -1) {
                performChecking = false;
                txtFrequencyToInterval.setText((String) lstSubTo.getSelectedValue());
                // kopie selection by index
                lstSubFrom.setSelectedIndex(lstSubTo.getSelectedIndex());
                txtFrequencyFromInterval.setText((String) lstSubFrom.getSelectedValue());
                performChecking = true;
                FrequencyCheckResults checkResults = checkValuesInterval(true);
                if (!checkResults.shiftSpeedOK) {
                    txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
                }
            }
        }
    }

	private void formComponentResized(ComponentEvent evt) {
	}

	private void txtCureNameIntervalFocusGained(FocusEvent evt) {
	}

	/**
	 * Selecting the whole text on focus makes typing replace the value instead of appending to it.
	 */
	private void txtFrequencyFromIntervalFocusGained(FocusEvent evt) {
		txtFrequencyFromInterval.selectAll();
	}

	private void txtFrequencyToIntervalFocusGained(FocusEvent evt) {
		txtFrequencyToInterval.selectAll();
	}

	private void txtHoursIntervalFocusGained(FocusEvent evt) {
		txtHoursInterval.selectAll();
	}

	private void txtMinutesIntervalFocusGained(FocusEvent evt) {
		txtMinutesInterval.selectAll();
	}

	private void txtSecondsIntervalFocusGained(FocusEvent evt) {
		txtSecondsInterval.selectAll();
	}

	private void txtFrequencyFocusGained(FocusEvent evt) {
		txtFrequency.selectAll();
	}

	private void txtHoursFocusGained(FocusEvent evt) {
		txtHours.selectAll();
	}

	private void txtMinutesFocusGained(FocusEvent evt) {
		txtMinutes.selectAll();
	}

	private void txtSecondsFocusGained(FocusEvent evt) {
		txtSeconds.selectAll();
	}

	/**
	 * All key handlers route to performOK, so Enter in any field saves when the form is valid.
	 */
	private void txtCureNameKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtFrequencyKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtHoursKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtMinutesKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtSecondsKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtCureNameIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtFrequencyFromIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtFrequencyToIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtShiftSpeedIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtHoursIntervalKeyPressed(KeyEvent evt) {
		performOK(evt);
	}

	private void txtMinutesIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

	private void txtSecondsIntervalKeyReleased(KeyEvent evt) {
		performOK(evt);
	}

//------------------------------------------------------------
    private void checkValues(boolean setNewTexts) {
        if (!performChecking) {
            return;
        }
        FrequencyCheckResults results = FrequencyFormCheck.checkFormConstant(txtCureName, txtFrequency, rbHz, rbKHz,
                txtHours, txtMinutes, txtSeconds, setNewTexts, nfFrequency);
        // A name failure is shown only while txtCureNameInterval is enabled; the interval field is
        // consulted here too because enableCureNameEdit always switches both name fields together.
        // Otherwise the result is marked as passed before isAllOK decides the OK button.
        if (!results.cureNameOK) {
            if (txtCureNameInterval.isEnabled()) {
                lblCheckCureName.setText(results.cureNameCheckMessage);
            } else {
                results.cureNameOK = true;
                results.cureNameCheckMessage = "OK";
            }
        } else {
            lblCheckCureName.setText("");
        }
        // Offers appear only when all of these hold: the frequency failed, at least one offer
        // exists, offers are switched on and the checker asked for an offer. Every other path
        // blanks the heading and hides the list.
        if (!results.isFrequencyOK()) {
            lblCheckFrequency.setText(results.frequencyCheckMessage);
            if (results.offersForConstant() > 0 && showSubFrequencyOffer) {
                if (results.makeOfferConst) {
                    lblSubConstant.setText(frequencyOfferText);
                    showOfferConstant(results);
                    setConstantOfferVisible(true);
                } else {
                    lblSubConstant.setText(" ");
                    setConstantOfferVisible(false);
                }
            } else {
                lblSubConstant.setText(" ");
                setConstantOfferVisible(false);
            }
        } else {
            lblCheckFrequency.setText("");
            lblSubConstant.setText(" ");
            setConstantOfferVisible(false);
        }
        if (!results.cureLengthOK) {
            lblCheckCureLength.setText(results.cureLengthCheckMessage);
        } else {
            lblCheckCureLength.setText("");
        }
        btnOK.setEnabled(results.isAllOK());
    }

    /**
     * Same flow as checkValues for the interval form, passing false for the parameter after the
     * seconds field and both bound patterns. It returns the results so the list handlers can
     * inspect the shift-speed verdict, and it returns null while performChecking is false.
     */
    private FrequencyCheckResults checkValuesInterval(boolean setNewTexts) {
        if (!performChecking) {
            return null;
        }
        FrequencyCheckResults results = FrequencyFormCheck.checkFormInterval(txtCureNameInterval,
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
                nfUpperBound
                );
        if (!results.cureNameOK) {
            if (txtCureNameInterval.isEnabled()) {
                lblCheckCureNameInterval.setText(results.cureNameCheckMessage);
            } else {
                results.cureNameOK = true;
                results.cureNameCheckMessage = "OK";
            }
        } else {
            lblCheckCureNameInterval.setText("");
        }
        // No computed length leaves the label blank. A valid shift speed with a positive length
        // shows the translated minimal length, and any other case shows "--:--:--".
        if (results.cureLengthInSeconds != null) {
            if (results.shiftSpeedOK && results.cureLengthInSeconds.intValue() > 0) {
                lblCureLengthMinInterval.setText(String.format(
                        Languages.getTranslation("MSG_MINIMAL_LEN"),
                        FrequencyFormCheck.getCureLengthString(results.cureLengthInSeconds.intValue(), false)));
            } else {
                lblCureLengthMinInterval.setText("--:--:--");
            }
        } else {
            lblCureLengthMinInterval.setText("");
        }
        // If only the upper bound fails, the lists stay hidden, because they are shown only when
        // the lower bound failed. In that case both the lower and upper offers are loaded and
        // shown together, so the double-click handlers can pair entries by position.
        if (results.frequencyFromOK && results.frequencyToOK) {
            lblCheckFrequencyInterval.setText("");
            lblSubInterval.setText(" ");
            setIntervalFromOfferVisible(false);
            setIntervalToOfferVisible(false);
        } else {
            lblCheckFrequencyInterval.setText(results.frequencyCheckMessage);
            if ((results.offersForIntervalFrom() > 0 || results.offersForIntervalTo() > 0) && showSubFrequencyOffer) {
                if (results.makeOfferFrom || results.makeOfferTo) {
                    lblSubInterval.setText(frequencyOfferText);
                } else {
                    lblSubInterval.setText(" ");
                }
                if (results.offersForIntervalFrom() > 0 && !results.frequencyFromOK) {
                    if (results.makeOfferFrom) {
                        showOfferIntervalFrom(results);
                        setIntervalFromOfferVisible(true);
                        showOfferIntervalTo(results);
                        setIntervalToOfferVisible(true);
                    } else {
                        setIntervalFromOfferVisible(false);
                        setIntervalToOfferVisible(false);
                    }
                } else {
                    setIntervalFromOfferVisible(false);
                    setIntervalToOfferVisible(false);
                }
            } else {
                lblSubInterval.setText(" ");
                setIntervalFromOfferVisible(false);
                setIntervalToOfferVisible(false);
            }
        }
        if (!results.shiftSpeedOK) {
            lblCheckShiftSpeedInterval.setText(results.shiftSpeedCheckMessage); // vypsání závady
        } else {
            lblCheckShiftSpeedInterval.setText("");
        }
        if (!results.cureLengthOK) {
            lblCheckCureLengthInterval.setText(results.cureLengthCheckMessage);
        } else {
            lblCheckCureLengthInterval.setText("");
        }
        btnOK.setEnabled(results.isAllOK());
        return results;
    }

    /**
     * Loads the interval card from the packet: a null bound shows as 0, bounds are divided by
     * divideFactor and the shift speed by 1000. For example, with divideFactor 1000 a lower bound
     * of 12345 gives 12.345 and a shift speed of 1 gives 0.001, using the default locale's
     * separator.
     */
    private void fillPanelInterval() {
        txtCureNameInterval.setText(packet.getCureName());
        double lb, ub;
        if (packet.getLowerBound() != null) {
            lb = packet.getLowerBound().longValue();
        } else {
            lb = 0;
        }
        if (packet.getUpperBound() != null) {
            ub = packet.getUpperBound().longValue();
        } else {
            ub = 0;
        }
        txtFrequencyFromInterval.setText(String.format(nfLowerBound, lb / divideFactor));
        txtFrequencyToInterval.setText(String.format(nfUpperBound, ub / divideFactor));

        txtShiftSpeedInterval.setText(String.format("%1.3f", (double) packet.getShiftSpeed().longValue() / 1000));
        txtHoursInterval.setText(packet.getCureLengthHours().toString());
        txtMinutesInterval.setText(packet.getCureLengthMinutes().toString());
        txtSecondsInterval.setText(packet.getCureLengthSeconds().toString());
        // Selecting a unit button fires its listeners, which write the same regime back into the
        // packet and run a check.
        if (packet.getFrequencyRegime().byteValue() == 0) {
            rbHzInterval.setSelected(true);
        } else {
            rbKHzInterval.setSelected(true);
        }
        // Refreshes the unit labels and the per-minute readout for the loaded regime and shift
        // speed.
        actualizeShiftSpeedValues();
    }

    /**
     * Labels follow the packet's regime, so callers must store the regime before calling this. The
     * per-minute readout is the parsed per-second speed times 60: text 0.5 in the locale's format
     * gives 30.000. Text that does not start with a number throws ParseException and blanks both
     * readout labels.
     */
    private void actualizeShiftSpeedValues() {
        if (packet.getFrequencyRegime().byteValue() == 0) {
            lblShiftValueInterval.setText("Hz/s");
            try {
                lblShiftSpeedMinInterval.setText(String.format("%1.3f", (Double.valueOf(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60))));
                lblShiftValueMinInterval.setText("Hz/min");
            } catch (ParseException ex) {
                lblShiftSpeedMinInterval.setText("");
                lblShiftValueMinInterval.setText("");
            }
        } else {
            lblShiftValueInterval.setText("kHz/s");
            try {
                lblShiftSpeedMinInterval.setText(String.format("%1.3f", (Double.valueOf(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60))));
                lblShiftValueMinInterval.setText("kHz/min");
            } catch (ParseException ex) {
                lblShiftSpeedMinInterval.setText("");
                lblShiftValueMinInterval.setText("");
            }
        }
    }

    /**
     * When the packet is in range mode, it is first converted in place: shift speed 0 and the
     * constant value taken from the upper bound. For example, a range up to 20000 shows 20.000 in
     * the frequency field.
     */
    private void fillPanelConstant() {
        txtCureName.setText(packet.getCureName());
        if (!packet.isConstantFrequency()) {
            packet.setShiftSpeed(0L);
            packet.setConstantFrequencyValue(packet.getUpperBound());
        }
        // The constant value is always divided by 1000 here, independent of divideFactor.
        txtFrequency.setText(String.format(nfFrequency, (double) packet.getConstantFrequencyValue().longValue() / 1000));
        txtHours.setText(packet.getCureLengthHours().toString());
        txtMinutes.setText(packet.getCureLengthMinutes().toString());
        txtSeconds.setText(packet.getCureLengthSeconds().toString());
        if (packet.getFrequencyRegime().byteValue() == 0) {
            rbHz.setSelected(true);
        } else {
            rbKHz.setSelected(true);
        }
    }

    /**
     * Copies the visible card into the packet, using the cure-type radio to choose the card. Any
     * exception, such as an empty or non-numeric length field, shows the invalid-number message
     * and returns false. Setters that ran before the failing step keep their new values in the
     * packet.
     */
    public boolean fillPacket() {
        boolean fillOK = true;
        try {
            if (rbConstant.isSelected()) {
                packet.setCureName(txtCureName.getText().trim());
                packet.setConstantFrequency(true);

                // konstantní frekvence
                packet.setConstantFrequencyValue(getNumberFromTextMultiply1000(txtFrequency.getText().trim()));

                if (rbHz.isSelected()) {
                    packet.setFrequencyRegime((byte) 0);
                } else {
                    packet.setFrequencyRegime((byte) 1);
                }
                // délka kůry
                packet.setCureLengthHours(Long.parseLong(txtHours.getText().trim()));
                packet.setCureLengthMinutes(Long.parseLong(txtMinutes.getText().trim()));
                packet.setCureLengthSeconds(Long.parseLong(txtSeconds.getText().trim()));
                // rychlost 0 (skočení)
                packet.setShiftSpeed(0L);
            } else {
                packet.setCureName(txtCureNameInterval.getText().trim());

                packet.setLowerBound(getNumberFromTextMultiply1000(txtFrequencyFromInterval.getText().trim()));
                packet.setUpperBound(getNumberFromTextMultiply1000(txtFrequencyToInterval.getText().trim()));
                packet.setShiftSpeed(getNumberFromTextMultiply1000(txtShiftSpeedInterval.getText().trim()));

                if (rbHzInterval.isSelected()) {
                    packet.setFrequencyRegime((byte) 0);
                } else {
                    packet.setFrequencyRegime((byte) 1);
                }
                // délka kůry
                packet.setCureLengthHours(Long.parseLong(txtHoursInterval.getText().trim()));
                packet.setCureLengthMinutes(Long.parseLong(txtMinutesInterval.getText().trim()));
                packet.setCureLengthSeconds(Long.parseLong(txtSecondsInterval.getText().trim()));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_INVALID_NUMBER"), Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"), JOptionPane.ERROR_MESSAGE);
            fillOK = false;
        }
        return fillOK;
    }

    /**
     * Parses with numberFormat, scales by multiplyFactor and truncates toward zero: 2.7 with
     * factor 1 gives 2. It needs initForm to have created numberFormat.
     */
    private Long getNumberFromText(String numberText) throws ParseException {
        Double decimalValue = numberFormat.parse(numberText).doubleValue();
        decimalValue *= multiplyFactor;
        return decimalValue.longValue();
    }

    /**
     * Removes every occurrence of the default locale's decimal separator and parses the remaining
     * digits as a long, so 12.345 becomes 12345, which equals the value times 1000 only when
     * exactly three fraction digits are present, as the "%3.3f" patterns produce. A grouping
     * separator or other character is not removed, so Long.parseLong throws for such text.
     */
    private Long getNumberFromTextMultiply1000(String numberText) throws ParseException {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        StringBuilder sep = new StringBuilder();
        sep.append(symbols.getDecimalSeparator());
        return Long.parseLong(numberText.replace(sep.toString(), ""));
    }

    /**
     * Only stored here; it takes effect at the next check, which shows or hides the lists.
     */
    public void setShowSubFrequencyOffer(boolean showSubFrequencyOffer) {
        this.showSubFrequencyOffer = showSubFrequencyOffer;
    }

    /**
     * Both the scroll pane and the list are toggled, and showSubFrequencyOffer overrides a true
     * request.
     */
    private void setConstantOfferVisible(boolean b) {
        spSub.setVisible(b && showSubFrequencyOffer);
        lstSub.setVisible(b && showSubFrequencyOffer);
    }

    private void setIntervalFromOfferVisible(boolean b) {
        if (b && showSubFrequencyOffer) {
            spSubFrom.setVisible(true);
            lstSubFrom.setVisible(true);
        } else {
            spSubFrom.setVisible(false);
            lstSubFrom.setVisible(false);
        }
    }

    private void setIntervalToOfferVisible(boolean b) {
        if (b && showSubFrequencyOffer) {
            spSubTo.setVisible(true);
            lstSubTo.setVisible(true);
        } else {
            spSubTo.setVisible(false);
            lstSubTo.setVisible(false);
        }
    }

    /**
     * The model is replaced only when offers exist; otherwise the previous model and its entries
     * stay in the list.
     */
    public void showOfferIntervalFrom(FrequencyCheckResults results) {
        if (results.offersForIntervalFrom() > 0) {
            FreqListModel flm = new FreqListModel();
            flm.setOffer(results.getValidOffersForIntervalFrom());
            lstSubFrom.setModel(flm);
        }
    }

    public void showOfferIntervalTo(FrequencyCheckResults results) {
        if (results.offersForIntervalTo() > 0) {
            FreqListModel flm = new FreqListModel();
            flm.setOffer(results.getValidOffersForIntervalTo());
            lstSubTo.setModel(flm);
        }
    }

    public void showOfferConstant(FrequencyCheckResults results) {
        if (results.offersForConstant() > 0) {
            FreqListModel flm = new FreqListModel();
            flm.setOffer(results.getValidOffersForConstant());
            lstSub.setModel(flm);
        }
    }

    /**
     * Starts from firstSize each time, so the result depends only on the coefficient: 800x400 with
     * coefficient 2 gives 960x480 (0.6 times the coefficient per side). The window is then moved
     * to a fixed screen position.
     */
    public void reScale(float coefficient) {
	setSize(firstSize);
        Dimension d = getSize();
        d.setSize(d.getWidth() * coefficient * 0.6, d.getHeight() * coefficient * 0.6);
        setSize(d);
        setLocation(100, 200);
    }

    /**
     * Widget fields created in initComponents; all handlers and the check and fill methods reach
     * the form only through these.
     */
    private ButtonGroup bgCureType;
    private ButtonGroup bgUnit;
    private ButtonGroup bgUnitInterval;
    private JButton btnCancel;
    private JButton btnOK;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel23;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblCheckCureLength;
    private JLabel lblCheckCureLengthInterval;
    private JLabel lblCheckCureName;
    private JLabel lblCheckCureNameInterval;
    private JLabel lblCheckFrequency;
    private JLabel lblCheckFrequencyInterval;
    private JLabel lblCheckShiftSpeedInterval;
    private JLabel lblCureLengthMinInterval;
    private JLabel lblCureName;
    private JLabel lblCureNameInterval;
    private JLabel lblFrequency;
    private JLabel lblFrequencyFromInterval;
    private JLabel lblFrequencyToInterval;
    private JLabel lblHours;
    private JLabel lblHoursInterval;
    private JLabel lblLength;
    private JLabel lblLengthInterval;
    private JLabel lblMinutes;
    private JLabel lblMinutesInterval;
    private JLabel lblSeconds;
    private JLabel lblSecondsInterval;
    private JLabel lblShiftSpeedInterval;
    private JLabel lblShiftSpeedMinInterval;
    private JLabel lblShiftValueInterval;
    private JLabel lblShiftValueMinInterval;
    private JLabel lblSubConstant;
    private JLabel lblSubInterval;
    /**
     * The raw JList type makes getSelectedValue return Object, hence the String casts in the
     * double-click handlers.
     */
    private JList lstSub;
    private JList lstSubFrom;
    private JList lstSubTo;
    private JPanel pBottom;
    private JPanel pCureType;
    private JPanel pDetail;
    private JPanel pInterval;
    private JPanel pMessages;
    private JPanel pMessagesC;
    private JPanel pSub;
    private JPanel pSubC;
    private JPanel pSubCC;
    private JPanel pSubFrom;
    private JPanel pSubTo;
    private JPanel pTables;
    private JPanel pTablesC;
    private JPanel pValues;
    private JPanel pValuesC;
    private JPanel panelConstant;
    private JPanel pv1;
    private JPanel pvC;
    private JRadioButton rbConstant;
    private JRadioButton rbHz;
    private JRadioButton rbHzInterval;
    private JRadioButton rbInterval;
    private JRadioButton rbKHz;
    private JRadioButton rbKHzInterval;
    private JScrollPane spSub;
    private JScrollPane spSubFrom;
    private JScrollPane spSubTo;
    private JTextField txtCureName;
    private JTextField txtCureNameInterval;
    private JTextField txtFrequency;
    private JTextField txtFrequencyFromInterval;
    private JTextField txtFrequencyToInterval;
    private JTextField txtHours;
    private JTextField txtHoursInterval;
    private JTextField txtMinutes;
    private JTextField txtMinutesInterval;
    private JTextField txtSeconds;
    private JTextField txtSecondsInterval;
    private JTextField txtShiftSpeedInterval;
}
