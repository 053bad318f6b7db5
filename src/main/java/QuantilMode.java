import java.awt.Color;

class QuantilMode extends DistributionMode
{

    QuantilMode(int intervalos,
          Color[] coresDisponiveis,
          Object[]         valoresOriginais,
          MyTableModel     currentTable)
    {                                                                     
        this.colorList = coresDisponiveis;
        this.numberOfIntervals = intervalos;
        this.inputValue = valoresOriginais;
        this.currentTable = currentTable;
    }

    // *** Realiza a distribuição das intensidades entre os intervalos
    //     E gera os dados para o intervalo temático

    Object[][] distributeAcrossIntervals()
    {
        int i, totalInterval = 0, indiceAtualSorted = 0;
        // Integer division; numberOfIntervals must not be zero. For example, 11 values over 3
        // classes give 3 per class with 2 left over.
        int intensPerClass = inputValue.length/numberOfIntervals; // número de pixels natural por classe

        float numPixelsF = (float)inputValue.length;
        float multiplos = inputValue.length - numberOfIntervals*intensPerClass;
        int permPixel = 0;
        // With no remainder this is Infinity, but permPixel stays 0, so it is never used.
        float intervaloFrac = ((float) numberOfIntervals/(multiplos));
        float indiceAtualFrac = intervaloFrac;
        if (inputValue.length % numberOfIntervals != 0) permPixel = 1;
        
        sortedValueColor  = new int[inputValue.length];
        data = new Object[numberOfIntervals][5];
        
        data[0][0] = minValue;
        int limite = numberOfIntervals - 1;

        // Distribui os pixels que sobram da divisão a cada intervaloFrac classes
        
        for (i=0; i<numberOfIntervals; i++)
        {
            totalInterval = 0;
           while(totalInterval++<intensPerClass) sortedValueColor[indiceAtualSorted++] = i;
           // Leftover values go to every intervaloFrac-th class. For 11 over 3 the step is 1.5, so
           // class 1 gets one extra and the loop after this one gives the final leftover to the
           // last class.
           if (permPixel == 1 && i >= (int)indiceAtualFrac)
             { sortedValueColor[indiceAtualSorted++] = i;
               indiceAtualFrac = indiceAtualFrac + intervaloFrac;  // próxima classe que recebe pixel extra
               totalInterval++;}
            // The post-increment in the while leaves the count one past the values assigned.
            totalInterval--; //compensa final
            
		
			// The upper bound is the last value given to this class, and the next class copies it
			// as its lower bound, so the bounds stay contiguous.
			data[i][1] = new Float(sortedValue[indiceAtualSorted-1]);   // Range 1
			data[i][2] = getColor(i); 	// Color
			data[i][3] = new Integer(totalInterval); 	// quantity
			data[i][4] = new Float((float)totalInterval/numPixelsF); 	// relative quantity
			if (i != limite) data[i+1][0] = data[i][1];  // Range 0
        }// for 
        // The outer bounds are pinned to the data minimum and maximum.
        data[limite][1] = maxValue;
        // pixel restante vai para a última classe
        if (indiceAtualSorted < inputValue.length){
           sortedValueColor[indiceAtualSorted] = limite;
           data[limite][3] = new Integer(++totalInterval);
           data[limite][4] = new Float ((float)totalInterval/numPixelsF);}
     
        
        return data;
    }//distributeAcrossIntervals


}// class QuantilMode
