/*
 * Ticket list created lazily by getTickets and returned live for callers to fill; count is stored
 * apart from the list size and not checked against it.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class TicketList extends BaseResource
{
  protected List<Ticket> tickets;
  
  protected int count;
  
  public List<Ticket> getTickets()
  {
    if (this.tickets == null) {
      this.tickets = new ArrayList();
    }
    return this.tickets;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
