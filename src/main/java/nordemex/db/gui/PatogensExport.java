/*
 * Lets the user pick pathogen records from the database and collect them into a second list for
 * export. The left half shows one tab per pathogen group plus an all-pathogens tab, a table
 * reloaded through DBCreator whenever the tab or the filter text changes, and read-only details of
 * the selected row; the right half holds the chosen records. Add copies rows into the chosen list,
 * and the export button sets wasAppend and hides the dialog, after which isToAppend and
 * getSelectedPatogens report the outcome. The last chosen group id is kept in the system property
 * "Group" so the next dialog reopens on it, and the parent frame stays disabled while the dialog
 * is shown.
 */
package nordemex.db.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import nordemex.RavoRifeUtils;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.PatogensDataModel;
import nordemex.db.proc.PatogensGroupsModel;
import nordemex.db.proc.PrimitiveTypes;
import nordemex.gui.ARifeDialog;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public class PatogensExport extends ARifeDialog implements ListSelectionListener, ChangeListener
{

    private Connection dbConnection;
    private IRifeLogger logger;
    /**
     * Set to true only by the export button and false in the constructor, so closing the dialog
     * any other way leaves it false and isToAppend tells an export from a cancel.
     */
    private boolean wasAppend;
    /**
     * Rows of the left table for the current group and filter; updateFilter replaces it with a new
     * instance on every reload, so a reference kept across a reload points at stale rows.
     */
    private PatogensDataModel patogensDataModel;
    /**
     * Records the user chose; it is created once and is not touched by reloads, so choices survive
     * switching tabs or changing the filter.
     */
    private PatogensDataModel selectedPatogensDataModel;
    /**
     * Set by Enter in the find field to make the next search start after the selected row; every
     * search resets it to false.
     */
    private boolean continueSearch;
    /**
     * Dialog size captured at the end of the constructor; reScale always starts from it, so
     * repeated calls do not grow or shrink the window cumulatively.
     */
    private Dimension firstSize;
    private float actualScale;
    private final Frame parent;
    /**
     * Group id used for loading; -1 is the id of the all-pathogens placeholder group created in
     * the constructor.
     */
    private long idGroup;
    private JButton btnAddToList;
    private JButton btnExport;
    private JButton btnRemoveFromList;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JLabel lblCountOfSelected;
    private JLabel lblFilter;
    private JLabel lblFind;
    private JLabel lblLongName;
    private JLabel lblPatogens;
    private JLabel lblPopis;
    private JLabel lblSelectedPatogens;
    private JLabel lblShortName;
    private JPanel panelBtnPridat;
    private JPanel panelBtnPridat1;
    private JPanel panelDetail;
    private JPanel panelDetailButtons;
    private JPanel panelDetailFields;
    private JPanel panelFilter;
    private JPanel panelFind;
    private JPanel panelList;
    private JPanel panelSelected;
    private JPanel panelSelectedButtons;
    private JPanel panelTable;
    private JPanel panelTableButtons;
    private JPanel panelTableSelected;
    private JPanel panelTableTable;
    private JPanel panelTitle;
    private JPanel panelTxtFind;
    private JPanel panelTxtFind1;
    private JScrollPane spDecription;
    private JScrollPane spTable;
    private JScrollPane spTable1;
    private JTextArea taDescription;
    private JTextArea taLongName;
    private JTable tablePatogens;
    private JTable tableSelectedPatogens;
    private JTabbedPane tpGroups;
    private JTextField txtFilter;
    private JTextField txtFind;
    private JTextField txtShortName;

    
    /**
     * Widgets are built and translated before anything is loaded, because the loads below fill the
     * tabs and tables that initComponents creates, and the connection fields must be assigned
     * before the first database call.
     */
    public PatogensExport(final Frame parent, final boolean modal, final long patientId, final Connection dbConnection, final IRifeLogger logger)
    {
        super(parent, modal);
        this.parent = parent;
        initComponents();
        translateComponents();
        
        this.dbConnection = dbConnection;
        this.logger = logger;
        
        // Groups are read only here, so the tabs of an open dialog do not follow later changes to
        // the groups in the database.
        PatogensGroupsModel patogensGroupsModel = new PatogensGroupsModel(DBCreator.getCreator().loadAllPatogensGroups(this.dbConnection, this.logger));
        List<DBPatogenGroup> groups = patogensGroupsModel.getData();
        
        idGroup = -1;        
        // Restores the group saved by stateChanged; with no saved value the default -1 is the
        // all-pathogens id, and a non-numeric value makes Long.parseLong throw
        // NumberFormatException out of the constructor.
        idGroup = Long.parseLong(System.getProperty("Group", "-1"));
        
        for (DBPatogenGroup g : groups) 
        {
            // Each group object is itself the tab component, which is how stateChanged later reads
            // idGroup back from the selected tab.
            tpGroups.add(g.groupName, g);
            pack();
            // Only an exact id match changes the selection; otherwise the first tab, which
            // JTabbedPane selects automatically when it is added, stays selected.
            if (g.idGroup == idGroup) 
            {
                tpGroups.setSelectedComponent(g);
            }
        }
        
        // The all-pathogens tab is appended last with a placeholder group of id -1, so
        // stateChanged can treat it like any other tab.
        tpGroups.add(Languages.getTranslation("TXT_ALL_PATOGENS"), new DBPatogenGroup(-1, "all", ""));
        pack(); 
        // Selecting the last tab and then the saved index again leaves the original selection in
        // place; no reload happens, because the change listener is attached only on the next step.
        int selectedIndex = tpGroups.getSelectedIndex();      
        tpGroups.setSelectedIndex(tpGroups.getTabCount() - 1);
        tpGroups.setSelectedIndex(selectedIndex);
        
        // Attached only after the tabs are built, so the adds and selections above do not trigger
        // database reloads.
        tpGroups.addChangeListener(this);


        // The first load uses idGroup exactly as read from the property, together with the filter
        // text, which is still empty at this point.
        patogensDataModel = new PatogensDataModel(DBCreator.getCreator().loadAllPatogensFlt(this.dbConnection, idGroup, txtFilter.getText(), this.logger));
        tablePatogens.setModel(patogensDataModel);
        // Row selection drives the detail pane through valueChanged; registered after the real
        // model is in place.
        tablePatogens.getSelectionModel().addListSelectionListener(this);

        selectedPatogensDataModel = new PatogensDataModel(new ArrayList<DBPatogenRecord>());
        tableSelectedPatogens.setModel(selectedPatogensDataModel);

        wasAppend = false;
        continueSearch = false;
 
        // Taken after every pack so that reScale works from the final laid-out size.
        firstSize = getSize();
        actualScale = 1.0f;
        
        // Fills the count label for the initial load; the detail pane stays empty until a row is
        // selected.
        updatePatogenCount();
    }

    
    /**
     * The table models and texts set here are placeholders that the constructor and
     * translateComponents replace. The content pane is a one-row, two-column grid, so the left
     * half with title, tabbed table and detail pane and the right half with the chosen list and
     * its buttons always get equal width.
     */
    private void initComponents()  
    {

        panelList = new JPanel();
        panelDetail = new JPanel();
        panelDetailButtons = new JPanel();
        panelDetailFields = new JPanel();
        lblShortName = new JLabel();
        txtShortName = new JTextField();
        lblLongName = new JLabel();
        jScrollPane1 = new JScrollPane();
        taLongName = new JTextArea();
        lblPopis = new JLabel();
        spDecription = new JScrollPane();
        taDescription = new JTextArea();
        panelTable = new JPanel();
        panelTableButtons = new JPanel();
        panelBtnPridat = new JPanel();
        btnAddToList = new JButton();
        panelTxtFind = new JPanel();
        panelFind = new JPanel();
        lblFind = new JLabel();
        txtFind = new JTextField();
        panelFilter = new JPanel();
        lblFilter = new JLabel();
        txtFilter = new JTextField();
        panelTableTable = new JPanel();
        spTable = new JScrollPane();
        tablePatogens = new JTable();
        tpGroups = new JTabbedPane();
        panelTitle = new JPanel();
        lblPatogens = new JLabel();
        lblCountOfSelected = new JLabel();
        panelSelected = new JPanel();
        lblSelectedPatogens = new JLabel();
        panelTableSelected = new JPanel();
        spTable1 = new JScrollPane();
        tableSelectedPatogens = new JTable();
        panelSelectedButtons = new JPanel();
        panelBtnPridat1 = new JPanel();
        btnRemoveFromList = new JButton();
        btnExport = new JButton();
        panelTxtFind1 = new JPanel();
        jLabel2 = new JLabel();

        // Closing through the window frame disposes the dialog, which fires windowClosed and so
        // re-enables the parent in formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Evidence patogen\u016f");
        setMinimumSize(new Dimension(780, 400));
        setName("PatogensExport"); // NOI18N
        setPreferredSize(new Dimension(780, 400));
        addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosed(WindowEvent evt) 
            {
                formWindowClosed(evt);
            }
        });
        getContentPane().setLayout(new GridLayout(1, 2));

        panelList.setBorder(BorderFactory.createEmptyBorder(6, 6, 1, 1)); 
        panelList.setMaximumSize(new Dimension(Integer.MAX_VALUE, 200));
        panelList.setMinimumSize(new Dimension(450, 300));
        panelList.setPreferredSize(new Dimension(450, 300));
        panelList.setLayout(new BorderLayout(0, 4));

        panelDetail.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        panelDetail.setMinimumSize(new Dimension(200, 70));
        panelDetail.setPreferredSize(new Dimension(200, 100));
        panelDetail.setLayout(new BorderLayout());

        panelDetailButtons.setMaximumSize(new Dimension(Short.MAX_VALUE, 40));
        panelDetailButtons.setMinimumSize(new Dimension(100, 40));
        panelDetailButtons.setPreferredSize(new Dimension(307, 40));

        GroupLayout panelDetailButtonsLayout = new GroupLayout(panelDetailButtons);
        panelDetailButtons.setLayout(panelDetailButtonsLayout);
        panelDetailButtonsLayout.setHorizontalGroup(
            panelDetailButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                
                .addGap(0, 200, Short.MAX_VALUE)
        );
        panelDetailButtonsLayout.setVerticalGroup(
            panelDetailButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                
                .addGap(0, 40, Short.MAX_VALUE)
        );

        panelDetail.add(panelDetailButtons, BorderLayout.SOUTH);

        panelDetailFields.setMaximumSize(new Dimension(Short.MAX_VALUE, 60));
        panelDetailFields.setMinimumSize(new Dimension(200, 30));
        panelDetailFields.setPreferredSize(new Dimension(200, 60));
        panelDetailFields.setLayout(new GridBagLayout());

        lblShortName.setText("Zkr\u00e1cen\u00fd n\u00e1zev");
        lblShortName.setMaximumSize(new Dimension(10000, 30));
        lblShortName.setMinimumSize(new Dimension(200, 30));
        lblShortName.setPreferredSize(new Dimension(200, 30));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panelDetailFields.add(lblShortName, gridBagConstraints);

        txtShortName.setEditable(false);
        txtShortName.setMinimumSize(new Dimension(200, 24));
        txtShortName.setPreferredSize(new Dimension(200, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        panelDetailFields.add(txtShortName, gridBagConstraints);

        lblLongName.setText("Cel\u00fd n\u00e1zev");
        lblLongName.setMaximumSize(new Dimension(10000, 30));
        lblLongName.setMinimumSize(new Dimension(200, 30));
        lblLongName.setPreferredSize(new Dimension(200, 30));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panelDetailFields.add(lblLongName, gridBagConstraints);

        jScrollPane1.setMinimumSize(new Dimension(200, 60));
        jScrollPane1.setPreferredSize(new Dimension(200, 60));

        taLongName.setColumns(20);
        taLongName.setFont(new Font("Tahoma", 0, 11)); // NOI18N
        taLongName.setRows(5);
        taLongName.setMinimumSize(new Dimension(200, 18));
        taLongName.setPreferredSize(new Dimension(200, 70));
        jScrollPane1.setViewportView(taLongName);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        panelDetailFields.add(jScrollPane1, gridBagConstraints);

        lblPopis.setText("Popis");
        lblPopis.setMaximumSize(new Dimension(10000, 30));
        lblPopis.setMinimumSize(new Dimension(200, 30));
        lblPopis.setPreferredSize(new Dimension(200, 30));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        panelDetailFields.add(lblPopis, gridBagConstraints);

        spDecription.setMaximumSize(new Dimension(Short.MAX_VALUE, 80));
        spDecription.setMinimumSize(new Dimension(200, 80));
        spDecription.setPreferredSize(new Dimension(200, 80));

        taDescription.setEditable(false);
        taDescription.setColumns(20);
        taDescription.setFont(new Font("Tahoma", 0, 11)); // NOI18N
        taDescription.setRows(5);
        taDescription.setMinimumSize(new Dimension(200, 60));
        taDescription.setPreferredSize(new Dimension(200, 60));
        spDecription.setViewportView(taDescription);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        panelDetailFields.add(spDecription, gridBagConstraints);

        panelDetail.add(panelDetailFields, BorderLayout.CENTER);

        // The detail pane sits east of the table inside the left half.
        panelList.add(panelDetail, BorderLayout.EAST);

        panelTable.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        panelTable.setMinimumSize(new Dimension(250, 160));
        panelTable.setPreferredSize(new Dimension(250, 160));
        panelTable.setLayout(new BorderLayout(0, 4));

        panelTableButtons.setMaximumSize(new Dimension(Short.MAX_VALUE, 80));
        panelTableButtons.setMinimumSize(new Dimension(250, 80));
        panelTableButtons.setPreferredSize(new Dimension(250, 80));
        panelTableButtons.setLayout(new BorderLayout(4, 4));

        panelBtnPridat.setMinimumSize(new Dimension(61, 30));
        panelBtnPridat.setPreferredSize(new Dimension(61, 30));
        panelBtnPridat.setLayout(new BorderLayout());

        btnAddToList.setMnemonic('A');
        btnAddToList.setText("P\u0159idat");
        btnAddToList.setMaximumSize(new Dimension(10000, 23));
        btnAddToList.setMinimumSize(new Dimension(150, 23));
        btnAddToList.setPreferredSize(new Dimension(150, 23));
        btnAddToList.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                btnAddToListActionPerformed(evt);
            }
        });
        panelBtnPridat.add(btnAddToList, BorderLayout.WEST);

        panelTableButtons.add(panelBtnPridat, BorderLayout.SOUTH);

        panelTxtFind.setMinimumSize(new Dimension(248, 52));
        panelTxtFind.setPreferredSize(new Dimension(248, 52));
        panelTxtFind.setLayout(new GridLayout(2, 2, 0, 4));

        panelFind.setMinimumSize(new Dimension(246, 24));
        panelFind.setPreferredSize(new Dimension(246, 24));
        panelFind.setLayout(new BorderLayout());

        lblFind.setText("Hledat");
        lblFind.setMaximumSize(new Dimension(10000, 24));
        lblFind.setMinimumSize(new Dimension(66, 24));
        lblFind.setPreferredSize(new Dimension(66, 24));
        panelFind.add(lblFind, BorderLayout.WEST);

        txtFind.setMinimumSize(new Dimension(180, 24));
        txtFind.setPreferredSize(new Dimension(180, 24));
        // Every caret move in the find field, including each typed character, runs a search from
        // the top of the table.
        txtFind.addCaretListener(new CaretListener() 
        {
            @Override
            public void caretUpdate(CaretEvent evt) 
            {
                txtFindCaretUpdate(evt);
            }
        });
        // Enter is handled separately so it steps to the next match instead of restarting at the
        // top.
        txtFind.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyPressed(KeyEvent evt) 
            {
                txtFindKeyPressed(evt);
            }
        });
        panelFind.add(txtFind, BorderLayout.CENTER);

        panelTxtFind.add(panelFind);

        panelFilter.setMinimumSize(new Dimension(246, 24));
        panelFilter.setPreferredSize(new Dimension(246, 24));
        panelFilter.setLayout(new BorderLayout());

        lblFilter.setText("Filtr");
        lblFilter.setMaximumSize(new Dimension(10000, 24));
        lblFilter.setMinimumSize(new Dimension(66, 24));
        lblFilter.setPreferredSize(new Dimension(66, 24));
        panelFilter.add(lblFilter, BorderLayout.WEST);

        txtFilter.setMinimumSize(new Dimension(180, 24));
        txtFilter.setPreferredSize(new Dimension(180, 24));
        // Each caret change in the filter field reloads the left table from the database.
        txtFilter.addCaretListener(new CaretListener() 
        {
            @Override
            public void caretUpdate(CaretEvent evt) 
            {
                txtFilterCaretUpdate(evt);
            }
        });
        txtFilter.addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyPressed(KeyEvent evt) 
            {
                txtFilterKeyPressed(evt);
            }
        });
        panelFilter.add(txtFilter, BorderLayout.CENTER);

        panelTxtFind.add(panelFilter);

        panelTableButtons.add(panelTxtFind, BorderLayout.CENTER);

        panelTable.add(panelTableButtons, BorderLayout.PAGE_END);

        panelTableTable.setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));
        panelTableTable.setPreferredSize(new Dimension(365, 60));
        panelTableTable.setLayout(new BorderLayout());

        // Placeholder model; the constructor replaces it with patogensDataModel.
        tablePatogens.setModel(new DefaultTableModel(
            new Object [][] 
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] 
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        spTable.setViewportView(tablePatogens);

        panelTableTable.add(spTable, BorderLayout.CENTER);
        

        // Scrolling tab layout keeps all groups on one row inside the 20-pixel-high strip above
        // the table.
        tpGroups.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tpGroups.setMinimumSize(new Dimension(100, 20));
        tpGroups.setPreferredSize(new Dimension(100, 20));
        
        panelTableTable.add(tpGroups, BorderLayout.NORTH);

        panelTable.add(panelTableTable, BorderLayout.CENTER);

        panelList.add(panelTable, BorderLayout.CENTER);

        panelTitle.setMinimumSize(new Dimension(448, 50));
        panelTitle.setPreferredSize(new Dimension(448, 50));
        panelTitle.setLayout(new BorderLayout());

        lblPatogens.setHorizontalAlignment(SwingConstants.CENTER);
        lblPatogens.setText("Seznam patogen\u016f");
        lblPatogens.setMaximumSize(new Dimension(86, 24));
        lblPatogens.setMinimumSize(new Dimension(86, 24));
        lblPatogens.setPreferredSize(new Dimension(86, 24));
        panelTitle.add(lblPatogens, BorderLayout.PAGE_START);
        
        lblCountOfSelected.setHorizontalAlignment(SwingConstants.CENTER);
        lblCountOfSelected.setText(" ");
        // A single space keeps the label's height before updatePatogenCount fills in the real
        // text.
        panelTitle.add(lblCountOfSelected, BorderLayout.PAGE_END);

        panelList.add(panelTitle, BorderLayout.NORTH);

        getContentPane().add(panelList);

        panelSelected.setMinimumSize(new Dimension(150, 300));
        panelSelected.setPreferredSize(new Dimension(150, 300));
        panelSelected.setLayout(new BorderLayout(8, 0));

        lblSelectedPatogens.setHorizontalAlignment(SwingConstants.CENTER);
        lblSelectedPatogens.setText("Vybrane patogeny");
        panelSelected.add(lblSelectedPatogens, BorderLayout.NORTH);

        panelTableSelected.setMaximumSize(new Dimension(Integer.MAX_VALUE, 60));
        panelTableSelected.setMinimumSize(new Dimension(108, 23));
        panelTableSelected.setPreferredSize(new Dimension(108, 60));
        panelTableSelected.setLayout(new BorderLayout());

        spTable1.setMinimumSize(new Dimension(106, 23));
        spTable1.setPreferredSize(new Dimension(106, 402));

        // Placeholder model; the constructor replaces it with selectedPatogensDataModel.
        tableSelectedPatogens.setModel(new DefaultTableModel(
            new Object [][] 
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] 
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        spTable1.setViewportView(tableSelectedPatogens);

        panelTableSelected.add(spTable1, BorderLayout.CENTER);

        panelSelected.add(panelTableSelected, BorderLayout.CENTER);

        panelSelectedButtons.setMaximumSize(new Dimension(Short.MAX_VALUE, 80));
        panelSelectedButtons.setMinimumSize(new Dimension(142, 80));
        panelSelectedButtons.setPreferredSize(new Dimension(142, 80));
        panelSelectedButtons.setLayout(new BorderLayout(4, 4));

        panelBtnPridat1.setMinimumSize(new Dimension(180, 30));
        panelBtnPridat1.setPreferredSize(new Dimension(180, 30));
        panelBtnPridat1.setLayout(new BorderLayout());

        btnRemoveFromList.setMnemonic('E');
        btnRemoveFromList.setText("Odebrat");
        btnRemoveFromList.setMaximumSize(new Dimension(10000, 23));
        btnRemoveFromList.setMinimumSize(new Dimension(150, 23));
        btnRemoveFromList.setPreferredSize(new Dimension(150, 23));
        btnRemoveFromList.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                btnRemoveFromListActionPerformed(evt);
            }
        });
        panelBtnPridat1.add(btnRemoveFromList, BorderLayout.WEST);

        btnExport.setMnemonic('X');
        btnExport.setText("Provest export");
        btnExport.setMaximumSize(new Dimension(10000, 23));
        btnExport.setMinimumSize(new Dimension(150, 23));
        btnExport.setPreferredSize(new Dimension(150, 23));
        btnExport.addActionListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                btnExportActionPerformed(evt);
            }
        });
        panelBtnPridat1.add(btnExport, BorderLayout.EAST);
        btnExport.getAccessibleContext().setAccessibleName("Export");

        panelSelectedButtons.add(panelBtnPridat1, BorderLayout.SOUTH);

        panelTxtFind1.setLayout(new GridLayout(3, 0));

        panelTxtFind1.add(jLabel2);

        panelSelectedButtons.add(panelTxtFind1, BorderLayout.CENTER);

        panelSelected.add(panelSelectedButtons, BorderLayout.SOUTH);

        getContentPane().add(panelSelected);

        pack();
    }

    
    /**
     * True only after the export button was pressed; check it once the dialog is hidden to decide
     * whether getSelectedPatogens should be used.
     */
    public boolean isToAppend() 
    {
        return wasAppend;
    }

    
    /**
     * Returns the records in the right-hand table, which the user may have built up across several
     * groups and filters.
     */
    public List<DBPatogenRecord> getSelectedPatogens() 
    {
        return selectedPatogensDataModel.getPatogens();
    }

    
    /**
     * Copies every highlighted row of the left table into the chosen list, skipping records the
     * chosen model already contains, so pressing Add twice adds nothing new. View row indices are
     * used as model indices, which holds because no sorter is installed on the table. One
     * fireTableDataChanged after the loop refreshes the right table once.
     */
    private void btnAddToListActionPerformed(ActionEvent evt) 
    {                                             
        int[] selectedRows = tablePatogens.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) 
        {
            DBPatogenRecord record = patogensDataModel.getPatogenRecord(selectedRows[i]);
            if (!selectedPatogensDataModel.contains(record)) 
            {
                selectedPatogensDataModel.addPatogenRecord(record);
            }
        }
        selectedPatogensDataModel.fireTableDataChanged();
    }
    
    
    /**
     * Selects the first row at or after the start position whose long name contains the trimmed
     * find text, ignoring case. The start is row 0, or the row after the current selection when
     * continueSearch is set, wrapping to 0 past the last row. The loop itself does not wrap, so a
     * search started mid-table finds nothing when all matches lie above the start. Empty text
     * leaves the selection as it is.
     */
    private void txtFindCaretUpdate(CaretEvent evt)  
    {                                             
        int position = -1;
        int searchStartPosition = 0;
        String textToFind = txtFind.getText().trim().toUpperCase();
        
        if (continueSearch) 
        {
            // getSelectedRow is -1 with no selection, so the search then starts at row 0.
            searchStartPosition = tablePatogens.getSelectedRow() + 1;
            if (searchStartPosition >= tablePatogens.getRowCount()) {
                searchStartPosition = 0;
            }
        }

        if (textToFind.length() > 0) 
        {
            List<DBPatogenRecord> patogens = patogensDataModel.getPatogens();
            textToFind = textToFind.toUpperCase();
            for (int i = searchStartPosition; i < patogens.size() && position == -1; i++) 
            {
                if (patogens.get(i).longName.toUpperCase().contains(textToFind)) 
                {
                    position = i;
                }
            }
            if (position > -1) 
            {
                // changeSelection scrolls the row into view and, through valueChanged, refills the
                // detail pane.
                tablePatogens.changeSelection(position, 0, false, false);
            }
        }
        // Reset here so that caret-driven searches always start from the top.
        continueSearch = false;
    }                                            

    
    /**
     * Enter searches for the next match after the selected row. If that leaves the selection
     * unchanged, a second search runs with continueSearch already cleared, so it starts from row 0
     * and wraps around. Example: ten rows with matches at rows 2 and 7, and row 7 selected: the
     * first call scans rows 8 to 9 and finds nothing, so the second scans from 0 and selects row
     * 2.
     */
    private void txtFindKeyPressed(KeyEvent evt)  
    {                                          
        int actualPosition = tablePatogens.getSelectedRow();
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            continueSearch = true;
            txtFindCaretUpdate(null);

            if (tablePatogens.getSelectedRow() == actualPosition) 
            {
                txtFindCaretUpdate(null);
            }
        }
    }                                         
    
    
    /**
     * Removes every highlighted row of the right-hand table from the chosen list, then refreshes
     * that table.
     */
    private void btnRemoveFromListActionPerformed(ActionEvent evt)  
    {                                                  
        int[] selectedRows = tableSelectedPatogens.getSelectedRows();
        // remove from the end so the remaining row indices stay valid
        for (int i = selectedRows.length; i > 0; i--) 
        {
            // getSelectedRows returns indices in ascending order, so with rows 1 and 3 selected
            // row 3 goes first; removing row 1 first would shift the old row 3 to index 2.
            selectedPatogensDataModel.removePatogenAtRow(selectedRows[i - 1]);
        }
        selectedPatogensDataModel.fireTableDataChanged();
        tableSelectedPatogens.repaint();
    }                                                 
    
        
    /**
     * Marks the result as an export and hides the dialog; for a modal dialog this lets the blocked
     * setVisible(true) call of the opener return, and the overridden setVisible re-enables the
     * parent.
     */
    private void btnExportActionPerformed(ActionEvent evt)                                          
    {                                         

        wasAppend = true;
        setVisible(false);
    }                                        

    
    /**
     * Replaces the left table's model with a fresh database load for idGroup and the current
     * filter text, then lets updateForm refresh the count and the detail pane for the new model.
     * The chosen list is a separate model and keeps its records.
     */
    private void updateFilter() 
    {
        patogensDataModel = new PatogensDataModel(DBCreator.getCreator().loadAllPatogensFlt(dbConnection, idGroup, txtFilter.getText(), logger));
        tablePatogens.setModel(patogensDataModel);
        updateForm();
    }
    
    
    /**
     * Runs on every caret event, so even moving the caret without typing queries the database
     * again.
     */
    private void txtFilterCaretUpdate(CaretEvent evt)  
    {                                              
        updateFilter();
    }                                             
    
    
    private void txtFilterKeyPressed(KeyEvent evt) 
    {                                            

    }                                           
    
    
    /**
     * Re-enables the parent when the dialog is disposed, complementing setVisible, which handles
     * hiding.
     */
    private void formWindowClosed(WindowEvent evt) 
    {                                  

        parent.setEnabled(true);
    }                                 

    
    /**
     * Refreshes the count label and the detail pane from the currently selected row;
     * getSelectedRow returns -1 when nothing is selected, and that value is passed to
     * getPatogenRecord as is.
     */
    private void updateForm() 
    {

        DBPatogenRecord patogenRecord = patogensDataModel.getPatogenRecord(tablePatogens.getSelectedRow());

        updatePatogenCount();
       
        fillPatogenInfo(patogenRecord);
    }
    
    
    /**
     * Shows the number of rows in the left table after the group and filter are applied, not the
     * number of chosen records; the prefix comes from Languages under the key lblCountOfSelected.
     */
    private void updatePatogenCount() 
    {
        lblCountOfSelected.setText(String.format("%s %d", Languages.getTranslation("lblCountOfSelected"), patogensDataModel.getRowCount()));
    }
    
    
    /**
     * A null record clears all three fields. Otherwise each value passes through
     * PrimitiveTypes.nTS, and both text areas get their caret set to 0, so a long name or
     * description is shown from its first line instead of wherever setText left the caret.
     */
    private void fillPatogenInfo(DBPatogenRecord dbPatogenRecord) 
    {

        if (dbPatogenRecord != null) 
        {
            txtShortName.setText(PrimitiveTypes.nTS(dbPatogenRecord.shortName));
            taLongName.setText(PrimitiveTypes.nTS(dbPatogenRecord.longName));
            taLongName.setCaretPosition(0);
            taDescription.setText(PrimitiveTypes.nTS(dbPatogenRecord.description));
            taDescription.setCaretPosition(0);
        }
        else 
        {
            txtShortName.setText("");
            taLongName.setText("");
            taDescription.setText("");
        }
    }

    
    /**
     * Events flagged as adjusting, such as those sent while the mouse drags across rows, are
     * skipped, so the detail pane is refilled once per finished selection change.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) 
    {
        if (!e.getValueIsAdjusting()) 
        {
            updateForm();   
        }
    }

        
    /**
     * Replaces the hard-coded texts from initComponents with translations; it must run after
     * initComponents, since the labels and buttons are created there. The count label gets its
     * text later, in updatePatogenCount.
     */
    private void translateComponents() 
    {
        
        setTitle(Languages.getTranslation("mnuPatogensExportToFile"));
        lblPatogens.setText(Languages.getTranslation("lblPatogens"));
        lblShortName.setText(Languages.getTranslation("lblShortName"));
        lblLongName.setText(Languages.getTranslation("lblLongName"));
        lblPopis.setText(Languages.getTranslation("lblPopis"));
        lblFind.setText(Languages.getTranslation("lblFind"));
        lblFilter.setText(Languages.getTranslation("lblFilter"));
        lblSelectedPatogens.setText(Languages.getTranslation("lblSelectedPatogens"));
        btnRemoveFromList.setText(Languages.getTranslation("btnRemoveFromList"));
        btnAddToList.setText(Languages.getTranslation("btnAddToList"));
        btnExport.setText(Languages.getTranslation("EXPORT_TO_FILE"));
    }

    
    /**
     * Scales the window from firstSize by 0.75 times scale in width and 0.8 times scale in height,
     * so a 780 by 400 base at scale 1.0 becomes 585 by 320. Row height and the two text-area fonts
     * are instead multiplied from their current values, so two calls with 1.5 enlarge them by 2.25
     * in total.
     */
    public void reScale(float scale) 
    {

        actualScale = scale;

        setSize(firstSize);
        Dimension d = getSize();
        d.setSize(d.getWidth() * scale * 0.75, d.getHeight() * scale * 0.8);
        setSize(d);

        // Skips results below 2 pixels; a 16-pixel row at scale 0.1 gives 1, so the row height and
        // the three button widths then stay unchanged. JTable rejects a row height below 1.
        if ((int) (tablePatogens.getRowHeight() * scale) > 1) 
        {
            
            tablePatogens.setRowHeight((int) (tablePatogens.getRowHeight() * scale));
            
            RavoRifeUtils.resizeButtonWidth(btnAddToList, scale);
            RavoRifeUtils.resizeButtonWidth(btnRemoveFromList, scale);
            RavoRifeUtils.resizeButtonWidth(btnExport, scale);
        }
        
        float originalSize = taDescription.getFont().getSize2D();
        taDescription.setFont(taDescription.getFont().deriveFont(originalSize * scale));
        originalSize = taLongName.getFont().getSize2D();
        taLongName.setFont(taLongName.getFont().deriveFont(originalSize * scale));
    }

    
    /**
     * Disables the parent frame while the dialog is visible and enables it again when it is
     * hidden, so the parent is blocked even when the dialog was created non-modal.
     */
    @Override
    public void setVisible(boolean visible) 
    {
        parent.setEnabled(visible == true ? false : true);
        super.setVisible(visible);
    }
            
    
    /**
     * Switching tabs takes the group id from the selected tab component and reloads the table; the
     * current filter text is kept and applied to the new group.
     */
    @Override
    public void stateChanged(ChangeEvent e) 
    {      
        idGroup = ((DBPatogenGroup)tpGroups.getSelectedComponent()).idGroup;
        // Only real groups are saved; choosing the all-pathogens tab (-1) leaves the previously
        // saved group in the property for the next dialog.
        if (idGroup > -1) System.setProperty("Group", String.format("%s", idGroup));
        updateFilter();
    }
}
