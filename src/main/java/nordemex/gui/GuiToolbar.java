package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import nordemex.RavoRifeProperties;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;

/**
 * Lišta pro přepínání obrazovek přístroje (online, FRAM, servis, obsah paměti,
 * texty EPROM, hromadné nahrávání). Každá obrazovka má vlastní lištu, tlačítko
 * její obrazovky je stisknuté. Která tlačítka jsou vidět, určuje verze firmware,
 * typ přístroje (zapper) a distribuce programu.
 */
public class GuiToolbar extends JPanel {

    private final RifeInstrument parentInstrument;
    /** obrazovka, ke které lišta patří (RifeInstrument.ACTIVE_GUI_*) */
    private final int activeGui;
    private int versionNumber;
    private boolean zapperRife;
    private boolean batchUploadShown;
    private boolean locked;
    private boolean buttonsEnabled;

    public GuiToolbar(RifeInstrument parentInstrument, int activeGui) {
        this.parentInstrument = parentInstrument;
        this.activeGui = activeGui;
        versionNumber = -1;
        zapperRife = parentInstrument.isZapper();
        batchUploadShown = Boolean.parseBoolean(System.getProperty(RavoRifeProperties.BATCH_UPLOAD));
        locked = false;
        buttonsEnabled = true;
        initComponents();
        translateComponents();
        resetToolbar();
    }

    /**
     * Nastaví, zda jde o zapper (online obrazovka je pro zapper skrytá)
     * @param zapperRife true pro zapper
     */
    public void setZapperRife(boolean zapperRife) {
        this.zapperRife = zapperRife;
        updateButtons();
    }

