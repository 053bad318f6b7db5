/*
 * Stand-in for the JDK-internal JPEG encoder (gone from the JDK since Java 7).
 * Writes the image as JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
	private final OutputStream dest;

	JPEGImageEncoder(OutputStream dest) {
		this.dest = dest;
	}

	public void encode(BufferedImage image) throws IOException {
		// The JPEG writer refuses images with alpha, so the pixels go to an RGB copy first.
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		if (!ImageIO.write(rgb, "jpg", dest))
			throw new IOException("no JPEG writer");
	}
}
