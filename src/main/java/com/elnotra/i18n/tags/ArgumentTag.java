/*
 * Looks up a localized message by key and fills in its arguments, then prints the result or stores
 * it in page scope under the tag's id. A non-blank pattern sends the key, the pattern and the
 * buffered body to formatMessageList. With no value and no body, the key's plain text is returned.
 * Otherwise the value becomes an argument array for formatMessageOrDefault, with the body as
 * fallback. The result can be JavaScript-escaped, and reset() clears every attribute after each
 * use.
 */
package com.elnotra.i18n.tags;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;

public class ArgumentTag extends I18nBodyTag 
{
    private Object value = null;
    private String separator = ",";
    private String key = null;
    private String pattern = null;
    private boolean escape = false;
    
	public ArgumentTag()
	{
		super();	
	}
	
    public int doEndTag() throws JspException
    {
        JspWriter out = pageContext.getOut();
        
        try
        {
        	String fc = null;
                	
    		if ( pattern != null && pattern.trim().length() > 0 )
			{
				fc = global.formatMessageList(	
												this.key,
												pattern,
												bodyContent != null ? bodyContent.getString() : null
											);
            }
			else
			{
				if ( value == null && bodyContent == null )
				{
					fc = global.getText(key);
				}
				else
				{
					// An Object[] value is used as is. With the default "," the value "3,apples"
					// becomes {"3","apples"}. String.split takes a regex, so separators such as
					// "." or "|" need escaping. A null value given with a body becomes {null}.
					Object[] args = null;
					
					if ( this.value instanceof Object[] )
					{
						args = (Object[])this.value;
					}
					else
					{
						// A string value is split into several arguments when a separator is set
						if ( separator != null && this.value instanceof String )
							args = ((String)(this.value)).split(separator);
						else
							args = new Object[] { value };
					}
		
					fc = global.formatMessageOrDefault(	
														this.key,
														args,
														bodyContent != null ? bodyContent.getString() : null
													);
				}
            }
			
			// Escaping runs after formatting, so it covers whichever of the three paths produced
			// fc.
			if ( escape ) fc = StringEscapeUtils.escapeJavaScript(fc);
    		
        	if ( getId() != null && getId().length() > 0 )
        		pageContext.setAttribute(getId(), fc, PageContext.PAGE_SCOPE);
            else
            	out.print(fc);
        }
        catch(Exception e)
        {
            throw new JspTagException( e.getMessage() );
        }
        
        // This must come after the output step, since the base reset calls release(), which clears
        // the id and the body content.
        reset();    	
        return EVAL_PAGE;
    }
	
    public void setValue(Object value)
	{
        this.value = value;
	}
	
    public void setSeparator(String separator)
	{
        this.separator = separator;
	}
	
    public void setEscape(boolean escape)
	{
        this.escape = escape;
	}

	public int doStartTag() throws JspException
	{
            super.doStartTag();
            return EVAL_BODY_BUFFERED;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public void reset()
	{
		this.value = null;
		// Back to the "," of a new instance: the container reuses a tag and sets only the attributes
		// a page gives.
		this.separator = ",";
		this.key = null;
		this.pattern = null;
		this.escape = false;
		super.reset();
	}
	
    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

}
