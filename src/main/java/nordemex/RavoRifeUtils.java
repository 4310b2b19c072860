/*
 * Provides static helpers for the GUI and device code: translated dialog option arrays, table
 * column renderers and widths, time and frequency conversion, rounding and parsing, font and
 * window scaling, debug output, and merging of pathogen lists. All state is static and shared: the
 * main frame reference, the option arrays and one date formatter used by msg. The option arrays
 * are filled from Languages when the class loads, so updateLocalizedOptions must be called after a
 * language switch for the yes/no and delete-database labels to follow it.
 */
package nordemex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import nordemex.db.gui.NewPatogen;
import nordemex.db.proc.MergeTableModel;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdRunCure;

public class RavoRifeUtils {

    /**
     * Each array holds two translated labels, in the order the dialogs list their choices; the
     * translations are those active when the class is first loaded.
     */
    public static Object[] localizedOptions = {Languages.getTranslation("LOC_OPT_YES"), Languages.getTranslation("LOC_OPT_NO")};
    public static Object[] localizedOptionsOverwriteAppend = {Languages.getTranslation("LOC_OVERWRITE"), Languages.getTranslation("LOC_APPEND")};
    public static Object[] localizedDeleteDB = {Languages.getTranslation("LOC_DEL_DB_DELETE"), Languages.getTranslation("LOC_DEL_DB_CONNECT")};

    public static JFrame mainFrame;
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");

    public static void setMainFrame(JFrame frame) {
        mainFrame = frame;
    }

    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Replaces the arrays rather than editing them, so code that keeps a reference to an old array
     * still sees the old labels.
     */
    public static void updateLocalizedOptions() {
        RavoRifeUtils.localizedOptions = new Object[]{Languages.getTranslation("LOC_OPT_YES"), Languages.getTranslation("LOC_OPT_NO")};
        RavoRifeUtils.localizedDeleteDB = new Object[]{Languages.getTranslation("LOC_DEL_DB_DELETE"), Languages.getTranslation("LOC_DEL_DB_CONNECT")};
    }

    public static void setCellRendererCursor(JTable table, int column) {
        // Each call installs a new renderer instance on the column.
        table.getColumnModel().getColumn(column).setCellRenderer(new CellRendererCursor());
    }

    public static void setCellRendererCursorToTable(JTable table) {
        for (int i = 0; i < table.getColumnCount(); ++i) {
            RavoRifeUtils.setCellRendererCursor(table, i);
        }
    }

    public static void setLeftCellRenderer(JTable table, int column) {
        // The table's model must implement IFramTableModel, or the cast throws ClassCastException.
        table.getColumnModel().getColumn(column).setCellRenderer(new LeftCellRenderer((IFramTableModel) table.getModel()));
    }

    public static void setRightCellRenderer(JTable table, int column) {
        table.getColumnModel().getColumn(column).setCellRenderer(new RightCellRenderer((IFramTableModel) table.getModel()));
    }

    public static void setCellRendererFreqMerge(JTable table, int column) {
        // The table's model must be a MergeTableModel, or the cast throws ClassCastException.
        table.getColumnModel().getColumn(column).setCellRenderer(new CellRendererFreqMerge((MergeTableModel) table.getModel()));
    }

