package nordemex.db.proc;

import java.util.ArrayList;

import nordemex.RavoRifeUtils;
import nordemex.languages.Languages;
import nordemex.packets.PacketCmdRunCure;

/**
 * Kontejner pro jednu frekvenci.
 */
public class DBFrequencyRecord implements Comparable<DBFrequencyRecord> {

    /**
     * One frequency of a pathogen. hzKhz true means Hz and false means kHz. order holds a match
     * percentage whose sign is ignored, and 0 means no match value. The csvLen fields hold a
     * second length read from CSV, which swapTime exchanges with the active one.
     */
    public long iDFrequency;
    public long iDPatogen;
    public boolean constFreq;
    public Long freqFrom;
    public Long freqTo;
    public Long shiftSpeed;
    public boolean hzKhz;
    public Long lenHours;
    public Long lenMinutes;
    public Long lenSeconds;
    public int order;

    public Long measuredValuePercent;
    // seznam indexů z přijaté matice z RIFE generátoru, podle kterých byla vypočítána složená frekvence
    public ArrayList<Integer> originIndexes;

    public Long csvLenHours;
    public Long csvLenMinutes;
    public Long csvLenSeconds;

    private String patogenName;
    private DBPatogenRecord patogenRecord;

    public DBFrequencyRecord(long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz,
            long lenHours, long lenMinutes, long lenSeconds) {

        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;

        // Defaults shared by every constructor: 100 percent, zero CSV length, order 0 and an empty
        // originIndexes list.
        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        // No name is given here, so the name is empty and patogenRecord stays null.
        this.patogenName = "";
        this.originIndexes = new ArrayList<>();
    }

