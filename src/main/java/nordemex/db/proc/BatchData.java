package nordemex.db.proc;

import java.sql.Date;

import nordemex.RavoRifeUtils;

/**
 * Data kontejner pro proceduru.
 */
public class BatchData {
    
    public Long idBatch;
    public String description;
    public Date batchDate;

    public BatchData(Long idBatch, String description, Date batchDate) {
        this.idBatch = idBatch;
        this.description = description;
        this.batchDate = batchDate;        
    }    
    
    /**
     * Shallow copy: the Date instance is shared with the source, so mutating it affects both
     * objects.
     */
    public BatchData(BatchData b) {
        this.idBatch = b.idBatch;
        this.description = b.description;
        this.batchDate = b.batchDate;        
    }
    
    /**
     * Test, zda se rovnají data objektů.
     *
     * @param b objekt k porovnání dat
     * @return true, jestliže se rovnají veškerá data custom objektů daných tříd. Jinak false.
     */
    public boolean dataEquals(BatchData b) {
        // b must not be null. The result is true only when all three fields match.
        boolean eq = true;

        if (!RavoRifeUtils.compareObj(idBatch, b.idBatch)
                || !RavoRifeUtils.compareObj(description, b.description)
                || !RavoRifeUtils.compareObj(batchDate, b.batchDate)) {
            eq = false;            
        }

        return eq;
    }
    
    @Override
    public String toString() {
        // A null id or date prints as "null".
        return String.format("id: %d, description: %s, date: %s.", idBatch, description, batchDate);
    }
    
}
