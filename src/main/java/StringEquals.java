/**
 * Operator 'class' support matching string pattern
 * to the contents of a table entry
 */
class StringEquals extends TermNode {
    /**
     * Create a new node for searching a MyTable for the
     * specified pattern [String]
     * @param mtm The  table to be searched
     * @param index The column index to search in
     * @param pattern The pattern we're looking for
     */
    StringEquals(MyTableModel mtm, int index, String pattern) {
        // super runs first so writeString can read the column name and operand.
        super(mtm, index, pattern);
        String str = writeString();
        setText(str);
        widthT = SearchNode.fm.stringWidth(str);
        setSize(widthT, heightT);
    }

    // find all the rows whose designeted col is equal to operand,
    // and update the result accordingly
    public boolean[] testOperation(short booleanOperation, boolean[] result) {
        // A column past the table's end yields null and leaves result untouched.
        if (index >= theTable.getColumnCount()) {
            return null;
        }
        int rowci = theTable.getRowCount();

        Object[][] data = theTable.data;

        int searchStringSize = operand.length();

        // 1 combines with AND, anything else with OR
        if (booleanOperation == andFlag) {
            // Unlike the other string tests, this one ignores case on both sides. Cells must be
            // Strings. result needs one entry per row and is changed in place; rows already
            // decided by the operator are not read.
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] &&
                        (((String) data[i][index])
                            .equalsIgnoreCase( operand));
            }
        } else {
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] ||
                        (((String) data[i][index]).equalsIgnoreCase(operand));
            }
        }

        return result;
    }

    String writeString() {
        return "(" +
                theTable.getColumnName(index) +
                " igual " +
                operand +
                ")";
    }
}
