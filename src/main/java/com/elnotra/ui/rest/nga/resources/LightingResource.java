/*
 * Serves the Z-Wave lights and dimmers of a site as a REST resource: the list and single-light
 * reads take the items of type "lights" from the client that the clientResource field returns, and
 * turn each one into a LightingItem with buildItem. buildItem looks up the matching instance in
 * the UIState, then fills in the item's state with buildItemState and, only when the item is
 * online, its command descriptors with buildCommands. setOnOff and setDimmer hold the UIState lock
 * while they POST a value through state.connection, register the site event they expect, and
 * report success by throwing a 202 ApiException. processEvents rewrites incoming dimmer and on/off
 * event values into the forms the read path parses, and stores dimmer levels on the instance's
 * points.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.OldClient;
import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.CommandRange;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.Label;
import com.elnotra.ui.rest.nga.data.Lighting;
import com.elnotra.ui.rest.nga.data.LightingItem;
import com.elnotra.ui.rest.nga.data.LightingItemCommandLightDimmer;
import com.elnotra.ui.rest.nga.data.LightingItemCommandLightDimmerParams;
import com.elnotra.ui.rest.nga.data.LightingItemCommands;
import com.elnotra.ui.rest.nga.data.LightingItemState;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;


import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;


/**
 * Path template with partner and lightId placeholders; the per-light methods constrain lightId
 * with lightIdPattern.
 */
@Endpoint2(name = "[partner]/ui/client/lighting/[lightId]")
public class LightingResource implements UIResource.ClientResource.LightingResource {
	
	private static final Logger log = LoggerFactory.getLogger(LightingResource.class);

    /**
     * Item-list type used to pick the lights out of the client's item lists.
     */
    private static final String lightsType = "lights";
    
    /**
     * Used as the list resource id, the action group for commands and the device-prefix tag in
     * buildItemId.
     */
    private static final String lightingTag = "lighting";
    /**
     * Compared against lowercased, comma-split instance tags, so the value must stay lowercase to
     * match.
     */
    private static final String applianceTag = "appliance";
    private static final String dimmerTag = "dimmer";

    /**
     * A value such as lighting-12 splits on the dash to device index 12 in setDimmer and setOnOff.
     */
    private static final String lightIdPattern = "lighting-[0-9]+";
    
    /**
     * Both get methods call it to fetch the client whose item lists hold the lights.
     */
    ClientResource clientResource;
    
