/*
 * Holds a frequency packet with a regime byte at 3 and a 24-bit value in bytes 4 to 6. The content
 * constructor decodes both into fields.
 */
package nordemex.packets;

public abstract class APacketFrequency extends APacket {

  private final int BYTE_FREQ_REGIME = 3;

  private final int BYTE_HIGHER = 4;

  private final int BYTE_MIDDLE = 5;

  private final int BYTE_LOWER = 6;

  protected Byte frequencyRegime;

  protected Long frequencyValue;

  public APacketFrequency(byte[] content) {
    super(content);
    this.init();
    this.decodeContent();
  }

  /**
   *
   * @param frequencyRegime
   * @param value
   */
  public APacketFrequency(byte frequencyRegime, int value) {
    // decodeContent is not called here, so getFrequencyRegime and getFrequencyValue return null
    // until it is.
    super(APacket.EMPTY_CONTENT);

    this.content[BYTE_FREQ_REGIME] = frequencyRegime;

    byte bytes[] = APacket.codeInt3(value);
    this.content[BYTE_LOWER] = bytes[2];
    this.content[BYTE_MIDDLE] = bytes[1];
    this.content[BYTE_HIGHER] = bytes[0];

  }

  /**
   *
   * @return frequency regime
   */
  public Byte getFrequencyRegime() {
    return this.frequencyRegime;
  }

  /**
   *
   * @return value
   */
  public Long getFrequencyValue() {
    return this.frequencyValue;
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public void decodeContent() {
    this.frequencyRegime = this.content[BYTE_FREQ_REGIME];
    // Byte 4 is most significant and byte 6 least: 0x01, 0x86 and 0xA0 give 65536 + 34304 + 160 =
    // 100000.
    this.frequencyValue = APacket.getInt3(this.content, BYTE_LOWER, BYTE_MIDDLE, BYTE_HIGHER);
  }

  private void init() {
    this.frequencyRegime = null;
    this.frequencyValue = null;
  }
}
