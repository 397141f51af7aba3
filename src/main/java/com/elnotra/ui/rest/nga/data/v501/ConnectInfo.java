package com.elnotra.ui.rest.nga.data.v501;

/**
 * Pairs a session endpoint with an xmpp endpoint, and either may be null. Both are top-level
 * classes whose names contain $.
 */
public class ConnectInfo
{

    protected ConnectInfo$Session session;
    /**
     * Stored by reference, so later changes to the object passed to setXmpp show up here.
     */
    protected ConnectInfo$Xmpp xmpp;

    /**
     * Gets the value of the session property.
     * 
     * @return
     *     possible object is
     *     {@link ConnectInfo$Session }
     *     
     */
    public ConnectInfo$Session getSession() {
        return session;
    }

    /**
     * Gets the value of the xmpp property.
     * 
     * @return
     *     possible object is
     *     {@link ConnectInfo$Xmpp }
     *     
     */
    public ConnectInfo$Xmpp getXmpp() {
        return xmpp;
    }

    /**
     * Sets the value of the session property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConnectInfo$Session }
     *     
     */
    public void setSession(ConnectInfo$Session value) {
        this.session = value;
    }

    /**
     * Sets the value of the xmpp property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConnectInfo$Xmpp }
     *     
     */
    public void setXmpp(ConnectInfo$Xmpp value) {
        this.xmpp = value;
    }

}
