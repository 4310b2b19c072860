package nordemex.devices;

import distinf.Info;

import java.io.IOException;
import java.util.Arrays;

import jd2xx.JD2XX;
import jd2xx.JD2XXEventListener;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.controler.RifeControler;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

/**
 * Zařízení RavoRife nebo zapper připojené přes FTDI čip (knihovna JD2XX).
 */
public class RifeDevice extends ARifeDevice {

    // sendMess() vrací dobu zápisu v ms (>= 0), nebo -1, když zařízení není otevřené
    public static final long WAIT_FOR_DEVICE_MS = -1;

    private static final int PACKET_LENGTH = 27;
    // pauza po neúspěšném otevření, aby automat netočil naprázdno
    private static final long OPEN_FAILED_WAIT_MS = 500;
    // krok při čekání na data ve frontě
    private static final long POLL_MS = 1;
    // čekání na paket při nulovém timeoutu
    private static final long NO_TIMEOUT_WAIT_MS = 5;

    private final JD2XX device;
    private final JD2XX.DeviceInfo deviceInfo;
    private final IRifeLogger logger;
    private volatile boolean opened;

    public RifeDevice(JD2XX.DeviceInfo deviceInfo, IRifeLogger logger, Languages languages) {
        super();
        this.deviceInfo = deviceInfo;
        this.logger = logger;
        device = new JD2XX();
        opened = false;
    }

    @Override
    public JD2XX getDevice() {
        return device;
    }

    @Override
    public JD2XX getJD2XX() {
        return device;
    }

    @Override
    public String getSerialNumber() {
        return getSerial(deviceInfo);
    }

    @Override
    public JD2XX.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    // zapper má jen pseudo sériové číslo, otevírá se podle popisu; RavoRife podle sériového čísla
    @Override
    public boolean openDevice() {
        closeDevice();
        boolean zapper = Info.allowedNames.contains(deviceInfo.description);
        String name = zapper ? deviceInfo.description : deviceInfo.serial;
        if (name != null) {
            try {
                device.openEx(name, zapper ? JD2XX.OPEN_BY_DESCRIPTION : JD2XX.OPEN_BY_SERIAL_NUMBER);
                opened = true;
            } catch (IOException ex) {
                opened = false;
            }
        }
        if (!opened) {
            // zařízení není připojeno
            sleep(OPEN_FAILED_WAIT_MS);
        }
        return opened;
    }

    @Override
    public void closeDevice() {
        if (opened) {
            opened = false;
            try {
                device.close();
            } catch (IOException ex) {
                log(ex);
            }
        }
    }

    // restartuje zařízení
    @Override
    public void reset() {
        if (opened) {
            try {
                device.cyclePort();
            } catch (IOException ex) {
                log(ex);
            }
        }
    }

    // nastaví parametry komunikace: baudrate, 8 bitů, 1 STOP bit, bez parity, bez řízení toku
    @Override
    public void setupDevice() {
        if (opened) {
            try {
                device.setBaudRate(baudRate);
                device.setDataCharacteristics(JD2XX.BITS_8, JD2XX.STOP_BITS_1, JD2XX.PARITY_NONE);
                device.setFlowControl(JD2XX.FLOW_NONE, 0, 0);
            } catch (IOException ex) {
                log(ex);
            }
        }
    }

    // události ovladače se nepoužívají, data se čtou dotazováním fronty
    @Override
    public void setupEvent() {
    }

    @Override
    public void addEventListener(JD2XXEventListener eventListener) {
    }

    @Override
    public void addObjectToNotify(RifeControler rifeControler) {
    }

    @Override
    public void removeEventListener() {
    }

    @Override
    public void purgeQueues() {
        if (opened) {
            try {
                device.purge(JD2XX.PURGE_RX | JD2XX.PURGE_TX);
            } catch (IOException ex) {
                log(ex);
            }
        }
    }

    @Override
    public void sendSynchronization() {
        sendSync(Info.synchroFF);
    }

    // pošle synchronizační rámec: 27x synchronizační byte
    @Override
    public int sendSync(byte control) {
        byte[] sync = new byte[PACKET_LENGTH];
        Arrays.fill(sync, control);
        return write(sync) ? sync.length : -1;
    }

    // zkušební zápis 27 nulových bytů (zařízení je ignoruje), vrací dobu zápisu v ms, při chybě -1
    @Override
    public long sendMess() {
        long startTime = System.currentTimeMillis();
        if (!write(new byte[PACKET_LENGTH])) {
            return -1;
        }
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public RifeInputEvent readPacket(long timeOutInMS) {
        try {
            int queued = waitForQueue(PACKET_LENGTH, Math.max(timeOutInMS, NO_TIMEOUT_WAIT_MS));
            if (queued >= PACKET_LENGTH) {
                byte[] packet = new byte[PACKET_LENGTH];
                device.read(packet, 0, PACKET_LENGTH);
                return new RifeInputEvent(EInputEventTypes.TYPE_PACKET, packet);
            }
            if (timeOutInMS == 0) {
                return new RifeInputEvent(EInputEventTypes.TYPE_NO_INPUT, new byte[0]);
            }
            if (queued > 0) {
                // ve frontě je nekompletní packet
                return new RifeInputEvent(EInputEventTypes.TYPE_TIME_OUT_1, new byte[0]);
            }
            return new RifeInputEvent(EInputEventTypes.TYPE_TIME_OUT_2, new byte[0]);
        } catch (IOException ex) {
            log(ex);
            return new RifeInputEvent(EInputEventTypes.TYPE_ERROR_READ, new byte[0]);
        }
    }

    @Override
    public Byte readByte(long timeOutInMS) {
        try {
            if (waitForQueue(1, timeOutInMS) > 0) {
                byte[] oneByte = new byte[1];
                device.read(oneByte, 0, 1);
                return oneByte[0];
            }
        } catch (IOException ex) {
            log(ex);
        }
        return null;
    }

    // zápis čeká, až ovladač data převezme, timeout se nenastavuje
    @Override
    public boolean writePacket(byte[] command, long timeOutInMS) {
        return write(command);
    }

    // zápis předá data ovladači celý, výstupní fronta se nehlídá
    @Override
    public boolean isOutputQueueEmpty(long timeOutInMS) {
        return opened;
    }

    private boolean write(byte[] data) {
        if (!opened) {
            return false;
        }
        try {
            return device.write(data) == data.length;
        } catch (IOException ex) {
            log(ex);
            return false;
        }
    }

    // čeká, až bude ve frontě aspoň count bytů nebo vyprší timeout; vrací počet bytů ve frontě
    private int waitForQueue(int count, long timeOutInMS) throws IOException {
        long startTime = System.currentTimeMillis();
        int queued = device.getQueueStatus();
        while (queued < count && !isTimeOut(startTime, timeOutInMS)) {
            sleep(POLL_MS);
            queued = device.getQueueStatus();
        }
        return queued;
    }

    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private void log(IOException ex) {
        logger.logDevice(getClass().getName(), deviceInfo.location, ex.toString());
    }

}
