package com.elnotra.plugin.videoplayer.network;

/**
 * Helper class with methods calls to share by all network classes
 * 
 */
public class NetworkLogger {
	/**
	 * Check if the current thread has been interrupted
	 * 
	 * @exception InterruptedException
	 *                If the current thread was interrupted
	 */
	public static void checkInterrupted() {
		// isInterrupted does not clear the flag; the checked InterruptedException is thrown
		// undeclared, so callers' signatures never show it.
		try {
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException("Current thread was interrupted");
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Rethrows the given exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so any Throwable passes; the RuntimeException return
		// type only lets callers write throw.
		throw (T) thrown;
	}
}
