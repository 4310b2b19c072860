/*
 * Reads a range of FRAM records from the device on its own thread. startReading queues read
 * commands onto the shared command stack in batches of up to 100, then drains the responses that
 * another thread pushes into the FramReadPacketStack before it sends the next batch. Reading ends
 * when every read was sent, when stopReading is called, when a response carries an error code, or
 * when a response has status byte 0xff. run then reports the outcome, a message and the packets
 * received so far to the panel.
 */
package nordara.framReader;

import java.util.ArrayList;
import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdReadFRAM;
import nordemex.packets.PacketReqReadZapperMemory;

import nordara.gui.IPanelFram;

public class FramReader implements Runnable {
    
    private int addressFrom;
    private int addressTo;
    private FramReadPacketStack packetStack;
    private RifeCommandStack commandStack;
    private IPanelFram panelFram;
    private IRifeLogger logger;
    private boolean readingOK;
    private String message;
    private List<PacketReqReadZapperMemory> readPackets;
    /**
     * Loop guard for startReading, cleared by stopReading or by an error response; its final value
     * decides readingOK.
     */
    private boolean continueReading;
    private boolean readingStatusRecord;
    
    public FramReader(int addressFrom, int addressTo, FramReadPacketStack packetStack,
            RifeCommandStack commandStack, IPanelFram panelFram, IRifeLogger logger) {
        this.addressFrom = addressFrom;
        this.addressTo = addressTo;
        this.packetStack = packetStack;
        this.commandStack = commandStack;
        this.panelFram = panelFram;
        this.logger = logger;
        readingOK = false;
        message = "";
        readPackets = new ArrayList<>();
        this.readingStatusRecord = false;
    }
    
    public void setReadingStatusRecord(boolean readingStatusRecord) {
        this.readingStatusRecord = readingStatusRecord;
    }
    
    public boolean getReadingStatusRecord() {
        return this.readingStatusRecord;
    }
    
    @Override
    public void run() {
        startReading();
        // Runs once startReading has returned, whether it finished or stopped, so the panel gets
        // the packets collected before any stop.
        panelFram.framReadFinished(readingOK, message, readPackets);
    }
    
    public void stopReading() {
        continueReading = false;
    }    
    
    private void startReading() {
        // One read per address step: for addressFrom 0 and addressTo 2 this is 3 reads, sent to
        // addresses 0, 11 and 22. It is a double so the progress division below is not integer
        // division.
        double readsToSend = addressTo - addressFrom + 1;
        int sentReads = 0;
        int batchSize = 100;
        int receivedResponses = 0;
        boolean endReached = false;
        
        List<RifeInputEvent> prepared = new ArrayList<>();

        continueReading = true;
        readPackets = new ArrayList<>();
        
        while(((sentReads < readsToSend) && continueReading) && !endReached) {
            prepared.clear();
            int readsInBatch = 0;       
            // Builds at most batchSize commands, stopping sooner at the last read or after an end
            // marker.
            while(((readsInBatch < batchSize ) && (sentReads < readsToSend) && !endReached)) {
                PacketCmdReadFRAM packet = new PacketCmdReadFRAM(addressFrom + sentReads * 11);
                prepared.add(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packet.getContent()));
                sentReads++;
                readsInBatch++;
                // Sending and receiving each weigh half: the int sum is halved with integer
                // division, then divided by the double total. With 300 reads, 100 sent and 0
                // received, this gives 50/300, which is 16 percent.
                int progress = (int)(((sentReads + receivedResponses)/2/readsToSend)*100);
                panelFram.updateStatusBar(String.format(Languages.getTranslation("FRAM_READING"), progress),
                    true, progress);
            }
            // The whole batch is appended first, and only then is the stackEmpty flag cleared.
            commandStack.getAllCommands().addAll(prepared);
            commandStack.stackEmpty = false;
            int numberOfResponses = 0;

            // pocka na prijeti odpovedi
            while((numberOfResponses < readsInBatch) && (continueReading == true)) {
                PacketReqReadZapperMemory responsePacket;
                // Drains every packet queued so far before sleeping; this inner loop ends on an
                // empty stack or a stop.
                while(((responsePacket = packetStack.retrieveFramPacketIfExists())!= null) && (continueReading == true)) {
                    if(responsePacket.getErrorCode() != 0) {
                        continueReading = false;
                        // An error stops the whole read: pending commands are discarded, and the
                        // chosen message goes to the status bar with false and zero progress.
                        commandStack.clear();
                        // Each listed error code selects its own translated text. Code 4 also
                        // reports content bytes 1 and 2 and the count of good responses, and any
                        // other code reports the code itself.
                        switch(responsePacket.getErrorCode()) {
                            case 0xffff:
                                message = Languages.getTranslation("ERR_FRAM_DEVICE_NO");
                                break;
                            case 0x0102:
                                message = Languages.getErrorMessage(responsePacket.getErrorCode());
                                break;
                            case 4:
                                message = String.format(Languages.getTranslation("ERR_READ_FRAM"),
                                        responsePacket.getContent()[1], responsePacket.getContent()[2], receivedResponses);
                                System.out.println("CHYBA V ZAZNAMU: " + receivedResponses);
                                break;
                            default:
                                message = String.format(Languages.getTranslation("ERR_FRAM_READ_REC"),
                                        responsePacket.getErrorCode(), receivedResponses);
                        }
                        panelFram.updateStatusBar(message, false, 0);
                    }   
                    else {
                        // uspesne naplneno
                        readPackets.add(responsePacket);
                        // numberOfResponses counts this batch only, while receivedResponses counts
                        // the whole read for progress and error messages.
                        numberOfResponses++;
                        receivedResponses++;
                        int progress = (int)(((sentReads + receivedResponses)/2/readsToSend)*100);
                        panelFram.updateStatusBar(String.format(Languages.getTranslation("FRAM_READING"), progress),
                                true, progress);                          
                        
                        // A status byte of 0xff ends the read early: no further batches are built,
                        // though the current batch still waits until all of its responses arrive.
                        if(responsePacket.getStatusByte() == (byte)0xff) {
                            endReached = true;
                        }
                    }
                }
                // Waits up to 50 ms or until storeFramPacket notifies this object, then polls
                // again; without a notify the loop still advances on the timeout.
                synchronized(this) {
                    try {
                        wait(50);
                    }
                    catch (InterruptedException ex) {
                        logger.logFramReader(ex.toString());
                    }
                }
            }
        }
        // readingOK is true only when no stop or error cleared the flag, and this includes an
        // early end by status byte.
        if(continueReading) {
            readingOK = true;
        }
        else {
            readingOK = false;
        }
    }
}
