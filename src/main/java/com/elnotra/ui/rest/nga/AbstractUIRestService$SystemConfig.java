package com.elnotra.ui.rest.nga;

/**
 * The generic get takes its result type T from defValue.
 */
public interface AbstractUIRestService$SystemConfig { 
    public <T> T get(String parmName, T defValue);
    public String get(String parmName);	
}
