package nordemex;

import java.awt.Event;

public class RifeEvent extends Event{
    RifeStateInfo stateInfo;

    /**
     *
     * @param target the object that originated the event
     * @param id the event type
     * @param arg an argument associated with the event
     */
    public RifeEvent(Object target, int id, Object arg) {
        super(target, id,arg);
        // arg must be a RifeStateInfo or null, otherwise the constructor throws
        // ClassCastException.
        stateInfo = (RifeStateInfo)arg;
    }

    public RifeStateInfo getStateInfo(){
        return stateInfo;
    }

}
