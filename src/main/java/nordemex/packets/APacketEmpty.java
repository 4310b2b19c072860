package nordemex.packets;

/**
 * Paket bez obsahu (jen typ, případně adresa).
 */
public abstract class APacketEmpty extends APacket {

  public APacketEmpty() {
    super(APacket.EMPTY_CONTENT);
  }

  @Override
  public void decodeContent() {
  }
}
