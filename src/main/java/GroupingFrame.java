import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupingFrame
    extends JFrame
    implements ChangeListener, ListSelectionListener, ItemListener, ActionListener
{
    final TableFrame tableFrame;
    MyTableModel currentTable; // contains the current table
    RangeTable rangeTable;
    MTableModel rangeTableModel;
    ColoredPanel coloredPanel;
    RainbowPanel rainbowPanel;
    DisplayPanel displayPanel;
    JScrollBar scroller;
    JSlider source;
    JSlider valuesSlider; // controls distribution display and range table selection
    SliderConverter intSliderConverter;   // converts integer values from/to slider control
    SliderConverter floatSliderConverter; // converts float values from/to slider control
    JCheckBox rounder;
    JCheckBox invertCheckBox;
    JButton viewButton;
    JRadioButton tableButton, startButton, endButton, intervalButton;
    JTextField startText, endText, intervalText;
    JComboBox  colorOpCombo, modeCombo, normalList;
    DefaultComboBoxModel normalListModel;
    JList attrList;  //  Attribute list
    DefaultListModel attrListModel;
    int selectedCol, selectedRow, trackCol, trackRow ; // range table selection
    int valuesLength = 1; // row count of the current table
    float changingValue, leftBound, rightBound; // slider bounds for the selected range table cell
    Object selRadio;  // lately selected radio button
    JTextField selTxtField; // one of three (text fields) if these are selected
    DistributionMode distributionMode;
    boolean equalValueDistributionMode, holdFiringEvent;
    int[] normalIndex;  // column indices of the items in normalList; slot 0 stands for "Nenhum"

    FlowLayout flowLayout = new FlowLayout( FlowLayout.CENTER, 0, 0);
    private static Point framePlace = null;

    static final int colorColumn = 2; // RangeTable's color column
    static final int displayWidth = 240;
    static final int sliderRange = 240;
    static final int sliderMajorTick = 60;
    static final int maxInterval = 25;
    final String[] modeList = // combo box
      {"Quantil", "Passo igual", "Valor \u00fanico"};

    static final int QuantilMode = 0;
    static final int EqualStepMode = 1;
    static final int UniqueValueMode = 2;

    static final String // color Combo Box
     assignToTable = "toda tabela",
     assignToTableSelection = "linhas selecionadas",
     assignToColorPanel = "painel de cores",
     colorOpModel[] = { assignToTable, assignToTableSelection, assignToColorPanel };

    static final float Epslon = 0.00001F;

    Color[] colorPalette;
    static Class floatClass;

    GroupingFrame( TableFrame tableFrame )
    {
        // sets-up frame of class GroupingFrame
        this.tableFrame = tableFrame;
        JPanel mainPanel = new JPanel();

        // The center panel must be built before the east panel. getRadioPanel selects tableButton,
        // which fires itemStateChanged, and that reads rangeTable.
        mainPanel.add ( getCenterPanel() );
        mainPanel.add ( getEastPanel() );
        setContentPane( mainPanel );

        // framePlace is static, so all frames share it. It is taken from the screen size only
        // once. After that, setFramePlace stores the last closed frame's location, and the next
        // frame opens there.
        if (framePlace == null)
        { // define frame location only once
          Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize(); // get screen resolution
          framePlace = new Point( resolution.width/2, 0); // top middle screen
        }
        setLocation( framePlace);
        pack();
        setVisible(true); // summit GroupingFrame on screen

        addWindowListener(
            new WindowAdapter()
            { // termination
                public void windowClosing ( WindowEvent e)
                {// clear old reference and unload GroupingFrame
                    tableFrame.terminateGroupingFrame();
                }
            }
        );

        // Runs after the panels exist, because it fills attrListModel, normalListModel and
        // rangeTable, which the panel builders create.
        changeTableModel(); // set data model of table displayed in GroupingFrame
    }

    void terminateGroupingFrame() {
        distributionMode.resetGeoItemColors( );
        setFramePlace();
        setVisible(false);
    }

    void changeTableModel() {

        /* Sets-up GroupingFrame to use a new MyTableModel instance.
           Use filed 'tableFrame.currentTable'
           that comes from TableFrame construction. */

        int col, normalCount;
        currentTable =  tableFrame.currentTable;
        int firstNumberedItem = -1;

        setTitle( new StringBuffer( "Agrupamento: ").append( currentTable.getName() ).toString() );
        attrListModel.clear();
        normalListModel.removeAllElements();
        // Attribute columns are 1 .. length-2, so the first and last columns of the table are
        // never listed. attrList index i always shows column i+1, which createDistribution relies
        // on when it reads column 1 + selected index.
        int attrCount = currentTable.columnNames.length - 2;
        // normalIndex maps a normalList index to a table column. Slot 0 holds -1, so "Nenhum" can
        // never equal an attribute column in the check in createDistribution.
        normalIndex = new int[ attrCount + 1 ]; // "Nenhum" plus one slot per attribute
        normalListModel.addElement( "Nenhum" );
        normalIndex[ 0 ] = -1;
        normalCount = 1;
        for( col = 1; col <= attrCount; col++ ) {
          attrListModel.addElement( currentTable.columnNames[col] );
          if( currentTable.getType(col)  == SearchFrame.floatType) {
            normalListModel.addElement( currentTable.columnNames[col] );
            normalIndex[ normalCount++ ] = col;
            // Converts the column number to an attrList index, e.g. column 3 becomes list index 2.
            if( firstNumberedItem < 0 ) // firstNumberedItem is 0-based
                firstNumberedItem = col-1;
          } // if is normal column
        } // column search control loop
        normalList.setSelectedIndex(0); // set-up default item: "Nenhum"
        rangeTable.clearSelection();
        if( firstNumberedItem > -1 )
        { // select first normal and required quantil mode
          modeCombo.setSelectedIndex( QuantilMode );
          attrList.setSelectedIndex( firstNumberedItem );
        }
        else
        {  // there is no normal attributes: set-up a catch-all
           modeCombo.setSelectedIndex( UniqueValueMode );
           attrList.setSelectedIndex( 0 );
        }
        // Called explicitly because AttributeListener acts only on every second selection event,
        // so the selection above alone may not rebuild the distribution.
        createDistribution();
        scroller.setValue( scroller.getMaximum() );
    } // changeTableModel

    public void setFramePlace () {
        // before termination, client must save current frame's location
        framePlace = getLocation();
    }

    String usingTable() {
        return currentTable.getName();
    }

    void setTableValues( Object value) {

        // sets new value on rangeTable object cell
        if( selectedCol < 0 || selectedCol > 1) {
            // Ends the drag first so the slider does not stay in adjusting state behind the modal
            // dialog.
            valuesSlider.setValueIsAdjusting( false );// before showing warning
            JOptionPane.showMessageDialog( null,"Para modificar a tabela \u00e9 preciso selecionar uma c\u00e9lula correta.", "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        rangeTableModel.setValueAt( value, selectedRow, selectedCol);
        // selectedRow >= 0 && selectedCol >= 0, otherwise no cursor is visible for valuesSlider

        if( selectedCol  == 0 && selectedRow > 0)
            rangeTableModel.setValueAt( value, selectedRow -1, 1);
        else if( selectedCol  == 1 && selectedRow < valuesLength -1)
            rangeTableModel.setValueAt( value, selectedRow +1, 0);

        // The interval passed on is the one whose upper bound changed. For column 1 that is this
        // row; for column 0 it is the row above.
        if (selectedCol == 1) {
            updateIntervalDistribution( selectedRow);
        }
        else { // case:  selectedCol == 0
            updateIntervalDistribution( selectedRow -1);
        }
    } // setTableValues

    public void stateChanged (ChangeEvent e) {

        // In unique value mode the slider has no range meaning, so slider events are ignored here.
        if( equalValueDistributionMode )
        {  // return before assigning source and slider.getValue() !!!
            return;
        }
        source = (JSlider)e.getSource();
        // Only drag events edit values; the final non-adjusting event is ignored.
        if ( source.getValueIsAdjusting() )
        {
          if (tableButton.isSelected() ) {
            changingValue = floatSliderConverter.getFromSliderValFloat();

            // Clamping to [leftBound, rightBound] keeps a bound from crossing its neighbours. The
            // clamped value is written back so the slider knob follows it.
            if (changingValue < leftBound ) {
                changingValue = leftBound;
                floatSliderConverter.toSliderVal( changingValue);
            }

            if (changingValue > rightBound ) {
                changingValue = rightBound;
                floatSliderConverter.toSliderVal( changingValue);
            }
            // If the table selection was lost, this restores the last tracked cell, so the drag
            // keeps editing the same bound.
            recordSelectedCell(); // used by setTableValues()
            setTableValues( new Float(changingValue));
          } // tableButton.isSelected()

          else {
             if (startButton.isSelected() ) {
                 startText.setText( floatSliderConverter.getFromSliderValString() );
             }
             else if (endButton.isSelected() ) {
                 endText.setText( floatSliderConverter.getFromSliderValString() );
             }
             else if (intervalButton.isSelected() ) {
               intervalText.setText( intSliderConverter.getFromSliderValIntString() );
               // In interval mode the slider shows an interval count, not a data value, so no
               // cursor is drawn on the display.
               return;
            }
          }

          displayPanel.drawCursor(valuesSlider.getValue());
       }
    } // ChangeListener

    public void valueChanged(ListSelectionEvent e) {

       // Selecting table cells in unique value mode does not move the slider or set bounds.
       if( modeCombo.getSelectedIndex() == UniqueValueMode)
           return;  // beware of handling is too complicated and inconsistent

       selRadio = tableButton;
       tableButton.setSelected( true );

       /* Taking from manual:
         Note: Do not call setSelected on the JRadioButton instances that are
         added to the ButtonGroup. Do not put JRadioButton instances in a
         ButtonGroup and then add them to a container that is in an applet.
         Both of these actions leave all of the buttons in the group deselected,
         irrespective of user interaction. */

       selectedCol = rangeTable.getSelectedColumn();
       selectedRow = rangeTable.getSelectedRow();
       recordSelectedCell();
       if( selectedCol  < 0  ||  selectedRow < 0)// happens sometimes during set-up
           return;  // may happen if no selection is highlighted

       if (selectedCol  == colorColumn ) // colorColumn = 2
       {
          // In unique value mode colors are stored through colorPalette indices. In the other
          // modes the display panel is recolored by row.
          if( equalValueDistributionMode)
              colorPalette[selectedRow] = (Color) rangeTable.getValueAt( selectedRow , colorColumn);
          else
              displayPanel.setColor( selectedRow , (Color) rangeTable.getValueAt( selectedRow , colorColumn) );
          return;
       }

       // Row 0's lower bound and the last row's upper bound are fixed ends, so the selection is
       // moved to the other bound of that row. With a single row, column 0 becomes 1 and then 0
       // again, and the method returns below, so nothing can be adjusted.
       if (selectedRow == 0 && selectedCol == 0)
           selectedCol = 1;
       if (selectedCol == 1 && selectedRow == rangeTableModel.getRowCount() -1 )
           selectedCol = 0;
       // For an upper bound in row r, the limits are r's lower bound and row r+1's upper bound.
       // For a lower bound, the limits are row r-1's lower bound and r's upper bound. For example,
       // rows [0,10],[10,20],[20,30] give the upper bound of row 0 the limits 0..20.
       if (selectedCol == 1)
       { // up bounded
          if( selectedRow == rangeTableModel.getRowCount() -1 )
              return; // up bounding pointless
          leftBound = (Float) rangeTable.getValueAt( selectedRow , selectedCol -1);
          rightBound = (Float) rangeTable.getValueAt( selectedRow+1 , selectedCol);
       }
       else if (selectedCol == 0)
       { // low bounded
          if( selectedRow == 0 )
              return; // low bounding pointless
          leftBound = (Float) rangeTable.getValueAt( selectedRow-1 , selectedCol);
          rightBound = (Float) rangeTable.getValueAt( selectedRow , selectedCol +1);
       }
       floatSliderConverter.toSliderVal( rangeTable.getValueAt( selectedRow , selectedCol ));
       displayPanel.drawCursor(valuesSlider.getValue());
    } // ListSelectionListener

    public void itemStateChanged(ItemEvent e) {

         if( equalValueDistributionMode)
             return;

         int interval;

         // Item events arrive for both selection and deselection, and each one sets selRadio to
         // its source.
         selRadio = e.getSource();

         if (selRadio == intervalButton) {
             // The text is parsed as a float and truncated, so "5.0" is accepted; non-numeric text
             // throws NumberFormatException. Values outside 1..maxInterval are reset to 1.
             interval = (int) Float.parseFloat (intervalText.getText());
             if(interval < 1 || interval > maxInterval) {
                 intervalText.setText("1");
                 interval = 1;
             }
             intSliderConverter.toSliderVal( interval);
             selTxtField = intervalText;
             return; // don't drawCursor(valuesSlider.getValue())
         }

         if (selRadio == tableButton ) {
             selectedCol = rangeTable.getSelectedColumn();
             selectedRow = rangeTable.getSelectedRow();
             if (selectedCol < 0  ||  selectedRow < 0)
                  return; // worst case : no selection highlighted
             // A selected color cell maps to that row's upper bound.
             if(selectedCol > 1 ) // capture colorColumn too
                 selectedCol = 1; // tables shouldn't have more than 2
             if(selectedRow > -1 )   // scroller/cursor could be empty
                floatSliderConverter.toSliderVal( rangeTable.getValueAt( selectedRow , selectedCol ));
             selTxtField = null;
             return;
         }
         else if (selRadio == startButton)
             selTxtField  = startText;
         else if (selRadio == endButton)
             selTxtField  = endText;

         // Moves the slider to the start or end value typed in the chosen field.
         floatSliderConverter.toSliderVal( Float.parseFloat (selTxtField.getText()) );
         displayPanel.drawCursor(valuesSlider.getValue());

    } // ItemListener

    public void actionPerformed(ActionEvent e) {

       // Pressing Enter in any of the three text fields rebuilds the distribution. Every other
       // source sent here, including viewButton, only recolors the geo items.
       if (e.getSource()  instanceof JTextField )
           createDistribution(); // use entirely the upper fields of distribution
       else // must be the invertCheckBox instance
           distributionMode.updateGeoItemColors( ); // inverted color vector drawn on screen
    } // action listener

    void registerInvertCheckbox( JCheckBox invertCheckBox) {
      this.invertCheckBox = invertCheckBox;
    }

    boolean invertCheckBoxIsSelected() {
      return invertCheckBox.isSelected(); // contains new state value
    }

    void assignColorSelection( Color[] colors, boolean assignToAll ) {
        // operates over subset of display or whole DisplayPanel instance
        ListSelectionModel lsm = rangeTable.getSelectionModel();
        int rows = rangeTable.getRowCount();

        // With no colors given, as many colors are generated as there are target rows: the
        // selected rows, or all palette entries. If that count is zero, nothing changes.
        if( colors == null) // new colors are generated here
        {  // it's about array of itens 'drawable items' i.e. color squares
           int length = 0;
           if( ! assignToAll ) { // assign to selection
             for ( int row = 0; row < rows; row++)
               if( lsm.isSelectedIndex( row ) )
                   length++;
           }
           else
               length = colorPalette.length;
           // length is zero when going to assign to selected rows and none is selected
           if ( length == 0)
               return; // worst case
           colors = rainbowPanel.generateIntermediateColors( length);
        } // new colors were asked for.

        // Requires colors to hold at least colorPalette.length entries. The table may have fewer
        // rows than the palette (fewer values than classes).
        if( assignToAll ) { // reclaim new colors or a sub-set of them
          for( int i=0; i < colorPalette.length && i < rows; i++)
          { // modify rangeTableModel and colorPalette as well
            rangeTableModel.setValueAt( colors[i], i, colorColumn);
            colorPalette[i] = colors[i];
          }
        }
        else
        { // going to carry just highlighted rows of table
          if( lsm.isSelectionEmpty() )
              return; // worst case
          int rr = 0; // points to subset of colors set by selection
          // In unique value mode, rows point into colorPalette through colors2Value. New colors
          // are appended instead of overwriting, so rows that are not selected keep their old
          // index. For example, a palette of 4 with 2 selected rows grows to 6, and those rows get
          // indices 4 and 5.
          if( distributionMode instanceof EqualValueMode)
          { // uses a bigger set of colorPalette items, to store new colors
             Color[] tmpColors = new Color[ colorPalette.length + colors.length];
             System.arraycopy( colorPalette, 0, tmpColors, 0, colorPalette.length);
             System.arraycopy( colors, 0, tmpColors, colorPalette.length, colors.length);
             // change colors2Value referring to new index
             int[] colors2Value =  distributionMode.getColorVector();
             for (int r = 0; r < rows; r++)
             {
               if( lsm.isSelectedIndex( r ) ) {
                 rangeTableModel.setValueAt( colors[rr], r, colorColumn);
                 colors2Value[r] = rr+ colorPalette.length;
                 rr++;
               }
             }
             colorPalette  = tmpColors;
             distributionMode.setColorVector( colors2Value, colorPalette);
             displayPanel.setModel( colorPalette,
             distributionMode.getOrderedValues(),
             colors2Value );
             return;
           } // equal value data model must parse a bigger color collection.

           // color distribution is sown among following intervals, don't change size.
           for (int r = 0; r < rows && rr != colors.length; r++)
           {
             if( lsm.isSelectedIndex( r ) ) {
               rangeTableModel.setValueAt( colors[rr], r, colorColumn);
               colorPalette[r] = colors[rr];
               rr++;
             }
           }
        } // carry about selected rows

       rangeTableModel.fireTableDataChanged();
       displayPanel.setColors(colorPalette); // keep model intact when not EqualStepMode
    } // selected color set-up

    JPanel getCenterPanel()
    {
        displayPanel = new DisplayPanel();

        JScrollPane displayScrollPane = new JScrollPane( displayPanel,
             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
             JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller = displayScrollPane.getVerticalScrollBar();
        displayScrollPane.setPreferredSize(new Dimension(displayWidth +19, 140));
        rangeTableModel = new MTableModel();
        // setJTable needs the RangeTable instance, so the table is built first.
        rangeTable = new RangeTable( rangeTableModel, this); // must be instantiated before passing to MTableModel
        rangeTableModel.setJTable( rangeTable ); //tableModel to reference its JTable context
        JScrollPane tableScrollPane = new JScrollPane( rangeTable );
        rangeTable.setPreferredScrollableViewportSize(new Dimension(displayWidth, 100));

        rangeTable.getSelectionModel().addListSelectionListener(this);
        valuesSlider = new JSlider( JSlider.HORIZONTAL, 0, sliderRange, sliderMajorTick);
        valuesSlider.addChangeListener(this);
        valuesSlider.setMajorTickSpacing( sliderMajorTick );
        valuesSlider.setValue(0);
        valuesSlider.setPaintTicks( true );
        valuesSlider.setPreferredSize( new Dimension(displayWidth, 40));
        JPanel slidePanel = new JPanel( flowLayout);
        slidePanel.add(valuesSlider); // -------------------------------------------------------------------------

        ColorActionListener colorListener = new ColorActionListener();
        coloredPanel = new ColoredPanel( this );
        rainbowPanel = new RainbowPanel( this, colorListener );
        colorOpCombo = new JComboBox( colorOpModel ); // -------------------------------------------------------
        colorOpCombo.addActionListener( colorListener );
        colorOpCombo.setPreferredSize(new Dimension(110, 25));
        colorOpCombo.setToolTipText("Op\u00e7\u00f5es para associar cores ou para manipul\u00e1-las.");
        JPanel comboPanel = new JPanel( flowLayout);
        comboPanel.setBorder(new TitledBorder("Painel de cores"));
        comboPanel.add( rainbowPanel ); //---------------------------------------------------------------------------
        comboPanel.add( colorOpCombo );

        // One slider serves both uses. intSliderConverter maps it to interval counts
        // 1..maxInterval; floatSliderConverter maps it to the data range set in
        // createDistribution.
        intSliderConverter = new SliderConverter( valuesSlider, sliderRange, 1f, maxInterval );
        floatSliderConverter = new SliderConverter( valuesSlider, sliderRange );
        JPanel centralPanel = new JPanel();
        centralPanel.setLayout( new BoxLayout(centralPanel, BoxLayout.Y_AXIS ));

        centralPanel.add( displayScrollPane );
        centralPanel.add( tableScrollPane );
        centralPanel.add( slidePanel );
        centralPanel.add( coloredPanel );
        centralPanel.add( comboPanel );

        centralPanel.add( getViewButtonPanel() );

        return centralPanel;
    }

    JPanel getViewButtonPanel() {
      viewButton = new JButton("Visualizar");
      viewButton.addActionListener(this);
      viewButton.setPreferredSize(new Dimension(70, 25));
      viewButton.setBorder(BorderFactory.createRaisedBevelBorder());
      JPanel rPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 20, 5 ));
      rPanel.add( viewButton );
      return rPanel;
    }

    JPanel getRadioPanel()
    {
        tableButton = new JRadioButton("Tabela");
        Dimension dim = new Dimension(40, 40);
        startText = new JTextField("0", 7);
        endText = new JTextField("0", 7);
        intervalText = new JTextField("5", 3);
        startButton = new JRadioButton();
        endButton = new JRadioButton();
        intervalButton = new JRadioButton();
        startText.addActionListener(this);
        endText.addActionListener(this);
        intervalText.addActionListener(this);
        tableButton.addItemListener(this);
        startButton.addItemListener(this);
        endButton.addItemListener(this);
        intervalButton.addItemListener(this);

        JPanel pan = new JPanel(flowLayout);
        JPanel startPanel = pan;
        pan.add( startButton );
        pan.add( startText );
        pan.setBorder(new TitledBorder("Valor m\u00ednimo"));
        pan.setPreferredSize(dim);

        pan = new JPanel(flowLayout);
        JPanel endPanel = pan;
        pan.add( endButton );
        pan.add( endText );
        pan.setBorder(new TitledBorder("Valor m\u00e1ximo"));
        pan.setPreferredSize(dim);

        pan = new JPanel(flowLayout);
        JPanel intervalPanel = pan;
        pan.add( intervalButton );
        pan.add( intervalText );
        pan.setBorder(new TitledBorder("N\u00famero intervalo"));
        pan.setPreferredSize(dim);

        pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        pan.add( tableButton );
        pan.add( startPanel );
        pan.add( endPanel );
        pan.add( intervalPanel );

        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add( tableButton );
        radioGroup.add(startButton);
        radioGroup.add(endButton);
        radioGroup.add(intervalButton);
        // Selecting tableButton here fires itemStateChanged. There is no table selection yet, so
        // it returns early.
        tableButton.setSelected(true);

        return pan;
    }

    JPanel getEastPanel()
    {
        final Dimension attrDimension = new Dimension(120,155);
        attrListModel = new DefaultListModel();
        attrList = new JList( attrListModel );
        attrList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        attrList.addListSelectionListener( new AttributeListener());
        JComponent listScrollPane = new JScrollPane( attrList);
        listScrollPane.setBorder(new TitledBorder("Atributos"));
        listScrollPane.setPreferredSize(attrDimension);
        ModeActionListener actionListener = null;
        actionListener = new ModeActionListener();
        normalListModel = new DefaultComboBoxModel();
        normalList = new JComboBox( normalListModel );
        normalList.setBorder(new TitledBorder("Normalizar por"));
        normalList.addActionListener( actionListener);
        modeCombo = new JComboBox(modeList);
        modeCombo.setBorder(new TitledBorder("Distribui\u00e7\u00e3o"));
        modeCombo.addActionListener( actionListener);
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        pan.add(  listScrollPane );
        pan.add( normalList);
        pan.add( modeCombo );
        pan.add( getRadioPanel () );
        pan.setPreferredSize(new Dimension(120, 430));
        return pan;
    }

    void recordSelectedCell() {
      // Stores the current cell while one is selected, or when nothing has been tracked yet.
      // Otherwise it restores the last stored cell into selectedRow/selectedCol.
      if( trackRow < 0 || selectedRow > -1)
      {
        trackRow = selectedRow;
        trackCol = selectedCol;
      }
      else //trackRow >= 0 && selectedRow <= -1
      {
        selectedRow = trackRow;
        selectedCol = trackCol;
      }
    }

    // participates in ModeActionListener.actionPerformed and AttributeListener.valueChanged
    void resetTrack() {
      trackCol = -1; // records rangeTable row selected by the user
      trackRow = -1;
    }

    void createDistribution()
    {
       Object[] values = null, normalValues = null;
       int interval;
       boolean isFloat;

       if( attrList.getSelectedIndex() < 0 ) // eg. table changed and attrList doesn't match
           return;
       // Normalizing an attribute by itself is refused, and the existing distribution stays.
       if(  attrList.getSelectedIndex()+1 == normalIndex[ normalList.getSelectedIndex() ] )
       { // "avoid 'normalization by' choosed attribute " case
           return;
       }
       // The mode whose classes the range table shows, with its palette and unique-value flag,
       // kept for a failed normalization below.
       DistributionMode shownMode = distributionMode;
       Color[] shownPalette = colorPalette;
       boolean shownEqualValue = equalValueDistributionMode;
       // Clears the tracked cell so a row from the previous range table is not edited.
       resetTrack();
       // Non-integer interval text throws NumberFormatException here.
       interval = Integer.parseInt( intervalText.getText() );
       colorPalette = rainbowPanel.generateIntermediateColors( interval );

       valuesLength = currentTable.getRowCount();
       values =currentTable.getColumnValues( 1 + attrList.getSelectedIndex() );

       if( normalList.getSelectedIndex()  > 0) // check if some normal has been chosen
         normalValues = currentTable.getColumnValues( normalIndex[ normalList.getSelectedIndex() ] );

       // The attribute's type is judged from its first value only, so the column needs at least
       // one row. Float.class is looked up once and cached in floatClass.
       isFloat = (values[0].getClass() == (floatClass == null ?
       (floatClass = classForName("java.lang.Float")) : floatClass ) );
       equalValueDistributionMode = false;
       if (isFloat && modeList[modeCombo.getSelectedIndex()].equals( modeList[QuantilMode] )) {
         distributionMode = new QuantilMode(Integer.parseInt(intervalText.getText()
                                            ),colorPalette,values,currentTable);
       }
       else if (isFloat && modeList[modeCombo.getSelectedIndex()].equals ( modeList[EqualStepMode] )) {
         interval = Integer.parseInt(intervalText.getText()  );
         if( interval < 1 || interval > maxInterval ) {
            JOptionPane.showMessageDialog(null,"N\u00famero de intervalos inv\u00e1lido.", "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
            return;
         }
         float Mmin = Float.parseFloat(startText.getText());
         float Mmax = Float.parseFloat(endText.getText());
         distributionMode = new IntervalNumberMode(interval, Mmin, Mmax,colorPalette,values,currentTable);
       }
       else  if ( modeList[modeCombo.getSelectedIndex()].equals( modeList[UniqueValueMode] )) {
         distributionMode = new EqualValueMode(colorPalette, values, currentTable);
         equalValueDistributionMode = true;
       }
       else if ( isFloat ) {
         return;
       }
       else { // non numeric attribute: fall back to unique value mode
         // Set before changing modeCombo, so ModeActionListener swallows the action event this
         // raises instead of calling createDistribution again.
         holdFiringEvent = true;
         modeCombo.setSelectedIndex( UniqueValueMode );
         distributionMode = new EqualValueMode(colorPalette, values, currentTable);
         equalValueDistributionMode = true;
       }
       try
       {
         // Normalizing can divide by zero. In that case the window goes on with the mode whose
         // classes it shows: the range table, slider range and display are left as they were.
         rangeTableModel.updateData( distributionMode.getTableIntervals(normalValues) );
       } catch( ArithmeticException aime )
       {
         distributionMode = shownMode;
         colorPalette = shownPalette;
         equalValueDistributionMode = shownEqualValue;
         JOptionPane.showMessageDialog(null, "Ocorreu divis\u00e3o por zero durante a normaliza\u00e7\u00e3o.","SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
         return;
       }// catch( ArithmeticException aime )
       rangeTable.clearSelection();
       float minimum = distributionMode.getMinimum();
       float maximum = distributionMode.getMaximum();
       // Maps the slider's 0..sliderRange onto the new data minimum..maximum.
       floatSliderConverter.changeRange( minimum, maximum);
       drawDisplayPanel();
      startText.setText( String.valueOf(minimum) );
      endText.setText( String.valueOf(maximum) );
    }

    void updateIntervalDistribution(int selectedInterval) {
        // equal value pathway must be avoided
        if( !distributionMode.isNumeric() )
            return;  // when 'Valor único' distribution mode is chosen

        rangeTableModel.updateData( distributionMode.getUpdatedIntervals( selectedInterval ) );
        drawDisplayPanel();
    }

    void drawDisplayPanel( ) {
      displayPanel.setModel( colorPalette, distributionMode.getOrderedValues(), distributionMode.getColorVector() );
    }

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // Rethrown as an Error so callers need no checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    class AttributeListener implements ListSelectionListener
    { // type specific handling is made where the table is changed
      /**
       * Starts true, so the first event is dropped. After that, events are handled alternately,
       * which assumes they arrive in pairs; a lone event shifts which one of each pair is acted
       * on.
       */
      boolean discardDoubledEvent = true;

      public void valueChanged(ListSelectionEvent e)
      {
       /* internal rule: ensure that a JList instance fires a double event, when
        * the very same table is kept present within the GroupingFrame instance.
       */
         if( discardDoubledEvent )
         { // avoid looping
           discardDoubledEvent = false;
           return;
         }
         discardDoubledEvent = true;
         startText.setText("0");
         endText.setText("0");
         createDistribution();
       } // valueChanged
    } // class AttributeListener

    class ModeActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
          // Consumes exactly one event after createDistribution switched the mode itself.
          if( holdFiringEvent ) {
            holdFiringEvent = false;
            return;
          }
          startText.setText("0");
          endText.setText("0");
          createDistribution();
        } // actionPerformed
    }

    class ColorActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
          JComboBox sourceCombo = null;
          Object src = e.getSource();
          if( src instanceof JComboBox) {
            sourceCombo = (JComboBox) src;
          }

          String modeName = (String) colorOpCombo.getSelectedItem();
          // "toda tabela" acts on events from any source, including rainbowPanel. The other two
          // options act only when the event comes from colorOpCombo itself.
          if( modeName.equals( assignToTable )) {
            assignColorSelection( null, true);
          }
          else if( sourceCombo == colorOpCombo && modeName.equals( assignToTableSelection )) {
            assignColorSelection( null, false );
          }
          else if( sourceCombo == colorOpCombo && modeName.equals( assignToColorPanel )) {
            int interval = Integer.parseInt( intervalText.getText() );
            coloredPanel.addItems( rainbowPanel.generateIntermediateColors( interval ) );
          }
        } // actionPerformed
    } // class ColorActionListener

} // class GroupingFrame
