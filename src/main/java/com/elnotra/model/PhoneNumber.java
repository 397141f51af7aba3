/*
 * Holds one phone number split into number, country code, area code and extension, plus a label;
 * every part is a string, so leading zeros and plus signs are kept exactly as given.
 */
package com.elnotra.model;

public class PhoneNumber {

    protected String number;
    protected String countryCode;
    protected String areaCode;
    protected String extension;
    /**
     * Plain string; PhoneType labels such as Mobile are not enforced here.
     */
    protected String label;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setLabel(String label) { this.label = label; }

    public String getLabel() {
        return label;
    }
}
