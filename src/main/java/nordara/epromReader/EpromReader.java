/*
 * Reads a range of EPROM addresses on its own thread by queuing read commands in batches of 20 and
 * collecting the response packets that another thread stores in an EpromReadPacketStack. run calls
 * startReading, which sends a batch, then polls the stack and waits on this object until every
 * read in the batch is answered or a response carries an error code, and only then sends the next
 * batch. Progress and errors go to the EPromContent status bar, and once reading stops the success
 * flag and collected packets are passed to epromReadFinished. The stack's storeEpromPacket can cut
 * each wait short only if the stack was given this instance through setReaderToNotify.
 */
package nordara.epromReader;

import java.util.ArrayList;
import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdReadEprom;
import nordemex.packets.PacketReqReadEprom;

import nordara.gui.EPromContent;
import nordara.gui.EPromMemoryTableModel;

public class EpromReader implements Runnable {
    
    /**
     * First address of the range; together with addressTo both ends count, as the read count adds
     * one to their difference.
     */
    private int addressFrom;
    
    private int addressTo;
        
    private EpromReadPacketStack packetStack;
    
    private RifeCommandStack commandStack;
    
    private EPromContent panelEprom;
    
    private RifeLogger logger;
    
    /**
     * Set only at the end of startReading, true when no response carried a code outside the
     * accepted set.
     */
    private boolean readingOK;
    
    private String message;
    
    /**
     * Accepted response packets in the order they were taken from the stack; replaced with a new
     * list at the start of each startReading.
     */
    private List<PacketReqReadEprom> readPackets;
    
    /**
     * Konstruktor
     * @param addressFrom
     * @param addressTo
     * @param packetStack
     * @param commandStack
     * @param panelEprom 
     * @param logger 
     */
    public EpromReader(int addressFrom, int addressTo, EpromReadPacketStack packetStack, RifeCommandStack commandStack, EPromContent panelEprom, RifeLogger logger) {
        
        this.addressFrom = addressFrom;
        
        this.addressTo = addressTo;
                
        this.packetStack = packetStack;

        this.commandStack = commandStack;
        
        this.panelEprom = panelEprom;
        
        this.logger = logger;
        
        readingOK = false;
        
        message = "";
        
        readPackets = new ArrayList<PacketReqReadEprom>();
        
    }

    /**
     * Provede načtení
     */
    @Override
    public void run() {
        
        startReading();
        
        // Runs after startReading returns on this thread, whether it succeeded or failed, so the
        // packet list may be partial after an error.
        panelEprom.epromReadFinished(readingOK, message, readPackets);
        
    }

    /**
     * Odesílá příkazy ke čtení po dávkách a sbírá přijaté odpovědi
     */
    private void startReading() {
        
        boolean continueReading = true;
  
        // Number of read commands, each covering BYTES_IN_PACKET bytes; the double division and
        // ceil count a trailing partial packet, so if that constant were 16, addresses 0 to 99
        // give 100 / 16 = 6.25, rounded up to 7 reads. When addressTo is below addressFrom the
        // count is zero or less, no read is sent and reading ends as successful.
        double readsToSend = Math.ceil((addressTo - addressFrom + 1) / (double) EPromMemoryTableModel.BYTES_IN_PACKET);

        
        int sentReads = 0;
        
        // At most this many read commands are sent before the reader waits for their responses.
        int batchSize = 20;
        
        
        int receivedResponses = 0;
        
        
        readPackets = new ArrayList<PacketReqReadEprom>();
        
        
        while(sentReads < readsToSend && continueReading) {
            
            int readsInBatch = 0;
            
            while(readsInBatch < batchSize) {
                
                if(sentReads >= readsToSend) {
                    
                    break;
                    
                }

                // Each read starts at addressFrom plus its index times BYTES_IN_PACKET, so with
                // 16-byte packets the third read (index 2) starts at addressFrom + 32.
                PacketCmdReadEprom packet = new PacketCmdReadEprom(addressFrom + (sentReads * EPromMemoryTableModel.BYTES_IN_PACKET));
                
                commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packet.getContent()));
                
                sentReads++;
                
                readsInBatch++;
                
            }
            
            int numberOfResponses = 0;
            
            // numberOfResponses counts only the current batch; the loop ends when all of the batch
            // is answered or an error stops reading, with no time limit of its own.
            while(numberOfResponses < readsInBatch && continueReading) {
                
                PacketReqReadEprom responsePacket;
                
                // Takes every packet currently stored before waiting again; packets come out in
                // the order they were stored.
                while((responsePacket = packetStack.retrieveEpromPacketIfExists()) != null) {

                    if(!continueReading) {
                        break;
                    }
                    
                    switch(responsePacket.getErrorCode()) {
                        
                        // Codes 6156 and 2060 are handled exactly like 0: the packet is kept and
                        // counted as a response.
                        case 0:
                        case 6156:
                        case 2060:

                            readPackets.add(responsePacket);
                            
                            numberOfResponses++;
                            
                            receivedResponses++;
                    
                            // receivedResponses counts across all batches and readsToSend is a
                            // double, so the ratio is not truncated: 3 of 7 responses gives 42
                            // percent.
                            int progress = (int)((receivedResponses / readsToSend) * 100);
                            
                            panelEprom.updateStatusBar(String.format(Languages.getTranslation("EPROM_READING"), progress), true, progress);
                            
                            break;
                            
                        default:
                            
                            continueReading = false;
                            
                            commandStack.clear();
                            
                            String errorDescription;
                            
                            switch(responsePacket.getErrorCode()) {

                                case 4:
                                case 192:
                                    
                                    // Fills the format with bytes 1 and 2 of the response content
                                    // and the number of responses accepted in the current batch
                                    // only, not across all batches.
                                    errorDescription = String.format(Languages.getTranslation("ERR_READ_EPROM"), responsePacket.getContent()[1], responsePacket.getContent()[2], numberOfResponses);
                                    
                                    break;

                                case 65535:
                                    
                                    // Code 65535 gets a fixed message with no arguments.
                                    errorDescription = Languages.getTranslation("ERR_EPROM_DEVICE_NO");
                                    
                                    break;
                                    
                                default:
                                    
                                    errorDescription = String.format(Languages.getTranslation("ERR_EPROM_READ_REC"), numberOfResponses);
                                    
                                    break;
                                
                            }
                            
                            // Shown with the false flag and zero progress, unlike the running
                            // progress updates above.
                            panelEprom.updateStatusBar(errorDescription, false, 0);
                            
                            break;
                            
                    }
                    
                }
                
                // Waits up to 50 ms on this object; storeEpromPacket wakes it earlier through
                // notify on the reader it was given, and an interrupt is only logged, after which
                // polling goes on.
                synchronized(this) {
                    
                    try {
                        
                        wait(50L);
                        
                    } catch(InterruptedException ex) {
                        
                        logger.logFramReader(ex.toString());
                        
                    }
                    
                }
                
            }
            
        }
        
        if(continueReading) {
            
            readingOK = true;
            
        } else {
            
            readingOK = false;
            
        }

    }
        
}
