/*
 * Reads a pathogen list from windows-1250 text, one record per line, and writes it out twice: as a
 * UTF-8 CSV file and as an encrypted file holding the same bytes. parsePatogenRecord runs a
 * character-level state machine that splits a line into a long name, an optional description in
 * parentheses, and a comma-separated frequency list after a dash. parsePatogenFile then gives each
 * record a short name, sharing one suffix counter and one accent table across all records so that
 * numbering follows file order. exportPatogens expands each frequency through FrequencyInfo into
 * one CSV row and encrypts all collected rows at the end.
 */
package cafl;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.crypto.SecretKey;

import nordemex.EncDec;
import nordemex.loggers.IRifeLogger;
import nordemex.loggers.RifeLogger;

public class Main
{
    /**
     * The parser states cover the name, a held-back space, a held-back space and dash, a held-back
     * space-dash-space, the start of a further number, integer and fractional digits, the
     * description, the same held-back chain after the closing parenthesis, and an error state.
     */
    private static final int STATE_NAZEV     = 1;
    private static final int STATE_NM        = 2;
    private static final int STATE_NMP       = 3;        
    private static final int STATE_NMPM      = 4;
    private static final int STATE_DALSI_CISLO = 5;
    private static final int STATE_CISLO_PRED_DT = 6;
    private static final int STATE_CISLO_ZA_DT   = 7;    
    private static final int STATE_POPIS     = 8;    
    private static final int STATE_PK = 9;
    private static final int STATE_PKM = 10;
    private static final int STATE_PKMP = 11;
    private static final int STATE_PKMPM = 12;
    private static final int STATE_CHYBA = 100;
        
    private static final String CISLA = "0123456789";
    
    /**
     * Messages are picked by error_number - 1 when the error state is reached: error 1 uses the
     * first entry and error 2 the second.
     */
    private static final String CHYBY[] = { "Očekává se číslo", "Očekává se číslo, nebo des. tečka" };
    
    public static void main(String[] args)
    {
        // The first argument is the input path; without one, a built-in default path is used.
        String fileName = args.length > 0 ? args[0] : "C:\\RAVO\\DOC\\CAFL\\CAFL_ENG.txt";
        // Strips only the last extension, and only if it comes after the final path separator:
        // list.txt gives list, while a.b/c stays unchanged. Both output files share this base.
        String baseName = fileName.replaceFirst("\\.[^./\\\\]*$", "");
        List<PatogenInfo> patogens = parsePatogenFile(fileName);
        exportPatogens(patogens, baseName + ".csv", baseName + ".ptg", new RifeLogger());
    }

    public static void exportPatogens(List<PatogenInfo> patogens, String fileNameCSV, String fileNamePTG, IRifeLogger logger)
    {
        // Every CSV record is also collected here as UTF-8 bytes, so the encrypted file holds
        // exactly the CSV content.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The key obtained here is used only in the single encryptData call after the loop.
        SecretKey key = EncDec.getKey(logger, "PASS_PHRASE_PLACEHOLDER");
        
        File f = new File(fileNameCSV);
        File e = new File(fileNamePTG);
        BufferedWriter bw;
        BufferedOutputStream bos;
        
        try
        {
            String record;
            byte[] bytes;
            
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
            bos = new BufferedOutputStream(new FileOutputStream(e));
            for( PatogenInfo patogen : patogens )
            {
                List<String> frequenciesForExport = patogen.getFrequenciesExportList();
                
                // Each frequency becomes its own row, repeating the short name, long name and
                // description.
                if( frequenciesForExport.size() > 0 )
                {
                    for( String frequency : frequenciesForExport )
                    {
                        record = String.format("%s;%s;%s;%s\n", patogen.getShortName(), patogen.getLongNameForExport(), patogen.getDescriptionForExport(), frequency);
                        bw.write(record);
                        bytes = record.getBytes("UTF-8");
                        baos.write(bytes, 0, bytes.length);
                    }
                }
                else
                {
                    // A record with no frequencies still gets one row, with zeros and Hz in the
                    // seven trailing fields, so every record appears in both outputs.
                    System.out.println("Bez frekvenci: " + patogen.getLongName());
                    record = String.format("%s;%s;%s;0;0;0;0;0;0;Hz\n", patogen.getShortName(), patogen.getLongNameForExport(), patogen.getDescriptionForExport());
                    bw.write(record);
                    bytes = record.getBytes("UTF-8");
                    baos.write(bytes, 0, bytes.length);
                }
            }

            // Encryption runs once over the whole buffer, after every row has been passed to the
            // CSV writer.
            byte [] encryptedData = EncDec.encryptData(baos.toByteArray(), key, logger, "ENCRYPTION_PASSWORD");
            bos.write(encryptedData, 0, encryptedData.length);
            bos.flush();
            bos.close();
            bw.flush();
            bw.close();
        }
        catch( IOException ex )
        {
            // An IOException anywhere in the try block is printed, and the method then returns
            // normally without rethrowing.
            System.out.println(ex);
        }
        
        f = null;
        e = null;
    }
    
