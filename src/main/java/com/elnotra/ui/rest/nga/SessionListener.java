/*
 * Callbacks for when a UI session starts, with its UI state, and when it ends.
 */
package com.elnotra.ui.rest.nga;

import com.elnotra.ui.rest.nga.resources.UIResource;

public interface SessionListener { 
	void sessionStarted(String sessionId, UIResource.UIState uiState);
	void sessionTerminated(String sessionId);
}
