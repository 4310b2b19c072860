package nordara.gui;

/**
 * Jedna buňka tabulky EPROM: adresa bytu a zda je buňka použitelná.
 */
public class EpromByte {

    private final int address;
    private final boolean enabled;

    public EpromByte(int address, boolean enabled) {
        this.address = address;
        this.enabled = enabled;
    }

    public int getAddress() {
        return address;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
