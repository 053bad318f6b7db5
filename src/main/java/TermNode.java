import java.awt.Color;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * node that represents a leaf of condition graph 
 */
public abstract class TermNode extends SearchNode   implements Cloneable{
/** a vertical dimension*/
	static final int heightT=20;
	/** the width of the border*/
	 static final int borderT=3;
  /**
   * Flag values for the first argument of testOperation.
   */
  public static final short andFlag=1, orFlag=2;

	MyTableModel theTable; 
  int index;   //STORES the column related to the property , or used only in a BoolType types
  String operand; //STORES ANDs, ORs, NOTs...  in a BoolType types or >,=,< ,>=,<=,!=, BETWEEN for a TermNode types 
  
  TermNode(MyTableModel theTable, int colIndex, String op) 
  {
		index=colIndex;
		this.theTable= theTable;
		// Stored in lower case, so later checks of operand must use lower-case text; op must not
		// be null.
		operand=op.toLowerCase();
		setHorizontalAlignment(javax.swing.JLabel.CENTER);
		setBorder(BorderFactory.createLineBorder(Color.blue, borderT));
  }
 
    
  boolean isBoolNode() { return false;}   
/** evaluates this node's condition combined with the given flag and vector */
public  abstract boolean[] testOperation(short op, boolean[] dataVect);
  abstract String writeString(); 
/** for copies*/
  public Object clone(){
		TermNode rslt=null;
		try {
			// Shallow copy: the clone shares theTable with the original.
			rslt=(TermNode)super.clone();
		}catch(CloneNotSupportedException e){
			JOptionPane.showMessageDialog(this,"Ocorreu um problema na clonagem.", "SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
		}
		rslt.resetPointers();    //we need to re-write the links
		// Offsets the copy 25 right and 30 down so it does not cover the original.
		rslt.setLocation(new Point(rslt.getX()+25, rslt.getY()+30));
		return rslt;
  }
 
}
