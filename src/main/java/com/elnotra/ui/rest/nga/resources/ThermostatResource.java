/*
 * Serves the REST endpoints for Z-Wave thermostats. It reads the client's thermostat item list and
 * the cached device instances held in UIState, and turns each thermostat into a ThermostatItem.
 * Each item carries a state (icon, status and trouble text, temperature, setpoints, modes) and,
 * when the device is online, command descriptors whose action paths point back at the set
 * endpoints. The set endpoints run under a lock on the state: they find the cached instance, post
 * the new value either through the instance's config function or through the point's own href,
 * register an expected site event, and report success by throwing a 202 ApiException.
 * processEvents rewrites incoming site events into the values the read path expects, then writes
 * them into the same cached instance points, so later reads see the change.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.OldClient;
import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.CommandRange;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.Label;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.data.Thermostat;
import com.elnotra.ui.rest.nga.data.ThermostatItem;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandFanMode;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandFanModeParams;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandSetpointCooling;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandSetpointCoolingParams;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandSetpointHeating;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandSetpointHeatingParams;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandThermostatMode;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommandThermostatModeParams;
import com.elnotra.ui.rest.nga.data.ThermostatItemCommands;
import com.elnotra.ui.rest.nga.data.ThermostatItemState;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.ui.rest.nga.util.Version;

import static com.elnotra.ui.rest.nga.util.Utilities.buildNonOkIcon;
import static com.elnotra.ui.rest.nga.util.Utilities.buildTroubleText;
import static com.elnotra.ui.rest.nga.util.Utilities.getDeviceItemIndex;
import static com.elnotra.ui.rest.nga.util.Utilities.getDevicePrefix;
import static com.elnotra.ui.rest.nga.util.Utilities.getFunction;
import static com.elnotra.ui.rest.nga.util.Utilities.getInput;
import static com.elnotra.ui.rest.nga.util.Utilities.getInstanceByIndex;
import static com.elnotra.ui.rest.nga.util.Utilities.getPoint;
import static com.elnotra.ui.rest.nga.util.Utilities.getPointValue;
import static com.elnotra.ui.rest.nga.util.Utilities.isEmpty;
import static com.elnotra.ui.rest.nga.util.Utilities.isInOnlineState;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.RequestParam;

/**
 * The path binds the partner and thermostatId placeholders, which the endpoints receive through
 * their Constraint parameters.
 */
@Endpoint2(name = "[partner]/ui/client/thermostat/[thermostatId]")
public class ThermostatResource implements UIResource.ClientResource.ThermostatResource
{
    /**
     * Used both as the id of the aggregate Thermostat and as the key passed to getDevicePrefix
     * when building each item id.
     */
    public static final String THERMOSTAT_ID = "thermostat";
    /**
     * Type name used to pick the thermostat list out of the client's item lists.
     */
    public static final String THERMOSTAT_ITEMLIST_TYPE = "thermostats";

    /**
     * Function type used to match cached instances and to build command action paths.
     */
    private static final String FUNC_TYPE = "thermostat";
    /**
     * Constrains thermostatId to forms such as "thermostat-12"; the set endpoints split on "-" and
     * take element 1, so that id yields device index "12".
     */
    private static final String THERMOSTAT_ID_PATTERN = "thermostat" + "-[0-9]+";

    private static final Logger LOG = LoggerFactory.getLogger(ThermostatResource.class);

    /**
     * Supplies the client whose item lists both get endpoints iterate.
     */
    ClientResource clientResource;
    
    /**
     * Builds one item: the id is the device prefix plus the item index, and the dev index comes
     * from the Z-Wave device id. If a cached instance is found, the state is built and commands
     * are added only when the device is online. Otherwise a placeholder state with non-OK icon and
     * texts is used. The localizer and prefix are taken from the state's session rather than from
     * the locale argument.
     */
    private ThermostatItem toThermostatItem(final UIState state, final HttpSession locale, final String partner,
            final ItemList$Item item)
    {

        final HttpSession localeId = state.getSession();
        final Localizer localizer = BundleCache.getBundle(localeId);

        final ThermostatItem thermostatItem = new ThermostatItem();
        thermostatItem.setId(prefixDeviceId(localeId, item.getIndex()));
        thermostatItem.setDevIndex(getDeviceItemIndex(DeviceType.ZWAVE, item.getDevId()));
        thermostatItem.setName(item.getName());

        // The instance is matched by item index and FUNC_TYPE; null means no cached data exists
        // for this thermostat.
        final Instance thermostatInstance = getInstanceByIndex(state.getInstances(), item.getIndex(), FUNC_TYPE);

        if (thermostatInstance != null)
        {

            // Stays null when the instance has no status, and isInOnlineState then receives null
            // for it.
            String properties = null;

            if (thermostatInstance.getStatus() != null)
            {
                properties = thermostatInstance.getStatus().value().toLowerCase();
            }
            // item.getStatus() must be non-null here.
            final String itemStatus = item.getStatus().toLowerCase();

            thermostatItem.setTags("thermostat,zw");

            // The state must be set before buildCommands runs, because buildCommands reads the
            // state's short unit text to decide whether ranges are in Fahrenheit.
            thermostatItem.setState(buildState(state, item, thermostatInstance, localizer));

            // Offline items get no commands at all, so a client cannot offer controls for them.
            if (Utilities.isInOnlineState(itemStatus, properties))
            {
                thermostatItem.setCommands(buildCommands(state, thermostatItem, thermostatInstance, localizer));
            }
        }
        else
        {
            // Without an instance, the icon and both texts come from the non-OK helpers fed with
            // empty status strings.
            final ThermostatItemState itemState = new ThermostatItemState();
            itemState.setIcon(Utilities.buildNonOkIcon("", ""));
            itemState.setStatusTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
            itemState.setTroubleTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
            thermostatItem.setState(itemState);
        }

        return thermostatItem;
    }

