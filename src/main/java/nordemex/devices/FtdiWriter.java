/*
 * Writes the byte range content[start, end) to a JD2XX device in chunks of at most 27 bytes, and
 * is meant to run on its own thread. If a write throws IOException, the error is logged through
 * IRifeLogger together with the device handle.
 */
package nordemex.devices;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd2xx.JD2XX;

import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public class FtdiWriter implements Runnable {

    JD2XX device;
    byte[] content;
    int start;
    int end;
    IRifeLogger logger;

    public FtdiWriter(JD2XX device, byte[] content, int start, int end, IRifeLogger logger) {
        this.device = device;
        this.content = content;
        this.start = start;
        this.end = end;
        this.logger = logger;
    }

    @Override
    public void run() {

        try {
            // For example, start 0 and end 60 give writes of 27, 27 and then the remaining 6
            // bytes.
            int partSize = 27;

            // These locals shadow the fields, so the loop advances its own start while the fields
            // keep their constructor values.
            int start;
            int end;
            start = this.start;
            end = this.end;

            // When start is already at or past end, nothing is written.
            while (start < end) {
                if (end - start >= partSize) {
                    device.write(content, start, partSize);
                    start += partSize;
                } else {
                    device.write(content, start, end - start);
                    start = end;
                }
            }

        } catch (IOException ex) {
            try {

                // The local start is scoped to the try block, so the start here is the field, the
                // original start offset. A failure while reading the device info is only logged
                // through java.util.logging.
                logger.logDevice(getClass().getName(), device.getDeviceInfo().handle.getLong(start),
                        Languages.getTranslation("ERR_WRITE_QUEUE") + ex.toString());
            } catch (IOException ex1) {
                Logger.getLogger(FtdiWriter.class.getName()).log(Level.SEVERE, null, ex1);
            }

        }

    }

}
