/*
 * Classifies a raw outgoing message by asking RifePackets for its packet type and mapping that
 * type to a command type. Eleven packet types each map to one command; any other type gives
 * COMMAND_UNKNOWN.
 */
package nordemex;

import nordemex.packets.EPacketTypes;
import nordemex.packets.RifePackets;

/**
 * Specifies types of PC->device written messages
 */
public class RifeCommands {
    public static ECommandTypes getCommandType(byte[] content)
    {
        EPacketTypes packetType = RifePackets.getPacketType(content);
        
        // This stays the result whenever the switch below matches no mapped case.
        ECommandTypes commandType = ECommandTypes.COMMAND_UNKNOWN;
        
        switch (packetType) {
            case PACKET_08 :   
                commandType = ECommandTypes.COMMAND_P1;
                break;
            case PACKET_10 :   
                commandType = ECommandTypes.COMMAND_P2;
                break;
            case PACKET_20 :   
                commandType = ECommandTypes.COMMAND_P3;
                break;
            case PACKET_40 :   
                commandType = ECommandTypes.COMMAND_P4;
                break;
            case PACKET_80 :   
                commandType = ECommandTypes.COMMAND_P5;
                break;
            case PACKET_38 :   
                commandType = ECommandTypes.COMMAND_P6;
                break;
            case PACKET_98 :   
                commandType = ECommandTypes.COMMAND_P7;
                break;
            case PACKET_04 :   
                commandType = ECommandTypes.COMMAND_P8;
                break;
            case PACKET_48 :   
                commandType = ECommandTypes.COMMAND_P9;
                break;
            case PACKET_50 :   
                commandType = ECommandTypes.COMMAND_P10;
                break;
            case PACKET_28 :   
                commandType = ECommandTypes.COMMAND_P11;
                break;
            // Packet types not listed here, including any added to EPacketTypes later, leave the
            // command unknown.
            default :
                break;
        }
        
        return commandType;
    }
}