    // Konstruktory, které akceptují i jméno generovaného patogena
    public DBFrequencyRecord(PacketCmdRunCure packet, long iDFrequency, long iDPatogen) {
        // patogenRecord stays null here. The lengths come from the packet as hours, minutes and
        // seconds.
        this.patogenName = packet.getCureName();
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = packet.isConstantFrequency();
        this.freqFrom = packet.getLowerBound();
        this.freqTo = packet.getUpperBound();
        this.shiftSpeed = packet.getShiftSpeed();
        this.hzKhz = packet.isFrequencyRegimeHz();
        this.lenHours = packet.getCureLengthHours();
        this.lenMinutes = packet.getCureLengthMinutes();
        this.lenSeconds = packet.getCureLengthSeconds();
        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        this.originIndexes = new ArrayList<>();
    }

    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz,
            long lenHours, long lenMinutes, long lenSeconds) {

        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;
        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        this.originIndexes = new ArrayList<>();
    }

    /**
     * Konstruktor, který naplní frekvenční data a jméno patogena.
     *
     * @param patogenName jméno patogena
     * @param iDFrequency id frekvence
     * @param iDPatogen id patogena
     * @param constFreq zda je frekvence konstantní
     * @param freqFrom spodní hranice frekvenčního rozsahu
     * @param freqTo horní hranice frekvenčního rozsahu
     * @param shiftSpeed rychlost posunu frekvence
     * @param hzKhz zda jsou jednotky frekvence v Hz (true), nebo v kHz (false)
     * @param lenHours délka léčby v hodinách
     * @param lenMinutes délka léčby v minutách
     * @param lenSeconds délka léčby v sekundách
     * @param measuredValuePercent hodnota změřené veličiny v procentech
     */
    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz,
            long lenHours, long lenMinutes, long lenSeconds, long measuredValuePercent) {

        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;
        this.measuredValuePercent = measuredValuePercent;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        this.originIndexes = new ArrayList<>();
    }

    /**
     * Konstruktor, který převezme délku frekvence jako jedno číslo daného počtu sekund
     *
     * @param patogenName
     * @param iDFrequency
     * @param iDPatogen
     * @param constFreq
     * @param freqFrom
     * @param freqTo
     * @param shiftSpeed
     * @param hzKhz
     * @param totalLengthInSeconds
     */
    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz, long totalLengthInSeconds) {
        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        // převod délky frekvence ze sekund
        long time = totalLengthInSeconds;
        this.lenHours = (long) Math.floor(time / 3600l);
        time = time - this.lenHours * 3600l;
        this.lenMinutes = (long) Math.floor(time / 60l);
        this.lenSeconds = time - this.lenMinutes * 60l;

        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        this.originIndexes = new ArrayList<>();
    }

    /**
     * Konstruktor, který převezme délku frekvence jako jedno číslo daného počtu sekund
     *
     * @param patogenName
     * @param iDFrequency
     * @param iDPatogen
     * @param constFreq
     * @param freqFrom
     * @param freqTo
     * @param shiftSpeed
     * @param hzKhz
     * @param totalLengthInSeconds
     * @param origins seznam indexů z přijaté matice z RIFE generátoru, podle kterých byla vypočítána složená
     * frekvence
     */
    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz, long totalLengthInSeconds, ArrayList<Integer> origins) {
        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        // převod délky frekvence ze sekund
        long time = totalLengthInSeconds;
        this.lenHours = (long) Math.floor(time / 3600l);
        time = time - this.lenHours * 3600l;
        this.lenMinutes = (long) Math.floor(time / 60l);
        this.lenSeconds = time - this.lenMinutes * 60l;

        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        this.originIndexes = new ArrayList<>();
        // The elements are copied, so later changes to origins do not reach this record. origins
        // must not be null.
        this.originIndexes.addAll(origins);
    }

    /**
     * Konstruktor, který navíc uloží záznam patogena, ke kterému frekvence patří.
     *
     * @param patogenName
     * @param iDFrequency
     * @param iDPatogen
     * @param constFreq
     * @param freqFrom
     * @param freqTo
     * @param shiftSpeed
     * @param hzKhz
     * @param lenHours
     * @param lenMinutes
     * @param lenSeconds
     * @param patogenRecord
     */
    public DBFrequencyRecord(String patogenName, long iDFrequency, long iDPatogen, boolean constFreq, long freqFrom, long freqTo, long shiftSpeed, boolean hzKhz,
            long lenHours, long lenMinutes, long lenSeconds, DBPatogenRecord patogenRecord) {

        this.patogenName = patogenName;
        this.iDFrequency = iDFrequency;
        this.iDPatogen = iDPatogen;
        this.constFreq = constFreq;
        this.freqFrom = freqFrom;
        this.freqTo = freqTo;
        this.shiftSpeed = shiftSpeed;
        this.hzKhz = hzKhz;
        this.lenHours = lenHours;
        this.lenMinutes = lenMinutes;
        this.lenSeconds = lenSeconds;
        measuredValuePercent = 100l;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = 0;
        // The record is kept by reference and supplies getPatogenLongName and the tooltip text.
        this.patogenRecord = patogenRecord;
        this.originIndexes = new ArrayList<>();
    }

    /**
     * Copies the frequency data, order and the patogenRecord reference. The copy starts with zero
     * CSV lengths and an empty originIndexes list.
     */
    public DBFrequencyRecord(DBFrequencyRecord source) {
        patogenName = source.patogenName;
        iDFrequency = source.iDFrequency;
        iDPatogen = source.iDPatogen;
        constFreq = source.constFreq;
        freqFrom = source.freqFrom;
        freqTo = source.freqTo;
        shiftSpeed = source.shiftSpeed;
        hzKhz = source.hzKhz;
        lenHours = source.lenHours;
        lenMinutes = source.lenMinutes;
        lenSeconds = source.lenSeconds;
        measuredValuePercent = source.measuredValuePercent;
        csvLenHours = 0l;
        csvLenMinutes = 0l;
        csvLenSeconds = 0l;
        order = source.order;
        this.patogenRecord = source.patogenRecord;
        this.originIndexes = new ArrayList<>();
    }

    public void setPatogenName(String patogenName) {
        this.patogenName = patogenName;
    }

    public String getPatogenName() {
        return patogenName;
    }

    /**
     * Vrací dlouhé jméno patogena, ke kterému tato frekvence patří.
     *
     * @return dlouhé jméno patogena
     */
    public String getPatogenLongName() {
        String longName = "";
        if (patogenRecord != null) {
            // An empty string is returned when no record is attached.
            longName = patogenRecord.longName;
        }
        return longName;
    }

    public void setPatogenRecord(DBPatogenRecord patogenRecord) {
        this.patogenRecord = patogenRecord;
    }

    /**
     * Vrátí číslo frekvenčního režimu.
     *
     * @return 0 = Hz, 1 = kHz
     */
    public byte getFrequencyRegime() {
        byte regime = 1;
        if (hzKhz) {
            regime = 0;

        }
        return regime;
    }

    /**
     * Vrací délku léčby v sekundách vypočítanou z hodin, minut a sekund.
     *
     * @return délka léčby v sekundách
     */
    public long getLengthInSeconds() {
        // Inverse of the seconds constructor: 1 h, 2 min, 5 s gives 3725. A null length field
        // throws on unboxing.
        return (1l * lenHours) * 3600l + (1l * lenMinutes) * 60l + (1l * lenSeconds);
    }

    /**
     * Vrací hodnotu změřené veličiny v procentech.
     *
     * @return hodnota v procentech
     */
    public long getMeasuredValuePercent() {
        return measuredValuePercent;
    }

    /**
     * Vyprázdní seznam origin indexů.
     */
    public void clearOriginIndexes() {
        originIndexes.clear();
    }

    /**
     * Přidá index z matice odpovídající aktuální frekvenci.
     *
     * @param index index z matice
     */
    public void addOriginIndex(Integer index) {
        originIndexes.add(index);
    }

    /**
     *
     * @return seznam indexů z matice k dané frekvenci
     */
    public ArrayList<Integer> getOriginIndexes() {
        // Returns the live list, so changes through it alter this record.
        return originIndexes;
    }

    /**
     * Vrací řetězec, který má zobrazit v Tooltipu k podanému patogenu případně k matici.
     *
     * @return použitelný text ToolTipu
     */
    public String getPatogenInfo() {
        // A nonzero order takes precedence over the pathogen record and is shown as its absolute
        // value, so order -85 shows 85%. The result is null when order is 0 and no record is
        // attached.
        String patogenInfo = null;
        // Prvně vyzkoušet, jestli existuje 'order', potom Patogen Record
        if (order != 0) {
            // X procent
            patogenInfo = String.format("<html><span style=\"color:green\">%s: %d%%</span></html>", Languages.getTranslation("FREQ_SEARCH_MATCH"), Math.abs(order));


        } else {
            if (patogenRecord != null) {
                patogenInfo = patogenRecord.getPatogenInfo();
            }
        }
        return patogenInfo;
    }

    public String getPatogenInfoOnline() {
        // Unlike getPatogenInfo, this ignores order and uses only the pathogen record. The result
        // is null without one.
        String patogenInfo = null;
        if (patogenRecord != null) {
            patogenInfo = patogenRecord.getPatogenInfo();
        }
        return patogenInfo;
    }

    /**
     * Vygeneruje čitelný řetězec obsahující jednu řádku čtvrtinkových dat.
     *
     * @return řetězec čtvrtinkových dat
     */
    public String getDataLine() {
        return getPatogenData().getDataLine();
    }

    /**
     * Vygeneruje čitelný řetězec obsahující jednu řádku čtvrtinkových dat, ale bez konců řádků na začátku a konci
     *
     * @return řetězec čtvrtinkových dat bez konců řádků
     */
    public String getDataLineNoBr() {
        return getPatogenData().getDataLineNoBr();
    }

    /**
     * Vygeneruje PatogenData objekt a vrátí ho.
     *
     * @return nový vygenerovaný objekt
     */
    public PatogenData getPatogenData() {
        // The name is passed for both name arguments and the lengths are narrowed to int. A null
        // length field throws.
        return new PatogenData(patogenName, patogenName, "", constFreq, freqFrom, freqTo, shiftSpeed, hzKhz, lenHours.intValue(), lenMinutes.intValue(), lenSeconds.intValue());
    }

    /**
     * Test, zda se rovnají data objektů.
     *
     * @param r objekt k porovnání dat
     * @return true, jestliže se rovnají veškerá data custom objektů daných tříd. Jinak false.
     */
    public boolean dataEquals(DBFrequencyRecord r) {
        // Compares only the IDs, frequency range, shift speed, regime and length. The name,
        // measured percent, order, origin indexes, CSV lengths and patogenRecord are ignored. r
        // must not be null.
        boolean eq = true;

        // porovnej data frekvence s dalším objektem
        if (!RavoRifeUtils.compareObj(iDFrequency, r.iDFrequency)
                || !RavoRifeUtils.compareObj(iDPatogen, r.iDPatogen)
                || constFreq != r.constFreq
                || !RavoRifeUtils.compareObj(freqFrom, r.freqFrom)
                || !RavoRifeUtils.compareObj(freqTo, r.freqTo)
                || !RavoRifeUtils.compareObj(shiftSpeed, r.shiftSpeed)
                || hzKhz != r.hzKhz
                || !RavoRifeUtils.compareObj(lenHours, r.lenHours)
                || !RavoRifeUtils.compareObj(lenMinutes, r.lenMinutes)
                || !RavoRifeUtils.compareObj(lenSeconds, r.lenSeconds)) {
            eq = false;
        }

        return eq;
    }

    /**
     * Nastaví order. Nenulová hodnota se v tooltipu zobrazí zeleně jako procento shody.
     *
     * @param order nová hodnota order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    
    public int getOrder() {
        return order;
    }
    
    /**
     * Sorts by descending absolute order: with orders 30 and -80, -80 comes first. Records with
     * equal absolute order compare as 0 whatever their other fields, so a TreeSet or TreeMap
     * treats them as duplicates.
     */
    @Override
    public int compareTo(DBFrequencyRecord o) {
        // řazeno od největšího
        return Math.abs(o.getOrder()) - Math.abs(this.getOrder());
    }
    
    @Override
    public String toString() {
        // A null Long field prints as "null".
        return String.format(super.toString() + ", iDFrequency: %d, originIndexes: %s, iDPatogen: %d, constFreq %b, freqFrom: %d, freqTo: %d, shiftSpeed: %d, hzKhz: %b, lenHours: %d, lenMinutes: %d, lenSeconds: %d, measuredValuePercent: %d order: %d ", iDFrequency, originIndexes, iDPatogen, constFreq, freqFrom, freqTo, shiftSpeed, hzKhz, lenHours, lenMinutes, lenSeconds, measuredValuePercent, order);
    }
    
    /**
     * Nastaví délku načtenou z CSV souboru.
     *
     * @param hours hodiny
     * @param minutes minuty
     * @param seconds sekundy
     */
    public void setCsvTime(Long hours, Long minutes, Long seconds) {
        // Only stores the CSV length. The active length changes only through swapTime.
        csvLenHours = hours;
        csvLenMinutes = minutes;
        csvLenSeconds = seconds;
    }
    
    /**
     * Zamění v objektu čas z CSV souboru se skutečným časem.
     */
    public void swapTime() {
        // Exchanges the active length with the CSV one, so getLengthInSeconds and getPatogenData
        // then use the CSV values. A second call restores the original length.
        Long hours = lenHours;
        Long minutes = lenMinutes;
        Long seconds = lenSeconds;
        
        lenHours = csvLenHours;
        lenMinutes = csvLenMinutes;
        lenSeconds = csvLenSeconds;
        
        csvLenHours = hours;
        csvLenMinutes = minutes;
        csvLenSeconds = seconds;
    }
    
}