    /**
     * Builds one light from its item-list entry and the matching instance; locale is the session
     * used for localization and the id prefix.
     */
    private LightingItem buildItem(UIState state, HttpSession locale, String partner, ItemList$Item item) {
    	Localizer localizer = BundleCache.getBundle(locale);
    	
    	final LightingItem lightingItem = new LightingItem();
    	
    	// The single-light get rebuilds ids the same way and compares them with lightId, so the
    	// two must stay identical.
    	lightingItem.setId(buildItemId(locale, item.getIndex()));
    	lightingItem.setName(item.getName());
    	lightingItem.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.ZWAVE, item.getDevId()));
    	
    	// Only instances carrying the appliance or the dimmer tag count as lights.
    	final Instance instance = Utilities.getInstanceByIndex(state.getInstances(), item.getIndex(), Utilities.TagsFilter.CONTAINS_ANY, applianceTag, dimmerTag); 
    	// With no instance or an offline gateway, the item gets only non-OK icon and texts built
    	// from empty statuses, and has no tags or commands.
    	if(instance == null || state.getGateway().isOffline()) {
    		final LightingItemState itemState = new LightingItemState();
    		itemState.setIcon(Utilities.buildNonOkIcon("", ""));
    		itemState.setStatusTxt(Utilities.buildNonOkStatusText("", "", localizer, true)); 
    		itemState.setTroubleTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
    		lightingItem.setState(itemState);
    		
    	} else {
    		// A missing instance status is passed on as null to the online check.
    		String instanceStatus = (instance.getStatus() != null) ? instance.getStatus().value().toLowerCase() : null;
    		
    		// Null tags become one empty entry, so no tag matches; entries are compared exactly as
    		// split, with no trimming.
    		final List<String> tags = Arrays.asList((instance.getTags() != null ? instance.getTags().toLowerCase() : "").split(","));
    		// When both tags are present the dimmer wins, so the item is tagged as a dimmer.
    		if (hasDimmerTag(tags)) {
    			lightingItem.setTags(lightingTag + "," + dimmerTag + ",zw");
    		} else if (hasApplianceTag(tags)) {
    			lightingItem.setTags(lightingTag + ",switch,zw");    			
    		}
    		
    		// The state must be set before commands, because buildCommands reads its icon as the
    		// busy icon.
    		lightingItem.setState(buildItemState(localizer, state, locale, partner, item, instance, tags));

        	// item.getStatus() must not be null here, since it is lowercased.
        	if(Utilities.isInOnlineState(item.getStatus().toLowerCase(), instanceStatus)) {
        		lightingItem.setCommands(buildCommands(localizer, state, lightingItem, instance, tags));
        	}
    	}
    	
    	return lightingItem;
    }

    /**
     * The on/off command always toggles; the dimmer command is added only for dimmer-tagged
     * instances.
     */
    private LightingItemCommands buildCommands(Localizer localizer, UIState state, LightingItem item, Instance instance, List<String> tags) {
    	final LightingItemCommands commands = new LightingItemCommands(); 
    	
		final Double dimmerLevel = getDimmerLevel(state, instance, tags);
		// A dimmer counts as on when its level is above zero even if its boolean point reads off:
		// boolean "0" and dimmer "40" give 0.4, so isOn is true.
		final boolean isOn = Boolean.TRUE.equals(getOnOffStatus(state, instance, tags)) || (dimmerLevel != null && dimmerLevel > 0.0);
		
		final Command lightBoolean = new Command();
		// Sends the opposite of the current state, onOrOff=0 when on and 1 when off.
		lightBoolean.setAction(UIResource.ClientResource.getActionForCommand(state, lightingTag, item.getId() + "/setOnOff", new String[] { "onOrOff=" + (isOn ? "0" : "1") }));
		lightBoolean.setMethod("POST");
		lightBoolean.setLabel(isOn ? localizer.getText("STR.TURN_OFF") : localizer.getText("STR.TURN_ON"));
		lightBoolean.setBusyStatusTxt(isOn ? localizer.getText("STR.TURNING_OFF") : localizer.getText("STR.TURNING_ON"));
		lightBoolean.setBusyIcon(item.getState().getIcon());
		commands.setLightBoolean(lightBoolean);

		if (hasDimmerTag(tags)) {
			final LightingItemCommandLightDimmer lightDimmer = new LightingItemCommandLightDimmer();
			lightDimmer.setAction(UIResource.ClientResource.getActionForCommand(state, lightingTag, item.getId() + "/setDimmer"));
			lightDimmer.setMethod("POST");
			lightDimmer.setBusyStatusTxt(localizer.getText("STR.ADJUSTING"));
			lightDimmer.setBusyIcon(item.getState().getIcon());
			
			final LightingItemCommandLightDimmerParams lightDimmerParams = new LightingItemCommandLightDimmerParams();

			// The slider runs from 0 to 100 in steps of 10; setDimmer forwards the chosen level
			// unchanged as the point value.
			final CommandRange commandRange = new CommandRange();
			commandRange.setType("range");
			commandRange.setMin(new Float(0));
			commandRange.setMax(new Float(100));
			commandRange.setStep(new Float(10));

			final Label defaultLabel = new Label(); 
			defaultLabel.setValue("default");
			defaultLabel.setLabel(localizer.getLocalized("STR.DIMMER.LIGHTING"));
			commandRange.getLabels().add(defaultLabel);
			
			lightDimmerParams.setLevel(commandRange);			
			lightDimmer.setParams(lightDimmerParams);
			commands.setLightDimmer(lightDimmer);
		}
		
		return commands;
	}

	/**
	 * Starts from the formatter defaults; when online, the on/off text is applied first, so a
	 * dimmer level above zero replaces it with a percentage, and energy readings are then
	 * prepended to whatever text remains.
	 */
	private LightingItemState buildItemState(Localizer localizer, UIState state, HttpSession locale, String partner, ItemList$Item item, Instance instance, List<String> tags) {
		String instanceStatus = (instance.getStatus() != null) ? instance.getStatus().value().toLowerCase() : null; 
		String itemStatus = item.getStatus().toLowerCase();
		
    	final LightingItemState itemState = new LightingItemState();
    	
    	itemState.setStatusTxt(Formatter.formatStatusText(localizer, itemStatus, instanceStatus));
    	itemState.setIcon(Formatter.formatIcon(itemStatus, instanceStatus));
    	// A null activity always yields an empty activity text.
    	itemState.setActivityTxt(Formatter.formatActivityText(localizer, null));
    	itemState.setTroubleTxt(Formatter.formatTroubleText(localizer, itemStatus, instanceStatus));
    	itemState.setBusy(false);
    	
    	if (Utilities.isInOnlineState(itemStatus, instanceStatus)) {
    		applyOnOffStatus(localizer, itemState, state, instance, tags);
    		applyDimmerStatus(localizer, itemState, state, instance, tags);
    		
    		// The energy meter is a separate instance at the same index, found by the lowercased
    		// energyMeter tag.
    		final Instance meter = Utilities.getInstanceByIndex(state.getInstances(), item.getIndex(), "energyMeter".toLowerCase());
    		if (meter != null) {
    			applyEnergyStatus(localizer, itemState, state, meter);
    		}
    	}
    	return itemState;
    }

	/**
	 * Device prefix for Z-Wave lighting from the session, followed by the raw item index.
	 */
	private String buildItemId(HttpSession locale, String index) {
		return Utilities.getDevicePrefix(locale, DeviceType.ZWAVE, lightingTag) + index;
	}

	/**
	 * A null or non-positive reading clears the unit and detail texts and leaves the status text
	 * unchanged.
	 */
	private void applyEnergyStatus(Localizer localizer, LightingItemState itemState, UIState state, Instance instance) {
		Double energyLevel = getEnergyLevel(state, instance);
		if (energyLevel != null && energyLevel > 0.0) {
			// Prepends the formatted consumption to the current status text through the
			// STR.SERVER.PREPEND.WATTS message.
			itemState.setStatusTxt(localizer.formatMessage("STR.SERVER.PREPEND.WATTS", new Object[] { Formatter.formatEnergyStatusText(localizer, energyLevel), itemState.getStatusTxt() }));
			itemState.setDetailTxt(Formatter.formatEnergyValue(localizer, energyLevel));
			itemState.setShortUnitTxt(Formatter.formatEnergyShortUnit(localizer, energyLevel));
			itemState.setLongUnitTxt(Formatter.formatEnergyLongUnit(localizer, energyLevel));
		} else {
			itemState.setDetailTxt("");
			itemState.setShortUnitTxt("");
			itemState.setLongUnitTxt("");
		}
	}

	/**
	 * A null reading leaves the formatter's icon and text; off keeps the existing icon and changes
	 * only the text.
	 */
	private void applyOnOffStatus(Localizer localizer, LightingItemState itemState, UIState state, Instance instance, List<String> tags) {
		Boolean onOffStatus = getOnOffStatus(state, instance, tags);
		if (onOffStatus != null) {
			if (Boolean.TRUE.equals(onOffStatus)) {
				itemState.setIcon("devStatLightOn");
			}
			itemState.setStatusTxt(Boolean.TRUE.equals(onOffStatus) ? localizer.getText("STR.LIGHT.STATE.ON") : localizer.getText("STR.LIGHT.STATE.OFF"));
		}
	}

	/**
	 * POSTs a single name/value pair to path, then passes the response to
	 * Utilities.verifyZWCommandResponse for checking.
	 */
	private void sendZWaveCommand(UIState state, String deviceName, String path, String name, String value) {
        final RestResponse response = state.connection.POST(
        		path,
                new String[][] {
        			new String[] { name, value }
        		});

        Utilities.verifyZWCommandResponse(state.getSession(), response, deviceName, null);
	}
	
	private boolean hasDimmerTag(List<String> tags) {
		return tags.contains(dimmerTag);
	}

	private boolean hasApplianceTag(List<String> tags) {
		return tags.contains(applianceTag);
	}

	/**
	 * Returns the light/dimmer point as a fraction: "40" gives 0.4. It returns null for
	 * non-dimmers, and also when the lookup or parse throws, in which case the failure is logged.
	 */
	private Double getDimmerLevel(UIState state, Instance instance, List<String> tags) {
		Double dimmerLevel = null;
		if (hasDimmerTag(tags)) {
			try {
				String levelValue = Utilities.getPointValue(instance, "light/dimmer");
				dimmerLevel = Double.parseDouble(levelValue) / 100.0;
			} catch (Exception e) {
				log.error("getDimmerLevel: " + instance.getIndex(), e);
			}
		}
		return dimmerLevel;
	}

	/**
	 * Reads the instance's own tags; only an energymeter-tagged instance is read, and failures are
	 * logged and give null.
	 */
	private Double getEnergyLevel(UIState state, Instance instance) {
		Double energyLevel = null;
		final List<String> tags = Arrays.asList((instance.getTags() != null ? instance.getTags().toLowerCase() : "").split(","));
		if (tags.contains("energyMeter".toLowerCase())) {
			try {
				String levelValue = Utilities.getPointValue(instance, "powerMeter/level");
				energyLevel = Double.valueOf(levelValue);
			} catch (Exception e) {
				log.error("getEnergyLevel: " + instance.getIndex(), e);
			}
		}
		return energyLevel;
	}
	
	/**
	 * Only "1" and "On" read as true, so "on" in lowercase reads as false. Null means neither tag
	 * is present or the read threw.
	 */
	private Boolean getOnOffStatus(UIState state, Instance instance, List<String> tags) {
		Boolean onOffStatus = null;
		if (hasApplianceTag(tags) || hasDimmerTag(tags)) {
			try {
				String value = Utilities.getPointValue(instance, "light/boolean");
				onOffStatus = "1".equals(value) || "On".equals(value);
			} catch (Exception e) {
				log.error("getOnOffStatus: " + instance.getIndex(), e);
			}
		}
		return onOffStatus;
	}
	
	/**
	 * The level is stored even when it is zero; only a level above zero changes the icon and the
	 * text, for example 0.4 formatted as a percentage.
	 */
	private void applyDimmerStatus(Localizer localizer, LightingItemState itemState, UIState state, Instance instance, List<String> tags) {
		Double dimmerLevel = getDimmerLevel(state, instance, tags);
		if (dimmerLevel != null) {
			if (dimmerLevel > 0.0) {
				itemState.setIcon("devStatLightOn");
				itemState.setStatusTxt(localizer.formatPercent(dimmerLevel));
			}
			itemState.setLevel(dimmerLevel.floatValue());
		}
	}

	/**
	 * Rejects every endpoint call with 403 when Z-Wave is disabled in the UI preferences.
	 */
	public void beforeEndPoint(RequestWrapper requestWrapper, AbstractResourceOutput output, RequestPath requestPath) {
		final UIState state = (UIState) output.getUser().getPrincipal();
		if(!state.getUIPreferencesInstance().isZwaveEnabled()) {
			throw new ApiException(403, "1.224-LIGHTING_ENDPOINT_NOT_ENABLED");
		}
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Lights

    @Override
    @Endpoint( description = "Get information for all lights/dimmers.",
		permission = "Everyone",
		appKey = "AppKey.rr" )
	public Lighting get(UIState state,  
							HttpSession locale,
							@Constraint(name = "partner" ) String partner
							) throws IOException, ClassNotFoundException {
		// Returns null rather than throwing when Z-Wave is disabled.
		if(!state.getUIPreferencesInstance().isZwaveEnabled()) {
			return null;
		}
		final HttpSession l = state.getSession();
		final Localizer localizer = BundleCache.getBundle(l);
		
		Lighting lighting = new Lighting();
		
		lighting.setId(lightingTag);
		
		// If the localized name cannot be read, the fixed name Lighting is used instead.
		try {
			lighting.setName(localizer.getText("STR.LIGHTS"));
		} catch (Exception e) {
			lighting.setName("Lighting");
		}
		
		// The item lists are read from the client this call returns.
		OldClient client = clientResource.get(state, l, partner, state.getSiteId());
		
		// Counts the lights whose trouble text is non-empty after building.
		Long numTrouble = Long.valueOf(0);

        final ItemList itemList = UIState.getItemListByType(client, lightsType);
        for (final ItemList$Item item : itemList.getItem()) {
        	LightingItem lightingItem = buildItem(state, l, partner, item);
        	
			if(!Utilities.isEmpty(lightingItem.getState().getTroubleTxt()))
				numTrouble++;
			
			lighting.getItems().add(lightingItem);
        }
        
        lighting.setNumTrouble(numTrouble);
                
		return lighting;
	}
    
    @Endpoint( description = "Get information about a specific light/dimmer.",
		permission = "Everyone",
		appKey = "AppKey.rr" )
	public LightingItem get(UIState state,  
			HttpSession locale,
			@Constraint(name = "partner") String partner, 
			@Constraint(name = "lightId", pattern = lightIdPattern) String lightId
			) throws IOException, ClassNotFoundException {
    	// Linear scan that returns the first item whose rebuilt id equals lightId, using the
    	// state's session rather than the locale parameter.
    	HttpSession l = state.getSession();
		OldClient client = clientResource.get(state, l, partner, state.getSiteId());
        final ItemList itemList = UIState.getItemListByType(client, lightsType);
        for (final ItemList$Item item : itemList.getItem()) {    		
    		String itemId = buildItemId(l, item.getIndex());
    		if(itemId.equals(lightId)) {
    			return buildItem(state, l, partner, item);
    		}
    	}
        // Reached when no item id matches.
        throw new ApiException(404, "1.224-LIGHTING_NOT_FOUND");
	}
    
    @Endpoint(
        permission = "Everyone",
        appKey = "AppKey.rr"
    )
    public void post(UIState state,  HttpSession locale, @Constraint(name = "partner" ) String partner) throws IOException, ClassNotFoundException {
    	// Rebuilds the whole list and hands it to the state's replace method.
    	state.replace(get( state, locale, partner));    	
    }

    @Override
    public void processEvents(UIState state, SiteEvents events) {
       	// Without a client in the state, events are left untouched.
       	if(state.client==null){
    		return;
    	}

       	for (SiteEvent event : events.getEvent()) {
    		if("light-dimmer".equals(event.getFuncType())){
    			if("level".equals(event.getVarName())){
    				// Scales the fraction up by 100 and truncates it: "0.456" becomes 45.6, then
    				// "45". This is the form getDimmerLevel divides by 100 again; warning events
    				// are rewritten too.
    				event.setValue(Long.toString(BigDecimal.valueOf(Double.parseDouble(event.getValue())).movePointRight(2).longValue()));
	    			// events flagged as warnings do not update the stored point
	    			if (event.getWarning()!=null && event.getWarning().equals("1"))
	    				continue;
	    			// The dimmer instance is found by the event's device index; events with no
	    			// such instance are skipped.
	    			String devId = Long.toString(event.getDeviceIndex());
	    			Instance instance = Utilities.getInstanceByIndex(state.getInstances(), devId,"dimmer");
	    			if (instance==null)
	    				continue;
	                // Only the first point whose media type equals the event's media type gets the
	                // new value and timestamp.
	                for (Point point : instance.getPoints().getPoint()) {
	                	if ( point.getMediaType() == null || !point.getMediaType().equals(event.getMediaType()) )
	              			continue;
	                	point.getContent().clear();
	                	point.getContent().add(event.getValue());
	                	point.setTs(event.getTs());
	                	break;
	                }
    			}
    		}	
    		else if("light-onoff".equals(event.getFuncType())){
    			if("level".equals(event.getVarName())){
    				// Any value other than "on", ignoring case, becomes "0".
    				if (event.getValue().equalsIgnoreCase("on"))
    					event.setValue("1");
    				else
    					event.setValue("0");
    			}
    		}
    	}

	   return;
    }

  
	/** Set the status of a lights.
	 */
    @Endpoint( description = "Set dimmer state.",
		permission = "Everyone",
		appKey = "AppKey.rr" )
	public void setDimmer(UIState state, HttpSession locale, @Constraint(name = "partner") String partner, 
			@RequestParam( nullable = true,
			defaultValue = "operationId" ) String operationId, 
			@Constraint(name = "lightId", pattern = lightIdPattern) String lightId, 
			@RequestParam( defaultValue = "level" )String level
			) {
    	
    	// Holding the state lock serializes instance lookup, the POST and the event registration
    	// for this session.
    	synchronized (state) {
    		// The part after the dash is the device index, as lightIdPattern guarantees.
    		String devId = lightId.split("-")[1];
    		Instance instance = Utilities.getInstanceByIndex(state.getInstances(), devId, dimmerTag);
    		if (instance == null) {
    			throw new ApiException(404, "1.224-LIGHTING_NOT_FOUND");
    		}
    		
        	// If the instance has an instance/config function, the value goes through that
        	// function's input and action; otherwise it is POSTed as "value" to the light/dimmer
        	// point's href.
        	Function function = Utilities.getFunction(instance, "instance/config");
        	if (function != null) {
	        	Input input = Utilities.getInput(function, "light" + "/" + "dimmer");
	        	input.setValue(level);
	            sendZWaveCommand(state, instance.getName(), function.getAction(), input.getName(), input.getValue());
	            // Registers the event expected for operationId; the third argument is "*" only for
	            // level 255, which setOnOff sends when turning a dimmer on.
	            state.expectEvent(operationId, state.service.buildSiteEvent(devId, instance.getName(), input.getMediaType(), input.getValue()), level.equals("255") ? "*" : null);

        	} else {
	            Point point = Utilities.getPoint(instance, "light" + "/" + "dimmer");
	            sendZWaveCommand(state, instance.getName(), point.getHref(), "value", level);
	            state.expectEvent(operationId, state.service.buildSiteEvent(devId, instance.getName(), "light" + "/" + "dimmer", level), level.equals("255") ? "*" : null);
        	}
        	
        	// Success is reported by throwing a 202 exception rather than returning, and this also
        	// ends setOnOff's dimmer branch.
        	throw new ApiException( 202, "1.0-OKAY");
		}
    }
    
    /** Set the status of a lights.
	 */
    @Endpoint( description = "Set a light on/off.",
		permission = "Everyone",
		appKey = "AppKey.rr" )
	public void setOnOff(UIState state, HttpSession locale, @Constraint(name = "partner" ) String partner, 
			@RequestParam( nullable = true,
			defaultValue = "operationId" ) String operationId, 
			@Constraint(name = "lightId", pattern = lightIdPattern) String lightId, 
			@RequestParam(pattern = "(0|1)", defaultValue = "onOrOff") String onOrOff
			) {
    	
    	synchronized (state) {
    		String devId = lightId.split("-")[1];
    		// Accepts appliance or dimmer instances, and picks the path from the instance's own
    		// tags below.
    		Instance instance = Utilities.getInstanceByIndex(state.getInstances(), devId, Utilities.TagsFilter.CONTAINS_ANY, applianceTag, dimmerTag);
    		
    		if (instance == null) {
    			throw new ApiException(404, "1.224-LIGHTING_NOT_FOUND");
    		}
    		
    		final List<String> tags = Arrays.asList((instance.getTags() != null ? instance.getTags().toLowerCase() : "").split(","));    		
    		// Appliance is checked first, so an instance tagged both ways is switched as an
    		// appliance.
    		if (hasApplianceTag(tags)) {

        		Function function = Utilities.getFunction(instance, "instance/config");
            	if (function != null) {
            		// Appliance module:
            		
    				Input input = Utilities.getInput(function, "light" + "/" + "boolean");
    	        	input.setValue(onOrOff);
    	            sendZWaveCommand(state, instance.getName(), function.getAction(), input.getName(), input.getValue());
    	            state.expectEvent(operationId, state.service.buildSiteEvent(devId, instance.getName(), input.getMediaType(), input.getValue()), null);

            	} else {
		            Point point = Utilities.getPoint(instance, "light" + "/" + "boolean");
		            sendZWaveCommand(state, instance.getName(), point.getHref(), "value", onOrOff);
		            state.expectEvent(operationId, state.service.buildSiteEvent(devId, instance.getName(), "light" + "/" + "boolean", onOrOff), null);
            	}
            	
            	// Success for the appliance path, reported the same way as in setDimmer.
            	throw new ApiException( 202, "1.0-OKAY");
            } else if (hasDimmerTag(tags)) {
            	// Dimmer:
            	
            	String level = "1".equals(onOrOff) ? "255" : onOrOff;
            	// "1" becomes dimmer level "255" and "0" stays "0"; setDimmer then sends the level
            	// and throws the 202.
            	setDimmer(state, locale, partner, operationId, lightId, level);
            }
            
    	}
    }

	/**
	 * Static helpers that build display strings from lowercased item and instance statuses and
	 * from localized text.
	 */
	public static class Formatter {

		/**
		 * Maps on, off and change to busy texts; null or any other value gives an empty string.
		 */
		public static String formatActivityText(Localizer localizer, String activity) {
			String activityTxt = "";
			if(activity!=null){
				if("on".equals(activity)) {
					activityTxt = localizer.getText("STR.TURNING_ON");
				} else if("off".equals(activity)) {
					activityTxt = localizer.getText("STR.TURNING_OFF");
				} else if("change".equals(activity)) {
					activityTxt = localizer.getText("STR.ADJUSTING");
				}
			}
			return activityTxt;
		}

		/**
		 * Online items get the OK light icon; the on/off and dimmer helpers may later replace it
		 * with the lit icon.
		 */
		public static String formatIcon(String status, String state) {
			return Utilities.isInOnlineState(status, state) ? "devStatOKlight" : Utilities.buildNonOkIcon(status, state);
		}

		/**
		 * Empty when online; otherwise the non-OK text from Utilities.
		 */
		public static String formatStatusText(Localizer localizer, String status, String state) {
			return !Utilities.isInOnlineState(status, state) ? Utilities.buildNonOkStatusText(status, state, localizer) : "";
		}
		
		/**
		 * Built for every status, online or not; the list get counts the light as trouble when
		 * this text is non-empty.
		 */
		public static String formatTroubleText(Localizer localizer, String status, String state) {
			return Utilities.buildNonOkStatusText(status, state, localizer, false);
		}
		
		public static String formatEnergyStatusText(Localizer localizer, double value) {
			String energyValue = formatEnergyValue(localizer, value);	
			// Math.round(value) >= 999.5 holds only when the rounded value is at least 1000, that
			// is from 999.5 upward: 999.4 uses the watt message, 999.5 the kilowatt one.
			return Math.round(value) >= 999.5 ? localizer.formatMessageList("STR.ENERGY.KILOWATT_CONSUMED.SYMBOL", energyValue, "") 
											  : localizer.formatMessageList("STR.ENERGY.WATT_CONSUMED.SYMBOL", energyValue, "") ;
		}
		
		public static String formatEnergyShortUnit(Localizer localizer, double value) {
			return Math.round(value) >= 999.5 ? localizer.getText("STR.ENERGY.KILOWATT.SYMBOL") : localizer.getText("STR.ENERGY.WATT.SYMBOL");
		}
		
		public static String formatEnergyLongUnit(Localizer localizer, double value) {
			return Math.round(value) >= 999.5 ? localizer.getText("STR.ENERGY.KILOWATTS") : localizer.getText("STR.ENERGY.WATTS");
		}
		
		/**
		 * With a positive value and the localized pattern: 1234 shows 1.2, 45.67 shows 46, 3.14
		 * shows 3.1, and values below 0.1 are formatted as they are.
		 */
		public static String formatEnergyValue(Localizer localizer, double value) {
			double absValue = Math.abs(value);
			DecimalFormat df = new DecimalFormat(localizer.getText("STR.ENERGY.DECIMAL_FORMAT"));
			String stringValue = df.format(absValue);

			if (Math.round(absValue) >= 999.5) { // converted display to kW only when >= 999.5
			// Rounds to tenths of a thousand: 1234 / 100 = 12.34, which rounds to 12, and 12 / 10
			// gives 1.2.
			stringValue = df.format(Math.round(value / 100.0) / 10.0F);
			} else if (absValue >= 9.95) { // converted display to no decimals
				stringValue = df.format(Math.round(value));
			} else if (absValue >= 0.1) { // converted display to 1 decimal
				stringValue = df.format(Math.round(value * 10) / 10.0F);
			}
			return stringValue;
		}
	}
}