    /**
     * Builds the thermostat item commands
     * 
     * @param thermostatItem
     * @param thermostatInstance
     * @param localizer
     * @return ThermostatItemCommands
     */
    private ThermostatItemCommands buildCommands(final UIState state, final ThermostatItem thermostatItem,
            final Instance thermostatInstance, final Localizer localizer)
    {

        // Holds the mode, optional fan mode, and heating and cooling setpoint commands. Each
        // action path ends in the name of the matching set endpoint below.
        final ThermostatItemCommands itemCommands = new ThermostatItemCommands();

        // thermostat mode
        final ThermostatItemCommandThermostatMode thermostatMode = new ThermostatItemCommandThermostatMode();
        // The action is item id plus "/setMode", for example "thermostat-12/setMode" when the
        // prefix yields "thermostat-12".
        thermostatMode.setAction(UIResource.ClientResource.getActionForCommand(state, FUNC_TYPE, thermostatItem.getId() + "/" + "setMode"));
        
        thermostatMode.setMethod("POST");
        thermostatMode.setBusyStatusTxt(localizer.getText("STR.THERMOSTAT.CHANGING_MODE"));

        ThermostatItemCommandThermostatModeParams thermostatModeParams = null;

        CommandSelectOptions inputItem = new CommandSelectOptions();
        inputItem.setType("select");

        // Options come from the device's comma-separated supported modes; getPointValue must
        // return a non-null string here.
        final List<String> supportedModes = Arrays.asList(getPointValue(thermostatInstance, "thermostat/supportedModes").split(","));

        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and retainAll
        // would throw when removing.
        final List<String> filteredSupportedModes = new LinkedList<String>(supportedModes);
        // Keeps only heat, cool, auto and off, in the device's order:
        // "heat,cool,auto,off,emergencyheat" yields heat, cool, auto, off. Entries are not
        // trimmed, so "heat, cool" keeps only "heat".
        filteredSupportedModes.retainAll(Arrays.asList("heat", "cool", "auto", "off"));

        for (final String element : filteredSupportedModes)
        {
            Option item = new Option();
            item.setValue(element);

            // "off" has its own text key; other modes use STR.THERMOSTAT.MODE. plus the
            // upper-cased mode, such as STR.THERMOSTAT.MODE.HEAT.
            if ("off".equals(element))
            {
                item.setLabel(localizer.getText("STR.THERMOSTAT.OFF"));
            }
            else
            {
                item.setLabel(localizer.getText("STR.THERMOSTAT.MODE." + element.toUpperCase()));
            }

            inputItem.getOptions().add(item);

        }
        thermostatModeParams = new ThermostatItemCommandThermostatModeParams();
        thermostatModeParams.setMode(inputItem);
        thermostatMode.setParams(thermostatModeParams);

        itemCommands.setThermostatMode(thermostatMode);

        // fan mode
        final String supportedFanMode = getPointValue(thermostatInstance, "thermostat/supportedFanModes");

        // The fan command is added only when the device reports supported fan modes; otherwise the
        // field stays unset.
        if (!isEmpty(supportedFanMode))
        {

            final ThermostatItemCommandFanMode thermostatFanMode = new ThermostatItemCommandFanMode();
            thermostatFanMode.setAction(UIResource.ClientResource.getActionForCommand(state, FUNC_TYPE, thermostatItem.getId() + "/" + "setFanMode"));
            thermostatFanMode.setMethod("POST");
            thermostatFanMode.setBusyStatusTxt(localizer.getText("STR.THERMOSTAT.CHANGING_FAN"));

            ThermostatItemCommandFanModeParams thermostatFanModeParams = new ThermostatItemCommandFanModeParams();
            inputItem = new CommandSelectOptions();
            inputItem.setType("select");
            // Each entry is normalized, so "auto low,on low" gives options "auto" and "on".
            // Entries that normalize alike, such as "auto low,auto high", give two "auto" options.
            for (final String element : supportedFanMode.split(","))
            {

                Option item = new Option();
                String fanMode = normalizeFanMode(element);
                item.setValue(fanMode);
                item.setLabel(localizer.getText("STR.THERMOSTAT.FAN." + fanMode.toUpperCase()));
                inputItem.getOptions().add(item);

            }
            thermostatFanModeParams.setFanMode(inputItem);
            thermostatFanMode.setParams(thermostatFanModeParams);
            itemCommands.setThermostatFanMode(thermostatFanMode);
        }

        // Uses the unit buildState wrote into the item state; that unit is set only for online
        // devices, which are the only ones this method runs for.
        final boolean inFarenheit = "F".equals(thermostatItem.getState().getShortUnitTxt());

        // setpoint heating
        final ThermostatItemCommandSetpointHeating setpointHeating = new ThermostatItemCommandSetpointHeating();
        setpointHeating.setMethod("POST");
        setpointHeating.setAction(UIResource.ClientResource.getActionForCommand(state, FUNC_TYPE, thermostatItem.getId() + "/"
                + "setPointHeating"));
        setpointHeating.setPrefixTxt(localizer.getText("STR.THERMOSTAT.HEAT_TO"));
        setpointHeating.setBusyStatusTxt(localizer.getText("STR.ADJUSTING"));

        final ThermostatItemCommandSetpointHeatingParams setpointHeatingParams = new ThermostatItemCommandSetpointHeatingParams();
        final CommandRange range = new CommandRange();
        final Label label = new Label();
        label.setLabel(localizer.getLocalized("STR.THERMOSTAT.TEMPERATURE"));
        label.setValue("default");
        range.getLabels().add(label);
        range.setType("range");
        // Bounds come from passing 1 and 99 through temperatureText with the unit flag and parsing
        // the text back to float, so the range follows the display unit.
        range.setMin(Float.parseFloat(Localizer.temperatureText(1, false, inFarenheit)));
        range.setMax(Float.parseFloat(Localizer.temperatureText(99, false, inFarenheit)));
        // Whole-degree steps in the display unit.
        range.setStep(1f);
        setpointHeatingParams.setSetpointHeating(range);
        setpointHeating.setParams(setpointHeatingParams);
        itemCommands.setSetpointHeating(setpointHeating);

        // setpoint cooling
        final ThermostatItemCommandSetpointCooling setpointCooling = new ThermostatItemCommandSetpointCooling();
        setpointCooling.setMethod("POST");
        setpointCooling.setAction(UIResource.ClientResource.getActionForCommand(state, FUNC_TYPE, thermostatItem.getId() + "/"
                + "setPointCooling"));
        setpointCooling.setPrefixTxt(localizer.getText("STR.THERMOSTAT.COOL_TO"));
        setpointCooling.setBusyStatusTxt(localizer.getText("STR.ADJUSTING"));

        // Cooling uses the same bounds, step and label as heating; only the text keys and action
        // path differ.
        final ThermostatItemCommandSetpointCoolingParams setpointCoolingParams = new ThermostatItemCommandSetpointCoolingParams();
        final CommandRange coolingRange = new CommandRange();
        final Label coolingLabel = new Label();
        coolingLabel.setLabel(localizer.getLocalized("STR.THERMOSTAT.TEMPERATURE"));
        coolingLabel.setValue("default");
        coolingRange.getLabels().add(coolingLabel);
        coolingRange.setType("range");
        coolingRange.setMin(Float.parseFloat(Localizer.temperatureText(1, false, inFarenheit)));
        coolingRange.setMax(Float.parseFloat(Localizer.temperatureText(99, false, inFarenheit)));
        coolingRange.setStep(1f);
        setpointCoolingParams.setSetpointCooling(coolingRange);
        setpointCooling.setParams(setpointCoolingParams);
        itemCommands.setSetpointCooling(setpointCooling);

        return itemCommands;
    }

