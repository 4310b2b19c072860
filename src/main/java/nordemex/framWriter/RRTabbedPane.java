/*
 * Creates a JTabbedPane whose UI delegate is set to a new ImageTabbedPaneUI as soon as the pane is
 * constructed.
 */
package nordemex.framWriter;

import javax.swing.JTabbedPane;

/**
 * Záložkový panel s vlastním UI ImageTabbedPaneUI.
 */

@SuppressWarnings("serial")
public class RRTabbedPane extends JTabbedPane
   {

   public RRTabbedPane ()
      {
      super ();
      setUI ((ImageTabbedPaneUI) ImageTabbedPaneUI.createUI (this));
      }
   }
