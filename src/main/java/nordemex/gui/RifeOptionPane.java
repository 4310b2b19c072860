/*
 * Wraps JOptionPane.showOptionDialog so that the parent component is disabled while the dialog is
 * open, then restores the parent's enabled and visible states afterwards.
 */
package nordemex.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class RifeOptionPane {

    /**
     * Own JOptionPane.showOptionDialog, but with disabled caller's frame
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
        // parentComponent must not be null, because its state is read here before JOptionPane is
        // called. The returned answer is the chosen option's index or JOptionPane.CLOSED_OPTION.
        boolean state = parentComponent.isEnabled();
        boolean visible = parentComponent.isVisible();
        parentComponent.setEnabled(false);
        int answer = JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
        /**
         * Because the previous function may change it...
         */
        parentComponent.setEnabled(state);
        parentComponent.setVisible(visible);
        return answer;
    }
}
