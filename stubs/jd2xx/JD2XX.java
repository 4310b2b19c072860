/*
 * Stand-in for the JD2XX library (FTDI D2XX driver for Java) and the device attached to it.
 * No registry serves JD2XX and no device is attached here: this class has only the members the
 * program calls, and the devices behind it are simulated (SimulatedDevice, chosen with the
 * system property "jd2xx.devices").
 */
package jd2xx;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class JD2XX {

    public static final int OPEN_BY_SERIAL_NUMBER = 1;
    public static final int OPEN_BY_DESCRIPTION = 2;
    public static final int OPEN_BY_LOCATION = 4;
    public static final int BITS_8 = 8;
    public static final int STOP_BITS_1 = 0;
    public static final int PARITY_NONE = 0;
    public static final int FLOW_NONE = 0;
    public static final int PURGE_RX = 1;
    public static final int PURGE_TX = 2;

    private static final int FT_FLAGS_OPENED = 1;
    private static final int FT_DEVICE_232R = 5;
    private static final int USB_ID = 0x04036001; // VID 0403, PID 6001
    private static final AtomicLong HANDLES = new AtomicLong(0x1000);

    private SimulatedDevice device;
    private long handle;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;

    /** A device's entry in the driver's list. */
    public static class DeviceInfo {
        public int index;
        public int flags;
        public int type;
        public int id;
        public int location;
        public String serial;
        public String description;
        public Handle handle;
    }

    /** The driver's handle of an open device (0 when closed). */
    public static class Handle {
        private final long value;

        Handle(long value) {
            this.value = value;
        }

        public long getLong(long offset) {
            return value;
        }

        @Override
        public String toString() {
            return String.format("0x%X", value);
        }
    }

    public JD2XX() {
    }

    public JD2XX(int index) throws IOException {
        open(index);
    }

    public JD2XX(String name, int flags) throws IOException {
        openEx(name, flags);
    }

    public JD2XX(int location, int flags) throws IOException {
        if (flags != OPEN_BY_LOCATION) {
            throw new IOException("FT_INVALID_PARAMETER");
        }
        for (SimulatedDevice d : SimulatedDevice.attached()) {
            if (d.location == location) {
                open(d);
                return;
            }
        }
        throw new IOException("FT_DEVICE_NOT_FOUND");
    }

    public int createDeviceInfoList() {
        return SimulatedDevice.attached().size();
    }

    public DeviceInfo getDeviceInfoDetail(int index) throws IOException {
        List<SimulatedDevice> devices = SimulatedDevice.attached();
        if (index < 0 || index >= devices.size()) {
            throw new IOException("FT_DEVICE_NOT_FOUND");
        }
        return info(devices.get(index), index);
    }

    /** Information about the open device. */
    public DeviceInfo getDeviceInfo() throws IOException {
        SimulatedDevice d = opened();
        return info(d, SimulatedDevice.attached().indexOf(d));
    }

    public void open(int index) throws IOException {
        List<SimulatedDevice> devices = SimulatedDevice.attached();
        if (index < 0 || index >= devices.size()) {
            throw new IOException("FT_DEVICE_NOT_FOUND");
        }
        open(devices.get(index));
    }

    public void openEx(String name, int flags) throws IOException {
        if (flags != OPEN_BY_SERIAL_NUMBER && flags != OPEN_BY_DESCRIPTION) {
            throw new IOException("FT_INVALID_PARAMETER");
        }
        for (SimulatedDevice d : SimulatedDevice.attached()) {
            String value = flags == OPEN_BY_SERIAL_NUMBER ? d.serial : d.description;
            if (value.equals(name)) {
                open(d);
                return;
            }
        }
        throw new IOException("FT_DEVICE_NOT_FOUND: " + name);
    }

    public void close() throws IOException {
        opened().close(this);
        device = null;
    }

    public void setBaudRate(int baudRate) throws IOException {
        opened();
        this.baudRate = baudRate;
    }

    public void setDataCharacteristics(int dataBits, int stopBits, int parity) throws IOException {
        opened();
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    /**
     * The flow-control mode and the XON/XOFF characters are ignored here, whereas the D2XX driver
     * applies them to the device; this stub only checks that a device is open.
     */
    public void setFlowControl(int flowControl, int xOn, int xOff) throws IOException {
        opened();
    }

    public void purge(int mask) throws IOException {
        opened().purge((mask & PURGE_RX) != 0, (mask & PURGE_TX) != 0);
    }

    /** Bytes waiting in the receive queue. */
    public int getQueueStatus() throws IOException {
        return opened().queued();
    }

    /** One byte, blocking until it comes. */
    public int read() throws IOException {
        byte[] b = new byte[1];
        read(b, 0, 1);
        return b[0] & 0xFF;
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /** Blocks until length bytes have come (no read timeout is set). */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return opened().read(this, buffer, offset, length);
    }

    public int write(byte[] data) throws IOException {
        return write(data, 0, data.length);
    }

    public int write(byte[] data, int offset, int length) throws IOException {
        boolean lineOk = baudRate == SimulatedDevice.BAUD_RATE && dataBits == BITS_8
                && stopBits == STOP_BITS_1 && parity == PARITY_NONE;
        opened().write(data, offset, length, lineOk);
        return length;
    }

    /** Re-enumerates the port: the device restarts; the handle must still be closed. */
    public void cyclePort() throws IOException {
        opened().restart();
    }

    private void open(SimulatedDevice d) throws IOException {
        if (device != null) {
            throw new IOException("FT_OTHER_ERROR: handle already open");
        }
        d.open(this);
        device = d;
        handle = HANDLES.incrementAndGet();
        // D2XX defaults after opening
        baudRate = 9600;
        dataBits = BITS_8;
        stopBits = STOP_BITS_1;
        parity = PARITY_NONE;
    }

    private SimulatedDevice opened() throws IOException {
        SimulatedDevice d = device;
        if (d == null) {
            throw new IOException("FT_INVALID_HANDLE");
        }
        return d;
    }

    private DeviceInfo info(SimulatedDevice d, int index) {
        DeviceInfo info = new DeviceInfo();
        info.index = index;
        info.flags = d.isOpen() ? FT_FLAGS_OPENED : 0;
        // Every listed device reports the FT232R type and the fixed USB ID (VID 0403, PID 6001),
        // whereas the D2XX driver reports each attached device's own type and ID.
        info.type = FT_DEVICE_232R;
        info.id = USB_ID;
        info.location = d.location;
        info.serial = d.serial;
        info.description = d.description;
        info.handle = new Handle(device == d ? handle : 0);
        return info;
    }
}
