package nordemex.devices;

/**
 * States of the ARifeDevice.readSynchronization loop. Only SS_COMM_READY and SS_UNABLE_START_COM
 * end the loop.
 */
public enum ESynchronizationStates {

    // výchozí stav automatu, na startu je vždy COM port a je možné zadávat povely
    SS_START("0", "Start"),
    // po sepnutí proudu přístroj vysílá nějakou dobu byte255
    SS_READ_FF("1", "Čtení FF"),
    // při vysílání sekvence 255 - 255 - 255 ... by se mohl přístroj zastavit před vysílaným byte 0
    SS_WAIT_FOR_00("2", "Čekání na 00"),
    // po přečtení byte0 je přístroj připraven přijímat povely
    SS_COMM_READY("3", "Komunikace připravena"),
    // pokud se nepodaří navázat komunikaci
    SS_UNABLE_START_COM("4", "Komunikaci nelze navázat");

    // jednoznačný identifikátor stavu
    private String id;
    private String description;

    private ESynchronizationStates(String id, String description) {
        this.id = id;
        this.description = description;
    }

}
