/*
 * Read-only Swing list model that shows each stored frequency divided by 1000 with three decimals,
 * behind leading spaces.
 */
package nordara.gui;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class FreqListModel implements ListModel {
    private Long[] frequencies;
    
    public FreqListModel() {
        frequencies = new Long[0];
    }
    
    /**
     * Copies the values into a new array, so later changes to the caller's array do not show in
     * the list; a null offer throws.
     */
    public void setOffer(Long[] offer) {
        frequencies = new Long[offer.length];
        for(int i = 0; i < offer.length; i++) {
            frequencies[i] = offer[i];
        }
    }
    
    @Override
    public int getSize() {
        int size = 0;
        
        if(frequencies != null) {
            size = frequencies.length;
        }
        
        return size;
    }

    @Override
    public Object getElementAt(int index) {
        String elementAt = null;
        
        // A negative index throws. For 12345 the text is 11 spaces followed by "12.345", using the
        // default locale's decimal separator.
        if(index < frequencies.length) {
            elementAt = String.format("           %3.3f",
                    new Double(frequencies[index])/1000);
        }
        
        return elementAt;
    }

    /**
     * Listeners are discarded, so a JList is not told when setOffer replaces the data.
     */
    @Override
    public void addListDataListener(ListDataListener l) {
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
    }
}
