/*
 * Records the character coding and input format found for an import. Both read "unknown" until a
 * setter replaces them.
 */
package nordemex;

public class ImportInfo {
    private String coding = "unknown";
    private String inputFormat = "unknown";

    public ImportInfo() {
    }

    public String getCoding() {
        return coding;
    }

    public void setCoding(String coding) {
        this.coding = coding;
    }

    public String getInputFormat() {
        return inputFormat;
    }

    public void setInputFormat(String inputFormat) {
        this.inputFormat = inputFormat;
    }

}