    public static void setFixedColumnWidth(JTable table, int column, int width) {
        // Setting the minimum, maximum and preferred widths to one value stops the user and the
        // layout from resizing the column.
        table.getColumnModel().getColumn(column).setMinWidth(width);
        table.getColumnModel().getColumn(column).setMaxWidth(width);
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    /**
     * Adds the weight of each set bit, so the result is the byte read as unsigned, 0 to 255. For
     * example, byte -1 (all bits set) gives 255 and byte -128 gives 128.
     */
    public static Long getUnsigned(byte signed) {
        long unsigned = 0;
        if ((signed & 0x80) > 0) {
            unsigned += 128;
        }
        if ((signed & 0x40) > 0) {
            unsigned += 64;
        }
        if ((signed & 0x20) > 0) {
            unsigned += 32;
        }
        if ((signed & 0x10) > 0) {
            unsigned += 16;
        }
        if ((signed & 0x08) > 0) {
            unsigned += 8;
        }
        if ((signed & 0x04) > 0) {
            unsigned += 4;
        }
        if ((signed & 0x02) > 0) {
            unsigned += 2;
        }
        if ((signed & 0x01) > 0) {
            unsigned += 1;
        }

        return unsigned;
    }

    public static String getTimeStringFromSeconds(long seconds) {
        String time = "";
        // Zero or negative input gives an empty string. For 3725 seconds, hours = 1, minutes =
        // (3725 - 3600) / 60 = 2 and secs = 5, giving "01:02:05". Hours above 99 print in full,
        // since %02d only sets a minimum width.
        if (seconds > 0) {
            long hours = seconds / 3600;
            long minutes = (seconds - hours * 3600) / 60;
            long secs = seconds - hours * 3600 - minutes * 60;

            time = String.format("%02d:%02d:%02d", hours, minutes, secs);
        }

        return time;
    }

    public static String getTimeStringFromSecondsZeros(long seconds) {
        String time = RavoRifeUtils.getTimeStringFromSeconds(seconds);
        // Only zero or negative input gives the empty string, and it is shown as zeros instead.
        if (time.equals("")) {
            time = "00:00:00";
        }

        return time;
    }

    public static String extendTo16(String textToExtend) {
        String extended = textToExtend;

        // Pads with trailing spaces, so "abc" becomes "abc" followed by 13 spaces. Strings of 16
        // or more characters come back unchanged.
        while (extended.length() < 16) {
            extended = extended.concat(" ");

        }

        return extended;
    }

    /**
     * Zmeni velikost vsech fontu v GUI o zadanou volici
     */
    public static void ChangeFontSize(float x) {
        // Each font key is cleared from UIManager before it is read again, so the lookup falls
        // back to the look-and-feel value and repeated calls scale from that value rather than
        // from an earlier result. For example, a factor of 1.5 turns a 12pt default into 18pt. The
        // new font is wrapped in FontUIResource so Swing treats it as a look-and-feel default.
        UIDefaults defaults = UIManager.getDefaults();
        Enumeration keys = defaults.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = defaults.get(key);

            if ((value != null) && (value instanceof Font)) {
                UIManager.put(key, null);
                Font font = UIManager.getFont(key);

                if (font != null) {
                    float size = font.getSize2D();

                    UIManager.put(key, new FontUIResource(font.deriveFont(size * x)));
                }
            }
        }
    }

    public static void changeFontInContainer(Container container, float factor) {
        // Scales only the direct children of the container. Neither nested components nor the
        // container itself are changed.
        for (int i = 0; i < container.getComponentCount(); ++i) {
            RavoRifeUtils.changeFontInComponent(container.getComponent(i), factor);
        }
    }

    public static void changeFontInComponent(Component component, float factor) {
        // The component must have a font, because the result of getFont is used without a null
        // check.
        component.setFont(component.getFont().deriveFont(component.getFont().getSize2D() * factor));
    }

    /**
     * Returns true when both arguments are null, false when only one is null, and otherwise the
     * result of o1.equals(o2).
     */
    public static boolean compareObj(Object o1, Object o2) {
        boolean eq = true;

        if (o1 != null) {
            if (o2 != null) {
                eq = o1.equals(o2);
            } else {
                eq = false;
            }
        } else {
            if (o2 != null) {
                eq = false;
            }
        }

        return eq;
    }

    public static void msg(String text) {
        Date d = new Date();

        // Prefixes the text with the current time at millisecond precision.
        System.out.println(String.format("%s, %s", RavoRifeUtils.sdf.format(d), text));
    }

    public static void printStackTraces() {
        System.out.println(RavoRifeUtils.getStackTraces());
    }

    public static String getStackTraces() {
        StringBuilder sb = new StringBuilder();
        // Takes a snapshot of every live thread and lists each thread's frames under a header;
        // threads come in set iteration order.
        Set<Thread> keys = Thread.getAllStackTraces().keySet();
        for (Thread t : keys) {
            sb.append(String.format("\n---------------\n"));
            sb.append(String.format("Stack trace of Thread: id: %d, name: %s\n", t.getId(), t.getName()));

            StackTraceElement elements[] = t.getStackTrace();
            for (StackTraceElement e : elements) {
                sb.append(String.format("%s\n", e.toString()));
            }
        }
        return sb.toString();
    }

    public static boolean isPointVisible(Point location) {
        boolean is = false;

        final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] graphicsDevices = graphicsEnvironment.getScreenDevices();

        Rectangle graphicsConfigurationBounds = new Rectangle();

