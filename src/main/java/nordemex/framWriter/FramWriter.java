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

   private List <PacketCmdWriteFRAM> paketyProZapisovani;           // všechny pakety k postupnému odeslání
   private FramWritePacketStack paketyZPC;                          // zásobník odpovědí na zápis
   private RifeCommandStack commandStack;
   private PanelFram panelFram;                                     // panel, kterému se hlásí průběh a výsledek
   private RifeLogger logger;
   private boolean isWritingOK;                                     // výsledek zapisování
   private String message;                                          // zpráva odeslaná panelu do status baru
   
   public FramWriter(List<PacketCmdWriteFRAM> packets, FramWritePacketStack packetStack,
                     RifeCommandStack RifeCommandStack, PanelFram panelFram, RifeLogger logger)
      {
      this.paketyProZapisovani = packets;
      this.paketyZPC = packetStack;
      this.commandStack = RifeCommandStack;
      this.panelFram = panelFram;
      this.logger = logger;
      isWritingOK = false;
      this.message = "";
      }
   
      @Override
      public void run()
      {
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
      double vsechnoPoslano = paketyProZapisovani.size ();          // desetinne pro deleni
      int baleSto = 100;                                            // max. dávka paketů k zapsání
      int poslano = 0;                                              // počítadlo odeslaných příkazů
      int dostano = 0;                                              // počítadlo přijatých potvrzení
      int vsechnoODODátku = paketyProZapisovani.size ();            // počet paketů k odeslání
      int paketyVAktualBalicku;                                     // počet příkazů v aktuální dávce
      
      // první while je ovládán balíky po 100 paketů
      while ((poslano < vsechnoODODátku) && nothingBadHappened)     // generuje balíky po 100 paketů (nebo méně), dokud je to OK
      {
        for (paketyVAktualBalicku=0 ; (paketyVAktualBalicku < baleSto) && (poslano < vsechnoODODátku) ; poslano++,paketyVAktualBalicku++)
           {
           PacketCmdWriteFRAM toWrite=paketyProZapisovani.get(poslano);
           commandStack.putCommand(
              new RifeInputEvent(EInputEventTypes.TYPE_COMMAND,toWrite.getContent()));
           }

        // čeká na potvrzení všech paketů odeslaných v této dávce
        for (int odpovediVBalicku = 0; (odpovediVBalicku < paketyVAktualBalicku) && nothingBadHappened ;)
           {
             PacketReqWriteFRAM zpetnyDotaz;
             while ((zpetnyDotaz=paketyZPC.retrieveFramPacketIfExists ())!=null && nothingBadHappened) // dokud je co číst:
                {
                 if (zpetnyDotaz.getErrorCode () != 0)                          // zařízení hlásí chybu:
                  {
                   nothingBadHappened = false;
                   String chyba;
                   switch (zpetnyDotaz.getErrorCode ())
                      {
                      case 4:                                                    // chyba zápisu
                         chyba = String.format (Languages
                               .getTranslation ("ERR_WRITE_FRAM"), zpetnyDotaz.getContent ()[1],
                               zpetnyDotaz.getContent ()[2], dostano);
                         break;
                      case 0xffff:
                         chyba = Languages.getTranslation ("ERR_FRAM_DEVICE_NO_W");
                         break;
                      default:                                                   // jiná chyba zapisování
                         chyba = String.format (Languages
                               .getTranslation ("ERR_FRAM_WRITE_REC"), zpetnyDotaz.getErrorCode (), dostano);
                      }
                    message = chyba;
                   panelFram.updateStatusBar (chyba,false,0);
                   continue;
                  }
            	  else
            	     {
                 odpovediVBalicku++;                                        // potvrzení v této dávce
                 dostano++;                                                 // potvrzení celkem
                 int percenta = (int) (dostano / vsechnoPoslano * 100);
                 panelFram.updateStatusBar(String.format(Languages.getTranslation("FRAM_WRITING"), percenta), true, percenta);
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
                    wait (50);
                    }
                 catch (InterruptedException e)
                    {
          	        logger.logFramWriter(e.toString());
                    message = e.toString();
                    nothingBadHappened = false;
                    Thread.currentThread().interrupt();
                    }
                 }
              }
           }
         }
      isWritingOK = nothingBadHappened;                                     // hlášení o výsledku
      }
   }
