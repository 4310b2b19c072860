/*
 * Provides context-sensitive help for a Swing GUI. Mouse moves record the name of the control
 * under the pointer, and F1 or showTopic opens the help page for that name. The page is an HTML
 * file under the working directory, shown in a JavaFX WebView inside a help dialog. The helper
 * listens to the WebView's load state to switch between a status label and the page, and redirects
 * the same view to an online help server when the offline page fails and the configuration allows
 * it. The format enum also builds CHM and PDF viewer command templates from the Windows file
 * associations when the enum class is initialised.
 */
package nordemex;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import nordemex.gui.ARifeDialog;
import nordemex.gui.Main;
import nordemex.languages.Languages;

/**
 * State shared by the methods is componentName (what to show), helpFormat (which format has been
 * chosen) and helpPlace (offline or online). The instance itself is registered as the load-state
 * listener of each WebView it creates.
 */
public class RavoRifeHelper implements ChangeListener<Worker.State> {

    /**
     * METHOD_BROWSE formats are opened as a URL, METHOD_EXEC formats as an external command line,
     * and METHOD_NONE marks the placeholder formats.
     */
    public enum EExecMethod {
        METHOD_NONE,
        METHOD_BROWSE,
        METHOD_EXEC
    }

    public enum EHelpFormat {
        /**
         * not defined
         */
        HELP_FORMAT_NOT_DEF("NOT_DEF", "", "", "", false, "", EExecMethod.METHOD_NONE),
        /**
         * not available
         */
        HELP_FORMAT_N_A("N_A", "", "", "", false, "", EExecMethod.METHOD_NONE),
        /**
         * html format
         */
        HELP_FORMAT_HTML("htm", "HTML", "HELP", "index.html", true,
                "file:///%1$s%2$s\\%3$s\\%4$s\\%6$s.htm", EExecMethod.METHOD_BROWSE),
        /**
         * This template is filled with only three arguments: format directory, language and
         * component name. With "HTML" it yields
         * <server>/Rife_help/HTML/<language>/index.html?<component>.htm, where the server address
         * is read from Main.config at enum initialisation.
         */
        HELP_FORMAT_HTML_ONLINE("htm", "HTML", "HELP", "index.html", true,
                Main.config.getOnlineHelpServerAddress().concat("/Rife_help/%1$s/%2$s/index.html?%3$s.htm"), EExecMethod.METHOD_BROWSE),
        /**
         * chm format
         */
        HELP_FORMAT_CHM("chm", "CHM", "HELP", "Help_Rpz_Srz.chm", false,
               String.format(getOpenerFor("chm"), "ms-its:%1$s%2$s/%3$s/%4$s/%5$s::/%6$s.htm"), EExecMethod.METHOD_EXEC),
        /**
         * pdf format
         */
        HELP_FORMAT_PDF("pdf", "PDF", "HELP", "Help_Rpz_Srz.pdf", true,
                String.format(getOpenerFor("pdf"), "/A \"nameddest=%6$s\" \"%1$s%2$s/%3$s/%4$s/%5$s\""), EExecMethod.METHOD_EXEC);

        private String id;
        private String formatDirectory;
        private String helpPath;
        private String mainFile;
        /**
         * When true, prepareComponentName lowercases the component name before it enters the
         * template.
         */
        private boolean lowerCaseComponent;
        /**
         * For CHM and PDF this is "" when the viewer lookup returns "", since formatting an empty
         * string gives an empty string.
         */
        private String execCommand;
        private EExecMethod execMethod;

        private EHelpFormat(String id, String formatDirectory, String helpPath, String mainFile, boolean lowerCaseComponent,
                String execCommand, EExecMethod execMethod) {
            this.id = id;
            this.formatDirectory = formatDirectory;
            this.helpPath = helpPath;
            this.mainFile = mainFile;
            this.lowerCaseComponent = lowerCaseComponent;
            this.execCommand = execCommand;
            this.execMethod = execMethod;
        }

        public String getId() {
            return id;
        }

        public String getFormatDirectory() {
            return formatDirectory;
        }

        public String getHelpPath() {
            return helpPath;
        }

        public String getMainFile() {
            return mainFile;
        }

        public String getExecCommand() {
            return execCommand;
        }

        public boolean isLowerCaseComponent() {
            return lowerCaseComponent;
        }

        public EExecMethod getExecMethod() {
            return execMethod;
        }

