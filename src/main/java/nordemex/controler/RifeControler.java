/*
 * Runs the PC side of a serial link to a device as one polling state machine. startAutomaton loops
 * while process is true and switches on the volatile state field. It reopens the port, probes
 * synchronization bytes and exchanges Haloo packets. Once ready, it forwards events from the
 * RifeCommandStack and waits in a dedicated state for each matching reply. Replies to multi-packet
 * FRAM, zapper-memory and EEPROM transfers, and to cure commands, are handed to whichever packet
 * stack has been set, so those setters must be called before the matching commands are queued.
 * Other threads watch progress through getState, isReady, waitForReady and canStartReadWriteFRAM,
 * and end the loop with stopAutomaton; setRifeInstrument and setMainWindow must be called before
 * the loop starts because the connect and error paths call into both.
 */
package nordemex.controler;

import distinf.Info;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jd2xx.JD2XXEvent;
import jd2xx.JD2XXEventListener;

import nordemex.EInputEventTypes;
import nordemex.RifeCommands;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.cureRunner.RifeCurePacketStack;
import nordemex.devices.ARifeDevice;
import nordemex.devices.FtdiWriter;
import nordemex.devices.RifeDevice;
import nordemex.framReader.FramReadPacketStack;
import nordemex.framWriter.FramWritePacketStack;
import nordemex.gui.Main;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.loggers.RifeLogger;
import nordemex.packets.EPacketTypes;
import nordemex.packets.PacketAnsHalooToRIFE;
import nordemex.packets.PacketAskHalooFromPC;
import nordemex.packets.PacketCmdBeep;
import nordemex.packets.PacketCmdFrequency;
import nordemex.packets.PacketCmdPrint;
import nordemex.packets.PacketCmdRunCure;
import nordemex.packets.PacketCmdWriteEprom;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketCmdWriteZapperMemory;
import nordemex.packets.PacketReqFirmware;
import nordemex.packets.PacketReqFrequency;
import nordemex.packets.PacketReqPrint;
import nordemex.packets.PacketReqReadEprom;
import nordemex.packets.PacketReqReadFRAM;
import nordemex.packets.PacketReqReadZapperMemory;
import nordemex.packets.PacketReqRunCure;
import nordemex.packets.PacketReqStopCure;
import nordemex.packets.PacketReqWriteEprom;
import nordemex.packets.PacketReqWriteFRAM;
import nordemex.packets.RifePackets;
import nordemex.seeker.ARifeSeeker;

import nordara.epromReader.EpromReadPacketStack;
import nordara.epromWriter.EpromWritePacketStack;

/**
 * Serves as the Runnable body of the communication thread and registers as a JD2XX event listener,
 * although all device input is obtained by polling inside the automaton.
 */
public class RifeControler implements Runnable, JD2XXEventListener {

    /**
     * Written by the automaton thread and by initAutomaton, and read by polling methods on other
     * threads, which is why it is volatile. It stays null until initAutomaton runs, and
     * waitForReady and isReady allow for that.
     */
    private volatile ERifeControlerStates state; //stav system
    /**
     * Checked only at the top of each loop pass, so clearing it lets the current state step,
     * including any blocking read, finish before the loop exits and closes the device.
     */
    private volatile boolean process; //priznak beziciho procesu 
    /**
     * Supplies command events to RCS_COMM_READY and RCS_CURE_RUNNING and the follow-up packets of
     * P1, P2, P9 and P10 batches; RCS_COMM_ERR clears it so stale commands are not replayed after
     * a restart.
     */
    private RifeCommandStack commandStack; //vstup s vyherty z IO systemu
    public ARifeDevice rifeDevice; //rife device
    private IRifeLogger logger; //automaton logger
    private Languages languages; //Languages instance pro logging
    private FramReadPacketStack framReadPacketStack; //Stack for storing received packets req fram read
    private FramWritePacketStack framWritePacketStack; //Stack for storing received packets req fram write
    /**
     * Receives read replies instead of framReadPacketStack whenever the instrument reports new
     * firmware or a zapper.
     */
    private nordara.framReader.FramReadPacketStack framReadPacketStackZapperMemory; //Stack for storing received packets req fram read
    /**
     * Receives write confirmations instead of framWritePacketStack whenever the instrument reports
     * new firmware or a zapper.
     */
    private nordara.framWriter.FramWritePacketStack framWritePacketStackZapperMemory; //Stack for storing received packets req fram write    
    private EpromReadPacketStack epromReadPacketStack; //Stack for storing received packets req eprom
    private EpromWritePacketStack epromWritePacketStack; //Stack for storing received packets req eprom
    private RifeCurePacketStack curePacketStack; //stack for cure commands

    /**
     * The fields from here down hold the last command sent of a kind, so the reply handled in a
     * later state can be compared with it, as RCS_WRITE_DISPLAY and RCS_START_CURE do.
     */
    private PacketCmdWriteFRAM lastCmdPacketWriteFRAM; //last send cmd packet
    private PacketReqWriteFRAM lastReqPacketWriteFRAM; //last req packet
    private PacketCmdWriteZapperMemory lastCmdPacketWriteZapperMemory; //last send cmd packet
    private PacketCmdPrint lastCmdPacketPrint; //last send cmd packet
    private PacketReqPrint lastReqPacketPrint; //last req packet
    private PacketCmdBeep lastCmdPacketBeep; //P11 Zvuk
    private PacketCmdRunCure lastCmdPacketRunCure; //Ciselny kod pousteneho rezimu
    private PacketReqRunCure lastReqPacketRunCure; //Request Ciselny kod pousteneho rezimu    
    private PacketCmdFrequency packetCmdFrequency; //frequency command packet

    /**
     * Set from a PACKET_9B reply in RCS_FIRMWARE_VER and stays null until the first firmware query
     * succeeds; getFirmwarePacket returns it as is.
     */
    private PacketReqFirmware lastReqPacketFirmware; //packet with firmware info

    /**
     * Normal read timeout for readPacket and readSynchronization. The automaton switches back to
     * it whenever synchronization settles, whether by success or by giving up.
     */
    public static long MILLISECONDS_WAIT_NEXT_DEFAULT = 8000;
    /**
     * Short read timeout used while probing synchronization bytes, so each wrong byte costs about
     * 100 ms instead of 8 s.
     */
    public static long MILLISECONDS_WAIT_NEXT_TEST = 100;
    /**
     * Passed as the timeout argument of every writePacket call made in the automaton, except the
     * two reset packets, which pass 0.
     */
    private long millisecondsWaitFirst; //cekani za packet
    private long millisecondsWaitNext; //cekani na dalsi packet
    /**
     * Timeout for checkPacket, the quick read P3 and P11 make before sending, to pick up a packet
     * already queued by the device.
     */
    private long millisecondsWaitCheck; //cekani na kontrolni packet
    private long millisecondsWithoutCommunication; //time without communication before asking Haloo
    /**
     * Starts at -1, and readPacket, checkPacket and any non-empty input in RCS_COMM_READY update
     * it. RCS_COMM_READY sends a Haloo probe once more than 2000 ms have passed since this value.
     */
    private long lastCommunication; //time of last communication
    /**
     * Number of packets the current multi-packet command put on the wire. It includes the first
     * packet taken from the input event, so one first packet plus four queued follow-ups gives 5.
     */
    private int numberOfSentCommands; //counter pro pakety cekajici na odpoved
    /**
     * Replies counted so far for the current multi-packet command. It is reset to 0 when entering
     * a reply-collecting state and compared with numberOfSentCommands to decide when the state is
     * finished.
     */
    private int numberOfResponses; //counter pro pakety cekajici na odpoved

    private PacketCmdPrint packetCmdPrintClearDisplay; //packet to make display line empty

    private float fontScale; //font scale factor

    private Main mainWindow; //main active GUI window
    private RifeInstrument instrument; //link to instrument, where things are stored
    /**
     * Returned unchanged by canStartReadWriteFRAM when nothing blocks a transfer. Callers should
     * compare it with equals, since every other result is a translated message.
     */
    public static final String READ_FRAM_CAN_START = "READ_FRAM_CAN_START"; //check if reading fram can start and prepare actual state

