package com.elnotra.i18n.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class GlobalTagInfo extends TagExtraInfo
{
	public GlobalTagInfo()
	{
		super();
	}
	
	public VariableInfo[] getVariableInfo(TagData data)
	{
		String id = data.getId();
		
		// Without an id no variable is declared; with one, the page's Localizer visible from the start tag
		// on.
		if ( id == null ) return new VariableInfo[] {};

		return new VariableInfo[] { new VariableInfo(	id,
				"com.elnotra.i18n.Localizer",
				true,
				VariableInfo.AT_BEGIN
		)} ;
	}
}
