package com.elnotra.ui.rest.nga.data.v501;

import java.math.BigInteger;

public class ConnectInfo$Xmpp {

    /**
     * The host string is not parsed or checked here.
     */
    protected String host;
    /**
     * A nullable BigInteger with no range check. Callers converting it to int must handle null,
     * and intValueExact throws ArithmeticException beyond the int range.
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
