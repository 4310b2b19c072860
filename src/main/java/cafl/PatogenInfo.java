/*
 * Holds one parsed pathogen record: its long name, optional description, frequency list and a
 * generated short name. The parser fills it through the setters and addFrequency. getShortName
 * returns an empty string until makeShortName has been called. For export, ';' is removed from the
 * name and description, and each frequency is expanded into its field string through a reused
 * FrequencyInfo.
 */
package cafl;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PatogenInfo
{
    /**
     * Characters allowed in a short name after upper-casing; any other character not in the
     * translation map becomes a space.
     */
    public static final String VALID_CURE_NAME_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/. ";
    
    private String longName;
    private String description;
    private List<Double> frequencies;
    private String shortName;

    public PatogenInfo()
    {
        longName = new String();
        description = new String();
        frequencies = new Vector<Double>();
        shortName = "";
    }
    
    public String getShortName()
    {
        return shortName;
    }
    
    public String makeShortName(Map<String, Integer> suffixes, Map<String, String> translation)
    {
        // Upper-casing first lets the translation map use uppercase keys only.
        String shortN = longName.toUpperCase();
        String character;
        
        for( int i = 0; i < shortN.length(); i++ )
        {
            character = shortN.substring(i, i + 1);

            // replace changes every occurrence at once, so later copies of the same character are
            // already handled when the loop reaches them; each replacement is one character for
            // one, so the length never changes and i stays in range.
            if( translation.containsKey(character) )
                shortN = shortN.replace(character, translation.get(character));
            else if( !VALID_CURE_NAME_CHARACTERS.contains(character) )
                shortN = shortN.replace(character, " ");
        }
        
        // This is a single pass, so a run of three spaces becomes two.
        shortN = shortN.replace("  ", " ");
        // Longer names are cut to 13 characters and numbered: 'STAPHYLOCOCCUS AUREUS' becomes
        // 'STAPHYLOCOCCU  1' and the next name with the same prefix ends in ' 2', each 16
        // characters wide while the count stays below 100.
        if( shortN.length() > 16 )
        {
            int index;
            shortN = shortN.substring(0, 13);
            
            if( suffixes.containsKey(shortN) )
                index = suffixes.get(shortN) + 1;
            else
                index = 1;
            
            suffixes.put(shortN, index);
            shortN = shortN.concat(" ").concat(String.format("%2d", index));
        }
        
        shortName = shortN;
        
        return shortN;
    }
    
    public List<String> getFrequenciesExportList()
    {
        List<String> frequencyInfos = new Vector<String>();
        // One FrequencyInfo is reused, and init resets it before each value; the rows keep the
        // order of the frequencies.
        FrequencyInfo frInfo = new FrequencyInfo();
        for( Double freq : frequencies )
        {
            frInfo.init();
            frInfo.setFrequency(freq);
            frequencyInfos.add(frInfo.getExportString());
        }
        return frequencyInfos;
    }
    
    public void setLongName(String longName)
    {
        this.longName = longName;
    }
    
    public String getLongName()
    {
        return longName;
    }
    
    // ';' is the export field separator
    public String getLongNameForExport()
    {
        // Each ';' becomes the NUL character, so the text cannot add extra export fields.
        return longName.replace(';', (char) 0);
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getDescriptionForExport()
    {
        // Applies the same ';' substitution as the long name.
        return description.replace(';', (char) 0);
    }
    
    public void addFrequency(Double frequency)
    {
        frequencies.add(frequency);
    }
    
    public List<Double> getFrequencies()
    {
        return frequencies;
    }
    
    @Override
    public String toString()
    {
        String info;
        
        info = String.format("Dlouhý název: %s\n", longName);
        info = info.concat( String.format("Popis: %s\n", description) );
        info = info.concat("Seznam frekvencí:\n");

        for( Double frequency : frequencies )
        {
            info = info.concat( String.format("%f", frequency) );            
        }
                
        return info;
    }
}
