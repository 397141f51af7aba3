/*
 * Mutable profile of one account holder: first and last name, phone, street address, city, state
 * and postal code, plus two PrincipalType values. Each accessor is a bare read or write of its
 * field, with no validation, trimming or defaulting. A value read back is exactly what was last
 * set, and null until then.
 */
package com.elnotra.model;

public class AccountProfile
{
    /**
     * Kept apart from accountType although both are PrincipalType. Setting one never changes the
     * other, so callers that need the two to agree must set both.
     */
    protected PrincipalType role;
    protected String firstName;
    protected String lastName;
    protected PrincipalType accountType;
    protected String phone;
    protected String address;
    protected String city;
    protected String state;
    protected String postalCode;

    public PrincipalType getRole()
    {
        return role;
    }

    public void setFirstName(String value)
    {
        this.firstName = value;
    }

    public void setRole(PrincipalType value)
    {
        this.role = value;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setLastName(String value)
    {
        this.lastName = value;
    }

    public void setAccountType(PrincipalType value)
    {
        this.accountType = value;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setPhone(String value)
    {
        this.phone = value;
    }

    public PrincipalType getAccountType()
    {
        return accountType;
    }

    public void setAddress(String value)
    {
        this.address = value;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setCity(String value)
    {
        this.city = value;
    }

    public String getAddress()
    {
        return address;
    }

    public void setState(String value)
    {
        this.state = value;
    }

    public String getCity()
    {
        return city;
    }

    public void setPostalCode(String value)
    {
        this.postalCode = value;
    }

    public String getState()
    {
        return state;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

}
