/*
 * Walks a parsed org.json value tree and hands each object, array and scalar to a ValueBinder,
 * which resolves child containers and assigns values. Objects and arrays recurse with the resolved
 * child as the new parent, while scalars are assigned to the current parent under their key.
 */
package com.elnotra.ui.rest.nga.data.bind;

import com.elnotra.binding.ValueBinder;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content handler walks a value read by JSONTokener
 * and converts it into a tree of objects, just as SAX's content handler
 * does for XML documents.
 */
class JSONContentHandler {
	ValueBinder sink = new ValueBinder();

	void handleValue(Object parentObject, String parentPackage, String parentName, String elementName, Object elementValue) throws JSONException {
		if (elementValue instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) elementValue;

			// resolve element's data binder 
			Object currentObject = sink.resolveChild(parentObject, 
				parentPackage, parentName, elementName);

			if (currentObject != null) {
				Iterator<String> keysIterator = jsonObject.keys();
				while (keysIterator.hasNext()) {
					String childName = keysIterator.next();
					// isNull is true for JSONObject.NULL, so null fields are assigned as Java null
					// here.
					Object childValue = jsonObject.isNull(childName) 
						? null
						: jsonObject.get(childName);
					// Nested children pass a null parent name; only the top call from
					// DataBinder.valueOfJSON names the type.
					if (childValue instanceof JSONObject || childValue instanceof JSONArray) {
						handleValue(currentObject, parentPackage, null, childName, childValue);
					}
					else {
						sink.assign(currentObject, childName, childValue);
					}
				}
			}
		}
		else if (elementValue instanceof JSONArray) {
			// resolve object's data binder 
			Object currentObject = sink.resolveChild(parentObject, 
					parentPackage, 
					parentObject instanceof Collection || parentObject instanceof Map 
						? "**list**" 
						: parentName, 
					elementName);
			
			JSONArray jsonArray = (JSONArray) elementValue;
			// Every item recurses with no element name, so each scalar item is assigned with a
			// null element name.
			for (int index = 0; index < jsonArray.length(); index++) {
				handleValue(currentObject, parentPackage, null, null, jsonArray.get(index));
			}
		}
		else if (elementValue != null && elementValue.getClass() == JSONObject.NULL.getClass()) {
			// Reached by null items inside arrays, since JSONArray.get returns JSONObject.NULL for
			// them; object fields were already mapped to null above.
			sink.assign(parentObject, elementName, null);
		}
		else {
			sink.assign(parentObject, elementName, elementValue);
		}
	}

}
