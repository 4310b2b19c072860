/*
 * Pairs an input event type with its raw bytes. The array is stored and returned as it was passed,
 * not copied.
 */
package nordemex;

/**
 * Data sended to device
 */
public class RifeInputEvent {
    private EInputEventTypes type;
    private byte[] content;

    public RifeInputEvent(EInputEventTypes type, byte[] content) {
        this.type = type;
        this.content = content;
    }

    public EInputEventTypes getType() {
        return type;
    }

    public byte[] getContent() {
        return content;
    }
}
