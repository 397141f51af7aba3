/*
 * One contact's name, phone, email and address, held as plain strings. Nothing is validated or
 * normalised, so each reads back exactly as last set and stays null until its setter is called.
 */
package com.elnotra.model;

public class ContactInfo
{
    protected String name;
    protected String phone;
    protected String email;
    protected String address;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String value)
    {
        this.phone = value;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String value)
    {
        this.email = value;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String value)
    {
        this.address = value;
    }

}
