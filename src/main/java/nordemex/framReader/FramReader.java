/*
 * Reads a range of FRAM records from the device. It queues read commands on RifeCommandStack in
 * batches of 100, then polls FramReadPacketStack until the batch's responses are in before queuing
 * the next batch. Responses with error code 0 are collected in arrival order and reported as
 * progress. Any other code stops reading, empties the command stack and shows a translated error
 * in PanelFram's status bar. run then hands the success flag, message and collected packets to
 * panelFram.framReadFinished.
 */
package nordemex.framReader;

import java.util.List;
import java.util.Vector;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.gui.PanelFram;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdReadFRAM;
import nordemex.packets.PacketReqReadFRAM;

/**
 * Postupně vysílá dotaz na existenci záznamu v FRAM a přijímá odpověď postupně
 * pro celý rozsah.
 *
 */
public class FramReader implements Runnable {

    private int addressFrom;
    private int addressTo;

    private FramReadPacketStack packetStack;

    private RifeCommandStack commandStack;
    private PanelFram panelFram;
    private RifeLogger logger;
    private boolean readingOK;
    private String message;
    private List<PacketReqReadFRAM> readPackets;

    public FramReader(int addressFrom, int addressTo, FramReadPacketStack packetStack,
            RifeCommandStack commandStack, PanelFram panelFram, RifeLogger logger) {
        this.addressFrom = addressFrom;
        this.addressTo = addressTo;
        this.packetStack = packetStack;
        this.commandStack = commandStack;
        this.panelFram = panelFram;
        this.logger = logger;
        readingOK = false;
        message = "";
        readPackets = new Vector<PacketReqReadFRAM>();
    }

    @Override
    public void run() {
        // Blocks on the current thread until reading ends. Only then is the panel given the
        // result.
        startReading();
        // nastavení tabulky včetně jejího modelu
        panelFram.framReadFinished(readingOK, message, readPackets);
    }

    private void startReading() {

        int sentReads;

        int readsInBatch;

        int batchSize;

        int numberOfResponses;

        int receivedResponses;

        int progress;

        double readsToSend;

        String errorDescription;

        boolean continueReading;

        PacketReqReadFRAM responsePacket;

        continueReading = true;
        // One more read than the inclusive range is sent: addressFrom 0 and addressTo 9 give 11
        // reads, for addresses 0 through 10. The value is a double so that the progress division
        // below is not an integer division.
        readsToSend = addressTo - addressFrom + 2;
        sentReads = 0;
        readsInBatch = 0;
        // počet příkazů ke čtení odeslaných najednou
        batchSize = 100;
        responsePacket = null;
        numberOfResponses = 0;
        receivedResponses = 0;
        // Reset on every start, so each run returns only the packets from that run.
        readPackets = new Vector<PacketReqReadFRAM>();
        while (sentReads < readsToSend && continueReading) {
            readsInBatch = 0;
            // Fills at most batchSize commands. For example, 250 reads go out as batches of 100,
            // 100 and 50.
            while (readsInBatch < batchSize && sentReads < readsToSend) {
                // do zásobníku se vloží příkaz k provedení
                PacketCmdReadFRAM packet = new PacketCmdReadFRAM(addressFrom + sentReads);
                commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND, packet.getContent()));
                sentReads++;
                readsInBatch++;
            }
            numberOfResponses = 0;
            // numberOfResponses counts only error-free packets of the current batch. The loop ends
            // when that count reaches readsInBatch or when an error clears continueReading.
            while ((numberOfResponses < readsInBatch) && continueReading) {
                while (((responsePacket = packetStack.retrieveFramPacketIfExists()) != null) && continueReading) {
                    // vyskytnul se problém
                    if (responsePacket.getErrorCode() != 0) {

                        continueReading = false;
                        // je nutné vymazat všechny ostatní povely ze zásobníku
                        commandStack.clear();
                        // Code 4 reports content bytes 1 and 2 together with numberOfResponses,
                        // the count within the current batch. The default case reports
                        // receivedResponses, the running total.
                        switch (responsePacket.getErrorCode()) {
                            case 4:
                                // chyba při čtení z FRAMu
                                errorDescription = String.format(Languages.getTranslation("ERR_READ_FRAM"),
                                        responsePacket.getContent()[1],
                                        responsePacket.getContent()[2],
                                        numberOfResponses);
                                break;
                            case 258:
                                // odezva není v pořádku
                                errorDescription = Languages.getErrorMessage(responsePacket.getErrorCode());
                                break;
                            case 65535:
                                // aplikace nemá propojeno s přístrojem
                                errorDescription = Languages.getTranslation("ERR_FRAM_DEVICE_NO");
                                break;
                            default:
                                // jiná chyba
                                errorDescription = String.format(Languages.getTranslation("ERR_FRAM_READ_REC"),
                                        responsePacket.getErrorCode(), receivedResponses);
                                break;
                        }
                        // nastavení chybové hlášky

                        panelFram.updateStatusBar(errorDescription, false, 0);
                    } else {
                        // přidá se na konec ostatních paketů
                        readPackets.add(responsePacket);
                        numberOfResponses++;
                        receivedResponses++;
                        // vykreslení postupu čtení i v progressBaru ve stavovém řádku
                        progress = (int) ((receivedResponses / readsToSend) * 100);
                        panelFram
                        .updateStatusBar(String.format(Languages.getTranslation("FRAM_READING"), progress), true, progress);
                    }
                }
                // čeká na další odpovědi nebo na upozornění ze zásobníku
                synchronized (this) {
                    try {
                        wait(50);
                    } catch (InterruptedException e) {
                        logger.logFramReader(e.toString());
                    }
                }
            }

        }

        // readingOK is true only if no response carried a non-zero error code.
        if (continueReading) {
            // kontrola vnitřních skladeb se neprovádí zde - probíhá stejně při zobrazování v tabulce
            readingOK = true;
        } else {
            readingOK = false;

        }
    }

}
