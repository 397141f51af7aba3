/*
 * Formats a date value through the page's Localizer and prints it, or stores it in page scope
 * under the tag's id. A non-empty timeZoneId becomes a TimeZone; otherwise a null zone is passed
 * on. With no pattern, the date and time styles drive formatStyled. With a pattern,
 * dateSpecification gets it along with the buffered body as fallback text. Attributes are cleared
 * by reset() after each use.
 */
package com.elnotra.i18n.tags;

import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.TimeZone;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class DateTag extends I18nBodyTag 
{
    private String dateStyle = null, pattern = null, timeStyle = null, timeZoneId = null;
    private Object value = null;
    
	public DateTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
	String fc = null;
        JspWriter out = pageContext.getOut();
        
        try
        {
			TimeZone tz = null;
			
			// TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelt zone
			// formats in GMT rather than failing.
			if ( this.timeZoneId != null && !Utilities.isEmpty(this.timeZoneId) )
				tz = TimeZone.getTimeZone(this.timeZoneId);

			if ( pattern == null || Utilities.isEmpty(pattern) )
			{
				fc = global.formatStyled(this.value, this.dateStyle, this.timeStyle, tz);
			}
			else
			{
				// The styles are ignored on this path; only the pattern, the body fallback and the
				// zone shape the output.
				fc = global.dateSpecification(	
                this.value, this.pattern, bodyContent != null ? bodyContent.getString() : null, tz
								);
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
        
    	// This must follow the output step, since the base reset calls release(), which clears the
    	// id and body content.
    	reset();    	
        return EVAL_PAGE;
		
    }
	
    public void setValue(Object value)
	{
        this.value = value;
	}
	
    public void setDateStyle(String dateStyle)
    {
        this.dateStyle = dateStyle;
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
		// reset() sets the styles to "none", while a fresh instance starts with null; both reach
		// formatStyled unchanged.
		this.dateStyle = "none";
		this.pattern = null;
		this.timeStyle = "none";
		this.value = null;
		this.timeZoneId = null;
		super.reset();
	}
	
    public void setTimeStyle(String timeStyle)
    {
        this.timeStyle = timeStyle;
    }

    public void setTimeZoneId(String timezone)
	{
        this.timeZoneId = timezone;
	}
	
}