        // Returns true when the point lies inside the bounds of at least one screen. The bounds
        // are in virtual desktop coordinates, so the check covers every monitor.
        for (int j = 0; j < graphicsDevices.length; j++) {
            final GraphicsDevice graphicsDevice = graphicsDevices[j];
            graphicsConfigurationBounds.setRect(
                    graphicsDevice.getDefaultConfiguration().getBounds());
            if (graphicsConfigurationBounds.contains(location.x, location.y)) {
                is = true;
            }
        }

        return is;
    }

    /**
     * Fix location of the popup if it that point is not located in any of the monitors.
     */
    public static void checkVisibility(Window checkedWindow) {
        // The bottom-right point is x + width, y + height. If either corner is not on any screen,
        // the window is moved to the desktop origin, 0,0.
        boolean upperLeft = isPointVisible(checkedWindow.getBounds().getLocation());
        boolean bottomRight = isPointVisible(new Point(checkedWindow.getBounds().x + checkedWindow.getBounds().width,
                checkedWindow.getBounds().y + checkedWindow.getBounds().height));
        if ((upperLeft == false) || (bottomRight == false)) {
            checkedWindow.setLocation(0, 0);
        }
    }

    public static float round(float d, int decimalPlace) {
        // Building the BigDecimal from Float.toString keeps the decimal text, not the exact binary
        // value. For example, round(2.345f, 2) rounds "2.345" half up to 2.35.
        BigDecimal bd = new BigDecimal(Float.toString(d));

        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);

        return bd.floatValue();
    }

    public static int roundInt(float d, int decimalPlace) {
        int value = 0;
        try {
            BigDecimal bd = new BigDecimal(Float.toString(d));

            // intValue drops any fraction, so only decimalPlace 0 or below gives a true rounding.
            // With HALF_UP, 2.5 gives 3 and -2.5 gives -3.
            bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);

            value = bd.intValue();

        } catch (NumberFormatException nfe) {
            System.out.println(nfe);
            nfe.printStackTrace(System.out);
            System.exit(-1);
        }

        return value;
    }

    /**
     * include intervals
     */
    public static int intervalIntersect(float intervalFrom, float intervalTo, float searched, float d) {
        int intersect = 0;  // <-100, 100> how match is intervalFrom and XEnded from searched

        // The tolerance is d percent of searched. When delta is not above zero, for example when d
        // or searched is 0 or below, a point outside the interval scores 0.
        float delta = searched * (d / 100f);

        if ((searched >= intervalFrom) && (searched <= intervalTo)) {
            intersect = 100;
        } else {
            if (delta > 0)
            {
                if (searched < intervalFrom) {
                    if ((intervalFrom - searched) <= delta) {
                        // Below the interval the score goes from near -100 at the interval edge up
                        // to 0 at the tolerance limit. For example, with from 1000, searched 990
                        // and d 5, delta is 49.5 and the result is -100 + 10/49.5*100, which gives
                        // -80.
                        intersect = RavoRifeUtils.roundInt((-100 + ((intervalFrom - searched) / delta) * 100), 0);
                    }
                } else {
                    if ((searched - intervalTo) <= delta) {
                        // Above the interval the score goes from near 100 at the edge down to 0 at
                        // the tolerance limit. For example, with to 1100, searched 1120 and d 5,
                        // delta is 56 and the result rounds to 64. Points beyond delta score 0.
                        intersect = RavoRifeUtils.roundInt((100 - ((searched - intervalTo) / delta) * 100), 0);
                    }
                }
                if (Math.abs(intersect) > 100) {
                    intersect = 0;

                }
            }
        }

        return intersect;
    }

    /**
     * vstup je float (nebo int v retezcove reprezentaci) v Hz nebo KHz
     * prevede vstup na cele cislo - pokud float tak ho zaokrouhli a vystup je ve vsech pripadech v Hz
     */
    public static Long convert2Long(String value, int multiply) {
        Double dbl;
        // WARNING : Assume that double numbers have point in number
        try {
            // The value must not be null, because parseDouble then throws NullPointerException,
            // which is not caught here.
            dbl = Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            // Text that fails to parse becomes -1 before scaling, so the result is -multiply, for
            // example -1000 when multiply is 1000.
            dbl = -1d;
        }

        // Math.round rounds halves toward positive infinity. For example, "1.5" with multiply 1000
        // gives 1500, and "0.0005" with 1000 gives 1.
        Long converted = Math.round(dbl * multiply);

        return converted;
    }

    /**
     * vstup je vzdy v jednotce, vystup vzdy v Hz
     */
    public static Long hzValue(Long value, boolean hzKhz) {
        Long valueHz = value;
        // When hzKhz is true the value is already in Hz; otherwise kHz is converted, so 5 becomes
        // 5000.
        if (!hzKhz) {
            valueHz = value * 1000;
        }

        return valueHz;
    }

    /**
     * vstup je vzdy v Hz, vystup v jednotkach odpovidajicich nastavni preferenci
     */
    public static Long unitValue(Long hzValue, boolean hzKhz) {
        Long uv = hzValue;
        if (!hzKhz) {
            // The integer division truncates, so 1500 Hz shows as 1 kHz and converting back with
            // hzValue gives 1000.
            uv = hzValue / 1000;
        }

        return uv;
    }

    /**
     * vstup je String, vystup Long value, pokud chyba, dava -1
     */
    public static Long str2Long(String value) {
        Long converted;
        try {
            converted = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            // The -1 sentinel cannot be told apart from parsing the text "-1".
            converted = -1L;
        }

        return converted;
    }

    public static boolean isNumeric(String value) {
        // Because of the sentinel, "-1" counts as not numeric, and so do decimals such as "1.5"
        // and out-of-range values.
        return (!str2Long(value).equals(-1L));
    }

    public static void resizeButtonWidth(AbstractButton btn, float scale) {
        Dimension db = btn.getPreferredSize();
        // The compound assignment truncates the float product to an int, so a width of 75 scaled
        // by 1.5 becomes 112.
        db.width *= scale;
        btn.setPreferredSize(db);
    }

    public static void resizeButton(AbstractButton btn, float scale) {
        Dimension db = btn.getPreferredSize();
        db.width *= scale;
        db.height *= scale;
        btn.setPreferredSize(db);
    }

    public static List<NewPatogen> removeDuplicities(List<NewPatogen> newPatogens) {
        List<NewPatogen> newPatogensUniq = new ArrayList<NewPatogen>();

        for (NewPatogen np : newPatogens) {
            // The placeholder has a null record, which is how the test below tells that no earlier
            // entry had the same longName.
            NewPatogen newUniq = new NewPatogen(null, new HashSet<PacketCmdRunCure>());
            boolean patogenFound = false;

            // check if patogen already exits
            for (NewPatogen npu : newPatogensUniq) {
                // Entries are matched by record.longName, so every record and its longName must be
                // non-null. The kept entry is the first one with that name, and entries keep the
                // order in which names first appear.
                if (npu.record.longName.equals(np.record.longName)) {
                    newUniq = npu;
                    patogenFound = true;
                }
            }
            // patogen not found
            if (newUniq.record == null) {
                // A new entry is built from np.record alone, so the input objects' frequency
                // collections are not changed.
                newUniq = new NewPatogen(np.record);
            }

            List<PacketCmdRunCure> freqToAdd;
            freqToAdd = new ArrayList<PacketCmdRunCure>();

            // Zero frequencies are dropped, and each remaining one is compared by contentsEqual
            // only with those already in the merged entry. New ones are collected first and added
            // after the loop.
            for (PacketCmdRunCure fr : np.frequencies) {
                if (!fr.isZeroFreq()) // add only nonzero frequencies
                {
                    boolean found = false;
                    for (PacketCmdRunCure fru : newUniq.frequencies) {
                        if (fru.contentsEqual(fr)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        freqToAdd.add(fr);
                    }

                }

            }
            newUniq.frequencies.addAll(freqToAdd);

            // A matched entry is the same object that is already in the result list, so the
            // frequencies added above update it in place and it must not be added a second time.
            if (!patogenFound) {
                newPatogensUniq.add(newUniq);
            }
        }

        return newPatogensUniq;
    }

    /**
     * vytvori retezec bud o velikosti 16 znaku, pokud uz nema delku vetsi, nebo zkrati delsi retezce na
     * velikost 16 znaku vcetne nahrazeni pomoci extendTo16
     */
    public static String prepareTextForDisplay(String text) {
        String prepared = text;
        // The result always has exactly 16 characters. Shorter text is padded with spaces, longer
        // text is cut, so "Candida albicans strain" becomes "Candida albicans", and null becomes
        // 16 spaces.
        if (text != null) {
            if (prepared.length() < 16) {
                prepared = extendTo16(text);
            } else {
                prepared = text.substring(0, 16);
            }
        } else {
            prepared = extendTo16(" ");
        }

        return prepared;
    }
}
