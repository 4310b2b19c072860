/*
 * Holds a cure command as 27 content bytes and as decoded fields: a sweep from a lower to an upper
 * bound in a frequency regime, with a shift speed and a cure length. Both constructors end in
 * decodeContent, which rebuilds every field from the bytes. checkPacket then validates the fields
 * and stores a flag and a message key, which getCheckMessage translates. decodeContent turns the
 * cure length check on, so call setCheckCureLength after construction to change it.
 */
package nordemex.packets;

import java.util.Objects;

import nordemex.languages.Languages;

public abstract class APacketCureCommand extends APacket {

  /**
   * Each 24-bit bound is spread over bytes that are not next to each other. The bottom bound uses
   * 20 (low), 16 (middle) and 19 (high), and the top bound uses 22, 17 and 21.
   */
  public static final int BYTE_MIDDLE_OF_BOTTOM = 16;

  public static final int BYTE_MIDDLE_OF_TOP = 17;

  public static final int BYTE_CURE_LEN_SECONDS = 18;

  public static final int BYTE_HIGHER_OF_BOTTOM = 19;

  public static final int BYTE_LOWER_OF_BOTTOM = 20;

  public static final int BYTE_HIGHER_OF_TOP = 21;

  public static final int BYTE_LOWER_OF_TOP = 22;

  public static final int BYTE_FREQ_REGIME = 23;

  public static final int BYTE_SHIFT_SPEED = 24;

  public static final int BYTE_CURE_LEN_HOURS = 25;

  public static final int BYTE_CURE_LEN_MINUTES = 26;

  /**
   * Original lower bound
   */
  protected Long originalLowerBound;

  /**
   * Original upper bound
   */
  protected Long originalUpperBound;

  protected Long lowerBound;

  protected Long upperBound;

  protected Byte frequencyRegime;

  protected Long shiftSpeed;

  protected Long cureLengthHours;

  protected Long cureLengthMinutes;

  protected Long cureLengthSeconds;

  protected boolean validPacket;

  protected String checkMessage;

  /**
   * Gates the minimum cure length rule in checkPacket.
   */
  private boolean checkCureLength;

  public APacketCureCommand(byte[] content) {
    super(content);
    this.init();
    this.decodeContent();
  }


  /**
   * Only the lowest 24 bits of each bound are stored, so getLowerBound can differ from
   * getOriginalLowerBound: an argument of -1 becomes three 0xFF bytes and decodes to 16777215.
   */
  public APacketCureCommand( long lowerBound, long upperBound, byte frequencyRegime, int shiftSpeed, int cureLenHours, int cureLenMin, int cureLenSec ) {
    super(APacket.EMPTY_CONTENT);

    this.originalLowerBound = lowerBound;
    // Example: 100000 is 0x0186A0, so byte 20 gets 0xA0, byte 16 gets 0x86 and byte 19 gets 0x01,
    // which read back as 160 + 134*256 + 65536 = 100000.
    byte bytes[] = APacket.codeInt3(lowerBound);
    this.content[BYTE_LOWER_OF_BOTTOM] = bytes[0];
    this.content[BYTE_MIDDLE_OF_BOTTOM] = bytes[1];
    this.content[BYTE_HIGHER_OF_BOTTOM] = bytes[2];

    this.originalUpperBound = upperBound;
    bytes = APacket.codeInt3(upperBound);
    this.content[BYTE_LOWER_OF_TOP] = bytes[0];
    this.content[BYTE_MIDDLE_OF_TOP] = bytes[1];
    this.content[BYTE_HIGHER_OF_TOP] = bytes[2];

    this.content[BYTE_FREQ_REGIME] = frequencyRegime;

    // Only the low 8 bits are kept, and decodeContent reads the shift speed back as unsigned, 0 to
    // 255.
    this.content[BYTE_SHIFT_SPEED] = (byte) shiftSpeed;

    this.content[BYTE_CURE_LEN_HOURS] = (byte) cureLenHours;

    this.content[BYTE_CURE_LEN_MINUTES] = (byte) cureLenMin;

    this.content[BYTE_CURE_LEN_SECONDS] = (byte) cureLenSec;

    this.decodeContent();
  }

  public void setCheckCureLength(boolean checkCureLength) {
    this.checkCureLength = checkCureLength;
  }

  /**
   *
   * @return lower bound
   */
  public Long getLowerBound() {
    return this.lowerBound;
  }

  /**
   *
   * @return upper bound
   */
  public Long getUpperBound() {
    return this.upperBound;
  }

  /**
   * Gets original lower bound.
   * @return Lower bound.
   */
  public Long getOriginalLowerBound() {
    return this.originalLowerBound;
  }


