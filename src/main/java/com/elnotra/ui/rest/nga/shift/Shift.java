/*
 * Supplies shift modes, the current mode id and any pending mode id from one of two sources. When
 * instances are set, these come from points of the instances tagged "shiftManager" and
 * "shiftArmingLinkage", and the group is ignored. Otherwise modes are built from group members,
 * with missing labels filled in from localized defaults.
 */
package com.elnotra.ui.rest.nga.shift;

import com.elnotra.i18n.Localizer;
import com.elnotra.model.Group;
import com.elnotra.model.Member;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SystemMode;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shift {

    /**
     * Only group members whose comment equals this value are read as shift data.
     */
    private static final String ownerId = "1001";
    
    private Instances instances;
    private Group modeSource;
    private AbstractUIRestService service;

    public Shift(Instances instances, Group group, AbstractUIRestService service) {
        this.instances = instances;
        this.modeSource = group;
        this.service = service;
    }

    private Instance getArmingLinkageInstance() {
        return Utilities.getInstanceByTags(instances, "shiftArmingLinkage");
    }

    /**
     * Joins the localized text for STR.SHIFT.SECURITY.MODE_<panel>_DEFAULT_NAME and for
     * STR.SHIFT.MODE_<user>_DEFAULT_NAME, with the system mode's separator between them only when
     * both are present. For example, panel ordinal 2 and user ordinal 3 give the MODE_2 text, the
     * separator, then the MODE_3 text; an ordinal of 0 or below adds nothing.
     */
    private static String getModeLabel(String userOrdinal, SystemMode systemMode, Localizer localizer) {
        StringBuilder text = new StringBuilder();

        try {
            int panelOrdinal = systemMode.getPanelOrdinal(userOrdinal);

            if (panelOrdinal > 0) {
                text.append(localizer.getText("STR.SHIFT.SECURITY.MODE_" + panelOrdinal + "_DEFAULT_NAME"));
            }

            int userOrdinalInt = systemMode.getUserOrdinal(userOrdinal);

            if (userOrdinalInt > 0) {
                if (text.length() > 0) {
                    text.append(systemMode.getSeparator());
                }

                text.append(localizer.getText("STR.SHIFT.MODE_" + userOrdinalInt + "_DEFAULT_NAME"));
            }
        } catch (Exception e) {
        }

        // If a lookup threw, only the text built before the failure is returned, which may be an
        // empty string.
        return text.toString();
    }

    private List<Mode> buildModes(Localizer localizer) {
        Map<String, Mode> modeMap = new HashMap<String, Mode>();

        for (Member member : this.modeSource.getMembers()) {
            try {
                if (ownerId.equals(member.getComment()) && "shift-mode".equals(member.getNotes())) {
                    // The ordinal is the second dash-separated part of the code, so code "x-3"
                    // gives ordinal "3" and id "shiftModes/shiftName3". A code without a dash
                    // throws, and the catch skips that member.
                    String ordinal = member.getCode().split("-")[1];
                    String name = member.getName();

                    if (name == null || name.trim().length() == 0) {
                        name = getModeLabel(ordinal, this.service.getSystemMode(), localizer);
                    }

                    Mode mode = new Mode();

                    mode.setId("shiftModes/shiftName" + ordinal);
                    mode.setLabel(name);

                    modeMap.put(ordinal, mode);
                }
            } catch (Exception e) {
                // ignore members we are unable to parse
            }
        }

        // Every user ordinal the system mode knows gets a mode even without a matching member.
        // Keys come from Integer.toString, so a member ordinal written as "03" does not match key
        // "3", and both are listed.
        for (int ordinal : this.service.getSystemMode().getAllUserOrdinals()) {
            String key = Integer.toString(ordinal);

            if (modeMap.get(key) == null) {
                Mode mode = new Mode();

                mode.setId("shiftModes/shiftName" + key);
                mode.setLabel(getModeLabel(key, this.service.getSystemMode(), localizer));

                modeMap.put(key, mode);
            }
        }

        // The map gives no order; getShiftModes sorts the result by id.
        List<Mode> modes = new ArrayList<Mode>();

        modes.addAll(modeMap.values());

        return modes;
    }

    private Instance getShiftManagerInstance() {
        return Utilities.getInstanceByTags(this.instances, "shiftManager");
    }

    private List<Mode> getModesFromManager() {
        List<Mode> modes = new ArrayList<Mode>();

        Instance manager = getShiftManagerInstance();

        if (manager != null) {
            // Each point except the current-mode point becomes a mode, with the media type as id
            // and the point content as label. Without a manager instance the list stays empty.
            for (Point point : manager.getPoints().getPoint()) {
                String name = Utilities.getPointContent(point);
                String id = point.getMediaType();

                if (!"system/shiftMode".equals(id)) {
                    Mode mode = new Mode();
                    
                    mode.setId(id);
                    mode.setLabel(name);

                    modes.add(mode);
                }
            }
        }
        
        return modes;
    }

    public String getCurrentShiftModeId() {
    	String currentId = null;
    	
    	if (this.instances != null) {
    		currentId = Utilities.getPointValue(getShiftManagerInstance(), "system/shiftMode");
    	} else if (this.modeSource != null) {
    		for (Member member : this.modeSource.getMembers()) {
	            try {
	                // The first member with comment ownerId, notes "config" and code "mode"
	                // supplies the id through getUserOrdinal of its name. If no member matches,
	                // null is returned.
	                if (ownerId.equals(member.getComment()) && "config".equals(member.getNotes()) && "mode".equals(member.getCode())) {
	                	currentId = "shiftModes/shiftName" + this.service.getSystemMode().getUserOrdinal(member.getName());
	                	break;
	                }
	            } catch (Exception e) {
	                // ignore members we are unable to parse
	            }
	        }
    	}
    	
        return currentId;
    }

    public String getPendingShiftModeId() {
    	if (this.instances != null) {
    		String pendingModeId = Utilities.getPointValue(getArmingLinkageInstance(), "shift/pendingShiftMode");
    		
    		// Values of 20 characters or fewer count as no pending mode; "shiftModes/shiftName3"
    		// has 21 characters and is returned. Without instances the result is always null.
    		if (pendingModeId != null && pendingModeId.length() > 20) {
    			return pendingModeId; 
    		}
    	} 

    	return null;
    }

    public List<Mode> getShiftModes(Localizer localizer) {
        List<Mode> modes = new ArrayList<Mode>();

        if (this.instances != null) {
            modes = getModesFromManager();
        } else if (this.modeSource != null) {
            modes = buildModes(localizer);
        }

        Collections.sort(modes);

        return modes;
    }

    public boolean isReady() {
        // False only when no instances are set but a group is, which is the case where modes are
        // built from group members.
        return (this.instances != null || this.modeSource == null);
    }

    public static class Mode implements Comparable<Mode> {
        private String id;
        private String label;

        @Override
        public int compareTo(Mode another) {
            // Ids compare as plain strings, so "shiftModes/shiftName10" sorts before
            // "shiftModes/shiftName2".
            return this.id.compareTo(another.id);
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
