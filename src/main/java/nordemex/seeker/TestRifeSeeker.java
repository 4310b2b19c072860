/*
 * Returns one fixed instrument on every seek instead of querying the driver: the constructor
 * builds a single offline zapper from an empty DeviceInfo at scale 1.0, and findDevices hands back
 * that same list.
 */
package nordemex.seeker;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import jd2xx.JD2XX;

import nordemex.gui.IRifeDeviceViewer;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public class TestRifeSeeker extends ARifeSeeker
{

    private List<RifeInstrument> devices = new Vector<>();

    public TestRifeSeeker(IRifeDeviceViewer deviceViewer, IRifeLogger logger,
            Languages languages, Connection dbConnection)
    {
        super(deviceViewer, logger, languages, dbConnection);
        devices.add(new RifeInstrument(new JD2XX.DeviceInfo(), this.logger, this.languages, this.dbConnection, 1.0f, true, true));
    }

    @Override
    protected List<RifeInstrument> findDevices()
    {
        return devices;
    }
}
