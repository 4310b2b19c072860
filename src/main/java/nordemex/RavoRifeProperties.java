package nordemex;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * pomocna trida pro praci s vlastnostmi
 *
 */

public class RavoRifeProperties {
    /**
     * Every setting here lives only in JVM system properties, so values are shared process-wide
     * and read back as strings. The three import defaults give an interval of 0 h 5 min 0 s, which
     * getImportDefaultLength turns into 300 seconds.
     */
    public static final int DEFAULT_IMPORT_HOURS = 0;
    public static final int DEFAULT_IMPORT_MINUTES = 5;
    public static final int DEFAULT_IMPORT_SECONDS = 0;
    
    // oddelovac polozek v seznamech
    private static final String DEVICES_DELIMITER = "|";
    
    // seznam zarizeni, ktere jsme kdy pouzili
    public static final String USED_DEVICES = "RavoRife_Devices";
    
    // seznam zarizeni s povolenymi pravidly
    public static final String CHECKED_DEVICES = "RavoRife_Checked_Devices";

    // kontrola pravidel
    public static final String CHECK_RULES = "Check_rules";
    
    // informace o naposledy otevrenych adresarich
    public static final String DIRECTORY_PREFIX = "RavoRife_Dir_";
    
    /**
     * These names are suffixes. Each is stored under DIRECTORY_PREFIX plus the name, for example
     * "RavoRife_Dir_DB_lastOpen".
     */
    public static final String DIRECTORY_LAST_DB = "DB_lastOpen";       // naposledy otevrena DB
    public static final String DIRECTORY_CONNECT_DB = "DB_connect";
    public static final String DIRECTORY_CREATE_DB = "DB_create";
    public static final String DIRECTORY_IMPORT_DB = "DB_import";
    public static final String DIRECTORY_EXPORT_DB = "DB_export";

    public static final String DIRECTORY_IMPORT_PATOGENS = "Patogens_import";
    public static final String DIRECTORY_EXPORT_PATOGENS = "Patogens_export";
    
    public static final String DIRECTORY_IMPORT_FRAM = "Fram_import";
    public static final String DIRECTORY_EXPORT_FRAM = "Fram_export";

    public static final String DIRECTORY_IMPORT_ZAPPER_FRAM = "Zapper_Fram_import";
    public static final String DIRECTORY_EXPORT_ZAPPER_FRAM = "Zapper_Fram_export";

    public static final String DIRECTORY_IMPORT_ZAPPER_EPROM = "Zapper_Eprom_import";
    public static final String DIRECTORY_EXPORT_ZAPPER_EPROM = "Zapper_Eprom_export";

    public static final String DIRECTORY_IMPORT_CACHE = "Cache_import";
    public static final String DIRECTORY_EXPORT_CACHE = "Cache_export";

    
    // posledni selekce pro kazde zarizeni (cas zobrazeni, nazev, typ, verze)
    public static final String SELECTION_PREFIX = "RavoRife_Selection_";
    
    /**
     * These are base names. The stored key is SELECTION_PREFIX + name + "_" + device number, for
     * example "RavoRife_Selection_Version_number_12345678".
     */
    public static final String SELECTION_DISPLAY_TIME = "Display_time";
    public static final String SELECTION_DISPLAY_NAME = "Display_name";
    public static final String SELECTION_IS_ZAPPER = "Is_zapper";
    public static final String SELECTION_VERSION_NUMBER = "Version_number";
    
    // vyhledani odesilacich a cekajicich davek
    public static final String FILE_BATCH_MEMORY = "File_Batch_Memory";

    // vyhledani zapisovanych davek
    public static final String RIFE_FILE_BATCH_EPROM = "Rife_File_Batch_Eprom";
    public static final String ZAPPER_FILE_BATCH_EPROM = "Zapper_File_Batch_Eprom";
    
    // razeni
    public static final String BATCH_ORDER = "Batch_order";
    public static final String PATIENTS_BATCHES_ORDER = "Patients_batches_order";

