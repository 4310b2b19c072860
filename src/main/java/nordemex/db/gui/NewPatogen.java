/*
 * Holds one pathogen record together with the run-cure frequency packets that go with it and the
 * import action chosen for it. Every constructor creates its own new frequency list, so the list
 * is non-null after construction, and a list or set passed in is only copied into it. toString
 * needs frequencies to be non-null, so setFrequencies should not be given null.
 */
package nordemex.db.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import nordemex.PatogenImportAction;
import nordemex.db.proc.DBPatogenRecord;
import nordemex.packets.PacketCmdRunCure;

public class NewPatogen {
    public DBPatogenRecord record;
    public ArrayList<PacketCmdRunCure> frequencies;
    public PatogenImportAction action;

    public NewPatogen(DBPatogenRecord record, List<PacketCmdRunCure> freqencies) {
        this.record = record;
        // The packets are copied into a fresh list, so later adds or removes on the caller's
        // collection do not change this object, but the packet objects themselves are shared.
        this.frequencies = new ArrayList<>();
        if (freqencies != null)
            this.frequencies.addAll(freqencies);
    }

    /**
     * The frequencies come out in the HashSet's iteration order, which the set does not define, so
     * their order here is not the order in which they were added.
     */
    public NewPatogen(DBPatogenRecord record, HashSet<PacketCmdRunCure> freqencies) {
        this.record = record;
        this.frequencies = new ArrayList<>();
        if (freqencies != null)
            this.frequencies.addAll(freqencies);
    }

    public NewPatogen(DBPatogenRecord record) {
        this.record = record;
        this.frequencies = new ArrayList<>();
    }

    /**
     * Get the value of record
     *
     * @return the value of record
     */
    public DBPatogenRecord getRecord() {
        return record;
    }

    /**
     * Set the value of record
     *
     * @param record new value of record
     */
    public void setRecord(DBPatogenRecord record) {
        this.record = record;
    }

    /**
     * Get the value of frequencies
     *
     * @return the value of frequencies
     */
    public ArrayList<PacketCmdRunCure> getFrequencies() {
        return frequencies;
    }

    /**
     * Set the value of frequencies
     *
     * @param frequencies new value of frequencies
     */
    public void setFrequencies(ArrayList<PacketCmdRunCure> frequencies) {
        this.frequencies = frequencies;
    }

    public PatogenImportAction getAction() {
        return action;
    }

    public void setAction(PatogenImportAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("New patogen info:\n");
        sb.append("Patogen:\n");
        sb.append(record);
        sb.append("\n");
        sb.append("Frekvence:\n");
        // The count is written before the entries, so a reader can check that every packet was
        // listed.
        sb.append("Počet frekvencí: " + frequencies.size() + "\n");
        for (PacketCmdRunCure fr : frequencies) {
            sb.append(fr);
            sb.append("\n");
        }
        sb.append("Akce:\n");
        sb.append(action);
        return sb.toString();
    }

}
