package nordemex;

import javax.swing.JLabel;

/**
 * Buňka tabulky FRAM zarovnaná vpravo, barva písma podle modelu.
 */
public class RightCellRenderer extends LeftCellRenderer {

    public RightCellRenderer(IFramTableModel model) {
        super(model);
        setHorizontalAlignment(JLabel.RIGHT);
    }
}
