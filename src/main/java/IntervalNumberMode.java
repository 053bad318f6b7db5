import java.awt.Color;

/**
 * Passo igual: intervals of equal width over [start, end], or over the data range when
 * start >= end. Values outside go to the end intervals.
 */
class IntervalNumberMode extends DistributionMode
{
    float start, end;

    IntervalNumberMode(int n, float min, float max, Color[] colors, Object[] values, MyTableModel table)
    {
        numberOfIntervals = n;
        start = min;
        end = max;
        colorList = colors;
        inputValue = values;
        currentTable = table;
    }

    Object[][] distributeAcrossIntervals()
    {
        if (start < end) {
            minValue = start;
            maxValue = end;
        }
        float step = (maxValue - minValue) / numberOfIntervals;
        data = new Object[numberOfIntervals][5];
        for (int i = 0; i < numberOfIntervals; i++) {
            data[i][0] = (i == 0) ? new Float(minValue) : data[i - 1][1];
            data[i][1] = new Float((i == numberOfIntervals - 1) ? maxValue : minValue + step * (i + 1));
            data[i][2] = getColor(i);
        }
        return countIntervals();
    }
}
