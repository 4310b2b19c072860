package nordemex.packets;

import java.nio.ByteBuffer;

import nordemex.RavoRifeUtils;

import nordara.gui.EPromMemoryTableModel;

/**
 * Base for the fixed 27-byte packets. Byte 0 holds the type, bytes 1 and 2 the address, and the
 * payload starts at byte 3. Subclasses overlay their own field layouts on this array.
 */
public abstract class APacket {

  public static final int TYPE_LEN = 1;

  public static final int ADDR_LEN = 2;

  public static final int BYTE_TYPE = 0;

  public static final int BYTE_ADDRESS_1 = 1;

  public static final int BYTE_ADDRESS_2 = 2;

  public static final int DATA_OFFSET = 3;

  public static final byte EMPTY_BYTE_VALUE = 0;

  public static final byte FREQUENCY_REGIME_HZ = 0;

  public static final byte FREQUENCY_REGIME_KHZ = 1;

  /**
   * All-zero payload that the building constructors start from. The base constructor copies it, so
   * writes into a packet never change this shared array.
   */
  public static final byte EMPTY_CONTENT[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static final byte EMPTY_ZAPPER_CONTENT[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
    -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

  public static final byte ERROR_CONTENT[] = {0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * packet type, see EPacketTypes
   */
  protected EPacketTypes packetType;

  /**
   * data received from the OE
   */
  protected byte content[] = new byte[27];

  /**
   * Copies exactly 27 bytes. The source must hold at least 27 bytes or an
   * ArrayIndexOutOfBoundsException is thrown, and any bytes beyond index 26 are ignored.
   */
  public APacket(byte[] content) {
    for (int i = 0; i < this.content.length; i++) {
      this.content[i] = content[i];
    }
  }

  /**
   *
   * @return content of the packet
   */
  public byte[] getContent() {
    return content;
  }

  /**
   *
   * @return error code received from Rife
   */
  public int getErrorCode() {
    return this.getInt2(content, BYTE_ADDRESS_1, BYTE_ADDRESS_2).intValue();
  }

  /**
   * Returns information about empty content. Checks if the content array is empty.
   *
   * @return empty content indication
   * @note Method does not check content length.
   *
   */
  public boolean isEmptyContent() {
    // A null array counts as empty. So does an array whose 27 bytes are all zero, the type byte
    // included.
    boolean emptyContent = true;
    if (this.content != null) {
      for (int i = 0; i < this.content.length && emptyContent; i++) {
        if (this.content[i] != APacket.EMPTY_BYTE_VALUE) {
          emptyContent = false;
        }
      }
    }
    return emptyContent;
  }

  /**
   * Compares contents of packets.
   * @param packet Packet to compare with. Method is only working with packets of the same type.
   * @return Content equality check.
   */
  public boolean contentsEqual(APacket packet) {
    return contentsEqual(packet, 0);
  }

  /**
   * Compares contents of packets from the given byte position.
   * @param packet Packet to compare content with. Method is only working with packets of the same type.
   * @param compareFrom Byte position for comparison begin.
   * @return Content equality check.
   */
  public boolean contentsEqual(APacket packet, int compareFrom) {
    boolean equal = false;
    // Two empty packets never compare equal. A null packet argument throws a NullPointerException.
    if (!this.isEmptyContent() && !packet.isEmptyContent() && this.content.length == packet.getContent().length) {
      equal = true;
      // A compareFrom of 1 or 3 skips the type byte, or the type and address bytes.
      for (int i = compareFrom; i < this.content.length && equal; i++) {
        if (this.content[i] != packet.getContent()[i]) {
          equal = false;
        }
      }
    }
    return equal;
  }

  public EPacketTypes getPacketType() {
    return packetType;
  }

  public abstract void setPacketType();

  public abstract void decodeAddress();

  public abstract void decodeContent();

  /**
   *
   * @param packetType Type of the packet.
   */
  protected void storePacketType(EPacketTypes packetType) {
    this.packetType = packetType;
    // Writes the type into byte 0 so the content array and the packetType field agree.
    this.content[APacket.BYTE_TYPE] = this.packetType.getValue();
  }

  /**
   * Decodes string value from the content array.
   *
   * @param content Content array.
   * @param from From array index.
   * @param to To array index.
   * @return String value from the content array.
   */
  public static String getString(byte[] content, int from, int to) {
    StringBuilder part = new StringBuilder();
    // The index "to" is inclusive. Each byte is cast to char after sign extension, so a negative
    // byte becomes a char in the range U+FF80 to U+FFFF.
    for (int i = from; i <= to; i++) {
      part.append((char) content[i]);
    }
    return part.toString();
  }

  /**
   * Decodes hex string value from the content array.
   *
   * @param content Content array.
   * @param from From array index.
   * @param to To array index.
   * @return Hex string value from the content array.
   */
  public static String getHexContent(byte[] content, int from, int to) {
    StringBuilder part = new StringBuilder();

    for (int i = from; i <= to; i++) {
      // "%02d" prints the signed value, so 0xFF appears as -1.
      part.append(String.format("%02d ", content[i]));
    }
    part.append("\n");

    for (int i = from; i <= to; i++) {
      // "%H" formats the Byte's hash code, which is its signed int value, so -1 prints as
      // FFFFFFFF.
      part.append(String.format("%2H ", content[i]));
    }
    part.append("\n");

    for (int i = from; i <= to; i++) {
      // Integer.toBinaryString gives 32 digits for a negative byte and no leading zeros for a
      // positive one. Padding and then keeping the last 8 digits gives the raw bit pattern, for
      // example 5 gives 00000101 and -1 gives 11111111.
      String bin = "00000000".concat(Integer.toBinaryString(content[i]));
      bin = bin.substring(bin.length() - 8);
      part.append(String.format("%8s ", bin));
    }

    return part.toString();
  }

  /**
   * Codes string to bytes. Method use custom translation.
   *
   * @param text String to code.
   * @return Coded bytes.
   */
  public static byte[] codeString(String text) {
    byte coded[] = new byte[text.length()];
    // Converts one char at a time, so the result has exactly text.length() bytes.
    for (int i = 0; i < text.length(); i++) {
      coded[i] = EPromMemoryTableModel.charToByte(text.substring(i, i + 1));
    }
    return coded;
  }

  /**
   * Writes String to the given content array.
   *
   * @param content Array content is written to.
   * @param text Text to write.
   * @param position From position content is written to.
   */
  public static void writeString(byte content[], byte text[], int position) {
    // The only limit is the end of the 27-byte array. Text runs on into whatever fields follow
    // position, and a shorter text leaves the bytes after it unchanged.
    for (int i = position, j = 0; i < 27 && j < text.length; j++, i++) {
      content[i] = text[j];
    }
  }

  /**
   * Returns integer value from byte.
   *
   * @param value Byte to decode for unsigned value.
   * @return Unsigned value.
   * @note Access to the unsigned byte value is using method RavoRifeUtils.getUnsigned( byte ).
   * @see RavoRifeUtils.getUnsigned( byte value )
   */
  public static long getInt(byte value) {
    long number = 0L;
    number = RavoRifeUtils.getUnsigned(value);
    return number;
  }


  /**
   * Converts two bytes to Java Long type. Long type is converted from unsigned int type.
   *
   * @param content Array from which is converting done.
   * @param lower Position of bits from 0-7. Lower bits.
   * @param higher Position of bits from 8-15. Higher bits.
   * @return Java Long type.
   */
  public static Long getInt2(byte[] content, int lower, int higher) {
    long number = 0L;

    // The value is lower + higher * 256, so 0x34 at lower and 0x12 at higher give 4660.
    number += RavoRifeUtils.getUnsigned(content[lower]) + RavoRifeUtils.getUnsigned(content[higher]) * 256L;

    return new Long(number);
  }

  /**
   * Converts Java Long type to two bytes. Long is converted to unsigned int type.
   *
   * @param number Number to convert into bytes.
   * @return Two bytes from the input unsigned int number.
   * @note Method removes MSD sign. Most significant data sign.
   */
  public static byte[] codeInt2(long number) {
    byte intArray[] = new byte[2];
    // ByteBuffer writes big-endian, so index 7 is the least significant byte. The result is
    // ordered low byte first, and bits above 16 are dropped, so 70000 becomes 4464, which is 0x70
    // then 0x11.
    byte numberBuffer[] = APacket.getByteBuffer(number);

    intArray[0] = numberBuffer[7];
    intArray[1] = numberBuffer[6];

    return intArray;
  }

  /**
   * Converts three bytes to Java Long type. Long type is converted from unsigned int type.
   *
   * @param content Array from which is converting done.
   * @param lower Position of bits from 0-7. Lower bits.
   * @param middle Position of bits from 8-15. Middle bits.
   * @param higher Position of bits from 16-23. Higher bits.
   * @return Java Long type.
   */
  public static Long getInt3(byte[] content, int lower, int middle, int higher) {
    long number = 0L;

    // The value is lower + middle * 256 + higher * 65536, and its maximum is 16777215.
    number += RavoRifeUtils.getUnsigned(content[lower]) + RavoRifeUtils.getUnsigned(content[middle]) * 256L + RavoRifeUtils.getUnsigned(content[higher])
            * 65536L;

    return number;
  }

  /**
   * Converts Java Long type to three bytes. Long is converted to unsigned int type.
   *
   * @param number Number to convert into bytes.
   * @return Three bytes from the input unsigned int number.
   * @note Method removes MSD sign. Most significant data sign.
   */
  public static byte[] codeInt3(long number) {
    byte intArray[] = new byte[3];
    // Keeps the low 24 bits, low byte first. A negative number such as -1 encodes as FF FF FF.
    byte numberBuffer[] = APacket.getByteBuffer(number);

    intArray[0] = numberBuffer[7];
    intArray[1] = numberBuffer[6];
    intArray[2] = numberBuffer[5];

    return intArray;
  }

  /**
   * Returns boolean value.
   * @param content Content to get data from.
   * @param index Byte index to get data.
   * @param trueValue True value.
   * @return Boolean value.
   */
  public static Boolean getBoolean(byte[] content, int index, int trueValue) {
    // The byte is compared as a signed value, so a trueValue above 127 never matches. Pass -1 to
    // test for 0xFF.
    return new Boolean(content[index] == trueValue);
  }

  /**
   * Coded Boolean value to byte.
   * @param logical Boolean logical value.
   * @param trueValue Logical True value.
   * @return Coded byte value assocated to the boolean value.
   */
  public static byte codeBoolean(boolean logical, byte trueValue) {
    // False is always encoded as 0, so a trueValue of 0 makes both results identical.
    byte logicalByte = 0;
    if (logical) {
      logicalByte = trueValue;
    }
    return logicalByte;
  }

  /**
   * Converts Java Long type to bytes. Long is converted to unsigned int type.
   *
   * @param number Number to convert into bytes.
   * @return Eight bytes from the input unsigned number.
   * @note Method is using ByteBuffer class.
   */
  private static byte[] getByteBuffer(long number) {
    ByteBuffer byteBuffer = ByteBuffer.allocate(8);
    byteBuffer.putLong(number);
    return byteBuffer.array();
  }

  /**
   * Serializes Content to a text string.
   *
   * @return Content string.
   */
  public String contentToString() {
    StringBuilder contentText = new StringBuilder();
    // Prints the first 16 bytes on one line and bytes 16 to 26 on the next. Values are not padded,
    // a negative byte prints as 8 hex digits, and each value ends with a comma.
    for (int i = 0; i < 16; i++) {
      contentText.append(Integer.toHexString(this.content[i]));
      contentText.append(",");
    }
    contentText.append("\n");
    for (int i = 16; i < 27; i++) {
      contentText.append(Integer.toHexString(this.content[i]));
      contentText.append(",");
    }
    return contentText.toString();
  }
}
