// **************************************class pieItem**************************************
class PieItem{
  public float fraction;
  public String label;
  /**
   * The label is stored as its toString(), so a null label throws.
   */
  PieItem(Object label, float fraction){
    this.label=label.toString();
    this.fraction=fraction;
  } // end constructor
} // end class pieItem
// **************************************end class pieItem**************************************
