package nordara.epromWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqWriteEprom;

/**
 * Hands write confirmations from the receiving thread to an EpromWriter. The list and flag are
 * touched only while the one-permit semaphore is held.
 */
public class EpromWritePacketStack {
    
    private boolean validEpromPacket;
    
    private String message;
    
    private List<PacketReqWriteEprom> epromPackets;
    
    private EpromWriter writerToNotify;
    
    private Semaphore semaphore;

    /**
     * Konstruktor
     */
    public EpromWritePacketStack() {
        
        validEpromPacket = false;
        
        message = "";
        
        epromPackets = new ArrayList<PacketReqWriteEprom>();
        
        semaphore = new Semaphore(1);
        
    }
    
    /**
     * Nastaví zapisovač, který se má notifikovat poté, co přijde další paket
     * @param writerToNotify 
     */
    public void setWriterToNotify(EpromWriter writerToNotify) {
        
        this.writerToNotify = writerToNotify;
        
    }

    /**
     * Uloží zprávy EPROM
     * @param epromPacket 
     */
    public void storeEpromPacket(PacketReqWriteEprom epromPacket) {
        
        try {
            
            semaphore.acquire();
            
            epromPackets.add(epromPacket);
        
            validEpromPacket = true;

            // The writer waits on its own monitor, so notify must hold that monitor.
            // setWriterToNotify must be called before the first store, otherwise synchronized on
            // null throws NullPointerException.
            synchronized(writerToNotify) {

                writerToNotify.notify();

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
    public PacketReqWriteEprom retrieveEpromPacketIfExists() {
        
        // Stays null when nothing is queued; callers keep retrieving until they get null.
        PacketReqWriteEprom packet = null;
        
        try {
            
            semaphore.acquire();
            
            // Checking the size as well means a flag set to true by setValidEpromPacket over an
            // empty list yields null instead of reading index 0.
            if(validEpromPacket && epromPackets.size() > 0) {

                // The oldest entry leaves first, so confirmations come out in arrival order.
                packet = epromPackets.get(0);

                epromPackets.remove(0);

                // The flag stays true only while entries remain.
                validEpromPacket = epromPackets.size() > 0;

            }
            
            semaphore.release();
            
        } catch(InterruptedException e) {
            
            System.out.println("Chyba při uzamykání zásobníku paketů (retrieave): " + e);
            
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
