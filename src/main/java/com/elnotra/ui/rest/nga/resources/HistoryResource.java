/*
 * Describes the history feature to a client: which commands it may call, the action and HTTP
 * method for each, and the limits and defaults for each parameter. get takes a localizer from the
 * session held by the UI state and passes it to buildHistory. buildHistory reads two retention
 * preferences and attaches the command set from buildHistoryCommands, which calls one builder for
 * each of the three commands. post rebuilds the same descriptor through get and hands it to the UI
 * state's replace method. processEvents only logs.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.CommandRange;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.CommandTextInput;
import com.elnotra.ui.rest.nga.data.CommandTimeMillis;
import com.elnotra.ui.rest.nga.data.History;
import com.elnotra.ui.rest.nga.data.HistoryCommand;
import com.elnotra.ui.rest.nga.data.HistoryCommands;
import com.elnotra.ui.rest.nga.data.HistoryParams;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.resources.UIResource.ClientResource;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;


@Endpoint2(name = "[partner]/ui/client/history")
public class HistoryResource implements ClientResource.HistoryResource {

    /**
     * Only processEvents writes to this logger, at debug level.
     */
    static final Logger logger = LoggerFactory.getLogger(HistoryResource.class);

    /**
     * Sets the fixed id "history" and both retention values, then attaches the commands; the
     * session argument plays no part in the result.
     */
    private History buildHistory(Localizer L, UIState state, HttpSession session, String partner) {
        // 30 is passed as the default for both the media and the UI-history retention preferences.
        int retentionMediaDays = state.getUserPreferencesInstance().getPreference(
                "retention/network/mediaDays", 
                30);
        int retentionUiHistoryDays = state.getUserPreferencesInstance().getPreference(
                "retention/network/uiHistoryDays", 
                30);
        
        History history = new History();
        history.setId("history");
        history.setRetentionMediaDays(retentionMediaDays);
        history.setRetentionUiHistoryDays(retentionUiHistoryDays);
        history.setCommands(buildHistoryCommands(L, state, partner));
        return history;
    }

    /**
     * The three builders share no objects, so each command gets its own parameter descriptors.
     */
    private HistoryCommands buildHistoryCommands(Localizer L, UIState state, String partner) {
        HistoryCommands commands = new HistoryCommands();
        commands.setGetEventsForDevice(buildGetEventsForDeviceCommand(L, state, partner));
        commands.setGetEvents(buildGetEventsCommand(L, state, partner));
        commands.setStopEventUpdates(buildStopEventUpdatesCommand(L, state, partner));
        return commands;
    }

    private HistoryCommand buildGetEventsForDeviceCommand(Localizer L, UIState state, String partner) {
        HistoryCommand command = new HistoryCommand();
        // The action is resolved from the UI state, the resource name "history" and the command
        // name, so the same lookup serves all three commands.
        command.setAction(ClientResource.getActionForCommand(state, "history", "getEventsForDevice"));
        command.setMethod("post");

        HistoryParams params = new HistoryParams();
        
        // With pattern ".*" and a minimum of 1, any non-empty device id of at most 255 characters
        // matches.
        CommandTextInput deviceId = new CommandTextInput();
        deviceId.setType("textInput");
        deviceId.setRegExp(".*");
        deviceId.setMinChars(1);
        deviceId.setMaxChars(255);
        deviceId.setDefaultValue("");
        params.setDeviceId(deviceId);
        
        // one shared instance describes start, end and changes-only-since
        CommandTimeMillis timeMillis = new CommandTimeMillis();
        timeMillis.setType("timeMillis");
        // Because one object backs all three time fields, this default of -1 applies to start, end
        // and changes-only-since together, and so does any change made here.
        timeMillis.setDefaultValue(-1L);
        params.setStartTs(timeMillis);
        params.setEndTs(timeMillis);
        params.setChangesOnlySince(timeMillis);

        // Allowed values run from 1 to 5000 in whole steps, and the default equals the maximum, so
        // a client that leaves this field unset asks for up to 5000 events.
        CommandRange maxEvents = new CommandRange();
        maxEvents.setType("range");
        maxEvents.setMin(1.0F);
        maxEvents.setMax(5000.0F);
        maxEvents.setStep(1.0F);
        maxEvents.setDefaultValue(5000.0F);
        params.setMaxEvents(maxEvents);

        CommandTextInput tags = new CommandTextInput();
        tags.setType("textInput");
        // Letters, digits, dots, hyphens, underscores, commas and spaces are allowed, and the
        // empty string also matches; for example "door, motion_1" is valid.
        tags.setRegExp("[a-zA-Z0-9\\.\\-\\_, ]*");
        tags.setMinChars(0);
        tags.setMaxChars(255);
        tags.setDefaultValue("");
        params.setTags(tags);
        
        CommandTextInput queryId = new CommandTextInput();
        queryId.setType("textInput");
        // Only lowercase letters, digits and hyphens match, such as "q-42".
        queryId.setRegExp("[a-z0-9-]+");
        queryId.setMinChars(0);
        queryId.setMaxChars(255);
        queryId.setDefaultValue("");
        params.setQueryId(queryId);

        command.setParams(params);
        return command;
    }

    /**
     * Matches getEventsForDevice except that a request-type select replaces the device id; the
     * time, maximum-events, tags and query id descriptors are built the same way.
     */
    private HistoryCommand buildGetEventsCommand(Localizer L, UIState state, String partner) {
        HistoryCommand command = new HistoryCommand();
        command.setAction(ClientResource.getActionForCommand(state, "history", "getEvents"));
        command.setMethod("post");

        HistoryParams params = new HistoryParams();

        CommandSelectOptions opts = new CommandSelectOptions();
        opts.setType("select");
        
        // Each pair holds an option value and a bundle key; the options are added in this order,
        // seven in all, and only the label is localized, so values such as "media" reach the
        // client unchanged.
        for (String[] statedata : new String[][] {
            new String[] {"all", "STR.HISTORY.ALL"},
            new String[] {"notableEvents", "STR.HISTORY.NOTABLE_EVENTS"},
            new String[] {"alerts", "STR.HISTORY.ALERTS"},
            new String[] {"automations", "STR.HISTORY.AUTOMATIONS"},
            new String[] {"schedules", "STR.HISTORY.SCHEDULES"},
            new String[] {"system", "STR.HISTORY.SYSTEM"},
            new String[] {"media", "STR.HISTORY.PICTURES_CLIPS"},
        }) {
            Option option = new Option();
            option.setValue(statedata[0]);
            // The label comes from the localizer chosen in get, so its language follows the
            // session's bundle.
            option.setLabel(L.getText(statedata[1]));
            opts.getOptions().add(option);
        }

        params.setReqType(opts);

        // one shared instance describes start, end and changes-only-since
        CommandTimeMillis timeMillis = new CommandTimeMillis();
        timeMillis.setType("timeMillis");
        timeMillis.setDefaultValue(-1L);
        params.setStartTs(timeMillis);
        params.setEndTs(timeMillis);
        params.setChangesOnlySince(timeMillis);

        CommandRange maxEvents = new CommandRange();
        maxEvents.setType("range");
        maxEvents.setMin(1.0F);
        maxEvents.setMax(5000.0F);
        maxEvents.setStep(1.0F);
        maxEvents.setDefaultValue(5000.0F);
        params.setMaxEvents(maxEvents);

        CommandTextInput tags = new CommandTextInput();
        tags.setType("textInput");
        tags.setRegExp("[a-zA-Z0-9\\.\\-\\_, ]*");
        tags.setMinChars(0);
        tags.setMaxChars(255);
        tags.setDefaultValue("");
        params.setTags(tags);
        
        CommandTextInput queryId = new CommandTextInput();
        queryId.setType("textInput");
        queryId.setRegExp("[a-z0-9-]+");
        queryId.setMinChars(0);
        queryId.setMaxChars(255);
        queryId.setDefaultValue("");
        params.setQueryId(queryId);


        command.setParams(params);
        return command;
    }

    /**
     * Takes only a query id, with the same pattern and length limits as in the two event commands.
     */
    private HistoryCommand buildStopEventUpdatesCommand(Localizer L, UIState state, String partner) {
        HistoryCommand command = new HistoryCommand();
        command.setAction(ClientResource.getActionForCommand(state, "history", "stopEventUpdates"));
        command.setMethod("post");

        HistoryParams params = new HistoryParams();
        
        CommandTextInput queryId = new CommandTextInput();
        queryId.setType("textInput");
        queryId.setRegExp("[a-z0-9-]+");
        queryId.setMinChars(0);
        queryId.setMaxChars(255);
        queryId.setDefaultValue("");
        params.setQueryId(queryId);
        
        command.setParams(params);
        return command;
    }

    @Override
    @Endpoint(access="Everyone", appKey="AppKey.rr", description="Get the History commands object.")
    public History get(UIState uiState, HttpSession session, @Constraint(name="partner") String partner) {
        // The session used for the localizer is taken from the UI state, not from the session
        // argument.
        HttpSession currentSession = uiState.getSession();
        Localizer L = BundleCache.getBundle(currentSession);
        return buildHistory(L, uiState, currentSession, partner);
    }
    
    @Endpoint(access="Everyone", appKey="AppKey.rr")
    public void post(UIState uiState, HttpSession session, @Constraint(name="partner") String partner) {
        // Whatever state replace holds for this resource is swapped for a freshly built descriptor
        // on each call.
        uiState.replace(this.get(uiState, session, partner));
    }
    
    @Override
    public void processEvents(UIState state, SiteEvents events) {
        // The events argument is not read; the only effect of this method is the debug message.
        logger.debug("HistoryResource processEvents invoked");
    }


}
