/*
 * Owns the device-side objects for one attached device: the device handle, the command stack, the
 * read, write and cure packet stacks, and the controller, which receives all of these and runs on
 * its own thread. It also builds a toolbar, panel, status bar and GUI wrapper for each view. The
 * activeGUI index decides which wrapper sits in the parent container. The firmware version is
 * fetched through the controller or read from stored properties, then decides the default view and
 * is passed to every toolbar, so checkFirmwareInfo must run before setDefaultGUI can pick anything
 * but the empty view. setRifeDevice rebuilds the device side and rewires the panels, and
 * setConnected reacts to connect and disconnect transitions.
 */
package nordemex.instrument;

import distinf.Info;

import java.awt.Container;
import java.awt.Cursor;
import java.sql.Connection;

import jd2xx.JD2XX;

import nordemex.EInputEventTypes;
import nordemex.FirmwareInfo;
import nordemex.RavoRifeProperties;
import nordemex.RavoRifeUtils;
import nordemex.RifeInputEvent;
import nordemex.commandstack.RifeCommandStack;
import nordemex.controler.RifeControler;
import nordemex.cureRunner.RifeCurePacketStack;
import nordemex.devices.ARifeDevice;
import nordemex.devices.RifeDevice;
import nordemex.framReader.FramReadPacketStack;
import nordemex.framWriter.FramWritePacketStack;
import nordemex.gui.ARifeGUI;
import nordemex.gui.BatchUploadGUI;
import nordemex.gui.EmptyGUI;
import nordemex.gui.EpromContentGUI;
import nordemex.gui.FramGUI;
import nordemex.gui.GuiStatusBar;
import nordemex.gui.GuiToolbar;
import nordemex.gui.IRifeDeviceViewer;
import nordemex.gui.Main;
import nordemex.gui.MemoryContentGUI;
import nordemex.gui.OnlineGUI;
import nordemex.gui.PanelFram;
import nordemex.gui.PanelOnline;
import nordemex.gui.PanelService;
import nordemex.gui.ServiceGUI;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;
import nordemex.packets.PacketCmdFirmware;
import nordemex.packets.PacketCmdPrint;
import nordemex.packets.PacketReqFirmware;

import nordara.epromReader.EpromReadPacketStack;
import nordara.epromWriter.EpromWritePacketStack;
import nordara.gui.BatchUpload;
import nordara.gui.EPromContent;
import nordara.gui.MemoryContent;

public class  RifeInstrument
{
	public static final int MEMORY_LOCK_IGNORED = 0;
	public static final int MEMORY_LOCK_UNLOCKED = 1;
	public static final int MEMORY_LOCK_LOCKED = 2;
	public static final int MEMORY_LOCK_CLEAN_AND_RESTART = 255;
	public static final int MEMORY_LOCK_RPZ_ATTEMPTS = 4;
	
	/**
	 * View indices: setActiveGUI and setActiveGUINumber store one of these, and the switch in
	 * getGUI maps it to the matching GUI object.
	 */
	public static final int ACTIVE_GUI_EMPTY = 0;
	public static final int ACTIVE_GUI_ONLINE = 1;
	public static final int ACTIVE_GUI_FRAM = 2;
	public static final int ACTIVE_GUI_SERVICE = 3;
	public static final int ACTIVE_GUI_MEMORY_CONTENT = 4;
	public static final int ACTIVE_GUI_EPROM_CONTENT = 5;
	public static final int ACTIVE_GUI_BATCH_UPLOAD = 6;
	
	private JD2XX.DeviceInfo info;
	private IRifeLogger logger;
	private Languages languages;
	private Connection dbConnection;
	
	private RifeDevice device;
	private RifeCommandStack commandStack;
	private RifeControler controler;
	private FramReadPacketStack framReadPacketStack;
	private FramWritePacketStack framWritePacketStack;
	private nordara.framReader.FramReadPacketStack zapperFramReadPacketStack;
	private nordara.framWriter.FramWritePacketStack zapperFramWritePacketStack;
	private EpromReadPacketStack epromReadPacketStack;
	private EpromWritePacketStack epromWritePacketStack;
	private RifeCurePacketStack curePacketStack;

