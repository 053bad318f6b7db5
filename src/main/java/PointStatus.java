//*************************class PointStatus**************************************************
class PointStatus{  // selection status of the object identified by oid
  /**
   * Pairs an object id with its selected flag; neither is checked.
   */
  public int oid;
  public boolean selectionStatus;
  PointStatus(int oid, boolean selectionStatus){
    this.oid=oid;
    this.selectionStatus=selectionStatus;
    return;
  } // end constructor
} // end class PointStatus
//*************************end class PointStatus**********************************************