        /**
         * Replaces each %NAME% pair with the value of the environment variable NAME, scanning left
         * to right and returning once no further percent sign is found. For example,
         * "%VAR%\viewer.exe" becomes VAR's value followed by "\viewer.exe". A percent sign with no
         * later partner, as in "%1", stays in the text.
         */
        private static String expandCommandLine(String cmd) {
            int from = 0;
            int startperc = -1;
            int endperc = -1;
            String tok = cmd;
            int index;
            do {
                index = tok.indexOf("%", from);
                if (index == -1) {
                    return tok;
                }
                if (startperc == -1) {
                    startperc = index;
                } else {
                    if (endperc == -1) {
                        endperc = index;
                    }
                }
                from = index + 1;
                // Once a second percent sign is found, the text between the two is used as the
                // variable name and the whole span is rewritten. Both markers are then reset so
                // the next pair can be matched.
                if (startperc >= 0 && endperc > startperc) {
                    String startbit = tok.substring(0, startperc);
                    String middlebit = System.getenv(tok.substring(startperc + 1, endperc));
                    String endbit = endperc <= tok.length() ? tok.substring(endperc + 1) : "";
                    tok = startbit + middlebit + endbit;
                    startperc = -1;
                    endperc = -1;
                }
            } while (true);
        }

        /**
         * Runs "assoc .ext" and then "ftype <type>" through cmd.exe, keeping the last output line
         * of each and the text after its first '='. The viewer command is turned into a format
         * template whose single %s receives the document argument. Returns "" when Desktop is
         * unsupported or when any step throws, for instance when a command prints nothing and the
         * tokenizer gets null.
         */
        private static String getOpenerFor(String extension) {
            String opener = "";

            if (Desktop.isDesktopSupported()) {
                try {
                    Runtime rt = Runtime.getRuntime();
                    String commandsAssoc[] = {"cmd.exe", "/c", String.format("assoc .%s", extension)};
                    Process proc = rt.exec(commandsAssoc);
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                    String s = null;
                    String result = null;
                    while ((s = stdInput.readLine()) != null) {
                        result = s;
                    }
                    StringTokenizer stAssoc = new StringTokenizer(result, "=");
                    // Skips the left side of "name=value", leaving the file type name to pass to
                    // ftype.
                    stAssoc.nextToken();
                    String assocText = stAssoc.nextToken();

                    String commandsFtype[] = {"cmd.exe", "/c", String.format("ftype %s", assocText)};
                    proc = rt.exec(commandsFtype);
                    stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                    s = null;
                    result = null;
                    while ((s = stdInput.readLine()) != null) {
                        result = s;
                    }
                    StringTokenizer stFtype = new StringTokenizer(result, "=");
                    stFtype.nextToken();
                    String ftypeText = stFtype.nextToken();
                    ftypeText = expandCommandLine(ftypeText);
                    // These replacements turn the placeholder into a format slot, so "C:\V\v.exe"
                    // "%1" becomes "C:/V/v.exe" %s. The quoted form is replaced first so its
                    // quotes disappear with it. Other percent signs are quadrupled because the
                    // text passes through String.format twice, here and in openHelp, leaving one
                    // literal percent. The %1$s…%6$s slots inserted via %s survive the first pass
                    // for the same reason.
                    ftypeText = ftypeText.replace("\"%1\"", "$1");
                    ftypeText = ftypeText.replace("%1", "$1");
                    ftypeText = ftypeText.replace("\\", "/");
                    ftypeText = ftypeText.replace("%", "%%%%");
                    ftypeText = ftypeText.replace("$1", "%s");
                    opener = ftypeText;
                } catch (Exception ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            return opener;
        }
    }

    /**
     * Absolute path of the current directory plus a backslash. It is the %1$s prefix of the
     * offline templates.
     */
    private final String workingDir;

    /**
     * Starts as "", and F1 is ignored while it is empty. It is set by mouse moves or by showTopic.
     */
    private String componentName = "";
    /**
     * Starts as NOT_DEF. loadOfflineHelp sets it to HTML and loadOnlineHelp sets it to
     * HTML_ONLINE.
     */
    private EHelpFormat helpFormat;
    /**
     * Formats tried in turn by showHelp while helpFormat is undecided. The constructor registers
     * only HTML.
     */
    private final List<EHelpFormat> helpFormates;

    private final ARifeDialog helpFrame;
    private final JPanel helpContentPanel;
    private final JLabel lblLoadInfo;
    private final JFXPanel helpPanel;
    private final JPanel helpInfoPanel;

    /**
     * Created on the JavaFX thread by loadOfflineHelp and reused by loadOnlineHelp, so an online
     * load needs an earlier offline load.
     */
    private WebView helpWebView;
    /**
     * Either "OFFLINE" or "ONLINE". It forms the translation keys shown in the label, and changed
     * uses it to decide whether a failure falls back to online help.
     */
    private String helpPlace;
    private EHelpFormat onlineHelp;

    /**
     * Builds a single dialog holding a CardLayout with two cards: the JFXPanel "helpPanel" and the
     * label card "helpInfoPanel". Every later page is loaded into this same dialog.
     * APPLICATION_EXCLUDE keeps the dialog usable while an application-modal dialog is open.
     */
    public RavoRifeHelper() {
        helpFormates = new ArrayList<>();
        helpFormates.add(EHelpFormat.HELP_FORMAT_HTML);
        helpFormat = EHelpFormat.HELP_FORMAT_NOT_DEF;
        File actualDirectory = new File("");
        workingDir = actualDirectory.getAbsolutePath().concat("\\");

        helpFrame = new ARifeDialog() {
        };
        helpFrame.setName("startPage");
        helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        helpPanel = new JFXPanel();
        helpPanel.setName("startPage");
        helpContentPanel = new JPanel();
        helpContentPanel.setLayout(new CardLayout());
        helpContentPanel.add(helpPanel, "helpPanel");
        helpInfoPanel = new JPanel();
        helpInfoPanel.setName("helpInfoPanel");
        helpInfoPanel.setLayout(new BorderLayout());
        lblLoadInfo = new JLabel();
        lblLoadInfo.setHorizontalAlignment(SwingConstants.CENTER);
        lblLoadInfo.setFont(new Font(lblLoadInfo.getName(), Font.PLAIN, 20));
        helpInfoPanel.add(lblLoadInfo, BorderLayout.CENTER);
        helpContentPanel.add(helpInfoPanel, "helpInfoPanel");
        helpFrame.add(helpContentPanel);
    }

    /**
     * With a lowercase-component format, "PanelFram" becomes "panelfram". Otherwise the stored
     * name is returned unchanged.
     */
    private String prepareComponentName(EHelpFormat hlpFormat) {
        String cmpName = componentName;
        if (hlpFormat.isLowerCaseComponent()) {
            cmpName = cmpName.toLowerCase();
        }
        return cmpName;
    }

    /**
     * Fills the format's template with the six positional arguments, then opens the dialog through
     * openJavaHelp, which loads the offline HTML page for the current component name.
     */
    private void openHelp(EHelpFormat hlpFormat) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.US);
        formatter.format(hlpFormat.getExecCommand(), workingDir, hlpFormat.getHelpPath(),
                hlpFormat.getFormatDirectory(), Languages.actualLanguage, hlpFormat.getMainFile(), prepareComponentName(hlpFormat));
        String helpToOpen = sb.toString();
        openJavaHelp();
    }

