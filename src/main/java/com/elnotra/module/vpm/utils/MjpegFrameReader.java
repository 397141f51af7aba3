package com.elnotra.module.vpm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads JPEG frames from a multipart/x-mixed-replace body. Each part is found by its JPEG start
 * marker; a Content-Length header gives its size, else the frame runs to the end marker.
 */
public class MjpegFrameReader {

	private static final Pattern CONTENT_LENGTH = Pattern.compile("(?i)content-length:\\s*(\\d+)");

	protected final InputStream in;
	protected int frameBytes;

	public MjpegFrameReader(InputStream stream) {
		in = new BufferedInputStream(stream, 16384);
	}

	/**
	 * Blocks until the next part has been read. Returns null when its bytes do not decode.
	 */
	public Bitmap nextFrame() throws IOException {
		frameBytes = 0;
		StringBuilder headers = new StringBuilder();
		int prev = 0;
		int b = read();
		while (!(prev == 0xFF && b == 0xD8)) {
			headers.append((char) b);
			prev = b;
			b = read();
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream(65536);
		jpeg.write(0xFF);
		jpeg.write(0xD8);
		Matcher length = CONTENT_LENGTH.matcher(headers);
		if (length.find()) {
			for (int i = Integer.parseInt(length.group(1)) - 2; i > 0; i--) {
				jpeg.write(read());
			}
		} else {
			do {
				prev = b;
				b = read();
				jpeg.write(b);
			} while (!(prev == 0xFF && b == 0xD9));
		}
		byte[] data = jpeg.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Bytes consumed by the last nextFrame call.
	 */
	public int frameBytes() {
		return frameBytes;
	}

	public void close() throws IOException {
		in.close();
	}

	private int read() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException("end of video stream");
		}
		frameBytes++;
		return b;
	}
}
