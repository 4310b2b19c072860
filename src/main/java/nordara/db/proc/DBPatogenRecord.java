package nordara.db.proc;

/**
 * Data structure describing Patogen in the database
 */
public class DBPatogenRecord
        implements Comparable<DBPatogenRecord> {

    public long IDPatogen;
    public String shortName;
    public String longName;
    public String description;

    public DBPatogenRecord(long IDPatogen, String shortName, String longName, String description) {
        this.IDPatogen = IDPatogen;
        this.shortName = shortName;
        this.longName = longName;
        this.description = description;
    }

    /**
     * return pathogen information (short name, long name and description) as a HTML formatted String
     * @return pathogen information (short name, long name and description) as a HTML formatted String
     */
    public String getPatogenInfo() {
        String info = null;

        // The short name is always shown in bold; the long name and description are added only
        // when they are not blank.
        info = String.format("<html><b>%s</b>", shortName);

        if (longName != null && longName.trim().length() > 0) {
            info = info.concat(String.format("<br>(%s)", longName));
        }

        if (description != null && description.trim().length() > 0) {
            // Newlines become <br> so that multi-line descriptions keep their breaks when the HTML
            // is rendered.
            info = info.concat(String.format(":<br>%s", description.replace("\n", "<br>")));
        }

        info = info.concat("</html>");

        return info;
    }

    @Override
    public int compareTo(DBPatogenRecord o) {

        // Records are ordered by short name, case-sensitive; a null short name throws.
        return shortName.compareTo(o.shortName);
    }
}