    public static List<PatogenInfo> parsePatogenFile(String fileName)
    {
        // Records are appended in file order, and this order later decides the short-name suffix
        // numbers.
        List<PatogenInfo> patogens = new Vector<PatogenInfo>();
        int line_number = 0;
        File f = new File(fileName);
        BufferedReader br;
        
        try
        {
            String line;
            // The input is decoded as windows-1250, while both outputs are written as UTF-8.
            br = new BufferedReader( new InputStreamReader(new FileInputStream(f), "windows-1250") );
            while( ( line = br.readLine() ) != null )
            {
                line_number++;
                // Every line yields a record, including an empty line, which gives a record with
                // an empty name and no frequencies.
                patogens.add(parsePatogenRecord(line));
            }
            br.close();
        }
        catch( FileNotFoundException ex )
        {
            // On a read error, the records parsed so far are still post-processed and returned.
            System.out.println(ex);
        }
        catch( IOException ex )
        {
            System.out.println(ex);            
        }
        f = null;

        // Maps uppercase accented letters to plain ones for short names; makeShortName upper-cases
        // the name first, so only uppercase keys are needed.
        Map<String, String> translation = new HashMap<String, String>();
        translation.put("Ř", "R");
        translation.put("Í", "I");
        translation.put("Š", "S");
        translation.put("Ž", "Z");        
        translation.put("Ť", "T");
        translation.put("Č", "C");
        translation.put("Ý", "Y");
        translation.put("Ů", "U");
        translation.put("Ň", "N");        
        translation.put("Ú", "U");
        translation.put("Ě", "E");
        translation.put("Ď", "D");
        translation.put("Á", "A");
        translation.put("É", "E");
        translation.put("Ó", "O");
        // Shared across all records, so truncated names with the same 13-character prefix are
        // numbered 1, 2, 3 in file order.
        Map<String, Integer> suffixes = new HashMap<String, Integer>();
        int maxLongNameLength = 0;
        
        for( PatogenInfo info : patogens )
        {
            info.makeShortName(suffixes, translation);
            if( info.getLongName().length() > maxLongNameLength )
                maxLongNameLength = info.getLongName().length();
        }
        // This length is only reported; it does not affect the export.
        System.out.println(String.format("Max. delka longname: %d", maxLongNameLength));
        
        return patogens;
    }
    
