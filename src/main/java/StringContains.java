/**
 * Operator 'class' supporting the 'is substring' maping
 * operation.
 */

class StringContains extends TermNode {
    /**
     *
     * @param mtm The [collection of] table to be searched
     * @param index The column index to search in
     * @param pattern The pattern we're looking for
     */
    StringContains(MyTableModel mtm, int index, String pattern) {
        // super must run first, since writeString reads the column name and operand it sets.
        super(mtm, index, pattern);
        String str = writeString();
        setText(str);
        widthT = SearchNode.fm.stringWidth(str);
        setSize(widthT, heightT);
    }

    // find all the rows whose designeted col contain the substring,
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
            // result is changed in place and needs one entry per row. Under AND, rows already
            // false are not read; under OR, rows already true are not.
            for (int i = 0; i < rowci; i++) {
                // Only the cell is lower-cased; the operand is used as given. An empty operand
                // matches every row.
                result[i]
                        = result[i]
                        && (((String) data[i][index]).toLowerCase().indexOf(operand) > -1);

            }
        } else {
            for (int i = 0; i < rowci; i++) {
                result[i]
                        = result[i]
                        || (((String) data[i][index]).toLowerCase().indexOf(operand) > -1);

            }
        }

        return result;
    }

    String writeString() {
        return "(" + theTable.getColumnName(index) + " contém " + operand + ")";
    }
}
