/*
 * Callback through which listeners receive RifeEvent notifications via rifeStateAction.
 */
package nordemex;

import java.util.EventListener;

public interface IRifeEventListener extends EventListener {
    public void rifeStateAction(RifeEvent e);
}
