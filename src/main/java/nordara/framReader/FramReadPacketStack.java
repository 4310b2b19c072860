/*
 * Holds memory-read response packets in a first-in first-out list guarded by a one-permit
 * semaphore, so a producer thread can add packets while a FramReader polls them out.
 * storeFramPacket appends a packet, marks the stack as non-empty and wakes the reader waiting on
 * its own monitor. retrieveFramPacketIfExists removes the oldest packet or returns null.
 * validFramPacket mirrors whether the list holds anything, and clearAllPackets resets both.
 */
package nordara.framReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqReadZapperMemory;

public class FramReadPacketStack {
    
    /**
     * Set on store and recomputed on retrieve; retrieveFramPacketIfExists tests this flag rather
     * than the list size.
     */
    private boolean validFramPacket;
    private String message;
    private final List<PacketReqReadZapperMemory> framPackets;
    private FramReader readerToNotify;
    /**
     * A single permit, so store, clear and retrieve run one at a time.
     */
    private Semaphore semaphore;
    
    public FramReadPacketStack() {
        validFramPacket = false;
        message = "";
        framPackets = new ArrayList<>();
        semaphore = new Semaphore(1);
    }
    
    public void setReaderToNotify(FramReader readerToNotify) {
        this.readerToNotify = readerToNotify;
    }   
    
    public void storeFramPacket(PacketReqReadZapperMemory framPacket) {
        try {
            semaphore.acquire();
            framPackets.add(framPacket);
            validFramPacket = true;
            // readerToNotify must be set through setReaderToNotify before the first store, because
            // synchronizing on null throws NullPointerException; notify wakes a reader blocked in
            // wait on that same object.
            synchronized (readerToNotify) {
                readerToNotify.notify();
            }
            semaphore.release();
        }
        catch(InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů (store): " + e);
        }
    }
    
    public void clearAllPackets() {
        try {
            semaphore.acquire();
            framPackets.clear();
            validFramPacket = false;               
            semaphore.release();                       
        }
        catch(InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů (clearAllPackets): " + e);
        }        
    }
    
    public PacketReqReadZapperMemory retrieveFramPacketIfExists() {
        PacketReqReadZapperMemory packet = null;
        try {
            semaphore.acquire();
            if(validFramPacket) {
                packet = framPackets.get(0);
                // Removing index 0 gives first-in first-out order, and the flag is then recomputed
                // so an emptied list reads as holding no packet.
                framPackets.remove(0);
                validFramPacket = (framPackets.size() > 0);
            }                       
            semaphore.release();            
        }
        catch(InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů: " + e);
        }
        return packet;
    }
    
    public void setValidFramPacket(boolean valid) {
        this.validFramPacket = valid;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public List<PacketReqReadZapperMemory> getFramPackets() {
        return this.framPackets;
    }
}