    // Parses one line of the form "name (description) - freq, freq, ..." character by character
    public static PatogenInfo parsePatogenRecord(String line)
    {
        // The state machine holds back a space, a dash and a following space until the next
        // character shows whether they form the ' - ' separator before the frequencies; if they
        // don't, they are put back into the name or description. Example: 'Abc d (x) - 1.5,20'
        // gives long name 'Abc d', description 'x' and frequencies 1.5 and 20.0.
        PatogenInfo patogen = new PatogenInfo();
        
        int state = STATE_NAZEV;
        String znak;
        String retezec_cisla = new String();
        int error_number = 0;
        boolean goOn = true;

        // goOn is cleared only in the error state, so parsing stops one character after the error
        // is detected.
        for( int i = 0; i < line.length() && goOn == true; i++ )
        {
            znak = line.substring(i, i + 1);

            switch( state )
            {
                case STATE_NAZEV:
                    // A space is not stored yet, because it may start the ' - ' separator.
                    if( znak.equals(" ") )
                    {
                        state = STATE_NM;
                    }
                    else if( znak.equals("(") )
                    {
                        state = STATE_POPIS;
                    }
                    else
                    {
                        patogen.setLongName(patogen.getLongName().concat(znak));
                    }
                  break;
                
                case STATE_NM:
                    // Either an en dash or a hyphen counts as the separator dash.
                    if( znak.equals("–" ) || znak.equals("-") )
                    {
                        state = STATE_NMP;
                    }
                    else if( znak.equals("(") )
                    {
                        state = STATE_POPIS;
                    }
                    else
                    {
                        // This is not a separator, so the held-back space is written back before
                        // the character.
                        patogen.setLongName( patogen.getLongName().concat(" ").concat(znak) );
                        state = STATE_NAZEV;
                    }
                  break;
                    
                case STATE_NMP:
                    if( znak.equals(" ") )
                    {
                        state = STATE_NMPM;
                    }
                    else
                    {
                        patogen.setLongName( patogen.getLongName().concat(" -").concat(znak) );
                        state = STATE_NAZEV;
                    }
                  break;

                case STATE_NMPM:
                    // Only a digit after ' - ' starts the frequency list; anything else restores '
                    // - ' into the name, so a name such as 'A - B' stays whole.
                    if( CISLA.contains(znak) )
                    {
                        retezec_cisla = znak;
                        state = STATE_CISLO_PRED_DT;
                    }
                    else
                    {
                        patogen.setLongName( patogen.getLongName().concat(" - ").concat(znak) );
                        state = STATE_NAZEV;
                    }
                  break;
                    
                // A non-digit here, such as a space after a comma, only sets error_number and is
                // skipped, so '1, 2' still yields 1 and 2.
                case STATE_DALSI_CISLO:
                    if( CISLA.contains(znak) )
                    {
                        retezec_cisla = retezec_cisla.concat(znak);
                        state = STATE_CISLO_PRED_DT;
                    }
                    else
                    {
                        error_number = 3;
                    }
                  break;
                    
                // A '.' switches to the fraction state, so only one decimal point is accepted; a
                // trailing point, as in '7.', still parses as 7.0.
                case STATE_CISLO_PRED_DT:
                    if( CISLA.contains(znak) )
                    {
                        retezec_cisla = retezec_cisla.concat(znak);                        
                    }
                    else if( znak.equals(".") )
                    {
                        retezec_cisla = retezec_cisla.concat(znak);
                        state = STATE_CISLO_ZA_DT;
                    }
                    else if( znak.equals(",") )
                    {
                        patogen.addFrequency(Double.parseDouble(retezec_cisla));
                        retezec_cisla = "";
                        state = STATE_DALSI_CISLO;
                    }
                    else
                    {
                        error_number = 2;
                        state = STATE_CHYBA;
                    }
                  break;

                case STATE_CISLO_ZA_DT:
                    if( CISLA.contains(znak) )
                    {
                        retezec_cisla = retezec_cisla.concat(znak);
                        state = STATE_CISLO_ZA_DT;
                    }
                    else if( znak.equals(",") )
                    {
                        patogen.addFrequency(Double.parseDouble(retezec_cisla));
                        retezec_cisla = "";
                        state = STATE_DALSI_CISLO;
                    }
                    else
                    {
                        error_number = 1;
                        state = STATE_CHYBA;
                    }
                  break;
                    
                // Everything up to ')' is description, including any '(' characters.
                case STATE_POPIS:
                    if( znak.equals(")") )
                    {
                        state = STATE_PK;
                    }
                    else
                    {
                        patogen.setDescription( patogen.getDescription().concat(znak) );
                    }
                  break;
                    
                case STATE_PK:
                    if( znak.equals(" ") )
                    {
                        state = STATE_PKM;
                    }
                    else
                    {
                        // This ')' did not end the description, so it is restored together with
                        // the current character.
                        patogen.setDescription( patogen.getDescription().concat(")").concat(znak) );
                        state = STATE_POPIS;
                    }
                  break;
                    
                case STATE_PKM:
                    if( znak.equals("–") || znak.equals("-") )
                    {
                        state = STATE_PKMP;
                    }
                    else if( i < line.length() - 1 )
                    {
                        // This is not a separator and not the last character, so ')' and the
                        // held-back space go back into the description.
                        patogen.setDescription( patogen.getDescription().concat(")").concat(" ").concat(znak) );
                        state = STATE_POPIS;
                    }
                    else
                    {
                        // On the last character, a non-dash after ') ' is dropped, which leaves
                        // the description without its closing parenthesis.
                        state = STATE_POPIS;
                    }
                  break;

                case STATE_PKMP:
                    if( znak.equals(" ") )
                    {
                        state = STATE_PKMPM;
                    }
                    else
                    {
                        patogen.setDescription( patogen.getDescription().concat(")").concat(" -").concat(znak) );
                        state = STATE_POPIS;
                    }
                  break;
                    
                case STATE_PKMPM:
                    if( CISLA.contains(znak) )
                    {
                        retezec_cisla = znak;
                        state = STATE_CISLO_PRED_DT;
                    }
                    else
                    {
                        patogen.setDescription( patogen.getDescription().concat(")").concat(" - ").concat(znak) );
                        state = STATE_POPIS;
                    }
                  break;
                    
                // This state is reached on the character after the faulty one, so i is the
                // position of that following character. If the faulty character was the last one,
                // no message is printed and the frequencies read so far are kept.
                case STATE_CHYBA:
                    goOn = false;
                    System.out.println( String.format("Chyba číslo %d na pozici %d: %s", error_number, i, CHYBY[error_number - 1]) );
                    System.out.println( String.format("Řádek:\n%s", line) );
                  break;                
            }
        }
        
        // A number still being read at the end of the line is stored here, since inside the loop
        // only a comma stores a number.
        if( state == STATE_CISLO_PRED_DT || state == STATE_CISLO_ZA_DT )
        {
            patogen.addFrequency(Double.parseDouble(retezec_cisla));
        }
        
        // A line that ends right after a comma keeps the frequencies read so far and only prints a
        // warning.
        if( state == STATE_DALSI_CISLO )
        {
            System.out.println( "Chybné ukončení řádku, za symbolem ',' se očekává číslo" );
        }
        
        // Characters held back at the end of the line are restored, so a name ending in ' -' keeps
        // it.
        if( state == STATE_NM )
            patogen.setLongName( patogen.getLongName().concat(" ") );
        
        if( state == STATE_NMP )
            patogen.setLongName( patogen.getLongName().concat(" -") );
        
        if( state == STATE_NMPM )
            patogen.setLongName( patogen.getLongName().concat(" - ") );
        
        if( state == STATE_PK )
            patogen.setDescription(patogen.getDescription());
        
        if( state == STATE_PKM )
            patogen.setDescription(patogen.getDescription());
        
        if( state == STATE_PKMP )
            patogen.setDescription(patogen.getDescription());
        
        if( state == STATE_PKMPM )
            patogen.setDescription(patogen.getDescription());
        
        return patogen;
    }
}