    public void showTopic(String topic) {
        componentName = topic;
        showHelp();
    }

    /**
     * A format chosen earlier is used directly. Otherwise the loop goes through helpFormates while
     * helpFormat is still N_A or NOT_DEF. It normally ends after the first entry, because
     * loadOfflineHelp sets helpFormat to HTML.
     */
    private void showHelp() {
        if (!helpFormat.equals(EHelpFormat.HELP_FORMAT_N_A)) {
            if (!helpFormat.equals(EHelpFormat.HELP_FORMAT_NOT_DEF)) {
                openHelp(helpFormat);
            } else {  // == HELP_FORMAT_NOT_DEF -> try the registered formats in turn
                for (int i = 0; (i < helpFormates.size()) && (helpFormat.equals(EHelpFormat.HELP_FORMAT_N_A)
                        || helpFormat.equals(EHelpFormat.HELP_FORMAT_NOT_DEF)); i++) {
                    openHelp(helpFormates.get(i));
                }
            }
        }
        // Reports unavailable help only when the format is still N_A after the attempts above.
        if (helpFormat.equals(EHelpFormat.HELP_FORMAT_N_A)) {
            JOptionPane.showMessageDialog(null, Languages.getTranslation("HELP_NOT_AVAILABLE"));
        }
    }

