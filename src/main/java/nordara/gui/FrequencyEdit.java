/*
 * Swing dialog that edits one frequency record held in an IPacketFrequency. A record is either a
 * constant frequency or a from/to range with a shift speed, plus a cure length in hours, minutes
 * and seconds, and each kind has its own CardLayout card. initForm picks the card from the packet,
 * and the fillPanel methods copy packet values into the fields. Each caret move, focus loss or
 * unit change runs checkValues or checkValuesInterval, which delegate to FrequencyFormCheck, show
 * red messages and suggested frequencies, and enable OK only when every check passes. OK calls
 * fillPacket to parse the fields back into the packet and sets pressedOK; the performChecking flag
 * mutes checks while several fields change together.
 */
package nordara.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import nordemex.languages.Languages;
import nordemex.packets.IPacketFrequency;
import nordemex.zapper.FrequencyCheckResults;
import nordemex.zapper.FrequencyFormCheck;

/**
 *
 * Dialog pro editaci frekvenčního záznamu
 * 
 */
public class FrequencyEdit extends JDialog {
    /**
     * Výchozí rychlost posunu nabízená při chybné rychlosti posunu
     */
    private final String DEFAULT_SHIFT_SPEED = "0,001";
    /**
     * Model s daty
     */
    private IPacketFrequency packet;

    /**
     * Příznak změny údajů
     */
    private boolean changed;

    /**
     * Vrátí true když byl stisknuto OK
     */
    private boolean pressedOK;
    /**
     * Formátovací třída pro čísla
     */
    private NumberFormat numberFormat;
    /**
     * Hodnota kterou se vynásobí údaj napsaný v textboxu. Je-li předán
     * násobitel 1 a uživatel napíše 550 zadá se Hz.
     */
    private int multiplyFactor = 1;
    
    /**
     * Divisor that fillPanelInterval applies to the stored lower and upper bounds before
     * formatting them. With the default 1000, a stored bound of 12500 becomes 12.5 and is shown
     * with the current bound pattern. It is plain int, but the division is done in double, so a
     * zero divisor displays Infinity (or NaN for a zero bound) instead of throwing.
     * fillPanelConstant does not read it and always divides by 1000.
     */
    private int divideFactor = 1000;

    /**
     * Budou se nastavovat sekundy. Ve výchozím nastavení true
     */
    private boolean showSeconds = true;

    /**
     * Patterns for String.format, which uses the default locale's decimal separator. The DECIMAL
     * variants print three decimals: 12.5 becomes "12.500" in a dot locale and "12,500" in a comma
     * locale. The ROUNDED bound variants print none and pad to width 3, so 12.5 becomes " 13"
     * (Formatter rounds half up).
     */
    private final String NF_LOWER_BOUND_DECIMAL = "%3.3f";
    private final String NF_UPPER_BOUND_DECIMAL = "%3.3f";
    private final String NF_FREQUENCY_DECIMAL = "%3.3f";
    private final String NF_LOWER_BOUND_ROUNDED = "%3.0f";
    private final String NF_UPPER_BOUND_ROUNDED = "%3.0f";
    /**
     * The frequency pattern has three decimals in both sets, so setShowDecimalPlaces changes only
     * how the two range bounds are formatted, not the constant frequency.
     */
    private final String NF_FREQUENCY_ROUNDED = "%3.3f";
    /**
     * The three active patterns below start as the DECIMAL ones even though this flag starts
     * false. Only a call to setShowDecimalPlaces, as made by the five-argument constructor,
     * switches them to the ROUNDED set.
     */
    private boolean showDecimalPlaces = false;
    /**
     * Active patterns chosen by setShowDecimalPlaces. nfLowerBound and nfUpperBound format the
     * range fields in fillPanelInterval and are passed to checkFormInterval. nfFrequency formats
     * the constant field in fillPanelConstant and is passed to checkFormConstant.
     */
    private String nfLowerBound = NF_LOWER_BOUND_DECIMAL;
    private String nfUpperBound = NF_UPPER_BOUND_DECIMAL;
    private String nfFrequency = NF_FREQUENCY_DECIMAL;

    /**
     * Text "MSG_OFFERED_L_F"
     */
    private String frequencyOfferText = Languages.getTranslation("MSG_OFFERED_L_F");

    /**
     * Je povoleno provádět kontroly
     */
    private boolean performChecking = true;

    /**
     * Proběhla již akce tlačítka OK.
     */
    private boolean wasBtnOKAction = false;

    /**
     * Má se nabízet vložení náhradní frekvence, je-li nastavená chybná
     */
    private boolean showSubFrequencyOffer = false;
    
    /**
     * Velikost na počátku. Z ní vychází změna měřítka v reScale.
     */
    private Dimension firstSize;

    /**
     * Vytvoří dialog
     * @param packet
     */
    public FrequencyEdit(IPacketFrequency packet) {
        // Order matters: the widgets must exist before translateComponents sets their texts and
        // before initForm fills them from the packet. No parent frame is passed, so, as with
        // JDialog's no-argument constructor, the dialog is modeless.
        initComponents();

        translateComponents();

        // The packet must be assigned before initForm, which reads it to choose the card and to
        // fill the fields.
        this.packet = packet;

        initForm();

        // Taken after initComponents has packed the dialog and initForm has filled it. reScale
        // always starts from this size, so repeated rescaling does not compound.
        firstSize = getSize();
    }

    /** Vytvoří dialog
     * @param   parent  Okno které volá dialog. O toto okno se může dialog opřít. Může být null
     * @param   component   Komponenta vůči níž se dialog vycentruje. Je-li null použije se jako kotva okno parent
     * @param   modal   Je-li true uživatel se nedostane jinam dokud je tento dialog otevřen
     */
    public FrequencyEdit(Frame parent, Component component, boolean modal) {
        // This constructor leaves packet null and skips initForm, so numberFormat also stays null.
        // setPacket must be called before the dialog is used, because initForm, fillPacket,
        // actualizeShiftSpeedValues and the interval unit handlers read the packet.
        super(parent, modal);
        
        initComponents();

        translateComponents();

        // Runs after initComponents has packed the dialog, so the centering relative to the
        // component uses the real dialog size.
        setLocationRelativeTo(component);
        
        firstSize = getSize();
    }

    /** Vytvoří dialog
     * @param   parent  Okno které volá dialog. O toto okno se může dialog opřít. Může být null
     * @param   component   Komponenta vůči níž se dialog vycentruje. Je-li null použije se jako kotva okno parent
     * @param   modal   Je-li true uživatel se nedostane jinam dokud je tento dialog otevřen
     * @param packet
     */
    public FrequencyEdit(Frame parent, Component component, boolean modal, IPacketFrequency packet) {
        // Same as the previous constructor, but with a packet. The packet is assigned before
        // initForm, which needs it to select and fill a card.
        super(parent, modal);
        
        initComponents();

        translateComponents();

        this.packet = packet;
        setLocationRelativeTo(component);

        initForm();
        
        firstSize = getSize();
    }

    /** Vytvoří dialog
     * @param   parent  Okno které volá dialog. O toto okno se může dialog opřít. Může být null
     * @param   component   Komponenta vůči níž se dialog vycentruje. Je-li null použije se jako kotva okno parent
     * @param   modal   Je-li true uživatel se nedostane jinam dokud je tento dialog otevřen
     * @param packet Paket dat
     * @param showDecimalPlaces Zobraz desetinná místa
     */
    public FrequencyEdit(Frame parent, Component component, boolean modal, IPacketFrequency packet, boolean showDecimalPlaces) {
        super(parent, modal);

        // Called before initComponents. This works because setShowDecimalPlaces only swaps
        // format-string fields and touches no widget. It must also precede initForm so that the
        // first fill already uses the chosen bound patterns.
        setShowDecimalPlaces(showDecimalPlaces);

        initComponents();

        translateComponents();

        this.packet = packet;
        setLocationRelativeTo(component);

        initForm();
        
        firstSize = getSize();
    }

    /**
     * Nastavit packet a inicializovat formulář na jeho data
     * @param packet
     */
    public void setPacket(IPacketFrequency packet){
        // Re-running initForm resets pressedOK and the check flags, replaces the three suggestion
        // list models and refills the card that the new packet selects. A dialog instance can
        // therefore be loaded with another record.
        this.packet = packet;
        initForm();
    }

    /**
     * Má se zapisovat s desetinnými místy nebo ne.
     * @param showDecimalPlaces
     */
    public void setShowDecimalPlaces(boolean showDecimalPlaces){
        // Only later fills and checks are affected. Text already in the fields keeps its old
        // format until a card is filled again, for example through setPacket or a click on a
        // cure-type button.
        this.showDecimalPlaces = showDecimalPlaces;
        if (this.showDecimalPlaces){
            nfLowerBound = NF_LOWER_BOUND_DECIMAL;
            nfUpperBound = NF_UPPER_BOUND_DECIMAL;
            nfFrequency = NF_FREQUENCY_DECIMAL;
        }else{
            nfLowerBound = NF_LOWER_BOUND_ROUNDED;
            nfUpperBound = NF_UPPER_BOUND_ROUNDED;
            nfFrequency = NF_FREQUENCY_ROUNDED;
        }
    }

