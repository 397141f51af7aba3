/*
 * Host and port pair. The port has no range check and reads 0 until set.
 */
package com.elnotra.model;

public class Endpoint2
{
    protected String host;
    protected int port;

    public String getHost()
    {
        return host;
    }

    public void setHost(String value)
    {
        this.host = value;
    }

    public void setPort(int value)
    {
        this.port = value;
    }

    public int getPort()
    {
        return port;
    }

}
