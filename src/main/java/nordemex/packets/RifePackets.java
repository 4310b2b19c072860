package nordemex.packets;

/**
 * Třída statické metody pro typy paketů
 */
public class RifePackets {


    /**
     * Poskytuje typ paketu podle prvního bytu
     *
     * @param p_content - ze kterého paketu
     * @return typ paketu
     */
    public static EPacketTypes getPacketType(byte[] p_content) {

        // result
        EPacketTypes packetType = EPacketTypes.PACKET_UNKNOWN;

        // all packets of this protocol
        EPacketTypes[] allPacketTypes = EPacketTypes.values();

        // zkontroluj pouze pokud pole není prázdné
        if (p_content != null && p_content.length > 0) {

            // search until the first matching type
            for (int packetIndex = 0; (packetIndex < allPacketTypes.length && packetType == EPacketTypes.PACKET_UNKNOWN); packetIndex++) {
                // The search stops at the first match, so enum declaration order decides which
                // constant wins. A null or empty array returns PACKET_UNKNOWN.
                if (allPacketTypes[packetIndex].getValue() == p_content[0]) packetType = allPacketTypes[packetIndex];


                } // for

            } // if


        return packetType;

    }    // getPacketType
}
