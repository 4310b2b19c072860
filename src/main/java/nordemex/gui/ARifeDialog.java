package nordemex.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;

/**
 * Abstraktní třída pro dialogy
 * equivalent of Java's Dialog class.
 */

@SuppressWarnings("serial")
public abstract class ARifeDialog extends JDialog implements ComponentListener
   {

   // pro dialog "tisknout"
   private Boolean printing;
   /**
    * Never added to the component tree; paint() draws it directly while printing.
    */
   private JLabel infoLabel;
   private JFrame jf;

   private int originalCursor;
   private String windowPath;
   
   /**
   * Constructs a new non-modal dialog.
   */
   public ARifeDialog ()
      {
      super ();
      initDialog ();
      }
   
   /**
   * @param frame The owner Frame
   * @param modal true modal window
   */
   public ARifeDialog (Frame frame, boolean modal)
      {
      super (frame, modal);
      initDialog ();
      }
   
   /**
   * Constructs a new dialog with the specified owner Window and modality.
   * @param owner - the Window from which the dialog is displayed or null if this dialog has no owner
   * @param modalityType - the modality type for this dialog
   */
   public ARifeDialog (Window owner, Dialog.ModalityType modalityType)
      {
      super (owner, modalityType);
      initDialog ();
      }

   private void initDialog()
      {
      printing = false;
      addWindowListener (new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent evt) {
            formWindowClosing (evt);
         }
      });
      
      addComponentListener (this);                                  // listener pro ukladani polohy a velikosti
      infoLabel = new JLabel (Languages.getTranslation ("TXT_PRINTING"));
      infoLabel.setHorizontalAlignment (SwingConstants.CENTER);
      infoLabel.setFont (new Font ("Default", 1, 14));
      infoLabel.setBackground (Color.white);
      infoLabel.setOpaque (true);
      infoLabel.setBorder (BorderFactory
            .createBevelBorder (BevelBorder.RAISED));
      // The size is set by hand because no layout ever sizes this label. paint() centres it using
      // this size.
      infoLabel.setSize (200, 100);
      
      // nastavi ikony okna
      windowPath = null;
      setIconImages (Main.getIcons ());
      }

   private String createWindowPath()
      {
      // Built once and cached. Renaming this window or its owners later does not change the key.
      if (windowPath == null)
         {
         StringBuilder path = new StringBuilder (this.getName ());
         for (Window ow = this.getOwner (); ow != null; ow = ow.getOwner ())
            {
            path.insert (0, "_");
            path.insert (0, ow.getName ());
            }
         // Owner names go first, outermost leftmost. An owner "main" and a dialog "dlg" give
         // "Window_main_dlg".
         windowPath = "Window_".concat (path.toString ());
         }
      return (windowPath);
      }

   /**
   * Sets this window to the default size 700x700.
   */
   public void setDefaultSizeAndLocation ()
      {
      this.pack ();
      this.setSize (700, 700);
      this.setLocationRelativeTo (this);
      }

   /**
   * Umisti okno do posledni ulozene velikosti a polohy na zaklade jmena okna.
   * Najde-li RavoRifeProperties zaznam, pouzije ho, pokud ne, zavola setDefaultSizeAndLocation(), potom checkVisibility().
   */
   public void setSizeAndLocation ()
      {
      String cesta = createWindowPath ();
      Rectangle r = RavoRifeProperties.windows.get (cesta);
      // Saved bounds are looked up by window path; with no saved entry the 700x700 default is
      // used.
      if (r != null)
         this.setBounds (r);
      else
         setDefaultSizeAndLocation ();
      // Runs whether the bounds came from saved properties or from the defaults.
      RavoRifeUtils.checkVisibility (this);
      }

    /**
     * Saves size and position of actual window.
     * Called when the dialog is moved or resized (componentMoved (), componentResized ()).
     */
   public void savePosition ()
      {
      RavoRifeProperties.saveWindowPositionAndSize (createWindowPath (), this.getBounds ());
      }

   /**
   * Invoked when the component has been moved.
   * @param evt The ComponentEvent
   */
   public void componentMoved (ComponentEvent evt)
      {
      // Also fires after setBounds in setSizeAndLocation, so restoring bounds saves them again.
      savePosition ();
      }

   /**
    * Invoked when the component has been resized.
    * @param evt The ComponentEvent
    */
   public void componentResized (ComponentEvent evt)
   {
      savePosition ();
   }

   /**
   * Invoked when the component has been hidden.
   * @param evt The ComponentEvent
   */
   public void componentHidden (ComponentEvent evt)
      {
      }

   /**
   * Invoked when the component has become visible.
   * @param evt The ComponentEvent
   */
   public void componentShown (ComponentEvent evt)
      {
      }

   private void formWindowClosing (WindowEvent evt)
      {
      // Re-enables the owner when the window is closed from its title bar. setVisible(false) does
      // the same.
      if(this.getOwner()!=null)
        this.getOwner().setEnabled (true);
      }

   /**
   * Sets the visibility of this dialog.
   * @param value true for visible
   */
   @Override
   public void setVisible (boolean value)
      {
      // The owner stays disabled while the dialog is shown and is enabled again when it is hidden.
      if(this.getOwner()!=null)
        this.getOwner().setEnabled (!value);
      
      // Runs on hide as well as show, so saved bounds are applied again before hiding.
      setSizeAndLocation ();
      // For a modal dialog this blocks, so the owner is disabled before the call.
      super.setVisible (value);
      }

   /**
   * Enables or disables all elements in a container. Recursive.
   * @param cont Component to enable/disable
   * @param enabled true to enable component
   */
   public void enableAllEmements (Container cont, boolean enabled)
      {
      // Nested containers are handled first, then the component itself.
      for (Component comp : cont.getComponents ())
         {
         if(((Container)comp).getComponentCount()>0) // ma komponenty? tak i ty vnorene
             enableAllEmements((Container)comp,enabled);
         comp.setEnabled (enabled);
         }
      }

   /**
    * Paints the dialog and, while printing, the label with text 'printing'
    * in the middle of the content pane.
    * @param g graphic object
    */

   @Override
   public void paint(Graphics g)
      {
      super.paint (g);
      if(printing)
         {
         Dimension labelSize = infoLabel.getSize();
         Dimension graphicsSize = this.getContentPane().getSize();
         // stred minus polovina rozmeru predmetu dava jeho vrch, levy okraj
         int L = (graphicsSize.width/2) - (labelSize.width/2);
         int T = (graphicsSize.height/2)- (labelSize.height/2);
         // Moves the origin for the rest of this Graphics, so the label paints at (L, T).
         g.translate(L,T);
         infoLabel.paint (g);
         }
      }
   public int showPrintDialog()
      {
      System.out.println("-------");
      for (Window prtDialog : this.getOwnedWindows ())
         {
         System.out.println (prtDialog);
         prtDialog.toFront ();
         prtDialog.addWindowFocusListener (new WindowFocusListener()
            {
                     public void windowGainedFocus(WindowEvent evt){}
                     public void windowLostFocus(WindowEvent evt){}
                  });
         }
   
      return 1000;
      }

   /**
   * Shows the printing dialog. Printing job is executed from here.<br>
   */
   public void printDialog (PrinterJob job)
      {
      this.setModal (false);
         {
         // While true, paint() draws the "printing" label over the content.
         printing=true;
         this.repaint ();
         jf = new JFrame("print",getGraphicsConfiguration());
         jf.setAlwaysOnTop(true);
         }
         // Input is blocked while the print dialog and job run. It is enabled again whether the
         // user accepted, cancelled or printing failed.
         this.setEnabled (false);
         // Returns false when the user cancels; then nothing is printed.
         boolean printingAccepted=job.printDialog();
         if(printingAccepted)
            try
               {
               job.print();
               }
            catch(PrinterException chyba)
               {
               JOptionPane.showMessageDialog(this, String.format("%s:\n%s",Languages.getTranslation
                     ("TEXT_PRINT_ERROR"),chyba.toString()));
               }
         this.setEnabled (true);
         this.printing=false;
         this.toFront ();
         this.repaint ();
      }

   public void beforeDialog()
      {
      // Disables this dialog while a JOptionPane is open.
      this.setEnabled (false);

      }

   public void afterDialog()
      {
      // The JOptionPane calls block, so this runs only after the user has closed the message.
      this.toFront ();
      this.setEnabled (true);
      }

   public void showConfirmDialog (Component parentComponent, Object message)
      {
      beforeDialog();
      JOptionPane.showConfirmDialog (parentComponent, message);
      afterDialog ();
      }

   public void showMessageDialog (Component parentComponent,
                                  Object message,
                                  String title,
                                  int optionType)
      {
      beforeDialog();
      JOptionPane.showMessageDialog (parentComponent, message, title, optionType);
      afterDialog ();
      }

   public void showMessageDialog (Component parentComponent, Object message)
      {
      beforeDialog();
      JOptionPane.showMessageDialog (parentComponent, message);
      afterDialog ();
      }

   public int showOptionDialog (Component parentComponent, Object message,
                                String title,int optionType, int messageType,
                                Icon icon, Object[] options, Object initialValue)
      {
      int answer;
      beforeDialog();
      answer=JOptionPane.showOptionDialog (parentComponent, message,
                    title,optionType ,  messageType,
                    null, options, initialValue);
      afterDialog();
      return answer;
      }

   public void cursorWait ()
      {
      // Calling this twice without cursorBack stores the wait cursor as the original.
      originalCursor = this.getCursor ().getType ();
      this.setCursor (new Cursor (Cursor.WAIT_CURSOR));
      }

   public void cursorBack ()
      {
      this.setCursor (new Cursor (originalCursor));
      }
   
   public void reScaleComponent (Component comp, float scale)
      {
      float fs = comp.getFont ().getSize2D ();
      // deriveFont(float) sets a new point size; 12 pt at scale 1.25 gives 15 pt. Repeated calls
      // compound.
      comp.setFont (comp.getFont ().deriveFont (fs * scale));
      }
   
   public void reScaleAllComponents (Component[] comps, float scale)
      {
      for (Component comp : comps)
         {
         if (comp instanceof Container)
            {
            // Children are scaled before their container, at every level of nesting.
            reScaleAllComponents (((Container) comp).getComponents (), scale);
            }
         reScaleComponent (comp, scale);
         }
      }

   /**
    * Called when clicked in table header
    * @param col column id
    * @param row clicked column
    * @param target text field for column info
    */
   public void inputHeaderClicked(int col, int row, JTextField target)
      {
      }

   /**
    * Called when parent started to do something
    * @param message from parent - note it may be language code
    * @param operationID operation code
    */
   public void actionStarted(String message, int operationID)
      {
      }

   /**
    * Called when parent wants to increment progress status
    * @param message from parent - note it may be language code
    * @param progressPercent progress percentage
    */
   public void actionProgress(String message, float progressPercent)
   {}

   /**
    * Called when parent finished some actions
    * @param message from parent - note it may be language code
    * @param error error code
    * @param success true if the action succeeded
    */
   public void actionFinished(String message, int error, boolean success)
   {}

   }
