/*
 * Base for a device reached through the JD2XX driver. Subclasses supply opening, setup, event
 * handling, reading and writing. This class holds the baud rate, 750000 by default, and implements
 * the start-up handshake in readSynchronization. The handshake is a state machine fed by the
 * subclass's readByte: it must see 53 consecutive 0xFF bytes (read as -1 in a signed byte), may
 * then skip further 0xFF bytes, and succeeds when a 0x00 arrives. getSerial resolves the serial
 * number for a device description using the Info tables.
 */
package nordemex.devices;

import distinf.Info;

import jd2xx.JD2XX;
import jd2xx.JD2XXEventListener;

import nordemex.RifeInputEvent;
import nordemex.controler.RifeControler;

public abstract class ARifeDevice {

    public static final String NORDEMEX_DESCRIPTION = "Ravo Rife";

    /**
     * Number of uninterrupted 0xFF bytes that must arrive before the machine starts waiting for
     * the closing 0x00.
     */
    private final int COUNT_OF_FF = 53;

    protected int baudRate;

    public ARifeDevice() {
        // Default rate kept in the field. Callers can change it with setBaudRate, presumably
        // before setupDevice applies the communication parameters.
        baudRate = 750000;
    }

    public abstract JD2XX getDevice();

    public abstract String getSerialNumber();

    public abstract JD2XX.DeviceInfo getDeviceInfo();

    public abstract boolean openDevice();

    public abstract void closeDevice();

    // restartuje zařízení
    public abstract void reset();

    // nastaví parametry komunikace: baudrate, bitů, STOP bity a parita
    public abstract void setupDevice();

    public abstract void setupEvent();

    public abstract void addEventListener(JD2XXEventListener eventListener);

    public abstract void addObjectToNotify(RifeControler rifeControler);

    public abstract void removeEventListener();

    public abstract void purgeQueues();

    public abstract void sendSynchronization();

    public abstract int sendSync(byte control);

    public abstract long sendMess();

    public abstract RifeInputEvent readPacket(long timeOutInMS);

    public abstract Byte readByte(long timeOutInMS);

    public abstract boolean writePacket(byte[] command, long timeOutInMS);

    public abstract boolean isOutputQueueEmpty(long timeOutInMS);

    public boolean readSynchronization(long timeOutInMS) {

        long startTime;
        ESynchronizationStates state;
        Byte inputByte;
        byte byteFromQueue;
        boolean communicationReady = false;
        boolean proceed = true;
        int ffCounter = 0;

        // startTime is taken once, so timeOutInMS limits the whole handshake, not each attempt. It
        // is checked only when the machine returns to SS_START, and each readByte call may also
        // wait up to timeOutInMS by itself.
        startTime = System.currentTimeMillis();
        state = ESynchronizationStates.SS_START;
        // testuje se připravenost zařízení na komunikaci
        while (proceed) {
            switch (state) {
                // uvedení do výchozího stavu
                case SS_START:

                    if (!isTimeOut(startTime, timeOutInMS)) {
                        // Every restart zeroes the counter, so the 53 0xFF bytes must come in one
                        // unbroken run.
                        ffCounter = 0;
                        state = ESynchronizationStates.SS_READ_FF;

                    } else {
                        state = ESynchronizationStates.SS_UNABLE_START_COM;
                    }
                    break;
                // čekání na byte255
                case SS_READ_FF:
                    inputByte = this.readByte(timeOutInMS);
                    if (inputByte != null) {
                        byteFromQueue = inputByte;
                    } else {
                        // A null from readByte (nothing arrived in time) becomes -18. That value
                        // matches neither -1 nor 0, so it falls into default and restarts the
                        // sequence.
                        byteFromQueue = -18;
                    }
                    switch (byteFromQueue) {
                        case -1:
                            ffCounter++;
                            // The state moves on exactly at the 53rd 0xFF. For example, 52 0xFF
                            // bytes followed by 0x00 hit the default case and go back to SS_START
                            // instead of reporting ready.
                            if (ffCounter == COUNT_OF_FF) {
                                state = ESynchronizationStates.SS_WAIT_FOR_00;
                            }
                            break;
                        default:
                            state = ESynchronizationStates.SS_START;
                            break;
                    }
                    break;
                // čekání na byte0
                case SS_WAIT_FOR_00:
                    inputByte = this.readByte(timeOutInMS);
                    if (inputByte != null) {
                        byteFromQueue = inputByte;
                    } else {
                        byteFromQueue = -18;
                    }
                    switch (byteFromQueue) {
                        // Extra 0xFF bytes after the 53rd leave the state unchanged, so a longer
                        // run of 0xFF is still accepted.
                        case -1:
                            // pokračuje se dál ve čtení na byte255... jsou ještě další
                            break;
                        case 0:
                            state = ESynchronizationStates.SS_COMM_READY;
                            break;
                        default:
                            state = ESynchronizationStates.SS_START;
                            break;
                    }
                    break;
                // Both terminal states end the loop. Only SS_COMM_READY makes the method return
                // true.
                case SS_UNABLE_START_COM:
                    proceed = false;
                    break;
                case SS_COMM_READY:
                    communicationReady = true;
                    proceed = false;
                    break;
                default:
                    break;
            }
        }
        return communicationReady;
    }

    public boolean isTimeOut(long startTime, long timeOutInMS) {
        // Uses a strict comparison: with timeOutInMS 100, exactly 100 ms elapsed is not yet a
        // timeout.
        return System.currentTimeMillis() - startTime > timeOutInMS;
    }

    public static String getSerial(JD2XX.DeviceInfo deviceInfo) {
        // A description listed in Info.allowedNames takes its serial from Info.nameSerialMap. Any
        // other description returns the serial the driver reported.
        if (!Info.allowedNames.contains(deviceInfo.description)) {
            return deviceInfo.serial;
        } else {
            return (String) Info.nameSerialMap.get(deviceInfo.description);
        }
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public abstract JD2XX getJD2XX();

}
