/**
 *   Operator 'class' to support pattern matching operation.
 */
class StringStarts extends TermNode {
    /**
     * Create a new node for searching a MyTable for the
     * specified pattern [String]
     *
     * @param mtm The  table to be searched
     * @param index The column index to search in
     * @param pattern The pattern we're looking for
     */
    StringStarts(MyTableModel mtm, int index, String pattern) {
        // super runs first so writeString can read the column name and operand.
        super(mtm, index, pattern);
        String str = writeString();
        setText(str);
        widthT = SearchNode.fm.stringWidth(str);
        setSize(widthT, heightT);
    }

    // find all the rows whose designeted col starts with the prefix,
    // and update the result accordingly
    public boolean[] testOperation(short booleanOperation, boolean[] result) {
        // A column past the table's end yields null and leaves result untouched.
        if (index >= theTable.getColumnCount()) {
            return null;
        }
        int rowci = theTable.getRowCount();

        Object[][] data = theTable.data;

        // 1 combines with AND, anything else with OR
        if (booleanOperation == andFlag) {
            // Cells must be Strings. Each cell is lower-cased, but the prefix is compared as
            // given, and an empty prefix matches every row. result is changed in place; under AND
            // false rows, under OR true rows, are not read.
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] &&
                        (((String) data[i][index])
                            .toLowerCase()
                            .startsWith(operand)
                            );
            }
        } else {
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] ||
                        (((String) data[i][index]).
                                toLowerCase().
                                startsWith(operand));
            }
        }

        return result;
    }

    String writeString() {
        return "(" +
                theTable.getColumnName(index) +
                " inicia " +
                operand +
                ")";
    }
}
