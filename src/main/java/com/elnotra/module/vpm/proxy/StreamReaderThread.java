/*
 * Performs the blocking fallback read for a FwdProxyConnection on its own thread. It copies single
 * bytes into the shared buffer, counting them in readCount[0], until 8192 bytes, end of stream, an
 * exception or the owner's stop flag. It always notifies the lock from its finally block, which
 * ends the owner's wait.
 */
package com.elnotra.module.vpm.proxy;

import android.util.Log;

import java.io.InputStream;

class StreamReaderThread extends Thread {

	final FwdProxyConnection owner;
	final int[] readCount;
	final byte[] buffer;
	final InputStream input;
	final Object lock;

	StreamReaderThread(FwdProxyConnection owner, int[] readCount, InputStream input, byte[] buffer, Object lock)
	{
		this.owner = owner;
		this.readCount = readCount;
		this.input = input;
		this.buffer = buffer;
		this.lock = lock;
	}
	@Override
	public void run()
	{
		try {
 			while (!owner.stopRequested && readCount[0] < Integer.valueOf(8192))
 			{
 				int tmp = input.read();
 				if (tmp == -1)
 					break;
 				buffer[readCount[0]++] = (byte) tmp;
 			}
 		} catch (Exception e) {
 			if (owner.debug)
 			{
 				Log.d("FwdProxy","Exception in getting data from stream.");
 				e.printStackTrace();
 			}
 		} finally {
			synchronized(lock)
			{
				if (owner.debug)
					Log.d("FwdProxy","Releasing read thread after " + readCount[0]);
				lock.notify();
			}
 		}
	}
}
