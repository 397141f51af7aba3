/*
 * Shows its body only when the key has no text in the page's Localizer. doStartTag decides:
 * non-empty text skips the body, while empty text buffers it. doEndTag then copies any buffered
 * body to the page.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class IfNotTag extends I18nBodyTag 
{
	private String key = null;

	public IfNotTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
		try
		{
    		if ( bodyContent != null )
        	{
				JspWriter out = pageContext.getOut();

				out.print( bodyContent.getString() );
			}
		}
		catch (Exception e)
		{
			System.out.println("** ICGlobal::IfNotTag:\"" + e.getMessage() + "\"");
            throw new JspTagException( e.getMessage() );
		}

    	reset();   	
        return EVAL_PAGE;
    }
    
	public void setKey(String key)
	{
        this.key = key;
	}

	public int doStartTag() throws JspException
	{
		int ret = SKIP_BODY;
		
		try
		{
			super.doStartTag();
			
			// Example: text "Hello" has length 5, so the body is skipped; text "" has length 0, so
			// the body is buffered.
			ret = (global.getText(key).length() > 0) ? SKIP_BODY : EVAL_BODY_BUFFERED;
			// The stored Boolean is true when the key has text, which is when the body is skipped.
			if ( getId() != null && getId().length() > 0 )
				pageContext.setAttribute(getId(), new Boolean((ret != SKIP_BODY) ? false : true), PageContext.PAGE_SCOPE);

			return ret;
		}
		catch (Exception e)
		{
			throw new JspTagException( e.getMessage() );
		}
	} 		
	
	public void reset()
	{
		this.key = null;
		super.reset();
	}
}
