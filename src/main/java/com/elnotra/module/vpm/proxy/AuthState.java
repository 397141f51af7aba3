/*
 * Authentication progress values, read and set through ProxyControl's getAuthState and
 * setAuthState.
 */
package com.elnotra.module.vpm.proxy;

public enum AuthState {
	UNAUTH, INPROGESS, COMPLETED
}