    /**
     * Builds the thermostat item state
     * 
     * @param item
     * @param thermostatInstance
     * @param localizer
     * @return ThermostatItemState
     */
    private ThermostatItemState buildState(final UIState state, final ItemList$Item item, final Instance thermostatInstance,
            final Localizer localizer)
    {

        // Same status derivation as in toThermostatItem; null when the instance reports no status.
        String properties = null;

        if (thermostatInstance.getStatus() != null)
        {
            properties = thermostatInstance.getStatus().value().toLowerCase();
        }
        final String itemStatus = item.getStatus().toLowerCase();

        // Lower-cased so that "Heating" and "heating" both mark the device busy.
        final String systemStatus = getPointValue(thermostatInstance, "thermostat/systemStatus").toLowerCase();

        final List<String> verifyStatus = Arrays.asList("heating", "cooling");

        // Busy only for "heating" or "cooling"; it picks the "on" icon and the activity value, but
        // does not set the busy flag.
        final boolean isBusy = verifyStatus.contains(systemStatus);

        // The unit code comes from the user profile, and "F" selects Fahrenheit for every
        // conversion below.
        final String shortUnit = state.getUserProfile().getHeader().getTemperatureUnit().getCode();
        // A non-numeric temperature point throws out of this method; unlike the setpoints below,
        // it is not caught.
        final float temperature = Float.parseFloat(getPointValue(thermostatInstance, "thermostat/temperature"));
        final boolean inFarenheit = "F".equals(shortUnit);
        final String localizedThermostatTemperature = localizer.formatTemperatureRounded(temperature, false, inFarenheit);

        final String isLowBattery = getPointValue(thermostatInstance, "battery/low");
        final List<String> battVerify = Arrays.asList("1", "low");
        // Low battery when the point reads "1" or "low", ignoring case; any other value, such as
        // "0", means not low.
        final boolean isLowBatt = battVerify.contains(isLowBattery.toLowerCase());

        ThermostatItemState itemState = new ThermostatItemState();
        // Always false here; progress is shown through the activity fields instead.
        itemState.setBusy(false);
        
        itemState.setIcon(buildIcon(itemStatus, properties, isBusy, isLowBatt));
        itemState.setStatusTxt(buildStatusText(itemStatus, properties, systemStatus, localizedThermostatTemperature, isLowBatt, localizer));
        itemState.setTroubleTxt(buildTroubleText(itemStatus, properties, isLowBatt, localizer));

        // Unit, detail, setpoints, level, modes and activity are filled only for online devices;
        // offline states carry just icon and texts.
        if (isInOnlineState(itemStatus, properties))
        {
            itemState.setDetailTxt(localizedThermostatTemperature);
            itemState.setShortUnitTxt(shortUnit);

            itemState.setLongUnitTxt(Utilities.getLongUnitForTemperature(shortUnit, localizer));

            // A bad setpoint is logged and the field left unset, so the rest of the state is still
            // filled.
            try
            {
                itemState.setSetpointCooling(Float.parseFloat(Localizer.temperatureText(
                        Float.parseFloat(getPointValue(thermostatInstance, "setpoint/cooling")), false, inFarenheit)));
            }
            catch (final Exception e)
            {
                LOG.error("Thermostat ({}:{}) setpoint/cooling value exception", item.getIndex(), item.getName(), e);
            }

            try
            {

                itemState.setSetpointHeating(Float.parseFloat(Localizer.temperatureText(
                        Float.parseFloat(getPointValue(thermostatInstance, "setpoint/heating")), false, inFarenheit)));

            }
            catch (final Exception e)
            {
                LOG.error("Thermostat ({}:{}) setpoint/heating value exception", item.getIndex(), item.getName(), e);
            }

            try
            {
                // Level is the raw temperature passed through temperatureText and parsed back, so
                // it follows the display unit like the setpoints.
                itemState.setLevel(Float.parseFloat(Localizer.temperatureText(temperature, false, inFarenheit)));
            }
            catch (final Exception e)
            {
                LOG.error("Thermostat ({}:{}) localizedThermostatTemperature exception", item.getIndex(), item.getName(), e);
            }

            String thermostatMode = getPointValue(thermostatInstance, "thermostat/mode").toLowerCase();
            // Any mode containing "heat" collapses to "heat", so "aux heat", which processEvents
            // writes for emergency heat, is reported as "heat".
            if (thermostatMode.indexOf("heat") > -1)
            {
                thermostatMode = "heat";
            }

            itemState.setThermostatMode(thermostatMode);

            // Fan values such as "on low" or "auto low" become "on" or "auto", matching the option
            // values built in buildCommands.
            String thermostatFanMode = normalizeFanMode(getPointValue(thermostatInstance, "thermostat/fanMode"));

            itemState.setThermostatFanMode(thermostatFanMode);

            // The text is chosen from systemStatus, so only the "heating" and "cooling" branches
            // of getBusyText can match here.
            itemState.setActivityTxt(getBusyText(localizer, systemStatus));

            // The activity field is added only for sessions at version 3.3 or later; it holds
            // "heating" or "cooling" while busy and "" otherwise.
            if (Version.isGreaterThanOrEqualTo(state.getSession(), "3.3"))
            {
                final String activity;
                if (isBusy)
                {
                    activity = systemStatus;
                }
                else
                {
                    activity = "";
                }

                itemState.setActivity(activity);
            }
        }

        return itemState;
    }

