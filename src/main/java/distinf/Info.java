package distinf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Údaje distribuce RavoRife.
 */
public class Info {

    /** Synchronizační byte jednotek této distribuce. */
    public static final byte synchroFF = (byte) 0xFF;
    /** Synchronizační byte jednotek, které tato distribuce neobsluhuje. */
    public static final byte synchroFE = (byte) 0xFE;

    /** Popisy USB zapperů, které program přijímá. */
    public static final Collection<String> allowedNames = new ArrayList<>();
    /** Popis zapperu -> pseudo sériové číslo. */
    public static final Map<String, String> nameSerialMap = new HashMap<>();
    /** Pseudo sériové číslo -> popis zapperu. */
    public static final Map<String, String> serialNameMap = new HashMap<>();

    static {
        addZapper("Ravo Zapper", "RZ000001");
    }

    private static void addZapper(String name, String serial) {
        allowedNames.add(name);
        nameSerialMap.put(name, serial);
        serialNameMap.put(serial, name);
    }

    public static boolean showMenu(String name) {
        return true;
    }

    public static String getProgramName() {
        return "RavoRife";
    }

    public static String getIniFileName() {
        return "RavoRife.ini";
    }

    public static boolean enableOnlineHelp() {
        return true;
    }

    /** Adresa serveru nápovědy, nastavení HelpServer. */
    public static String getOnlineHelpServerAddress() {
        return System.getProperty("HelpServer", "http://localhost");
    }
}
