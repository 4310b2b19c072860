/*
 * Serves as the abstract base for the instrument GUIs. It holds the instrument with its logger and
 * languages, plus a toolbar, a content panel and a status bar, and forwards status, connection and
 * batch-upload requests to them. A language change is passed to whichever known content panel type
 * is installed. A toolkit-wide mouse listener, registered in the constructor, reacts to the
 * pointer entering or leaving components; when the pointer lies inside the enclosing window, it
 * sets the help component name from the instrument's active GUI number. Subclasses must supply the
 * FRAM read/write and cure-start enabling.
 */
package nordemex.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import nordemex.IRifeEventListener;
import nordemex.framWriter.RRTabbedPane;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

import nordara.gui.BatchUpload;
import nordara.gui.EPromContent;
import nordara.gui.MemoryContent;

/**
 * Obecne nastaveni pro GUI, predek vsech GUI pristroju
 */
public abstract class ARifeGUI extends JComponent implements IRifeEventListener, MouseMotionListener, AWTEventListener
   {
   
   /**
    * Owner of this GUI. The constructor reads the logger and languages from it, so it must not be
    * null.
    */
   protected RifeInstrument parentInstrument;
   protected IRifeLogger logger;
   protected Languages languages;
   protected JInternalFrame parentInternalFrame;
   /**
    * Set together with tabIndex by setParentTabbedPaneIndex; until that call they stay null and
    * zero.
    */
   protected JTabbedPane tabbedPane;
   protected int tabIndex;
   protected GuiToolbar toolBar;
   protected JPanel contentPanel;
   protected GuiStatusBar statusBar;

   public ARifeGUI(RifeInstrument parentInstrument, GuiToolbar toolBar, JPanel contentPanel, GuiStatusBar statusBar)
      {
      super ();
      this.parentInstrument = parentInstrument;
      this.logger=this.parentInstrument.getLogger();
      this.languages=this.parentInstrument.getLanguages();
      this.toolBar=toolBar;
      this.contentPanel=contentPanel;
      this.statusBar=statusBar;
      initComponents ();
      // sleduje udalosti mysi
      java.awt.event.AWTEventListener mmlistener=this;
      // Only mouse and mouse-motion events are requested, which is what lets eventDispatched cast
      // every event to MouseEvent.
      long eventsMask =
              AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
      // The listener is registered with the toolkit, so events from every component in the
      // application arrive here, not only those from this GUI.
      Toolkit.getDefaultToolkit().addAWTEventListener(mmlistener, eventsMask);
      }
   /**
    * Metoda zavolaná konstruktorem, nastaví rozměry, jméno a layout
    */
   private void initComponents ()
      {
      // Minimum and preferred heights are both 300; only the width differs, 500 versus 800.
      setMinimumSize (new java.awt.Dimension (500,300));
      setName ("ARifeGUI"); // NOI18N
      setPreferredSize (new java.awt.Dimension (800,300));
      
      setLayout (new BorderLayout ());
      }
   
   
      /**
       * Updates status bar text and progress
       * @param text status to display
       * @param displayProgress true if shows progress
       * @param progressValue progress in percent
       */
      public void updateStatusBar(String text, boolean displayProgress, int progressValue)
      {
          // Delegates unchanged to the status bar given in the constructor; progressValue is a
          // percentage.
          statusBar.updateStatusBar(text,displayProgress,progressValue);
      }

      /**
       * nastavi stav pripojeni k parent instrumentu
       * @param isConnected zda je pripojeno fyzicky nebo ne
       */
      public void setConnected(boolean isConnected)
         {
         // Connection state is kept on the instrument, not in this GUI.
         parentInstrument.setConnected(isConnected);
      }   

   /**
    * vrati jmeno zarizeni, ke kteremu je tato gui prirazena
    * @return jmeno
    */
   public String getDeviceName()
      {
      return(parentInstrument.getGUIDeviceName());
      } 
   
   public void setParentTabbedPaneIndex(JTabbedPane tabbedPane,int tabIndex)
      {
      this.tabbedPane=tabbedPane;
      this.tabIndex=tabIndex;
      }   

   /**
    * zmena jazyka
    */
   public void changeLanguage()
      {
      // translate GUI components
      if (toolBar != null)
         toolBar.translateComponents();
      // Each supported content panel type gets the same three steps: translate its components,
      // clear the status bar text and progress, then run its own language change. These are
      // independent checks, so a panel that matches none of the types gets only the toolbar
      // translation.
      if(this.contentPanel instanceof PanelOnline)
         {
         ((PanelOnline)this.contentPanel).translateComponents();
         ((PanelOnline)this.contentPanel).updateStatusBar("",false,0);
         ((PanelOnline)this.contentPanel).changeLanguage();
         }
    	if(this.contentPanel instanceof PanelFram)
         {
         ((PanelFram)this.contentPanel).translateComponents();
         ((PanelFram)this.contentPanel).updateStatusBar("",false,0);
         ((PanelFram)this.contentPanel).changeLanguage();
         }
      if(this.contentPanel instanceof EPromContent)
         {
         ((EPromContent)this.contentPanel).translateComponents();
         ((EPromContent)this.contentPanel).updateStatusBar("",false,0);
         ((EPromContent)this.contentPanel).changeLanguage();
         }
      if(this.contentPanel instanceof MemoryContent)
         {
         ((MemoryContent)this.contentPanel).translateComponents();
         ((MemoryContent)this.contentPanel).updateStatusBar("",false,0);
         ((MemoryContent)this.contentPanel).changeLanguage();
         }
      if(this.contentPanel instanceof BatchUpload)
         {
         ((BatchUpload)this.contentPanel).translateComponents();
         ((BatchUpload)this.contentPanel).updateStatusBar("",false,0);
         ((BatchUpload)this.contentPanel).changeLanguage();
         }
      // Clears the instrument's empty-GUI message after each language change.
      parentInstrument.setEmptyGuiMessage("");
      }   

   /**
    * Resetuje tlacitka v toolbar
    */
   public void resetToolbar()
   {
      // Requires a toolbar; unlike changeLanguage, there is no null check here.
      toolBar.resetToolbar();
   }
   
       /**
        * show/hide BatchUpload window
        * @param showOnOff show or hide BatchUpload window
        */
      public void showBatchUpload(boolean showOnOff)
         {
         parentInstrument.showBatchUpload(showOnOff);
      }
      
   /**
    * Each concrete GUI decides how its FRAM read/write and cure-start controls are enabled.
    */
   public abstract void setFRAMReadWriteEnabled(boolean z);
   public abstract void setCureStartEnabled(boolean z);
   /**
    * bring the window to front
    */
    public void bringToFront()
       {
       // Nothing happens unless the instrument, its GUI and that GUI's parent all exist.
       if(parentInstrument!=null && parentInstrument.getGUI()!=null && parentInstrument.getGUI().getParent()!=null)
          {
          String deviceName=parentInstrument.getGUIDeviceName();
          // A tab is switched only when the GUI's grandparent is an RRTabbedPane. Tabs are then
          // matched by title against the device name, and if several match, the last one stays
          // selected.
          if(parentInstrument.getGUI().getParent().getParent().getClass().isAssignableFrom(RRTabbedPane.class))
             {
             RRTabbedPane tp=(RRTabbedPane)parentInstrument.getGUI().getParent().getParent();
             for(int i=0;i<tp.getTabCount();i++)
                if(tp.getTitleAt(i).equals(deviceName))
                    tp.setSelectedIndex(i);
             }
          }
      }
    
   public void setWaitMessage(String text)
      {
      }   

   public void setProgress(int progress)
   {
   }   

    @Override
    public void mouseDragged(MouseEvent e)
       {
       }

    @Override
    public void eventDispatched(AWTEvent evt)
       {
      // The mask given at registration limits arrivals to mouse and mouse-motion events, so all of
      // them are routed to mouseMoved.
      mouseMoved((MouseEvent) evt);
      }

    @Override
    public void mouseMoved(MouseEvent evt)
       {
        // only mouse entered and exited events are handled
        if(evt.getID()!=MouseEvent.MOUSE_ENTERED&&evt.getID()!=MouseEvent.MOUSE_EXITED)
           return;
        // Events are ignored when no instrument is set or when this GUI is not on screen.
        if(parentInstrument != null && this.isShowing())
           {
           Point instrumentPoint=evt.getLocationOnScreen();
           Dimension size;
           Point locationOnScreen;
           boolean isIn=false;

           // The fourth ancestor is treated as the enclosing window: a JInternalFrame when the GUI
           // sits in an internal frame, otherwise a JPanel.
           if(JInternalFrame.class.isAssignableFrom(getParent().getParent().getParent().getParent().getClass()))
              {
              size=((JInternalFrame)getParent().getParent().getParent().getParent()).getSize();
              locationOnScreen=((JInternalFrame)getParent().getParent().getParent().getParent()).getLocationOnScreen();
              if(((JInternalFrame)getParent().getParent().getParent().getParent()).isSelected())
                  {
                  // re-register the listener
                  AWTEventListener mmlistener=this;
                  // While the frame is selected, the listener is removed and added again with the
                  // same mask, leaving a single registration.
                  Toolkit.getDefaultToolkit().removeAWTEventListener(mmlistener);
                  long eventsMask = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK;
                  Toolkit.getDefaultToolkit().addAWTEventListener(mmlistener, eventsMask);
                  }
              }
           else
              {
              size=((JPanel)getParent().getParent().getParent().getParent()).getSize();
              locationOnScreen=((JPanel)getParent().getParent().getParent().getParent()).getLocationOnScreen();
              }
           // Edges count as inside. With the window at (100,50) and size 400x300, a pointer at
           // (500,350) sets isIn, while a pointer at (501,350) does not.
           if(locationOnScreen.x<=instrumentPoint.x&&(locationOnScreen.x+size.width)>=instrumentPoint.x)
              if(locationOnScreen.y<=instrumentPoint.y&&(locationOnScreen.y+size.height)>=instrumentPoint.y)
                 {
                 isIn=true;
                 }
              
           // set the help component name according to the active GUI
           if(isIn)
              {
              String cmpName="main"; // just for default init
              // Active GUI numbers 1, 2, 4, 5 and 6 each pick a help name; any other value, such
              // as 3, keeps "main".
              switch(parentInstrument.getActiveGUI())
                 {
                 case 1:
                    cmpName="onlinegui";
                 	break;
                 case 2:
                    cmpName="panelfram";
                 	break;
                 case 4:
                    cmpName="memorycontent";
                 	break;
                 case 5:
                    cmpName="epromcontent";
                 	break;
                 case 6:
                    cmpName="batchupload";
                 	break;
                 }
              // The name is set on the parent window's helper on every enter or exit event that
              // lands inside the window.
              parentInstrument.getParentWindow().getHelper().setComponentName(cmpName);
              }
           }
   }
      
   }
