/*
 * Provides a dialog for creating, renaming and deleting pathogen groups, and for moving pathogen
 * records between the current group and another group picked in a combo box. Selecting a row in
 * the upper group table copies that group into the fields groupId, groupName, isDefault and
 * attrib. Those fields then decide what the left content table loads, which groups the combo
 * offers, what the save, delete and move calls to DBCreator receive, and which buttons
 * updateControls enables. The editingGroup flag switches between browse mode and edit mode: the
 * add and edit buttons set it, and OK and Cancel clear it. Both content tables share one search
 * routine and the continueSearch flag. init must run after initComponents, because it attaches
 * listeners to the built tables and replaces their placeholder models.
 */
package nordemex.db.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import nordemex.RavoRifeUtils;
import nordemex.clipboard.BatchBufferData;
import nordemex.db.proc.DBCreator;
import nordemex.db.proc.DBPatogenGroup;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.db.proc.PatogensDataModel;
import nordemex.db.proc.PatogensGroupsModel;
import nordemex.gui.ARifeDialog;
import nordemex.gui.RifeOptionPane;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

/**
 * Správa skupin patogenů a jejich obsahu.
 */
public class PatogensGroups extends ARifeDialog
    implements IPatientsFrame, ListSelectionListener {

    /** Spojení na databázi */
    private final Connection dbConnection;
    /** log interně i s dialogem (dle nastavení) */
    private final IRifeLogger logger;
    /** zda se má okno maximalizovat - nebo změnit velikost */
    private final boolean maximize;
    /** počáteční velikost okna */
    private final Dimension firstSize;
    /** odkaz na parent okno */
    private final JFrame parent;
    /** uložení aktuálního škálování */
    private float actualScale;

    /**
     * Id of the current group, or -1 when no group is current (set by clearGroupVariables and the
     * add button). It decides which group the combo leaves out and whose content the left table
     * loads. It also gates the edit, remove and move buttons.
     */
    private long groupId;
    /**
     * Name of the current group. updateControls copies it into the edit field, and
     * reloadSelectedGroupContent appends it to the content title. On OK it is replaced by the
     * typed text before checkGroupData compares it with the other groups.
     */
    private String groupName;
    /**
     * 1 marks the default group, which updateControls never lets the user remove.
     * updateGroupFields derives it from the group id, and collectGroupData resets it to 0.
     */
    private int isDefault;
    /**
     * Attribute string carried from the selected group into every DBPatogenGroup built here for
     * saving, deleting or moving.
     */
    private String attrib;
    
    /** promenna editovani/pridavani skupiny**/
    private boolean editingGroup;

    /**
     * Set to true only by txtFindKeyPressed on Enter, so the next search starts after the selected
     * row instead of at row 0. Every search run resets it to false. The flag is shared by both
     * search fields.
     */
    private boolean continueSearch;

    

    /**
     * Creates new form PatogensGroups
     *
     * @param parent parent Main window
     * @param modal modalita dialogu
     * @param dbConnection spojení s databází
     * @param logger logger
     * @param maximize zda se má okno maximalizovat
     */
    public PatogensGroups(
            JFrame parent,
            boolean modal,
            Connection dbConnection,
            IRifeLogger logger,
            boolean maximize) {
        super(parent, modal);
        // Creates every Swing component. It must run before translateComponents and init, which
        // both dereference those components.
        initComponents();
        this.parent = parent;
        this.maximize = maximize;
        this.actualScale = 1.0f;
        translateComponents();
        this.dbConnection = dbConnection;
        this.logger = logger;
        // Captured after initComponents has packed the dialog, so this is the packed size. reScale
        // always starts from it, which keeps repeated scaling from compounding.
        this.firstSize = this.getSize();
        // init uses dbConnection and logger, so it has to come after both are assigned.
        init();
    }

    /**
     * Wires the table listeners and then loads data in dependency order. The groups load first
     * because refreshOtherGroupsCombo reads the group table's model. The combo comes next, then
     * the content of the current group, which is still groupId -1 at this point.
     * reloadSelectedGroupContent in turn loads the content of whatever the combo selects.
     */
    private void init() {
        /* pripojuju parent okno pro logger - moduly dialoguvky apod. */
        logger.setParentWindow(this);

        /* listeneri pro updejty controlů + nastavení výběru v poli */
        clearGroupVariables();
        // The dialog itself listens to all three tables; valueChanged tells them apart by
        // comparing the event source.
        tabGroupListTable.getSelectionModel().addListSelectionListener(this);
        // Allows only one group row at a time, so tableGroupListRowSelected always works on a
        // single row index.
        tabGroupListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableSelectedGroupContent.getSelectionModel().addListSelectionListener(this);
        tableOtherGroupContent.getSelectionModel().addListSelectionListener(this);
        // Replaces the designer's placeholder rows in the right-hand table. The combo reload that
        // follows swaps this for a PatogensDataModel when a group is available.
        tableOtherGroupContent.setModel(new PatogensGroupsModel());
        reloadGroups();
        refreshOtherGroupsCombo();
        reloadSelectedGroupContent();
        // Starts in browse mode so the first updateControls enables the list and disables the edit
        // field.
        editingGroup = false;
        updateControls();
        
    }
    
    /**
     * Puts the dialog into the no-group state. A groupId of -1 makes updateControls disable the
     * edit, remove and move buttons.
     */
    private void clearGroupVariables() {
        groupId = -1;
        groupName = "";
        isDefault = 0;
        attrib = "";
    }
    
    /**
     * Installs a fresh model built from the database, which drops the current row selection.
     * Callers that need a row selected reselect it afterwards, as btnOKActionPerformed does with
     * changeSelection.
     */
    private void reloadGroups() {
        PatogensGroupsModel patogensGroupsModel = new PatogensGroupsModel(
                DBCreator.getCreator().loadAllPatogensGroups(dbConnection, logger));
        tabGroupListTable.setModel(patogensGroupsModel);
        // Called after each model swap, the same way every other table reload in this class does
        // it.
        RavoRifeUtils.setCellRendererCursorToTable(tabGroupListTable);
    }
    
    
    
    /**
     * Clearing either selection fires valueChanged, which reruns updateControls and turns the move
     * buttons off.
     */
    private void clearContentSelection() {
        tableSelectedGroupContent.clearSelection();
        tableOtherGroupContent.clearSelection();
    }
    
    /**
     * Loads the content of the group chosen in the combo. A null group, which happens when the
     * combo is empty, leaves the old model in place. In that case the selections are still cleared
     * and the buttons are still refreshed.
     */
    private void reloadOtherGroupContent(DBPatogenGroup otherGroup) {
        if (otherGroup != null) {
            PatogensDataModel patogensDataModel = new PatogensDataModel(
                    DBCreator.getCreator().loadPatogensForGroup(otherGroup.idGroup, dbConnection, logger));
            tableOtherGroupContent.setModel(patogensDataModel);
            RavoRifeUtils.setCellRendererCursorToTable(tableOtherGroupContent);
        }
        clearContentSelection();
        updateControls();
    }
    
    /**
     * Rebuilds the combo from the group table's current model, leaving out the current group so
     * records are never moved into the group they already belong to. It must run after
     * reloadGroups, because it reads that model. With a DefaultComboBoxModel, the first item added
     * becomes the selected item.
     */
    private void refreshOtherGroupsCombo() {
        cmbOtherGroups.removeAllItems();
        List<DBPatogenGroup> groups = ((PatogensGroupsModel) tabGroupListTable.getModel()).getData();
        for (DBPatogenGroup g: groups) {
            // Example: with groups 0, 3 and 7 and groupId 3, the combo gets 0 and 7. With groupId
            // -1, it gets all three.
            if (g.idGroup != groupId) {
                cmbOtherGroups.addItem(g);
            }
        }
    }
    
    
    /**
     * Refreshes the whole lower half for groupId: the title, the left table, the combo and the
     * right table, then the button states.
     */
    private void reloadSelectedGroupContent() {
        
        
        // After clearGroupVariables the name is "" rather than null, so this branch still runs and
        // only appends an empty name. The else branch covers a null name only.
        if (groupName != null) {
            lblSelectedGroupContentTitle.setText(String.format("%s %s", Languages.getTranslation("GroupContentTitle"), groupName));
        } else {
            lblSelectedGroupContentTitle.setText(Languages.getTranslation("GroupContentTitle"));
        }
        PatogensDataModel patogensDataModel = new PatogensDataModel(
                DBCreator.getCreator().loadPatogensForGroup(groupId, dbConnection, logger));
        tableSelectedGroupContent.setModel(patogensDataModel);
        RavoRifeUtils.setCellRendererCursorToTable(tableSelectedGroupContent);
        
        /* Reload the comboBox and possibly other content */
        DBPatogenGroup selectedOther = (DBPatogenGroup) cmbOtherGroups.getSelectedItem();
        refreshOtherGroupsCombo();
        // The old choice is restored only if it is not the group that has just become current,
        // since that group no longer appears in the combo.
        if ((selectedOther != null) && (selectedOther.idGroup != groupId)) {
            cmbOtherGroups.setSelectedItem(selectedOther);
        }
        // Loads whichever group the combo now shows. setSelectedItem above may already have
        // triggered the same reload through the combo's action listener.
        reloadOtherGroupContent((DBPatogenGroup) cmbOtherGroups.getSelectedItem());
        clearContentSelection();
        updateControls();
    }
    
    /**
     * Replaces the designer's Czech placeholder texts with translations looked up by key. Several
     * buttons reuse keys from other screens.
     */
    private void translateComponents() {
        lblPanelGroupsContentTitle.setText(Languages.getTranslation("lblPanelGroupsContentTitle"));
        lblPanelMoveContentTitle.setText(Languages.getTranslation("lblPanelMoveContentTitle"));
        // Later overwritten, with the group name appended, each time reloadSelectedGroupContent
        // runs.
        lblSelectedGroupContentTitle.setText(Languages.getTranslation("GroupContentTitle"));
        
        lblGroupsListTitle.setText(Languages.getTranslation("mnuPatogensGroups"));
        btnAddGroup.setText(Languages.getTranslation("btnAddHeaderZM"));
        btnEditGroup.setText(Languages.getTranslation("btnBatchFreqEdit"));
        btnRemoveGroup.setText(Languages.getTranslation("btnBatchFreqDelete"));
        
        lblGroupName.setText(Languages.getTranslation("COL_PTG_GROUP_NAME"));
        
        btnOK.setText(Languages.getTranslation("btnOK"));
        btnCancel.setText(Languages.getTranslation("btnCancel"));

        lblOtherGroupContentTitle.setText(Languages.getTranslation("GroupContentTitle"));
       
        btnMoveFromSelected.setText(Languages.getTranslation("btnMoveFromSelected"));
        btnMoveFromOther.setText(Languages.getTranslation("btnMoveFromOther"));
        
        // Both search labels use the same translation key.
        lblFindSelected.setText(Languages.getTranslation("lblFind"));
        lblFindOther.setText(Languages.getTranslation("lblFind"));
    }

    /**
     * Nastavuje velikost dle scale
     */
    public void reScale(float scale) {
        // Resetting to firstSize first makes scaling absolute rather than cumulative. Example: a
        // first size of 800x600 with scale 2.0 gives 800*2*0.75 = 1200 by 600*2*0.8 = 960,
        // whatever scale was applied before.
        setSize(firstSize);
        Dimension d = this.getSize();
        d.setSize(d.getWidth() * scale * 0.75, d.getHeight() * scale * 0.8);
        setSize(d);
        actualScale = scale;
    }

    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the layout: a vertical split with the group list and edit panel on top, and the
        // two content tables with their move buttons and search fields below.
        spPatogenGroups = new JSplitPane();
        panelGroups = new JPanel();
        lblPanelGroupsContentTitle = new JLabel();
        panelGroupsContent = new JPanel();
        panelGroupsList = new JPanel();
        lblGroupsListTitle = new JLabel();
        spGroupListScroll = new JScrollPane();
        tabGroupListTable = new JTable();
        panelGrouplsListButtons = new JPanel();
        btnAddGroup = new JButton();
        btnEditGroup = new JButton();
        btnRemoveGroup = new JButton();
        panelGroupDetail = new JPanel();
        panelEditFields = new JPanel();
        lblGroupName = new JLabel();
        txtGroupName = new JTextField();
        panelEditButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        panelMove = new JPanel();
        lblPanelMoveContentTitle = new JLabel();
        panelMoveContent = new JPanel();
        panelMoveContentSelected = new JPanel();
        panelSelectedGroupTitle = new JPanel();
        lblSelectedGroupContentTitle = new JLabel();
        panelSelectedGroupContent = new JPanel();
        scrollSelectedGroupContent = new JScrollPane();
        tableSelectedGroupContent = new JTable();
        panelSelectedGroupContentButtons = new JPanel();
        btnMoveFromSelected = new JButton();
        panelFindSelected = new JPanel();
        lblFindSelected = new JLabel();
        txtFindSelected = new JTextField();
        panelMoveContentOther = new JPanel();
        panelOtherGroupTitle = new JPanel();
        lblOtherGroupContentTitle = new JLabel();
        cmbOtherGroups = new JComboBox<>();
        panelOtherGroupContent = new JPanel();
        scrollOtherGroupContent = new JScrollPane();
        tableOtherGroupContent = new JTable();
        panelOtherGroupButtons = new JPanel();
        btnMoveFromOther = new JButton();
        panelFindOther = new JPanel();
        lblFindOther = new JLabel();
        txtFindOther = new JTextField();

        // Closing the window disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setName("PatogensGroups"); // NOI18N

        spPatogenGroups.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.5 shares any extra height equally between the upper and lower
        // halves.
        spPatogenGroups.setResizeWeight(0.5);

        panelGroups.setLayout(new BorderLayout());

        lblPanelGroupsContentTitle.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblPanelGroupsContentTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblPanelGroupsContentTitle.setText("Editace skupin patogenů");
        lblPanelGroupsContentTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        panelGroups.add(lblPanelGroupsContentTitle, BorderLayout.NORTH);

        // Two equal columns: the group list on the left and the edit panel on the right, with an
        // 8-pixel horizontal gap.
        panelGroupsContent.setLayout(new GridLayout(1, 2, 8, 2));

        panelGroupsList.setLayout(new BorderLayout(0, 2));

        lblGroupsListTitle.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblGroupsListTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblGroupsListTitle.setText("Seznam skupin");
        panelGroupsList.add(lblGroupsListTitle, BorderLayout.NORTH);

        // Placeholder rows only; init and reloadGroups install a PatogensGroupsModel in their
        // place.
        tabGroupListTable.setModel(new DefaultTableModel(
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
        spGroupListScroll.setViewportView(tabGroupListTable);

        panelGroupsList.add(spGroupListScroll, BorderLayout.CENTER);

        panelGrouplsListButtons.setPreferredSize(new Dimension(203, 30));
        panelGrouplsListButtons.setLayout(new GridLayout(1, 3, 2, 2));

        btnAddGroup.setText("Přidat skupinu");
        // Each button forwards its click to a private handler method further down.
        btnAddGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddGroupActionPerformed(evt);
            }
        });
        panelGrouplsListButtons.add(btnAddGroup);

        btnEditGroup.setText("Editace skupiny");
        btnEditGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditGroupActionPerformed(evt);
            }
        });
        panelGrouplsListButtons.add(btnEditGroup);

        btnRemoveGroup.setText("Odstranit skupinu");
        btnRemoveGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveGroupActionPerformed(evt);
            }
        });
        panelGrouplsListButtons.add(btnRemoveGroup);

        panelGroupsList.add(panelGrouplsListButtons, BorderLayout.SOUTH);

        panelGroupsContent.add(panelGroupsList);

        panelGroupDetail.setLayout(new BorderLayout());

        panelEditFields.setMinimumSize(new Dimension(355, 200));
        panelEditFields.setPreferredSize(new Dimension(355, 200));

        lblGroupName.setText("Název skupiny");

        // A maximum width of Integer.MAX_VALUE lets the name field stretch horizontally while its
        // height stays capped at 40.
        txtGroupName.setMaximumSize(new Dimension(2147483647, 40));
        txtGroupName.setMinimumSize(new Dimension(14, 20));
        txtGroupName.setPreferredSize(new Dimension(14, 20));

        GroupLayout panelEditFieldsLayout = new GroupLayout(panelEditFields);
        panelEditFields.setLayout(panelEditFieldsLayout);
        panelEditFieldsLayout.setHorizontalGroup(
            panelEditFieldsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelEditFieldsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblGroupName)
                .addGap(18, 111, Short.MAX_VALUE)
                .addComponent(txtGroupName, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)
                .addGap(33, 33, 33))
        );
        panelEditFieldsLayout.setVerticalGroup(
            panelEditFieldsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelEditFieldsLayout.createSequentialGroup()
                .addGroup(panelEditFieldsLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(panelEditFieldsLayout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(lblGroupName))
                    .addGroup(panelEditFieldsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(txtGroupName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addGap(164, 164, 164))
        );

        panelGroupDetail.add(panelEditFields, BorderLayout.CENTER);

        panelEditButtons.setMinimumSize(new Dimension(355, 50));
        panelEditButtons.setPreferredSize(new Dimension(355, 50));

        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText("Storno");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout panelEditButtonsLayout = new GroupLayout(panelEditButtons);
        panelEditButtons.setLayout(panelEditButtonsLayout);
        panelEditButtonsLayout.setHorizontalGroup(
            panelEditButtonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panelEditButtonsLayout.createSequentialGroup()
                .addGap(133, 133, 133)
                .addComponent(btnOK, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                .addGap(22, 22, 22))
        );
        panelEditButtonsLayout.setVerticalGroup(
            panelEditButtonsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelEditButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelEditButtonsLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnOK)
                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(16, 16, 16))
        );

        panelGroupDetail.add(panelEditButtons, BorderLayout.SOUTH);

        panelGroupsContent.add(panelGroupDetail);

        panelGroups.add(panelGroupsContent, BorderLayout.CENTER);

        spPatogenGroups.setTopComponent(panelGroups);

        panelMove.setLayout(new BorderLayout());

        lblPanelMoveContentTitle.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        lblPanelMoveContentTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblPanelMoveContentTitle.setText("Editace obsahu skupiny");
        lblPanelMoveContentTitle.setHorizontalTextPosition(SwingConstants.CENTER);
        panelMove.add(lblPanelMoveContentTitle, BorderLayout.NORTH);

        // Two equal columns: the current group's content on the left and the other group's content
        // on the right.
        panelMoveContent.setLayout(new GridLayout(1, 2));

        panelMoveContentSelected.setPreferredSize(new Dimension(359, 210));
        panelMoveContentSelected.setLayout(new BorderLayout());

        panelSelectedGroupTitle.setPreferredSize(new Dimension(238, 20));
        panelSelectedGroupTitle.setLayout(new GridLayout(1, 1));

        lblSelectedGroupContentTitle.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblSelectedGroupContentTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblSelectedGroupContentTitle.setText("Patogeny ve skupině");
        lblSelectedGroupContentTitle.setMinimumSize(new Dimension(238, 20));
        lblSelectedGroupContentTitle.setPreferredSize(new Dimension(238, 20));
        panelSelectedGroupTitle.add(lblSelectedGroupContentTitle);

        panelMoveContentSelected.add(panelSelectedGroupTitle, BorderLayout.NORTH);

        panelSelectedGroupContent.setPreferredSize(new Dimension(359, 150));
        panelSelectedGroupContent.setLayout(new BorderLayout());

        scrollSelectedGroupContent.setMinimumSize(new Dimension(452, 200));

        // Placeholder rows; reloadSelectedGroupContent replaces them with a PatogensDataModel.
        tableSelectedGroupContent.setModel(new DefaultTableModel(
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
        scrollSelectedGroupContent.setViewportView(tableSelectedGroupContent);

        panelSelectedGroupContent.add(scrollSelectedGroupContent, BorderLayout.CENTER);

        panelMoveContentSelected.add(panelSelectedGroupContent, BorderLayout.CENTER);

        panelSelectedGroupContentButtons.setMinimumSize(new Dimension(359, 50));
        panelSelectedGroupContentButtons.setPreferredSize(new Dimension(359, 50));
        panelSelectedGroupContentButtons.setLayout(new BorderLayout());

        btnMoveFromSelected.setText("Přesunout vybrané >>");
        btnMoveFromSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveFromSelectedActionPerformed(evt);
            }
        });
        panelSelectedGroupContentButtons.add(btnMoveFromSelected, BorderLayout.EAST);

        panelFindSelected.setPreferredSize(new Dimension(300, 50));

        lblFindSelected.setHorizontalAlignment(SwingConstants.RIGHT);
        lblFindSelected.setText("Hledat");

        txtFindSelected.setMinimumSize(new Dimension(6, 24));
        txtFindSelected.setPreferredSize(new Dimension(6, 24));
        // The caret listener fires on every edit and caret move, so the search reruns as the user
        // types. The key listener below handles Enter as find-next.
        txtFindSelected.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFindSelectedCaretUpdate(evt);
            }
        });
        txtFindSelected.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFindSelectedKeyPressed(evt);
            }
        });

        GroupLayout panelFindSelectedLayout = new GroupLayout(panelFindSelected);
        panelFindSelected.setLayout(panelFindSelectedLayout);
        panelFindSelectedLayout.setHorizontalGroup(
            panelFindSelectedLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelFindSelectedLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblFindSelected, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtFindSelected, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(138, Short.MAX_VALUE))
        );
        panelFindSelectedLayout.setVerticalGroup(
            panelFindSelectedLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panelFindSelectedLayout.createSequentialGroup()
                .addContainerGap(15, Short.MAX_VALUE)
                .addGroup(panelFindSelectedLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtFindSelected, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFindSelected, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        panelSelectedGroupContentButtons.add(panelFindSelected, BorderLayout.WEST);

        panelMoveContentSelected.add(panelSelectedGroupContentButtons, BorderLayout.SOUTH);

        panelMoveContent.add(panelMoveContentSelected);

        panelMoveContentOther.setMinimumSize(new Dimension(452, 220));
        panelMoveContentOther.setLayout(new BorderLayout());

        panelOtherGroupTitle.setLayout(new GridLayout(1, 2, 2, 2));

        lblOtherGroupContentTitle.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblOtherGroupContentTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblOtherGroupContentTitle.setText("Patogeny ve skupině");
        panelOtherGroupTitle.add(lblOtherGroupContentTitle);

        // Placeholder strings; refreshOtherGroupsCombo replaces them with DBPatogenGroup objects.
        cmbOtherGroups.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Fires on user choices and also on changes made from code, such as setSelectedItem,
        // reloading the right-hand table each time.
        cmbOtherGroups.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOtherGroupsActionPerformed(evt);
            }
        });
        panelOtherGroupTitle.add(cmbOtherGroups);

        panelMoveContentOther.add(panelOtherGroupTitle, BorderLayout.NORTH);

        panelOtherGroupContent.setMinimumSize(new Dimension(452, 200));
        panelOtherGroupContent.setPreferredSize(new Dimension(359, 150));
        panelOtherGroupContent.setLayout(new BorderLayout());

        scrollOtherGroupContent.setMinimumSize(new Dimension(452, 402));
        scrollOtherGroupContent.setPreferredSize(new Dimension(452, 402));

        // Placeholder rows; init replaces them before any data is shown.
        tableOtherGroupContent.setModel(new DefaultTableModel(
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
        scrollOtherGroupContent.setViewportView(tableOtherGroupContent);

        panelOtherGroupContent.add(scrollOtherGroupContent, BorderLayout.CENTER);

        panelMoveContentOther.add(panelOtherGroupContent, BorderLayout.CENTER);

        panelOtherGroupButtons.setMinimumSize(new Dimension(359, 50));
        panelOtherGroupButtons.setPreferredSize(new Dimension(359, 50));
        panelOtherGroupButtons.setLayout(new BorderLayout());

        btnMoveFromOther.setText("<< Přesunout vybrané");
        btnMoveFromOther.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnMoveFromOtherActionPerformed(evt);
            }
        });
        panelOtherGroupButtons.add(btnMoveFromOther, BorderLayout.WEST);

        panelFindOther.setPreferredSize(new Dimension(300, 50));

        lblFindOther.setHorizontalAlignment(SwingConstants.RIGHT);
        lblFindOther.setText("Hledat");

        txtFindOther.setMinimumSize(new Dimension(6, 24));
        txtFindOther.setPreferredSize(new Dimension(6, 24));
        // Same incremental search as the left field, wired to the right-hand table.
        txtFindOther.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtFindOtherCaretUpdate(evt);
            }
        });
        txtFindOther.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFindOtherKeyPressed(evt);
            }
        });

        GroupLayout panelFindOtherLayout = new GroupLayout(panelFindOther);
        panelFindOther.setLayout(panelFindOtherLayout);
        panelFindOtherLayout.setHorizontalGroup(
            panelFindOtherLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(panelFindOtherLayout.createSequentialGroup()
                .addContainerGap(138, Short.MAX_VALUE)
                .addComponent(lblFindOther, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(txtFindOther, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        panelFindOtherLayout.setVerticalGroup(
            panelFindOtherLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, panelFindOtherLayout.createSequentialGroup()
                .addContainerGap(15, Short.MAX_VALUE)
                .addGroup(panelFindOtherLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(txtFindOther, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFindOther, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        panelOtherGroupButtons.add(panelFindOther, BorderLayout.EAST);

        panelMoveContentOther.add(panelOtherGroupButtons, BorderLayout.PAGE_END);

        panelMoveContent.add(panelMoveContentOther);

        panelMove.add(panelMoveContent, BorderLayout.CENTER);

        spPatogenGroups.setBottomComponent(panelMove);

        getContentPane().add(spPatogenGroups, BorderLayout.CENTER);

        // Sizes the dialog from its components' preferred sizes. The constructor reads firstSize
        // only after this has run.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the name comes from the screen. groupId and attrib keep whatever the selected row or
     * the add button last set.
     */
    private void collectGroupData() {
        groupName = txtGroupName.getText();
        isDefault = 0;
    }
    
    
    /**
     * Returns "OK" or a translation key naming the problem. It compares the exact, case-sensitive
     * name against every loaded group except the one with the same id, so saving an unchanged name
     * passes. Example: with groups {1:"A", 2:"B"}, editing group 1 to "B" returns
     * GROUP_NAME_ALREADY_EXISTS, while keeping "A" returns OK.
     */
    private String checkGroupData() {
        List<DBPatogenGroup> groups = ((PatogensGroupsModel) tabGroupListTable.getModel()).getData();
        String checkMessage = "OK";
        for (DBPatogenGroup gr: groups) {
            if ((gr.groupName.equals(groupName)) && (gr.idGroup != groupId)) {
                checkMessage = "GROUP_NAME_ALREADY_EXISTS";
            }
        }
        return checkMessage;
    }

    /**
     * Returns the id reported by DBCreator. btnOKActionPerformed treats any value above -1 as a
     * successful save.
     */
    private long saveGroup(DBPatogenGroup group) {
        long newId = DBCreator.getCreator().saveGroup(group, dbConnection, logger);
        return newId;
    }
    
    
    /**
     * Runs in order: read the field, validate, save, reload the group list, then reselect the
     * saved group.
     */
    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        collectGroupData();
        String checkMessage = checkGroupData();
        
        if (checkMessage.equals("OK")) {
            // The same call serves a new group (groupId -1 from the add button) and a renamed
            // existing group.
            long newId = saveGroup(new DBPatogenGroup(groupId, groupName, attrib));
            
            /* Reload existing + select the current group */
            if (newId > -1) {
                // Adopts the returned id so the loop below can find a newly inserted group in the
                // reloaded list.
                groupId = newId;
                reloadGroups();
                List<DBPatogenGroup> groups = ((PatogensGroupsModel) tabGroupListTable.getModel()).getData();
                // Scans the reloaded list for the saved id. If no row matches, selectedRow stays 0
                // and the first row gets selected.
                int row = 0;
                int selectedRow = 0;
                for (DBPatogenGroup gr: groups) {
                    if (gr.idGroup == groupId) {
                        selectedRow = row;
                    }
                    row += 1;
                }
                // Must be cleared before changeSelection, because the valueChanged it triggers
                // ends in updateControls, which should then show browse mode.
                editingGroup = false;
                // Selecting the row fires valueChanged, which reloads the group fields and both
                // content tables from the saved group.
                tabGroupListTable.changeSelection(selectedRow, 0, false, false);
            } else {
                // On a failed save the dialog stays in edit mode and keeps the typed name.
                JOptionPane.showMessageDialog(this, Languages.getTranslation("ERROR_SAVING_GROUP_TO_DB"),
                        Languages.getTranslation("CAN_NOT_SAVE_GROUP"), JOptionPane.WARNING_MESSAGE);
            }
        } else {
            // checkMessage holds a translation key here, such as GROUP_NAME_ALREADY_EXISTS.
            JOptionPane.showMessageDialog(this, Languages.getTranslation(checkMessage),
                    /* Tyhle možné chyby by vždycky měly být přeložené */
                    Languages.getTranslation("CAN_NOT_SAVE_GROUP"), JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_btnOKActionPerformed

    /**
     * Discards the typed name by reloading the fields from the selected row. If no row is
     * selected, for example when cancelling a new group, the cleared add-mode values remain.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        editingGroup = false;
        tableGroupListRowSelected();
        updateControls();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * Prepares a new group by clearing the fields, while the table selection stays as it was.
     * updateGroupFields(-1) copies no row; it only refreshes the controls, which empties the name
     * field and enables it.
     */
    private void btnAddGroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddGroupActionPerformed
        groupId = -1;
        groupName = "";
        isDefault = 0;
        attrib = "";
        
        editingGroup = true;
        updateGroupFields(-1);
    }//GEN-LAST:event_btnAddGroupActionPerformed

    /**
     * Keeps the current group's values and only switches to edit mode. updateControls enables this
     * button only when groupId is not -1.
     */
    private void btnEditGroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditGroupActionPerformed
        editingGroup = true;
        updateControls();
    }//GEN-LAST:event_btnEditGroupActionPerformed

    /**
     * Reloads the right-hand table for the chosen group, which may be null while the combo is
     * being rebuilt.
     */
    private void cmbOtherGroupsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbOtherGroupsActionPerformed
       reloadOtherGroupContent((DBPatogenGroup) cmbOtherGroups.getSelectedItem());
    }//GEN-LAST:event_cmbOtherGroupsActionPerformed

    /**
     * Asks for confirmation before deleting. updateControls enables this button only for a
     * non-default, empty, existing group. RavoRifeUtils.localizedOptions[1] is the preselected
     * answer.
     */
    private void btnRemoveGroupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveGroupActionPerformed
        /* Kontrola, zda si opravdu přeju odstranit vybranou skupinu */
        int answer = RifeOptionPane.showOptionDialog(this,
                String.format(Languages.getTranslation("Q_DEL_SEL_GROUP"), groupName),
                Languages.getTranslation("DEL_PAT_GROUP"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                RavoRifeUtils.localizedOptions,
                RavoRifeUtils.localizedOptions[1]);
        /* nemazat - uživatel dal před mazáním storno */
        if (answer != JOptionPane.YES_OPTION) {
            // Any answer other than YES, including closing the dialog, leaves the group untouched.
            return;
        }
        
        // Deletes the group, then returns to the no-group state and reloads every view from the
        // database.
        DBCreator.getCreator().deleteGroup(new DBPatogenGroup(groupId, groupName, attrib), dbConnection, logger);
        clearGroupVariables();
        reloadGroups();
        refreshOtherGroupsCombo();
        reloadSelectedGroupContent();
        updateControls();
    }//GEN-LAST:event_btnRemoveGroupActionPerformed

    /**
     * Collects the records of the selected left-hand rows and assigns them to the group shown in
     * the combo. The view row indices go straight into the model.
     */
    private void btnMoveFromSelectedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveFromSelectedActionPerformed
        int [] selectedPatogens = tableSelectedGroupContent.getSelectedRows();
        PatogensDataModel pm = (PatogensDataModel) tableSelectedGroupContent.getModel();
        List<DBPatogenRecord> patogensToMove = new ArrayList<>();
        for (int i = 0; i < selectedPatogens.length; i++) {
            patogensToMove.add(pm.getPatogenRecord(selectedPatogens[i]));
        }
        // An empty selection produces an empty list, although updateControls already disables this
        // button in that case.
        DBCreator.getCreator().changeGroup(patogensToMove, (DBPatogenGroup) cmbOtherGroups.getSelectedItem(), dbConnection, logger);
        // Both tables are reloaded so each shows the result of the move.
        reloadSelectedGroupContent();
        reloadOtherGroupContent((DBPatogenGroup) cmbOtherGroups.getSelectedItem());        
    }//GEN-LAST:event_btnMoveFromSelectedActionPerformed

    /**
     * The reverse move: records selected on the right are assigned to the current group, rebuilt
     * from the fields.
     */
    private void btnMoveFromOtherActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveFromOtherActionPerformed
        int [] selectedPatogens = tableOtherGroupContent.getSelectedRows();
        PatogensDataModel pm = (PatogensDataModel) tableOtherGroupContent.getModel();
        List<DBPatogenRecord> patogensToMove = new ArrayList<>();
        for (int i = 0; i < selectedPatogens.length; i++) {
            patogensToMove.add(pm.getPatogenRecord(selectedPatogens[i]));
        }
        DBCreator.getCreator().changeGroup(patogensToMove, new DBPatogenGroup(groupId, groupName, attrib), dbConnection, logger);
        reloadSelectedGroupContent();
        reloadOtherGroupContent((DBPatogenGroup) cmbOtherGroups.getSelectedItem());
    }//GEN-LAST:event_btnMoveFromOtherActionPerformed


    /**
     * Selects the first row at or after the start position whose longName, in upper case, contains
     * the trimmed upper-case text. The start is row 0, or the row after the selection when
     * continueSearch is set, wrapping to 0 past the last row. Example: with rows "Alpha", "Beta",
     * "Alps" and text "alp", typing selects row 0. Enter then starts at row 1 and selects row 2.
     * Another Enter starts at 3, which is not below 3 rows, so it wraps to 0 and selects row 0.
     */
    private void txtFindCaretUpdate(CaretEvent evt, JTextField txtFind, JTable tablePatogens, PatogensDataModel patogensDataModel) {
        int position = -1;
        int searchStartPosition = 0;

        String textToFind = txtFind.getText().trim().toUpperCase();

        if (continueSearch) {
            searchStartPosition = tablePatogens.getSelectedRow() + 1;
            if (searchStartPosition >= tablePatogens.getRowCount()) {
                searchStartPosition = 0;
            }
        }

        // Empty or blank text changes neither the selection nor the field's colour.
        if (textToFind.length() > 0) {
            List<DBPatogenRecord> patogens = patogensDataModel.getPatogens();
            textToFind = textToFind.toUpperCase();
            for (int i = searchStartPosition; (i< patogens.size() && position == -1); i++) {
                if (patogens.get(i).longName.toUpperCase().contains(textToFind)) {
                    position = i;
                }

            }
            // A match selects the row (changeSelection also scrolls it into view) and turns the
            // text black. No match from the start position turns it red.
            if (position > -1) {
                tablePatogens.changeSelection(position, 0, false, false);
                txtFind.setForeground(Color.black);

            } else {
                txtFind.setForeground(Color.red);
            }
        }
        // Reset so the next keystroke searches from row 0 again.
        continueSearch = false;
    }

    /**
     * On Enter, searches onward from the current row. If the selection did not move, it searches a
     * second time; because the first call reset continueSearch, this second run starts at row 0.
     * Example: with rows "Alpha", "Beta", "Gamma", row 0 selected and text "alp", the first call
     * finds nothing from row 1 and turns the field red. The second call finds row 0 again and
     * turns the field black.
     */
    private void txtFindKeyPressed(KeyEvent evt, JTextField txtFind, JTable tablePatogens, PatogensDataModel patogensDataModel) {
        int actualPosition = tablePatogens.getSelectedRow();
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            continueSearch = true;
            txtFindCaretUpdate(null, txtFind, tablePatogens, patogensDataModel);
            if (tablePatogens.getSelectedRow() == actualPosition) {
                txtFindCaretUpdate(null, txtFind, tablePatogens, patogensDataModel);
            }
        }
    }
    
    
    /**
     * Binds the shared search to the left field and table. The cast needs that table to hold a
     * PatogensDataModel at that moment.
     */
    private void txtFindSelectedCaretUpdate(CaretEvent evt) {
        txtFindCaretUpdate(evt, txtFindSelected, tableSelectedGroupContent,
                (PatogensDataModel) tableSelectedGroupContent.getModel());
    }

    private void txtFindSelectedKeyPressed(KeyEvent evt) {
        txtFindKeyPressed(evt, txtFindSelected, tableSelectedGroupContent,
                (PatogensDataModel) tableSelectedGroupContent.getModel());
    }

    /**
     * Binds the shared search to the right field and table, with the same need for a
     * PatogensDataModel.
     */
    private void txtFindOtherCaretUpdate(CaretEvent evt) {
        txtFindCaretUpdate(evt, txtFindOther, tableOtherGroupContent,
                (PatogensDataModel) tableOtherGroupContent.getModel());
    }

    private void txtFindOtherKeyPressed(KeyEvent evt) {
        txtFindKeyPressed(evt, txtFindOther, tableOtherGroupContent,
                (PatogensDataModel) tableOtherGroupContent.getModel());
    }

    
    @Override
    public void addBatchesFromBuffer(List<BatchBufferData> batchesToInsert) {
        /* no action needed here */
    }

    @Override
    public void setInfoText(String infoText) {
        /* no action needed here */
    }

    /**
     * Central sync from the state fields to the widgets, called after almost every change. It
     * rewrites the name field from groupName on each call, so text typed but not yet saved is
     * replaced whenever this runs.
     */
    private void updateControls() {
        /* Populate edit fields */
        txtGroupName.setText(groupName);
        /* Enable/disable controls */
        
        tabGroupListTable.setEnabled(!editingGroup);
        tableSelectedGroupContent.setEnabled(!editingGroup);
        btnAddGroup.setEnabled(!editingGroup);
        // Editing needs a real group, so the button stays off while groupId is -1.
        btnEditGroup.setEnabled(!editingGroup && groupId != -1);
        /* Nelze smazat defaultní skupinu nebo skupinu s patogeny */
        btnRemoveGroup.setEnabled(!editingGroup && isDefault != 1 && tableSelectedGroupContent.getRowCount() == 0 && groupId != -1);

        // The name field, OK and Cancel are enabled exactly when the list controls above are
        // disabled.
        txtGroupName.setEnabled(editingGroup);
        btnOK.setEnabled(editingGroup);
        btnCancel.setEnabled(editingGroup);

        /* Nastavení možností Přesunout v závislosti na tom, zda jsou vybrané nějaké patogeny */
        if (groupId != -1 && cmbOtherGroups.getSelectedItem() != null) {
            if (tableSelectedGroupContent.getSelectedRowCount() > 0) {
                btnMoveFromSelected.setEnabled(true);
            } else {
                btnMoveFromSelected.setEnabled(false);
            }
            
            if (tableOtherGroupContent.getSelectedRowCount() > 0) {
                btnMoveFromOther.setEnabled(true);
            } else {
                btnMoveFromOther.setEnabled(false);
            }
        } else {
            btnMoveFromSelected.setEnabled(false);
            btnMoveFromOther.setEnabled(false);
        }

    }

    /**
     * Copies the given group-table row into the state fields. A row of -1 keeps whatever the
     * caller set and only refreshes the controls.
     */
    private void updateGroupFields(int row) {
        if (row > -1) {
            DBPatogenGroup group = ((PatogensGroupsModel) tabGroupListTable.getModel()).getGroup(row);
            groupId = group.idGroup;
            groupName = group.groupName;
            // The default flag follows the id: group id 0 gives 1, and any other id gives 0.
            isDefault = group.idGroup == 0 ? 1 : 0;
            attrib = group.attrib;
        }
                
        updateControls();
    }



    /**
     * Ignores the no-selection case (-1), for example while a model swap clears the selection, so
     * the state fields keep their values.
     */
    private void tableGroupListRowSelected() {
        int row = tabGroupListTable.getSelectedRow();
        if (row >= 0) {
            updateGroupFields(row);
            reloadSelectedGroupContent();
        }

    }

    /**
     * Shared by all three tables. Only the group table changes the current group, but a change in
     * any table refreshes the buttons, for example so the move buttons follow the content
     * selections.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource().equals(tabGroupListTable.getSelectionModel())) {
            tableGroupListRowSelected();
        }

        updateControls();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAddGroup;
    private JButton btnCancel;
    private JButton btnEditGroup;
    private JButton btnMoveFromOther;
    private JButton btnMoveFromSelected;
    private JButton btnOK;
    private JButton btnRemoveGroup;
    /**
     * Raw combo whose items are DBPatogenGroup objects after refreshOtherGroupsCombo; readers cast
     * getSelectedItem accordingly.
     */
    private JComboBox cmbOtherGroups;
    private JLabel lblFindOther;
    private JLabel lblFindSelected;
    private JLabel lblGroupName;
    private JLabel lblGroupsListTitle;
    private JLabel lblOtherGroupContentTitle;
    private JLabel lblPanelGroupsContentTitle;
    private JLabel lblPanelMoveContentTitle;
    private JLabel lblSelectedGroupContentTitle;
    private JPanel panelEditButtons;
    private JPanel panelEditFields;
    private JPanel panelFindOther;
    private JPanel panelFindSelected;
    private JPanel panelGroupDetail;
    private JPanel panelGrouplsListButtons;
    private JPanel panelGroups;
    private JPanel panelGroupsContent;
    private JPanel panelGroupsList;
    private JPanel panelMove;
    private JPanel panelMoveContent;
    private JPanel panelMoveContentOther;
    private JPanel panelMoveContentSelected;
    private JPanel panelOtherGroupButtons;
    private JPanel panelOtherGroupContent;
    private JPanel panelOtherGroupTitle;
    private JPanel panelSelectedGroupContent;
    private JPanel panelSelectedGroupContentButtons;
    private JPanel panelSelectedGroupTitle;
    private JScrollPane scrollOtherGroupContent;
    private JScrollPane scrollSelectedGroupContent;
    private JScrollPane spGroupListScroll;
    private JSplitPane spPatogenGroups;
    /**
     * Upper group list. After init it holds a PatogensGroupsModel, which several methods cast to
     * and read.
     */
    private JTable tabGroupListTable;
    /**
     * Right-hand table showing the content of the group chosen in the combo.
     */
    private JTable tableOtherGroupContent;
    /**
     * Left-hand table showing the content of the current group, groupId.
     */
    private JTable tableSelectedGroupContent;
    private JTextField txtFindOther;
    private JTextField txtFindSelected;
    private JTextField txtGroupName;
    // End of variables declaration//GEN-END:variables


}
