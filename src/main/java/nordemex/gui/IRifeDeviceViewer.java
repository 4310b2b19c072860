/*
 * Receives RifeInstrument devices to show and can be asked to repaint.
 */
package nordemex.gui;

import nordemex.instrument.RifeInstrument;

public interface IRifeDeviceViewer {

    public void addDevice(RifeInstrument device);

    public void repaint();

}
