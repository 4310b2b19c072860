/*
 * Holds one patient's record in public fields and orders records by last name. The full
 * constructor fills every field, while the one-argument constructor sets only the last name and
 * leaves the other fields null. compareTo upper-cases both last names and compares only their
 * common-length prefix with the default locale's collator, so a name ties with any longer name it
 * begins.
 */
package nordemex.db.proc;

import java.sql.Date;
import java.text.Collator;
import java.util.Locale;

/**
 * Class responsible for holding data for one patient.
 */
public class PatientData implements Comparable<PatientData> {

    public long iDPatient;
    public String firstName;
    public String lastName;
    public String title;
    public Date birthdate;
    public String address1;
    public String address2;
    public String address3;
    public String city;
    public String state;
    public String postalCode;
    public String telephone;
    public String email;
    public String notice;
    /**
     * Each instance gets its own collator, and compareTo uses the one of the object it is called
     * on.
     */
    private final Collator collator;

    public PatientData(final long aIDPatient, final String aFirstName, final String aLastName, final String aTitle, final Date aBirthdate, final String aAddress1, final String aAddress2, final String aAddress3, final String aCity, final String aState, final String aPostalCode, final String aTelephone, final String aEmail, final String aNotice) {
        iDPatient = aIDPatient;
        firstName = aFirstName;
        lastName = aLastName;
        title = aTitle;
        birthdate = aBirthdate;
        address1 = aAddress1;
        address2 = aAddress2;
        address3 = aAddress3;
        city = aCity;
        state = aState;
        postalCode = aPostalCode;
        telephone = aTelephone;
        email = aEmail;
        notice = aNotice;
        collator = Collator.getInstance(Locale.getDefault());
    }

    public PatientData(final String aLastName) {
        lastName = aLastName;
        collator = Collator.getInstance(Locale.getDefault());
    }

    @Override
    public int compareTo(final PatientData o) {
        int maxLength = lastName.length();
        if (maxLength > o.lastName.length()) {
            maxLength = o.lastName.length();
        }
        // Example: "smi" against "Smith" gives maxLength 3, both sides become "SMI", and the
        // result is 0; a null lastName on either side throws NullPointerException.
        return collator.compare(lastName.toUpperCase().substring(0, maxLength), o.lastName.toUpperCase().substring(0, maxLength));

    }
}
