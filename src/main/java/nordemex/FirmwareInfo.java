/*
 * Holds a firmware version number and a language mutation string, which default to 0 and empty.
 * The setters let a reader fill them in after construction.
 */
package nordemex;

public class FirmwareInfo {
    private int versionNumber = 0;
    private String languageMutation = "";

    public FirmwareInfo() {
        this.versionNumber = 0;
        this.languageMutation = "";
    }

    /**
     * Only the version is given here; the language mutation stays empty until setLanguageMutation
     * is called.
     */
    public FirmwareInfo(int _versionNumber) {
        this.versionNumber = _versionNumber;
        this.languageMutation = "";
    }

    public String getLanguageMutation() {
        return languageMutation;
    }

    public void setLanguageMutation(String _languageMutation) {
        this.languageMutation = _languageMutation;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int _versionNumber) {
        this.versionNumber = _versionNumber;
    }

    @Override
    public String toString() {
        return "FirmwareInfo{" +
                "versionNumber=" + versionNumber +
                ", languageMutation=" + languageMutation +
                '}';
    }
}
