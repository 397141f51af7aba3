package com.elnotra.i18n.tags;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the i18n tags; doStartTag() picks the Localizer for the locale a MessageTag stored on this
 * page.
 */
public class I18nBodyTag extends BodyTagSupport 
{
	protected Localizer global = null;
	public static final long UNSET = -1;

    public I18nBodyTag()
    {
    	super();
    }

	public int doStartTag() throws JspException
	{
		super.doStartTag();
try {
		// If no MessageTag ran earlier on the page, the attribute is absent and null is passed.
		global = BundleCache.getBundle((String)pageContext.getAttribute("COM.ICONTROL.I18N.ICGLOBAL_LOCALE_SCOPE", PageContext.PAGE_SCOPE));
		return EVAL_BODY_BUFFERED;
		}
catch (Exception e)
	{
		throw new JspTagException( e.getMessage() );
	}
} 		

	/**
	 * Also calls release(), so parent tag state is cleared together with global.
	 */
	public void reset()
	{
		global = null;
		super.release();
	}
}
