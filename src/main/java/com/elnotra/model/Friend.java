/*
 * Stores one friend's name, phone, address and company as single strings plus a boxed favorite
 * flag, on top of BaseResource; unlike the structured PhoneNumber and PostalAddress types, each
 * value here is flat text.
 */
package com.elnotra.model;

public class Friend extends BaseResource {

    protected String name;
    protected String phone;
    protected String address;
    protected String company;
    protected Boolean favorite;

    public String getName() { return name; }
    public void setFavorite(Boolean favorite) { this.favorite = favorite; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }

    public Boolean getFavorite() {
        return favorite;
    }
}
