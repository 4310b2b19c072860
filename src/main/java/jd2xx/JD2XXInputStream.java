/*
 * Presents a JD2XX device handle as a java.io.InputStream, so code written for streams can read
 * from it. Each read and close call is passed straight to the one jd2xx field. The constructors
 * either take an existing handle or build one from their arguments.
 */
package jd2xx;

import java.io.IOException;
import java.io.InputStream;

public class JD2XXInputStream extends InputStream {
    public JD2XX jd2xx = null;

    /**
     * Leaves jd2xx null, so it must be assigned before close or read is called.
     */
    public JD2XXInputStream() {
        super();
    }

    public JD2XXInputStream(JD2XX j) {
        super();
        jd2xx = j;
    }

    public JD2XXInputStream(int dn) throws IOException, InterruptedException {
        super();
        jd2xx = new JD2XX(dn);
    }

    public JD2XXInputStream(String dn,int f) throws IOException, InterruptedException {
        super();
        jd2xx = new JD2XX(dn,f);
    }

    public JD2XXInputStream(int n,int f) throws IOException, InterruptedException {
        super();
        jd2xx = new JD2XX(n,f);
    }

	public void close() throws IOException {
		jd2xx.close();
	}

	public int read() throws IOException {
        int result = 0;

        result = jd2xx.read();

        return result;
	}
    
	/**
	 * Returns JD2XX's own count. read(byte[],int,int) is not overridden, so that form goes through
	 * InputStream's default, which calls read() once per byte.
	 */
	public int read(byte [] b) throws IOException {
        int result = 0;

        result = jd2xx.read(b);

        return result;
	}
}
