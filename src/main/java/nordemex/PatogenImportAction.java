/*
 * Describes what to do with one patogen record during an import: its id, the chosen import action,
 * and an editable name and group. The name and group given at construction are kept as originals.
 * Edits can then be detected with nameChanged, undone with resetPatogenName and resetIdGroup, and
 * validated with checkName. The nested enum lists the possible actions, and their texts come from
 * Languages each time they are read.
 */
package nordemex;

import nordemex.db.proc.DBPatogenGroup;
import nordemex.languages.Languages;

public class PatogenImportAction {
    private long idPatogen;
    private String patogenName;
    private String originalPatogenName;
    private EImportActions action;
    private DBPatogenGroup originalGroup;
    private DBPatogenGroup group;

    public PatogenImportAction(long idPatogen, String patogenName, EImportActions action,DBPatogenGroup idGroup) {
        this.idPatogen = idPatogen;
        this.patogenName = patogenName;
        this.originalPatogenName = patogenName;
        this.action = action;
        this.group = idGroup;
        this.originalGroup = idGroup;
    }

    /**
     * description and helpText are translation keys, not text. The getters translate them on every
     * call, so the shown text follows the current language.
     */
    public enum EImportActions {
        IMPORT_ACTION_NOT_IMPORT(0,"IMPORT_ACTION_NOT_IMPORT","HLP_IMPORT_ACTION_NOT_IMPORT"),
        IMPORT_ACTION_OVERWRITE(1,"IMPORT_ACTION_OVERWRITE","HLP_IMPORT_ACTION_OVERWRITE"),
        IMPORT_ACTION_MERGE(2,"IMPORT_ACTION_MERGE","HLP_IMPORT_ACTION_MERGE"),
        IMPORT_ACTION_LEAVE(3,"IMPORT_ACTION_LEAVE","HLP_IMPORT_ACTION_LEAVE"),
        IMPORT_ACTION_APPEND(4,"IMPORT_ACTION_APPEND","HLP_IMPORT_ACTION_APPEND"),
        IMPORT_ACTION_SAVE_AS(5,"IMPORT_ACTION_SAVE_AS","HLP_IMPORT_ACTION_SAVE_AS");

        private EImportActions(int id,String description,String helpText) {
            this.id = id;
            this.description = description;
            this.helpText = helpText;
        }
        private int id;
        private String description;
        private String helpText;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return Languages.getTranslation(description);
        }

        public String getHelpText() {
            return Languages.getTranslation(helpText);
        }

        @Override
        public String toString() {
            return getDescription();
        }
    }



    public long getIdPatogen() {
        return idPatogen;
    }

    public void setIdPatogen(long idPatogen) {
        this.idPatogen = idPatogen;
    }

    public String getPatogenName() {
        return patogenName;
    }

    public void setPatogenName(String patogenName) {
        this.patogenName = patogenName;
    }

    public String getOriginalPatogenName() {
        return originalPatogenName;
    }

    public void resetPatogenName() {
        this.patogenName = originalPatogenName;
    }

    public boolean nameChanged() {
        // Compares with equals, so patogenName must not be null.
        return !patogenName.equals(originalPatogenName);
    }

    /**
     * True exactly when the action is SAVE_AS and the name was changed, or the action is something
     * else and the name was not. For example, SAVE_AS with the original name gives true == false,
     * so the result is false.
     */
    public boolean checkName() {
        return getAction().equals(EImportActions.IMPORT_ACTION_SAVE_AS) == nameChanged();
    }

    public EImportActions getAction() {
        return action;
    }

    public void setAction(EImportActions action) {
        this.action = action;
    }

    public DBPatogenGroup getIdGroup() {
        return group;
    }

    public void setIdGroup(DBPatogenGroup idGroup) {
        this.group = idGroup;
    }

    public void resetIdGroup() {
        this.group = originalGroup;
    }

    @Override
    public String toString() {
        // group must be non-null here, since its groupName is read directly.
        return String.format("Nazev patogenu: %s, id patogenu: %d, akce: %s, skupina: %s",getPatogenName(),getIdPatogen(),action.getDescription(),group.groupName);
    }
}