    /**
     * Nastaví verzi firmware přístroje, podle ní se zobrazí tlačítka
     * @param versionNumber verze firmware, -1 pokud není známa
     */
    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
        updateButtons();
    }

    /**
     * Po novém zjištění verze firmware: převezme verzi i typ přístroje
     * a vrátí stisknuté tlačítko vlastní obrazovky
     * @param versionNumber verze firmware, -1 pokud není známa
     */
    public void resetVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
        this.zapperRife = parentInstrument.isZapper();
        resetToolbar();
    }

    /**
     * Zobrazí/skryje tlačítko hromadného nahrávání
     * @param show zobrazit
     */
    public void showBatchUpload(boolean show) {
        batchUploadShown = show;
        updateButtons();
    }

    /**
     * Zamkne lištu (během kůry nebo čtení/zápisu), zamčená tlačítka nelze povolit
     * @param lock zamknout
     */
    public void lockToolbar(boolean lock) {
        locked = lock;
        updateButtons();
    }

    /**
     * Povolí/zakáže tlačítka (pokud lišta není zamčená)
     * @param enable povolit
     */
    public void enableButtons(boolean enable) {
        buttonsEnabled = enable;
        updateButtons();
    }

    /**
     * Vrátí stisknuté tlačítko vlastní obrazovky a obnoví viditelnost tlačítek
     */
    public final void resetToolbar() {
        updateButtons();
        switch (activeGui) {
            case RifeInstrument.ACTIVE_GUI_ONLINE:
                btnOnline.setSelected(true);
                break;
            case RifeInstrument.ACTIVE_GUI_FRAM:
                btnFram.setSelected(true);
                break;
            case RifeInstrument.ACTIVE_GUI_SERVICE:
                btnService.setSelected(true);
                break;
            case RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT:
                btnMemoryContent.setSelected(true);
                break;
            case RifeInstrument.ACTIVE_GUI_EPROM_CONTENT:
                btnEpromContent.setSelected(true);
                break;
            case RifeInstrument.ACTIVE_GUI_BATCH_UPLOAD:
                btnBatchUpload.setSelected(true);
                break;
            default:
                buttonGroup.clearSelection();
                break;
        }
    }

    public final void translateComponents() {
        btnOnline.setText(Languages.getTranslation("btnToolbarOnline"));
        btnFram.setText(Languages.getTranslation("btnToolbarFram"));
        btnService.setText(Languages.getTranslation("btnToolbarService"));
        btnMemoryContent.setText(Languages.getTranslation("btnToolbarMemoryContent"));
        btnEpromContent.setText(Languages.getTranslation("btnToolbarEpromContent"));
        btnBatchUpload.setText(Languages.getTranslation("btnToolbarBatchUpload"));
    }

    /**
     * Viditelnost podle firmware: 20-29 (RIFE) online a FRAM; od 30 obsah paměti,
     * EPROM a hromadné nahrávání (pokud je zapnuté); od 40 i online, pokud nejde
     * o zapper. FRAM od verze 30 nelze (čte se jinou cestou). Servis nic nezobrazuje.
     * Distribuce s lištou jen pro online ukazuje jen tlačítko online.
     * Tlačítko vlastní obrazovky je vidět vždy.
     */
    private void updateButtons() {
        boolean onlineOnly = Main.config.toolbarOnlineOnly();
        boolean rife = versionNumber >= 20 && versionNumber < 30;
        boolean newFirmware = versionNumber >= 30;

        btnOnline.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_ONLINE)
                || rife || (versionNumber >= 40 && !zapperRife));
        btnFram.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_FRAM)
                || (!onlineOnly && rife));
        btnService.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_SERVICE));
        btnMemoryContent.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT)
                || (!onlineOnly && newFirmware));
        btnEpromContent.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT)
                || (!onlineOnly && newFirmware));
        btnBatchUpload.setVisible(isOwn(RifeInstrument.ACTIVE_GUI_BATCH_UPLOAD)
                || (!onlineOnly && newFirmware && batchUploadShown));

        boolean enable = buttonsEnabled && !locked;
        btnOnline.setEnabled(enable);
        btnFram.setEnabled(enable);
        btnService.setEnabled(enable);
        btnMemoryContent.setEnabled(enable);
        btnEpromContent.setEnabled(enable);
        btnBatchUpload.setEnabled(enable);
    }

    private boolean isOwn(int gui) {
        return activeGui == gui;
    }

    /**
     * Přepne přístroj na zvolenou obrazovku
     * @param gui RifeInstrument.ACTIVE_GUI_*
     */
    private void switchGui(int gui) {
        if (gui != activeGui) {
            parentInstrument.setActiveGUI(gui);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        toolBar = new JToolBar();
        btnOnline = new JToggleButton();
        btnFram = new JToggleButton();
        btnService = new JToggleButton();
        btnMemoryContent = new JToggleButton();
        btnEpromContent = new JToggleButton();
        btnBatchUpload = new JToggleButton();

        setLayout(new BorderLayout());

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        buttonGroup.add(btnOnline);
        btnOnline.setName("btnToolbarOnline"); // NOI18N
        btnOnline.setFocusable(false);
        btnOnline.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_ONLINE));
        toolBar.add(btnOnline);

        buttonGroup.add(btnFram);
        btnFram.setName("btnToolbarFram"); // NOI18N
        btnFram.setFocusable(false);
        btnFram.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_FRAM));
        toolBar.add(btnFram);

        buttonGroup.add(btnService);
        btnService.setName("btnToolbarService"); // NOI18N
        btnService.setFocusable(false);
        btnService.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_SERVICE));
        toolBar.add(btnService);

        buttonGroup.add(btnMemoryContent);
        btnMemoryContent.setName("btnToolbarMemoryContent"); // NOI18N
        btnMemoryContent.setFocusable(false);
        btnMemoryContent.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_MEMORY_CONTENT));
        toolBar.add(btnMemoryContent);

        buttonGroup.add(btnEpromContent);
        btnEpromContent.setName("btnToolbarEpromContent"); // NOI18N
        btnEpromContent.setFocusable(false);
        btnEpromContent.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_EPROM_CONTENT));
        toolBar.add(btnEpromContent);

        buttonGroup.add(btnBatchUpload);
        btnBatchUpload.setName("btnToolbarBatchUpload"); // NOI18N
        btnBatchUpload.setFocusable(false);
        btnBatchUpload.addActionListener(evt -> switchGui(RifeInstrument.ACTIVE_GUI_BATCH_UPLOAD));
        toolBar.add(btnBatchUpload);

        add(toolBar, BorderLayout.CENTER);
    }// </editor-fold>

    private ButtonGroup buttonGroup;
    private JToolBar toolBar;
    private JToggleButton btnOnline;
    private JToggleButton btnFram;
    private JToggleButton btnService;
    private JToggleButton btnMemoryContent;
    private JToggleButton btnEpromContent;
    private JToggleButton btnBatchUpload;
}
