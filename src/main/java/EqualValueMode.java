/*
 * Builds the legend table for a distribution where each distinct input value is its own interval.
 * getTableIntervals calls sortKeys, then counts runs of adjacent equal values in inputValue. It
 * fills one row per run with the value as both bounds, a color, the run's count and its fraction
 * of all inputs, and records each entry's color index in sortedValueColor. When the first input is
 * a Float it also copies the inputs into sortedValue and takes minValue and maxValue from its
 * first and last entries; otherwise those become null and -1. Intervals cannot be edited, and
 * distributeAcrossIntervals returns null.
 */
import java.awt.Color;

class EqualValueMode extends DistributionMode {
     
    EqualValueMode(Color c[], Object obj[], MyTableModel p) {
        colorList = c;
        inputValue = obj;
        currentTable = p;
    }

    // ------------------------------------------------------------------------------------

    Object[][] getTableIntervals(Object normalValues[]) {
        int k = 0, j;
        Object runValue;
      
        sortKeys();
                
        // conta o numero de intervalos efetivos
        numberOfIntervals = 0;
        k=0;
        // Counts runs of equal neighbours: inputs A, A, B, C, C give three intervals.
        while (k < inputValue.length) {
            runValue = inputValue[k++];
            while ((k < inputValue.length) && runValue.equals(inputValue[k]))
                ++k;
            ++numberOfIntervals;
        }

        // Criar o vetor sortedValue.
        if (inputValue[0].getClass() == classForName("java.lang.Float")) {
            isNumericValue = true;
            sortedValue = new float[inputValue.length];
            for (k=0; k<inputValue.length; ++k)
                sortedValue[k] = ((Float) inputValue[k]).floatValue();
            minValue = sortedValue[0];
            maxValue = sortedValue[sortedValue.length-1];
        }
        else {
            sortedValue = null;
            isNumericValue = false;
            minValue = -1.f;
            maxValue = -1f;
        }

        k = 0;
        data = new Object[numberOfIntervals][5];
        sortedValueColor = new int[inputValue.length];
        
        for (int i=0; i < numberOfIntervals; ++i) {

            j = 0;
            runValue = inputValue[k];
            int color_index = getColorIndex(i);
            // This pass walks the same runs in the same order, so each iteration leaves k at the
            // start of the next run and j holds the run's length.
            while ((k < inputValue.length) && (runValue.equals(inputValue[k]))) {
                    sortedValueColor[k++] = color_index;
                    ++j;
            }

            data[i][0]   = runValue;
            data[i][1]   = runValue; // O valor maximo na partição é o mesmo que o minimo do intervalo.
            data[i][2]   = getColor(i);
            data[i][3]   = new Integer(j);
            // For example, a run of 2 among 5 inputs stores 0.4.
            data[i][4]   = new Float((float) j / inputValue.length);
        }
    return data;
    }
   
    // ------------------------------------------------------------------------------------
    
    boolean isIntervalChangeable() {  
        return false;
    }

    // ------------------------------------------------------------------------------------

    Object[][] distributeAcrossIntervals() {
        return null;
    }

    // ------------------------------------------------------------------------------------

    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so
        // callers need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError (ex.getMessage());
        }
    }
}
