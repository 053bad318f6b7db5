//**************************************class EQoperation**************************************
class EQoperation extends TermNode { // testOperation for integer or floating point values that are equal to a given value
  Number number; // value to test against (may be Integer or Float)

  EQoperation(MyTableModel theTable, int index,String value) { // constructor
    super(theTable,index,value);
    // Integer columns parse the value as Integer and every other column as Float.
    if(theTable.getColumnClass(index)==Integer.class)
      number=new Integer(value);
    else
      number=new Float(value);
    String s=writeString();
    setText(s); // set totally prepared string
    widthT=SearchNode.fm.stringWidth(s);
    setSize(widthT,heightT); // set size of the node
  } // end constructor

  /**
   * op==1 ANDs the test into result; any other value ORs it. The array is changed in place and
   * returned, or null if the column index is past the column count.
   */
  public boolean[] testOperation(short op, boolean[] result) { // combine result[] with the rows whose value equals number
    if(index>=theTable.getColumnCount()){
      return null;
    }
    int maxRow=theTable.getRowCount();
    Object[][] data=theTable.data;
    if(op == andFlag) { // combine with AND, otherwise with OR
      for(int i=0; i<maxRow; i++)
        result[i]=( result[i] && ((Comparable)data[i][index]).compareTo(number)==0 );
    }
    else {
      for(int i=0; i<maxRow; i++)
        result[i]=( result[i] || ((Comparable)data[i][index]).compareTo(number)==0 );
    }
    return result;
  } // end testOperation()

  String writeString() {
    StringBuffer s=new StringBuffer("(");
    s.append(theTable.getColumnName(index)).append(" = ").append(operand).append(")");
    return s.toString();
  } // end writeString()

} // end class EQoperation()
//**************************************end class EQoperation**********************************
