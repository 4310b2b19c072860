/*
 * Models a 27-byte record that holds one of two layouts. A cure record has a name in bytes 3 to
 * 18, then a range or a constant frequency, a regime, a shift speed and a length. A settings
 * record has last run cure, flag byte and language selection in bytes 3 to 6, which overlap the
 * name. The constructors build either layout, and decodeContent turns the bytes into fields.
 * Setters other than setCureName change only fields. checkPacket validates cure records, and
 * isFreeSpace spots unused records by a byte pattern.
 */
package nordemex.packets;

import java.util.Objects;

import nordemex.RavoRifeUtils;

public abstract class APacketCureRecordSpecBytes extends APacket {

  protected final int BYTE_NAME_FROM = 3;

  protected final int BYTE_NAME_TO = 18;

  /**
   * Bytes 19, 20 and 22 carry either two 16-bit bounds or one 24-bit constant, chosen by a zero
   * shift speed byte. A constant has its low byte at 20, middle at 19 and high at 22; byte 21 is
   * not used for it.
   */
  protected final int BYTE_HIGHER_OF_BOTTOM = 19;

  protected final int BYTE_MIDDLE_OF_CONST = 19;

  protected final int BYTE_LOWER_OF_BOTTOM = 20;

  protected final int BYTE_LOWER_OF_CONST = 20;

  protected final int BYTE_HIGHER_OF_TOP = 21;

  protected final int BYTE_LOWER_OF_TOP = 22;

  protected final int BYTE_HIGHER_OF_CONST = 22;

  protected final int BYTE_FREQ_REGIME = 23;

  protected final int BYTE_SHIFT_SPEED = 24;

  protected final int BYTE_CURE_LEN_HOURS = 25;

  protected final int BYTE_CURE_LEN_MINUTES = 26;

  /**
   * These overlap the first four name characters, and decodeContent reads both layouts from every
   * packet.
   */
  protected final int BYTE_HIGHER_OF_LAST_RUN = 3;

  protected final int BYTE_LOWER_OF_LAST_RUN = 4;

  protected final int BYTE_FLAG_BYTE = 5;

  protected final int BYTE_LANG_SEL = 6;

  /**
   * Indication if the packet has cure specification data.
   */
  protected Boolean cureSpecBytes;

  protected String cureName;

  protected Long lowerBound;

  protected Long upperBound;

  protected Boolean isConstant;

  protected Long constantFrequencyValue;

  protected Byte frequencyRegime;

  protected Long shiftSpeed;

  protected Long cureLengthHours;

  protected Long cureLengthMinutes;

  protected Long lastRunCure;

  protected Byte flagByte;

  protected Byte languageSelection;

  protected boolean validPacket;

  protected String checkMessage;

  private final int CHECK_FREE_CONTENT_FROM = 19;

  private final int CHECK_FREE_CONTENT_TO = 26;

  /**
   * The bytes isFreeSpace expects at positions 19 to 26, matched position by position.
   */
  private final byte freeSpaceContent[] = {0x01, (byte) 0xf4, 0x01, (byte) 0xf4, 0x01, 0x01, 0x00, 0x01};

  public APacketCureRecordSpecBytes(byte content[]) {
    super(content);
    this.decodeContent();
  }


  /**
   * Updates packet with frequencies and spec bytes.
   *
   * @param cureName
   * @param frequencyValue
   * @param frequencyRegime
   * @param cureLenHours
   * @param cureLenMin
   */
  public APacketCureRecordSpecBytes(String cureName, int frequencyValue, byte frequencyRegime, int cureLenHours, int cureLenMin) {
    super(APacket.EMPTY_CONTENT);

    this.cureSpecBytes = true;

    byte bytes[];

    byte nameBytes[] = APacket.codeString(cureName);
    APacket.writeString(this.content, nameBytes, BYTE_NAME_FROM);

    // A zero shift speed is what decodeContent reads as a constant frequency.
    this.content[BYTE_SHIFT_SPEED] = 0;

    // Least significant byte first: 500000 is 0x07A120, so byte 20 gets 0x20, byte 19 gets 0xA1
    // and byte 22 gets 0x07. Bits above 24 are lost.
    bytes = APacket.codeInt3(frequencyValue);
    this.content[BYTE_LOWER_OF_CONST] = bytes[0];
    this.content[BYTE_MIDDLE_OF_CONST] = bytes[1];
    this.content[BYTE_HIGHER_OF_CONST] = bytes[2];

    this.content[BYTE_FREQ_REGIME] = frequencyRegime;

    this.content[BYTE_CURE_LEN_HOURS] = (byte) cureLenHours;

    this.content[BYTE_CURE_LEN_MINUTES] = (byte) cureLenMin;

    this.decodeContent();
  }

