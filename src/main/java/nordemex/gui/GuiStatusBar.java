package nordemex.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Stavový řádek obrazovky přístroje: text a ukazatel průběhu v procentech.
 */
public class GuiStatusBar extends JPanel {

    public GuiStatusBar() {
        initComponents();
        pbStatus.setVisible(false);
    }

    /**
     * Nastaví text a průběh
     * @param text zobrazený text
     * @param showProgress zobrazit ukazatel průběhu
     * @param progress průběh v procentech
     */
    public void updateStatusBar(String text, boolean showProgress, int progress) {
        String shownText = text;
        if (shownText == null) {
            shownText = "";
        }
        lblStatus.setText(" " + shownText);
        pbStatus.setVisible(showProgress);
        pbStatus.setValue(progress);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        lblStatus = new JLabel();
        pbStatus = new JProgressBar();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout(5, 0));

        lblStatus.setText(" "); // NOI18N
        add(lblStatus, BorderLayout.CENTER);

        pbStatus.setMinimum(0);
        pbStatus.setMaximum(100);
        pbStatus.setStringPainted(true);
        pbStatus.setPreferredSize(new java.awt.Dimension(150, 18));
        add(pbStatus, BorderLayout.EAST);
    }// </editor-fold>

    private JLabel lblStatus;
    private JProgressBar pbStatus;
}
