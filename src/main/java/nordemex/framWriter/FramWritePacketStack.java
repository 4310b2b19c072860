package nordemex.framWriter;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqWriteFRAM;

/**
 * Uchovává seznam paketů paměti FRAM ke zpracování
 */

public class FramWritePacketStack
   {

   private boolean vPaketPred;                                      // indikuje, zda je v seznamu uložen platný paket
   private String zprava;                                           // interní zpráva
   private List<PacketReqWriteFRAM> paketyZPC;                      // seznam přijatých paketů
   private FramWriter apzZapisovani;                                // zapisovač, který se upozorní při uložení paketu
   private Semaphore zamek;                                         // zámek k synchronizaci přístupu do paketůZPC
   
   // Konstruktor
   public FramWritePacketStack ()
      {
      vPaketPred = false;
      zprava = "";
      paketyZPC = new Vector <> ();                                 // prazdny na zacatku
      zamek = new Semaphore (1);
      }

   // nastaví instanci zapisovače, která se upozorní při uložení paketu
   public void setWriterToNotify(FramWriter writerToNotify)
      {
      this.apzZapisovani = writerToNotify;
      }

   // uloží přijatý paket a upozorní zapisovač
   public void storeFramPacket(PacketReqWriteFRAM newPacket)
      {
      try
         {
         zamek.acquire ();
         paketyZPC.add (newPacket);
         vPaketPred = true;
         synchronized (apzZapisovani)
            {
            apzZapisovani.notify ();                                // probudí čekající zapisovač
            }
         zamek.release ();
         }
      catch (InterruptedException chyba)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (store): " + chyba);
         }
      }

   // vrátí a odebere první uložený paket, pokud existuje; jinak vrací null
   public PacketReqWriteFRAM retrieveFramPacketIfExists ()
      {
      PacketReqWriteFRAM first = null;
      try
         {
         zamek.acquire ();
         if (vPaketPred)
            {
            first = paketyZPC.get (0);
            paketyZPC.remove (0);
            vPaketPred = paketyZPC.size () > 0;
            }
            
         zamek.release ();
         }
      catch (InterruptedException chyba)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (retrieve): " + chyba);
         }
      return (first);
      }

   public void setValidFramPacket (boolean vPaketPred)
      {
      this.vPaketPred = vPaketPred;
      }

   // vrátí interní zprávu
   public String getMessage ()
      {
      return (zprava);
      }

   public void setMessage (String zprava)
      {
      this.zprava = zprava;
      }

   public void clearAllPackets ()
      {
      try
         {
         zamek.acquire ();
         paketyZPC.clear ();
         vPaketPred = false;
         zamek.release ();
         }
      catch (InterruptedException chyba)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (clearAllPackets): " + chyba);
         }
      }
   }
