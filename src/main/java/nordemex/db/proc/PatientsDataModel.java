package nordemex.db.proc;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

import nordemex.languages.Languages;

/**
 * Data model for patients table.
 */
public class PatientsDataModel extends AbstractTableModel {

    List<PatientData> patients;
    List<String> columnNames;
    private final DateFormat dateFormat;

    /**
     * The caller's list is kept and sorted in place, so the caller sees the new order.
     */
    public PatientsDataModel(final List<PatientData> t) {
        patients = t;
        // LastNameComparator is a field initializer, which runs before the constructor body, so it
        // is already set here.
        Collections.sort(patients, LastNameComparator);
        columnNames = new ArrayList<>();
        columnNames.add(Languages.getTranslation("COL_NAME"));
        columnNames.add(Languages.getTranslation("COL_SURNAME"));
        columnNames.add(Languages.getTranslation("COL_TITLE"));
        columnNames.add(Languages.getTranslation("COL_BIRTH"));
        // The birth date pattern comes from the translation table and is fixed for the life of the
        // model.
        this.dateFormat = new SimpleDateFormat(Languages.getTranslation("dateFormat"));
    }

    /**
     * Compares two patient records according to last names, using the
     * collator of the default locale.
     */
    private final Comparator<PatientData> LastNameComparator = new Comparator<PatientData>() {    //  Comparator for strings

        private final Collator collator = Collator.getInstance(Locale.getDefault());

        @Override
        public int compare(final PatientData c1, final PatientData c2) {
            // This compares whole last names with the collator and is case-sensitive as the
            // collator is. It differs from PatientData.compareTo, which compares only a
            // case-insensitive prefix.
            return collator.compare(c1.lastName, c2.lastName);
        }
    };

    public List<PatientData> getPatients() {
        return patients;
    }

    @Override
    public int getRowCount() {
        return patients.size();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = "";
        final PatientData patient = patients.get(rowIndex);
        switch (columnIndex) {
            case 0:
                value = patient.firstName;
                break;
            case 1:
                value = patient.lastName;
                break;
            case 2:
                value = patient.title;
                break;
            case 3:
                value = dateFormat.format(patient.birthdate);
                break;
        }
        return value;
    }

    @Override
    public String getColumnName(final int column) {
        return columnNames.get(column);
    }

    /**
     * Returns patient ID to the specified row.
     * @param row Row index.
     * @return ID of the patient.
     */
    public long getIdAtRow(int row) {
        // -1 is returned only when there is no list; a row out of range still throws from
        // List.get.
        long id = -1;
        if (patients != null) {
            id = patients.get(row).iDPatient;
        }
        return id;
    }
    
    /**
     * Returns row number to the specified patient ID.
     * @param iD Patient ID.
     * @return Row number.
     */
    public int getRowByID(long iD) {
        int row = -1;
        // The loop stops at the first match, so a duplicate ID resolves to its first row. It
        // returns -1 when the ID is absent.
        for (int i = 0; i < patients.size() && row == -1; i++) {
            if (patients.get(i).iDPatient == iD) {
                row = i;
            }
        }
        return row;
    }
    
    /**
     * Return Patient table record from the local table of patients which are
     * displayed in the list.
     *
     * @param row the number of row of the table of patients to the main frame,
     * displayed actually
     * @return Patient table (DB) record
     */
    public PatientData getPatientRecord(final int row) {
        PatientData record = null;
        // Rows outside the list give null instead of throwing.
        if (row >= 0 && patients.size() > row) {
            return patients.get(row);
        }
        return record;
    }
}
