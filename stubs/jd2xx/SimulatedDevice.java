/*
 * Stand-in for the JD2XX library (FTDI D2XX driver) and the device attached to it.
 * This file is the attached device: a RavoRife or a zapper behind an FTDI chip, simulated from
 * its own state (EPROM, FRAM or zapper memory, display, cure). Which devices are attached comes
 * from the system property "jd2xx.devices" (see parse()). Not part of the library's API.
 */
package jd2xx;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SimulatedDevice {

    static final String RIFE_DESCRIPTION = "Ravo Rife";
    static final String ZAPPER_DESCRIPTION = "Ravo Zapper";
    static final String DEFAULT_DEVICES = RIFE_DESCRIPTION + ":40";

    /** Line settings the device works at; bytes sent at other settings arrive garbled and are lost. */
    static final int BAUD_RATE = 750000;

    private static final int FRAME = 27;
    private static final int SYNC_FF_COUNT = 53;
    private static final int EPROM_SIZE = 2048;
    private static final int SYNC_ADDRESS = 0x7FE;
    private static final int EPROM_BLOCK = 24;
    private static final int FRAM_RECORDS = 342;
    private static final int FRAM_RECORD = 24;
    private static final int ZAPPER_RECORD = 11;
    private static final int ZAPPER_SIZE = 745 * ZAPPER_RECORD; // 744 records + status record at 8184
    private static final int NEW_FIRMWARE = 30;
    private static final int DISPLAY_SIZE = 32;
    private static final byte[] FREE_FRAM_RECORD = {0x01, (byte) 0xF4, 0x01, (byte) 0xF4, 0x01, 0x01, 0x00, 0x01};
    private static final byte[] LANGUAGE = {'C', 'Z', 'E', 'C', 'H', ' '};
    private static final int ERROR_READ_WRITE = 4;
    private static final int ERROR_OUT_OF_RANGE = 7;
    private static final int MEMORY_LOCK_RESTART = 0xFF;

    private static List<SimulatedDevice> attached;

    final String description;
    final String serial;
    final int location;
    private final int firmware;
    private final boolean byteAddressedMemory;
    private final byte[] eprom = new byte[EPROM_SIZE];
    private final byte[] memory;
    private final byte[] display = new byte[DISPLAY_SIZE];
    private final byte[] frame = new byte[FRAME];
    private int frameLength;
    private final ArrayDeque<Byte> output = new ArrayDeque<>();
    private byte syncByte;
    private JD2XX owner;

    private boolean cureRunning;
    private long cureStart;
    private long cureFrom;
    private long cureTo;
    private int cureShift;
    private byte cureRegime;

    private SimulatedDevice(String description, String serial, int location, int firmware, int sync) {
        this.description = description;
        this.serial = serial;
        this.location = location;
        this.firmware = firmware;
        byteAddressedMemory = firmware >= NEW_FIRMWARE || !RIFE_DESCRIPTION.equals(description);
        Arrays.fill(eprom, (byte) 0xFF);
        eprom[SYNC_ADDRESS] = (byte) sync;
        if (byteAddressedMemory) {
            memory = new byte[ZAPPER_SIZE];
            Arrays.fill(memory, (byte) 0xFF);
        } else {
            memory = new byte[FRAM_RECORDS * FRAM_RECORD];
            for (int i = 0; i < FRAM_RECORDS - 1; i++) { // the last record holds the parameters
                Arrays.fill(memory, i * FRAM_RECORD, i * FRAM_RECORD + 16, (byte) ' ');
                System.arraycopy(FREE_FRAM_RECORD, 0, memory, i * FRAM_RECORD + 16, FREE_FRAM_RECORD.length);
            }
        }
        restart();
    }

    /** The attached devices, from -Djd2xx.devices (default "Ravo Rife:40"). */
    static synchronized List<SimulatedDevice> attached() {
        if (attached == null) {
            attached = parse(System.getProperty("jd2xx.devices", DEFAULT_DEVICES));
        }
        return attached;
    }

    /**
     * "description:firmware[:sync=XX]", comma-separated. "Ravo Rife" is a RavoRife, any other
     * description a zapper ("zapper" alone stands for "Ravo Zapper"); firmware defaults to 40,
     * the sync byte (hex) to FF.
     */
    static List<SimulatedDevice> parse(String property) {
        List<SimulatedDevice> devices = new ArrayList<>();
        int rifes = 0;
        int zappers = 0;
        for (String item : property.split(",")) {
            if (item.isBlank()) {
                continue;
            }
            String[] fields = item.trim().split(":");
            String description = fields[0].trim();
            if (description.equalsIgnoreCase("zapper")) {
                description = ZAPPER_DESCRIPTION;
            }
            int firmware = 40;
            int sync = 0xFF;
            try {
                if (fields.length > 1) {
                    firmware = Integer.parseInt(fields[1].trim());
                }
                for (int i = 2; i < fields.length; i++) {
                    String option = fields[i].trim();
                    if (!option.startsWith("sync=")) {
                        throw new IllegalArgumentException("jd2xx.devices: unknown option in '" + item + "'");
                    }
                    sync = Integer.parseInt(option.substring(5), 16);
                }
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("jd2xx.devices: bad number in '" + item + "'", ex);
            }
            if (description.isEmpty() || firmware < 0 || firmware > 127 || sync < 0 || sync > 0xFF) {
                throw new IllegalArgumentException("jd2xx.devices: bad device '" + item + "'");
            }
            String serial = RIFE_DESCRIPTION.equals(description)
                    ? String.format("RR%06d", ++rifes) : String.format("ZP%06d", ++zappers);
            devices.add(new SimulatedDevice(description, serial, 0x101 + devices.size(), firmware, sync));
        }
        return devices;
    }

    // ---- the FTDI chip: open handle, queues ----

    synchronized void open(JD2XX handle) throws IOException {
        if (owner != null) {
            throw new IOException("FT_DEVICE_NOT_OPENED: " + serial + " is open elsewhere");
        }
        owner = handle;
        frameLength = 0;
    }

    synchronized void close(JD2XX handle) {
        if (owner == handle) {
            owner = null;
            notifyAll();
        }
    }

    synchronized boolean isOpen() {
        return owner != null;
    }

    synchronized int queued() {
        return output.size();
    }

    synchronized void purge(boolean rx, boolean tx) {
        if (rx) {
            output.clear();
        }
        if (tx) {
            frameLength = 0;
        }
    }

    /** Blocks until len bytes are queued, like FT_Read without timeouts. */
    synchronized int read(JD2XX handle, byte[] buffer, int offset, int length) throws IOException {
        while (output.size() < length) {
            if (owner != handle) {
                throw new IOException("FT_INVALID_HANDLE");
            }
            try {
                wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new IOException("read interrupted", ex);
            }
        }
        for (int i = 0; i < length; i++) {
            buffer[offset + i] = output.poll();
        }
        return length;
    }

    /** Bytes from the PC; lineOk is false when the port is not set to 750000 baud 8N1. */
    synchronized void write(byte[] data, int offset, int length, boolean lineOk) {
        if (!lineOk) {
            return;
        }
        for (int i = 0; i < length; i++) {
            frame[frameLength++] = data[offset + i];
            if (frameLength == FRAME) {
                frameLength = 0;
                receive(frame.clone());
            }
        }
        notifyAll();
    }

    /** Power cycle: the sync byte is read again from the EPROM, a running cure ends. */
    synchronized void restart() {
        syncByte = eprom[SYNC_ADDRESS];
        cureRunning = false;
        frameLength = 0;
        Arrays.fill(display, (byte) ' ');
    }

    // ---- the device: one 27-byte frame in, at most one answer out ----

    private void receive(byte[] command) {
        if (isSyncFrame(command)) {
            // only the device's own sync byte is answered: 53 x FF, then 00
            if (command[0] == syncByte) {
                for (int i = 0; i < SYNC_FF_COUNT; i++) {
                    output.add((byte) 0xFF);
                }
                output.add((byte) 0x00);
            }
            return;
        }
        int address = ((command[1] & 0xFF) << 8) | (command[2] & 0xFF);
        byte[] answer = new byte[FRAME];
        switch (command[0] & 0xFF) {
            case 0x04: // haloo, keep-alive
                answer[0] = 0x07;
                break;
            case 0x98: // firmware version and language
                answer[0] = (byte) 0x9B;
                answer[3] = (byte) firmware;
                System.arraycopy(LANGUAGE, 0, answer, 4, LANGUAGE.length);
                break;
            case 0x20: // print to the display
                answer[0] = 0x23;
                print(command, answer);
                break;
            case 0x28: // beep, no answer
                if ((command[4] & 0xFF) == MEMORY_LOCK_RESTART) {
                    restart();
                }
                return;
            case 0x40: // run cure
                answer[0] = 0x43;
                runCure(command, answer);
                break;
            case 0x38: // actual frequency
                answer[0] = 0x3B;
                actualFrequency(answer);
                break;
            case 0x80: // stop cure
                answer[0] = (byte) 0x83;
                cureRunning = false;
                break;
            case 0x08: // read FRAM record / zapper memory
                answer[0] = 0x0B;
                memory(address, null, answer);
                break;
            case 0x10: // write FRAM record / zapper memory
                answer[0] = 0x13;
                memory(address, command, answer);
                break;
            case 0x48: // read EPROM
                answer[0] = 0x4B;
                eprom(address, null, answer);
                break;
            case 0x50: // write EPROM
                answer[0] = 0x53;
                eprom(address, command, answer);
                break;
            default: // unknown type (the 0x00 probe, 0x06 answer to the device's haloo ...)
                return;
        }
        for (byte b : answer) {
            output.add(b);
        }
    }

    private static boolean isSyncFrame(byte[] command) {
        for (byte b : command) {
            if (b != command[0]) {
                return false;
            }
        }
        return true;
    }

    private static void setError(byte[] answer, int code) {
        answer[1] = (byte) code;
        answer[2] = (byte) (code >> 8);
    }

    private void print(byte[] command, byte[] answer) {
        int start = Math.min(command[1] & 0xFF, DISPLAY_SIZE - 16);
        if (command[2] == 1) {
            Arrays.fill(display, (byte) ' ');
        }
        System.arraycopy(command, 3, display, start, 16);
        System.arraycopy(display, start, answer, 3, 16);
        System.arraycopy(command, 19, answer, 19, FRAME - 19);
    }

    private void runCure(byte[] command, byte[] answer) {
        System.arraycopy(command, 3, answer, 3, FRAME - 3);
        long from = unsigned3(command[19], command[16], command[20]);
        long to = unsigned3(command[21], command[17], command[22]);
        byte regime = command[23];
        // physical range: 1.000 - 999.999 Hz, 1.000 - 900.000 kHz (values in thousandths)
        long max = regime == 0 ? 999999 : 900000;
        if ((regime != 0 && regime != 1) || from < 1000 || to < 1000 || from > max || to > max) {
            setError(answer, ERROR_OUT_OF_RANGE);
            return;
        }
        cureRunning = true;
        cureStart = System.currentTimeMillis();
        cureFrom = from;
        cureTo = to;
        cureShift = command[24] & 0xFF;
        cureRegime = regime;
    }

    private void actualFrequency(byte[] answer) {
        if (!cureRunning) {
            return;
        }
        long seconds = (System.currentTimeMillis() - cureStart) / 1000;
        long value = Math.min(cureFrom + cureShift * seconds, Math.max(cureFrom, cureTo));
        answer[3] = cureRegime;
        answer[4] = (byte) (value >> 16);
        answer[5] = (byte) (value >> 8);
        answer[6] = (byte) value;
    }

    /** FRAM by record index (firmware below 30) or zapper memory by byte address; command null = read. */
    private void memory(int address, byte[] command, byte[] answer) {
        int length = byteAddressedMemory ? ZAPPER_RECORD : FRAM_RECORD;
        int start = byteAddressedMemory ? address : address * FRAM_RECORD;
        if (start + length > memory.length) {
            setError(answer, ERROR_READ_WRITE);
            return;
        }
        if (command != null) {
            System.arraycopy(command, 3, memory, start, length);
        }
        System.arraycopy(memory, start, answer, 3, length);
    }

    /** EPROM by byte address, 24 bytes; past the end reads as erased (FF). Command null = read. */
    private void eprom(int address, byte[] command, byte[] answer) {
        if (address >= EPROM_SIZE) {
            setError(answer, ERROR_READ_WRITE);
            return;
        }
        int length = Math.min(EPROM_BLOCK, EPROM_SIZE - address);
        if (command != null) {
            System.arraycopy(command, 3, eprom, address, length);
        }
        Arrays.fill(answer, 3, 3 + EPROM_BLOCK, (byte) 0xFF);
        System.arraycopy(eprom, address, answer, 3, length);
    }

    private static long unsigned3(byte high, byte middle, byte low) {
        return ((high & 0xFFL) << 16) | ((middle & 0xFFL) << 8) | (low & 0xFFL);
    }
}
