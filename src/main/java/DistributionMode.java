import java.awt.Color;
import java.util.Arrays;

/**
 * Base of the grouping modes. data rows: lower bound, upper bound, color, count, share.
 * RangeTable edits data itself, so the getters hand out the live arrays.
 */
abstract class DistributionMode
{
    Color[] colorList;
    Object[] inputValue;
    MyTableModel currentTable;
    int numberOfIntervals;
    float[] sortedValue;
    int[] sortedValueColor;
    float minValue, maxValue;
    boolean isNumericValue;
    Object[][] data;
    int[] tableRow; // table row of each sorted value

    abstract Object[][] distributeAcrossIntervals();

    Color getColor(int i) {
        return colorList[getColorIndex(i)];
    }

    int getColorIndex(int i) {
        return i % colorList.length;
    }

    // sorts inputValue ascending, keeping the table row of each value in tableRow
    void sortKeys() {
        Integer[] order = new Integer[inputValue.length];
        for (int i = 0; i < order.length; i++)
            order[i] = i;
        final Object[] v = inputValue.clone();
        Arrays.sort(order, (a, b) -> ((Comparable) v[a]).compareTo(v[b]));
        tableRow = new int[order.length];
        for (int i = 0; i < order.length; i++)
            inputValue[i] = v[tableRow[i] = order[i]];
    }

    Object[][] getTableIntervals(Object[] normalValues) {
        if (normalValues != null)
            for (int i = 0; i < inputValue.length; i++) {
                float d = ((Float) normalValues[i]).floatValue();
                if (d == 0)
                    throw new ArithmeticException("normalizer is zero");
                inputValue[i] = new Float(((Float) inputValue[i]).floatValue() / d);
            }
        sortKeys();
        sortedValue = new float[inputValue.length];
        for (int i = 0; i < sortedValue.length; i++)
            sortedValue[i] = ((Float) inputValue[i]).floatValue();
        minValue = sortedValue[0];
        maxValue = sortedValue[sortedValue.length - 1];
        isNumericValue = true;
        numberOfIntervals = Math.min(numberOfIntervals, sortedValue.length);
        sortedValueColor = new int[sortedValue.length];
        return distributeAcrossIntervals();
    }

    boolean isIntervalChangeable() {
        return true;
    }

    boolean isNumeric() {
        return isNumericValue && isIntervalChangeable();
    }

    // the caller has already moved the upper bound of interval row in data
    Object[][] getUpdatedIntervals(int row) {
        if (!isIntervalChangeable() || row < 0 || row > data.length - 2)
            return null;
        return countIntervals();
    }

    // puts each sorted value in the first interval whose upper bound reaches it
    Object[][] countIntervals() {
        int[] count = new int[data.length];
        for (int k = 0, c = 0; k < sortedValue.length; k++) {
            while (c < data.length - 1 && sortedValue[k] > ((Float) data[c][1]).floatValue())
                c++;
            count[sortedValueColor[k] = c]++;
        }
        for (int i = 0; i < data.length; i++) {
            data[i][3] = new Integer(count[i]);
            data[i][4] = new Float((float) count[i] / sortedValue.length);
        }
        return data;
    }

    float getMinimum() {
        return minValue;
    }

    float getMaximum() {
        return maxValue;
    }

    float[] getOrderedValues() {
        return sortedValue;
    }

    int[] getColorVector() {
        return sortedValueColor;
    }

    void setColorVector(int[] colorVector, Color[] colors) {
        sortedValueColor = colorVector;
        colorList = colors;
    }

    // paints each value's map item in its interval's color; the intervals take the sorted values in turn
    void updateGeoItemColors() {
        for (int k = 0, c = 0, left = 0; k < inputValue.length; k++, left--) {
            while (left == 0)
                left = ((Integer) data[c++][3]).intValue();
            GeoItem item = geoItem(tableRow[k]);
            if (item != null)
                item.changeColor((Color) data[c - 1][2]);
        }
        redrawMap();
    }

    void resetGeoItemColors() {
        for (int row = 0; row < currentTable.getRowCount(); row++) {
            GeoItem item = geoItem(row);
            if (item != null)
                item.resetColor();
        }
        redrawMap();
    }

    // map item of a table row; null when the table has no OID column or the map lacks the item
    GeoItem geoItem(int row) {
        if (currentTable.oidAttributeIndex < 0)
            return null;
        return currentTable.getLayer().retrieve((Integer) currentTable.getValueAt(row, currentTable.oidAttributeIndex));
    }

    static void redrawMap() {
        GeoPanel p = MapFrame.globalMapFrame.getGeoPanel();
        if (p != null) { // null once the main window is closing
            p.display();
            MapFrame.globalMapFrame.repaint();
        }
    }
}