	private GuiToolbar toolbarOnline;
	private GuiToolbar toolbarFram;
	private GuiToolbar toolbarService;
	private GuiToolbar toolbarMemoryContent;
	private GuiToolbar toolbarEpromContent;
	private GuiToolbar toolbarBatchUpload;
	
	private PanelOnline panelOnline;
	private PanelFram panelFram;
	private PanelService panelService;
	private MemoryContent panelMemoryContent;
	private EPromContent panelEpromContent;
	private BatchUpload panelBatchUpload;
	
	private GuiStatusBar statusBarOnline;
	private GuiStatusBar statusBarFram;
	private GuiStatusBar statusBarService;
	private GuiStatusBar statusBarMemoryContent;
	private GuiStatusBar statusBarEpromContent;
	private GuiStatusBar statusBarBatchUpload;
	
	private ARifeGUI guiEmpty;
	private ARifeGUI guiOnline;
	private ARifeGUI guiFram;
	private ARifeGUI guiService;
	private ARifeGUI guiMemoryContent;
	private ARifeGUI guiEpromContent;
	private ARifeGUI guiBatchUpload;
	
	/**
	 * Holds one of the ACTIVE_GUI_* values; its default of 0 selects guiEmpty until setDefaultGUI
	 * first runs.
	 */
	private int activeGUI;
	/**
	 * Last known link state; setConnected compares the new value with this one to detect the
	 * false-to-true and true-to-false transitions.
	 */
	private boolean connected;

	/**
	 * Replaced by a new Thread on each startAutomaton call; the controller itself is the Runnable.
	 */
	Thread controlerThread;

	private float actualScale;
	/**
	 * Stays null until checkFirmwareInfo runs, or until the constructor loads it from properties
	 * for an offline origin; getFirmwareVersionNumber reports -1 while it is null.
	 */
	private FirmwareInfo firmwareInfo;
	/**
	 * True when the fetched version is 30 or more; showBatchUpload only acts when this is set.
	 */
	private boolean newFirmwareVersion;
	/**
	 * Starts as the constructor argument, but setupPanels overwrites it from the device
	 * description, so the later value wins.
	 */
	private boolean zapperRife;
	/**
	 * When true, getFirmwareInfo skips polling the device and uses the version stored in
	 * properties.
	 */
	private boolean offlineOrigin;
	private Main parentWindow;
	
	/**
	 * A translation key that getGUIDeviceName appends; "" means none. It must not be null, because
	 * equals is called on it.
	 */
	private String extraMessage;
	
