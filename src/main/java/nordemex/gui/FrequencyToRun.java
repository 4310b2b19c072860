package nordemex.gui;

import nordemex.packets.PacketCmdRunCure;

/**
 * Jedna frekvence dávky, kterou CureRunner pouští online na přístroji.
 */
public class FrequencyToRun {

    private final boolean isStartup;
    /** popis frekvence (kůra pro patogen) */
    private final String text;
    private final PacketCmdRunCure packet;
    /** řádek v tabulce frekvencí */
    private final int position;

    public FrequencyToRun(boolean isStartup, String text, PacketCmdRunCure packet, int position) {
        this.isStartup = isStartup;
        this.text = text;
        this.packet = packet;
        this.position = position;
    }

    public boolean getIsStartup() {
        return isStartup;
    }

    public PacketCmdRunCure getPacket() {
        return packet;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Délka kůry
     * @return hodiny*3600 + minuty*60 + sekundy paketu
     */
    public long getLengthInSeconds() {
        return packet.getCureLengthHours() * 3600L
                + packet.getCureLengthMinutes() * 60L
                + packet.getCureLengthSeconds();
    }
}
