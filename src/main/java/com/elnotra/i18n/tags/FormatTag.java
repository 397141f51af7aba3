/*
 * Formats a number through the page's Localizer. With a non-blank pattern, formatNumberOrDefault
 * gets the pattern, the key and the buffered body as fallback, and the amount is not used.
 * Otherwise formatNumber gets the amount and the key. The result is stored in page scope under the
 * id when one is set, or else printed.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class FormatTag extends I18nBodyTag 
{
    private Double amount = 0.0;
    private String key = null;
    private String pattern = null;
    
	public FormatTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();
        
        try
        {
        	String fb = null;
                    	
       		if ( this.pattern != null && this.pattern.trim().length() > 0 )
			{
				fb = global.formatNumberOrDefault(	
													this.pattern,
													this.key,
													bodyContent != null ? bodyContent.getString() : null
												);
            }
			else
			{
				fb = global.formatNumber(amount, key);
			}
        	
        	if ( getId() != null && getId().length() > 0 )
        		pageContext.setAttribute(getId(), fb, PageContext.PAGE_SCOPE);
            else
            	out.print(fb);
        }
        catch(Exception e)
        {
            throw new JspTagException( e.getMessage() );
        }
        
        // Runs after output, because the base reset releases the id and body content.
        reset();    	
        return EVAL_PAGE;
    }
	
    public void setAmount(Double amount)
	{
        this.amount = amount;
	}
	
    public void setKey(String key)
	{
        this.key = key;
	}

	public int doStartTag() throws JspException
	{
		super.doStartTag();
        return EVAL_BODY_BUFFERED;
	}
    
    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

	
	public void reset()
	{
		// Restores the 0.0 of a new instance, so a reused tag given no amount formats zero.
		this.amount = 0.0;
		this.key = null;
		this.pattern = null;
		super.reset();
	}
}