    /**
     * Chceme dialog pro editaci pouze z hlediska časových údajů.
     * Frekvenční údaje se zakážou.
     */
    public void showTimeOnly(){
        //disable frequency ranges
           rbConstant.setEnabled(false);
           // Disables every frequency input on the constant card, together with both cure-type
           // buttons, so the user cannot switch cards. Hours, minutes, seconds and the OK/Cancel
           // buttons stay enabled, and the checks keep running on them.
           lblCureName.setEnabled(false);
           txtCureName.setEnabled(false);
           lblFrequency.setEnabled(false);
           txtFrequency.setEnabled(false);
           rbHz.setEnabled(false);
           rbKHz.setEnabled(false);

           // On the interval card the same pattern applies: range fields, unit buttons and
           // shift-speed inputs and labels are disabled. The length fields and
           // lblCureLengthMinInterval stay active.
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
           //rychlost posunu za minutu
           lblShiftSpeedMinInterval.setEnabled(false);
           //jednotka rychlosti posunu za minutu
           lblShiftValueMinInterval.setEnabled(false);

           // Replaces the title that translateComponents set in the constructor. Nothing in
           // initForm resets it, so the title survives a later setPacket.
           setTitle(Languages.getTranslation("TITLE_EDIT_SELECTION"));
    }



    /**
     * Nastavit násobitel hodnoty napsané v editboxu.
     * Defaultně je 1.
     * @param multiplyFactor
     */
    public void setMultiplyFactor(int multiplyFactor){
        // Stored for getNumberFromText, which multiplies a parsed value by it and truncates the
        // result. fillPacket converts its fields through getNumberFromTextMultiply1000, which does
        // not read this factor.
        this.multiplyFactor = multiplyFactor;
    }
    
    /**
     * Nastavit dělitele pro načtenou hodnotu
     * @param divideFactor
     */
    public void setDivideFactor(int divideFactor){
        // Read only when fillPanelInterval runs. To affect the displayed bounds it must be set
        // before setPacket, or before the user selects the range button, since both paths fill the
        // interval card.
        this.divideFactor = divideFactor;
    }

    /**
     * Má se dovolit nastavovat i sekundy.
     * @param showSeconds
     */
    public void setShowSeconds(boolean showSeconds){
        // Only hides or shows the seconds fields and their labels on both cards. Hidden fields
        // keep the text filled in from the packet: fillPacket still parses them with
        // Long.parseLong, and they are still passed to FrequencyFormCheck.
        this.showSeconds = showSeconds;
        txtSeconds.setVisible(this.showSeconds);
        lblSeconds.setVisible(this.showSeconds);
        txtSecondsInterval.setVisible(this.showSeconds);
        lblSecondsInterval.setVisible(this.showSeconds);
    }

    /**
     * Inicializace formuláře. Do něj dostaneme paket s načtenými daty
     */
    private void initForm(){
        // A fresh DecimalFormat for the default locale, used by actualizeShiftSpeedValues and
        // getNumberFromText. It exists only after initForm has run once, which the second
        // constructor skips.
        numberFormat = new DecimalFormat();

        changed = false;

        // pressedOK is cleared on every initForm, so wasPressedOK reports only an OK press made
        // after the most recent packet was loaded.
        pressedOK = false;

        // Checks are muted while the list models are replaced and the cure-type button is
        // selected. They are switched back on just before the card handler runs, so the handler's
        // own full check is the first to write messages and set the OK state.
        performChecking = false;

        // Replace the "Item n" placeholder models from initComponents with empty FreqListModel
        // instances. Suggestions left over from a previous packet disappear as well.
        lstSub.setModel(new FreqListModel());
        lstSubFrom.setModel(new FreqListModel());
        lstSubTo.setModel(new FreqListModel());

        // The stored packet type selects the card. The action handlers are called directly with a
        // null event because setSelected does not fire ActionListeners. Each handler fills its
        // card, flips the CardLayout and runs a full check.
        if (packet.isConstantFrequency()){
            rbConstant.setSelected(true);
            performChecking = true;
            rbConstantActionPerformed(null);
        }else{
            rbInterval.setSelected(true);
            performChecking = true;
            rbIntervalActionPerformed(null);
        }

        // Hidden after the initial check. Any suggestion list that this check made visible stays
        // hidden until a later check, triggered by typing or focus loss, shows it again.
        lstSub.setVisible(false);
        lstSubFrom.setVisible(false);
        lstSubTo.setVisible(false);
    }

    /**
     * Má se zobrazit tlačítko OK a Storno?
     * @param visible
     */
    public void showButtons(boolean visible){
        // With both buttons hidden, nothing inside the dialog calls fillPacket or sets pressedOK.
        // A caller that hides them has to call the public fillPacket itself to get the edits into
        // the packet.
        btnOK.setVisible(visible);
        btnCancel.setVisible(visible);
    }

    /**
     * Zobrazit políčka na zadání jména kůry?
     * @param visible
     */
    public void showCureName(boolean visible){
        // Hides the name label and field on both cards. The hidden field is still passed to the
        // checks, and fillPacket still writes its trimmed text into the packet.
        lblCureName.setVisible(visible);
        txtCureName.setVisible(visible);

        lblCureNameInterval.setVisible(visible);
        txtCureNameInterval.setVisible(visible);
    }

    /**
     * Vrátit objekt s editovanými údaji.
     * @return
     */
    public IPacketFrequency getPacket(){
        // Returns the object passed in, not a copy. fillPanelConstant, the interval unit handlers
        // and fillPacket write into it, so it may already hold changes after Cancel as well.
        return packet;
    }

    /**
     * Povolit editovat jméno kůry
     * @param enable Je-li true jméno kůry lze editovat.
     */
    public void enableCureNameEdit(boolean enable){
        // Touches only the two text fields, not their labels. showTimeOnly disables the same
        // fields, so calling this with true afterwards makes the name editable again.
        txtCureName.setEnabled(enable);
        txtCureNameInterval.setEnabled(enable);
    }

    /**
     * Nastavit v paketu, zda se má kontrolovat celková délka kůry.
     * @param checkCureLength
     */
    public void setCheckCureLength(boolean checkCureLength){
        // Writes straight into the current packet, so a packet must already be set. A later
        // setPacket with another object does not carry the setting over.
        packet.setCheckCureLength(checkCureLength);
    }

    /**
     * Vrátí true, stiskl-li uživatel tlačítko OK.
     * @return
     */
    public boolean wasPressedOK(){
        // Set true only by an OK press whose fillPacket succeeded, and set false by Cancel and by
        // each initForm. Closing the window with the frame control leaves it as it was.
        return pressedOK;
    }

    /**
     * Přeložit jazykové komponenty
     */
    private void translateComponents(){
        // Replaces the fixed Czech texts from initComponents with translations, so it must run
        // after initComponents. The two suggestion headers use the same MSG_OFFERED_L_F key that
        // fills frequencyOfferText.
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

        //translateComponent button ok
        btnOK.setText(Languages.getTranslation("btnOK"));
        btnCancel.setText(Languages.getTranslation("btnCancel"));

        //Interval
        lblCureNameInterval.setText(Languages.getTranslation("lblCureName"));
        // Interval card captions. The shift-unit label, the per-minute labels and all red check
        // labels are left alone here, because actualizeShiftSpeedValues and the check methods set
        // their texts at run time.
        lblFrequencyFromInterval.setText(Languages.getTranslation("lblFrequencyFromInterval"));
        lblFrequencyToInterval.setText(Languages.getTranslation("lblFrequencyToInterval"));
        lblShiftSpeedInterval.setText(Languages.getTranslation("lblShiftSpeedInterval"));
        lblLengthInterval.setText(Languages.getTranslation("lblLength"));
        lblHoursInterval.setText(Languages.getTranslation("lblHours"));
        lblMinutesInterval.setText(Languages.getTranslation("lblMinutes"));
        lblSecondsInterval.setText(Languages.getTranslation("lblSeconds"));
        lblSubInterval.setText(Languages.getTranslation("MSG_OFFERED_L_F"));
    }