  /**
   * Gets original upper bound.
   * @return Upper bound.
   */
  public Long getOriginalUpperBound() {
    return this.originalUpperBound;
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
   * @return frequency regime state
   */
  public boolean isFrequencyRegimeHz() {
    boolean isFrequencyRegimeHz = true;
    // Any regime byte other than FREQUENCY_REGIME_KHZ counts as Hz.
    if (this.frequencyRegime == APacket.FREQUENCY_REGIME_KHZ) {
      isFrequencyRegimeHz = false;
    }
    return isFrequencyRegimeHz;
  }

  /**
   *
   * @return shift speed
   */
  public Long getShiftSpeed() {
    return this.shiftSpeed;
  }

  /**
   *
   * @return length hours
   */
  public Long getCureLengthHours() {
    return this.cureLengthHours;
  }

  /**
   *
   * @return length minutes
   */
  public Long getCureLengthMinutes() {
    return this.cureLengthMinutes;
  }

  /**
   * Returns seconds of cure length attribute. There is no convenient visual
   * interface in FRAM address 0x0 for this attribute.
   *
   * @return length seconds
   */
  public Long getCureLengthSeconds() {
    return this.cureLengthSeconds;
  }

  /**
   * {@inheritDoc }
   */
  @Override
  public void decodeContent() {
    this.lowerBound = APacket.getInt3(this.content, APacketCureCommand.BYTE_LOWER_OF_BOTTOM,
            APacketCureCommand.BYTE_MIDDLE_OF_BOTTOM, APacketCureCommand.BYTE_HIGHER_OF_BOTTOM);
    this.upperBound = APacket.getInt3(this.content, APacketCureCommand.BYTE_LOWER_OF_TOP, APacketCureCommand.BYTE_MIDDLE_OF_TOP,
            APacketCureCommand.BYTE_HIGHER_OF_TOP);
    this.frequencyRegime = (byte) this.content[APacketCureCommand.BYTE_FREQ_REGIME];
    this.shiftSpeed = APacket.getInt(this.content[APacketCureCommand.BYTE_SHIFT_SPEED]);
    // Hours, minutes and seconds are sign-extended, so each decodes in the range -128 to 127 and a
    // stored 200 comes back as -56.
    this.cureLengthHours = new Long((long) this.content[APacketCureCommand.BYTE_CURE_LEN_HOURS]);
    this.cureLengthMinutes = new Long((long) this.content[APacketCureCommand.BYTE_CURE_LEN_MINUTES]);
    this.cureLengthSeconds = new Long((long) this.content[APacketCureCommand.BYTE_CURE_LEN_SECONDS]);
    // Runs on every decode, so it undoes an earlier setCheckCureLength(false).
    this.checkCureLength = true;
  }

  private void init() {
    this.lowerBound = null;
    this.upperBound = null;
    this.frequencyRegime = null;
    this.shiftSpeed = null;
    this.cureLengthHours = null;
    this.cureLengthMinutes = null;
    this.cureLengthSeconds = null;
  }

  /**
   * Checks contents of packet, if is valid or not.
   *
   * @return packet validation
   */
  public boolean checkPacket() {
    this.validPacket = true;
    this.checkMessage = "FRAM_OK";

    // Objects.equals compares the Long values. Equal bounds mean a fixed frequency, which needs a
    // shift speed of zero.
    if (Objects.equals(this.lowerBound, this.upperBound)) {
      if (this.shiftSpeed != 0) {
        this.validPacket = false;
        this.checkMessage = "FRAM_SHIFT_SPEED_ERROR";
      }
    }
    else {
      // Each failing check overwrites checkMessage, so the key names the last rule broken while
      // validPacket stays false.
      if (this.lowerBound > this.upperBound) {
        this.validPacket = false;
        this.checkMessage = "FRAM_FROM_TO_ERROR_2";
      }
      if (this.shiftSpeed <= 0) {
        this.validPacket = false;
        this.checkMessage = "FRAM_SHIFT_SPEED_ZERO";
      }
      else if (this.checkCureLength) {
        // Long division truncates before widening to double. With bounds 1000 and 100000 and shift
        // speed 10: 99000 / 10 / 60 = 165 minutes, so 2 hours 30 fails and 2 hours 45 passes.
        double minCureLength = (this.upperBound - this.lowerBound) / this.shiftSpeed / 60;
        // Never below 25 minutes, which also covers a reversed range whose difference is negative.
        if (minCureLength < 25.0) {
          minCureLength = 25.0;
        }
        if ((this.cureLengthHours * 60) + this.cureLengthMinutes < minCureLength) {
          this.validPacket = false;
          this.checkMessage = "FRAM_CURE_LENGTH_ERROR";
        }
      }
    }
    return this.validPacket;
  }

  public String getCheckMessage() {
    // checkMessage stays null until checkPacket has run.
    return Languages.getTranslation(this.checkMessage);
  }

}
