/*
 * Loads a semicolon-separated UTF-8 language file into a static map from language code to text id
 * to text, and answers lookups for the currently selected language. The constructor fills the
 * shared translations map and then sets the shared actualLanguage, so the static getters read the
 * shared state that construction filled. Instance helpers wrap getTranslation with fixed keys or
 * return lists of column keys for tables, while load status is kept in fileReadOK and
 * fileReadError.
 */
package nordemex.languages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;

/**
 * Class for reading languages
 * 
 */
public class Languages
{
    /**
     * A read that fails with an I/O error or a bad header still sets the language and reports the
     * problem through getFileReadOK and getFileReadError.
     */
    public Languages(File languageFile, String actLanguage) {
        readLanguageFile(languageFile);
        actualLanguage = actLanguage;
    }
    
    public void setActualLanguage(String newActualLanguage) {
        actualLanguage = newActualLanguage;
    }
    
    public String getActualLanguage() {
        return actualLanguage;
    }
    
    private void init(String actLanguage) {
        translations = new HashMap<String, Map<String, String> >();
        actualLanguage = actLanguage;
    }
    
    private final String CONST_TEXT = "CONST";
    
    /**
     * Outer key is the language code from the file's second line; inner key is the text id from
     * the first cell of each later row.
     */
    public static Map<String, Map<String, String> > translations;
    
    public static String actualLanguage;
    
    /**
     * Returns null for an unknown text id, but throws NullPointerException if translations was
     * never filled or actualLanguage is not one of the loaded language codes.
     */
    public static String getTranslation(String textId) {
        return translations.get(actualLanguage).get(textId);
    }
    
    /**
     * Turns each literal two-character %n in the stored text into a real line break, e.g.
     * Line1%nLine2 becomes two lines; a missing id throws NullPointerException.
     */
    public static String getTranslationFormat(String textId) {
        return translations.get(actualLanguage).get(textId).replace("%n", "\n");
    }
    
    /**
     * Builds the key from the code, e.g. 7 gives ERR_MSG_7, and falls back to the ERR_MSG_UNSPEC
     * text, which is itself null if the file lacks that row.
     */
    public static String getErrorMessage(int errorCode) {
        String message = getTranslation(String.format("ERR_MSG_%d", errorCode));
        if(message == null) {
            message = getTranslation("ERR_MSG_UNSPEC");
        }
        return message;
    }
    
    public String getTextFrequency() {
        return getTranslation("TXT_FREQUENCY");
    }
    
    public String getCanNotStopCureNotRunningMessage() {
        return getTranslation("TEXT_MESSAGE_RC_1");
    }
    
    public String getCanNotProceedCureRunningMessage() {
        return getTranslation("TEXT_MESSAGE_RC_2");
    }
    
    public String getInvalidCommandMessage() {
        return getTranslation("TEXT_MESSAGE_RC_3");
    }
    
    public String getCommunicationErrorMessage() {
        return getTranslation("TEXT_MESSAGE_RC_4");
    }
   
    public String getPacketsCompareOK() {
        return getTranslation("TEXT_COMP_PACKETS_OK");
    }
    
    public String getPacketsCompareFail() {
        return getTranslation("TEXT_COMP_PACKETS_FAIL");
    }
    
    public String getDbNotConnected() {
        return getTranslation("DB_NOT_CONNECTED");
    }
 
    /**
     * Returns a new list of column keys, not translated texts, so each call gives the caller its
     * own list to change.
     */
    public List<String> getFramTableColumnNames() {
        List<String> columnNames = new Vector<String>();
        columnNames.add("COL_CURENAME");
        columnNames.add("COL_CONSTFREQ");
        columnNames.add("COL_FREQFROM");
        columnNames.add("COL_FREQTO");
        columnNames.add("COL_SHIFTSPEED");
        columnNames.add("COL_UNIT");
        columnNames.add("COL_HOURS");
        columnNames.add("COL_MINUTES");
        
        return columnNames;
    }
    
    public List<String> getZapperMemoryTableColumnNames() {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("COL_FREQFROM");
        columnNames.add("COL_FREQTO");
        columnNames.add("COL_SHIFTSPEED");
        columnNames.add("COL_UNIT");
        columnNames.add("COL_MINUTES");
        columnNames.add("COL_SECONDS");
        columnNames.add("COL_VOLTAGE");
        
        return columnNames;
    }
    