    /**
     * Builds the widget tree, wires the listeners and packs the dialog. The content pane is a
     * BorderLayout: the cure-type buttons go NORTH, the CardLayout detail panel CENTER and the
     * Cancel/OK bar SOUTH. Each card is a three-row GridLayout holding an input grid, a grid of
     * red messages and the suggestion lists.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        bgCureType = new javax.swing.ButtonGroup();
        bgUnit = new javax.swing.ButtonGroup();
        bgUnitInterval = new javax.swing.ButtonGroup();
        pCureType = new javax.swing.JPanel();
        rbConstant = new javax.swing.JRadioButton();
        rbInterval = new javax.swing.JRadioButton();
        pDetail = new javax.swing.JPanel();
        panelConstant = new javax.swing.JPanel();
        pvC = new javax.swing.JPanel();
        pValuesC = new javax.swing.JPanel();
        lblCureName = new javax.swing.JLabel();
        lblFrequency = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        lblLength = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        jLabel29 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        txtCureName = new javax.swing.JTextField();
        txtFrequency = new javax.swing.JTextField();
        rbHz = new javax.swing.JRadioButton();
        rbKHz = new javax.swing.JRadioButton();
        txtHours = new javax.swing.JTextField();
        lblHours = new javax.swing.JLabel();
        txtMinutes = new javax.swing.JTextField();
        lblMinutes = new javax.swing.JLabel();
        txtSeconds = new javax.swing.JTextField();
        lblSeconds = new javax.swing.JLabel();
        pMessagesC = new javax.swing.JPanel();
        lblCheckCureName = new javax.swing.JLabel();
        lblCheckFrequency = new javax.swing.JLabel();
        lblCheckCureLength = new javax.swing.JLabel();
        pTablesC = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblSubConstant = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();
        jLabel33 = new javax.swing.JLabel();
        pSubC = new javax.swing.JPanel();
        pSubCC = new javax.swing.JPanel();
        jLabel31 = new javax.swing.JLabel();
        spSub = new javax.swing.JScrollPane();
        lstSub = new javax.swing.JList();
        jLabel34 = new javax.swing.JLabel();
        pInterval = new javax.swing.JPanel();
        pv1 = new javax.swing.JPanel();
        pValues = new javax.swing.JPanel();
        lblCureNameInterval = new javax.swing.JLabel();
        lblFrequencyFromInterval = new javax.swing.JLabel();
        lblFrequencyToInterval = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lblShiftSpeedInterval = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lblLengthInterval = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtCureNameInterval = new javax.swing.JTextField();
        txtFrequencyFromInterval = new javax.swing.JTextField();
        txtFrequencyToInterval = new javax.swing.JTextField();
        rbHzInterval = new javax.swing.JRadioButton();
        rbKHzInterval = new javax.swing.JRadioButton();
        txtShiftSpeedInterval = new javax.swing.JTextField();
        lblShiftValueInterval = new javax.swing.JLabel();
        txtHoursInterval = new javax.swing.JTextField();
        lblHoursInterval = new javax.swing.JLabel();
        txtMinutesInterval = new javax.swing.JTextField();
        lblMinutesInterval = new javax.swing.JLabel();
        txtSecondsInterval = new javax.swing.JTextField();
        lblSecondsInterval = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        lblShiftSpeedMinInterval = new javax.swing.JLabel();
        lblShiftValueMinInterval = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        lblCureLengthMinInterval = new javax.swing.JLabel();
        pMessages = new javax.swing.JPanel();
        lblCheckCureLengthInterval = new javax.swing.JLabel();
        lblCheckFrequencyInterval = new javax.swing.JLabel();
        lblCheckShiftSpeedInterval = new javax.swing.JLabel();
        lblCheckCureNameInterval = new javax.swing.JLabel();
        pTables = new javax.swing.JPanel();
        pSub = new javax.swing.JPanel();
        pSubFrom = new javax.swing.JPanel();
        spSubFrom = new javax.swing.JScrollPane();
        lstSubFrom = new javax.swing.JList();
        jLabel10 = new javax.swing.JLabel();
        pSubTo = new javax.swing.JPanel();
        spSubTo = new javax.swing.JScrollPane();
        lstSubTo = new javax.swing.JList();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblSubInterval = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        pBottom = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();
        btnOK = new javax.swing.JButton();

        // DISPOSE_ON_CLOSE disposes the dialog when it is closed by the window frame, without
        // touching pressedOK. OK and Cancel only hide it with setVisible(false).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Editace záznamu");
        // Window.setSize enlarges any smaller request to this 982x400 minimum. The minimum
        // therefore also limits how far reScale can shrink the dialog.
        setMinimumSize(new java.awt.Dimension(982, 400));
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        pCureType.setMaximumSize(new java.awt.Dimension(800, 40));
        pCureType.setMinimumSize(new java.awt.Dimension(100, 40));
        pCureType.setPreferredSize(new java.awt.Dimension(400, 40));

        // bgCureType makes the two cure-type buttons exclusive. Only ActionListeners are attached,
        // so a programmatic setSelected, as in initForm, does not switch the card by itself.
        bgCureType.add(rbConstant);
        rbConstant.setSelected(true);
        rbConstant.setText("Pevná frekvence");
        rbConstant.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbConstantActionPerformed(evt);
            }
        });

        bgCureType.add(rbInterval);
        rbInterval.setText("Rozsah frekvencí");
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
                .addContainerGap(1502, Short.MAX_VALUE))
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

        getContentPane().add(pCureType, java.awt.BorderLayout.NORTH);

        pDetail.setMaximumSize(new java.awt.Dimension(800, Integer.MAX_VALUE));
        // panelConstant is added first and pInterval last, and the cure-type handlers switch with
        // first() and last() rather than by card name. This add order therefore decides which card
        // each button shows.
        pDetail.setLayout(new java.awt.CardLayout());

        panelConstant.setMaximumSize(new java.awt.Dimension(800, 32767));
        panelConstant.setPreferredSize(new java.awt.Dimension(800, 186));
        // Three equal rows: the input grid, the red check messages, and the suggestion list with
        // its header.
        panelConstant.setLayout(new java.awt.GridLayout(3, 1));

        // The value grid sits NORTH in a BorderLayout, so it keeps its preferred height instead of
        // stretching over the whole GridLayout row.
        pvC.setLayout(new java.awt.BorderLayout());

        pValuesC.setLayout(new java.awt.GridBagLayout());

        // In pValuesC, row 0 holds the captions and row 1 the inputs. The frequency caption is at
        // column 6 above txtFrequency, and the length caption at column 9 above txtHours. The
        // text-less jLabels in row 0 act as width spacers.
        lblCureName.setText("Název kůry");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pValuesC.add(lblCureName, gridBagConstraints);

        lblFrequency.setText("Frekvence");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        pValuesC.add(lblFrequency, gridBagConstraints);

        jLabel24.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jLabel24.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel24.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pValuesC.add(jLabel24, gridBagConstraints);

        jLabel25.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jLabel25.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel25.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pValuesC.add(jLabel25, gridBagConstraints);

        lblLength.setText("Délka kůry");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        pValuesC.add(lblLength, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        pValuesC.add(jLabel26, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        pValuesC.add(jLabel27, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        pValuesC.add(jLabel28, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        pValuesC.add(jLabel29, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 0;
        pValuesC.add(jLabel30, gridBagConstraints);

        txtCureName.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtCureName.setMinimumSize(new java.awt.Dimension(150, 20));
        txtCureName.setPreferredSize(new java.awt.Dimension(350, 20));
        // Every caret move, from typing or from setText, runs checkValues(false), and focus loss
        // runs checkValues(true). The same caret and focus pair is attached to each frequency and
        // time field of the constant card below.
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
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(txtCureName, gridBagConstraints);

        txtFrequency.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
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
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(txtFrequency, gridBagConstraints);

        bgUnit.add(rbHz);
        rbHz.setText("Hz");
        // A ChangeListener fires on every button-model change, including rollover, arm and press,
        // not only on selection. checkValues(true) therefore also runs while the mouse passes over
        // the unit buttons.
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
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(rbHz, gridBagConstraints);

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
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(rbKHz, gridBagConstraints);

        txtHours.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtHours.setMinimumSize(new java.awt.Dimension(40, 20));
        txtHours.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(txtHours, gridBagConstraints);

        lblHours.setText("hodin");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(lblHours, gridBagConstraints);

        txtMinutes.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMinutes.setMinimumSize(new java.awt.Dimension(40, 20));
        txtMinutes.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(txtMinutes, gridBagConstraints);

        lblMinutes.setText("minut");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(lblMinutes, gridBagConstraints);

        txtSeconds.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSeconds.setMinimumSize(new java.awt.Dimension(40, 20));
        txtSeconds.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(txtSeconds, gridBagConstraints);

        lblSeconds.setText("sekund");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValuesC.add(lblSeconds, gridBagConstraints);

        pvC.add(pValuesC, java.awt.BorderLayout.NORTH);

        panelConstant.add(pvC);

        pMessagesC.setPreferredSize(new java.awt.Dimension(700, 122));
        pMessagesC.setLayout(new java.awt.GridBagLayout());

        // Red message labels start with a single space and are filled by checkValues with a
        // message or an empty string.
        lblCheckCureName.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureName.setText(" ");
        lblCheckCureName.setMaximumSize(new java.awt.Dimension(2000, 40));
        lblCheckCureName.setMinimumSize(new java.awt.Dimension(300, 20));
        lblCheckCureName.setPreferredSize(new java.awt.Dimension(600, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckCureName, gridBagConstraints);

        lblCheckFrequency.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckFrequency.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckFrequency.setText(" ");
        lblCheckFrequency.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckFrequency.setMinimumSize(new java.awt.Dimension(300, 22));
        lblCheckFrequency.setPreferredSize(new java.awt.Dimension(600, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckFrequency, gridBagConstraints);

        lblCheckCureLength.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureLength.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckCureLength.setText(" ");
        lblCheckCureLength.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckCureLength.setMinimumSize(new java.awt.Dimension(300, 22));
        lblCheckCureLength.setPreferredSize(new java.awt.Dimension(600, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessagesC.add(lblCheckCureLength, gridBagConstraints);

        panelConstant.add(pMessagesC);

        pTablesC.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        lblSubConstant.setText("Navrhované nižší harmonické frekvence");
        jPanel2.add(lblSubConstant, java.awt.BorderLayout.CENTER);

        jLabel32.setText("               ");
        jPanel2.add(jLabel32, java.awt.BorderLayout.WEST);

        jLabel33.setText("               ");
        jPanel2.add(jLabel33, java.awt.BorderLayout.EAST);

        pTablesC.add(jPanel2, java.awt.BorderLayout.NORTH);

        pSubC.setLayout(new java.awt.BorderLayout());

        pSubCC.setLayout(new java.awt.BorderLayout());

        jLabel31.setText("               ");
        pSubCC.add(jLabel31, java.awt.BorderLayout.WEST);

        // Both scroll bars are disabled, so the list shows only as many suggestions as fit into
        // its row.
        spSub.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSub.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Placeholder model. initForm replaces it with an empty FreqListModel, and
        // showOfferConstant later installs one with the suggestions.
        lstSub.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        // Single selection keeps getSelectedIndex unambiguous for the double-click handler that
        // copies the selected value into the frequency field.
        lstSub.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSub.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubMouseClicked(evt);
            }
        });

        spSub.setViewportView(lstSub);

        pSubCC.add(spSub, java.awt.BorderLayout.CENTER);

        jLabel34.setText("               ");
        pSubCC.add(jLabel34, java.awt.BorderLayout.EAST);

        // pSubCC sits WEST in pSubC, so the list keeps its preferred width instead of filling the
        // row, with blank labels padding both sides.
        pSubC.add(pSubCC, java.awt.BorderLayout.WEST);

        pTablesC.add(pSubC, java.awt.BorderLayout.CENTER);

        panelConstant.add(pTablesC);

        // Card name. The switching code uses first() and last() and never this name.
        pDetail.add(panelConstant, "cardConstant");

        pInterval.setMaximumSize(new java.awt.Dimension(900, 300));
        pInterval.setMinimumSize(new java.awt.Dimension(300, 300));
        pInterval.setPreferredSize(new java.awt.Dimension(900, 300));
        // Same three-row split as the constant card, with a 2-pixel vertical gap between the rows.
        pInterval.setLayout(new java.awt.GridLayout(3, 1, 0, 2));

        pv1.setLayout(new java.awt.BorderLayout(4, 0));

        // In pValues, row 0 holds captions, row 1 inputs and row 2 derived values: the per-minute
        // shift speed at columns 7–8 and the minimum cure length across columns 9–13.
        pValues.setLayout(new java.awt.GridBagLayout());

        lblCureNameInterval.setText("Název kůry");
        lblCureNameInterval.setMaximumSize(new java.awt.Dimension(200, 14));
        lblCureNameInterval.setMinimumSize(new java.awt.Dimension(100, 14));
        lblCureNameInterval.setPreferredSize(new java.awt.Dimension(100, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblCureNameInterval, gridBagConstraints);

        lblFrequencyFromInterval.setText("Frekvence OD");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        pValues.add(lblFrequencyFromInterval, gridBagConstraints);

        lblFrequencyToInterval.setText("Frekvence DO");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        pValues.add(lblFrequencyToInterval, gridBagConstraints);

        jLabel1.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel2, gridBagConstraints);

        lblShiftSpeedInterval.setText("Rychlost posunu");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblShiftSpeedInterval, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        pValues.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        pValues.add(jLabel4, gridBagConstraints);

        lblLengthInterval.setText("Délka kůry");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblLengthInterval, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        pValues.add(jLabel8, gridBagConstraints);

        jLabel6.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jLabel6.setMinimumSize(new java.awt.Dimension(200, 20));
        jLabel6.setPreferredSize(new java.awt.Dimension(300, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 2;
        pValues.add(jLabel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        pValues.add(jLabel14, gridBagConstraints);

        txtCureNameInterval.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtCureNameInterval.setMargin(new java.awt.Insets(0, 0, 0, 0));
        txtCureNameInterval.setMaximumSize(new java.awt.Dimension(2147483647, 30));
        txtCureNameInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        txtCureNameInterval.setPreferredSize(new java.awt.Dimension(450, 20));
        // The interval name field has only a caret listener, so leaving it does not trigger a
        // check with setNewTexts true.
        txtCureNameInterval.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                txtCureNameIntervalCaretUpdate(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValues.add(txtCureNameInterval, gridBagConstraints);

        txtFrequencyFromInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtFrequencyFromInterval.setMaximumSize(new java.awt.Dimension(2147483647, 30));
        txtFrequencyFromInterval.setMinimumSize(new java.awt.Dimension(60, 20));
        txtFrequencyFromInterval.setPreferredSize(new java.awt.Dimension(100, 20));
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
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtFrequencyFromInterval, gridBagConstraints);

        txtFrequencyToInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtFrequencyToInterval.setMaximumSize(new java.awt.Dimension(2147483647, 30));
        txtFrequencyToInterval.setMinimumSize(new java.awt.Dimension(60, 20));
        txtFrequencyToInterval.setPreferredSize(new java.awt.Dimension(100, 20));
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
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtFrequencyToInterval, gridBagConstraints);

        // rbHzInterval starts selected and carries both a ChangeListener and an ItemListener.
        // rbKHzInterval carries only an ItemListener, so selecting kHz writes the regime through
        // rbKHzIntervalItemStateChanged.
        bgUnitInterval.add(rbHzInterval);
        rbHzInterval.setSelected(true);
        rbHzInterval.setText("Hz");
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
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(rbHzInterval, gridBagConstraints);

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
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(rbKHzInterval, gridBagConstraints);

        // Caret moves and focus loss both run the interval check and then refresh the per-minute
        // labels through actualizeShiftSpeedValues.
        txtShiftSpeedInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtShiftSpeedInterval.setMaximumSize(new java.awt.Dimension(2147483647, 30));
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
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtShiftSpeedInterval, gridBagConstraints);

        lblShiftValueInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Shift-speed unit per second ("Hz/s" or "kHz/s"), written by actualizeShiftSpeedValues
        // from the packet's regime.
        lblShiftValueInterval.setText(" ");
        lblShiftValueInterval.setMaximumSize(new java.awt.Dimension(1000, 1000));
        lblShiftValueInterval.setMinimumSize(new java.awt.Dimension(80, 20));
        lblShiftValueInterval.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblShiftValueInterval, gridBagConstraints);

        txtHoursInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtHoursInterval.setMaximumSize(new java.awt.Dimension(1000, 1000));
        txtHoursInterval.setMinimumSize(new java.awt.Dimension(40, 20));
        txtHoursInterval.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtHoursInterval, gridBagConstraints);

        lblHoursInterval.setText("hodin");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblHoursInterval, gridBagConstraints);

        txtMinutesInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMinutesInterval.setMaximumSize(new java.awt.Dimension(1000, 1000));
        txtMinutesInterval.setMinimumSize(new java.awt.Dimension(40, 20));
        txtMinutesInterval.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtMinutesInterval, gridBagConstraints);

        lblMinutesInterval.setText("minut");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblMinutesInterval, gridBagConstraints);

        txtSecondsInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSecondsInterval.setMaximumSize(new java.awt.Dimension(1000, 1000));
        txtSecondsInterval.setMinimumSize(new java.awt.Dimension(40, 20));
        txtSecondsInterval.setPreferredSize(new java.awt.Dimension(40, 20));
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
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(txtSecondsInterval, gridBagConstraints);

        lblSecondsInterval.setText("sekund");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        pValues.add(lblSecondsInterval, gridBagConstraints);

        jLabel5.setMaximumSize(new java.awt.Dimension(1000, 1000));
        jLabel5.setMinimumSize(new java.awt.Dimension(200, 20));
        jLabel5.setPreferredSize(new java.awt.Dimension(300, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        pValues.add(jLabel15, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel16, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        pValues.add(jLabel17, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel18, gridBagConstraints);

        // Per-minute shift speed. actualizeShiftSpeedValues writes the number here and the unit
        // into lblShiftValueMinInterval, and clears both when the speed text cannot be parsed.
        lblShiftSpeedMinInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblShiftSpeedMinInterval.setText(" ");
        lblShiftSpeedMinInterval.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 3));
        lblShiftSpeedMinInterval.setMaximumSize(new java.awt.Dimension(130, 14));
        lblShiftSpeedMinInterval.setMinimumSize(new java.awt.Dimension(130, 14));
        lblShiftSpeedMinInterval.setPreferredSize(new java.awt.Dimension(130, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        pValues.add(lblShiftSpeedMinInterval, gridBagConstraints);

        lblShiftValueMinInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblShiftValueMinInterval.setText(" ");
        lblShiftValueMinInterval.setMaximumSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setMinimumSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setPreferredSize(new java.awt.Dimension(39, 20));
        lblShiftValueMinInterval.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblShiftValueMinInterval, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        pValues.add(jLabel19, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(jLabel20, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        pValues.add(jLabel21, gridBagConstraints);

        // Minimum cure length line written by checkValuesInterval: a translated message,
        // "--:--:--", or empty text.
        lblCureLengthMinInterval.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        lblCureLengthMinInterval.setText(" ");
        lblCureLengthMinInterval.setMaximumSize(new java.awt.Dimension(1000, 1000));
        lblCureLengthMinInterval.setMinimumSize(new java.awt.Dimension(90, 30));
        lblCureLengthMinInterval.setPreferredSize(new java.awt.Dimension(200, 30));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pValues.add(lblCureLengthMinInterval, gridBagConstraints);

        pv1.add(pValues, java.awt.BorderLayout.NORTH);

        pInterval.add(pv1);

        pMessages.setLayout(new java.awt.GridBagLayout());

        // Red interval messages, each set by checkValuesInterval to the helper's message or to an
        // empty string.
        lblCheckCureLengthInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureLengthInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCheckCureLengthInterval.setText(" ");
        lblCheckCureLengthInterval.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckCureLengthInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        lblCheckCureLengthInterval.setPreferredSize(new java.awt.Dimension(400, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckCureLengthInterval, gridBagConstraints);

        lblCheckFrequencyInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckFrequencyInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblCheckFrequencyInterval.setText(" ");
        lblCheckFrequencyInterval.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckFrequencyInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        lblCheckFrequencyInterval.setPreferredSize(new java.awt.Dimension(500, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckFrequencyInterval, gridBagConstraints);

        lblCheckShiftSpeedInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckShiftSpeedInterval.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCheckShiftSpeedInterval.setText(" ");
        lblCheckShiftSpeedInterval.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckShiftSpeedInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        lblCheckShiftSpeedInterval.setPreferredSize(new java.awt.Dimension(400, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckShiftSpeedInterval, gridBagConstraints);

        lblCheckCureNameInterval.setForeground(new java.awt.Color(255, 0, 0));
        lblCheckCureNameInterval.setText(" ");
        lblCheckCureNameInterval.setMaximumSize(new java.awt.Dimension(800, 40));
        lblCheckCureNameInterval.setMinimumSize(new java.awt.Dimension(200, 20));
        lblCheckCureNameInterval.setPreferredSize(new java.awt.Dimension(400, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        pMessages.add(lblCheckCureNameInterval, gridBagConstraints);

        pInterval.add(pMessages);

        pTables.setLayout(new java.awt.BorderLayout());

        pSub.setMaximumSize(new java.awt.Dimension(300, 32767));
        // With rows fixed at 1, GridLayout derives the column count from the number of components.
        // The two lists added here therefore split the width in half, whatever column count is
        // given.
        pSub.setLayout(new java.awt.GridLayout(1, 5));

        pSubFrom.setLayout(new java.awt.BorderLayout());

        spSubFrom.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubFrom.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Placeholder model, replaced by an empty FreqListModel in initForm and by the lower-bound
        // suggestions in showOfferIntervalFrom.
        lstSubFrom.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lstSubFrom.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSubFrom.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubFromMouseClicked(evt);
            }
        });

        spSubFrom.setViewportView(lstSubFrom);

        pSubFrom.add(spSubFrom, java.awt.BorderLayout.CENTER);

        jLabel10.setText("                ");
        jLabel10.setMaximumSize(new java.awt.Dimension(40, 100));
        jLabel10.setMinimumSize(new java.awt.Dimension(40, 100));
        pSubFrom.add(jLabel10, java.awt.BorderLayout.LINE_END);

        pSub.add(pSubFrom);

        pSubTo.setLayout(new java.awt.BorderLayout());

        spSubTo.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spSubTo.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Placeholder model, replaced in initForm and by the upper-bound suggestions in
        // showOfferIntervalTo.
        lstSubTo.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        lstSubTo.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lstSubTo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lstSubToMouseClicked(evt);
            }
        });

        spSubTo.setViewportView(lstSubTo);

        pSubTo.add(spSubTo, java.awt.BorderLayout.CENTER);

        jLabel11.setText("   ");
        jLabel11.setMaximumSize(new java.awt.Dimension(40, 100));
        jLabel11.setMinimumSize(new java.awt.Dimension(40, 100));
        jLabel11.setPreferredSize(new java.awt.Dimension(40, 100));
        pSubTo.add(jLabel11, java.awt.BorderLayout.LINE_END);

        pSub.add(pSubTo);

        pTables.add(pSub, java.awt.BorderLayout.CENTER);

        jLabel12.setText("               ");
        pTables.add(jLabel12, java.awt.BorderLayout.WEST);

        jLabel13.setText("                    ");
        jLabel13.setMaximumSize(new java.awt.Dimension(200, 14));
        jLabel13.setMinimumSize(new java.awt.Dimension(100, 14));
        jLabel13.setPreferredSize(new java.awt.Dimension(200, 14));
        pTables.add(jLabel13, java.awt.BorderLayout.EAST);

        jPanel1.setLayout(new java.awt.BorderLayout());

        lblSubInterval.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblSubInterval.setText("Navrhované nižší harmonické frekvence");
        lblSubInterval.setMaximumSize(new java.awt.Dimension(81, 20));
        lblSubInterval.setMinimumSize(new java.awt.Dimension(81, 20));
        lblSubInterval.setPreferredSize(new java.awt.Dimension(81, 20));
        jPanel1.add(lblSubInterval, java.awt.BorderLayout.CENTER);

        jLabel9.setText("                 ");
        jPanel1.add(jLabel9, java.awt.BorderLayout.LINE_START);

        jLabel23.setText("               ");
        jPanel1.add(jLabel23, java.awt.BorderLayout.WEST);

        pTables.add(jPanel1, java.awt.BorderLayout.NORTH);

        pInterval.add(pTables);

        pDetail.add(pInterval, "cardInterval");

        getContentPane().add(pDetail, java.awt.BorderLayout.CENTER);

        // Cancel is added before OK, so FlowLayout.RIGHT places OK at the far right edge.
        pBottom.setMaximumSize(new java.awt.Dimension(800, 60));
        pBottom.setMinimumSize(new java.awt.Dimension(100, 60));
        pBottom.setPreferredSize(new java.awt.Dimension(400, 60));
        pBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnCancel.setText("Storno");
        // Cancel can never become the root pane's default button.
        btnCancel.setDefaultCapable(false);
        btnCancel.setMaximumSize(new java.awt.Dimension(115, 4000));
        btnCancel.setMinimumSize(new java.awt.Dimension(115, 40));
        btnCancel.setPreferredSize(new java.awt.Dimension(115, 30));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        pBottom.add(btnCancel);

        btnOK.setText("OK");
        btnOK.setMaximumSize(new java.awt.Dimension(115, 40));
        btnOK.setMinimumSize(new java.awt.Dimension(115, 40));
        btnOK.setPreferredSize(new java.awt.Dimension(115, 30));
        // OK has both a MouseListener and an ActionListener. The wasBtnOKAction flag ensures that
        // one mouse click saves only once; see btnOKMouseClicked.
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

        pBottom.add(btnOK);

        getContentPane().add(pBottom, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes, within the minimum size. The
        // constructors record the result in firstSize.
        pack();
    }//GEN-END:initComponents

    /**
     * Fills the range fields from the packet before flipping to the card, then runs a full check
     * so that the messages and the OK state match this card. A null result from the muted check is
     * ignored here.
     */
    private void rbIntervalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbIntervalActionPerformed
        fillPanelInterval();
        ((CardLayout)pDetail.getLayout()).last(pDetail);
        checkValuesInterval(true);
    }//GEN-LAST:event_rbIntervalActionPerformed

    /**
     * fillPanelConstant rewrites a range packet into a constant one. Switching to this card
     * therefore changes the packet's shift speed and constant value even if the dialog is later
     * cancelled.
     */
    private void rbConstantActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbConstantActionPerformed
        fillPanelConstant();
        ((CardLayout)pDetail.getLayout()).first(pDetail);
        checkValues(true);
    }//GEN-LAST:event_rbConstantActionPerformed

    /**
     * Sets wasBtnOKAction first, so the mouseClicked event of the same click knows the save
     * already ran. On success the dialog is hidden rather than disposed, which returns control to
     * a caller blocked in setVisible(true) on a modal dialog.
     */
    private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        //Paket vyplnit ze vstupního formuláře, při chybě zobrazit hlášení.
        wasBtnOKAction = true;
        
        if (fillPacket())
        {
            pressedOK = true;
            setVisible(false);
        }
        else
        {
            // When fillPacket returns false it has already shown its own invalid-number message.
            // This second dialog then shows packet.getCheckMessage() formatted into
            // MSG_CANNOT_SAVE_RECORD.
            JOptionPane.showMessageDialog(this, String.format(Languages.getTranslation("MSG_CANNOT_SAVE_RECORD"),packet.getCheckMessage()), Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Only hides the dialog. Values that fillPanelConstant or the unit handlers already wrote into
     * the packet stay there.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        //konec. Beru zpět editaci
        pressedOK = false;
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    private void rbHzIntervalStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbHzIntervalStateChanged
        // The regime goes into the packet immediately because actualizeShiftSpeedValues reads the
        // unit from the packet, not from the buttons. The check after the if runs on every change
        // event, whether or not Hz is selected.
        if (rbHzInterval.isSelected()){
            packet.setFrequencyRegime((byte) 0);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }//GEN-LAST:event_rbHzIntervalStateChanged

    private void rbKHzIntervalItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbKHzIntervalItemStateChanged
        // Regime 1 is kHz, written before the labels are refreshed so that they switch to "kHz/s"
        // and "kHz/min".
        if (rbKHzInterval.isSelected()){
            packet.setFrequencyRegime((byte) 1);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }//GEN-LAST:event_rbKHzIntervalItemStateChanged

    private void txtFrequencyFromIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFrequencyFromIntervalFocusLost
    {
        // Focus loss passes setNewTexts true to the interval check. The caret handlers pass false,
        // so the helper can tell a finished edit from typing in progress.
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_txtFrequencyFromIntervalFocusLost

    private void txtFrequencyToIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFrequencyToIntervalFocusLost
    {
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_txtFrequencyToIntervalFocusLost

    private void rbHzIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbHzIntervalFocusLost
    {
        // Leaving a unit button re-checks even when the selection did not change.
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_rbHzIntervalFocusLost

    private void rbKHzIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbKHzIntervalFocusLost
    {
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_rbKHzIntervalFocusLost

    private void txtHoursIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHoursIntervalFocusLost
    {
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_txtHoursIntervalFocusLost

    private void txtMinutesIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMinutesIntervalFocusLost
    {
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_txtMinutesIntervalFocusLost

    private void txtSecondsIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSecondsIntervalFocusLost
    {
        checkValuesInterval(true);
    }

    }//GEN-LAST:event_txtSecondsIntervalFocusLost

    private void txtShiftSpeedIntervalFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtShiftSpeedIntervalFocusLost
    {
        // Checks first, then derives the per-minute value from whatever text the field holds after
        // the check.
        checkValuesInterval(true);
        actualizeShiftSpeedValues();
    }

    }//GEN-LAST:event_txtShiftSpeedIntervalFocusLost

    private void txtFrequencyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFrequencyFocusLost
    {
        // Constant-card focus loss passes setNewTexts true. The matching caret handlers below pass
        // false.
        checkValues(true);
    }

    }//GEN-LAST:event_txtFrequencyFocusLost

    private void rbHzFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbHzFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_rbHzFocusLost

    private void rbKHzFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_rbKHzFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_rbKHzFocusLost

    private void txtHoursFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHoursFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_txtHoursFocusLost

    private void txtMinutesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMinutesFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_txtMinutesFocusLost

    private void txtSecondsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSecondsFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_txtSecondsFocusLost

    private void txtCureNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCureNameFocusLost
    {
        checkValues(true);
    }

    }//GEN-LAST:event_txtCureNameFocusLost

    private void rbHzStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbHzStateChanged
        // The constant card's unit buttons only re-check; the constant regime reaches the packet
        // only in fillPacket, whereas the interval buttons write it at once.
        checkValues(true);
    }//GEN-LAST:event_rbHzStateChanged

    private void rbKHzStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_rbKHzStateChanged
        checkValues(true);
    }//GEN-LAST:event_rbKHzStateChanged

    private void rbHzIntervalItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbHzIntervalItemStateChanged
        if (rbKHzInterval.isSelected()){
            packet.setFrequencyRegime((byte) 1);
            actualizeShiftSpeedValues();
        }
        checkValuesInterval(true);
    }//GEN-LAST:event_rbHzIntervalItemStateChanged

    private void txtCureNameIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtCureNameIntervalCaretUpdate
        // Runs on each caret move, which includes setText calls from fillPanelInterval and the
        // list handlers. Those calls return at once while performChecking is false.
        checkValuesInterval(false);
    }//GEN-LAST:event_txtCureNameIntervalCaretUpdate

    private void txtFrequencyFromIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFrequencyFromIntervalCaretUpdate
        checkValuesInterval(false);
    }//GEN-LAST:event_txtFrequencyFromIntervalCaretUpdate

    private void txtFrequencyToIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtFrequencyToIntervalCaretUpdate
        checkValuesInterval(false);
    }//GEN-LAST:event_txtFrequencyToIntervalCaretUpdate

    private void txtShiftSpeedIntervalCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_txtShiftSpeedIntervalCaretUpdate
        // The per-minute value follows the text as it is typed. A text with no leading number
        // clears both per-minute labels.
        checkValuesInterval(false);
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
        // Caret moves on the constant card run checkValues(false), so messages and the OK state
        // update while the user types.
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
        //zakázané tlačítko OK neukládá.
        //Uživatel si tak nemůže uložit paměť s chybnými údaji
        if (!btnOK.isEnabled()){
            // A disabled OK means the last check failed. Returning here keeps a click on the
            // disabled button from saving a record with invalid fields.
            return;
        }

        //pokud akce tlačítka ještě neproběhla, provede se zde,
        //jinak se jen shodí příznak
        if (!wasBtnOKAction){
            // A mouse click is delivered after the button's action event for the same press, so
            // the flag is normally already true and is only reset. If no action ran for this
            // click, the save is done here with a null event.
            btnOKActionPerformed(null);
        }
        else{
            wasBtnOKAction = false;
        }
    }//GEN-LAST:event_btnOKMouseClicked

    private void lstSubFromMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubFromMouseClicked
       // Left double-click on a suggestion copies it into the lower-bound field and copies the
       // entry at the same index of the upper-bound list into the upper-bound field. Checks are
       // muted in between, so the half-updated range is never checked or rewritten; a single check
       // then runs on the complete pair.
       if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && lstSubFrom.getSelectedIndex() > -1) {
           performChecking = false;
           txtFrequencyFromInterval.setText((String) lstSubFrom.getSelectedValue());
           lstSubTo.setSelectedIndex(lstSubFrom.getSelectedIndex());
           txtFrequencyToInterval.setText( (String)lstSubTo.getSelectedValue());
           // Checks must be on again before the call below, because checkValuesInterval returns
           // null when they are off and the next line reads its result.
           performChecking = true;

           //při chybné rychlosti posunu navrhnu jinou
           FrequencyCheckResults checkResults = checkValuesInterval(true);
           if (!checkResults.shiftSpeedOK){
               // With the new range the shift speed may fail the check, so the default "0,001" is
               // offered. In a comma locale getNumberFromTextMultiply1000 turns it into "0001",
               // that is 1.
               txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
           }
        }
    }//GEN-LAST:event_lstSubFromMouseClicked

    private void lstSubMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubMouseClicked
     // The single constant field changes, so no muting is needed. Its caret listener re-checks the
     // inserted value.
     if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2  && lstSub.getSelectedIndex() > -1) {
            txtFrequency.setText((String) lstSub.getSelectedValue());
        }
    }//GEN-LAST:event_lstSubMouseClicked

    private void lstSubToMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstSubToMouseClicked
        // Mirror of the lower-bound handler: the upper-bound pick also selects and copies the
        // lower-bound entry at the same index, then runs one check and may offer the default shift
        // speed.
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 && lstSubTo.getSelectedIndex() > -1) {
           performChecking = false;
           txtFrequencyToInterval.setText((String) lstSubTo.getSelectedValue());
           lstSubFrom.setSelectedIndex(lstSubTo.getSelectedIndex());
           txtFrequencyFromInterval.setText((String) lstSubFrom.getSelectedValue());
           performChecking = true;
           //při chybné rychlosti posunu navrhnu jinou
           FrequencyCheckResults checkResults = checkValuesInterval(true);
           if (!checkResults.shiftSpeedOK){
               txtShiftSpeedInterval.setText(DEFAULT_SHIFT_SPEED);
           }
        }
    }//GEN-LAST:event_lstSubToMouseClicked

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
    }//GEN-LAST:event_formComponentResized
    
     /**
     * Provede kontrolu vstupních hodnot konstantní frekvence a vypíše chyby.
     * Tlačítko OK povolí, je-li vše v pořádku.
     */
    private void checkValues(boolean setNewTexts) {

        // Returns without touching labels or the OK button while checks are muted, as during
        // initForm and the list handlers.
        if (!performChecking) {
            return;
        }

        // FrequencyFormCheck reads the widgets itself and receives the active nfFrequency pattern.
        // setNewTexts is true on focus loss, button changes and card switches, and false on caret
        // updates.
        FrequencyCheckResults results = FrequencyFormCheck.checkFormConstant(
                txtCureName, txtFrequency, rbHz, rbKHz, txtHours, txtMinutes, txtSeconds,
                setNewTexts, nfFrequency);

        //jméno kůry
        if (!results.cureNameOK) {
            lblCheckCureName.setText(results.cureNameCheckMessage);
        } else {
            lblCheckCureName.setText("");
        }

        //kontrola frekvence
        if (!results.isFrequencyOK()) {
            lblCheckFrequency.setText(results.frequencyCheckMessage);

            //je-li povoleno nabízet náhradní frekvenci a ta existuje zobraz ji také.
            if (results.offersForConstant() > 0 && showSubFrequencyOffer) {
                if (results.makeOfferConst){
                    lblSubConstant.setText(frequencyOfferText);
                    showOfferConstant(results);
                    setConstantOfferVisible(true);
                }
                else{
                    lblSubConstant.setText(" ");
                    setConstantOfferVisible(false);
                }
            }
            else{
                lblSubConstant.setText(" ");
                setConstantOfferVisible(false);
            }
        } else {
            lblCheckFrequency.setText("");
            lblSubConstant.setText(" ");
            setConstantOfferVisible(false);
        }

        //kontrola délky kůry
        if (!results.cureLengthOK) {
            lblCheckCureLength.setText(results.cureLengthCheckMessage);
        } else {
            lblCheckCureLength.setText("");
        }

        // OK reflects the latest check of the card being edited. Each card switch re-runs that
        // card's check, so the button matches the fields that fillPacket will read.
        btnOK.setEnabled(results.isAllOK());
    }
    
    /**
     * Provede kontrolu vstupních hodnot rozsahu frekvencí a vypíše chyby.
     * @return výsledky kontroly, nebo null nejsou-li kontroly povoleny
     */
    private FrequencyCheckResults checkValuesInterval(boolean setNewTexts) {
        FrequencyCheckResults results;
        // Callers that use the returned results must make sure checks are on, as the two list
        // handlers do by re-enabling them just before the call.
        if (!performChecking) {
            return null;
        }

        results = FrequencyFormCheck.checkFormInterval(txtCureNameInterval, txtFrequencyFromInterval,
                                                       txtFrequencyToInterval, txtShiftSpeedInterval,
                                                       rbHzInterval, rbKHzInterval, txtHoursInterval,
                                                       txtMinutesInterval, txtSecondsInterval,
                                                       false, setNewTexts, nfLowerBound, nfUpperBound);

        //jméno kůry
        if (!results.cureNameOK) {
            lblCheckCureNameInterval.setText(results.cureNameCheckMessage);
        } else {
            lblCheckCureNameInterval.setText("");
        }

        //minimální délka kůry
        if (results.cureLengthInSeconds != null){
            if (results.shiftSpeedOK && results.cureLengthInSeconds.intValue() > 0){
                lblCureLengthMinInterval.setText(String.format(Languages.getTranslation("MSG_MINIMAL_LEN"), FrequencyFormCheck.getCureLengthString(results.cureLengthInSeconds.intValue(), false)));
            }
            else{
                lblCureLengthMinInterval.setText("--:--:--");
            }
        }
        else{
            lblCureLengthMinInterval.setText("");
        }

        //kontrola frekvence
        if (!results.frequencyFromOK || !results.frequencyToOK) {
            lblCheckFrequencyInterval.setText(results.frequencyCheckMessage);

            //je-li povoleno nabízet náhradní frekvenci a ta existuje zobraz ji také.
            if ((results.offersForIntervalFrom() > 0 || results.offersForIntervalTo() > 0) && showSubFrequencyOffer) {
                if (results.makeOfferFrom || results.makeOfferTo){
                    lblSubInterval.setText(frequencyOfferText);
                }
                else{
                    lblSubInterval.setText(" ");
                }

                //nabízím od
                if (results.offersForIntervalFrom() > 0 && !results.frequencyFromOK){
                    if (results.makeOfferFrom){
                        showOfferIntervalFrom(results);
                        setIntervalFromOfferVisible(true);

                        showOfferIntervalTo(results);
                        setIntervalToOfferVisible(true);
                    }
                    else{
                        setIntervalFromOfferVisible(false);
                        setIntervalToOfferVisible(false);
                    }
                }
                else   {
                    setIntervalFromOfferVisible(false);
                    setIntervalToOfferVisible(false);
                }
            }
            else{
                lblSubInterval.setText(" ");
                setIntervalFromOfferVisible(false);
                setIntervalToOfferVisible(false);
            }
        } else {
            lblCheckFrequencyInterval.setText("");
            lblSubInterval.setText(" ");
            setIntervalFromOfferVisible(false);
            setIntervalToOfferVisible(false);
        }

        //rychlost posunu
        if (!results.shiftSpeedOK) {
            lblCheckShiftSpeedInterval.setText(results.shiftSpeedCheckMessage);
        } else {
            lblCheckShiftSpeedInterval.setText("");
        }

        //kontrola délky kůry
        if (!results.cureLengthOK) {
            lblCheckCureLengthInterval.setText(results.cureLengthCheckMessage);
        } else {
            lblCheckCureLengthInterval.setText("");
        }

        // OK stays disabled until every interval check passes.
        btnOK.setEnabled(results.isAllOK());

        return results;
    }

    /**
     * Fills panelInterval with real data.
     */
    private void fillPanelInterval() {

        // Null bounds are shown as 0. Example with divideFactor 1000 and the "%3.3f" pattern: a
        // stored 12500 becomes 12.5 and is shown as "12.500" or "12,500" depending on the locale.
        txtCureNameInterval.setText(packet.getCureName());

        double lb, ub;
        
        if (packet.getLowerBound() != null){
            lb = packet.getLowerBound().longValue();
        }
        else{
            lb = 0;
        }
        
        if (packet.getUpperBound() != null){
            ub = packet.getUpperBound().longValue();
        }
        else{
            ub = 0;
        }

        txtFrequencyFromInterval.setText(String.format(nfLowerBound, new Double(lb / divideFactor)));
        txtFrequencyToInterval.setText(String.format(nfUpperBound, new Double(ub / divideFactor)));

        // The shift speed is always divided by 1000 and shown with three decimals, independent of
        // divideFactor: a stored 1 becomes "0.001" or "0,001".
        txtShiftSpeedInterval.setText(String.format("%1.3f", new Double(packet.getShiftSpeed().longValue() / 1000d)));

        txtHoursInterval.setText(packet.getCureLengthHours().toString());
        txtMinutesInterval.setText(packet.getCureLengthMinutes().toString());
        txtSecondsInterval.setText(packet.getCureLengthSeconds().toString());

        // Regime 0 means Hz and any other value kHz. setSelected fires the buttons' item and
        // change listeners, so the unit handlers run here too, write the regime back and re-check.
        if (packet.getFrequencyRegime().byteValue() == 0) {
            rbHzInterval.setSelected(true);
        } else {
            rbKHzInterval.setSelected(true);
        }

        // Runs last, so the per-minute labels use the shift-speed text just written and the regime
        // now in the packet.
        actualizeShiftSpeedValues();
    }

    /**
     * Prepočte hodnoty v labelech rychlosti posunu za minutu.
     */
    private void actualizeShiftSpeedValues(){
        // The unit comes from the packet's regime, not from the radio buttons. In a comma locale
        // "0,001" parses to 0.001, times 60 gives 0.06, shown as "0,060" with "Hz/min".
        // NumberFormat.parse reads the longest numeric prefix, so "2x" yields "120,000". Only text
        // with no leading number throws ParseException and clears both labels.
        if (packet.getFrequencyRegime().byteValue() == 0) {
            lblShiftValueInterval.setText("Hz/s");
            try
            {
                lblShiftSpeedMinInterval.setText(String.format("%1.3f", new Double(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60d)));
                lblShiftValueMinInterval.setText("Hz/min");
            }
            catch (ParseException ex)
            {
                lblShiftSpeedMinInterval.setText("");
                lblShiftValueMinInterval.setText("");
            }
            
        } else {
            // Same computation for kHz; only the unit texts differ, so the per-minute number is in
            // whichever unit the regime names.
            lblShiftValueInterval.setText("kHz/s");
            try
            {
                lblShiftSpeedMinInterval.setText(String.format("%1.3f", new Double(numberFormat.parse(txtShiftSpeedInterval.getText()).doubleValue() * 60d)));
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
     * Vyplní panel konstantní frekvence daty z paketu.
     * Metoda předpokládá správnost dat v modelu.
     */
    private void fillPanelConstant() {
        // Fields are filled after the conversion below, so they show the converted value.
        txtCureName.setText(packet.getCureName());
        
        
        //je-li v paketu rozsah frekvencí, použije se jako konstantní frekvence horní mez
        if (!packet.isConstantFrequency()){
            // A range packet is converted in place: its shift speed becomes 0 and its upper bound
            // becomes the constant value. For a range of 10000 to 12500, the field shows "12.500"
            // (12500 / 1000 with "%3.3f").
            packet.setShiftSpeed(0L);
            packet.setConstantFrequencyValue(packet.getUpperBound());
        }

        // The constant value is always divided by 1000, independent of divideFactor.
        txtFrequency.setText(String.format(nfFrequency, new Double(packet.getConstantFrequencyValue().longValue() / 1000d)));

        txtHours.setText(packet.getCureLengthHours().toString());
        txtMinutes.setText(packet.getCureLengthMinutes().toString());
        txtSeconds.setText(packet.getCureLengthSeconds().toString());

        // Selecting a unit button fires its ChangeListener, which re-checks the card that was just
        // filled.
        if (packet.getFrequencyRegime().byteValue() == 0) {
            rbHz.setSelected(true);
        } else {
            rbKHz.setSelected(true);
        }

    }

    /**
     * Vyplní paket daty ze vstupního formuláře.
     * Tato metoda vrací true když nenastane výjimka. Jinak false.
     * Tuto metodu není dobré volat se vstupním formulářem který obsahuje chybné položky.
     * @return
     */
    public boolean fillPacket() {
        // Writes only the card that rbConstant selects, field by field. If one conversion throws,
        // the setters that already ran stay applied, so a failed fill can leave the packet partly
        // updated.
        boolean fillOK = true;

        try {
            //Typ kůry
            if (rbConstant.isSelected()) {
                packet.setCureName(txtCureName.getText().trim());
                packet.setConstantFrequency(true);
                // The constant frequency becomes an integer by dropping the decimal separator:
                // "440,000" gives 440000 in a comma locale.
                packet.setConstantFrequencyValue(getNumberFromTextMultiply1000(txtFrequency.getText().trim()));
                if (rbHz.isSelected()) {
                    packet.setFrequencyRegime((byte) 0);
                } else {
                    packet.setFrequencyRegime((byte) 1);
                }

                // Time fields must hold plain integers after trimming, including hidden seconds
                // fields. Empty text or "1.5" makes Long.parseLong throw NumberFormatException,
                // which ends the fill.
                packet.setCureLengthHours(Long.parseLong(txtHours.getText().trim()));
                packet.setCureLengthMinutes(Long.parseLong(txtMinutes.getText().trim()));
                packet.setCureLengthSeconds(Long.parseLong(txtSeconds.getText().trim()));
                // Constant records always carry a zero shift speed.
                packet.setShiftSpeed(0L);

            } else {
                packet.setCureName(txtCureNameInterval.getText().trim());
                // Bounds and shift speed use the same separator removal: "12,500" gives 12500 and
                // "0,001" gives 1 in a comma locale.
                packet.setLowerBound(getNumberFromTextMultiply1000(txtFrequencyFromInterval.getText().trim()));
                packet.setUpperBound(getNumberFromTextMultiply1000(txtFrequencyToInterval.getText().trim()));
                packet.setShiftSpeed(getNumberFromTextMultiply1000(txtShiftSpeedInterval.getText().trim()));

                if (rbHzInterval.isSelected()) {
                    packet.setFrequencyRegime((byte) 0);
                } else {
                    packet.setFrequencyRegime((byte) 1);
                }

                packet.setCureLengthHours(Long.parseLong(txtHoursInterval.getText().trim()));
                packet.setCureLengthMinutes(Long.parseLong(txtMinutesInterval.getText().trim()));
                packet.setCureLengthSeconds(Long.parseLong(txtSecondsInterval.getText().trim()));
            }

        } catch (Exception e) {
            // Catches any exception from the conversions, including ParseException and
            // NumberFormatException. The caller btnOKActionPerformed shows a second dialog on a
            // false result.
            JOptionPane.showMessageDialog(this, Languages.getTranslation("MSG_INVALID_NUMBER"), Languages.getTranslation("MSG_SAVE_NEW_PATOGEN_RECORD"), JOptionPane.ERROR_MESSAGE);
            fillOK = false;
        }

        return fillOK;
    }

    /**
     * Vrátí číslo z textu vynásobené hodnotou multiplyFactor.
     * @param numberText
     */
    private Long getNumberFromText(String numberText) throws ParseException{
        // Parses with the default-locale numberFormat, multiplies by multiplyFactor in double
        // arithmetic and truncates toward zero. With factor 1000 in a comma locale, "1,5" gives
        // 1500 and "0,0015" gives 1. Text with no leading number throws ParseException to the
        // caller.
        Double decimalValue = new Double(numberFormat.parse(numberText).doubleValue());

        decimalValue = decimalValue * multiplyFactor;

        return new Long(decimalValue.longValue());
    }
    
    /**
     * Vrátí číslo z textu po odstranění desetinného oddělovače.
     * @param numberText
     */
    private Long getNumberFromTextMultiply1000(String numberText) throws ParseException{
        // Works on the text, not on a parsed number: every occurrence of the default locale's
        // decimal separator is removed and the rest goes to Long.parseLong. The result equals the
        // value times 1000 only when the text has exactly three decimals, as the "%3.3f" patterns
        // produce, for example "12,500" giving 12500. Grouping separators or any other non-digit
        // character make parseLong throw.
        DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        StringBuilder sep = new StringBuilder();
        sep.append(symbols.getDecimalSeparator());
        return Long.parseLong(numberText.replace(sep.toString(), ""));
    }

    /**
     * Je povoleno našeptávat náhradní frekvenci, je-li zadaná chybně.
     * @param showOffer
     */
    public void setShowSubFrequencyOffer(boolean showOffer){
        // Takes effect at the next check. Both the check methods and the visibility setters test
        // this flag, so turning it off hides the lists on the next check even when suggestions
        // exist.
        showSubFrequencyOffer = showOffer;
    }

    /**
     * Zviditelní či skryje panel nabízející náhradní frekvenci konstantní
     * @param visible
     */
    private void setConstantOfferVisible(boolean visible){
        // The list is shown only when the caller asks for it and showSubFrequencyOffer is on.
        spSub.setVisible(visible && showSubFrequencyOffer);
        lstSub.setVisible(visible && showSubFrequencyOffer);
    }

    /**
     * Zviditelní či skryje panel nabízející náhradní frekvenci v intervalu v levé části
     * @param visible
     */
    private void setIntervalFromOfferVisible(boolean visible){
        // Same double gate as the constant list, for the scroll pane and the list together.
        if (visible && showSubFrequencyOffer){
            spSubFrom.setVisible(true);
            lstSubFrom.setVisible(true);
        }
        else{
            spSubFrom.setVisible(false);
            lstSubFrom.setVisible(false);
        }
    }

    /**
     * Zviditelní či skryje panel nabízející náhradní frekvenci v pravé straně
     * @param visible
     */
    private void setIntervalToOfferVisible(boolean visible){
        // Upper-bound list uses the same gate, so both interval lists share the
        // showSubFrequencyOffer setting.
        if (visible && showSubFrequencyOffer){
            spSubTo.setVisible(true);
            lstSubTo.setVisible(true);
        }
        else{
            spSubTo.setVisible(false);
            lstSubTo.setVisible(false);
        }
    }

    /**
     * Zobrazit v panelu nabídku náhradní frekvence pro dolní mez intervalu.
     * @param results Objekt vzniklý při provádění kontrol. Předpokládá se že zde jsou také navržené náhrady.
     */
    public void showOfferIntervalFrom(FrequencyCheckResults results){
        //pokud byla nalezena náhradní frekvence, vypíše se
        if (results.offersForIntervalFrom() > 0){
              // A new model is installed only when suggestions exist. Otherwise the previous model
              // stays, and the caller is responsible for hiding the list.
              FreqListModel flm = new FreqListModel();
              flm.setOffer(results.getValidOffersForIntervalFrom());
           
             lstSubFrom.setModel(flm);
        }
    }
    
    /**
     * Zobrazit v panelu nabídku náhradní frekvence pro horní mez intervalu.
     * @param results Objekt vzniklý při provádění kontrol. Předpokládá se že zde jsou také navržené náhrady.
     */
    public void showOfferIntervalTo(FrequencyCheckResults results){
        //pokud byla nalezena náhradní frekvence, vypíše se
        if (results.offersForIntervalTo() > 0){
            // Builds a fresh model from the helper's valid upper-bound suggestions. The
            // double-click handlers pair its entries by index with the lower-bound list.
            FreqListModel flm = new FreqListModel();
              flm.setOffer(results.getValidOffersForIntervalTo());
           
             lstSubTo.setModel(flm);
        }
    }

    /**
     * Zobrazit v panelu nabídku náhradní konstantní frekvence.
     * @param results Objekt vzniklý při provádění kontrol. Předpokládá se že zde jsou také navržené náhrady.
     */
    public void showOfferConstant(FrequencyCheckResults results){
        //pokud byla nalezena náhradní frekvence, vypíše se
        if (results.offersForConstant() > 0){
            // A fresh model is set on each call, so the selection in the constant suggestion list
            // is reset whenever new suggestions arrive.
            FreqListModel flm = new FreqListModel();
              flm.setOffer(results.getValidOffersForConstant());
           
             lstSub.setModel(flm);
        }
    }
    
    public void reScale(float scale) {
        // Starts from firstSize, so results do not compound. Example: firstSize 1000x500 and scale
        // 2 give 1200x600, while scale 1 gives 600x300, which Window.setSize enlarges to the
        // 982x400 minimum.
        setSize(firstSize);
        Dimension d = getSize();
        // Dimension.setSize(double, double) rounds each side up with Math.ceil, so a product such
        // as 900.0000001 becomes 901.
        d.setSize(d.getWidth()*scale*0.6, d.getHeight()*scale*0.6);
        setSize(d);
        // Places the dialog at a fixed screen position, replacing the centering done in the
        // constructors.
        setLocation(100, 200);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgCureType;
    /**
     * Each card has its own button group, so the constant and interval cards keep separate Hz/kHz
     * choices.
     */
    private javax.swing.ButtonGroup bgUnit;
    private javax.swing.ButtonGroup bgUnitInterval;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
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
    /**
     * Suggestion lists. The showOffer methods install their models, and the set*OfferVisible
     * methods control their visibility together with their scroll panes.
     */
    private javax.swing.JList lstSub;
    private javax.swing.JList lstSubFrom;
    private javax.swing.JList lstSubTo;
    private javax.swing.JPanel pBottom;
    private javax.swing.JPanel pCureType;
    /**
     * Holds the two cards in the CardLayout: panelConstant first and pInterval last.
     */
    private javax.swing.JPanel pDetail;
    private javax.swing.JPanel pInterval;
    private javax.swing.JPanel pMessages;
    private javax.swing.JPanel pMessagesC;
    private javax.swing.JPanel pSub;
    private javax.swing.JPanel pSubC;
    private javax.swing.JPanel pSubCC;
    private javax.swing.JPanel pSubFrom;
    private javax.swing.JPanel pSubTo;
    private javax.swing.JPanel pTables;
    private javax.swing.JPanel pTablesC;
    private javax.swing.JPanel pValues;
    private javax.swing.JPanel pValuesC;
    private javax.swing.JPanel panelConstant;
    private javax.swing.JPanel pv1;
    private javax.swing.JPanel pvC;
    /**
     * rbConstant and rbInterval share bgCureType. fillPacket uses rbConstant to decide which
     * card's fields to write.
     */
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
    /**
     * Constant frequency text, formatted with nfFrequency and converted back by
     * getNumberFromTextMultiply1000.
     */
    private javax.swing.JTextField txtFrequency;
    private javax.swing.JTextField txtFrequencyFromInterval;
    private javax.swing.JTextField txtFrequencyToInterval;
    private javax.swing.JTextField txtHours;
    private javax.swing.JTextField txtHoursInterval;
    private javax.swing.JTextField txtMinutes;
    private javax.swing.JTextField txtMinutesInterval;
    private javax.swing.JTextField txtSeconds;
    private javax.swing.JTextField txtSecondsInterval;
    /**
     * Shift speed per second, shown with three decimals. The per-minute labels are derived from
     * this text.
     */
    private javax.swing.JTextField txtShiftSpeedInterval;
    // End of variables declaration//GEN-END:variables
}
