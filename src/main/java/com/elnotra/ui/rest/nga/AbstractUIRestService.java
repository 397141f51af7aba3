/*
 * Base for UI-facing REST services built on RestService. It defines shared string error codes and
 * static helpers that merge name arrays and build site events. It also holds one session listener
 * slot for the whole class. Subclasses supply configuration, per-session REST clients, listener
 * registration, update cloning, change detection and system mode. The nested Listener interface
 * receives SiteEvents batches, each a list of SiteEvent values.
 */
package com.elnotra.ui.rest.nga;

import javax.servlet.http.HttpSession;

import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestService;
import com.elnotra.ui.rest.nga.data.RefreshableObject;
import com.elnotra.ui.rest.nga.data.Update;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUIRestService extends RestService {

    public static final String OPERATION_FAILED = "1.34-OPERATION_FAILED";
    public static final String OPERATION_NOT_SUPPORTED = "1.8-OPERATION_NOT_SUPPORTED";
    public static final String INTERNAL_ERROR = "1.5-INTERNAL_ERROR";
    public static final String GENERAL_ERROR = "1.2-GENERAL_ERROR";
    public static final String INVALID_PARAM = "1.35-INVALID_PARAM";
    public static final String COMMAND_FAILED = "STR.COMMAND_FAILED";
	
	/**
	 * Public and mutable on each instance, and it starts as true.
	 */
	public boolean directGatewayConnection = true;
	/**
	 * Static, so every instance and subclass shares this one slot; it is null until
	 * registerSessionListener is called.
	 */
	static SessionListener sessionListener = null;

    /**
     * Returns both arrays joined; if one of them is null or empty the other one is returned as is.
     */
    protected static String[] concatArrays(String[] package1, String[] package2) {
        // package2 doubles as the result. If it is null or empty, package1 is returned as it
        // stands, so two null inputs yield null. When only one array has entries, that same array
        // object comes back rather than a copy.
        if (package2 != null && package2.length != 0) {
            if (package1 != null && package1.length != 0) {
                // Sized to hold both arrays, filled with package1 first; for example ["a"] and
                // ["b","c"] give ["a","b","c"].
                String[] scanPackage = new String[package1.length + package2.length];
                int index = 0;

                for (String name : package1) {
                    scanPackage[index++] = name;
                }
                for (String name : package2) {
                    scanPackage[index++] = name;
                }
                package2 = scanPackage;
            }
        } else {
            package2 = package1;
        }
        return package2;
    }

	/**
	 * Sets only device index, function instance, media type and value. Every other field stays at
	 * its default: null for strings and 0 for ts.
	 */
	public static AbstractUIRestService.SiteEvent buildSiteEvent(long deviceIndex, String funcInst, String mediaType, String value) {
		AbstractUIRestService.SiteEvent result = new AbstractUIRestService.SiteEvent();
		result.deviceIndex = deviceIndex;
		result.mediaType = mediaType;
		result.value = value;
		result.funcInst = funcInst;
		return result;
	}

	/**
	 * Long.valueOf throws NumberFormatException when deviceIndex is null or not a decimal long.
	 * The Long result is unboxed to pick the long overload.
	 */
	public static AbstractUIRestService.SiteEvent buildSiteEvent(String deviceIndex, String funcInst, String mediaType, String value) {
		return buildSiteEvent(Long.valueOf(deviceIndex), funcInst, mediaType, value);
	}
	
	public static SessionListener getSessionListener() { 
		return sessionListener;
	}
	
	/**
	 * Replaces any listener registered before; passing null clears the slot.
	 */
	public static void registerSessionListener(SessionListener listener) { 
		sessionListener = listener;
	}
		
	/**
	 * Passes the class and package arrays and the properties map unchanged to RestService.
	 */
	public AbstractUIRestService(String[] xmClasses, String[] packages, Map<String, Object> properties) {				
		super(xmClasses, packages, properties);		
	}
	
	public abstract AbstractUIRestService.SystemConfig getSystemConfigInstance();
		  
	/**
	 * removeListener takes the same session, provider, resource and listener arguments.
	 */
	public abstract void addListener(HttpSession localeInfo, String provider, String resource, AbstractUIRestService.Listener listener); 

	public abstract void removeListener(HttpSession localeInfo, String provider, String resource, AbstractUIRestService.Listener listener);	
	
	public abstract RestClient getRestClient(HttpSession localeId);
	
	public abstract Update cloneUpdate(Update update);
	
	public abstract boolean isModified(RefreshableObject oldObj, RefreshableObject newObj);
	
	public abstract AbstractUIRestService.SystemMode getSystemMode();

    /**
     * The generic get returns defValue's type, while the one-argument get returns a String.
     */
    public interface SystemConfig { 
        public <T> T get(String parmName, T defValue);
        public String get(String parmName);	
    }

    /**
     * processEvents gets a whole SiteEvents batch at once; the other three callbacks carry no
     * data.
     */
    public interface Listener { 
        public void processSiteChanged();
        public void processEvents(AbstractUIRestService.SiteEvents siteEvents);
        public void processGatewayAvailable();		
        public void processGatewayDisconnected();
    }

    public interface SystemMode {
        public int getPanelOrdinal(String panelMode);
        public String getSeparator();
        public int[] getAllUserOrdinals();
        public int getUserOrdinal(String userId);
    }

    /**
     * Fields are package-private and only value has a setter. Outside this package, a SiteEvent's
     * fields can only be filled through buildSiteEvent, which leaves most of them unset.
     */
    public static class SiteEvent { 
        long deviceIndex;
        String networkId;
        String funcType;
        String funcInst;
        String value;
        String errorCode;
        String units;
        String category;
        String source;
        String warning;
        String mediaType;

        String varName;
        long ts;

        public String getCategory() {
            return category;
        }

        public long getDeviceIndex() {
            return deviceIndex;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getFuncInst() {
            return funcInst;
        }

        public String getFuncType() {
            return funcType;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getNetworkId() {
            return networkId;
        }

        public String getSource() {
            return source;
        }

        public long getTs() {
            return ts;
        }

        public String getUnits() {
            return units;
        }

        public String getValue() {
            return value;
        }

        public String getVarName() {
            return varName;
        }

        public String getWarning() {
            return warning;
        }

        public void setValue(String value) {
            this.value = value;
        }	    
    }

    public static class SiteEvents {
        /**
         * Created eagerly, so getEvent never returns null; callers add to or change this live list
         * directly.
         */
        List<AbstractUIRestService.SiteEvent> event = new ArrayList<AbstractUIRestService.SiteEvent>();

        public List<AbstractUIRestService.SiteEvent> getEvent() {
            return event;
        }
    }
}
