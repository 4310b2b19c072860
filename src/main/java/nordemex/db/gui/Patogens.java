package nordemex.db.gui;

/**
 * Konstanty k patogenům.
 */
public class Patogens {

    /**
     * Přípona názvu dávky importované ze souboru paměti zapperu (.fzam):
     * pořadí hlavičky (%d) a datum a čas importu (java.util.Date).
     */
    public static final String FZAM_IMPORT_SUFFIX = " (%d) %tF %<tT";
}
