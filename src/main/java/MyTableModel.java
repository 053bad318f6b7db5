/*
 * Holds one table's rows as a two-dimensional object array for a Swing JTable, with a type code
 * per column, and derives summary statistics over the float-typed columns. statHeader picks those
 * columns and caches their names and positions. totalStatModel builds and caches whole-table sums,
 * means, extremes and counts. partialStatModel recomputes the same figures over rows whose
 * last-column Boolean is true and reports each sum as a share of the cached total. Only the last
 * column is editable, and the selection helpers read and write its flags; rows can also be found
 * through the Integer OID column.
 */
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class MyTableModel extends AbstractTableModel
{
    /**
     * Cells are indexed data[row][column]. Float-typed cells must be Float, OID cells Integer and
     * last-column cells Boolean, because the statistics and lookup code casts them without checks.
     */
    Object data[][];
    String columnNames[];
    String tableName;
    int columnTypes[];
    /**
     * All loops stop at this count, so data may hold more rows than are used.
     */
    int rowCount;
    public int oidAttributeIndex;

      Object statColumnNames[]=null;
      Object totalStatData[][]=null;
      Object partialStatData[][]=null;
      int statColumnIndex[]=null;
      /**
       * Holds per-stat-column sums from totalStatModel, indexed like statColumnNames.
       * partialStatModel divides by these sums, so the totals must be built first.
       */
      float totalRow[];

    NumberFormat nf=NumberFormat.getNumberInstance();
    /**
     * The leading spaces are literal prefix text, followed by grouping and at most two decimals.
     * With comma grouping, 1234567.891 formats as the spaces followed by 1,234,567.89.
     */
    DecimalFormat df = new DecimalFormat("      ###,###,###.##" );
    TableColumnModel myColumnModel=null;

    boolean numericFieldExist=false;

    Layer myLayer;

   public MyTableModel(String tableName,
                       Object data[][],
                       String columnNames[],
                       int columnTypes[],
                       int rowCount )
   {
	  super();
	  this.tableName=tableName;
	  this.data = data;
	  this.columnNames = columnNames;
	  this.columnTypes = columnTypes;
	  this.rowCount = rowCount;
	  oidAttributeIndex=attributeIndex("OID");

      df.setMaximumFractionDigits(2);

      // type 1 marks a numeric column
      for (int i=0; i<columnTypes.length;i++)
       if (columnTypes[i]==SearchFrame.floatType)
       {
        numericFieldExist=true;
        break;
       }

      // Totals are built here only when there is more than one row and at least one numeric
      // column. Otherwise totalRow stays null until totalStatModel is called.
      if (rowCount>1 && numericFieldExist)
       {
        totalStatModel();
       }
   } // end constructor

  boolean canMakeStat() { return numericFieldExist; }

  boolean hasAttribute(String name)
  {
   boolean found=false;
   int i;

   for (i=0;i<columnNames.length;i++)

    if (columnNames[i].equals(name))
    { found=true;
      break;
    }
   return found;
  }

   /**
    * Built once and then cached. Slot 0 is an empty label column, and slot k maps to data column
    * statColumnIndex[k]. Example: types {int, float, text, float} give names {"", name1, name3}
    * and indexes {0, 1, 3}, with index 0 unused.
    */
   public Object[] statHeader()

    { if (statColumnNames!=null)
       return statColumnNames;
      int count=0;
      for (int col = 0; col<columnTypes.length; col++)
        if (columnTypes[col]==SearchFrame.floatType) count++;
       statColumnNames=new Object[count+1];
       statColumnIndex=new int[count+1];

       statColumnNames[0]="";
       count=1;
      for (int col = 0; col<columnTypes.length; col++)
        if (columnTypes[col]==SearchFrame.floatType)
         { statColumnNames[count]=columnNames[col];
           statColumnIndex[count++]=col;
         }

      return statColumnNames;
    }

   /**
    * Computed on the first call and then returned unchanged, so later edits to data are not
    * reflected. Each numeric column gets its sum, its mean over all rowCount rows, its min and its
    * max. The item count goes only into column 1.
    */
   public Object[][] totalStatModel()
    {
      if (totalStatData!=null)   // interno
       return totalStatData;

      if (statColumnIndex==null) // interno
          statHeader();

      float sum=0;
      float min, max;
      int column;
      float floatValue;
      totalStatData=new Object[5][statColumnNames.length];

      totalRow=new float[statColumnNames.length];

      totalStatData[0][0]="Total geral";
      totalStatData[1][0]="Média geral";
      totalStatData[2][0]="Valor Min";
      totalStatData[3][0]="Valor Max";
      totalStatData[4][0]="# itens geral";

     //finds max, min and sum

     for (int stat=1;stat<statColumnIndex.length;stat++)
      { sum=0; min=Float.MAX_VALUE; max=-Float.MAX_VALUE;
        // Min and max start at the extreme floats, so the first value read replaces both.
        column=statColumnIndex[stat];

        for (int row = 0; row<rowCount; row++)
           {
             floatValue = ((Float)data[row][column]).floatValue();
             max= (max>floatValue) ? max:floatValue;
             min= (min<floatValue) ? min:floatValue;
             sum+=floatValue ;
           }
       totalRow[stat]=sum;
       totalStatData[0][stat]=df.format(sum);
       // Example: values 10, 20 and 30 give sum 60, mean 20, min 10 and max 30.
       totalStatData[1][stat]=df.format(sum/rowCount);
       totalStatData[2][stat]=df.format(min);
       totalStatData[3][stat]=df.format(max);
       totalStatData[4][stat]="";
	}

       totalStatData[4][1]=df.format(rowCount);

       return totalStatData;
    } // end

  /**
   * Rebuilt on every call, so it follows the current selection flags. A row counts only if its
   * last-column Boolean is true. With nothing selected, every figure falls back to 0 through the
   * sentinel checks.
   */
  public Object[][] partialStatModel()
   {

     if (statColumnIndex==null)
          statHeader();

      partialStatData=new Object[6][statColumnNames.length];
      partialStatData[0][0]="Soma Total";
      partialStatData[1][0]="Média";
      partialStatData[2][0]="Valor Min";
      partialStatData[3][0]="Valor Max";
      partialStatData[4][0]="% do total geral";
      partialStatData[5][0]="# itens selecionados";

      float sum=0;
      int selectedCount=0;
      float min, max;
      int column;
      float floatValue;
      int selectionColumn=columnNames.length-1;


     //finds max, min and sum only for enabled boolean

     for (int stat=1;stat<statColumnIndex.length;stat++)
      { sum=0; selectedCount=0;
        min=Float.MAX_VALUE; max=-Float.MAX_VALUE;
        column=statColumnIndex[stat];
        for (int row = 0; row<rowCount; row++)

           if (((Boolean)data[row][selectionColumn]).booleanValue())
           {
             floatValue = ((Float)data[row][column]).floatValue();
             max= (max>floatValue) ? max:floatValue;
             min= (min<floatValue) ? min:floatValue;
             sum+=floatValue ;
             selectedCount++;
           }
       partialStatData[0][stat]=df.format(sum);
       partialStatData[1][stat]=(selectedCount==0) ? df.format(0):df.format(sum/selectedCount);
       partialStatData[2][stat]=(min==Float.MAX_VALUE) ? df.format(0):df.format(min);
       partialStatData[3][stat]=(max==-Float.MAX_VALUE) ? df.format(0):df.format(max);
       // This is the share of the grand total: a selected sum of 25 out of a total of 200 gives
       // 12.5. A zero total yields 0 instead of dividing.
       partialStatData[4][stat]=(totalRow[stat]==0) ? df.format(0):df.format(sum*100/totalRow[stat]);
       partialStatData[5][stat]="";
	}

       // selectedCount is left over from the last column's loop. It is the same for every column,
       // since the selection test does not depend on the column.
       partialStatData[5][1]=df.format(selectedCount);

       return partialStatData;
    }

  public void printType()
  {
  }


   public int getColumnCount()
   {
    return columnNames.length;
   }

   public int getRowCount()
   {
    return rowCount;
   }

   public String getColumnName(int column)
   {
    return columnNames[column];
   }

  public String[] getColumnNames()
   {
    return columnNames;
   }

   public Object getValueAt(int row, int column)
   {
    return data[row][column];
   }

  /**
   * The class is taken from row 0, so the table needs at least one row before a JTable asks for
   * it.
   */
  public Class getColumnClass(int column)
  {
      return getValueAt(0, column).getClass();
  }

  public int getType(int column)
  {
      return columnTypes[column];
  }

  public boolean isCellEditable(int row, int column)
  {
    // only the last column is editable

     if ((columnNames.length-1)==column)
       return true;
     else
       return false;
  }

  /**
   * The column's type is judged by its row-0 cell. Integer columns require value to be a String.
   * Text that does not parse leaves the cell unchanged, and the message is printed only off the
   * event dispatch thread.
   */
  public void setValueAt(Object value, int row, int column)
  {
    if (data[0][column] instanceof Integer)
      {
        // Integer columns need the entered string converted to an Integer.
        try { data[row][column] = new Integer((String) value); }
        catch (NumberFormatException e) {
          if (! SwingUtilities.isEventDispatchThread()) {
            System.err.println(
                "User attempted to enter non-integer value (" + value +
                ") into an integer-only column.");
          }
        }
      }
      else // All other columns accept the value as entered.
      {
        data[row][column] = value;
      }
  }

 Object getElement(String name, int row)
 {
   int attributeIndex=attributeIndex(name);

   if (attributeIndex>-1)
    return data[row][attributeIndex];
    else
    return null;
 }

  /**
   * A linear scan that returns the first row whose OID equals oid, or -1 when there is no OID
   * column or no match.
   */
  int findOIDRowEntryIndex(int oid)
   {
    if (oidAttributeIndex>-1)
     {
    	for (int row=0;row<rowCount;row++)
         if (((Integer)data[row][oidAttributeIndex]).intValue()==oid)
          return row;
    	return -1;
      }
     else return -1;
   }


  /**
   * Each entry is the column name cut to seven characters, a colon, two spaces and the value, so a
   * column populacao holding 1200 gives "populac:  1200". An OID column must exist, since its
   * index is used unchecked. Returns null for an unknown oid.
   */
  String[] getRowEntry(int oid)
   {
    int length;
    String entries[] = new String[columnTypes.length];

    for (int row=0;row<rowCount;row++)

    if (((Integer)data[row][oidAttributeIndex]).intValue()==oid)
     {
       for (int column=0;column<columnTypes.length;column++)
        { length=(columnNames[column].length()>7) ? 7:columnNames[column].length();
           entries[column]=columnNames[column].substring(0,length)+":  "+data[row][column].toString();
        }
      return entries;
     }

    return null;
   } // end

  int attributeIndex(String name)
  {
    for (int i=0; i<columnNames.length;i++)
      if (columnNames[i].equals(name))
          return i;

    return -1;
  }

  public JComboBox getColumnComboBox()
   {
     return new JComboBox(columnNames);
   }

  public Object[] getColumnValues(int column)
   {
     Object values[] = new Object[rowCount];
     for (int row=0; row<rowCount; row++)
        values[row]=data[row][column];

     return values;
   }

    /**
     * Writes the flag into the last column, while getBoolColumn and setBoolColumn locate the
     * column named .sel. Both must be the same column.
     */
    public void setSelectionAttribute(boolean b)
    {
	int col=getColumnCount()-1;

        for (int row=0; row<rowCount; row++)
            data[row][col]= new Boolean(b);
    }

    /**
     * Widths are set by a case-insensitive header prefix, checked in this order, so the first
     * match wins. Headers must be Strings, and columns with no match keep their widths.
     */
    public void adjustColumnModel(JTable table)
    {
	myColumnModel = table.getColumnModel();
	Enumeration tableColumns = myColumnModel.getColumns();

	while(tableColumns.hasMoreElements()){
	    TableColumn column = (TableColumn) tableColumns.nextElement();
	    String header=((String)column.getHeaderValue()).toLowerCase();

	    if (header.startsWith("oid"))
		column.setPreferredWidth(45);
	    else if (header.startsWith("municipio"))
		column.setPreferredWidth(120);
	    else if (header.startsWith("estado"))
		column.setPreferredWidth(25);
	    else if (header.startsWith(".sel"))
		column.setPreferredWidth(30);
	    else if (header.startsWith("hora"))
		column.setPreferredWidth(55);
	    else if (header.startsWith("data"))
		column.setPreferredWidth(65);
	    else if (header.startsWith("areakm2"))
		column.setPreferredWidth(60);
	    else if (header.startsWith("populacao"))
		column.setPreferredWidth(60);
	    else if (header.startsWith("vegetacao"))
	       	column.setPreferredWidth(100);

        }
    }

    public void setLayer(Layer myLayer)
    {
	this.myLayer=myLayer;
    }

    Layer getLayer()
    {
     return myLayer;
    }

    String getName()
    {
      return tableName;
    }

    /**
     * Fills the caller's array, which must hold at least rowCount entries, and returns that same
     * array.
     */
    public boolean[] getBoolColumn( boolean selectedValue[] )
    {
      int col=attributeIndex(".sel");

      for (int row=0; row<rowCount; row++)
        selectedValue[row]=((Boolean)data[row][col]).booleanValue();

      return selectedValue;
    }

    public void setBoolColumn( boolean selectedValue[] )
    {
      int col=attributeIndex(".sel");

      for (int row=0; row<rowCount; row++)
        data[row][col]= new Boolean(selectedValue[row]);
    }

    /**
     * The result rows are the model's own row arrays, so edits made through them change this
     * model. With no row selected, the result is a single cell holding a no-result message.
     */
    public Object[][] getBoolSelectedColumnData( boolean selectedValue[] )
    {
    	int totalSelectedRow=0;

    	for (int row=0; row<rowCount; row++)
        	if (selectedValue[row])
            	totalSelectedRow++;

         Object[][] selectedData=null;

         if (totalSelectedRow!=0)
         {
           selectedData = new Object[totalSelectedRow][];

        	int j=0;
        	for (int i=0; i<rowCount; i++)
            if (selectedValue[i])
                selectedData[j++]=data[i];
         }
         else {               // create a one cell default table
          selectedData = new Object[1][1];
          selectedData[0][0]= new String("Sem resultado.");
         }

         return selectedData;
    }

}
