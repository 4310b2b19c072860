package nordara.epromReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqReadEprom;

/**
 * Hands read responses from the receiving thread to an EpromReader. The list and flag are touched
 * only while the one-permit semaphore is held.
 */
public class EpromReadPacketStack {
    
    private boolean validEpromPacket;
    
    private String message;
    
    private List<PacketReqReadEprom> epromPackets;
    
    private EpromReader readerToNotify;
    
    private Semaphore semaphore;

    /**
     * Konstruktor
     */
    public EpromReadPacketStack() {
        
        validEpromPacket = false;
        
        message = "";
        
        epromPackets = new ArrayList<PacketReqReadEprom>();
        
        semaphore = new Semaphore(1);
        
    }
    
    /**
     * Nastaví čtečku vstupů, které se má notifikovat poté, co přijde další paket
     * @param readerToNotify 
     */
    public void setReaderToNotify(EpromReader readerToNotify) {
        
        this.readerToNotify = readerToNotify;
        
    }

    /**
     * Uloží zprávy EPROM
     * @param epromPacket 
     */
    public void storeEpromPacket(PacketReqReadEprom epromPacket) {
        
        try {
            
            semaphore.acquire();
            
            epromPackets.add(epromPacket);
        
            validEpromPacket = true;

            // The reader waits on its own monitor, so notify must hold that monitor.
            // setReaderToNotify must be called before the first store, otherwise synchronized on
            // null throws NullPointerException.
            synchronized(readerToNotify) {

                readerToNotify.notify();

            }
            
            semaphore.release();
            
        } catch(InterruptedException e) {
            
            System.out.println("Chyba při uzamykání zásobníku paketů (store): " + e);
            
        }
        
    }

    /**
     * Vrátí zprávu EPROM. Pokud není k dispozici žádná, vrací null.
     * @return 
     */
    public PacketReqReadEprom retrieveEpromPacketIfExists() {
        
        // Stays null when nothing is queued; callers keep retrieving until they get null.
        PacketReqReadEprom packet = null;
        
        try {
            
            semaphore.acquire();
            
            if(validEpromPacket) {

                // The oldest entry leaves first, so responses come out in arrival order.
                packet = epromPackets.get(0);

                epromPackets.remove(0);

                // The flag stays true only while entries remain.
                validEpromPacket = epromPackets.size() > 0;

            }
            
            semaphore.release();
            
        } catch(InterruptedException e) {
            
            System.out.println("Chyba při uzamykání zásobníku paketů (retrieve): " + e);
            
        }

        return packet;
        
    }

    /**
     * Nastaví, zda je uložena zpráva programátoru
     * @param validEpromPacket 
     */
    public void setValidEpromPacket(boolean validEpromPacket) {
        this.validEpromPacket = validEpromPacket;
    }

    /**
     * Vrátí text zprávy, která přišla v paketu
     * @return 
     */
    public String getMessage() {
        return message;
    }

    /**
     * Nastaví text zprávy, která přišla v paketu
     * @param message 
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
}
