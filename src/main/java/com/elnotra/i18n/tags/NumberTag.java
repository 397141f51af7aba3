/*
 * Formats a value through the page's Localizer. With a non-blank pattern, formatCurrencyOrDefault
 * gets the pattern and the buffered body as fallback, and the amount is not used. Otherwise
 * formatCurrency gets the amount. The result is stored in page scope under the id when one is set,
 * or else printed.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class NumberTag extends I18nBodyTag 
{
    private Double amount = 0.0;
    private String pattern = null;
    
	public NumberTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();
        
        try
        {
        	String fc = null;
                    	
       		if ( this.pattern != null && this.pattern.trim().length() > 0 )
			{
				fc = global.formatCurrencyOrDefault(	
													pattern,
													bodyContent != null ? bodyContent.getString() : null
												);
            }
			else
			{
				fc = global.formatCurrency(amount);
			}
        	
        	if ( getId() != null && getId().length() > 0 )
        		pageContext.setAttribute(getId(), fc, PageContext.PAGE_SCOPE);
            else
            	out.print(fc);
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
	
    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

	public int doStartTag() throws JspException
	{
            super.doStartTag();
            return EVAL_BODY_BUFFERED;
	} 
	
	public void reset()
	{
		// Restores the 0.0 of a new instance, so a reused tag given no amount formats zero.
		this.amount = 0.0;
		this.pattern = null;
		super.reset();
	}
}
