/*
 * Accepts ARifeGUI device panels through a single addDeviceGUI callback.
 */
package nordemex.gui;

public interface IRifeDevicesViewer {

    public void addDeviceGUI(ARifeGUI pDeviceGUI);

}