	public RifeInstrument(JD2XX.DeviceInfo info, IRifeLogger logger, Languages languages, Connection dbConnection, float actualScale, boolean zapperRife, boolean offlineOrigin)
	{
		this.offlineOrigin = offlineOrigin;
		this.info = info;
		this.logger = logger; 
		this.languages = languages;
		this.dbConnection = dbConnection;
		this.actualScale = actualScale;
		
		// The controller is wired to the same stacks kept in the fields, so objects handed out by
		// the getters are the ones the controller works with.
		device = new RifeDevice(info,logger,languages);
		commandStack = new RifeCommandStack();
		
		framReadPacketStack = new FramReadPacketStack();
		framWritePacketStack = new FramWritePacketStack();
		
		zapperFramReadPacketStack = new nordara.framReader.FramReadPacketStack();
		zapperFramWritePacketStack = new nordara.framWriter.FramWritePacketStack(1);
		
		epromReadPacketStack = new EpromReadPacketStack();
		epromWritePacketStack = new EpromWritePacketStack();
		curePacketStack = new RifeCurePacketStack();
		
		controler = new RifeControler(commandStack,device,this.logger,this.languages);
		controler.setRifeInstrument(this);
		controler.setFramReadPacketStack(framReadPacketStack);
		controler.setFramWritePacketStack(framWritePacketStack);
		controler.setFramReadPacketStackZapperMemory(zapperFramReadPacketStack);
		controler.setFramWritePacketStackZapperMemory(zapperFramWritePacketStack);
		controler.setEpromReadPacketStack(epromReadPacketStack);
		controler.setEpromWritePacketStack(epromWritePacketStack);
		controler.setCurePacketStack(curePacketStack);

		this.zapperRife = zapperRife;
		
		toolbarOnline = new GuiToolbar(this,ACTIVE_GUI_ONLINE);
		toolbarOnline.setZapperRife(this.zapperRife);
		
		// For an offline origin, the stored version lets the toolbars and setDefaultGUI see a real
		// version before any device reply. Otherwise offlineVer stays 0 and firmwareInfo stays
		// null.
		String serial = ARifeDevice.getSerial(this.info);
		int offlineVer = 0;
		if (offlineOrigin)
		{
			offlineVer = RavoRifeProperties.getSelectionInt("Version_number", serial);
			firmwareInfo = new FirmwareInfo(offlineVer);
		}
		panelOnline = new PanelOnline(this.dbConnection, controler, curePacketStack, commandStack, this.logger,this.languages, serial, zapperRife, offlineVer);
		panelOnline.setRifeInstrument(this);
		// Rescaling happens only when the scale differs from 1.0, so the panels keep their
		// built-in sizes at the default scale.
		if (this.actualScale != 1.0f)
		{
			panelOnline.reScale(this.actualScale);
		}
		statusBarOnline = new GuiStatusBar();
		guiOnline = new OnlineGUI(this,toolbarOnline,panelOnline,statusBarOnline);
	
		
		
		toolbarFram = new GuiToolbar(this,ACTIVE_GUI_FRAM);
		
		panelFram = new PanelFram(controler,framReadPacketStack,framWritePacketStack,commandStack,this.languages, this.actualScale,this);
		statusBarFram = new GuiStatusBar();
		guiFram = new FramGUI(this,toolbarFram,panelFram,statusBarFram);
		
		if (this.actualScale != 1.0f)
			panelFram.reScale(this.actualScale);
		
		// guiEmpty has to exist before the first setDefaultGUI call: setActiveGUI first asks
		// getGUI for the current view's parent, and activeGUI 0 returns guiEmpty.
		guiEmpty = new EmptyGUI(this,null,null,null);
		
		toolbarService = new GuiToolbar(this,ACTIVE_GUI_SERVICE);
		panelService = new PanelService();
		statusBarService = new GuiStatusBar();
		guiService = new ServiceGUI(this,toolbarService,panelService,statusBarService);
		setDefaultGUI();
		
		
		toolbarMemoryContent = new GuiToolbar(this,ACTIVE_GUI_MEMORY_CONTENT);
		
		panelMemoryContent = new MemoryContent(parentWindow,false,languages,true,zapperRife,logger);
		panelMemoryContent.setRifeInstrument(this);
		statusBarMemoryContent = new GuiStatusBar();
		guiMemoryContent = new MemoryContentGUI(this,toolbarMemoryContent,panelMemoryContent,statusBarMemoryContent);
		
		if (this.actualScale != 1.0f)
			panelMemoryContent.reScale(this.actualScale);
		
		toolbarEpromContent = new GuiToolbar(this,ACTIVE_GUI_EPROM_CONTENT);
		
		panelEpromContent = new EPromContent(false,this.languages,true,zapperRife);
		panelEpromContent.setRifeInstrument(this);
		statusBarEpromContent = new GuiStatusBar();
		guiEpromContent = new EpromContentGUI(this,toolbarEpromContent,panelEpromContent,statusBarEpromContent);
		
		if (this.actualScale != 1.0f)
			panelEpromContent.reScale(this.actualScale);
		
		toolbarBatchUpload = new GuiToolbar(this,ACTIVE_GUI_BATCH_UPLOAD);
		
		panelBatchUpload = new BatchUpload(false,languages,true);
		panelBatchUpload.setRifeInstrument(this);
		statusBarBatchUpload = new GuiStatusBar();
		guiBatchUpload = new BatchUploadGUI(this,toolbarBatchUpload,panelBatchUpload,statusBarBatchUpload);
		
		// Runs again now that every view exists, so a version of 30 or more can select the
		// memory-content or batch-upload view.
		setDefaultGUI();
		
		// setupPanels recomputes zapperRife from the device description, so the panels get that
		// value rather than the constructor argument.
		setupToolbars();
		setupPanels();
		connected = false;
		extraMessage = "";
	}
	
