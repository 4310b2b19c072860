/*
 * Stand-in for the JD2XX library (FTDI D2XX driver for Java) and the device attached to it.
 * The program uses this event only as a type (RifeControler.jd2xxEvent); the stand-in fires none.
 */
package jd2xx;

import java.util.EventObject;

public class JD2XXEvent extends EventObject {

    public JD2XXEvent(JD2XX source) {
        super(source);
    }
}
