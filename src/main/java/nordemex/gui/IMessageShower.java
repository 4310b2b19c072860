package nordemex.gui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Okno, které ukazuje dialogy se zprávami a výběr souboru.
 */
public interface IMessageShower {

    int showOpenDialog();

    void showMessageDialog(Component parentComponent, Object message, String title, int messageType);

    int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType,
            Icon icon, Object[] options, Object initialValue);
}