	public void setExtraMessage(String msg)
	{
		extraMessage = msg;
	}
	
	public String getExtraMessage()
	{
		return extraMessage;
	}
	
	public void setEmptyGuiProgress(int progress)
	{
		guiEmpty.setProgress(progress);
	}
	
	public void setEmptyGuiMessage(String message)
	{
		guiEmpty.setWaitMessage(message);
	}
	
	public void setOfflineOrigin(boolean b)
	{
		offlineOrigin = b;
	}
	
	public void disableControls()
	{
	}
	
	/**
	 * Pushes the current version to every toolbar. A missing firmwareInfo sends -1.
	 */
	public void setGuiToolbars()
	{
		int ver = getFirmwareVersionNumber();
		toolbarOnline.setVersionNumber(ver);
		toolbarFram.setVersionNumber(ver);
		toolbarService.setVersionNumber(ver);
		toolbarMemoryContent.setVersionNumber(ver);
		toolbarEpromContent.setVersionNumber(ver);
		toolbarBatchUpload.setVersionNumber(ver);
	}
	
	private void setupToolbars()
	{
		int ver = getFirmwareVersionNumber();
		toolbarOnline.resetVersionNumber(ver);
		toolbarFram.resetVersionNumber(ver);
		toolbarService.resetVersionNumber(ver);
		toolbarMemoryContent.resetVersionNumber(ver);
		toolbarEpromContent.resetVersionNumber(ver);
		toolbarBatchUpload.resetVersionNumber(ver);
		
	}
	
	/**
	 * The fetch comes first so that setupToolbars sees the version just read rather than the old
	 * one.
	 */
	public final void resetGuiToolbars()
	{
		checkFirmwareInfo();
		setupToolbars();
	}

	public boolean isNewFirmwareVersion()
	{
		return newFirmwareVersion;
	}
	
	public boolean isZapper()
	{
		return zapperRife;
	}
	/**
	 * The device description decides the zapper flag: it is true only if Info.allowedNames
	 * contains the description. The flag is then pushed to the three panels that show zapper
	 * options.
	 */
	private void setupPanels()
	{
		String description = this.getDeviceInfo().description;
		if (Info.allowedNames.contains(description))
			zapperRife = true;
		else
			zapperRife = false;		
		panelMemoryContent.setZapperRife(zapperRife);
		panelEpromContent.setZapperRife(zapperRife);
		panelBatchUpload.setZapperRife(zapperRife);
	}
	
	/**
	 * Blocks while getFirmwareInfo polls the controller. Example: a reply reporting version 35
	 * sets newFirmwareVersion, and one reporting 29 clears it.
	 */
	public void checkFirmwareInfo()
	{
		firmwareInfo = getFirmwareInfo();
		newFirmwareVersion = firmwareInfo.getVersionNumber() >= 30;
		setupPanels();
	}
	
	public int getFirmwareVersionNumber()
	{
		int ver = -1;
		if (firmwareInfo != null)
		{
			ver = firmwareInfo.getVersionNumber();
		}
		return ver;
	}
	
	public void temporaryDisableOnlineStart()
	{
		panelOnline.temporaryDisableOnlineStart();
	}
	
	public void enableTemporaryDisabledOnlineStart()
	{
		panelOnline.enableTemporaryDisabledOnlineStart();
	}
	
	public void setDbConnection(Connection dbConnection)
	{
		this.dbConnection = dbConnection;
		panelOnline.setDbConnection(dbConnection);
	}

	public void setCursor(Cursor cursor)
	{
		panelOnline.setCursor(cursor);
		panelFram.setCursor(cursor);
	}
	
	public void setBatchChooseEnabled(boolean setEnabled)
	{
		panelOnline.setChooseBatchEnabled(setEnabled);
	}
	
	public RifeControler getControler()
	{
		return controler;
	}
	
