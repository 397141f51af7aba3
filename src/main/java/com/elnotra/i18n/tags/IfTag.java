/*
 * Shows its body only when the key has non-empty text in the page's Localizer. doStartTag buffers
 * the body in that case and skips it otherwise, and doEndTag copies any buffered body to the page.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class IfTag extends I18nBodyTag 
{
	private String key = null;

	public IfTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
		try
		{
    		if ( this.bodyContent != null )
        	{
				JspWriter out = pageContext.getOut();

				out.print( bodyContent.getString() );
			}
		}
		catch (Exception e)
		{
			System.out.println("** ICGlobal::IfTag:\"" + e.getMessage() + "\"");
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
			
			// Example: text "Hello" (length 5) buffers the body; text "" skips it.
			ret = (global.getText(key).length() > 0) ? EVAL_BODY_BUFFERED : SKIP_BODY;

			// The stored Boolean is true exactly when the body is shown.
			if ( getId() != null && getId().length() > 0 )
				pageContext.setAttribute(getId(), new Boolean((ret == EVAL_BODY_BUFFERED) ? true : false), PageContext.PAGE_SCOPE);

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
