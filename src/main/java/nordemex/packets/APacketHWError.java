/*
 * Hardware-error packet: passes its raw bytes to APacket and decodes none of them.
 */
package nordemex.packets;

/**
 * Paket s chybou hardwaru.
 */
public abstract class APacketHWError extends APacket {

  public APacketHWError(byte content[]) {
    super(content);
  }

  @Override
  public void decodeContent() {
  }
}
