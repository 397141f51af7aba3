/*
 * Sets up the locale and message bundle for the rest of the page and passes its own body through.
 * doStartTag resolves the locale and saves it in the session when scope is "session". It then
 * stores the locale as a page attribute, from which the base class picks the Localizer, loads the
 * named bundle, prints the optional text, and exposes the Localizer under the id. The other i18n
 * tags look up their Localizer from that page attribute, so they rely on this tag running earlier
 * on the page.
 */
package com.elnotra.i18n.tags;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class MessageTag extends I18nBodyTag 
{
	private String bundle = null, text = null, locale = null;
    /**
     * UNSET (-1) matches no PageContext scope; only SESSION_SCOPE changes what doStartTag does.
     */
    private int scope = (int) UNSET;
    
	public MessageTag()
	{
		super();	
	}
    
    public int doEndTag()
    {
        try
        {
            if ( bodyContent != null )
            	bodyContent.writeOut( bodyContent.getEnclosingWriter() );
        }
        catch(Exception e)
        {
            reset();
            // This is wrapped in an unchecked exception because this doEndTag declares no
            // JspException.
            throw new RuntimeException( e );
        }

    	// Skipped when copying the body throws; the catch resets and rethrows instead.
    	reset();    	
        return EVAL_PAGE;
    }
    
	public int doStartTag() throws JspException
	{
		JspWriter out = pageContext.getOut();
		
		try
		{
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// getSession() creates a session when none exists, so any page using this tag gets
			// one.
			HttpSession user_locale = request.getSession();

			// Locale fallback: explicit attribute, stored locale, request parameter, request locale, JVM default
			if (locale == null || Utilities.isEmpty(locale)) {
				locale = Localizer.getLocaleScope(user_locale);
				if (locale == null || Utilities.isEmpty(locale)) {
					locale = request.getParameter("locale");
					if (locale == null || Utilities.isEmpty(locale)) {
						locale = request.getLocale().toString();
						if (locale == null || Utilities.isEmpty(locale)) {
							locale = Locale.getDefault().toString();
						}
					}
				}
			}
			// Page scope needs no extra step here, because the page attribute below is set in
			// every case.
			if (scope == PageContext.SESSION_SCOPE) {
				Localizer.setLocaleScope(user_locale, locale);
			}
			// Must be set before super.doStartTag(), which looks up the bundle by this page
			// attribute.
			pageContext.setAttribute("COM.ICONTROL.I18N.ICGLOBAL_LOCALE_SCOPE", locale, PageContext.PAGE_SCOPE);

			super.doStartTag();
			if ( this.bundle != null && !Utilities.isEmpty(this.bundle) ) {
				global.loadBundle(bundle, locale);
			}
			if ( text != null && !Utilities.isEmpty(text) ) {
				// The text is printed at the start tag, ahead of the body.
				out.print(global.includeScripts(request, text, locale));
			}
			if ( getId() != null && getId().length() > 0 ) {
				pageContext.setAttribute(getId(), global, PageContext.PAGE_SCOPE);
			}
			// Buffered so doEndTag() can copy the body out to the enclosing writer.
			return EVAL_BODY_BUFFERED;
		}
		catch (Exception e)
		{
			throw new JspTagException( e.getMessage() );
		}
	}
	
    public void setBundle(String bundle) 
    {
		this.bundle = bundle;
	}
	
    public void setParams(HashMap params) 
    {
	}
	
    public void setText(String text) 
    {
		this.text = text;
	}
	
	public void reset()
	{
		this.bundle = "";
		this.text = null;
		this.locale = null;
		this.scope = (int) UNSET;
		super.reset();
	}
	
    public void setLocale(String locale)
    {
        this.locale = locale;
    }
    
    public void setScope(String scope)
    {
        String sc = "";
        
        if ( scope != null && scope.trim().length() > 0 )
        {
                sc = scope.trim();
		}
		
        // Trimmed and case-insensitive: " Session " gives SESSION_SCOPE, while any other word,
        // such as "application", gives UNSET.
        if ( sc.equalsIgnoreCase("page") ) this.scope = PageContext.PAGE_SCOPE;
        else if ( sc.equalsIgnoreCase("session") ) this.scope = PageContext.SESSION_SCOPE;
        else this.scope = (int) UNSET;
	}

}
