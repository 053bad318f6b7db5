/*
 * Stand-in for the JDK-internal JPEG codec factory (gone from the JDK since Java 7).
 * Only the member the viewer calls; the encoder hands the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
