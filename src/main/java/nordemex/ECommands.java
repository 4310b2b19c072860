/*
 * Holds the first seven commands, P1 to P7, with the same ids and Czech descriptions as the
 * matching ECommandTypes constants, but has no UNKNOWN fallback.
 */
package nordemex;

public enum ECommands {
    COMMAND_P1("P1","Přečti záznam z FRAM"),
    COMMAND_P2("P2","Zapiš záznam do FRAM"),
    COMMAND_P3("P3","Tiskni na display"),
    COMMAND_P4("P4","Spusť kůru"),
    COMMAND_P5("P5","Zastav kůru"),
    COMMAND_P6("P6","Vrať okamžitou frekvenci"),
    COMMAND_P7("P7","Vrať verzi firmware")
    ;

    private ECommands(String id,String description) {
        this.id = id;
        this.description = description;
    }

    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
