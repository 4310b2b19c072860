/*
 * Writes a prepared list of EPROM write commands on its own thread, sending them in batches of 100
 * and counting confirmations that another thread stores in an EpromWritePacketStack. run calls
 * startWriting, which queues a whole batch with one putCommandList call, then polls the stack and
 * waits on this object until each command of the batch is confirmed or a response carries an error
 * code. Progress weighs sending and confirming equally and appears on the IPanelFram status bar,
 * and the outcome goes to epromWriteFinished. The stack's storeEpromPacket can cut each wait short
 * only if the stack was given this writer through setWriterToNotify.
 */
package nordara.epromWriter;

import java.util.ArrayList;
import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdWriteEprom;
import nordemex.packets.PacketReqWriteEprom;

import nordara.gui.IPanelFram;

public class EpromWriter implements Runnable {
    
    /**
     * Sent in list order, with one response expected for each entry.
     */
    private List<PacketCmdWriteEprom> packetsToWrite;
    
    private EpromWritePacketStack packetStack;
    
    private RifeCommandStack commandStack;
    
    private IPanelFram panelEprom;
    
    private RifeLogger logger;
    
    /**
     * True only when every response seen carried an accepted code.
     */
    private boolean writingOK;
    
    private String message;

    /**
     * Konstruktor
     * @param packetsToWrite
     * @param packetStack 
     * @param commandStack 
     * @param panelEprom 
     * @param logger 
     */
    public EpromWriter(List<PacketCmdWriteEprom> packetsToWrite, EpromWritePacketStack packetStack, RifeCommandStack commandStack, IPanelFram panelEprom, RifeLogger logger) {
        
        this.packetsToWrite = packetsToWrite;
        
        this.packetStack = packetStack;
                
        this.commandStack = commandStack;
        
        this.panelEprom = panelEprom;
        
        this.logger = logger;
        
        writingOK = false;
        
        message = "";
        
    }

    /**
     * Provede zápis
     */
    @Override
    public void run() {
                
        startWriting();
        
        // Runs after startWriting returns, either when all writes are confirmed or after the first
        // failing response.
        panelEprom.epromWriteFinished(writingOK, message);
        
    }

    /**
     * Odesílá příkazy k zápisu po dávkách a čeká na jejich potvrzení
     */
    private void startWriting() {
        
        boolean continueWriting = true;
  
        // Kept as a double so the progress divisions below are not truncated.
        double numberOfWrites = packetsToWrite.size();

        int batchSize = 100;
        
        
        // sentCommands and receivedResponses both count across batches and together reach twice
        // the list size once every write is confirmed.
        int sentCommands = 0;        
        
        int receivedResponses = 0;
        
        
        int commandsToSend = packetsToWrite.size();
        
        // Reused for every batch and cleared at the top of each round.
        List<RifeInputEvent> prepared = new ArrayList<RifeInputEvent>();
        
        
        // An empty packet list skips this loop entirely and counts as a successful write.
        while(sentCommands < commandsToSend && continueWriting) {
            
            prepared.clear();
            
            int commandsInBatch = 0;
            
            while(commandsInBatch < batchSize) {
                
                if(sentCommands >= commandsToSend) {
                    
                    break;
                    
                }

                prepared.add(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packetsToWrite.get(sentCommands).getContent()));
                
                // Computed before sentCommands is incremented, and sending fills half the bar:
                // with 100 writes, 40 sent and none confirmed it shows 40 / 200 = 20 percent.
                int progress = (int)(((sentCommands + receivedResponses) / (numberOfWrites * 2)) * 100);
                
                panelEprom.updateStatusBar(String.format(Languages.getTranslation("EPROM_WRITING"), progress), true, progress);
                panelEprom.getParent().repaint();
                
                sentCommands++;
                
                commandsInBatch++;
                
            }
            
            // The whole batch is queued in one call, whereas reading queues each command
            // separately.
            commandStack.putCommandList(prepared);
            
            int numberOfResponses = 0;
            
            // Ends once every command of this batch is confirmed or an error stops writing, with
            // no time limit.
            while(numberOfResponses < commandsInBatch && continueWriting) {
                
                PacketReqWriteEprom responsePacket;
                
                while((responsePacket = packetStack.retrieveEpromPacketIfExists()) != null) {

                    if(!continueWriting) {
                        break;
                    }
                    
                    switch(responsePacket.getErrorCode()) {
                        
                        // Codes 6156 and 2060 are counted as confirmations just like 0.
                        case 0:
                        case 6156:
                        case 2060:

                            numberOfResponses++;
                            
                            receivedResponses++;
                    
                            // With all 100 commands sent and 50 confirmed this gives 150 / 200 =
                            // 75 percent, reaching 100 only when every write is confirmed.
                            int progress = (int)(((sentCommands + receivedResponses) / (numberOfWrites * 2)) * 100);
                            
                            panelEprom.updateStatusBar(String.format(Languages.getTranslation("EPROM_WRITING"), progress), true, progress);
                            panelEprom.getParent().repaint();
                            
                            break;
                            
                        default:
                            
                            continueWriting = false;
                            
                            String errorDescription;
                            
                            switch(responsePacket.getErrorCode()) {

                                case 4:
                                    
                                    // Uses bytes 1 and 2 of the response content and the total of
                                    // confirmations across all batches, not just the current one.
                                    errorDescription = String.format(Languages.getTranslation("ERR_WRITE_EPROM"), responsePacket.getContent()[1], responsePacket.getContent()[2], receivedResponses);
                                    
                                    break;

                                case 65535:
                                    
                                    errorDescription = Languages.getTranslation("ERR_EPROM_DEVICE_NO_W");
                                    
                                    break;
                                    
                                default:
                                    
                                    // Unlike reading, the unrecognised error code itself goes into
                                    // the message together with the total confirmations.
                                    errorDescription = String.format(Languages.getTranslation("ERR_EPROM_WRITE_REC"), responsePacket.getErrorCode(), receivedResponses);
                                    
                                    break;
                                
                            }
                            
                            panelEprom.updateStatusBar(errorDescription, false, 0);
                            
                            break;
                            
                    }

                }
                
                synchronized(this) {
                    
                    try {
                        
                        // Waits up to 6 ms on this object; storeEpromPacket wakes it sooner
                        // through notify, and an interrupt is only logged through logFramWriter
                        // before polling resumes.
                        wait(6L);
                        
                    } catch(InterruptedException ex) {
                        
                        logger.logFramWriter(ex.toString());
                        
                    }
                    
                }
                
            }
                        
        }
        
        if(continueWriting) {
        
            writingOK = true;
            
        } else {
            
            writingOK = false;
            
        }
        
    }
    
}