    /**
     * Only a KEY_PRESSED of F1 counts, and only after some control name has been recorded.
     */
    public void dispatchKey(KeyEvent event) {
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            if ((event.getKeyCode() == KeyEvent.VK_F1)) {
                if (!componentName.equals("")) {
                    showHelp();
                }
            }
        }
    }

    /**
     * Names of whole GUI panels, treated differently from individual controls by setComponentName.
     */
    private final Set<String> guiNames = new HashSet(Arrays.asList("onlinegui", "panelfram", "memorycontent", "epromcontent", "batchupload", "DP"));

    /**
     * A control name always replaces the current one. A panel name replaces it only when the
     * current name is "main" or is itself a panel name. So with current "btnSave", moving onto
     * "panelfram" keeps "btnSave", and with the initial "" a panel name is ignored.
     */
    public void setComponentName(String cName) {
        boolean componentNameInGuiNames = guiNames.contains(componentName);
        boolean cNameInGuiNames = guiNames.contains(cName);
        if (!cNameInGuiNames                         // normal control has acted
                || (cNameInGuiNames && (componentName.equals("main")))  // the GUI has opened, change main->panelfram
                || (componentNameInGuiNames)) {
            componentName = cName;
        }
    }

    /**
     * Only MOUSE_MOVED is handled, which also guarantees the MouseEvent cast in
     * getNameOfComponent. A null name leaves the recorded name unchanged.
     */
    public void dispatchEvent(AWTEvent event) {
        if (event.getID() == MouseEvent.MOUSE_MOVED) {
            String cName = getNameOfComponent(event);
            if (cName != null) {
                setComponentName(cName);
            }
        }
    }

    /**
     * Falls back one level to the parent's name when the source component is unnamed. It returns
     * null if both are unnamed or there is no parent.
     */
    private String getNameOfComponent(AWTEvent event) {
        String cmpName = ((Component) ((MouseEvent) event).getSource()).getName();
        if (cmpName == null) {
            Component parComp = ((Component) ((MouseEvent) event).getSource()).getParent();
            if (parComp != null) {
                cmpName = parComp.getName();
            }
        }
        return cmpName;
    }

    /**
     * Called for each state change of the WebView's load worker, offline or online, because the
     * same view and listener are reused.
     */
    @Override
    public void changed(ObservableValue<? extends Worker.State> observableValue, Worker.State oldState, Worker.State state) {
        switch (state) {
            case RUNNING:
                lblLoadInfo.setVisible(true);
                lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s", helpPlace)));
                helpInfoPanel.repaint();
                break;
            // Only a successful load switches the dialog from the status label to the page card.
            // Other states leave the label card showing.
            case SUCCEEDED:
                lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s_SUCCEEDED", helpPlace)));
                lblLoadInfo.setVisible(false);
                ((CardLayout) helpContentPanel.getLayout()).show(helpContentPanel, "helpPanel");
                break;
            case CANCELLED:
                lblLoadInfo.setVisible(true);
                lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s_CANCELED", helpPlace)));
                break;
            case FAILED:
                // offline help failed: fall back to the online help if enabled
                if (helpPlace.equals("OFFLINE") && Main.config.enableOnlineHelp()) {
                    // helpPlace becomes "ONLINE" there, so a second failure shows the failed
                    // message instead of retrying.
                    loadOnlineHelp();
                } else {
                    lblLoadInfo.setVisible(true);
                    lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s_FAILED", helpPlace)));
                }
                break;
            default:
                //nothing do to here
                break;
        }
    }

    /**
     * Only navigates the existing WebView. The listener attached in loadOfflineHelp keeps
     * reporting the online load's states.
     */
    private void loadOnlineHelp() {
        helpFormat = EHelpFormat.HELP_FORMAT_HTML_ONLINE;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.US);
        formatter.format(helpFormat.getExecCommand(),
                helpFormat.getFormatDirectory(), Languages.actualLanguage, prepareComponentName(helpFormat));
        String helpToOpen = sb.toString();
        helpPlace = "ONLINE";
        lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s", helpPlace)));
        helpInfoPanel.repaint();
        // WebEngine must be used on the JavaFX application thread, so loading is posted with
        // runLater.
        Platform.runLater(() -> {
            helpWebView.getEngine().load(helpToOpen);
        });
    }

    private void loadOfflineHelp() {
        helpFormat = EHelpFormat.HELP_FORMAT_HTML;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.US);
        formatter.format(helpFormat.getExecCommand(),
                workingDir, helpFormat.getHelpPath(), helpFormat.getFormatDirectory(),
                Languages.actualLanguage, helpFormat.getMainFile(), prepareComponentName(helpFormat));
        String helpToOpen = sb.toString();
        System.out.println(helpToOpen);
        helpPlace = "OFFLINE";
        lblLoadInfo.setText(Languages.getTranslation(String.format("HLP_LOAD_%s", helpPlace)));
        helpInfoPanel.repaint();
        // Each call builds a new WebView and Scene on the JavaFX thread and attaches this listener
        // to the new view's load worker.
        Platform.runLater(() -> {
            helpWebView = new WebView();
            helpWebView.getEngine().load(helpToOpen);
            helpWebView.getEngine().getLoadWorker().stateProperty().addListener(this);
            helpPanel.setScene(new Scene(helpWebView));
        });
    }

    /**
     * In this case, the file is assumed to be a RIFE help system
     */
    private void openJavaHelp() {
        // Shows the label card before loading so the status text is visible until SUCCEEDED
        // switches cards. If showing the dialog throws, the exception is printed and
        // loadOfflineHelp is not called.
        try {
            ((CardLayout) helpContentPanel.getLayout()).show(helpContentPanel, "helpInfoPanel");
            helpFrame.setVisible(true);
            loadOfflineHelp();
        } catch (Exception ex) {
            System.out.println("Chyba: " + ex.toString());
        }
    }
}
