/*
 * Pathogen group with an id, a name and an attribute. toString returns the name, so Swing lists
 * show groups by name, even though the JLabel text itself is never set.
 */
package nordemex.db.proc;

import javax.swing.JLabel;

public class DBPatogenGroup extends JLabel {

    public long idGroup;
    public String groupName;
    public String attrib;

    public DBPatogenGroup(long idGroup, String groupName, String attrib) {
        this.idGroup = idGroup;
        this.groupName = groupName;
        this.attrib = attrib;
    }

    @Override
    public String toString() {
        return groupName;
    }
}
