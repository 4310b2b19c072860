package nordemex.db.gui;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.util.List;

import nordemex.RavoRifeUtils;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBFrequencyRecord;
import nordemex.db.proc.SearchResultTableModel;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.listings.SearchResultsPrint;
import nordemex.loggers.IRifeLogger;

/**
 * Dialog s výsledkem vyhledání frekvencí dávky v databázi patogenů.
 * Ke každé hledané frekvenci ukáže patogeny, jejichž frekvence ji překrývají
 * (s odchylkou z nastavení vyhledávání); výsledek lze vytisknout.
 */
public class FindFrequenciesInPatogens extends ARifeDialog {

    /**
     * Model tabulky s výsledkem vyhledávání.
     */
    private final SearchResultTableModel searchResultTableModel;

    /**
     * Vyhledá frekvence v databázi patogenů a připraví dialog s výsledkem.
     *
     * @param owner Rodičovské okno.
     * @param modalityType Modalita dialogu.
     * @param frequencies Hledané frekvence (frekvence dávky).
     * @param dbConnection Databázové připojení.
     * @param logger Objekt pro logování.
     */
    public FindFrequenciesInPatogens(Window owner, Dialog.ModalityType modalityType,
            List<DBFrequencyRecord> frequencies, Connection dbConnection, IRifeLogger logger) {
        super(owner, modalityType);
        initComponents();

        searchResultTableModel = new SearchResultTableModel();
        searchResultTableModel.setResult(
                DBCreator.getCreator().findFrequenciesInPatogens(frequencies, dbConnection, logger));
        tableResult.setModel(searchResultTableModel);
        RavoRifeUtils.setCellRendererCursorToTable(tableResult);

        translateElements();
    }

    /**
     * Nastaví texty podle aktuálního jazyka.
     */
    private void translateElements() {
        setTitle(Languages.getTranslation("LISTING_SEARCH_RESULT_TITLE"));
        lblTitle.setText(Languages.getTranslation("LISTING_SEARCH_RESULT_TITLE"));
        btnPrint.setText(Languages.getTranslation("btnPrintSearchResult"));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lblTitle = new javax.swing.JLabel();
        spResult = new javax.swing.JScrollPane();
        tableResult = new javax.swing.JTable();
        pButtons = new javax.swing.JPanel();
        btnPrint = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("FindFrequenciesInPatogens"); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 500));
        setPreferredSize(new java.awt.Dimension(616, 523));

        lblTitle.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTitle.setText("Výsledky vyhledávání frekvencí");
        lblTitle.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(lblTitle, java.awt.BorderLayout.NORTH);

        tableResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        spResult.setViewportView(tableResult);

        getContentPane().add(spResult, java.awt.BorderLayout.CENTER);

        btnPrint.setText("Tisk výsledků");
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        pButtons.add(btnPrint);

        getContentPane().add(pButtons, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Vytiskne výsledek vyhledávání.
     *
     * @param evt Událost.
     */
    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new SearchResultsPrint(searchResultTableModel.getResult()));
        printDialog(job);
    }//GEN-LAST:event_btnPrintActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnPrint;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JPanel pButtons;
    private javax.swing.JScrollPane spResult;
    private javax.swing.JTable tableResult;
    // End of variables declaration//GEN-END:variables
}
