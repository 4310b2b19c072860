/*
 * Lists the packet type codes, each pairing a hex text id with the byte stored in the packet;
 * PACKET_UNKNOWN uses 0x00 and is the only one with a description.
 */
package nordemex.packets;

public enum EPacketTypes
 {
	/**
	 * Codes above 0x7F are cast to negative Java bytes, so 0xFF is held as -1 and 0x80 as -128.
	 */
	PACKET_FF("FF", (byte) 0xff, ""),
	PACKET_08("08", (byte) 0x08, ""),
	PACKET_0B("0B", (byte) 0x0B, ""),
	PACKET_10("10", (byte) 0x10, ""),
	PACKET_13("13", (byte) 0x13, ""),
	PACKET_04("04", (byte) 0x04, ""),
	PACKET_05("05", (byte) 0x05, ""),
	PACKET_06("06", (byte) 0x06, ""),
	PACKET_07("07", (byte) 0x07, ""),
	PACKET_20("20", (byte) 0x20, ""),
	PACKET_23("23", (byte) 0x23, ""),
	PACKET_40("40", (byte) 0x40, ""),
	PACKET_43("43", (byte) 0x43, ""),
	PACKET_80("80", (byte) 0x80, ""),
	PACKET_83("83", (byte) 0x83, ""),
	PACKET_38("38", (byte) 0x38, ""),
	PACKET_3B("3B", (byte) 0x3B, ""),
	PACKET_5B("5B", (byte) 0x5B, ""),
	PACKET_98("98", (byte) 0x98, ""),
	PACKET_9B("9B", (byte) 0x9B, ""),
	PACKET_48("48", (byte) 0x48, ""),
	PACKET_4B("4B", (byte) 0x4B, ""),
	PACKET_50("50", (byte) 0x50, ""),
	PACKET_53("53", (byte) 0x53, ""),
	PACKET_28("28", (byte) 0x28, ""),
	PACKET_UNKNOWN("UNKNOWN", (byte) 0x00, "Neznámý typ packetu");
	
	/**
	 * id is the two-digit hex spelling of value, except for PACKET_UNKNOWN.
	 */
	private String id;
	private byte value;
	private String description;
	
	EPacketTypes(String id, byte value, String description)
	 {
		this.id= id;
		this.value= value;
		this.description= description;
	 }
	
	public String getId()
	 {
		return id;
	 }
	
	public byte getValue()
	 {
		return value;
	 }
	
	public String getDescription()
	 {
		return description;
	 }
	
 }