    /**
     * When the profile unit is "C", the setpoint is passed through temperatureText with both flags
     * true and parsed back to Float. For any other unit it is returned unchanged.
     */
    private Float toCelsiusSetpoint(final UIState state, final HttpSession locale, final Float setpoint)
    {

        final String shortUnit = state.getUserProfile().getHeader().getTemperatureUnit().getCode();
        final boolean inCelsius = "C".equals(shortUnit);

        Float tempValue = setpoint;
        if (inCelsius)
        {
            final Localizer localizer = BundleCache.getBundle(locale);
            tempValue = Float.parseFloat(Localizer.temperatureText(setpoint, true, true));
        }

        return tempValue;
    }
    
    /**
     * Item ids are built here and also rebuilt here when the single-item get matches thermostatId,
     * so both sides must use the same session.
     */
    private String prefixDeviceId(HttpSession locale, String instanceId) {
    	return getDevicePrefix(locale, DeviceType.ZWAVE, THERMOSTAT_ID) + instanceId;
    }

    /**
     * Maps command names and system statuses, ignoring case, to localized progress text; any other
     * value, including null, yields "".
     */
    private String getBusyText(Localizer localizer, String busyEvent)
    {

        String statusText = "";
        
        if("setFanMode".equalsIgnoreCase(busyEvent)) {
            statusText = localizer.getText("STR.THERMOSTAT.CHANGING_FAN");
        } else if("setMode".equalsIgnoreCase(busyEvent)) {
            statusText = localizer.getText("STR.THERMOSTAT.CHANGING_MODE");
        } else if("setPointHeating".equalsIgnoreCase(busyEvent) || "setPointCooling".equalsIgnoreCase(busyEvent)) {
            statusText = localizer.getText("STR.ADJUSTING");
        } else if("heating".equalsIgnoreCase(busyEvent)) {
            statusText = localizer.getText("STR.SERVER.HEATING"); 
        } else if("cooling".equalsIgnoreCase(busyEvent)) {
            statusText = localizer.getText("STR.SERVER.COOLING"); 
        }

        return statusText;

    }

