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

   /**
    * Kept equal to "the list is not empty" by store, retrieve and clear; retrieve checks only this
    * flag before reading index 0.
    */
   private boolean validFramPacket;                                 // indikuje, zda je v seznamu uložen platný paket
   private String message;                                          // interní zpráva
   private List<PacketReqWriteFRAM> framPackets;                    // seznam přijatých paketů
   private FramWriter writerToNotify;                               // zapisovač, který se upozorní při uložení paketu
   /**
    * One permit makes this a mutex, so adding or removing a packet and updating the flag happen as
    * one step.
    */
   private Semaphore semaphore;                                     // zámek k synchronizaci přístupu do framPackets
   
   // Konstruktor
   public FramWritePacketStack ()
      {
      validFramPacket = false;
      message = "";
      framPackets = new Vector <> ();                               // prazdny na zacatku
      semaphore = new Semaphore (1);
      }

   // nastaví instanci zapisovače, která se upozorní při uložení paketu
   public void setWriterToNotify(FramWriter writerToNotify)
      {
      this.writerToNotify = writerToNotify;
      }

   // uloží přijatý paket a upozorní zapisovač
   public void storeFramPacket(PacketReqWriteFRAM newPacket)
      {
      try
         {
         // If the wait here is interrupted, no permit was taken, so nothing is added and release
         // is skipped. The permit count stays at one.
         semaphore.acquire ();
         framPackets.add (newPacket);
         validFramPacket = true;
         // notify needs the writer's monitor, or it throws IllegalMonitorStateException. It ends
         // the writer's timed wait on that same monitor early.
         synchronized (writerToNotify)
            {
            writerToNotify.notify ();                               // probudí čekající zapisovač
            }
         semaphore.release ();
         }
      catch (InterruptedException e)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (store): " + e);
         }
      }

   // vrátí a odebere první uložený paket, pokud existuje; jinak vrací null
   public PacketReqWriteFRAM retrieveFramPacketIfExists ()
      {
      // Stays null when the list is empty or locking was interrupted.
      PacketReqWriteFRAM first = null;
      try
         {
         semaphore.acquire ();
         if (validFramPacket)
            {
            // Oldest first: responses are taken in the order they were stored.
            first = framPackets.get (0);
            framPackets.remove (0);
            validFramPacket = framPackets.size () > 0;
            }
            
         semaphore.release ();
         }
      catch (InterruptedException e)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (retrieve): " + e);
         }
      return (first);
      }

   public void setValidFramPacket (boolean validFramPacket)
      {
      this.validFramPacket = validFramPacket;
      }

   // vrátí interní zprávu
   public String getMessage ()
      {
      return (message);
      }

   public void setMessage (String message)
      {
      this.message = message;
      }

   public void clearAllPackets ()
      {
      try
         {
         semaphore.acquire ();
         framPackets.clear ();
         validFramPacket = false;
         semaphore.release ();
         }
      catch (InterruptedException e)
         {
         System.out.println ("Chyba při uzamykání zásobníku paketů (clearAllPackets): " + e);
         }
      }
   }
