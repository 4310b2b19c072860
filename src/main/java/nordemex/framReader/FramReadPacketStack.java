/*
 * Queue shared between the thread that receives FRAM read responses and the FramReader that
 * consumes them. storeFramPacket appends a packet and wakes the reader. retrieveFramPacketIfExists
 * removes packets oldest first. A one-permit Semaphore guards the list and validFramPacket, which
 * is true exactly when packets remain. setReaderToNotify must be called before the first store,
 * because the store synchronizes on that reader.
 */
package nordemex.framReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import nordemex.packets.PacketReqReadFRAM;

/**
 * Zásobník pro příkaz a celou sérii paketů při čtení z FRAM
 */
public class FramReadPacketStack {

    /**
     * Tracks whether framPackets is non-empty. setValidFramPacket changes it directly, without the
     * semaphore.
     */
    private boolean validFramPacket;
    private String message;
    private List<PacketReqReadFRAM> framPackets;
    private FramReader readerToNotify;
    private Semaphore semaphore;

    public FramReadPacketStack() {
        this.validFramPacket = false;
        message = "";
        this.framPackets = new ArrayList<>();
        // One permit makes the semaphore a mutual-exclusion lock around the list and the flag.
        semaphore = new Semaphore(1);
    }

    public void setReaderToNotify(FramReader readerToNotify) {
        this.readerToNotify = readerToNotify;
    }

    public void storeFramPacket(PacketReqReadFRAM framPacket) {
        try {
            // If the wait for the permit is interrupted, the packet is not stored and the error is
            // only printed to standard output.
            semaphore.acquire();
            this.framPackets.add(framPacket);
            this.validFramPacket = true;
            // Waking the reader ends its timed wait(50) early. notify may only be called while
            // holding the reader's monitor, hence the synchronized block.
            synchronized (readerToNotify) {
                readerToNotify.notify();
            }
            semaphore.release();

        } catch (InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů (store): " + e);
        }

    }

    // vrátí nejstarší uložený paket z FRAM, pokud existuje
    // pokud existuje, je odstraněn, pokud ne, je vráceno null
    public PacketReqReadFRAM retrieveFramPacketIfExists() {

        PacketReqReadFRAM packet;

        packet = null;
        try {
            semaphore.acquire();

            // The flag stands in for an emptiness check. Once it is false, null is returned even
            // if the list were somehow non-empty.
            if (this.validFramPacket) {
                packet = this.framPackets.get(0);
                this.framPackets.remove(0);
                // Recomputed after each removal, so the flag drops to false when the last packet
                // is taken.
                this.validFramPacket = this.framPackets.size() > 0;
            }

            semaphore.release();

        } catch (InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů: " + e);
        }

        return packet;

    }

    public void setValidFramPacket(boolean validFramPacket) {
        this.validFramPacket = validFramPacket;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    public void clearAllPackets() {
        try {
            semaphore.acquire();
            // Clears pending responses and the flag under the same lock, so no retrieve can see a
            // half-cleared state.
            this.framPackets.clear();
            this.validFramPacket = false;
            semaphore.release();

        } catch (InterruptedException e) {
            System.out.println("Chyba při uzamykání zásobníku paketů (clearAllPackets): " + e);
        }

    }

}
