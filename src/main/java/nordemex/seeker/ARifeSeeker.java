/*
 * Polls for connected instruments in a loop and keeps a growing list of known instruments in step
 * with what the subclass's findDevices reports. Calling run or restart drives the loop on the
 * calling thread. Each pass takes a shared fair semaphore, calls checkDevices when seeking is
 * enabled, waits up to delayBetweenSeeks on this object's monitor, then releases the permit.
 * checkDevices starts each newly found instrument and registers it with the device viewer,
 * matching zappers by description and other devices by serial. The remaining public methods pass
 * settings such as the database connection, cursor, language and font scale to every known
 * instrument.
 */
package nordemex.seeker;

import java.awt.Cursor;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import jd2xx.JD2XX;

import nordemex.Util;
import nordemex.controler.ERifeControlerStates;
import nordemex.devices.ARifeDevice;
import nordemex.gui.IRifeDeviceViewer;
import nordemex.instrument.RifeInstrument;
import nordemex.languages.Languages;
import nordemex.loggers.IRifeLogger;

public abstract class ARifeSeeker implements Runnable
{

    /**
     * Milliseconds each pass waits after a check, 2000 by default; the wait reads it again on
     * every pass, so a change takes effect on the next one.
     */
    private long delayBetweenSeeks = 2000L;
    /**
     * Loop flag set by run and restart and cleared by stop and pause; it is only rechecked after a
     * wait, so clearing it ends the loop once the current pass finishes.
     */
    private boolean process;
    private long lastSeek;
    /**
     * Known instruments; checkDevices only appends to it, and the methods below walk it in order.
     */
    protected List<RifeInstrument> rifeInstruments = new ArrayList<>();
    private List<RifeInstrument> lastFoundInstruments;
    private IRifeDeviceViewer deviceViewer;
    protected JD2XX driver = new JD2XX();
    protected IRifeLogger logger;
    protected Languages languages;
    protected Connection dbConnection;
    /**
     * Left for subclasses to fill with the driver info of the zapper actually seen on a scan.
     */
    protected JD2XX.DeviceInfo foundZapperDeviceInfo;
    /**
     * When false the loop keeps cycling and waiting but skips checkDevices.
     */
    protected boolean doSeek;
    
    public ARifeSeeker(IRifeDeviceViewer deviceViewer, IRifeLogger logger,
            Languages languages, Connection dbConnection)
    {
        this.deviceViewer = deviceViewer;
        this.logger = logger;
        this.languages = languages;
        this.dbConnection = dbConnection;
        // Publishes this instance through a static field of Util, so the seeker constructed most
        // recently replaces any earlier one there.
        Util.seeker = this;
        doSeek = true;
    }

    @Override
    public void run()
    {
        process = true;
        // Does not return until process is cleared from another thread, so run needs a thread of
        // its own.
        runSeekCycle();
    }

    public void stop()
    {
        process = false;
        // Unlike pause, this also stops each known instrument's automaton.
        for(int i = 0; i < rifeInstruments.size(); i++)
            rifeInstruments.get(i).stopAutomaton();
    }

    public void pause()
    {
        process = false;
    }

    public void restart()
    {
        process = true;
        // Like run, this loops on the caller's thread and returns only after the flag is cleared
        // elsewhere.
        runSeekCycle();
    }

    public void setNewDbConnection(Connection dbConnection)
    {
        // Kept here as well, so instruments that findDevices creates later receive the new
        // connection.
        this.dbConnection = dbConnection;
        for(int i = 0; i < rifeInstruments.size(); i++)
            rifeInstruments.get(i).setDbConnection(dbConnection);
    }

    public void setCursor(Cursor cursor)
    {
        for(int i = 0; i < rifeInstruments.size(); i++)
            rifeInstruments.get(i).setCursor(cursor);
    }

    public void setBatchChooseEnabled(boolean enabled)
    {
        for(int i = 0; i < rifeInstruments.size(); i++)
            rifeInstruments.get(i).setBatchChooseEnabled(enabled);
    }
    
    public long getDelayBetweenSeeks()
    {
        return delayBetweenSeeks;
    }

