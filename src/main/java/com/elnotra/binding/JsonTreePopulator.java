/*
 * Walks a parsed org.json tree and builds objects from it through ValueBinder. A JSON object asks
 * resolveChild for a child of the current holder and binds each member to that child: nested
 * objects and arrays recurse, and scalars go to assign. An array resolves one child and feeds
 * every element into it. Plain values and JSON null are assigned to the holder under the property
 * name.
 */
package com.elnotra.binding;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonTreePopulator {

    ValueBinder binder = new ValueBinder();

    void populate(final Object variableHolder, final String packageName, final String className, final String propName, final Object dataNode)
	    throws JSONException {
	if (dataNode instanceof JSONObject) {
	    JSONObject obj = (JSONObject) dataNode;
	    Object referenceVar = binder.resolveChild(variableHolder, packageName, className, propName);
	    if (referenceVar != null) {
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
		    String k = keys.next();
		    Object value;
		    if (obj.isNull(k)) {
			value = null;
		    } else {
			value = obj.get(k);
		    }
		    if (value instanceof JSONObject || value instanceof JSONArray) {
			populate(referenceVar, packageName, null, k, value);
		    } else {
			binder.assign(referenceVar, k, value);
		    }
		}
	    }
	} else if (dataNode instanceof JSONArray) {
	    // Inside a collection or map holder, the "**list**" marker makes the fallback child an
	    // ArrayList rather than a LinkedHashMap.
	    Object referenceVar = binder
		    .resolveChild(variableHolder, packageName,
			    (variableHolder instanceof Collection || variableHolder instanceof Map) ? "**list**" : className, propName);
	    JSONArray array = (JSONArray) dataNode;
	    for (int i = 0; i < array.length(); i++) {
		populate(referenceVar, packageName, null, null, array.get(i));
	    }
	} else if (dataNode != null && dataNode.getClass() == JSONObject.NULL.getClass()) {
	    binder.assign(variableHolder, propName, null);
	} else {
	    binder.assign(variableHolder, propName, dataNode);
	}
    }
}
