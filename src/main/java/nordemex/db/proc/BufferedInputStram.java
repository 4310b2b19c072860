/*
 * Package-private class whose constructor ignores the file stream passed to it and keeps no state.
 */
package nordemex.db.proc;

import java.io.FileInputStream;

class BufferedInputStram {

    public BufferedInputStram(FileInputStream fileInputStream) {
    }
    
}
