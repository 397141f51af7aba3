package com.elnotra.ui.rest.nga.data.v501;

import java.math.BigInteger;

public class ConnectInfo$Session {

    /**
     * A free-form host string, null until set.
     */
    protected String host;
    /**
     * A BigInteger, so the value is unbounded and may be null. Nothing checks that it fits a port
     * range such as 0 to 65535.
     */
    protected BigInteger port;

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHost() {
        return host;
    }

    /**
     * Gets the value of the port property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPort() {
        return port;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHost(String value) {
        this.host = value;
    }

    /**
     * Sets the value of the port property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPort(BigInteger value) {
        this.port = value;
    }

}
