/*
 * Carries six free-form descriptive strings on top of BaseResource, each read and written by its
 * own getter and setter with no checks or conversion.
 */
package com.elnotra.model;

public class Details
    extends BaseResource
{

    protected String build;
    protected String manufacturer;
    protected String brand;
    protected String model;
    /**
     * Version and build are separate plain strings; nothing here parses or compares them, so any
     * ordering a caller applies is textual.
     */
    protected String version;
    /**
     * Description is unbounded text and, like every field here, stays null until its setter is
     * called.
     */
    protected String description;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String value) {
        this.build = value;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String value) {
        this.manufacturer = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