    public static final String LANG = "Lang";
    public static final String GROUP = "Group";
    public static final String FONT_SCALE = "FontScale";
    public static final String DEFAULT_VIEW = "DefaultView";
    public static final String BATCH_UPLOAD = "BatchUpload";
    public static final String ONLINE_VIEW = "OnlineView";
    
    // pozice a velikost oken
    public static final String WINDOW_PREFIX = "Window_";
    
    /**
     * Window bounds are kept only in this map. getSetProperties writes them out keyed by the exact
     * name passed to saveWindowPositionAndSize.
     */
    public static final Map<String, Rectangle> windows = new HashMap<String, Rectangle>();

    public static final String SEARCH_DELTA = "Search_delta";
    public static final String SEARCH_INCLUDE_FLOAT = "Search_include_float";

    public static final String IMPORT_INTERVAL_CONVERSION = "Import_interval_conversion";
    public static final String IMPORT_HOURS = "Import_hours";
    public static final String IMPORT_MINUTES = "Import_minutes";
    public static final String IMPORT_SECONDS = "Import_seconds";
    public static final String IMPORT_DELTA = "Import_delta";
    public static final String IMPORT_PREFIX = "Import_prefix";

    // jmeno nebo IP serveru, pokud to neni local
    public static final String SERVER_ADDRESS = "Server";

    public static final String ADJUST = "Adjust";
    
