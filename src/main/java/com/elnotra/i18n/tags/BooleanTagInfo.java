/*
 * Tells the JSP translator that a tag with an id declares a new java.lang.Boolean scripting
 * variable of that name, visible from the start tag on; without an id, none is declared.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class BooleanTagInfo extends TagExtraInfo
{
	public BooleanTagInfo()
	{
		super();
	}
	
	public VariableInfo[] getVariableInfo(TagData data)
	{
		String id = data.getId();
		if ( id == null ) return new VariableInfo[] {};

		return new VariableInfo[] { new VariableInfo(	id,
				"java.lang.Boolean",
				true,
				VariableInfo.AT_BEGIN
		)} ;
	}
}