    /**
     * Finds the fan mode given the two types that are available
     * 
     * @param instanceToUpdate
     * @param mode
     * @return String
     */
    private String findFanModeValue(final Instance instanceToUpdate, String mode)
    {
        // Replaces the requested mode with the first supported entry that contains it. For
        // example, request "on" with supported "auto low,on low" returns "on low". If nothing
        // matches, the request is returned as given. The supportedFanModes point must exist.
        Point newPoint = getPoint(instanceToUpdate, "thermostat/supportedFanModes");
        List<Object> values = newPoint.getContent();
        Iterator<Object> itr = values.iterator();

        while (itr.hasNext())
        {
            final Object nextObject = itr.next();

            // Each content object may itself be a comma-separated list, so it is split before
            // matching.
            for (String val : nextObject.toString().split(","))
            {
                if (val.contains(mode))
                {
                    mode = val.toString();
                    return mode;
                }
            }
        }
        return mode;
    }

    /**
     * 
     * Converts incoming fan mode to one of the values known by us
     * 
     * @param mode
     * @return String
     */
    private String normalizeFanMode(String mode)
    {
        // The checks run in order on the lower-cased value: "auto low" becomes "auto" and "on
        // high" becomes "on". A value that became "auto" is not turned into "on" by the second
        // check. Null, and values with neither word, are returned unchanged.
        if (mode != null && mode.toLowerCase().contains("auto"))
        {
            mode = "auto";
        }
        if (mode != null && mode.toLowerCase().contains("on"))
        {
            mode = "on";
        }
        return mode;
    }

    /**
     * Builds the thermostat item state status text
     * 
     * @param itemStatus
     * @param properties
     * @param operationState
     * @param localizedTemp
     * @param isLowBatt
     * @param localizer
     * @return String
     */
    private String buildStatusText(final String itemStatus, final String properties, final String operationState,
            final String localizedTemp, final boolean isLowBatt, final Localizer localizer)
    {
        // The plain temperature is the default, and online devices keep it unless low battery or
        // heating/cooling applies.
        String status = localizedTemp;

        if (Utilities.isInOnlineState(itemStatus, properties))
        {
            // Low battery takes precedence over heating or cooling text.
            if (isLowBatt)
            {
                status = localizer.formatList("STR.SERVER.LOW.BATTERY.WITH.STATUS", localizedTemp);
            }
            else if ("heating".equals(operationState) || "cooling".equals(operationState))
            {
                String heatCool = "";
                if ("heating".equals(operationState))
                {
                    heatCool = "STR.SERVER.HEATING.WITH.STATUS";
                }
                else if ("cooling".equals(operationState))
                {
                    heatCool = "STR.SERVER.COOLING.WITH.STATUS";
                }
                // If formatting fails, the status stays the plain temperature rather than failing
                // the whole item.
                try
                {
                    status = localizer.formatList(heatCool, localizedTemp);
                }
                catch (final Exception e)
                {
                }
            }
        }
        else
        {
            // Offline devices show the shared non-OK status text instead of any temperature.
            status = Utilities.buildNonOkStatusText(itemStatus, properties, localizer);
        }

        return status;
    }

    /**
     * Builds the thermostat item state icon
     * 
     * @param itemStatus
     * @param properties
     * @param verifyStatus
     * @param isLowBatt
     * @return String
     */
    private String buildIcon(final String itemStatus, final String properties, final boolean verifyStatus, final boolean isLowBatt)
    {
        // Online devices get the low-battery icon first, then the busy or idle thermostat icon;
        // offline devices get the shared non-OK icon.
        String icon = "";
        if (isInOnlineState(itemStatus, properties))
        {
            if (isLowBatt)
            {
                icon = "devStatLowBatt";
            }
            else
            {
                icon = verifyStatus ? "devStatThermoOn" : "devStatOKthermo";
            }
        }
        else
        {
            icon = buildNonOkIcon(itemStatus, properties);
        }

        return icon;

    }

    /**
     * Sends the comand
     * 
     * @param state
     * @param summary
     * @param action
     * @param key
     * @param value
     */
    private void postCommand(final UIState state, final String summary, final String action, final String key, final String value)
    {

        // Posts a single key/value pair to the action, either the config function's action with
        // the input name, or a point href with "value".
        final RestResponse restResponse = state.connection.POST(action, new String[][]
        {
            { key, value }
        });

        // The instance name is passed as the summary used when checking the response.
        Utilities.verifyZWCommandResponse(state.getSession(), restResponse, summary, null);

    }

