/*
 * setDelay forwards to the shared seeker, and does nothing until a seeker has been assigned.
 */
package nordemex;

import nordemex.seeker.ARifeSeeker;

public class Util {
    public static ARifeSeeker seeker;
    
    public Util() {
        
    }
    
    public static void setDelay(long milliseconds)
    {
        if (seeker != null)
            seeker.setDelayBetweenSeeks(milliseconds);
    }
}