  /**
   * Updates packet with frequencies and spec bytes.
   *
   * @param cureName
   * @param lowerBound
   * @param upperBound
   * @param shiftSpeed
   * @param frequencyRegime
   * @param cureLenHours
   * @param cureLenMin
   */
  public APacketCureRecordSpecBytes(String cureName, int lowerBound, int upperBound, int shiftSpeed, byte frequencyRegime, int cureLenHours,
          int cureLenMin) {
    super(APacket.EMPTY_CONTENT);

    this.cureSpecBytes = true;

    byte bytes[];

    byte nameBytes[] = APacket.codeString(cureName);
    // The name is written first, so any characters past byte 18 are overwritten by the writes to
    // bytes 19 to 26 below.
    APacket.writeString(this.content, nameBytes, BYTE_NAME_FROM);

    // Bounds are stored in units of 1000: 500 puts 0xF4 at byte 20 and 0x01 at byte 19, and
    // decodeContent returns 500000. Only 16 bits are kept.
    bytes = APacket.codeInt2(lowerBound);
    this.content[BYTE_LOWER_OF_BOTTOM] = bytes[0];
    this.content[BYTE_HIGHER_OF_BOTTOM] = bytes[1];

    bytes = APacket.codeInt2(upperBound);
    this.content[BYTE_LOWER_OF_TOP] = bytes[0];
    this.content[BYTE_HIGHER_OF_TOP] = bytes[1];

    // A shift speed whose low byte is zero, such as 256, makes decodeContent treat the record as a
    // constant frequency.
    this.content[BYTE_SHIFT_SPEED] = (byte) shiftSpeed;

    this.content[BYTE_FREQ_REGIME] = frequencyRegime;

    this.content[BYTE_CURE_LEN_HOURS] = (byte) cureLenHours;

    this.content[BYTE_CURE_LEN_MINUTES] = (byte) cureLenMin;

    this.decodeContent();
  }

  /**
   * Updates packet with last run cure and flag byte information.
   *
   * @param lastRunCure
   * @param flagByte
   * @param languageSelection
   */
  public APacketCureRecordSpecBytes(int lastRunCure, byte flagByte, byte languageSelection) {
    // decodeContent is not called, so the cure fields stay null and isCureRecord returns false,
    // which makes checkPacket skip every check.
    super(APacket.EMPTY_CONTENT);
    // The low byte goes to byte 4 and the high byte to byte 3: 300 (0x012C) puts 0x2C at 4 and
    // 0x01 at 3.
    byte bytes[] = APacket.codeInt2(lastRunCure);
    this.content[BYTE_LOWER_OF_LAST_RUN] = bytes[0];
    this.content[BYTE_HIGHER_OF_LAST_RUN] = bytes[1];

    this.content[BYTE_FLAG_BYTE] = flagByte;

    this.content[BYTE_LANG_SEL] = languageSelection;

    this.lastRunCure = APacket.getInt2(this.content, BYTE_LOWER_OF_LAST_RUN, BYTE_HIGHER_OF_LAST_RUN);
    this.flagByte = flagByte;
    this.languageSelection = languageSelection;
    this.cureSpecBytes = false;
  }

  /**
   * Returns true, if the packet is for update cure record (contains cure name and its spec).
   *
   */
  public Boolean isCureRecord() {
    return this.cureSpecBytes;
  }

  /**
   *
   * @return cure name
   */
  public String getCureName() {
    return this.cureName;
  }

  public void setCureName(String name) {
    // Blanking first stops a shorter name from leaving the tail of the old one. writeString stops
    // only after byte 26, so a name over 16 characters runs into bytes 19 onward.
    this.clearCureName();
    byte nameBytes[] = APacket.codeString(name);
    APacket.writeString(this.content, nameBytes, BYTE_NAME_FROM);
    this.cureName = name;
  }

