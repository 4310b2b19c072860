/*
 * Text packet whose string sits in bytes 3 to 18 of content; both constructors end with
 * decodeContent so the text field mirrors those bytes.
 */
package nordemex.packets;

public abstract class APacketText extends APacket
 {
	private final int BYTE_TEXT_FROM= 3;
	private final int BYTE_TEXT_TO= 18;
      
	protected String text;
      
	public APacketText(byte[] content)
	 {
		super(content);
		init();
		decodeContent();
	 }
      
	public APacketText(String text)
	 {
		// Starts from a zeroed 27-byte buffer before the encoded text is written from byte 3.
		super(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		writeString(content, codeString(text), BYTE_TEXT_FROM);
		decodeContent();
	 }
      
	public String getText()
	 {
		return text;
	 }
    
	@Override
	public void decodeContent()
	 {
		text= getString(content, BYTE_TEXT_FROM, BYTE_TEXT_TO);
	 }
      
	private void init()
	 {
		text= null;
	 }
    
 }
