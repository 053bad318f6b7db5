/**
 * Search term that tests whether a table column is strictly greater than a number taken from
 * atributo. The constructor parses that text as an Integer for Integer columns and as a Float
 * otherwise, throwing NumberFormatException on text that is not a number. It labels itself with
 * writeString and sizes itself to that text. testOperation folds the comparison into each row's
 * boolean, using AND when operation_type equals andFlag and OR otherwise. It updates and returns
 * the caller's array, or returns null when the column index lies past the table's columns. The
 * Integer class is cached in a static field on first use.
 */
class GToperation extends TermNode {

Number number;

static Class integerClass;

   GToperation(MyTableModel pai, int index, String atributo) {
      super(pai, index, atributo);

      if (theTable.getColumnClass(this.index) == 
	  (integerClass == null ? 
	   (integerClass = classForName("java.lang.Integer")) :
	    integerClass))
          number = new Integer(atributo);
      else
          number = new Float(atributo);

      String s = writeString();
      setText(s);
      widthT =  SearchNode.fm.stringWidth(s);
      setSize(widthT, heightT);
   }

   // ------------------------------------------------------------------------

   public boolean[] testOperation(short operation_type, boolean[] result) {   

       if (index >= theTable.getColumnCount())
           return null;

       // result needs at least getRowCount entries, and every cell in the column must have
       // number's class for the casts.
       int    num_row = theTable.getRowCount();
       Object data[][] = theTable.data;

       if (operation_type == andFlag) { // AND
           if (number.getClass() == (integerClass == null ? 
	       (integerClass = classForName("java.lang.Integer")) :
	       integerClass)) {
               for (int i=0; i<num_row; ++i) 
                   result[i] = (result[i] && 
                          (((Integer) data[i][index]).compareTo((Integer) number) > 0) );
           }
           else {
               for (int i=0; i<num_row; ++i)
                   result[i] = (result[i] && 
            ((((Float) data[i][index]).compareTo((Float) number) > 0) ));
           }

           return result;
       }
//------------------------------------------------------------

       if (number.getClass() == (integerClass == null ? 
	   (integerClass = classForName("java.lang.Integer")) :
	   integerClass)) {
           for (int i=0; i<num_row; ++i) 
               result[i] = (result[i] || 
            (((Integer) data[i][index]).compareTo((Integer) number) > 0) ); 
       }
       else {
           for (int i=0; i<num_row; ++i)
               result[i] = (result[i] || 
            (((Float) data[i][index]).compareTo((Float) number) > 0) );
       }

       return result;
   }

    //-------------------------------------------------------------------------
    // Override 

    String writeString(){
        return "(" + theTable.getColumnName(index) + " > " + operand + ")";
    }

   // ------------------------------------------------------------------------

   static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError (ex.getMessage());
        }
    }


}