  /**
   * Returns constant frequency indicator of a cure.
   *
   * @return Constant frequency indicator.
   */
  public Boolean isConstantFrequency() {
    return this.isConstant;
  }

  /**
   * This and every setter below, except the one for the name, change only the field. The content
   * bytes keep their values, and the next decodeContent overwrites the field from them.
   */
  public void setConstantFrequency(boolean isConstantFrequency) {
    this.isConstant = isConstantFrequency;
  }

  public Long getConstantFrequencyValue() {
    return this.constantFrequencyValue;
  }

  public void setConstantFrequencyValue(Long value) {
    this.constantFrequencyValue = value;
  }

  /**
   *
   * @return lower bound
   */
  public Long getLowerBound() {
    return this.lowerBound;
  }

  public void setLowerBound(Long value) {
    this.lowerBound = value;
  }

  /**
   * Returns upper bound.
   *
   * @return upper bound
   */
  public Long getUpperBound() {
    return this.upperBound;
  }

  public void setUpperBound(Long value) {
    this.upperBound = value;
  }

  /**
   * Returns shift speed.
   *
   * @return shift speed
   */
  public Long getShiftSpeed() {
    return this.shiftSpeed;
  }

  public void setShiftSpeed(Long value) {
    this.shiftSpeed = value;
  }

  /**
   * Returns cure length in hours.
   *
   * @return cure length hours
   */
  public Long getCureLengthHours() {
    return this.cureLengthHours;
  }

  public void setCureLengthHours(Long value) {
    this.cureLengthHours = value;
  }

  /**
   * Returns cure length in minutes.
   *
   * @return cure length minutes
   */
  public Long getCureLengthMinutes() {
    return this.cureLengthMinutes;
  }

  public void setCureLengthMinutes(Long value) {
    this.cureLengthMinutes = value;
  }

  public Byte getFrequencyRegime() {
    return this.frequencyRegime;
  }

  public void setFrequencyRegime(byte value) {
    this.frequencyRegime = value;
  }

  public String getFrequencyRegimeString() {
    String str = "Hz";
    // Unboxing throws NullPointerException while frequencyRegime is null, as after the settings
    // constructor. Any value other than FREQUENCY_REGIME_KHZ reads as Hz.
    if (this.frequencyRegime == APacket.FREQUENCY_REGIME_KHZ) {
      str = "kHz";
    }
    return str;
  }

  /**
   * Returns frequency regime. True if Hz, otherwise false.
   *
   * @return regime
   */
  public boolean getFrequencyRegimeBoolean() {
    boolean b = true;
    if (this.frequencyRegime == APacket.FREQUENCY_REGIME_KHZ) {
      b = false;
    }
    return b;
  }

  /**
   *
   * @return last run cure
   */
  public Long getLastRunCure() {
    return this.lastRunCure;
  }

  /**
   *
   * @return flag byte
   */
  public byte getFlagByte() {
    return this.flagByte;
  }

  /**
   *
   * @return language selection
   */
  public byte getLanguageSelection() {
    return this.languageSelection;
  }

