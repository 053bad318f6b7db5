class BoolValue extends TermNode {

  // Properties
    Boolean testB;

  // Construction
  String writeString() {return "(" + theTable.getColumnName(index) + " = " + operand + ")"; }

  // Constructor
  BoolValue(MyTableModel mtm,int col, String a_op) {
    super(mtm, col,a_op);
    // Only the operand "sim" tests for true; any other operand tests for false.
    testB = new Boolean(a_op.equals("sim"));

    // Visual
    String tString = writeString();
    setText(tString);
    widthT=SearchNode.fm.stringWidth(tString);
    setSize(widthT,heightT);
  }

  // Operations

  public boolean[] testOperation(short op, boolean[] ends) {
    // A column past the table's end returns null and leaves ends untouched.
    if (index >= theTable.getColumnCount()) {
      return null;
    }

    int nLines = theTable.getRowCount();
    Object[][] values = theTable.data;

    // ends needs at least getRowCount entries, and every cell in the column must be a Boolean.
    if (op == BoolNode.andFlag) {  // AND -- all lines in the table that do not satisfy 'testB' return FALSE
      for (int i = 0; i < nLines; i++) {
        ends[i] = ends[i] && ((Boolean) values[i][index]).equals(testB);
      }
    } else {   // OR -- all lines in the table that satisfy 'testB' return TRUE
      for (int i = 0; i < nLines; i++) {
        ends[i] = ends[i] || ((Boolean) values[i][index]).equals(testB);
      }
    }

    return ends;
  }

}
