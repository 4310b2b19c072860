package nordara.db.proc;

/**
 * contains data describing one batch of patients in database
 */
public class BatchData {

    /**
     * Public fields; the constructor makes no checks and no copies.
     */
    public long idBatch;
    public String description;

    public BatchData(long idBatch, String description) {
        this.idBatch = idBatch;
        this.description = description;
    }
}