	/**
	 * Order matters here: the running automaton is stopped and the old device closed before
	 * replacements are built. startAutomaton runs only after every panel points at the new
	 * controller.
	 */
	public void setRifeDevice(JD2XX.DeviceInfo info, IRifeDeviceViewer rifeDeviceViewer)
	{
		stopAutomaton();
		device.closeDevice();
		
		this.info = info;
		device = new RifeDevice(info,logger,languages);
		commandStack = new RifeCommandStack();
		framReadPacketStack = new FramReadPacketStack();
		framWritePacketStack = new FramWritePacketStack();
		zapperFramReadPacketStack = new nordara.framReader.FramReadPacketStack();
		// Built with a different argument than the one in the constructor.
		zapperFramWritePacketStack = new nordara.framWriter.FramWritePacketStack(2);
		epromReadPacketStack = new EpromReadPacketStack();
		epromWritePacketStack = new EpromWritePacketStack();
		curePacketStack = new RifeCurePacketStack();
		
		controler = new RifeControler(commandStack,device,this.logger,this.languages);
		controler.setRifeInstrument(this);
		// rifeDeviceViewer must actually be a Main, or this cast throws ClassCastException.
		controler.setMainWindow((Main)rifeDeviceViewer);
		controler.setFramReadPacketStack(framReadPacketStack);
		controler.setFramWritePacketStack(framWritePacketStack);
		controler.setFramReadPacketStackZapperMemory(zapperFramReadPacketStack);
		controler.setFramWritePacketStackZapperMemory(zapperFramWritePacketStack);
		controler.setEpromReadPacketStack(epromReadPacketStack);
		controler.setEpromWritePacketStack(epromWritePacketStack);
		controler.setCurePacketStack(curePacketStack);

		connected = false;
		// The version passed here comes from a fresh getFirmwareInfo call, not from the
		// firmwareInfo field. Unless offlineOrigin is set, it polls the new controller before its
		// thread starts, and if no packet arrives within the wait limit it falls back to the
		// stored version.
		panelOnline.setControler(controler,ARifeDevice.getSerial(info), zapperRife, getFirmwareInfo().getVersionNumber());
		panelFram.setControler(controler);
		
		panelMemoryContent.setRifeInstrument(this);
		
		panelEpromContent.setControler(controler);
		
		panelBatchUpload.setControler(controler);
		
		connected = false;
		startAutomaton();
	}
	
	public IRifeLogger getLogger()
	{
		return logger;
	}
	
	public Languages getLanguages()
	{
		return languages;
	}
	
	/**
	 * Only real transitions run the show/hide blocks. A repeated true or false skips both, but
	 * still reaches updateCureControls and the repaint.
	 */
	public void setConnected(boolean b)
	{
		if (!connected && b == true)
		{
			// The device is connected
			extraMessage = "";
			if (this.getGUI() != null)
			{
				this.getGUI().bringToFront();
			}
			panelMemoryContent.setShowZapperOptions(true);
			panelMemoryContent.showZapperButtons(true);
			panelEpromContent.setShowZapperOptions(true);
			panelEpromContent.showZapperButtons(true);
			panelBatchUpload.setShowZapperOptions(true);
			panelBatchUpload.showZapperButtons(true);
		}
		if (connected && b == false)
		{
			// The device is disconnected
			panelOnline.deviceDisconnected();
			panelMemoryContent.setShowZapperOptions(false);
			panelMemoryContent.showZapperButtons(false);
			panelEpromContent.setShowZapperOptions(false);
			panelEpromContent.showZapperButtons(false);
			panelBatchUpload.setShowZapperOptions(false);
			panelBatchUpload.showZapperButtons(false);
		}
		// updateCureControls gets both the old and the new state, so a call from true to false
		// passes (true, false).
		boolean old = connected;
		connected = b;
		panelOnline.updateCureControls(old,connected);
		if (parentWindow != null)
		{
			parentWindow.repaint();
		}
	}
	
	public boolean getConnected()
	{
		return connected;
	}
	
