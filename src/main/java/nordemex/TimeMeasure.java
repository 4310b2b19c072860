package nordemex;

/**
 * Čas začátku měřené operace (okamžik vytvoření) v milisekundách.
 */
public class TimeMeasure {

    private final long startTime;

    public TimeMeasure() {
        startTime = System.currentTimeMillis();
    }
}
