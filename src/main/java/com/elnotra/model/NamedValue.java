/*
 * A text label paired with an int code that reads 0 until set. No lookup links the two.
 */
package com.elnotra.model;

public class NamedValue
{
    protected String label;
    protected int code;

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    public void setCode(int value)
    {
        this.code = value;
    }

    public int getCode()
    {
        return code;
    }

}
