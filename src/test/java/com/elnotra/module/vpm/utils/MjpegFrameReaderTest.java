/*
 * Checks that an MJPEG multipart reader pulls JPEG frames from one body whether or not a part
 * declares its Content-Length, and that frameBytes counts each part's header text plus its image
 * bytes.
 */
package com.elnotra.module.vpm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MjpegFrameReaderTest {

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test(expected = EOFException.class)
	public void readsPartsByContentLengthAndByEndMarker() throws Exception {
		byte[] jpeg = jpeg();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// This header is 51 bytes plus the digits of the length, so a 300-byte image gives 54
		// header bytes and a frameBytes of 354.
		String first = "--b\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n";
		// Without a length, the part ends where the next boundary starts, and its count also takes
		// in the CRLF that closes the first image: 35 header bytes.
		String second = "\r\n--b\r\nContent-Type: image/jpeg\r\n\r\n";
		body.write(first.getBytes(StandardCharsets.US_ASCII));
		body.write(jpeg);
		body.write(second.getBytes(StandardCharsets.US_ASCII));
		body.write(jpeg);
		body.write("\r\n--b\r\n".getBytes(StandardCharsets.US_ASCII));
		MjpegFrameReader reader = new BasicVideoStream(new ByteArrayInputStream(body.toByteArray()));

		assertNotNull(reader.nextFrame());
		assertEquals(first.length() + jpeg.length, reader.frameBytes());
		assertNotNull(reader.nextFrame());
		assertEquals(second.length() + jpeg.length, reader.frameBytes());
		// The body ends after the last boundary, so this third read throws the EOFException that
		// the test expects.
		reader.nextFrame();
	}
}
