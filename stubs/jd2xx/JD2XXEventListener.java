/*
 * Stand-in for the JD2XX library (FTDI D2XX driver for Java) and the device attached to it.
 * Implemented by RifeControler; the stand-in fires no events.
 */
package jd2xx;

import java.util.EventListener;

public interface JD2XXEventListener extends EventListener {

    void jd2xxEvent(JD2XXEvent event);
}
