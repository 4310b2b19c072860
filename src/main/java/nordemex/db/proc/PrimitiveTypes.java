package nordemex.db.proc;

/**
 *  Helpers replacing null Integer or String values with defaults
 * 
 */
public class PrimitiveTypes {

    /**
     * Null To String. If null return empty String
     * @param paraSt - parameter of String type
     * @return returns what it was but if null returns empty String
     */
    public static String nTS(String paraSt) {
        String res = "";
        if (paraSt != null)
            res = paraSt;
        return res;
    }
    
    /**
     * Null To zero. If null return 0
     * @param paraSt - parameter of Integer type
     * @return returns what it was but if null returns 0
     */
    public static Integer iTS(Integer paraSt) {
        // A non-null argument is returned as the same object; only null becomes 0.
        Integer res = 0;
        if (paraSt != null)
            res = paraSt;
        return res;
    }
}