    /**
     * Object.wait treats 0 as waiting until notified and throws IllegalArgumentException for a
     * negative value, so 0 stalls the loop and a negative delay throws out of it.
     */
    public void setDelayBetweenSeeks(long milliseconds)
    {
        delayBetweenSeeks = milliseconds;
    }
    /**
     * A fair single permit held for a whole pass, including its wait; any other code that acquires
     * it pauses seeking and may wait up to one delay for the current pass to finish.
     */
    public static final Semaphore semaphore = new Semaphore(1, true);
    private void runSeekCycle()
    {
        lastSeek = System.currentTimeMillis();

        while(process) {
            semaphore.acquireUninterruptibly();
            if (doSeek)
                checkDevices();
            synchronized (this) {
                try {
                    // Waiting on this object's monitor lets a notify on the seeker end the delay
                    // early; an interrupt is logged and the loop continues.
                    this.wait(delayBetweenSeeks);
                } catch (InterruptedException ex) {
                    logger.logAutomaton(ERifeControlerStates.RCS_START, null, ex.toString());
                }
            }
            semaphore.release();
        }
    }

    private void checkDevices()
    {
        // Rebuilt on every check; for RifeSeeker it mixes new instances with entries already in
        // rifeInstruments.
        lastFoundInstruments = findDevices();

        if(lastFoundInstruments != null) {
            // First pass: any found instrument not yet known is started, marked connected, stored
            // and shown. Example: a found non-zapper whose serial matches a known but disconnected
            // entry is not added again; that entry leaves offline origin and has its toolbars
            // reset instead.
            for (RifeInstrument rifeInstrument : lastFoundInstruments) {
                boolean found = false;
                if(rifeInstruments != null) {
                    for (int i = 0; i < rifeInstruments.size() && !found; i++) {
                        if(rifeInstrument.isZapper()) { // my device is zapper...
                            if(rifeInstruments.get(i).isZapper() && rifeInstruments.get(i).getDeviceInfo().description.equals(rifeInstrument.getDeviceInfo().description)) {
                                found = true;
                            }
                        } else { // my device is not zapper...
                            if(ARifeDevice.getSerial(rifeInstruments.get(i).getDeviceInfo()).equals(ARifeDevice.getSerial(rifeInstrument.getDeviceInfo()))) {
                                if(!rifeInstruments.get(i).getConnected()) {
                                    rifeInstruments.get(i).setOfflineOrigin(false);
                                    rifeInstruments.get(i).resetGuiToolbars();
                                }
                                
                                found = true;
                            }
                        }                            
                    }
                }
                if(!found) {
                    rifeInstrument.startAutomaton();
                    rifeInstrument.setConnected(true);
                    rifeInstruments.add(rifeInstrument);
                    deviceViewer.addDevice(rifeInstrument);
                }
            }
        }

        if(rifeInstruments != null) {
            // Second pass: compares each known instrument's connected flag with its presence in
            // the latest scan and repaints when they differ; the flag itself is not changed here.
            for (RifeInstrument rifeInstrument : rifeInstruments) {
                boolean found = false;
                if(lastFoundInstruments != null) {
                    for (int i = 0; i < lastFoundInstruments.size() && !found; i++) {
                        if(rifeInstrument.isZapper()) { // my device is zapper...
                            if(lastFoundInstruments.get(i).isZapper() && rifeInstrument.getDeviceInfo().description.equals(lastFoundInstruments.get(i).getDeviceInfo().description)) {
                                found = true;
                            }
                        } else { // my device is normal...
                            if(ARifeDevice.getSerial(lastFoundInstruments.get(i).getDeviceInfo()) != null && 
                               ARifeDevice.getSerial(lastFoundInstruments.get(i).getDeviceInfo()).equals(ARifeDevice.getSerial(rifeInstrument.getDeviceInfo()))) {
                                found = true;
                            }                            
                        }
                    }
                }
                boolean wasConnected = rifeInstrument.getConnected();

                if (wasConnected != found)
                {
                    deviceViewer.repaint();
                }
            }
        }
        // Repaints in every case, so the viewer refreshes after each check.
        deviceViewer.repaint();
    }

    /**
     * Joins description and serial with one space, e.g. "Ravo Rife" and serial "A1" give "Ravo
     * Rife A1".
     */
    protected String createGUIDescription(JD2XX.DeviceInfo deviceInfo)
    {
        return String.format("%s %s", deviceInfo.description, ARifeDevice.getSerial(deviceInfo));
    }

    /**
     * Returns the instruments visible on this scan; a null result is handled as nothing found.
     */
    protected abstract List<RifeInstrument> findDevices();

    public void languageChanged()
    {
        for(int i = 0; i< rifeInstruments.size(); i++)
            rifeInstruments.get(i).languageChanged();
    }

    public void fontSizeChanged(float scale)
    {
        for(int i = 0; i< rifeInstruments.size(); i++)
            rifeInstruments.get(i).fontSizeChanged(scale);
    }

    public void setDoSeek(boolean doSeek)
    {
        this.doSeek = doSeek;
    }
}
