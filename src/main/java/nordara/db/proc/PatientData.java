/*
 * Holds one patient's identity, address and contact data as public fields, and orders patients by
 * last name alone.
 */
package nordara.db.proc;

import java.sql.Date;

/**
 * contains data describing user in database
 */
public class PatientData
        implements Comparable<PatientData> {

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

    public PatientData(
        long iDPatient,
        String firstName,
        String lastName,
        String title,
        Date birthdate,
        String address1,
        String address2,
        String address3,
        String city,
        String state,
        String postalCode,
        String telephone,
        String email,
        String notice) {

        this.iDPatient = iDPatient;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.birthdate = birthdate;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.telephone = telephone;
        this.email = email;
        this.notice = notice;
    }

    /**
     * Leaves every other field at its default, null or 0.
     */
    public PatientData(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Compares upper-cased last names over the shorter name's length only, so a name and any name
     * it prefixes compare as equal: SMITH against Smithson compares SMITH with SMITH and returns
     * 0. Only lastName is read, so an object from the one-argument constructor works as a
     * comparison key.
     */
    @Override
    public int compareTo(PatientData o) {

        int maxLength = this.lastName.length();

        if (maxLength > o.lastName.length()) {
            maxLength = o.lastName.length();
        }

        return this.lastName.toUpperCase().substring(0, maxLength).compareTo(o.lastName.toUpperCase().substring(0, maxLength));
    }
}