    /**
     * Leaves all packet stacks null until their setters are called; every reply handler checks for
     * null and then skips storing, but still counts the reply.
     */
    public RifeControler(RifeCommandStack newCommandStack, ARifeDevice newDevice, IRifeLogger newLogger, Languages newLanguages) {
        commandStack = newCommandStack;
        rifeDevice = newDevice;
        logger = newLogger;
        languages = newLanguages;
        framReadPacketStack = null;
        framWritePacketStack = null;
        framReadPacketStackZapperMemory = null;
        framWritePacketStackZapperMemory = null;

        // Initial timeouts in milliseconds: 450 per write, 250 for the quick checkPacket read, and
        // the 8000 ms default for ordinary reads.
        millisecondsWaitFirst = 450;
        millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
        millisecondsWaitCheck = 250;
        millisecondsWithoutCommunication = 500;
        // The -1 start value makes the idle test in RCS_COMM_READY true at once if no packet has
        // been read since construction.
        lastCommunication = -1;
        packetCmdFrequency = new PacketCmdFrequency();

        lastReqPacketFirmware = null;
        fontScale = 0.0f;
    }

    /**
     * Forwards straight to the logger; the PACKET_5B branch of RCS_READ_FRAM also turns output on
     * itself, so hardware errors there are logged even when output was disabled.
     */
    public void enableOutput(boolean enable) {
        logger.enableOutput(enable);
    }

    /**
     * Clears process first so a running loop exits at its next state boundary, then swaps the
     * device reference that the loop and closeDevice use.
     */
    public void setRifeDevice(ARifeDevice currentDevice) {
        stopAutomaton();
        rifeDevice = currentDevice;
    }

    public void setRifeInstrument(RifeInstrument instrument) {
        this.instrument = instrument;
    }

