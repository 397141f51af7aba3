/*
 * Live list of Profile2 entries, created lazily; unlike most list holders here it keeps no count
 * field.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ProfileList extends BaseResource
{
  protected List<Profile2> profiles;
  
  public List<Profile2> getProfiles()
  {
    if (this.profiles == null) {
      this.profiles = new ArrayList();
    }
    return this.profiles;
  }
}
