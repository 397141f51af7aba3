/*
 * Pairs a server name with a gateway URL string. Both are plain mutable fields that stay null
 * until set, and the URL format is not checked.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Server {
  protected String name;
  protected String gatewayUrl;

  public String getGatewayUrl() {
    return gatewayUrl;
  }

  public String getName() {
    return name;
  }

  public void setGatewayUrl(String gatewayUrl) {
    this.gatewayUrl = gatewayUrl;
  }

  public void setName(String name) {
    this.name = name;
  }
}