    public void beforeEndPoint(final RequestWrapper requestWrapper, final AbstractResourceOutput resourceOutput,
            final RequestPath requestPath)
    {

        // The principal is expected to be the UIState; any other type fails this cast.
        final UIState state = (UIState) resourceOutput.getUser().getPrincipal();

        // Every endpoint of this resource is refused with 403 while Z-Wave is disabled in the UI
        // preferences.
        if (!state.getUIPreferencesInstance().isZwaveEnabled())
        {
            throw new ApiException(403, "1.221-THERMOSTAT_ENDPOINT_NOT_ENABLED");
        }

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Get information about all thermostats.")
    @Override
    public Thermostat get(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
    	
    	// Check the settings to see if zwave is turned on.  If not, 
    	// return null.
    	
    	if (!state.getUIPreferencesInstance().isZwaveEnabled()) {
    		// Returns null rather than an empty list when Z-Wave is off.
    		return null;
    	}
    	
        final HttpSession sessionId = state.getSession();
        final Localizer localizer = BundleCache.getBundle(sessionId);
        
        final Thermostat thermostat = new Thermostat();
        thermostat.setId(THERMOSTAT_ID);
        // A failed lookup leaves the fixed English name instead of failing the request.
        try {
        	thermostat.setName(localizer.getText("STR.THERMOSTATS"));
        } catch (Exception e) {
        	thermostat.setName("Thermostats");
        }
        
        // This runs before the client and the instances are read below.
        OldClient client = clientResource.get(state, sessionId, partner, state.getSiteId());

        // Counts items whose trouble text is non-empty, including placeholders for items with no
        // cached instance.
        long numThermostatTrouble = 0;

        ThermostatItem thermostatItem;
        // The thermostat item list must exist in the client, or the loop throws.
        final ItemList itemList = UIState.getItemListByType(client, THERMOSTAT_ITEMLIST_TYPE);
        for (final ItemList$Item item : itemList.getItem())
        {
            thermostatItem = toThermostatItem(state, sessionId, partner, item);

            if (!isEmpty(thermostatItem.getState().getTroubleTxt()))
            {
                numThermostatTrouble++;
            }

            // For clients before 3.4, the aggregate status is overwritten on each pass, so the
            // last item's status text remains.
            if (Version.isLessThan(sessionId, "3.4")) {
                thermostat.setStatusTxt(thermostatItem.getState().getStatusTxt());
            }
            
            thermostat.getItems().add(thermostatItem);

        }

        thermostat.setNumTrouble(numThermostatTrouble);
        
        return thermostat;

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Get information about a specific thermostat.")
    public ThermostatItem get(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner,
            @Constraint(name = "thermostatId", pattern = THERMOSTAT_ID_PATTERN) String thermostatId) throws IOException, ClassNotFoundException
    {

        // Finds the item by comparing each rebuilt prefixed id with the requested id; if no item
        // matches, the request ends in 404.
        OldClient client = clientResource.get(state, locale, partner, state.getSiteId());

        final ItemList itemList = UIState.getItemListByType(client, THERMOSTAT_ITEMLIST_TYPE);
        for (final ItemList$Item item : itemList.getItem())
        {

            if (prefixDeviceId(locale, item.getIndex()).equals(thermostatId))
            {
                return toThermostatItem(state, locale, partner, item);
            }
        }

        throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr")
    public void post(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
    	// Rebuilds the full thermostat list and hands it to state.replace; with Z-Wave disabled,
    	// that value is null.
    	state.replace(get(state, locale, partner));
    }
    
    @Override
	public void processEvents(UIState state, SiteEvents siteEvents) {
		
		// Events are ignored until a client has been loaded into the state.
		if (state.client == null) {
			return;
		}
		
		for (SiteEvent event : siteEvents.getEvent()) {
			
        	// Flags are reset per event, so one event's classification never carries into the
        	// next.
        	boolean temperatureEvent = false;
        	boolean fanEvent = false;
        	boolean modeEvent = false;
        	boolean celsius = false;
        	boolean updated = false;
        	
        	// Temperature info arrives in thermometer events and in thermostat events whose var names
        	// correspond to temperatures.  Only values given in Celsius are converted.
        	
			if (("thermostat".equals(event.getFuncType()) || "thermometer".equals(event.getFuncType())) && 
					("cool-setpoint".equals(event.getVarName()) || "heat-setpoint".equals(event.getVarName()) || "temperature".equals(event.getVarName()))) {
	        	temperatureEvent = true;
	        	// Only values reported in Celsius are converted; a temperature event in other
	        	// units is not marked for update.
	        	if ("celsius".equalsIgnoreCase(event.getUnits())) {
	        		celsius = true;
	        	}
	        }
			
			if ("thermostat".equals(event.getFuncType()) && "fan-mode".equals(event.getVarName())) {
				fanEvent = true;
			}
			
			if ("thermostat".equals(event.getFuncType()) && "system-mode".equals(event.getVarName())) {
				modeEvent = true;
			}
			
			// At most one rewrite applies per event, checked in the order temperature, fan, mode.
			if (temperatureEvent && celsius) {
				final Localizer localizer = BundleCache.getBundle(state.getSession());
			    // The value is parsed as a double and converted with both flags true, so a
			    // non-numeric value throws out of the loop.
			    event.setValue(Double.toString(Localizer.convertTemperature(Double.parseDouble(event.getValue()), true, true)));
			    updated = true;
			} else if (fanEvent) {
	    		// A fan value of "on" becomes "on low" and any other value becomes "auto low";
	    		// normalizeFanMode later reduces these to "on" and "auto".
	    		if (event.getValue().equalsIgnoreCase("on")) {
	    			event.setValue("on low");
	    		} else {
	    			event.setValue("auto low");
	    		}
	    		updated = true;
	        } else if (modeEvent && event.getValue().equalsIgnoreCase("emergencyheat")) {
	    		event.setValue("aux heat");
	    		updated = true;
	        }
			
			// Ignore warning events
			if (event.getWarning() != null && event.getWarning().equals("1")) {
            	// Warning events are skipped before the stash update, even though their value may
            	// already have been rewritten on the event object.
            	continue;
            }
			
			// Only rewritten events reach the cache here; for example, a Fahrenheit temperature
			// event leaves the points untouched.
			if (updated) {
				// Update our instance stash
				
				final String deviceIndex = Long.toString(event.getDeviceIndex());
				// The numeric device index is turned into a string to match how instances are
				// looked up elsewhere.
				final Instance instance = Utilities.getInstanceByIndex(state.getInstances(), deviceIndex,
						ThermostatResource.FUNC_TYPE);
				
				if (instance != null) {
					
					for (final Point point : instance.getPoints().getPoint()) {

						// The first point with the event's media type receives the new value and
						// timestamp, and the break leaves any later matches unchanged.
						if (point.getMediaType() != null && point.getMediaType().equals(event.getMediaType()))
						{	
							
							point.getContent().clear();
							point.getContent().add(event.getValue());
							point.setTs(event.getTs());
							break;
						}

					}
				}
				
			}
        }
	}
    
    
    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Set thermostat fan mode.")
    public void setFanMode(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner,
            @RequestParam(defaultValue = "operationId", nullable = true) String operationId,
            @Constraint(name = "thermostatId", pattern = THERMOSTAT_ID_PATTERN) String thermostatId,
            @RequestParam(pattern = "(auto|on)", defaultValue = "fanMode") String fanMode)
    {

        // Locking the state keeps the lookup, post and expected-event registration for one session
        // from interleaving with other writes.
        synchronized (state)
        {

            // gets the tstat id
            final String deviceIndex = thermostatId.split("-")[1];
            // A missing cached instance ends in 404 before anything is posted.
            final Instance instanceToUpdate = getInstanceByIndex(state.getInstances(), deviceIndex, FUNC_TYPE);

            if (instanceToUpdate == null)
            {
                throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");
            }

            // Maps the requested "auto" or "on" to the device's own spelling from its supported
            // fan modes.
            fanMode = findFanModeValue(instanceToUpdate, fanMode);
            // With a config function, the value goes through its input; without one, it is posted
            // to the fanMode point's href under "value".
            final Function function = getFunction(instanceToUpdate, "instance/config");

            if (function != null)
            {
                final Input input = getInput(function, "thermostat/fanMode");
                // The cached input object is updated first, and its name and value are then what
                // gets posted.
                input.setValue(fanMode);
                postCommand(state, instanceToUpdate.getName(), function.getAction(), input.getName(), input.getValue());

                // The expected event is keyed by operationId so the confirming site event can be
                // matched to this request.
                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), input.getMediaType(), input.getValue())
                        , null);

            }
            else
            {
                final Point point = getPoint(instanceToUpdate, "thermostat/fanMode");
                postCommand(state, instanceToUpdate.getName(), point.getHref(), "value", fanMode);

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), "thermostat/fanMode", fanMode)
                        , null);
            }

            // Success is reported by throwing a 202 ApiException rather than returning normally.
            throw new ApiException(202, "1.0-OKAY");
        }

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Set thermostat mode.")
    public void setMode(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner,
            @RequestParam(defaultValue = "operationId", nullable = true) String operationId,
            @Constraint(name = "thermostatId", pattern = THERMOSTAT_ID_PATTERN) String thermostatId,
            @RequestParam(pattern = "(heat|cool|auto|off|aux heat)", defaultValue = "mode") String mode)
    {

        // Same flow as setFanMode, except the requested mode is posted as given without mapping;
        // "aux heat" is allowed here though buildCommands never offers it.
        synchronized (state)
        {

            final String deviceIndex = thermostatId.split("-")[1];
            final Instance instanceToUpdate = getInstanceByIndex(state.getInstances(), deviceIndex, FUNC_TYPE);

            if (instanceToUpdate == null)
            {
                throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");
            }

            // Chooses between the config-function path and the direct point path, as in
            // setFanMode.
            final Function function = getFunction(instanceToUpdate, "instance/config");

            if (function != null)
            {
                final Input input = getInput(function, "thermostat/mode");
                input.setValue(mode);
                postCommand(state, instanceToUpdate.getName(), function.getAction(), input.getName(), input.getValue());

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), input.getMediaType(), input.getValue()),
                        null);
            }
            else
            {
                // Direct path: the mode goes to the thermostat/mode point's href under the "value"
                // key.
                final Point point = getPoint(instanceToUpdate, "thermostat/mode");
                postCommand(state, instanceToUpdate.getName(), point.getHref(), "value", mode);
                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), "thermostat/mode", mode)
                        , null);
            }

            // Success is again reported by throwing a 202 ApiException.
            throw new ApiException(202, "1.0-OKAY");
        }

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Set thermostat cooling point.")
    public void setPointCooling(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner,
            @RequestParam(defaultValue = "operationId", nullable = true) String operationId,
            @Constraint(name = "thermostatId", pattern = THERMOSTAT_ID_PATTERN) String thermostatId,
            @RequestParam(defaultValue = "setpointCooling") Float setpointCooling) throws IOException, ClassNotFoundException
    {

        // Loads the current item to check against its heating setpoint; an unknown id ends in 404
        // here.
        final ThermostatItem item = get(state, locale, partner, thermostatId);

        // Cooling may equal heating but not fall below it; for example, heating 68 with cooling 67
        // is rejected with 400. The check uses the display unit, before conversion.
        if (setpointCooling < item.getState().getSetpointHeating())
        {
            throw new ApiException(400, "2.6-BAD_INPUT");
        }

        // Conversion happens after validation, so the posted value may be in a different unit from
        // the one just compared.
        setpointCooling = toCelsiusSetpoint(state, locale, setpointCooling);

        synchronized (state)
        {

            // The device index is split from the id again inside the lock rather than reusing the
            // item loaded above.
            final String deviceIndex = thermostatId.split("-")[1];
            final Instance instanceToUpdate = getInstanceByIndex(state.getInstances(), deviceIndex, FUNC_TYPE);

            if (instanceToUpdate == null)
            {
                throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");
            }

            final Function function = getFunction(instanceToUpdate, "instance/config");

            if (function != null)
            {
                // The converted Float is sent as its string form, such as "22.5".
                final Input input = getInput(function, "setpoint/cooling");
                input.setValue(String.valueOf(setpointCooling));
                postCommand(state, instanceToUpdate.getName(), function.getAction(), input.getName(), input.getValue());

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), input.getMediaType(), input.getValue()),
                        null);
            }
            else
            {
                final Point point = getPoint(instanceToUpdate, "setpoint/cooling");
                postCommand(state, instanceToUpdate.getName(), point.getHref(), "value", String.valueOf(setpointCooling));

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), "setpoint/cooling",
                                String.valueOf(setpointCooling)), null);
            }

            // A 202 ApiException signals that the command was posted.
            throw new ApiException(202, "1.0-OKAY");
        }

    }

    @Endpoint(role = "Everyone", key = "AppKey.rr", description = "Set thermostat heating point.")
    public void setPointHeating(final UIState state, final HttpSession locale,
    		@Constraint(name = "partner") String partner,
            @RequestParam(defaultValue = "operationId", nullable = true) String operationId,
            @Constraint(name = "thermostatId", pattern = THERMOSTAT_ID_PATTERN) String thermostatId,
            @RequestParam(defaultValue = "setpointHeating") Float setpointHeating) throws IOException, ClassNotFoundException
    {

        // As in setPointCooling, the current item is loaded first to validate against the other
        // setpoint.
        final ThermostatItem item = get(state, locale, partner, thermostatId);

        // Heating may equal cooling but not exceed it; for example, cooling 75 with heating 76 is
        // rejected with 400.
        if (item.getState().getSetpointCooling() < setpointHeating)
        {

            throw new ApiException(400, "2.6-BAD_INPUT");
        }

        // The unit conversion follows validation, just as for cooling.
        setpointHeating = toCelsiusSetpoint(state, locale, setpointHeating);

        synchronized (state)
        {

            final String deviceIndex = thermostatId.split("-")[1];
            final Instance instanceToUpdate = getInstanceByIndex(state.getInstances(), deviceIndex, FUNC_TYPE);

            if (instanceToUpdate == null)
            {
                throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");
            }

            final Function function = getFunction(instanceToUpdate, "instance/config");

            if (function != null)
            {
                // Config-function path: the heating input carries the converted value.
                final Input input = getInput(function, "setpoint/heating");
                input.setValue(String.valueOf(setpointHeating));
                postCommand(state, instanceToUpdate.getName(), function.getAction(), input.getName(), input.getValue());

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), input.getMediaType(), input.getValue()),
                        null);
            }
            else
            {
                // Direct path: the converted value is posted to the heating setpoint point's href
                // under "value".
                final Point point = getPoint(instanceToUpdate, "setpoint/heating");
                postCommand(state, instanceToUpdate.getName(), point.getHref(), "value", String.valueOf(setpointHeating));

                state.expectEvent(operationId,
                        AbstractUIRestService.buildSiteEvent(deviceIndex, instanceToUpdate.getName(), "setpoint/heating",
                                String.valueOf(setpointHeating)), null);
            }

            // Success is reported by throwing a 202 ApiException.
            throw new ApiException(202, "1.0-OKAY");
        }

    }
}
