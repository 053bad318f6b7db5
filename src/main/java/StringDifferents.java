/**
 *  Operator 'class' to support mapping operator "String diferente"
 */
class StringDifferents extends TermNode {
    /**
     *
     * @param mtm The [collection of] table to be searched
     * @param index The column index to search in
     * @param pattern The pattern we're looking for
     */
    StringDifferents(MyTableModel mtm, int index, String pattern) {
        // super runs first so writeString can read the column name and operand.
        super(mtm, index, pattern);
        String str = writeString();
        setText(str);
        widthT = SearchNode.fm.stringWidth(str);
        setSize(widthT, heightT);
    }

    // find all the rows whose designeted col does not contain the substring,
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
            // A row passes when its lower-cased cell does not contain the operand anywhere, not
            // merely when it differs; an empty operand passes no row. result is changed in place,
            // one entry per row.
            for (int i = 0; i < rowci; i++) {
                result[i]
                        = result[i]
                        && (((String) data[i][index]).toLowerCase().indexOf(operand) == -1);

            }
        } else {
            for (int i = 0; i < rowci; i++) {
                result[i]
                        = result[i]
                        || (((String) data[i][index]).toLowerCase().indexOf(operand) == -1);
            }
        }

        return result;
    }

    String writeString() {
        return "(" + theTable.getColumnName(index) + " diferente " + operand + ")";
    }
}
