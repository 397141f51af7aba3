package com.elnotra.i18n.tags;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class StringTagInfo extends TagExtraInfo
{
	public StringTagInfo()
	{
		super();
	}
	
	public VariableInfo[] getVariableInfo(TagData data)
	{
		String id = data.getId();
		// AT_END: the String is visible only after the end tag, since doEndTag() sets it.
		if ( id == null ) return new VariableInfo[] {};

		return new VariableInfo[] { new VariableInfo(	id,
				"java.lang.String",
				true,
				VariableInfo.AT_END
		)} ;
	}
}
