/*
 * Formats a value through the page's Localizer and prints it, or stores it in page scope under the
 * tag's id. With a non-blank key, formatPercentOrDefault gets the key and the buffered body as
 * fallback, and the amount is ignored. Otherwise formatPercent gets the amount. doStartTag must
 * run first so the base class has looked up the Localizer.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class CurrencyTag extends I18nBodyTag 
{
    private Double amount = 0.0;
    private String key = null;
    
	public CurrencyTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();
        
        try
        {
        	String fc = null;
                    	
       		if ( this.key != null && this.key.trim().length() > 0 )
			{
				fc = global.formatPercentOrDefault(	
													this.key,
													bodyContent != null ? bodyContent.getString() : null
												);
            }
			else
			{
				fc = global.formatPercent(amount);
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
        
        // Runs after the output step, because the base reset releases the id and body content.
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
	
	public void reset()
	{
		// Unlike the 0.0 of a new instance, a reused tag left without an amount attribute passes
		// null to formatPercent.
		this.amount = null;
		this.key = null;
		super.reset();
	}
}
