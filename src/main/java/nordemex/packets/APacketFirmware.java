/*
 * Holds a firmware packet: byte 3 is the version and bytes 4 to 9 are a six-character language.
 * Both constructors fill the bytes and end in decodeContent, which sets the two fields.
 */
package nordemex.packets;

public abstract class APacketFirmware extends APacket {

  private final int BYTE_VER = 3;

  private final int BYTE_LANG_FROM = 4;

  private final int BYTE_LANG_TO = 9;

  protected Integer firmwareVersion;

  protected String language;

  public APacketFirmware(byte content[]) {
    super(content);
    this.init();
    this.decodeContent();
  }

  /**
   * Updates packet with version and language
   *
   * @param firmwareVersion
   * @param language
   */
  public APacketFirmware(int firmwareVersion, String language) {
    super(APacket.EMPTY_CONTENT);

    // Only the low 8 bits are kept, and decodeContent sign-extends them, so 200 comes back as -56.
    this.content[BYTE_VER] = (byte) firmwareVersion;

    byte nameBytes[] = APacket.codeString(language);
    // writeString can continue to byte 26, but only bytes 4 to 9 are decoded, so the language
    // reads back as six characters.
    APacket.writeString(this.content, nameBytes, BYTE_LANG_FROM);

    this.decodeContent();
  }

  /**
   *
   * @return firmware version
   */
  public Integer getFirmwareVersion() {
    return this.firmwareVersion;
  }

  /**
   *
   * @return language
   */
  public String getLanguage() {
    return this.language;
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public void decodeContent() {
    this.firmwareVersion = (int) this.content[BYTE_VER];
    this.language = APacket.getString(content, BYTE_LANG_FROM, BYTE_LANG_TO);
  }

  private void init() {
    this.firmwareVersion = null;
    this.language = null;
  }
}