    public List<String> getZapperMemoryTableExtraColumnNames() {
        List<String> columnNames = new ArrayList<String>();
        columnNames.add("COL_LINE");
        columnNames.add("COL_PATOGEN");
        columnNames.add("COL_FREQFROM");
        columnNames.add("COL_FREQTO");
        columnNames.add("COL_SHIFTSPEED");
        columnNames.add("COL_UNIT");
        columnNames.add("COL_HOURS");
        columnNames.add("COL_MINUTES");
        columnNames.add("COL_SECONDS");
        return columnNames;
    }
    
    /**
     * Expected layout: first line ignored, second line CONST followed by language codes, then one
     * row per text id with one text per language in column order. For a header CONST;cz;en, the
     * row TXT_VERSION;Verze;Version stores Verze under cz and Version under en.
     */
    private void readLanguageFile(File languageFile) {
        List<String> languagesInColumns = new LinkedList<String>();
        fileReadOK = true;
        try {
            // languageFile reading
            BufferedReader input;   
            input =  new BufferedReader(new InputStreamReader(new FileInputStream(languageFile), "UTF8"));
            String line = "";           
            // read header
            line = input.readLine();      
            // columns with languages
            line = input.readLine();
            // A file with fewer than two lines leaves line null here, and the tokenizer throws
            // NullPointerException, which the IOException handler does not catch.
            StringTokenizer tokenizer = new StringTokenizer(line, ";");
            String constText = tokenizer.nextToken();
            if(! constText.equals(CONST_TEXT)) {
                fileReadOK = false;
                fileReadError = "Invalid format of language file";
            }
            // The map is replaced even when the header check failed, so a bad file leaves the
            // shared translations empty.
            translations = new HashMap<String, Map<String, String> >();
            
            while(tokenizer.hasMoreTokens() && fileReadOK) {
                String languageCode = tokenizer.nextToken();
                if(languageCode != null) {
                    languagesInColumns.add(languageCode);
                    Map<String, String> translation = new HashMap<String, String>();
                    translations.put(languageCode, translation);                        
                }
                else {
                    fileReadOK = false;
                    fileReadError = String.format("Language file contains invalid language code '%s'", languageCode);
                }
            }
            if(fileReadOK) {
                // read rest of language file
                while((line = input.readLine()) != null && fileReadOK) {
                    tokenizer = new StringTokenizer(line, ";");
                    // Blank lines yield no tokens and are skipped.
                    if(!tokenizer.hasMoreTokens()) continue;
                    String textCode = tokenizer.nextToken();
                    if(textCode != null) {
                        int columnIndex = 0;
                        // StringTokenizer drops empty cells, so an empty cell shifts later texts
                        // into earlier language columns, and a row with more texts than languages
                        // throws IndexOutOfBoundsException, which is not caught here.
                        while(tokenizer.hasMoreTokens()) {
                            translations.get(languagesInColumns.get(columnIndex)).put(textCode, tokenizer.nextToken());
                            columnIndex++;
                        }
                    }
                    else {
                        fileReadOK = false;
                        fileReadError = String.format("Language file contains invalid text code '%s'", textCode);
                    }
                }
            }
        } catch(IOException ex) {
            fileReadOK = false;
            fileReadError = ex.toString();
        }
        
        if(fileReadOK == false) { 
            System.out.println("language file read nok:");  
            System.out.println(fileReadError);
        }
    }
    
    private boolean fileReadOK;
    
    public boolean getFileReadOK() {
        return fileReadOK;
    }
    
    private String fileReadError;
    
    public String getFileReadError() {
        return fileReadError;
    }
    
    /**
     * Get all controls on form and print its names into console
     * @param form 
     */
    public static void getFormControls(JFrame form) {
        System.out.println(form.getContentPane().getComponentCount());
        for(int i=0; i< form.getContentPane().getComponentCount(); i++) {
            // Each component's name must be non-null and at least three characters long, and a
            // match must be a JMenu, or this loop throws; matches print as name;text.
            if(form.getContentPane().getComponent(i).getName().substring(0, 3).equals("mnu")) {
                System.out.println(String.format("%s;%s", form.getContentPane().getComponent(i).getName(), 
                    ((JMenu) form.getContentPane().getComponent(i)).getText()));
            }
        }
    }
}
