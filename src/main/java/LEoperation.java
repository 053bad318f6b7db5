/**
 * Filter term that keeps table rows whose value in one column is at most a fixed number. The
 * constructor parses the operand to match the column's type and sizes the label to its text.
 * testOperation then folds each row's result into a shared boolean array with AND or OR.
 */
class LEoperation extends TermNode{
	LEoperation(MyTableModel theTable, int index, String theOperand){
		super(theTable, index, theOperand);
		
		// An Integer column gets an Integer bound and any other column gets a Float, so the casts
		// in testOperation match the cells; a non-numeric operand throws NumberFormatException
		// here.
		if(theTable.getColumnClass(this.index) == (integerClass==null ?
										(integerClass=loadClass ("java.lang.Integer")):integerClass)){
			number = new Integer(theOperand);
		}else{	
			number = new Float(theOperand);
		}	
		String theString = writeString();
		this.setText(theString);
		widthT = fm.stringWidth(theString);
		this.setSize(widthT, heightT);
	};
	
	public boolean[] testOperation(short opCode, boolean cond[]){
		// Null when the column is gone; otherwise cond needs one entry per row and is changed in
		// place.
		if(index >= theTable.getColumnCount()) return null;
	
		int pos_limit = theTable.getRowCount();
		
		Object[][] data = null;
		data = theTable.data;
			
		// Any other opCode means OR. With AND, a true row holding 5 against a bound of 7 stays
		// true and one holding 9 turns false.
		if(opCode == andFlag){
			if(number.getClass() == (integerClass==null ?
										(integerClass=loadClass ("java.lang.Integer")):integerClass))
				for(int i=0;i<pos_limit;i++)
					cond[i]=cond[i] &&
							(((Comparable)(Integer)data[i][index]).compareTo(number)<=0);				
			else
				for(int i=0;i<pos_limit;i++)
					cond[i]=cond[i] &&
							(((Comparable)(Float)data[i][index]).compareTo(number)<=0);
		}else
			if(number.getClass() == (integerClass==null ?
										(integerClass=loadClass ("java.lang.Integer")):integerClass))
				for(int i=0;i<pos_limit;i++)
					cond[i]=cond[i] ||
							(((Comparable)(Integer)data[i][index]).compareTo(number)<=0);				
			else
				for(int i=0;i<pos_limit;i++)
					cond[i]=cond[i] ||
							(((Comparable)(Float)data[i][index]).compareTo(number)<=0);
		return cond;
	}
	
	String writeString(){
		StringBuffer theBuffer = new StringBuffer();
		theBuffer.append("(");
		theBuffer.append(theTable.getColumnName(index));
		theBuffer.append(" <= ");
		theBuffer.append(operand);
		theBuffer.append(")");
		return theBuffer.toString();
	}
	
	static private Class integerClass;
	Number number;
    //----------------------------------------------
    // loadClass is my version of Class.forName.
    //----------------------------------------------
    private static Class loadClass (String className) {
        try
        {
            return(Class.forName(className));
        }
        catch(ClassNotFoundException e)
        {
            // The checked exception becomes an unchecked error, so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
