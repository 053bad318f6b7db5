/**
 *   Operator 'class' To support the limited form of regular
 *   expression matching 'string ends with'
 */

class StringEnds extends TermNode {
    /**
     * Create a new node for searching a MyTable for the
     * specified pattern [String]
     * @param mtm The  collection of tables to be searched
     * @param index The column index to search in
     * @param pattern The pattern we're looking for
     */
    StringEnds(MyTableModel mtm, int index, String pattern) {
        // super runs first so writeString can read the column name and operand.
        super(mtm, index, pattern);
        String str = writeString();
        setText(str);
        widthT = SearchNode.fm.stringWidth(str);
        setSize(widthT, heightT);
    }

    /**
     *  find all the rows whose designeted col ends with the suffix,
     *  and update the result accordingly
     */
    public boolean[] testOperation(short booleanOperation, boolean[] result) {
        // A column past the table's end yields null and leaves result untouched.
        if (index >= theTable.getColumnCount()) {
            return null;
        }
        int rowci = theTable.getRowCount();

        Object[][] data = theTable.data;

        // 1 combines with AND, anything else with OR
        if (booleanOperation == andFlag) {
            // Cells must be Strings. Each cell is lower-cased, but the suffix is compared as
            // given, and an empty suffix matches every row. Under AND, rows already false are not
            // read; under OR, rows already true are not.
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] &&
                        (((String) data[i][index])
                            .toLowerCase()
                            .endsWith(operand)
                        );
            }
        } else {
            for (int i = 0; i < rowci; i++) {
                result[i] =
                        result[i] ||
                        (((String) data[i][index])
                            .toLowerCase()
                            .endsWith(operand)
                         );
            }
        }

        return result;
    }

    String writeString() {
        return "(" +
                theTable.getColumnName(index) +
                " termina " +
                operand +
                ")";
    }
}
