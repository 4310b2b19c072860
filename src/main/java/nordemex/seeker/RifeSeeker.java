/*
 * Builds each scan's instrument list from the JD2XX driver and from the saved list of checked
 * devices. Devices described as "Ravo Rife" are matched to known instruments by serial. Devices
 * whose description is in Info.allowedNames are handled as zappers and matched by description and
 * location. Anything not yet known becomes a new RifeInstrument. Saved serials missing from both
 * the scan and the known list are added as offline instruments, so they still appear in the
 * viewer.
 */
package nordemex.seeker;

import distinf.Info;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import jd2xx.JD2XX;

import nordemex.RavoRifeProperties;
import nordemex.devices.ARifeDevice;
import nordemex.gui.IRifeDeviceViewer;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public class RifeSeeker extends ARifeSeeker
{

    /**
     * Font scale handed to every instrument created here.
     */
    private float scale;

    public RifeSeeker(IRifeDeviceViewer deviceViewer, IRifeLogger logger,
            Languages languages, Connection dbConnection, float scale)
    {
        super(deviceViewer, logger, languages, dbConnection);
        
        this.scale = scale;
    }

    @Override
    protected List<RifeInstrument> findDevices()
    {
        JD2XX.DeviceInfo deviceInfo;
        List<RifeInstrument> foundDevices = new ArrayList<>();
        int numberOfDevices = driver.createDeviceInfoList();
        boolean foundExactZapper = false; // true when exact same zapper (same description and location) has been found
        int j;
        for(int i = 0; i < numberOfDevices; i++) {
            try {
                deviceInfo = driver.getDeviceInfoDetail(i);
                if(deviceInfo.description.equals("Ravo Rife")) { // Rife device found
                    j = -1;
                    // The search does not stop at a match, so a serial listed twice resolves to
                    // its last occurrence; a reused instance is marked as no longer of offline
                    // origin.
                    for(int k = 0; k < rifeInstruments.size(); k++) { // Check existing instruments list
                        if (ARifeDevice.getSerial(rifeInstruments.get(k).getDeviceInfo()).equals(ARifeDevice.getSerial(deviceInfo))) {
                            j = k;
                        }
                    }
                    if(j == -1) { // not in the list yet
                        foundDevices.add(new RifeInstrument(deviceInfo, logger, languages, dbConnection, scale, false, false));
                    } else { // device of this serial is known, located in the list at position j
                        rifeInstruments.get(j).setOfflineOrigin(false);
                        foundDevices.add(rifeInstruments.get(j));
                    }
                }
                if(Info.allowedNames.contains(deviceInfo.description)) { // Zapper found
                    j = -1;
                    boolean thisIsExactZapper = false;
                    // j ends on the last known zapper with this description, or on the first one
                    // at the same location, which stops the search. foundExactZapper lasts across
                    // devices, so after an exact match the search is skipped for later zappers and
                    // they are created afresh.
                    for(int k = 0; k < rifeInstruments.size() && !foundExactZapper && !thisIsExactZapper; k++) {
                        if(rifeInstruments.get(k).isZapper() && rifeInstruments.get(k).getDeviceInfo().description.equals(deviceInfo.description)) {
                            j = k;
                            if(rifeInstruments.get(k).getDeviceInfo().location == deviceInfo.location) {
                                thisIsExactZapper = true;
                                foundExactZapper = true;
                            }                                
                        }
                    }
                    if(j == -1) {
                        foundDevices.add(new RifeInstrument(deviceInfo, logger, languages, dbConnection, scale, true, false));
                    } else {
                        if (rifeInstruments.get(j).isZapper()) { // remember the real device info, but only of the exact zapper if one was found
                            // Example: a known zapper sits at location L1 and the scan sees the
                            // same description at L2, then at L1. L2 is recorded first because no
                            // exact match exists yet, then L1 overwrites it as the exact one.
                            if((foundExactZapper && thisIsExactZapper) || (!foundExactZapper)) {
                                foundZapperDeviceInfo = deviceInfo;
                            }
                        } else {
                            rifeInstruments.get(j).setOfflineOrigin(false);
                        }
                        foundDevices.add(rifeInstruments.get(j));
                    }
                }
            } catch (IOException ex) {
                // A device whose details cannot be read is logged with its index and skipped, and
                // the scan continues.
                logger.logDevice(getClass().getName(), i, String.format("%s, %s", Languages.getTranslation("TEXT_DEV_ERR_GET_INFO"), ex));
            }
        }

        // look into last checked devices:
        List<String> checkedDeviceList = RavoRifeProperties.getCheckedDeviceList();
        JD2XX.DeviceInfo di;
        // Any match among the found devices makes found differ from -1, which is all it is tested
        // for.
        for(int i = 0; i < checkedDeviceList.size(); i++) {
            int found = -1;
            for(j = 0; j < foundDevices.size(); j++) {
                if(ARifeDevice.getSerial(foundDevices.get(j).getDeviceInfo()).equals(checkedDeviceList.get(i)))
                    found = i;
            }
            if(found == -1) {
                boolean actFound = false;
                for(RifeInstrument actInstrument : rifeInstruments) {
                    if(ARifeDevice.getSerial(actInstrument.getDeviceInfo()).equals(checkedDeviceList.get(i))) {
                        actFound = true;
                    }
                }
                // Only serials absent from both the scan and the known list get a placeholder
                // DeviceInfo holding just the serial and a description.
                if(!actFound) {
                    di = new JD2XX.DeviceInfo();
                    di.serial = checkedDeviceList.get(i);
                    // The stored Is_zapper selection decides the kind; a zapper's description is
                    // looked up in Info.serialNameMap by its serial.
                    if(RavoRifeProperties.getSelection("Is_zapper", di.serial)) { // chosing between zapper device...
                        di.description = (String)Info.serialNameMap.get(di.serial);
                        foundDevices.add(new RifeInstrument(di, logger, languages, dbConnection, scale, true, true)); // add offline-zapper
                    } else { // ...and ordinary rife
                        di.description = "Ravo Rife";
                        foundDevices.add(new RifeInstrument(di, logger, languages, dbConnection, scale, false, true)); // add offline-rife
                    }
                }
            }
        }
        return foundDevices;
    }
}
