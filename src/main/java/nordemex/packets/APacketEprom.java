/*
 * Abstract packet adding nothing beyond passing content to APacket.
 */
package nordemex.packets;

public abstract class APacketEprom extends APacket {

  public APacketEprom(byte content[]) {
    super(content);
  }
}