	/**
	 * Example: a non-zapper device that is not connected and has no extra message yields its
	 * description, " - ", its serial, then the translated not-connected text in parentheses. A
	 * zapper omits the serial part.
	 */
	public String getGUIDeviceName()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(info.description);
		if (!zapperRife)
		{
			sb.append(" - ");
			sb.append(ARifeDevice.getSerial(info));
		}
		if (!connected)
		{
			sb.append(String.format(" (%s)",Languages.getTranslation("TEXT_DEV_NOT_CONNECTED")));
		}
		if (!extraMessage.equals(""))
		{
			sb.append(" - ");
			sb.append(Languages.getTranslation(extraMessage));
		}
		return sb.toString();
	}
	
	public JD2XX.DeviceInfo getDeviceInfo()
	{
		return info;
	}
	
	/**
	 * Changes the index without touching any container. The next getGUI or setGUIInParent call
	 * then shows the chosen view.
	 */
	public void setActiveGUINumber(int num)
	{
		activeGUI = num;
	}
	
	/**
	 * The parent is read before activeGUI changes, so the new view replaces the old one in the
	 * same container. If the current view has no parent, nothing is swapped and only the index
	 * changes.
	 */
	public void setActiveGUI(int num)
	{
		Container container = getGUI().getParent();
		activeGUI = num;
		setGUIInParent(container);
	}
	
	public int getActiveGUI()
	{
		return activeGUI;
	}
	
	/**
	 * Removes every child of the container first, so the chosen view ends up as its only
	 * component.
	 */
	public void setGUIInParent(Container container)
	{
		if (container != null)
		{
			container.removeAll();
			container.add(getGUI());
			container.paintAll(container.getGraphics());
		}
	}
	
	/**
	 * Each case other than the empty view also resets its toolbar and reapplies the language, so
	 * every call has those side effects. Any value outside ACTIVE_GUI_* returns null.
	 */
	public ARifeGUI getGUI()
	{
		ARifeGUI gui = null;
		switch (activeGUI)
		{
			case ACTIVE_GUI_EMPTY:
				gui = guiEmpty;
				break;
			case ACTIVE_GUI_ONLINE:
				guiOnline.resetToolbar();
				guiOnline.changeLanguage();
				gui = guiOnline;
				break;
			case ACTIVE_GUI_FRAM:
				guiFram.resetToolbar();
				guiFram.changeLanguage();
				gui = guiFram;
				break;
			case ACTIVE_GUI_SERVICE:
				guiService.resetToolbar();
				guiService.changeLanguage();
				gui = guiService;
				break;
			case ACTIVE_GUI_MEMORY_CONTENT:
				guiMemoryContent.resetToolbar();
				guiMemoryContent.changeLanguage();
				gui = guiMemoryContent;
				break;
			case ACTIVE_GUI_EPROM_CONTENT:
				guiEpromContent.resetToolbar();
				guiEpromContent.changeLanguage();
				gui = guiEpromContent;
				break;
			case ACTIVE_GUI_BATCH_UPLOAD:
				guiBatchUpload.resetToolbar();
				guiBatchUpload.changeLanguage();
				gui = guiBatchUpload;
				break;
		}
		return gui;
	}

	/**
	 * Unlike getGUI, this covers only the online, FRAM and service views. The empty view and every
	 * other index return null.
	 */
	public ARifeGUI getNewGUI()
	{
		ARifeGUI gui = null;
		switch (activeGUI)
		{
			case ACTIVE_GUI_ONLINE:
				guiOnline.resetToolbar();
				guiOnline.changeLanguage();
				gui = guiOnline;
				break;
			case ACTIVE_GUI_FRAM:
				guiFram.resetToolbar();
				guiFram.changeLanguage();
				gui = guiFram;
				break;
			case ACTIVE_GUI_SERVICE:
				guiService.resetToolbar();
				guiService.changeLanguage();
				gui = guiService;
				break;
		}
		return gui;
	}
	
	public void startAutomaton()
	{
		// Each call starts a new thread over the same controller.
		controlerThread = new Thread(controler);
		controlerThread.setPriority(Thread.NORM_PRIORITY);
		controlerThread.start();
	}

	public void stopAutomaton()
	{
		controler.stopAutomaton();
	}
	
	public void resetAutomaton()
	{
		controler.resetAutomaton();
	}
	
	/**
	 * Row 1 maps to position 0, and any other row maps to 16. The print command is queued on the
	 * command stack, then the controller is notified. notify needs the controller's monitor held,
	 * otherwise it throws IllegalMonitorStateException.
	 */
	public void writeToDisplay(int row, String text)
	{
		byte rowNumber;
		if (row == 1)
		{
			rowNumber = 0;
		}
		else
		{
			rowNumber = 16;
		}
		PacketCmdPrint printPacket = new PacketCmdPrint(rowNumber,true,text);
		commandStack.putCommand(new RifeInputEvent(EInputEventTypes.TYPE_COMMAND,printPacket.getContent()));
		synchronized (controler)
		{
			controler.notify();
		}
	}
	
	public void setCureStartEnabled(boolean value)
	{
		panelOnline.setCureStartEnabled(value);
	}
	
	public void setFramReadWriteEnabled(boolean value)
	{
		panelFram.enableReadWriteFram(value);
	}
	
	public void languageChanged()
	{
		controler.languageChanged();
	}
	
	public void fontSizeChanged(float scale)
	{
		RavoRifeUtils.changeFontInContainer((Container)toolbarOnline.getComponent(0),scale);
		RavoRifeUtils.changeFontInContainer((Container)toolbarFram.getComponent(0),scale);
		RavoRifeUtils.changeFontInContainer((Container)toolbarMemoryContent.getComponent(0),scale);
		RavoRifeUtils.changeFontInContainer((Container)toolbarEpromContent.getComponent(0),scale);
				
		panelOnline.fontSizeChanged(scale);
		panelFram.fontSizeChanged(scale);
		panelMemoryContent.fontSizeChanged(scale);
		
		panelEpromContent.fontSizeChanged(scale);
		
		RavoRifeUtils.changeFontInContainer(statusBarOnline,scale);
		RavoRifeUtils.changeFontInContainer(statusBarFram,scale);
		RavoRifeUtils.changeFontInContainer(statusBarEpromContent,scale);
	}

	/**
	 * If the device is not offline, it polls up to 300 times. Each pass queues the firmware
	 * request only if it is not already on the stack, so no duplicates pile up, then waits 1 ms on
	 * this object. An interrupt is printed and the loop keeps going.
	 */
	private FirmwareInfo getFirmwareInfo()
	{
		FirmwareInfo fi;
		fi = new FirmwareInfo();
		PacketReqFirmware firmwarePacket = null;
		RifeInputEvent fwCommand = new RifeInputEvent(EInputEventTypes.TYPE_COMMAND,(new PacketCmdFirmware()).getContent());
		
		if (!offlineOrigin)
		{
			int maxWaits = 300;
			int numberOfWaits = 0;
			while ((firmwarePacket = controler.getFirmwarePacket()) == null && numberOfWaits < maxWaits)
			{
				if (!controler.getCommandStack().containsCommand(fwCommand))
				{
					controler.getCommandStack().putCommand(fwCommand);
				}
				numberOfWaits++;
				synchronized (this)
				{
					try
					{
						wait(1);
					}
					catch (InterruptedException ex)
					{
						System.err.println("Error during wait");
					}
				}
			}
		}
		// A reply supplies the version and language, and the version is saved to properties under
		// the serial and zapper flag. The next offline start then reads it from there.
		if (firmwarePacket != null)
		{
			int onlineVer = firmwarePacket.getFirmwareVersion();
			fi.setVersionNumber(onlineVer);
			fi.setLanguageMutation(firmwarePacket.getLanguage());
			RavoRifeProperties.setVersionInfo(device.getSerialNumber(), isZapper(), onlineVer);
		}
		else
		{
			// With no reply, the version comes from properties and the language is the current
			// application language.
			int offlineVer = RavoRifeProperties.getSelectionInt("Version_number", device.getSerialNumber());
			fi.setVersionNumber(offlineVer);
			fi.setLanguageMutation(Languages.actualLanguage);
		}
		
		return fi;
	}	

	public RifeCommandStack getCommandStack()
	{
		return commandStack;
	}
	
	public EpromReadPacketStack getEpromReadPacketStack()
	{
		return epromReadPacketStack;
	}
	
	public EpromWritePacketStack getEpromWritePacketStack()
	{
		return epromWritePacketStack;
	}
	
	public FramReadPacketStack getFramReadPacketStack()
	{
		return framReadPacketStack;
	}
	
	public FramWritePacketStack getFramWritePacketStack()
	{
		return framWritePacketStack;
	}
	
	public nordara.framReader.FramReadPacketStack getZapperFramReadPacketStack()
	{
		return zapperFramReadPacketStack;
	}
	
	public nordara.framWriter.FramWritePacketStack getZapperFramWritePacketStack()
	{
		return zapperFramWritePacketStack;
	}
	
	/**
	 * Only an unknown version (-1) triggers the fetch, default-view choice and toolbar reset.
	 * resetGuiToolbars calls checkFirmwareInfo again, so that path queries the firmware twice.
	 */
	public void communicationReady()
	{
		int ver = -1;
		if (firmwareInfo != null)
		{
			ver = firmwareInfo.getVersionNumber();
		}
		if (ver == -1)
		{
			checkFirmwareInfo();
			setDefaultGUI();
			resetGuiToolbars();
		}
		if (panelMemoryContent != null)
		{
			panelMemoryContent.enableZapperButtons(true);
		}
		if (panelEpromContent != null)
		{
			panelEpromContent.enableZapperButtons(true);
		}
		if (panelBatchUpload != null)
		{
			panelBatchUpload.enableZapperButtons(true);
		}
	}
	
	public void showBatchUpload(boolean setBatchUpload)
	{
		if (newFirmwareVersion)
		{
			toolbarBatchUpload.showBatchUpload(setBatchUpload);
		}
	}
	
	public void lockToolbars(boolean lock)
	{
		toolbarOnline.lockToolbar(lock);
		toolbarFram.lockToolbar(lock);
		toolbarService.lockToolbar(lock);
		toolbarMemoryContent.lockToolbar(lock);
		toolbarEpromContent.lockToolbar(lock);
		toolbarBatchUpload.lockToolbar(lock);
	}
	
	public void enableToolbars(boolean setValue)
	{
		toolbarOnline.enableButtons(setValue);
		toolbarFram.enableButtons(setValue);
		toolbarService.enableButtons(setValue);
		toolbarMemoryContent.enableButtons(setValue);
		toolbarEpromContent.enableButtons(setValue);
		toolbarBatchUpload.enableButtons(setValue);
	}
	
	/**
	 * Boolean.parseBoolean returns false for an unset property. Examples: version 45 with
	 * OnlineView "true" on a non-zapper shows the online view; 35 with BatchUpload unset shows
	 * memory content; 25 shows online; -1 shows the empty view.
	 */
	public final void setDefaultGUI()
	{
		double eepromVer = getFirmwareVersionNumber();
		if (eepromVer >= 40)
		{
			if (Boolean.parseBoolean(System.getProperty("BatchUpload")))
			{
				setActiveGUI(ACTIVE_GUI_BATCH_UPLOAD);
			}
			else if (Boolean.parseBoolean(System.getProperty("OnlineView")) && (!isZapper()))
			{
				setActiveGUI(ACTIVE_GUI_ONLINE);
			}
			else
			{
				setActiveGUI(ACTIVE_GUI_MEMORY_CONTENT);
			}
		}
		else if (eepromVer >= 30)
		{
			if (Boolean.parseBoolean(System.getProperty("BatchUpload")))
			{
				setActiveGUI(ACTIVE_GUI_BATCH_UPLOAD);
			}
			else
			{
				setActiveGUI(ACTIVE_GUI_MEMORY_CONTENT);
			}
		}
		else if (eepromVer >= 20)
		{
			setActiveGUI(ACTIVE_GUI_ONLINE);
		}
		else
		{
			setActiveGUI(ACTIVE_GUI_EMPTY);
		}
	}

	/**
	 * The memory-content panel got the field while it was still null in the constructor, so the
	 * window is forwarded here.
	 */
	public void setParentWindow(Main parentWindow)
	{
		this.parentWindow = parentWindow;
		panelMemoryContent.setParentWindow(this.parentWindow);
	}
	
	public Main getParentWindow()
	{
		return parentWindow;
	}
}