  private void init() {
    this.cureSpecBytes = null;
    this.cureName = null;
    this.lowerBound = null;
    this.upperBound = null;
    this.isConstant = null;
    this.constantFrequencyValue = null;
    this.frequencyRegime = null;
    this.shiftSpeed = null;
    this.cureLengthHours = null;
    this.cureLengthMinutes = null;
    this.lastRunCure = null;
    this.flagByte = null;
    this.languageSelection = null;
    this.validPacket = false;
    this.checkMessage = "FRAM_OK";
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public void decodeContent() {
    // Always 16 characters made by a plain char cast, padding included.
    this.cureName = APacket.getString(content, BYTE_NAME_FROM, BYTE_NAME_TO);

    // Only one of constantFrequencyValue or the two bounds is set here. The other keeps what it
    // held, which is null after construction.
    this.isConstant = APacket.getBoolean(content, BYTE_SHIFT_SPEED, APacket.EMPTY_BYTE_VALUE);
    if (this.isConstant) {
      this.constantFrequencyValue = APacket.getInt3(content, BYTE_LOWER_OF_CONST, BYTE_MIDDLE_OF_CONST,
              BYTE_HIGHER_OF_CONST);
    }
    else {
      // Example: byte 19 = 0x00 and byte 20 = 0x64 give 100, stored as 100000.
      this.lowerBound = APacket.getInt2(content, BYTE_LOWER_OF_BOTTOM, BYTE_HIGHER_OF_BOTTOM) * 1000;
      this.upperBound = APacket.getInt2(content, BYTE_LOWER_OF_TOP, BYTE_HIGHER_OF_TOP) * 1000;
    }

    this.shiftSpeed = RavoRifeUtils.getUnsigned(content[BYTE_SHIFT_SPEED]);

    this.frequencyRegime = (byte) this.content[BYTE_FREQ_REGIME];

    this.cureLengthHours = RavoRifeUtils.getUnsigned(content[BYTE_CURE_LEN_HOURS]);
    this.cureLengthMinutes = RavoRifeUtils.getUnsigned(content[BYTE_CURE_LEN_MINUTES]);

    // The settings fields are decoded from every packet, so on a cure record they come from the
    // first name characters.
    this.lastRunCure = APacket.getInt2(this.content, BYTE_LOWER_OF_LAST_RUN, BYTE_HIGHER_OF_LAST_RUN);
    this.flagByte = (byte) this.content[BYTE_FLAG_BYTE];
    this.languageSelection = (byte) this.content[BYTE_LANG_SEL];

    // True after any decode, even of settings bytes, so only the settings constructor yields
    // false.
    this.cureSpecBytes = true;
  }

  /**
   * Checks contents of packet, if is valid or not.
   *
   * @return packet validation
   */
  public boolean checkPacket() {
    this.validPacket = true;
    this.checkMessage = "FRAM_OK";

    if (this.isCureRecord()) {
      if (this.isConstantFrequency()) {
        // Objects.equals accepts two nulls, so a decoded constant record passes. This fails only
        // after the bound setters assign values that differ.
        if (!Objects.equals(this.getLowerBound(), this.getUpperBound())) {
          this.validPacket = false;
          this.checkMessage = "FRAM_FROM_TO_ERROR";
        }
        if (this.shiftSpeed != 0) {
          this.validPacket = false;
          this.checkMessage = "FRAM_SHIFT_SPEED_ERROR";
        }
      }
      else {
        if (this.shiftSpeed <= 0) {
          this.validPacket = false;
          this.checkMessage = "FRAM_SHIFT_SPEED_ZERO";
        }
        else {
          // Long division truncates before widening. Bounds 500000 and 1500000 with shift speed
          // 100 give 1000000 / 100 / 60 = 166 minutes, so 2 hours 45 fails and 2 hours 46 passes.
          // No flag disables this check here.
          double minCureLength = (this.upperBound - this.lowerBound) / this.shiftSpeed / 60;
          if (minCureLength < 25.0) {
            minCureLength = 25.0;
          }
          if ((this.cureLengthHours * 60) + this.cureLengthMinutes < minCureLength) {
            this.validPacket = false;
            this.checkMessage = "FRAM_CURE_LENGTH_ERROR";
          }
        }

      }
    }
    return this.validPacket;
  }

  public String getCheckMessage() {
    // Returns the key untranslated, or null before the first checkPacket call.
    return checkMessage;
  }

  /**
   * Checks if the packet's content is free space. All BYTES, which have been not used, must have certain value.
   * 
   * @return Is packet free space indication.
   */
  public boolean isFreeSpace() {
    boolean isFree = true;

    for (int i = CHECK_FREE_CONTENT_FROM; i <= CHECK_FREE_CONTENT_TO && isFree; i++) {
      if (this.content[i] != freeSpaceContent[i - CHECK_FREE_CONTENT_FROM]) {
        isFree = false;
      }
    }

    return isFree;
  }

  /**
   * Clears cure's name in the packet content.
   */
  private void clearCureName() {
    for (int i = this.BYTE_NAME_FROM; i <= this.BYTE_NAME_TO; i++) {
      // Spaces, not zeros, so a cleared name reads back as 16 spaces.
      this.content[i] = (byte) ' ';
    }
  }
}
