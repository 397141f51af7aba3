/*
 * Base for model synchronizers. It holds the DataAccess that subclasses persist into, which the
 * context constructors leave null.
 */
package com.elnotra.plugin.videoplayer.sync;

import com.elnotra.plugin.videoplayer.data.DataAccess;
import com.elnotra.plugin.videoplayer.network.binding.FieldInjector;

public abstract class SynchronizerBase<T> implements FieldInjector {

	protected DataAccess<T> source;
	public SynchronizerBase(DataAccess<T> source) {
		this.source = source;
	}
}