    public void setFontScale(float newScale) {
        fontScale = newScale;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setMainWindow(Main mainWindow) {
        this.mainWindow = mainWindow;
    }

    public Main getMainWindow() {
        return this.mainWindow;
    }

    @Override
    public void run() {
        // Executes the whole automaton on the calling thread and returns only after process has
        // been cleared and the device closed.
        initAutomaton();
        startAutomaton();
    }

    //stopne automaton po dokonceni presunu zpravy
    public void stopAutomaton() {
        // Takes effect only when the loop next checks process, so a state blocked in readPacket
        // can take up to millisecondsWaitNext to finish before the loop exits.
        process = false;
    }

    //set ms to wait for packet
    public void setMillisecondsToWaitForPacket(long ms) {
        // Changes the write timeout passed to writePacket for all later sends; read timeouts are
        // not affected.
        millisecondsWaitFirst = ms;
    }

    //set queue for storing cmd fram packets
    public void setFramReadPacketStack(FramReadPacketStack newStack) {
        // Reads, the nordemex FRAM stack, and the zapper-memory stack below are chosen per reply
        // in RCS_READ_FRAM from instrument.isNewFirmwareVersion() or isZapper().
        framReadPacketStack = newStack;
    }

    //set queue for storing cmd fram packets
    public void setFramWritePacketStack(FramWritePacketStack newStack) {
        framWritePacketStack = newStack;
    }

    //set queue for storing cmd zapper memory packets read/write
    public void setFramReadPacketStackZapperMemory(nordara.framReader.FramReadPacketStack newStack) {
        // Receives PACKET_0B replies wrapped as PacketReqReadZapperMemory, and an ERROR_CONTENT
        // packet when a read sequence fails.
        framReadPacketStackZapperMemory = newStack;
    }

    //set queue for storing cmd zapper memory packets read/write
    public void setFramWritePacketStackZapperMemory(nordara.framWriter.FramWritePacketStack newStack) {
        // Receives PACKET_13 confirmations wrapped as PacketReqWriteFRAM, and an ERROR_CONTENT
        // packet when a write sequence fails.
        framWritePacketStackZapperMemory = newStack;
    }

    //set queue for storing eprom packets

    public void setEpromReadPacketStack(EpromReadPacketStack newStack) {
        // Fed in RCS_READ_EPROM with each PACKET_4B reply, plus an ERROR_CONTENT packet if the
        // sequence fails.
        epromReadPacketStack = newStack;
    }

    //set eprom packet stack

    public void setEpromWritePacketStack(EpromWritePacketStack newStack) {
        // Fed in RCS_WRITE_EPROM with each PACKET_53 reply, plus an ERROR_CONTENT packet if the
        // sequence fails.
        epromWritePacketStack = newStack;
    }

    //set cure packet stack
    public void setCurePacketStack(RifeCurePacketStack newStack) {
        // Gets start-cure, frequency, display and stop-cure replies during a cure, each after
        // setValidPacket(true).
        curePacketStack = newStack;
    }

    //close current communication port
    public void closeDevice() {
        // Acts on the device directly, outside the automaton; the loop's next RCS_START pass
        // reopens it.
        rifeDevice.closeDevice();
    }

    //reset new automaton
    public void resetAutomaton() {
        // Runs a fresh automaton on the caller's thread, so this call blocks until the new loop is
        // stopped again.
        stopAutomaton();
        initAutomaton();
        startAutomaton();
    }

    //init automaton
    public void initAutomaton() {
        // Must run before startAutomaton, because the loop switches on state and runs only while
        // process is true.
        state = ERifeControlerStates.RCS_START;
        process = true;
    }

    //return state 
    public ERifeControlerStates getState() {
        return state;
    }

    /**
     * Polls the state (at most 100 times) until it is start, ready or cure running
     * @return current state
     */
    public ERifeControlerStates getActualState() {
        // Re-reads the volatile state until it is RCS_START, RCS_COMM_READY or RCS_CURE_RUNNING,
        // or until 101 reads have been made. It then returns the state field as it stands at that
        // moment, which may differ from the last value tested.
        int cnt = 0;
        ERifeControlerStates actualState = state;
        while (!actualState.equals(ERifeControlerStates.RCS_START) && !actualState.equals(ERifeControlerStates.RCS_COMM_READY)
                && !actualState.equals(ERifeControlerStates.RCS_CURE_RUNNING)) {
            if (cnt >= 100) {
                break;
            }
            actualState = state;
            cnt++;
        }
        return state;
    }

    //wait untill controler is ready
    public void waitForReady() {
        // Spins without sleeping, first until state is non-null and then until it equals
        // RCS_COMM_READY, so the caller's thread stays busy the whole time and the call never
        // returns if the automaton never reaches ready.
        ERifeControlerStates actualState = state;
        boolean noNullCase = (actualState == null) ? false : true;
        while (!noNullCase) {
            actualState = state;
            noNullCase = (actualState == null) ? false : true;
        }
        while (!actualState.equals(ERifeControlerStates.RCS_COMM_READY)) {
            actualState = state;
        }
    }

    //return if controler is in RCS_COMM_READY state yet
    public boolean isReady() {
        // Reads state once into a local, so the null test and the comparison act on the same value
        // even if the automaton changes state meanwhile.
        boolean ready = false;
        ERifeControlerStates actualState = state; //actual state
        if ((actualState != null) && actualState.equals(ERifeControlerStates.RCS_COMM_READY)) {
            ready = true;
        } //end if
        return ready;
    }

    //starts detection automaton task
    public void startAutomaton() {
        // These locals live for the whole run, so synchronization progress, the two Haloo packets
        // and the last input event carry over from one state to the next.
        RifeInputEvent inputEvent = null; //for reading input queue
        PacketAskHalooFromPC packetAskHalooFromPC = new PacketAskHalooFromPC(); //construct HalooPC request packet
        PacketAnsHalooToRIFE packetAnsHalooToRIFE = new PacketAnsHalooToRIFE(); //construct HalooRIFE response packet
        PacketReqFrequency actualFrequency; //actual frequency response packet
        // Counts synchronization probes that got no valid answer; MAX_FAILED_TEST_SYNC is both its
        // limit and the denominator of the progress figure.
        int numberOfFailedSync = 0;
        // The synchronization byte to send next. It starts at (byte) -1 and is stepped down after
        // each failed probe.
        byte byteToSend = (byte) -1;
        // While true, failed probes move on to the next byte. After a successful connection it is
        // false, so the first later failure goes straight to the error path.
        boolean trySynchros = true;
        // Set when synchronization succeeded with a byte other than Info.synchroFF, so
        // RCS_COMM_READY rewrites the device's setting before normal use.
        boolean makeReset = false;

        // Each pass handles exactly one state and then re-checks process, so every case must leave
        // state set to where the next pass should go.
        while (process) {
            switch (state) {

                // Tears down any previous session before reopening. Queues are purged both before
                // closing and after setup so no bytes from an earlier connection are read as
                // replies.
                case RCS_START: //start of communication configuration
                    //close open communication if available
                    rifeDevice.removeEventListener();
                    rifeDevice.purgeQueues();
                    rifeDevice.closeDevice();

                    //open default device if available
                    rifeDevice.openDevice();

                    //setup open device
                    rifeDevice.setupDevice();
                    //selectet device is now opened communication
                    //purge IO queues
                    rifeDevice.purgeQueues();

                    //change state
                    state = ERifeControlerStates.RCS_WAIT_DEVICE;
                    break;
                // Uses the time sendMess reports. Above RifeDevice.WAIT_FOR_DEVICE_MS counts as a
                // device being present; otherwise the device is marked disconnected and the port
                // is reopened.
                case RCS_WAIT_DEVICE:
                    long timeToWrite = rifeDevice.sendMess();
                    if (timeToWrite > RifeDevice.WAIT_FOR_DEVICE_MS) {
                        // The device is accepted only if three further attempts, 10 ms apart, also
                        // report more than the limit; a single quick attempt clears the flag for
                        // good and leads to a 100 ms pause and a reopen.
                        boolean moreThanWaitMs = true;
                        for (int cnt1x = 0; cnt1x < 3; cnt1x++) {
                            synchronized (this) {
                                try {
                                    this.wait(10);
                                } catch (java.lang.InterruptedException ex) {
                                }
                            }
                            timeToWrite = rifeDevice.sendMess();
                            if (timeToWrite > RifeDevice.WAIT_FOR_DEVICE_MS) {
                            } else {
                                moreThanWaitMs = false;
                            }
                        }
                        if (moreThanWaitMs) {
                            rifeDevice.purgeQueues();
                            state = ERifeControlerStates.RCS_SEND_SYNC;
                        } else {
                            synchronized (this) {
                                try {
                                    this.wait(100);
                                } catch (java.lang.InterruptedException ex) {
                                }
                            }
                            state = ERifeControlerStates.RCS_START;
                        }
                    } else {
                        instrument.setConnected(false);
                        state = ERifeControlerStates.RCS_START;
                    }
                    break;
                // Sends one synchronization byte; the answer is judged in RCS_SYNC_SENT on the
                // next pass.
                case RCS_SEND_SYNC: //synchronize if required and send Haloo request
                    //send synchronization byte
                    rifeDevice.sendSync(byteToSend);
                    state = ERifeControlerStates.RCS_SYNC_SENT;
                    break;
                case RCS_SYNC_SENT:
                    // Reads the synchronization answer with millisecondsWaitNext as timeout, which
                    // is 100 ms while probing and 8000 ms otherwise.
                    boolean canContinue = readSynchronization();
                    if (canContinue) {
                        // A byte other than Info.synchroFF that still worked needs a reset, except
                        // Info.synchroFE, which is refused outright.
                        if (byteToSend != Info.synchroFF) {
                            if (byteToSend == Info.synchroFE) {
                                // cannot connect to this firmware version
                                mainWindow.showMessageDialog(mainWindow, Languages.getTranslation("CANNOT_CONNECT_THIS_VERSION"), Languages.getTranslation("CANNOT_CONNECT_DEVICE"), JOptionPane.ERROR_MESSAGE);
                                instrument.setExtraMessage("CANNOT_CONNECT_DEVICE");
                                if (instrument.getActiveGUI() != 0) {
                                    instrument.setActiveGUI(0);
                                }
                                instrument.setEmptyGuiMessage("CANNOT_CONNECT_THIS_VERSION");
                                millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
                                byteToSend = Info.synchroFF;
                                // Pushing the counter past the limit makes the next failed
                                // synchronization take the give-up branch at once, rather than
                                // starting another probe series.
                                numberOfFailedSync = MAX_FAILED_TEST_SYNC + 1;
                                state = ERifeControlerStates.RCS_COMM_ERR;
                                break;
                            }
                            // Connection continues with the Haloo exchange now, and the reset is
                            // carried out once RCS_COMM_READY is reached.
                            makeReset = true;
                        }
                        //send HALOO request packet if synchro is OK
                        rifeDevice.writePacket(packetAskHalooFromPC.getContent(), millisecondsWaitFirst);
                        state = ERifeControlerStates.RCS_HALOO_SENT;
                    } else {
                        //log own comm error
                        logger.logAutomaton(state, inputEvent, null);
                        // Each failed probe is logged with the input event of the previous
                        // exchange, since none was read here.
                        numberOfFailedSync++;
                        // Gives up either after MAX_FAILED_TEST_SYNC failed probes or, once a
                        // connection has already succeeded, at the first failure.
                        if ((numberOfFailedSync >= MAX_FAILED_TEST_SYNC) || !trySynchros) {
                            // For an instrument that was connected, the dialog appears only while
                            // the extra message is empty; setting it here keeps later failures
                            // from repeating the dialog until RCS_COMM_READY clears it.
                            if (instrument.getConnected()) {
                                if (byteToSend == Info.synchroFF) {
                                    if (instrument.getExtraMessage().equals("")) {
                                        mainWindow.showMessageDialog(mainWindow, Languages.getTranslation("CANNOT_CONNECT_THIS_VERSION"), Languages.getTranslation("CANNOT_CONNECT_DEVICE"), JOptionPane.ERROR_MESSAGE);
                                    }
                                    instrument.setExtraMessage("CANNOT_CONNECT_DEVICE");
                                    if (instrument.getActiveGUI() != 0) {
                                        instrument.setActiveGUI(0);
                                    }
                                    instrument.setEmptyGuiMessage("CANNOT_CONNECT_THIS_VERSION");
                                    instrument.setEmptyGuiProgress(100);
                                    millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
                                } else {
                                    if (instrument.getExtraMessage().equals("")) {
                                        // The formatted message appends the failing byte in
                                        // hexadecimal, padded to a width of two.
                                        mainWindow.showMessageDialog(mainWindow, String.format("%s (%2X)", Languages.getTranslation("CANNOT_CONNECT_DEVICE"), byteToSend), Languages.getTranslation("CANNOT_CONNECT_DEVICE"), JOptionPane.ERROR_MESSAGE);
                                    }
                                    instrument.setExtraMessage("CANNOT_CONNECT_DEVICE");
                                    if (instrument.getActiveGUI() != 0) {
                                        instrument.setActiveGUI(0);
                                    }
                                    instrument.setEmptyGuiMessage("CANNOT_CONNECT_DEVICE");
                                    instrument.setEmptyGuiProgress(0);
                                    millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
                                }
                            } else {
                                // For an instrument that was never connected, all probe state is
                                // reset so the next RCS_START begins a full series from (byte) -1.
                                byteToSend = (byte) -1;
                                trySynchros = true;
                                makeReset = false;
                                numberOfFailedSync = 0;
                                instrument.setExtraMessage("");
                            }
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                        } else {
                            // Probes the next byte with the short read timeout. Stepping from 0
                            // wraps back to (byte) -1, while stepping from (byte) -128 follows
                            // Java byte overflow to 127, so the bytes run -1, -2 … -128, 127 … 0,
                            // -1 and so on.
                            millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_TEST;
                            if (byteToSend == (byte) 0) {
                                byteToSend = (byte) -1;
                            } else {
                                byteToSend--;
                            }
                            instrument.setEmptyGuiMessage("BAD_SYNCHRO_REPAIRING");
                            // Progress is the share of allowed failures used, for example 138 of
                            // 276 gives 100 * 0.5 = 50.
                            instrument.setEmptyGuiProgress((int) (100 * ((float) numberOfFailedSync / (float) MAX_FAILED_TEST_SYNC)));
                            state = ERifeControlerStates.RCS_SEND_SYNC;
                        }
                    }
                    break;
                // readPacket blocks for up to millisecondsWaitNext; TYPE_TIME_OUT_1 and
                // TYPE_TIME_OUT_2 both count as a communication error.
                case RCS_HALOO_SENT:
                    inputEvent = readPacket();
                    switch (inputEvent.getType()) {
                        case TYPE_PACKET:
                            //every HALOO received from RIFE returns response packet
                            EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                            switch (packetType) {
                                // The device may greet repeatedly. Each greeting is answered and
                                // the state stays RCS_HALOO_SENT until PACKET_07 arrives.
                                case PACKET_05:
                                    //posli response k packetu 05
                                    rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                    break;
                                case PACKET_07:
                                    state = ERifeControlerStates.RCS_COMM_READY;
                                    break;
                                case PACKET_5B:
                                    String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                    logger.logAutomaton(state, inputEvent, errorDescription);
                                    state = ERifeControlerStates.RCS_HW_ERR;
                                    break;
                                default:
                                    //all other packets are invalid packets
                                    //log own comm error
                                    logger.logAutomaton(state, inputEvent, null);
                                    state = ERifeControlerStates.RCS_COMM_ERR;
                                    break;
                            }
                            break;
                        case TYPE_TIME_OUT_1:
                        case TYPE_TIME_OUT_2:
                            //log communication error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    }
                    break;
                case RCS_COMM_READY:
                    // Runs once after synchronizing with a byte other than Info.synchroFF. It
                    // writes the device setting, sends a beep, waits and reconnects from
                    // RCS_START.
                    if (makeReset) {
                        instrument.setActiveGUI(0);
                        instrument.setEmptyGuiMessage("BAD_SYNCHRO_REPAIRING");
                        // A 27-byte EEPROM write command whose content carries Info.synchroFF,
                        // sent with a zero write timeout.
                        PacketCmdWriteEprom pckt = new PacketCmdWriteEprom(new byte[]{0, 7, (byte) 0xFE, Info.synchroFF, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                        rifeDevice.writePacket(pckt.getContent(), 0);
                        PacketCmdBeep pckt2 = new PacketCmdBeep((byte) 0, (byte) 0, (byte) -1);
                        rifeDevice.writePacket(pckt2.getContent(), 0);
                        // The countdown runs while seconds is 20 down to 0, so 21 waits of about
                        // 1000 ms each, roughly 21 s.
                        int seconds = 20;
                        // suppress polling
                        ARifeSeeker.semaphore.acquireUninterruptibly();
                        while (seconds >= 0) {
                            synchronized (this) {
                                try {
                                    this.wait(1000);
                                } catch (java.lang.InterruptedException ex) {
                                }
                                seconds--;
                            }
                        }
                        ARifeSeeker.semaphore.release();
                        byteToSend = (byte) -1;
                        makeReset = false;
                        numberOfFailedSync = 0;
                        // After a reset or a normal connection, trySynchros is false, so a later
                        // synchronization failure gives up at once instead of probing again.
                        trySynchros = false;
                        instrument.setConnected(false);
                        state = ERifeControlerStates.RCS_START;
                        millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
                        break;
                    }
                    // Normal ready path. This bookkeeping and the GUI calls run on every pass
                    // through RCS_COMM_READY, not only on the first.
                    byteToSend = (byte) -1;
                    makeReset = false;
                    numberOfFailedSync = 0;
                    trySynchros = false;
                    millisecondsWaitNext = MILLISECONDS_WAIT_NEXT_DEFAULT;
                    instrument.setExtraMessage("");
                    instrument.setEmptyGuiMessage("");
                    // Screen 0 shows messages while no device is connected; leaving it restores
                    // the default screen.
                    if (instrument.getActiveGUI() == 0) {
                        instrument.setDefaultGUI();
                    }

                    if (instrument != null) {
                        instrument.communicationReady();
                        instrument.setConnected(true);
                    }
                    if (mainWindow != null) {
                        mainWindow.zapperReady(true);
                    }
                    //check for actual command
                    inputEvent = readInput();
                    // Only real input refreshes the idle timer, so an empty poll does not postpone
                    // the Haloo probe.
                    if (!inputEvent.getType().equals(EInputEventTypes.TYPE_NO_INPUT)) {
                        lastCommunication = System.currentTimeMillis();
                    }
                    switch (inputEvent.getType()) {
                        // Unsolicited packets while ready may only be a device Haloo or a hardware
                        // error report; anything else restarts communication.
                        case TYPE_PACKET:
                            //every HALOO received from RIFE returns response packet
                            EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                            switch (packetType) {
                                case PACKET_05:
                                    //posli response k packetu 05
                                    rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                    break;
                                case PACKET_5B:
                                    String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                    logger.logAutomaton(state, inputEvent, errorDescription);
                                    state = ERifeControlerStates.RCS_HW_ERR;
                                    break;
                                default:
                                    //all other packets are invalid packets
                                    //log own comm error
                                    logger.logAutomaton(state, inputEvent, null);
                                    state = ERifeControlerStates.RCS_COMM_ERR;
                                    break;
                            }
                            break;
                        case TYPE_COMMAND:
                            switch (RifeCommands.getCommandType(inputEvent.getContent())) {
                                // P1 starts a FRAM read. The first packet comes from the event,
                                // and every further queued command goes out in the loop below
                                // before waiting for replies.
                                case COMMAND_P1:
                                    //send command packet to RIFE
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    numberOfSentCommands = 1;
                                    //pokud je vice commandu v command stacku, tak je vsechny odesli jako jednu zpravu
                                    while (!commandStack.isOutputQueueEmpty()) {
                                        if (commandStack.getAllCommands().size() > 1) {
                                            int number_commands = 9;
                                            // For example, one command already sent and 20 queued
                                            // gives result_size 21. The batches then hold 9, 9 and
                                            // 2 commands (243, 243 and 54 bytes), and
                                            // numberOfSentCommands ends at 21.
                                            int result_size = commandStack.getAllCommands().size() + numberOfSentCommands;
                                            int cnt1x = 0;
                                            byte[] content;
                                            while (numberOfSentCommands < result_size) {
                                                if ((result_size - numberOfSentCommands) >= number_commands) {
                                                    content = new byte[number_commands * 27];
                                                } else {
                                                    content = new byte[(result_size - numberOfSentCommands) * 27];
                                                }
                                                cnt1x = 0;
                                                //copy all commands to single packet
                                                while (!commandStack.isOutputQueueEmpty()) {
                                                    // Stops filling once the batch buffer is full,
                                                    // leaving the rest of the queue for the next batch.
                                                    if (cnt1x >= content.length) {
                                                        break;
                                                    }
                                                    byte[] command = commandStack.getCommand().getContent();
                                                    //copy all packet commands to packet byte array
                                                    for (int cnt2x = 0; cnt2x < 27; cnt2x++) {
                                                        content[cnt1x + cnt2x] = command[cnt2x];
                                                    }
                                                    cnt1x += 27;
                                                    numberOfSentCommands++;
                                                }
                                                //send batch packet to RIFE
                                                rifeDevice.writePacket(content, millisecondsWaitFirst);
                                            }
                                        } else {
                                            rifeDevice.writePacket(commandStack.getCommand().getContent(), millisecondsWaitFirst);
                                            numberOfSentCommands++;
                                        }
                                    }
                                    // Collection starts from zero replies; RCS_READ_FRAM waits
                                    // until numberOfResponses reaches numberOfSentCommands.
                                    state = ERifeControlerStates.RCS_READ_FRAM;
                                    numberOfResponses = 0;
                                    break;
                                // P2 starts a FRAM write. The first packet is written here, and
                                // only if that succeeds are all queued commands joined into one
                                // buffer and sent on a separate thread.
                                case COMMAND_P2:
                                    //send command packet to RIFE
                                    boolean writeOk = rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    if (writeOk) {
                                        numberOfSentCommands = 1;
                                        // The buffer size is taken from the queue before it is
                                        // drained: 27 bytes per queued command, for example 10
                                        // commands give 270 bytes.
                                        byte[] fwFile = new byte[commandStack.getAllCommands().size() * 27];
                                        int cnt1x = 0, cnt2x;
                                        byte[] command;
                                        while (!commandStack.isOutputQueueEmpty()) {
                                            command = commandStack.getCommand().getContent();
                                            for (cnt2x = 0; cnt2x < 27; cnt2x++) {
                                                fwFile[cnt1x] = command[cnt2x];
                                                cnt1x++;
                                            }
                                            numberOfSentCommands++;
                                        }
                                        // FtdiWriter streams the buffer on its own thread through
                                        // the device's JD2XX handle while this loop moves on to
                                        // collecting confirmations in RCS_WRITE_FRAM.
                                        FtdiWriter writer = new FtdiWriter(rifeDevice.getJD2XX(), fwFile, 0, fwFile.length, logger);
                                        Thread t = new Thread(writer);
                                        t.start();

                                    }
                                    state = ERifeControlerStates.RCS_WRITE_FRAM;
                                    numberOfResponses = 0;
                                    break;
                                // P3 writes a display line. A packet already waiting from the
                                // device is handled first, and then the print command goes out and
                                // its echo is checked in RCS_WRITE_DISPLAY.
                                case COMMAND_P3:
                                    lastCmdPacketPrint = new PacketCmdPrint(inputEvent.getContent());
                                    //check for packet waiting from RIFE
                                    inputEvent = checkPacket();
                                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                                        case PACKET_05:
                                            //posli response k packetu 05
                                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                            state = ERifeControlerStates.RCS_COMM_READY;
                                            break;
                                        case PACKET_5B:
                                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                            logger.logAutomaton(state, inputEvent, errorDescription);
                                            state = ERifeControlerStates.RCS_HW_ERR;
                                            break;
                                        case PACKET_07:

                                            logger.logAutomaton(state, inputEvent, null);

                                            state = ERifeControlerStates.RCS_COMM_READY;
                                            break;
                                        default:
                                            //all other packets are invalid packets
                                            //log own comm error
                                            logger.logAutomaton(state, inputEvent, null);
                                            state = ERifeControlerStates.RCS_COMM_ERR;
                                            break;
                                    } //end switch read packet

                                    //send packet to RIFE
                                    rifeDevice.writePacket(lastCmdPacketPrint.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_WRITE_DISPLAY;
                                    break;
                                // P4 starts a cure. The command is kept so its echo can be
                                // compared in RCS_START_CURE.
                                case COMMAND_P4:
                                    //send ciselny kod pozadovaneho cure
                                    lastCmdPacketRunCure = new PacketCmdRunCure(inputEvent.getContent());
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_START_CURE;

                                    break;
                                // Stopping a cure is only meaningful in RCS_CURE_RUNNING; here the
                                // request is only logged and the state does not change.
                                case COMMAND_P5:
                                    //report, ze je pozadovane zastavit cure, ale zadny nejede
                                    logger.logAutomaton(state, inputEvent, languages.getCanNotStopCureNotRunningMessage());
                                    break;
                                // P6 asks for the current frequency. Outside a cure the PACKET_3B
                                // reply is only logged in RCS_ACTUAL_FREQ.
                                case COMMAND_P6:
                                    //posila svoji frequency packet
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_ACTUAL_FREQ;
                                    break;
                                // P7 asks for the firmware version; RCS_FIRMWARE_VER stores the
                                // PACKET_9B reply for getFirmwarePacket.
                                case COMMAND_P7:
                                    //posila paket P7, pro zjisteni FirmWare verze
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_FIRMWARE_VER;
                                    break;
                                // P8 sends a PC Haloo on request; RCS_CONTROL_HALOO waits for the
                                // ready reply.
                                case COMMAND_P8:
                                    //posila HalooPC packet
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_CONTROL_HALOO;
                                    break;
                                // P9 starts an EEPROM read. Unlike P1, every queued command is
                                // written as its own packet before waiting in RCS_READ_EPROM.
                                case COMMAND_P9:
                                    //send read eprom packets to RIFE
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    numberOfSentCommands = 1;
                                    while (!commandStack.isOutputQueueEmpty()) {
                                        rifeDevice.writePacket(commandStack.getCommand().getContent(), millisecondsWaitFirst);
                                        numberOfSentCommands++;
                                    }
                                    state = ERifeControlerStates.RCS_READ_EPROM;
                                    numberOfResponses = 0;
                                    break;
                                // P10 starts an EEPROM write. It is built the same way as P2, with
                                // the queued commands streamed by FtdiWriter and confirmations
                                // collected in RCS_WRITE_EPROM.
                                case COMMAND_P10:
                                    //send command packet to RIFE
                                    writeOk = rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    if (writeOk) {
                                        numberOfSentCommands = 1;
                                        byte[] fwFile = new byte[commandStack.getAllCommands().size() * 27];
                                        int cnt1x = 0, cnt2x;
                                        byte[] command;
                                        while (!commandStack.isOutputQueueEmpty()) {
                                            command = commandStack.getCommand().getContent();
                                            for (cnt2x = 0; cnt2x < 27; cnt2x++) {
                                                fwFile[cnt1x] = command[cnt2x];
                                                cnt1x++;
                                            }
                                            numberOfSentCommands++;
                                        }
                                        FtdiWriter writer = new FtdiWriter(rifeDevice.getJD2XX(), fwFile, 0, fwFile.length, logger);
                                        Thread t = new Thread(writer);
                                        t.start();

                                    }
                                    state = ERifeControlerStates.RCS_WRITE_EPROM;
                                    numberOfResponses = 0;
                                    break;
                                // P11 sends a beep. A waiting device packet is handled first, then
                                // the beep is sent and the automaton returns to ready without
                                // waiting for a reply.
                                case COMMAND_P11:
                                    lastCmdPacketBeep = new PacketCmdBeep(inputEvent.getContent());
                                    //check for packet waiting from RIFE
                                    inputEvent = checkPacket();
                                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                                        case PACKET_05:
                                            //posli response k packetu 05
                                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                            state = ERifeControlerStates.RCS_COMM_READY;
                                            break;
                                        case PACKET_5B:
                                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                            logger.logAutomaton(state, inputEvent, errorDescription);
                                            state = ERifeControlerStates.RCS_HW_ERR;
                                            break;
                                        case PACKET_07:

                                            logger.logAutomaton(state, inputEvent, null);

                                            state = ERifeControlerStates.RCS_COMM_READY;
                                            break;
                                        default:
                                            //all other packets are invalid packets
                                            //log own comm error
                                            logger.logAutomaton(state, inputEvent, null);
                                            state = ERifeControlerStates.RCS_COMM_ERR;
                                            break;
                                    } //end switch read packet
                                    //send packet to RIFE
                                    rifeDevice.writePacket(lastCmdPacketBeep.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_COMM_READY;
                                    break;
                                // Unknown commands are only logged, and the automaton stays ready.
                                case COMMAND_UNKNOWN:
                                    logger.logAutomaton(state, inputEvent, languages.getInvalidCommandMessage());
                                    break;
                            }
                            break; //end command
                        // With nothing to do, link liveness is checked by sending a PC Haloo once
                        // the link has been idle long enough.
                        case TYPE_NO_INPUT:
                            //check communication timeout
                            if ((System.currentTimeMillis() - lastCommunication) > 2000) {
                                rifeDevice.writePacket(packetAskHalooFromPC.getContent(), millisecondsWaitFirst);
                                state = ERifeControlerStates.RCS_CONTROL_HALOO;
                            }
                            break;
                        // A device read error skips straight to RCS_COMM_ERR, which clears the
                        // queue and reconnects.
                        case TYPE_ERROR_READ:
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;

                    } //end switch                    
                    break;
                // Hardware errors were logged where they arrived; this marks the device
                // disconnected and reopens it without clearing the command stack.
                case RCS_HW_ERR:
                    instrument.setConnected(false);
                    state = ERifeControlerStates.RCS_START;
                    break;
                // Collects one PACKET_0B per packet sent by P1. Device Haloos are answered in
                // between without being counted.
                case RCS_READ_FRAM: //send read fram packets to stack and confirm it to output queue
                    while (numberOfResponses < numberOfSentCommands) {
                        // Leaves early as soon as a reply handler has moved to an error state, so
                        // no further reads are attempted.
                        if (!state.equals(ERifeControlerStates.RCS_READ_FRAM)) {
                            break;
                        }
                        inputEvent = readPacket();

                        EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                        switch (packetType) {
                            case PACKET_05:
                                //posli response k packetu 05
                                rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                break;
                            case PACKET_5B:
                                String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                logger.enableOutput(true);
                                logger.logAutomaton(state, inputEvent, errorDescription);
                                state = ERifeControlerStates.RCS_HW_ERR;
                                break;
                            case PACKET_0B:
                                // Reply storage is decided per packet from the instrument, so the
                                // same read sequence may go to the zapper-memory stack or to the
                                // nordemex FRAM stack.
                                if ((instrument.isNewFirmwareVersion() || (instrument.isZapper()))) {
                                    if (framReadPacketStackZapperMemory != null) {
                                        framReadPacketStackZapperMemory.storeFramPacket(new PacketReqReadZapperMemory(inputEvent.getContent()));
                                    }
                                } else {
                                    if (framReadPacketStack != null) {
                                        framReadPacketStack.storeFramPacket(new PacketReqReadFRAM(inputEvent.getContent()));
                                    }
                                }
                                numberOfResponses++;
                                break;
                            // An unexpected packet or a timeout puts an ERROR_CONTENT packet in
                            // the stack so the consumer of the read learns that it failed, then
                            // ends collection through RCS_COMM_ERR.
                            default:
                                //invalid packet response
                                //pokud nastal error, uloz do stacku content Error
                                if ((instrument.isNewFirmwareVersion() || (instrument.isZapper()))) {
                                    if (framReadPacketStackZapperMemory != null) {
                                        framReadPacketStackZapperMemory.storeFramPacket(new PacketReqReadZapperMemory(PacketReqReadZapperMemory.ERROR_CONTENT));
                                    }
                                } else {
                                    if (framReadPacketStack != null) {
                                        framReadPacketStack.storeFramPacket(new PacketReqReadFRAM(PacketReqReadFRAM.ERROR_CONTENT));
                                    }
                                }
                                state = ERifeControlerStates.RCS_COMM_ERR;
                                break;
                        }

                    } //end while number of sent commands P1
                    // Only a loop that ended with all replies counted returns to ready; error
                    // states set inside the loop are kept.
                    if (state.equals(ERifeControlerStates.RCS_READ_FRAM)) {
                        state = ERifeControlerStates.RCS_COMM_READY;
                    }
                    break;
                // Collects one PACKET_13 confirmation per packet sent by P2, storing each one as
                // P1 replies are stored and pushing ERROR_CONTENT on failure.
                case RCS_WRITE_FRAM: //send write fram packets to stack and confirm it to output queue                                
                    while (numberOfResponses < numberOfSentCommands) {
                        if (!state.equals(ERifeControlerStates.RCS_WRITE_FRAM)) {
                            break;
                        }
                        inputEvent = readPacket();
                        EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                        switch (packetType) {
                            case PACKET_05:
                                //posli response k packetu 05
                                rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                break;
                            case PACKET_5B:

                                String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                logger.logAutomaton(state, inputEvent, errorDescription);
                                state = ERifeControlerStates.RCS_HW_ERR;
                                break;
                            case PACKET_13:
                                if ((instrument.isNewFirmwareVersion() || (instrument.isZapper()))) {
                                    if (framWritePacketStackZapperMemory != null) {
                                        framWritePacketStackZapperMemory.storeFramPacket(new PacketReqWriteFRAM(inputEvent.getContent()));
                                    }
                                } else if (framWritePacketStack != null) {
                                    framWritePacketStack.storeFramPacket(new PacketReqWriteFRAM(inputEvent.getContent()));
                                }
                                numberOfResponses++;
                                break;
                            default:
                                //error locate
                                logger.logAutomaton(state, inputEvent, null);
                                //invalid packet response
                                //pokud nastal error, uloz do stacku content Error
                                if ((instrument.isNewFirmwareVersion() || (instrument.isZapper()))) {
                                    if (framWritePacketStackZapperMemory != null) {
                                        framWritePacketStackZapperMemory.storeFramPacket(new PacketReqWriteFRAM(PacketReqWriteFRAM.ERROR_CONTENT));
                                    }
                                } else {
                                    if (framWritePacketStack != null) {
                                        framWritePacketStack.storeFramPacket(new PacketReqWriteFRAM(PacketReqWriteFRAM.ERROR_CONTENT));
                                    }
                                }
                                state = ERifeControlerStates.RCS_COMM_ERR;
                                break;
                        }

                    } //end while number of sent commands P2              
                    if (state.equals(ERifeControlerStates.RCS_WRITE_FRAM)) {
                        state = ERifeControlerStates.RCS_COMM_READY;
                    } //and of while responses
                    break;
                // Reads the echo of the print command. A mismatch with the command sent is only
                // logged, and the state still returns to ready.
                case RCS_WRITE_DISPLAY:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:

                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_23:
                            lastReqPacketPrint = new PacketReqPrint(inputEvent.getContent());
                            String packetCompareDescription;
                            if (lastCmdPacketPrint.contentsEqual(lastReqPacketPrint)) {
                                packetCompareDescription = languages.getPacketsCompareOK();
                            } else {
                                packetCompareDescription = languages.getPacketsCompareFail();
                            }
                            logger.logAutomaton(state, inputEvent, packetCompareDescription);
                            state = ERifeControlerStates.RCS_COMM_READY;
                            break;
                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // Waits for PACKET_43 confirming the cure request; device Haloos are answered
                // while waiting.
                case RCS_START_CURE:
                    //zkontroluj, ze se cure spustilo
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:
                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_43:
                            lastReqPacketRunCure = new PacketReqRunCure(inputEvent.getContent());
                            //porovnej obe packety, jestli si odpovidaji
                            String packetCompareDescription;
                            // Compares the reply with the sent command using contentsEqual with
                            // argument 3; the result only chooses the log text.
                            if (lastCmdPacketRunCure.contentsEqual(lastReqPacketRunCure, 3)) {
                                packetCompareDescription = languages.getPacketsCompareOK();
                            } else {
                                packetCompareDescription = languages.getPacketsCompareFail();
                            }
                            logger.logAutomaton(state, inputEvent, packetCompareDescription);
                            // Error code 0 in the reply means the cure runs; any other code
                            // returns to ready, and the reply is stored in either case.
                            if (lastReqPacketRunCure.getErrorCode() == 0) {
                                state = ERifeControlerStates.RCS_CURE_RUNNING;
                            } else {
                                state = ERifeControlerStates.RCS_COMM_READY;
                            }

                            // The cure stack gets the reply marked valid, whether or not the cure
                            // started, so its consumer can read the error code itself.
                            if (curePacketStack != null) {
                                curePacketStack.setValidPacket(true);
                                curePacketStack.storeReqCurePacket(lastReqPacketRunCure);
                            }
                            break;

                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // Outside a cure the frequency reply is only logged; during a cure
                // RCS_CURE_ACTUAL_FREQ stores it instead.
                case RCS_ACTUAL_FREQ:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:

                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_3B:
                            //zatim to nedelej nic, neni to potreba
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_READY;
                            break;
                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                case RCS_FIRMWARE_VER:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:

                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_9B:
                            logger.logAutomaton(state, inputEvent, null);
                            // Replaces any earlier firmware packet; getFirmwarePacket returns this
                            // latest one.
                            lastReqPacketFirmware = new PacketReqFirmware(inputEvent.getContent());
                            state = ERifeControlerStates.RCS_COMM_READY;
                            break;
                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // Entered after an idle-time or P8 Haloo. Device Haloos are answered and waiting
                // continues until PACKET_07 confirms the link.
                case RCS_CONTROL_HALOO:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            state = ERifeControlerStates.RCS_CONTROL_HALOO;
                            break;
                        case PACKET_5B:
                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_07:
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_READY;
                            break;
                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // Slow loop while a cure runs. Each pass waits 500 ms, then handles at most one
                // input event.
                case RCS_CURE_RUNNING:
                    //pomala smycka behem beziciho cure

                    synchronized (this) {
                        try {
                            // The wait uses this object's monitor, so a notify on the controller
                            // would end it early; interruptions are ignored.
                            this.wait(500);
                        } catch (java.lang.InterruptedException ex) {
                        }
                    }
                    inputEvent = readInput();                    
                    switch (inputEvent.getType()) {
                        case TYPE_PACKET:
                            //every HALOO received from RIFE returns response packet
                            EPacketTypes packetType2 = RifePackets.getPacketType(inputEvent.getContent());
                            switch (packetType2) {
                                case PACKET_05:
                                    //posli response k packetu 05
                                    rifeDevice.writePacket(new PacketAnsHalooToRIFE().getContent(), millisecondsWaitFirst);
                                    break;
                                case PACKET_5B:
                                    String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                    logger.logAutomaton(state, inputEvent, errorDescription);
                                    state = ERifeControlerStates.RCS_HW_ERR;
                                    break;
                                default:
                                    //all other packets are invalid packets
                                    //log own comm error
                                    logger.logAutomaton(state, inputEvent, null);
                                    state = ERifeControlerStates.RCS_COMM_ERR;
                                    break;
                            } //end switch read packet
                            break;

                        case TYPE_COMMAND:
                            switch (RifeCommands.getCommandType(inputEvent.getContent())) {
                                // These commands would disturb the running cure, so they are
                                // refused with a log entry and the state stays RCS_CURE_RUNNING.
                                case COMMAND_P1:
                                case COMMAND_P2:
                                case COMMAND_P4:
                                case COMMAND_P7:
                                    //report, ze je pozadovane provest neco v rezimu, ale probiha cure
                                    logger.logAutomaton(state, inputEvent, languages.getCanNotProceedCureRunningMessage());
                                    break;
                                // Display writes, stop requests and frequency queries are allowed
                                // during a cure, and each has its own reply state that returns
                                // here.
                                case COMMAND_P3:
                                    //posli packet to RIFE
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_CURE_WRITE_DISPLAY;
                                    break;
                                case COMMAND_P5:
                                    //posli packet to RIFE
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_CURE_STOPPING;
                                    break;
                                case COMMAND_P6:
                                    //send command packet to RIFE
                                    rifeDevice.writePacket(inputEvent.getContent(), millisecondsWaitFirst);
                                    state = ERifeControlerStates.RCS_CURE_ACTUAL_FREQ;
                                    break;
                                case COMMAND_UNKNOWN:
                                    //log unknown command
                                    logger.logAutomaton(state, inputEvent, languages.getInvalidCommandMessage());
                                    break;
                            }
                            break; //end command
                    } //end switch                    
                    break;
                // A PACKET_3B reply with error code 0 keeps the cure running; any other code goes
                // to RCS_HW_ERR. The reply is stored in the cure stack either way.
                case RCS_CURE_ACTUAL_FREQ:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:
                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_3B:
                            logger.logAutomaton(state, inputEvent, null);
                            actualFrequency = new PacketReqFrequency(inputEvent.getContent());
                            if (actualFrequency.getErrorCode() == 0) {
                                state = ERifeControlerStates.RCS_CURE_RUNNING;
                            } else {
                                state = ERifeControlerStates.RCS_HW_ERR;
                            }
                            if (curePacketStack != null) {
                                curePacketStack.setValidPacket(true);
                                curePacketStack.storeReqFrequencyPacket(actualFrequency);
                            }
                            break;
                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // The echo of a display write made during a cure is stored in the cure stack
                // through storeReqFrequencyPacket, and the cure loop resumes.
                case RCS_CURE_WRITE_DISPLAY:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:

                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_23:
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_CURE_RUNNING;
                            PacketReqPrint packetReq = new PacketReqPrint(inputEvent.getContent());
                            if (curePacketStack != null) {
                                curePacketStack.setValidPacket(true);
                                curePacketStack.storeReqFrequencyPacket(packetReq);
                            }
                            break;

                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // PACKET_83 confirms the stop. The automaton returns to ready and the stop reply
                // goes into the cure stack.
                case RCS_CURE_STOPPING:
                    inputEvent = readPacket();
                    switch (RifePackets.getPacketType(inputEvent.getContent())) {
                        case PACKET_05:
                            //posli response k packetu 05
                            rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                            break;
                        case PACKET_5B:

                            String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                            logger.logAutomaton(state, inputEvent, errorDescription);
                            state = ERifeControlerStates.RCS_HW_ERR;
                            break;
                        case PACKET_83:
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_READY;
                            if (curePacketStack != null) {
                                curePacketStack.setValidPacket(true);
                                curePacketStack.storeReqCurePacket(new PacketReqStopCure(inputEvent.getContent()));
                            }
                            break;

                        default:
                            //all other packets are invalid packets
                            //log own comm error
                            logger.logAutomaton(state, inputEvent, null);
                            state = ERifeControlerStates.RCS_COMM_ERR;
                            break;
                    } //end switch read packet
                    break;
                // Common recovery path. It marks the device disconnected, logs the last input
                // event, drops queued commands and reopens the port from RCS_START.
                case RCS_COMM_ERR:
                    instrument.setConnected(false);
                    logger.logAutomaton(state, inputEvent, null);
                    commandStack.clear();
                    state = ERifeControlerStates.RCS_START;
                    break;
                // Waits, one pass at a time, until the instrument reports a connection, then
                // reopens the port.
                case RCS_WAIT_CONNECT:
                    if (instrument.getConnected()) {
                        state = ERifeControlerStates.RCS_START;
                    }
                    break;
                // Collects one PACKET_4B per packet sent by P9, pushing ERROR_CONTENT into the
                // EEPROM read stack on any unexpected packet or timeout.
                case RCS_READ_EPROM: //send read eprom packets to stack and confirm it to output queue
                    while (numberOfResponses < numberOfSentCommands) {
                        if (!state.equals(ERifeControlerStates.RCS_READ_EPROM)) {
                            break;
                        }
                        inputEvent = readPacket();

                        EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                        switch (packetType) {
                            case PACKET_05:
                                //posli response k packetu 05
                                rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                break;
                            case PACKET_5B:

                                String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                logger.logAutomaton(state, inputEvent, errorDescription);
                                state = ERifeControlerStates.RCS_HW_ERR;
                                break;
                            case PACKET_4B:
                                if (epromReadPacketStack != null) {
                                    epromReadPacketStack.storeEpromPacket(new PacketReqReadEprom(inputEvent.getContent()));
                                }
                                numberOfResponses++;
                                break;
                            default:
                                //invalid packet response
                                //pokud nastal error, uloz do stacku content Error
                                logger.logAutomaton(state, inputEvent, null);
                                if (epromReadPacketStack != null) {
                                    epromReadPacketStack.storeEpromPacket(new PacketReqReadEprom(PacketReqReadEprom.ERROR_CONTENT));
                                }
                                state = ERifeControlerStates.RCS_COMM_ERR;
                                break;
                        }

                    } //end while number of sent commands
                    if (state.equals(ERifeControlerStates.RCS_READ_EPROM)) {
                        state = ERifeControlerStates.RCS_COMM_READY;
                    }
                    break;
                // Collects one PACKET_53 per packet sent by P10, pushing ERROR_CONTENT into the
                // EEPROM write stack on failure.
                case RCS_WRITE_EPROM: //send write eprom packets to stack and confirm it to output queue                                
                    while (numberOfResponses < numberOfSentCommands) {
                        if (!state.equals(ERifeControlerStates.RCS_WRITE_EPROM)) {
                            break;
                        }
                        inputEvent = readPacket();
                        EPacketTypes packetType = RifePackets.getPacketType(inputEvent.getContent());
                        switch (packetType) {
                            case PACKET_05:
                                //posli response k packetu 05
                                rifeDevice.writePacket(packetAnsHalooToRIFE.getContent(), millisecondsWaitFirst);
                                break;
                            case PACKET_5B:

                                String errorDescription = RifeLogger.translateHWError(inputEvent.getContent());
                                logger.logAutomaton(state, inputEvent, errorDescription);
                                state = ERifeControlerStates.RCS_HW_ERR;
                                break;
                            case PACKET_53:
                                if (epromWritePacketStack != null) {
                                    epromWritePacketStack.storeEpromPacket(new PacketReqWriteEprom(inputEvent.getContent()));
                                }
                                numberOfResponses++;
                                break;
                            default:
                                logger.logAutomaton(state, inputEvent, null);
                                //invalid packet response
                                //pokud nastal error, uloz do stacku content Error
                                if (epromWritePacketStack != null) {
                                    epromWritePacketStack.storeEpromPacket(new PacketReqWriteEprom(PacketReqWriteEprom.ERROR_CONTENT));
                                }
                                state = ERifeControlerStates.RCS_COMM_ERR;
                                break;
                        }

                    } //end while number of sent commands P10              
                    if (state.equals(ERifeControlerStates.RCS_WRITE_EPROM)) {
                        state = ERifeControlerStates.RCS_COMM_READY;
                    } //and of while responses
                    break;
            } //end switch
        } //end state machine
        // Reached only after stopAutomaton. The device is released and RCS_STOPPED published, so
        // pollers can see the loop has ended.
        rifeDevice.removeEventListener();
        rifeDevice.closeDevice();
        state = ERifeControlerStates.RCS_STOPPED;
    }

    /**
     * Blocking read
     */
    private RifeInputEvent readPacket() {
        // Waits up to millisecondsWaitNext for a packet and always updates lastCommunication, even
        // when the read timed out.
        RifeInputEvent input = new RifeInputEvent(EInputEventTypes.TYPE_TIME_OUT_2, new byte[0]);
        //try to read packet
        input = rifeDevice.readPacket(millisecondsWaitNext);
        lastCommunication = System.currentTimeMillis();
        return input;
    }

    /**
     * Same as readPacket but with the shorter millisecondsWaitCheck timeout, used just before
     * sending P3 and P11.
     */
    private RifeInputEvent checkPacket() {
        RifeInputEvent input = new RifeInputEvent(EInputEventTypes.TYPE_TIME_OUT_2, new byte[0]);
        //try to read packet
        input = rifeDevice.readPacket(millisecondsWaitCheck);
        lastCommunication = System.currentTimeMillis();
        return input;
    }

    /**
     * Uses millisecondsWaitNext, which RCS_SYNC_SENT lowers to MILLISECONDS_WAIT_NEXT_TEST while
     * probing bytes.
     */
    private boolean readSynchronization() {
        return rifeDevice.readSynchronization(millisecondsWaitNext);
    }

    /**
     * Non-blocking read
     */
    private RifeInputEvent readCommand() {
        RifeInputEvent input = new RifeInputEvent(EInputEventTypes.TYPE_NO_INPUT, new byte[0]);
        //get waiting command from commandStack
        if (!commandStack.isOutputQueueEmpty()) {
            input = commandStack.getCommand();
        }
        return input;
    }

    /**
     * Read input. if firmware packet waits on stack then use immediatelly
     */
    private RifeInputEvent readInput() {
        // Chooses the next input for the ready and cure states; a null result from the queue is
        // replaced by an empty TYPE_NO_INPUT event, so callers always get an event.
        RifeInputEvent input = null;
        //check if first packed is firmware packet, if is then the queue is waiting for some firmware update action
        boolean firmwarePacketWaits = false;
        List<RifeInputEvent> allCommands = commandStack.getAllCommands();
        // A PACKET_98 at the head of the queue takes the command straight from the stack without
        // polling the device first.
        if ((allCommands.size() > 0) && (allCommands.get(0) != null)
                && RifePackets.getPacketType(allCommands.get(0).getContent()).equals(EPacketTypes.PACKET_98)) {
            firmwarePacketWaits = true;
        } //end if fw furst packet
        // Otherwise the device is polled with a zero timeout, and a queued command is taken only
        // when the device had nothing to read.
        if (!firmwarePacketWaits) {
            //try to read packet
            input = rifeDevice.readPacket(0);
            //if no packet read from device, try to read command
            if (input.getType().equals(EInputEventTypes.TYPE_NO_INPUT)) {
                if (!commandStack.isOutputQueueEmpty()) {
                    input = commandStack.getCommand();
                }
            }
        } else {
            input = commandStack.getCommand();
        }
        if (input == null) {
            input = new RifeInputEvent(EInputEventTypes.TYPE_NO_INPUT, new byte[0]);
        }
        return input;
    }

    //returns reason, why was automaton not ready
    //returns: batch is running, synchronization is running
    public String getNotReadyReason(ERifeControlerStates state) {
        // Gives fixed translated texts for RCS_START and RCS_CURE_RUNNING, and uses the state's
        // own description for any other state.
        String notReadyReason = "";
        switch (state) {
            case RCS_START:
                notReadyReason = Languages.getTranslation("START_COMM");
                break;
            case RCS_CURE_RUNNING:
                notReadyReason = Languages.getTranslation("BATCH_RUNNING");
                break;
            default:
                notReadyReason = state.getDescription();
        }
        return notReadyReason;
    }

    @Override
    public void jd2xxEvent(JD2XXEvent evt) {
    }

    /**
     * Check if reading FRAM from zapper can start, return info message, which
     * indicates what action has to be taken
     *
     * @return READ_FRAM_CAN_START or the reason why it cannot start
     */
    public String canStartReadWriteFRAM() {
        // Judges only the states returned by getActualState: RCS_START and RCS_CURE_RUNNING block
        // a transfer, and RCS_COMM_READY blocks it only while commands are still queued. Any other
        // state yields READ_FRAM_CAN_START.
        String reason = READ_FRAM_CAN_START; //communication is OK
        ERifeControlerStates actualState = getActualState();
        switch (actualState) {

            case RCS_START:
                reason = Languages.getTranslation("SYNCH_RUN");
                break;
            case RCS_COMM_READY:
                //je-li ve stacku nejake neodeslane data
                if (!commandStack.isOutputQueueEmpty()) {
                    reason = Languages.getTranslation("COMM_EX");
                }
                break;
            case RCS_CURE_RUNNING:
                reason = Languages.getTranslation("CURE_RUNNING");
                break;
        } //end switch
        return reason;
    }

    public void languageChanged() {
        instrument.getGUI(); // aktivni obrazovka a jeji lista se prelozi jako pri prepnuti
    }

    public RifeCommandStack getCommandStack() {
        return commandStack;
    }

    //get last packet with firmware
    public PacketReqFirmware getFirmwarePacket() {
        // Null until RCS_FIRMWARE_VER has handled a firmware reply.
        return lastReqPacketFirmware;
    }

    /**
     * Pauses 6 s, then cycles the USB port through the device's JD2XX handle. An interrupted sleep
     * or an IOException is logged, and the port cycle is still attempted after an interruption.
     */
    public void reset() throws InterruptedException {
        try {
            TimeUnit.SECONDS.sleep(6);
        } catch (InterruptedException ex) {
            Logger.getLogger(RifeControler.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            rifeDevice.getJD2XX().cyclePort();
        } catch (IOException ex) {
            System.out.println("resetPort exception: " + ex);
        }
    }

    private static final int MAX_FAILED_SYNC = 20;
    /**
     * Number of failed synchronization probes allowed before giving up; RCS_SYNC_SENT also divides
     * by it to compute the progress shown while probing.
     */
    private static final int MAX_FAILED_TEST_SYNC = 276;

}
