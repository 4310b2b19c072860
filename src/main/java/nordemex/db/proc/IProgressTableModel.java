/*
 * Declares how a table model reports item progress and receives frequency settings.
 */
package nordemex.db.proc;

public interface IProgressTableModel {
    public int getProgress(final int index, final int itemCount);
    public void setFreqAndDelta(final float actFreq, final float deltaFreq, final boolean hzKhz);
}
