package nordemex.packets;

/**
 * Prázdný paket typu haloo
 */
public class PacketReqHaloo extends APacketEmpty {


    /**
     * This packet carries no bytes. decodeAddress is called only to keep the constructor shape and
     * does nothing.
     */
    public PacketReqHaloo() {
        super();


        // store packet specific stuff
        setPacketType();
        decodeAddress();

    }
    /**
     * Nastavuje typ paketu.
     */
    @Override
    public void setPacketType() {
        storePacketType(EPacketTypes.PACKET_04);
    }

    public void decodeAddress() {        // no adress here
    }


}