    // seznam vsech property
    public static final String[] allProperties = {
        USED_DEVICES,
        CHECKED_DEVICES, 
        CHECK_RULES,
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_LAST_DB),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_CONNECT_DB),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_CREATE_DB),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_DB),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_DB),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_PATOGENS),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_PATOGENS),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_ZAPPER_FRAM),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_ZAPPER_FRAM),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_ZAPPER_EPROM),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_ZAPPER_EPROM),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_CACHE),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_CACHE),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_IMPORT_FRAM),
        DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_EXPORT_FRAM),
        SELECTION_PREFIX.concat(SELECTION_DISPLAY_TIME),
        SELECTION_PREFIX.concat(SELECTION_DISPLAY_NAME),
        SELECTION_PREFIX.concat(SELECTION_IS_ZAPPER),
        SELECTION_PREFIX.concat(SELECTION_VERSION_NUMBER),
        FILE_BATCH_MEMORY,
        RIFE_FILE_BATCH_EPROM, 
        ZAPPER_FILE_BATCH_EPROM,
        BATCH_ORDER,
        PATIENTS_BATCHES_ORDER,
        LANG,
        GROUP,
        FONT_SCALE,
        DEFAULT_VIEW,
        BATCH_UPLOAD,
        ONLINE_VIEW,
        SEARCH_DELTA,
        SEARCH_INCLUDE_FLOAT,
        IMPORT_INTERVAL_CONVERSION,
        IMPORT_HOURS,
        IMPORT_MINUTES,
        IMPORT_SECONDS,
        IMPORT_DELTA,
        IMPORT_PREFIX, 
        SERVER_ADDRESS,
        ADJUST
    };
    
    
    /**
     * vraci seznam nastavenych vlastnosti
     *
     * @return seznam nastavenych vlastnosti
     */
    public static String getSetProperties() {
        // Builds "key=value" lines, one per line, from allProperties and then from the window map.
        // A key missing from allProperties is never written out.
        StringBuilder propertiesList = new StringBuilder();
        
        // Selection keys are expanded once per device in the used-device list, so only devices
        // that have been registered there get their selections written.
        List<String> list = getDeviceList();
        
        for (int i = 0; i < allProperties.length; i++) {
            if (allProperties[i].startsWith(RavoRifeProperties.SELECTION_PREFIX)
            ) {
                // tato property bude mit kazde zarizeni vlastni, nastavim je vsechna
                for (String deviceName : list) {
                    // Unlike the branch below, this writes the key even when the property is
                    // unset, and String.format renders the missing value as "null".
                    // getSelectionInt therefore treats the text "null" as absent.
                    propertiesList.append(String.format("%s=%s\n", 
                            allProperties[i].concat("_").concat(deviceName), 
                            System.getProperty(allProperties[i].concat("_").concat(deviceName))
                    ));
                }
            } else {
                // Unset global keys are skipped, so the output holds only values that have been
                // set.
                if (System.getProperty(allProperties[i]) != null) {
                    propertiesList.append(String.format("%s=%s\n", allProperties[i], System.getProperty(allProperties[i])));
                }
            }
        }

        for (String name: windows.keySet()) {
            // Each window is written in the order y|x|width|height, which parsePositionString
            // reads back in the same order.
            propertiesList.append(String.format("%s=%s\n", name, createPositionString(windows.get(name))));
        }
        
        return propertiesList.toString();
    }
    
    /**
     * vraci seznam zarizeni, ktere jsme kdy pouzili
     *
     * @return seznam zarizeni
     */
    public static List<String> getDeviceList() {
        List<String> deviceList = new ArrayList<String>();
        String listOfUsedDevices = System.getProperty(RavoRifeProperties.USED_DEVICES);
        
        if (listOfUsedDevices != null) {
            // rozparsovani
            StringTokenizer tokenizer = new StringTokenizer(listOfUsedDevices, DEVICES_DELIMITER);
            
            while (tokenizer.hasMoreTokens()) {
                String dev = tokenizer.nextToken();
                deviceList.add(dev);
            }
        }
        
        return deviceList;
    }
    
    public static List<String> getCheckedDeviceList() {
        List<String> deviceList = new ArrayList<>();
        String listOfUsedDevices = System.getProperty(RavoRifeProperties.CHECKED_DEVICES);
        
        if (listOfUsedDevices != null) {
            // rozparsovani
            StringTokenizer tokenizer = new StringTokenizer(listOfUsedDevices, DEVICES_DELIMITER);
            
            while (tokenizer.hasMoreTokens()) {
                String dev = tokenizer.nextToken();

                // Only devices with a stored version number are returned; -1 means none is stored.
                // getSelectionInt also registers each device in the used-device list as a side
                // effect, and a non-numeric stored value throws NumberFormatException.
                int ver = RavoRifeProperties.getSelectionInt(RavoRifeProperties.SELECTION_VERSION_NUMBER, dev);
                
                if (ver > -1) {
                    deviceList.add(dev);
                }
            }
        }
        
        return deviceList;
    }
    
    /**
     * prida cislo urzadzeni do seznamu pouzivanych urzadzeni
     * @param number cislo urzadzeni
     */
    private static void addUsedDevice(String number) {
        String usedDevices = System.getProperty(RavoRifeProperties.USED_DEVICES);
        
        String rifeNumber = number;
        // The placeholder number applies only to the used-device list. The selection keys built by
        // the callers still use the number exactly as given.
        if (rifeNumber.equals("")) {
            // pokud jeste nemame cislo, budeme pracovat s implicitnim
            rifeNumber = "00000000";
        }

        if (usedDevices != null) {
            // kontrola, zda to tam uz nemame
            if (!usedDevices.contains(rifeNumber)) {
                // A device is appended only when its number does not already occur in the joined
                // list, so repeated reads do not add duplicates.
                System.setProperty(RavoRifeProperties.USED_DEVICES, usedDevices.concat(DEVICES_DELIMITER).concat(rifeNumber));
            }
        } else {
            // nebylo tam zatim nic = pouze jedno zarizeni
            System.setProperty(RavoRifeProperties.USED_DEVICES, rifeNumber);
        }
    }

    /**
     * prida cislo urzadzeni do seznamu urzadzeni s povolenymi pravidly
     * @param rifeNumber cislo urzadzeni
     */
    public static void addCheckedDevice(String rifeNumber) {
        // Same append rule as for used devices. The first entry is stored without a delimiter.
        String usedDevices = System.getProperty(RavoRifeProperties.CHECKED_DEVICES);

        if (usedDevices != null) {
            // kontrola, zda to tam uz nemame
            if (!usedDevices.contains(rifeNumber)) {
                System.setProperty(RavoRifeProperties.CHECKED_DEVICES, usedDevices.concat(DEVICES_DELIMITER).concat(rifeNumber));
            }
        } else {
            // nebylo tam zatim nic = pouze jedno zarizeni
            System.setProperty(RavoRifeProperties.CHECKED_DEVICES, rifeNumber);
        }
    }

    /**
     * odebere cislo urzadzeni ze seznamu urzadzeni s povolenymi pravidly
     *
     * @param rifeNumber cislo urzadzeni k odebrani
     */
    public static void removeCheckedDevice(String rifeNumber) {
        String usedDevices = System.getProperty(RavoRifeProperties.CHECKED_DEVICES);

        if (usedDevices != null) {
            if (usedDevices.contains(rifeNumber)) {
                // The order matters. "num|" removes a leading or middle entry, "|num" removes a
                // trailing one, and the bare replace covers a single-entry list. For example,
                // removing B from "A|B|C" gives "A|C", and removing B from "B" gives "", which
                // parses as an empty list.
                usedDevices = usedDevices.replace(rifeNumber.concat(DEVICES_DELIMITER), "");
                usedDevices = usedDevices.replace(DEVICES_DELIMITER.concat(rifeNumber), "");
                
                // pripad, ze tam je ulozeno jen jedno zarizeni
                usedDevices = usedDevices.replace(rifeNumber, "");

                // ulozim                
                System.setProperty(RavoRifeProperties.CHECKED_DEVICES, usedDevices);
            }
        }
    }
    
    /**
     * vraci danou hodnotu selekce
     * @param selectionName jmeno selekce
     * @param rifeNumber cislo urzadzeni
     * @return 
     */
    public static boolean getSelection(String selectionName, String rifeNumber) {
        boolean selection = false;
        
        // zapamatuju si zarizeni
        addUsedDevice(rifeNumber);
        
        // Reading a selection registers the device in the used-device list, so getSetProperties
        // will later write that device's selections. An unset value or any text other than "true"
        // reads as false.
        String selectionFromProperty = System.getProperty(
                    RavoRifeProperties.SELECTION_PREFIX.concat(selectionName).concat("_").concat(rifeNumber));
        
        if (selectionFromProperty != null) {
            selection = Boolean.parseBoolean(selectionFromProperty);
        }
        
        return selection;
    }

    /**
     * vraci danou hodnotu selekce jako retezec
     * @param selectionName jmeno selekce
     * @param rifeNumber cislo urzadzeni
     * @return 
     */
    public static String getSelectionString(String selectionName, String rifeNumber) {
        // An unset selection reads as an empty string, never null.
        String selection = "";

        // zapamatuju si zarizeni
        addUsedDevice(rifeNumber);

        String selectionFromProperty = System.getProperty(
                RavoRifeProperties.SELECTION_PREFIX.concat(selectionName).concat("_").concat(rifeNumber));

        if (selectionFromProperty != null) {
            selection = selectionFromProperty;
        }

        return selection;
    }

    /**
     * vraci danou hodnotu selekce jako int
     * @param selectionName jmeno selekce
     * @param rifeNumber cislo urzadzeni
     * @return -1 = chyba
     */
    public static int getSelectionInt(String selectionName, String rifeNumber) {
        int selection = -1;

        // zapamatuju si zarizeni
        addUsedDevice(rifeNumber);

        String selectionFromProperty = System.getProperty(
                RavoRifeProperties.SELECTION_PREFIX.concat(selectionName).concat("_").concat(rifeNumber));

        // Returns -1 when the value is unset or is the literal "null" written by getSetProperties.
        // Any other non-numeric text throws NumberFormatException.
        if (selectionFromProperty != null && !selectionFromProperty.equals("null")) {
            selection = Integer.parseInt(selectionFromProperty);
        }

        return selection;
    }

    /**
     * nastavuje hodnotu selekce
     * @param selectionName jmeno selekce
     * @param rifeNumber cislo urzadzeni
     * @param selectionValue hodnota nastaveni
     */
    public static void setSelection(String selectionName, String rifeNumber, boolean selectionValue) {
        System.setProperty(RavoRifeProperties.SELECTION_PREFIX.concat(selectionName).concat("_").concat(rifeNumber), Boolean.toString(selectionValue));
    }

    /**
     * nastavuje hodnotu selekce
     * @param selectionName jmeno selekce
     * @param rifeNumber cislo urzadzeni
     * @param selectionValue hodnota nastaveni
     */
    public static void setSelectionString(String selectionName, String rifeNumber, String selectionValue) {
        System.setProperty(RavoRifeProperties.SELECTION_PREFIX.concat(selectionName).concat("_").concat(rifeNumber), selectionValue);
    }
    
    /**
     * vraci naposledy otevreny adresar pro soubory daneho typu
     * @param windowName nazev okna
     * @return 
     */
    public static File getDirectory(String windowName) {
        // Without a stored path, the result is the working directory with a trailing separator.
        // The absolute path of "." ends in "." (for example "/home/u/."), and dropping that last
        // character leaves "/home/u/".
        String directory = ".";
        
        String directoryFromProperty = System.getProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(windowName));
        
        // nactu cestu aktualniho adresare        
        String directoryName = new File(directory).getAbsolutePath();
        if (directoryFromProperty != null) {
            // pouziju ji
            directoryName = directoryFromProperty;
        } else {
            // odeberu z ni posledni '.'
            directoryName = directoryName.substring(0, directoryName.length() - 1);
        }
        
        return new File(directoryName);
    }

    /**
     * vraci naposledy otevreny adresar pro DB
     * @param windowName nazev okna
     * @return
     */
    public static File getDirectoryForFirstDB(String windowName) {
        String directory = ".";

        String directoryFromProperty = System.getProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(windowName));

        // nactu cestu aktualniho adresare        
        String directoryName = new File(directory).getAbsolutePath();
        // Without a stored path, the result is RAVO_RIFE resolved against the working directory.
        if (directoryFromProperty != null) {
            // pouziju ji
            directoryName = directoryFromProperty;
        } else {
            // pouziju adresar NORDEMEX
            directoryName = new File(".\\RAVO_RIFE").getAbsolutePath();
        }

        return new File(directoryName);
    }

    /**
     * ukladam naposledy otevreny adresar
     *      
     * @param windowName
     * @param directory
     */
    public static void setDirectory(String windowName, File directory) {
        // ulozim absolutni cestu
        if (directory.getParentFile() != null) {
            // pro soubory beru pouze adresar
            System.setProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(windowName), directory.getParentFile().getAbsolutePath());
        } else {
            // pro adresare bereme cely
            System.setProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(windowName), directory.getAbsolutePath());
        }
    }

    /**
     * vraci true pokud je kontrola pravidel zapnuta
     *
     * @return 
     */
    public static boolean getCheckRules() {
        // Rule checking is on by default. Only a stored value of "true", in any case, keeps it on
        // once the property is set.
        boolean checkRules = true;
        
        if (System.getProperty(RavoRifeProperties.CHECK_RULES) != null) {
            checkRules = Boolean.parseBoolean(System.getProperty(RavoRifeProperties.CHECK_RULES));
        }
        
        return checkRules;
    }
    
    /**
     * nastavuje true pokud je kontrola pravidel zapnuta
     * @param check
     */
    public static void setCheckRules(boolean check) {
        System.setProperty(RavoRifeProperties.CHECK_RULES, Boolean.toString(check));
    }
       
    /**
     * vraci naposledy otevrenou DB
     * @return 
     */
    public static String getLastDbDirectory() {
        // Returns null when no database has been opened yet.
        String directory = System.getProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_LAST_DB));
        
        return directory;
    }
    
    /**
     * nastavuje naposledy otevrenou DB
     * @param directory 
     */
    public static void setLastDbDirectory(String directory) {
        System.setProperty(RavoRifeProperties.DIRECTORY_PREFIX.concat(RavoRifeProperties.DIRECTORY_LAST_DB), directory);
    }

    /**
     * Both arguments are unboxed, so a null isZapper or versionNumber throws NullPointerException.
     * The version is stored as text, which getSelectionInt parses back.
     */
    public static void setVersionInfo(String rifeNumber, Boolean isZapper, Integer versionNumber) {
        // je to zapper?
        RavoRifeProperties.setSelection(RavoRifeProperties.SELECTION_IS_ZAPPER, rifeNumber, isZapper);

        // cislo verze
        RavoRifeProperties.setSelectionString(RavoRifeProperties.SELECTION_VERSION_NUMBER, rifeNumber, 
                Integer.toString(versionNumber));        
    }
    
    private static String createPositionString(Rectangle bounds) {
        // Stored as y|x|width|height. For example, x=10, y=20, width=300, height=200 gives
        // "20|10|300|200".
        return String.format("%d%s%d%s%d%s%d", bounds.y, DEVICES_DELIMITER, bounds.x, 
                DEVICES_DELIMITER, bounds.width, DEVICES_DELIMITER, bounds.height);
    }

    public static Rectangle parsePositionString(String pos) {
        Rectangle bounds = new Rectangle();
        boolean ok = true;

        // rozparsovani
        StringTokenizer dims = new StringTokenizer(pos, DEVICES_DELIMITER);

        // Returns null unless exactly four non-empty tokens are present. Empty tokens are skipped,
        // so "20||10|300|200" still counts four. A non-numeric token throws NumberFormatException.
        if (dims.countTokens() == 4) {
            bounds.y = Integer.parseInt(dims.nextToken());
            bounds.x = Integer.parseInt(dims.nextToken());
            bounds.width = Integer.parseInt(dims.nextToken());
            bounds.height = Integer.parseInt(dims.nextToken());
        } else {
            ok = false;
        }

        if (!ok) {
            bounds = null;
        }
        
        return bounds;
    }
    
    public static void saveWindowPositionAndSize(String windowName, Rectangle bounds) {
        // The map keeps a reference to the given Rectangle. Calling again with the same name
        // replaces the earlier entry.
        windows.put(windowName, bounds);
    }

    /**
     * vraci velikost okoli pro tvar z frekvencniho spetra
     * @return 
     */
    public static float getSearchDelta() {
        // The default search delta is 0. A malformed stored value throws NumberFormatException.
        float delta = 0;

        if (System.getProperty(SEARCH_DELTA) != null) {
            delta = Float.parseFloat(System.getProperty(SEARCH_DELTA));
        }

        return delta;
    }

    /**
     * nastavuje velikost okoli pro tvar z frekvencniho spetra
     * @param delta
     */
    public static void setSearchDelta(float delta) {
        System.setProperty(SEARCH_DELTA, Float.toString(delta));
    }

    /**
     * vraci true pokud mam hledat tvar i ve float spektru
     * @return 
     */
    public static boolean getSearchFindInFloat() {
        boolean findInFloat = false;

        if (System.getProperty(SEARCH_INCLUDE_FLOAT) != null) {
            findInFloat = Boolean.parseBoolean(System.getProperty(SEARCH_INCLUDE_FLOAT));
        }

        return findInFloat;
    }

    /**
     * nastavuje zda mam hledat tvar i ve float spektru
     * @param findInFloat
     */
    public static void setSearchFindInFloat(boolean findInFloat) {
        System.setProperty(SEARCH_INCLUDE_FLOAT, Boolean.toString(findInFloat));
    }

    /**
     * vraci true pokud se ma provadet prevod kombinaci hodin, minut a vterin do sekund
     * @return
     */
    public static boolean getImportIntervalConversion() {
        boolean intervalConversion = false;

        if (System.getProperty(IMPORT_INTERVAL_CONVERSION) != null) {
            intervalConversion = Boolean.parseBoolean(System.getProperty(IMPORT_INTERVAL_CONVERSION));
        }

        return intervalConversion;
    }

    /**
     * nastavuje true pokud se ma provadet prevod kombinaci hodin, minut a vterin do sekund
     * @param intervalConversion
     */
    public static void setImportIntervalConversion(boolean intervalConversion) {
        System.setProperty(IMPORT_INTERVAL_CONVERSION, Boolean.toString(intervalConversion));
    }

    /**
     * vraci velikost okoli pro import
     * @return 
     */
    public static float getImportDelta() {
        // The default import delta is 0.1.
        float delta = 0.1f;

        if (System.getProperty(IMPORT_DELTA) != null) {
            delta = Float.parseFloat(System.getProperty(IMPORT_DELTA));
        }

        return delta;
    }

    /**
     * nastavuje velikost okoli pro import
     * @param delta
     */
    public static void setImportDelta(float delta) {
        System.setProperty(IMPORT_DELTA, Float.toString(delta));
    }

    /**
     * vraci pocet hodin pro import
     * @return
     */
    public static int getImportHours() {
        int hours = DEFAULT_IMPORT_HOURS;

        if (System.getProperty(IMPORT_HOURS) != null) {
            // A stored non-integer throws NumberFormatException. The same rule applies to minutes
            // and seconds below.
            hours = Integer.parseInt(System.getProperty(IMPORT_HOURS));
        }

        return hours;
    }

    /**
     * nastavuje pocet hodin pro import
     * @param hours
     */
    public static void setImportHours(int hours) {
        System.setProperty(IMPORT_HOURS, Integer.toString(hours));
    }

    /**
     * vraci pocet minut pro import
     * @return
     */
    public static int getImportMinutes() {
        int minutes = DEFAULT_IMPORT_MINUTES;

        if (System.getProperty(IMPORT_MINUTES) != null) {
            minutes = Integer.parseInt(System.getProperty(IMPORT_MINUTES));
        }

        return minutes;
    }

    /**
     * nastavuje pocet minut pro import
     * @param minutes
     */
    public static void setImportMinutes(int minutes) {
        System.setProperty(IMPORT_MINUTES, Integer.toString(minutes));
    }

    /**
     * vraci pocet vterin pro import
     * 
     * @return
     */
    public static int getImportSeconds() {
        int seconds = DEFAULT_IMPORT_SECONDS;

        if (System.getProperty(IMPORT_SECONDS) != null) {
            seconds = Integer.parseInt(System.getProperty(IMPORT_SECONDS));
        }

        return seconds;
    }

    /**
     * nastavuje pocet vterin pro import
     * @param seconds
     */
    public static void setImportSeconds(int seconds) {
        System.setProperty(IMPORT_SECONDS, Integer.toString(seconds));
    }

    /**
     * vraci default delku v sekundach
     * @return
     */
    public static long getImportDefaultLength() {
        // The sum is computed in int and only then widened to long. For example, 1 h 2 min 3 s
        // gives 3600 + 120 + 3 = 3723.
        return  getImportHours() * 60 * 60 + getImportMinutes() * 60 + getImportSeconds();
    }

    /**
     * vraci prefix pro import
     * @return
     */
    public static String getImportPrefix() {
        // This prefix is used whenever no import prefix has been stored.
        String prefix = "F 03";

        if (System.getProperty(IMPORT_PREFIX) != null) {
            prefix = System.getProperty(IMPORT_PREFIX);
        }

        return prefix;
    }

    /**
     * nastavuje prefix pro import
     * @param prefix
     */
    public static void setImportPrefix(String prefix) {
        System.setProperty(IMPORT_PREFIX, prefix);
    }

    /**
     * vraci adresu serveru
     * @return
     */
    public static String getServerAddress() {
        // defaultne "local"
        String addr = "local";

        if (System.getProperty(SERVER_ADDRESS) != null) {
            addr = System.getProperty(SERVER_ADDRESS);
        }

        return addr;
    }

    public static void setServerAddress(String serverAddress) {
        System.setProperty(SERVER_ADDRESS, serverAddress);
    }

}
