//**************************************class NEoperation**************************************
class NEoperation extends TermNode { // testOperation for integer or floating point values that are NOT equal to a given value
  Number number; // value to test against (may be Integer or Float)

  NEoperation(MyTableModel theTable, int index,String value) { // constructor
    super(theTable,index,value);
    // Integer columns parse the value as Integer and every other column as Float; a non-numeric
    // value throws NumberFormatException from the constructor.
    if(theTable.getColumnClass(index)==Integer.class)
      number=new Integer(value);
    else
      number=new Float(value);
    String s=writeString();
    setText(s); // set totally prepared string
    // The node width is measured from the same string as its label so the text fits, and the
    // height is fixed at 20.
    widthT=SearchNode.fm.stringWidth(s);
    setSize(widthT,heightT); // set size of the node
  } // end constructor

  /**
   * op==andFlag ANDs the test into selectables; any other value ORs it. The array is changed in
   * place and returned, or null if the column index is past the column count.
   */
  public boolean[] testOperation(short op, boolean[] selectables) { // combine selectables[] with the rows whose value is not equal to number
    if(index>=theTable.getColumnCount()){
      return null;
    }
    int maxRow=theTable.getRowCount();
    Object[][] data=theTable.data;
    if(op == andFlag) { // combine with AND, otherwise with OR
      if(number.getClass()==Integer.class){
        for(int i=0; i<maxRow; i++) {
          // The cast assumes every cell in the column has the same class as number; a null cell
          // throws.
          selectables[i]=( selectables[i] && ((Comparable)(((Integer)data[i][index]))).
          compareTo(number)!=0 );
        }
        return selectables;
      }
      else {
        for(int i=0; i<maxRow; i++) {
          selectables[i]=( selectables[i] && ((Comparable)(((Float)data[i][index]))).
          compareTo(number)!=0 );
        }
        return selectables;
      }
    }
    else {
      if(number.getClass()==Integer.class){
        for(int i=0; i<maxRow; i++) {
          selectables[i]=( selectables[i] || (((Comparable)(((Integer)data[i][index]))).
          compareTo(number)!= 0) );
        }
        return selectables;
      }
      else {
        for(int i=0; i<maxRow; i++) {
          selectables[i]=( selectables[i] || (((Comparable)(((Float)data[i][index]))).
          compareTo(number)!=0 ));
        }
        return selectables;
      }
    }
  } // end testOperation()

  String writeString() {
    StringBuffer s=new StringBuffer("(");
    // " # " stands for not-equal in the label, and the shown value is operand, not number.
    s.append(theTable.getColumnName(index)).append(" # ").append(operand).append(")");
    return s.toString();
  } // end writeString()

} // end class NEoperation()
//**************************************end class NEoperation**********************************
