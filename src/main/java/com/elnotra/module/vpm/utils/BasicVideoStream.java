package com.elnotra.module.vpm.utils;

import java.io.InputStream;

/**
 * A camera body that is not served as image.mjpeg: the frames are found by the same JPEG marker
 * scan.
 */
public class BasicVideoStream extends MjpegFrameReader {

	public BasicVideoStream(InputStream stream) {
		super(stream);
	}
}
