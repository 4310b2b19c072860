/*
 * Converts one frequency value into the fields of an export record: a start and end value, a shift
 * speed, a duration split into hours, minutes and seconds, and a unit of Hz or kHz. setFrequency
 * uses the range and resolution checks in FrequencyFormCheck to store either a single value with
 * shift speed 0 or an interval from countSubFrequencyInterval with shift speed 1. getExportString
 * then joins the fields with ';'. The object can be reused, because init restores the defaults and
 * every branch of setFrequency overwrites every field.
 */
package cafl;

import nordemex.FrequencyFormCheck;

public class FrequencyInfo
{
    public static final String REGIME_HZ = "Hz";
    public static final String REGIME_KHZ = "kHz";

    /**
     * Shift speed that is written whenever an interval is stored; single values keep 0.
     */
    private final int DEFAULT_SHIFT_SPEED = 1;
    private final int DEFAULT_MINUTES     = 3;
    private final int DEFAULT_HOURS       = 0;
    private final int DEFAULT_SECONDS     = 0;
    
    private int    from;
    private int    to;
    private int    shiftSpeed;
    private int    minutes;
    private int    hours;
    private int    seconds;
    private String regime;
    
    public FrequencyInfo()
    {
        init();
    }
    
    public void init()
    {
        from = 0;
        to = 0;
        shiftSpeed = 0;
        minutes = DEFAULT_MINUTES;
        hours = DEFAULT_HOURS;
        seconds = DEFAULT_SECONDS;
        regime = REGIME_HZ;
    }
    
    public void setFrequency(Double frequency)
    {
        // These one-element arrays act as out-parameters for countSubFrequencyInterval, and the
        // interval bounds are read back from index 0 after the call.
        Long[] subArrayFrom = { 0L };
        Long[] subArrayTo   = { 0L };

        // The input is first tested against the low range as given; only if it falls outside is it
        // divided by 1000 and tested against the high range.
        if( frequency >= FrequencyFormCheck.LOW_FROM && frequency <= FrequencyFormCheck.LOW_TO )
        {
            if( FrequencyFormCheck.isResolutionOK(frequency) )
            {
                from = 0;
                // The input is scaled by 1000 and truncated, so an accepted 2.5 gives to = 2500
                // and the export string 0;2500;0;3;0;0;Hz.
                to = Double.valueOf(frequency * 1000.0).intValue();
                shiftSpeed = 0;
                minutes = DEFAULT_MINUTES;
                hours = DEFAULT_HOURS;
                seconds = DEFAULT_SECONDS;
                regime = REGIME_HZ;
            }
            else
            {
                FrequencyFormCheck.countSubFrequencyInterval(subArrayFrom, subArrayTo, frequency, Double.MAX_VALUE);
                // In the low range the interval bounds are truncated to integers before being
                // scaled by 1000, so a bound of 2.7 becomes 2000.
                from = subArrayFrom[0].intValue() * 1000;
                to = subArrayTo[0].intValue() * 1000;
                shiftSpeed = DEFAULT_SHIFT_SPEED;
                minutes = DEFAULT_MINUTES;
                hours = DEFAULT_HOURS;
                seconds = DEFAULT_SECONDS;
                regime = REGIME_HZ;
            }
        }
        else
        {
            Double frequencyInKHz = frequency / 1000.0;
            
            if( frequencyInKHz >= FrequencyFormCheck.HIGH_FROM && frequencyInKHz <= FrequencyFormCheck.HIGH_TO )
            {
                if( FrequencyFormCheck.isResolutionOK(frequencyInKHz) )
                {
                    from = 0;
                    // Here the unscaled input is truncated, not the kHz value, so 1234.9 gives to
                    // = 1234 with unit kHz.
                    to = frequency.intValue();
                    shiftSpeed = 0;
                    minutes = DEFAULT_MINUTES;
                    hours = DEFAULT_HOURS;
                    seconds = DEFAULT_SECONDS;
                    regime = REGIME_KHZ;
                }
                else
                {
                    FrequencyFormCheck.countSubFrequencyInterval(subArrayFrom, subArrayTo, frequencyInKHz * 1000.0, Double.MAX_VALUE);
                    from = subArrayFrom[0].intValue();
                    to = subArrayTo[0].intValue();
                    shiftSpeed = DEFAULT_SHIFT_SPEED;
                    minutes = DEFAULT_MINUTES;
                    hours = DEFAULT_HOURS;
                    seconds = DEFAULT_SECONDS;
                    regime = REGIME_KHZ;
                }
            }
            else
            {
                // Outside both ranges the interval is capped at HIGH_TO multiplied by 1000,
                // instead of at Double.MAX_VALUE.
                FrequencyFormCheck.countSubFrequencyInterval(subArrayFrom, subArrayTo, frequencyInKHz * 1000.0, FrequencyFormCheck.HIGH_TO * 1000.0);
                // Equal bounds mean the interval has collapsed to one value, which is stored as a
                // single frequency with shift speed 0.
                if( !subArrayFrom[0].equals(subArrayTo[0]) )
                {
                    from = subArrayFrom[0].intValue();
                    to = subArrayTo[0].intValue();
                    shiftSpeed = DEFAULT_SHIFT_SPEED;
                    minutes = DEFAULT_MINUTES;
                    hours = DEFAULT_HOURS;
                    seconds = DEFAULT_SECONDS;
                    regime = REGIME_KHZ;                    
                }
                else
                {
                    from = 0;
                    to = subArrayTo[0].intValue();
                    shiftSpeed = 0;
                    minutes = DEFAULT_MINUTES;
                    hours = DEFAULT_HOURS;
                    seconds = DEFAULT_SECONDS;
                    regime = REGIME_KHZ;
                }
            }            
        }
    }
    
    public String getExportString()
    {
        // Field order is from;to;shiftSpeed;minutes;hours;seconds;regime, the seven fields that
        // Main appends after the name fields; a freshly initialised object gives 0;0;0;3;0;0;Hz.
        return String.format("%d;%d;%d;%d;%d;%d;%s",
                              from, to, shiftSpeed, minutes, hours, seconds, regime);
    }
}
