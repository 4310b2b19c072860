package nordemex.framWriter;

import java.util.List;

import nordemex.EInputEventTypes;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.gui.PanelFram;
import nordemex.languages.Languages;
import nordemex.loggers.RifeLogger;
import nordemex.packets.PacketCmdWriteFRAM;
import nordemex.packets.PacketReqWriteFRAM;

/**
 * Zapisuje blok paketů do paměti FRAM a výsledek oznámí panelu panelFram.
 */

public class FramWriter implements Runnable
   {

   private List <PacketCmdWriteFRAM> packetsToWrite;                // všechny pakety k postupnému odeslání
   private FramWritePacketStack packetStack;                        // zásobník odpovědí na zápis
   private RifeCommandStack commandStack;
   private PanelFram panelFram;                                     // panel, kterému se hlásí průběh a výsledek
   private RifeLogger logger;
   private boolean isWritingOK;                                     // výsledek zapisování
   private String message;                                          // zpráva odeslaná panelu do status baru
   
   public FramWriter(List<PacketCmdWriteFRAM> packets, FramWritePacketStack packetStack,
                     RifeCommandStack commandStack, PanelFram panelFram, RifeLogger logger)
      {
      this.packetsToWrite = packets;
      this.packetStack = packetStack;
      this.commandStack = commandStack;
      this.panelFram = panelFram;
      this.logger = logger;
      isWritingOK = false;
      this.message = "";
      }
   
      @Override
      public void run()
      {
      // Blocks until every batch is confirmed or an error stops it. The result goes to the panel
      // from the thread running this Runnable.
      startWriting ();
      panelFram.framWriteFinished (isWritingOK,message);            // oznámí výsledek zapisování
      }
      

   /**
    * Odesílá příkazy zápisu po dávkách nejvýše 100 paketů a po každé dávce čeká na potvrzení
    * všech odeslaných paketů. Při chybě hlášené zařízením zapisování ukončí.
    */
   private void startWriting ()
      {
      boolean nothingBadHappened = true;
      // Kept as a double so the progress division is not integer division. For example, 37 of 250
      // gives 0.148 * 100 = 14 %. With an empty list no loop runs and nothing is divided.
      double numberOfWrites = packetsToWrite.size ();               // desetinne pro deleni
      // At most 100 commands are sent before waiting for their confirmations.
      int batchSize = 100;                                          // max. dávka paketů k zapsání
      int sentCommands = 0;                                         // počítadlo odeslaných příkazů
      int receivedResponses = 0;                                    // počítadlo přijatých potvrzení
      int commandsToSend = packetsToWrite.size ();                  // počet paketů k odeslání
      int commandsInBatch;                                          // počet příkazů v aktuální dávce
      
      // první while je ovládán balíky po 100 paketů
      while ((sentCommands < commandsToSend) && nothingBadHappened) // generuje balíky po 100 paketů (nebo méně), dokud je to OK
      {
        // commandsInBatch keeps its value after the loop. With 250 writes, the batches hold 100,
        // 100 and 50.
        for (commandsInBatch=0 ; (commandsInBatch < batchSize) && (sentCommands < commandsToSend) ; sentCommands++,commandsInBatch++)
           {
           PacketCmdWriteFRAM toWrite=packetsToWrite.get(sentCommands);
           commandStack.putCommand(
              new RifeInputEvent(EInputEventTypes.TYPE_COMMAND,toWrite.getContent()));
           }

        // čeká na potvrzení všech paketů odeslaných v této dávce
        for (int numberOfResponses = 0; (numberOfResponses < commandsInBatch) && nothingBadHappened ;)
           {
             PacketReqWriteFRAM responsePacket;
             // Reads every response waiting now, then sleeps briefly and polls again until this
             // batch is confirmed.
             while ((responsePacket=packetStack.retrieveFramPacketIfExists ())!=null && nothingBadHappened) // dokud je co číst:
                {
                 // A non-zero code ends the whole write. Commands already sent in this batch stay
                 // sent, and later batches are not sent.
                 if (responsePacket.getErrorCode () != 0)                       // zařízení hlásí chybu:
                  {
                   nothingBadHappened = false;
                   String errorDescription;
                   switch (responsePacket.getErrorCode ())
                      {
                      case 4:                                                    // chyba zápisu
                         // receivedResponses is the number of successful confirmations received
                         // before this error.
                         errorDescription = String.format (Languages
                               .getTranslation ("ERR_WRITE_FRAM"), responsePacket.getContent ()[1],
                               responsePacket.getContent ()[2], receivedResponses);
                         break;
                      case 0xffff:
                         errorDescription = Languages.getTranslation ("ERR_FRAM_DEVICE_NO_W");
                         break;
                      default:                                                   // jiná chyba zapisování
                         errorDescription = String.format (Languages
                               .getTranslation ("ERR_FRAM_WRITE_REC"), responsePacket.getErrorCode (), receivedResponses);
                      }
                    message = errorDescription;
                   panelFram.updateStatusBar (errorDescription,false,0);
                   // The while condition is now false, so no further responses are read after the
                   // first error.
                   continue;
                  }
            	  else
            	     {
                 numberOfResponses++;                                       // potvrzení v této dávce
                 receivedResponses++;                                       // potvrzení celkem
                 // Progress counts all writes, not just this batch. For example, 150 of 250 gives
                 // 60.
                 int progress = (int) (receivedResponses / numberOfWrites * 100);
                 panelFram.updateStatusBar(String.format(Languages.getTranslation("FRAM_WRITING"), progress), true, progress);
                 panelFram.getParent ().repaint();
                 }
                }
             if (nothingBadHappened)
              {
              // čeká na další odpovědi nebo na upozornění ze zásobníku
              synchronized (this)
                 {
                 try
                    {
                    // The stack's notify ends this wait early. The 50 ms timeout covers a notify
                    // sent while the writer was not waiting.
                    wait (50);
                    }
                 catch (InterruptedException e)
                    {
          	        logger.logFramWriter(e.toString());
                    message = e.toString();
                    nothingBadHappened = false;
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again here.
                    Thread.currentThread().interrupt();
                    }
                 }
              }
           }
         }
      // Must be set before run() reports the result to the panel.
      isWritingOK = nothingBadHappened;                                     // hlášení o výsledku
      }
   }
