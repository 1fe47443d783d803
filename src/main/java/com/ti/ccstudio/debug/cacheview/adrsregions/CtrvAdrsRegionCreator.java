package com.ti.ccstudio.debug.cacheview.adrsregions;

import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryCreatedObject;
import com.ti.ccstudio.debug.memoryserver.interfaces.IFactoryObjectCreator;

public class CtrvAdrsRegionCreator implements  IFactoryObjectCreator {

  private long id = 0;
  
  /**
   * createObject: Create a new Object and return it in IFactoryCreatedObject form.
   * 
   */
  @Override
  public IFactoryCreatedObject createObject() {
    // Ids begin at 0 and rise by one for each region this creator builds.
    CtrvAdrsRegion result = new CtrvAdrsRegion(id++);
    return result;
  }

}
