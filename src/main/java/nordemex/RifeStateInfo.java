package nordemex;

/**
 * Info about state of the device
 */
public class RifeStateInfo {
    /**
     * Has no fields. RifeEvent casts its event argument to this type.
     */
    public RifeStateInfo() {

    }
}
