/*
 * Shows one attribute table of GeoData in a sortable JTable and ties it to the map, so table rows
 * and map items are highlighted together and a cell click opens a statistics window, draws a
 * cartogram or shows a URL or picture, depending on the chosen radio-button mode. The constructor
 * builds the menus and controls, loads the first table through a TableSorter and places the frame.
 * setTableTo swaps the model whenever tableChoice, addRelationToList or removeRelation change the
 * table. Table selection changes reach TableListListener, which acts according to viewMode.
 * searchSelectedOID works in the other direction and raises eventFromGeoPanel so a selection made
 * from the map is not sent back to it. Total and partial statistics rows sit in statPanel under
 * one shared header, and print pages the table for a PrinterJob.
 */
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * The frame is its own listener for its menu items, radio buttons, combo boxes and check boxes,
 * and it is also the Printable given to the printer job.
 */
class TableFrame extends JFrame
  implements ActionListener, ItemListener, Printable {

  JMenuBar tableMenuBar;
  JMenu tableFileMenu, tableViewMenu, tableSelectionMenu, tableStatMenu,
    searchMenu, groupingMenu;

  JMenuItem tableColorMenuItem, exitMenuItem, 
            addSelectionMenuItem, clearSelectionMenuItem, printFrameMenuItem,
            printStatFrameMenuItem,
            showAllSelectionMenuItem, delSelectionMenuItem,
            delAllSelectionMenuItem, searchTableMenuItem, groupingMenuItem;

  JCheckBoxMenuItem multipleSelectionCheckBox, spotPointMenuItem,
                    totalStatCheckBox, partialStatCheckBox; 
                    
  /**
   * tableChoice lists table names. attrChoice starts as a placeholder and is later replaced by the
   * current table's own column combo, whose selection fills objAsLabels.
   */
  JComboBox tableChoice, attrChoice;
  JRadioButton rbCartogram, rbStatistics, rbSelection, rbHtml;

  JPanel controlPanel, statPanel;
  JScrollPane scrollPane;

  MapFrame mapFrame;
  GeoData geoData;
  StatisticsFrame statisticsFrame;

  /**
   * viewTable shows sorter, and sorter wraps currentTable, so viewTable row indices follow the
   * sorted order, not the model order.
   */
  MyTableModel currentTable;
  /**
   * statTable is the model the total statistics table was last built for; totalStatistics compares
   * it with currentTable to decide whether to rebuild.
   */
  MyTableModel statTable = null;
  TableSorter sorter;
  JTable viewTable = null;
  JTable totalStatTable = null;
  JTable partialStatTable = null;
  ListSelectionModel rowSM;
  ListSelectionModel selectionModel;

  /**
   * objAsLabels holds the values of the column chosen in attrChoice and is passed to
   * StatisticsFrame as labels. It is set back to null on every table switch because the labels
   * belong to the previous table.
   */
  Object[] objAsLabels = null;
  Object[] columnValues;
  Object[] oidValues;
  /**
   * A single blank entry gives attrChoice some width before the constructor replaces it with the
   * table's column combo.
   */
  final Object[] emptyNameList = {"          "}; 
  /**
   * everyOtherEvent is flipped on every selection event so that TableListListener acts on
   * alternate events only.
   */
  boolean everyOtherEvent = true;

  /**
   * Mode codes. The radio buttons set viewMode to SELECTION, STATISTICS, CARTOGRAM or HTML, and
   * TableListListener switches on it.
   */
  final int
    NONE=0,
    SELECTION=1,
    STATISTICS=2,
    CARTOGRAM=3,
    HTML=4,
    ASCENDING=5,
    DESCENDING=6;

  int viewMode = SELECTION;
  /**
   * oldHighlightedRow is the view row last highlighted in single-selection mode, or -1 when there
   * is none; its map item is cleared before the next row is highlighted.
   */
  int oldHighlightedRow = -1;
  GeoPanel geoPanel;
  AppletContext appCxt;
  /**
   * True only while searchSelectedOID changes the table selection, so the listener can tell those
   * changes apart from user clicks.
   */
  boolean eventFromGeoPanel = false;
  Rectangle visibleWindow;

  /**
   * statTableHeader is the one header shown above both statistics tables. It is taken from
   * whichever table was built first and kept in the NORTH slot of statPanel.
   */
  JTableHeader statTableHeader = null, previousStatTableHeader = null;
  Color totalStatColor = new Color (215,255,215),
        partialStatColor = new Color (255,255,210);

  URL urlBase;
  PictureFrame picFrame;
  SearchFrame searchFrame;
  GroupingFrame groupingFrame;
  
  /**
   * framePlace is shared by every TableFrame. It stays null until the first constructor computes
   * it from the map frame, and setFramePlace stores the current location so the next frame opens
   * in the same place.
   */
  private static Point framePlace = null;
  /**
   * floatClass is looked up once by setUpFloatRenderer and then reused.
   */
  static Class floatClass;

  public void setFramePlace () {
    framePlace = this.getLocation();
  }

  /**
   * Requires geoData to hold at least one table, because tableName(0) is read unconditionally.
   * geoPanel is fetched from the map frame once, here.
   */
  TableFrame (URL urlBase, AppletContext appCxt, GeoData geoData, MapFrame mapFrame) {
    this.appCxt = appCxt;
    this.mapFrame = mapFrame;
    this.geoData = geoData;
    this.urlBase = urlBase;
    this.geoPanel = mapFrame.getGeoPanelInstance();
    
    setTitle("Tabela de Atributos");
    setFont(new Font("Helvetica",Font.BOLD,12));

    tableMenuBar = new JMenuBar();
    tableFileMenu = new JMenu("Arquivo");
    tableViewMenu = new JMenu("Exibir");
    tableSelectionMenu = new JMenu("Seleção");
    tableStatMenu = new JMenu("Estatística");
    searchMenu = new JMenu("Pesquisa");
    groupingMenu = new JMenu("Agrupamento");

    setJMenuBar(tableMenuBar);
    tableMenuBar.add(tableFileMenu);
    tableMenuBar.add(tableViewMenu);
    tableMenuBar.add(tableSelectionMenu);
    tableMenuBar.add(tableStatMenu);
    tableMenuBar.add(searchMenu);
    tableMenuBar.add(groupingMenu);

    tableColorMenuItem = new JMenuItem("Cor de fundo");
    tableColorMenuItem.addActionListener(this);
    tableColorMenuItem.setToolTipText("Modifica a cor de fundo da tabela.");

    printFrameMenuItem = new JMenuItem("Imprime tabela");
    printFrameMenuItem.addActionListener(this);
    printFrameMenuItem.setToolTipText("Impressão da janela da tabela.");

    printStatFrameMenuItem = new JMenuItem("Imprime gráfico");
    printStatFrameMenuItem.addActionListener(this);
    printStatFrameMenuItem.setToolTipText("Impressão do gráfico de estatística.");

    exitMenuItem = new JMenuItem("Sair");
    exitMenuItem.addActionListener(this);

    tableFileMenu.add(tableColorMenuItem);
    tableFileMenu.addSeparator();
    tableFileMenu.add(printFrameMenuItem);
    tableFileMenu.add(printStatFrameMenuItem);
    tableFileMenu.addSeparator();
    tableFileMenu.add(exitMenuItem);


    JMenuItem ascendingMenuItem = new JMenuItem("Crescente (click)");
    JMenuItem descendingMenuItem = new JMenuItem("Decrescente (shift-click)");
    ascendingMenuItem.setToolTipText("Click no cabeçalho do atributo para obter a ordem crescente");
    descendingMenuItem.setToolTipText("shift-Click no cabeçalho do atributo para obter a ordem decrescente");
    tableViewMenu.add(ascendingMenuItem);
    tableViewMenu.add(descendingMenuItem);
    tableViewMenu.setToolTipText("Menu com apenas informação de auxílio.");

    spotPointMenuItem = new JCheckBoxMenuItem("Localização");
    multipleSelectionCheckBox = new JCheckBoxMenuItem("Múltipla");
    addSelectionMenuItem = new JMenuItem("Adiciona");
    clearSelectionMenuItem = new JMenuItem("Limpa");
    showAllSelectionMenuItem = new JMenuItem("Exibe todas");
    delSelectionMenuItem = new JMenuItem("Remove");
    delAllSelectionMenuItem = new JMenuItem("Remove todas");
    spotPointMenuItem.setSelected(true);
    // The listener is added before setSelected(true); the item event that fires is ignored because
    // itemStateChanged returns while viewTable is still null.
    multipleSelectionCheckBox.addItemListener (this);
    multipleSelectionCheckBox.setSelected(true);

    addSelectionMenuItem.addActionListener(this);
    clearSelectionMenuItem.addActionListener(this);
    showAllSelectionMenuItem.addActionListener(this);
    delSelectionMenuItem.addActionListener(this);
    delAllSelectionMenuItem.addActionListener(this);


    spotPointMenuItem.setToolTipText("Opção para identificar a correspondência " +
       "do item no mapa. No modo SELEÇÃO, escolha uma linha da tabela.");
    multipleSelectionCheckBox.setToolTipText("Opção para exibir múltiplas " +
       "seleções de linhas da tabela.  No modo SELEÇÃO, use click, " +
       "Shift-click, ou Contrl-click");
    addSelectionMenuItem.setToolTipText("Adiciona a seleção para a lista dos " +
       "selecionados (atributo .sel)");
    clearSelectionMenuItem.setToolTipText("Desativa todas as seleções da tabela");
    showAllSelectionMenuItem.setToolTipText("Exibe no mapa todas as entradas " +
       "com atributos selecionados (atributo .sel)");
    delSelectionMenuItem.setToolTipText("Remove a seleção da lista dos selecionados " +
       "(atributo .sel)");
    delAllSelectionMenuItem.setToolTipText("Deselecionar toda a lista de selecionados (atributo .sel)");

    tableSelectionMenu.add(spotPointMenuItem);
    tableSelectionMenu.addSeparator();
    tableSelectionMenu.add(multipleSelectionCheckBox);
    tableSelectionMenu.addSeparator();
    tableSelectionMenu.add(addSelectionMenuItem);
    tableSelectionMenu.add(clearSelectionMenuItem);
    tableSelectionMenu.addSeparator();
    tableSelectionMenu.add(showAllSelectionMenuItem);
    tableSelectionMenu.add(delSelectionMenuItem);
    tableSelectionMenu.add(delAllSelectionMenuItem);
    tableSelectionMenu.setToolTipText("As funções deste menu são operadas no modo SELEÇÃO.");

    totalStatCheckBox = new JCheckBoxMenuItem("Total");
    partialStatCheckBox = new JCheckBoxMenuItem("Parcial");
    totalStatCheckBox.addItemListener (this);
    partialStatCheckBox.addItemListener (this);
    totalStatCheckBox.setToolTipText("Estatística de todos os valores");
    partialStatCheckBox.setToolTipText("Estatística dos valores selecionados no campo (.sel)");
    totalStatCheckBox.setBackground(totalStatColor);
    partialStatCheckBox.setBackground(partialStatColor);

    tableStatMenu.add(totalStatCheckBox);
    tableStatMenu.add(partialStatCheckBox);
    tableStatMenu.setToolTipText("Sumário ou Estatística na forma tabular");

    searchTableMenuItem = new JMenuItem ("Pesquisa ...");
    searchTableMenuItem.addActionListener (this);
    searchTableMenuItem.setToolTipText ("Abre o diálogo de pesquisas em tabelas.");
    searchMenu.add(searchTableMenuItem);

    groupingMenuItem = new JMenuItem ("Agrupamento ...");
    groupingMenuItem.addActionListener (this);
    groupingMenuItem.setToolTipText ("Abre o diálogo de agrupamentos em tabelas.");
    groupingMenu.add(groupingMenuItem);

    tableChoice = new JComboBox();
    // This listener is registered before any items are added. Adding the first name below selects
    // it and fires an item event, which is ignored for the same null-viewTable reason.
    tableChoice.addItemListener(this);

    attrChoice = new JComboBox(emptyNameList);
    attrChoice.addItemListener(this);

    rbHtml = new JRadioButton("URL");
    rbCartogram = new JRadioButton("Cartograma");
    rbStatistics = new JRadioButton("Estatistica");
    rbSelection = new JRadioButton("Seleção");

    rbHtml.addActionListener(this);
    rbCartogram.addActionListener(this);
    rbStatistics.addActionListener(this);
    rbSelection.addActionListener(this);

    // The ButtonGroup keeps the four modes mutually exclusive. rbSelection starts selected to
    // match the initial viewMode of SELECTION.
    ButtonGroup group = new ButtonGroup();
    group.add(rbCartogram);
    group.add(rbStatistics);
    group.add(rbSelection);
    group.add(rbHtml);
    rbSelection.setSelected (true);

    tableChoice.setToolTipText("Selecione uma tabela a ser visualizada");
    attrChoice.setToolTipText("Selecione o rótulo para o painel estatísticas parcial");
    rbHtml.setToolTipText("Indica a existência de células com URL");
    rbCartogram.setToolTipText("Selecione e clique numa célula do atributo de interesse na tabela");
    rbStatistics.setToolTipText("Painel em pizza: Selecione ao lado um atributo " + 
       "para rotular e clique numa célula do atributo na tabela");
    rbSelection.setToolTipText("Selecione e clique nas células de interesse do último atributo da tabela");


    controlPanel = new JPanel();
    controlPanel.add(tableChoice);
    controlPanel.add(rbSelection);
    controlPanel.add(rbStatistics);
    controlPanel.add(rbCartogram);
    controlPanel.add(rbHtml);
    controlPanel.add(attrChoice);

    // Every GeoData table is listed in index order, so the first entry is the table loaded just
    // below.
    for (int i = 0; i < geoData.numTables(); i++)
      tableChoice.addItem(geoData.tableName(i));

    // set up table frame with the first table installed
    currentTable = geoData.tablePointer(geoData.tableName(0));
    // The sorter must exist before the JTable is built on it. adjustColumnModel then shapes the
    // view's columns for this model, and the header listener enables click and shift-click
    // sorting.
    sorter = new TableSorter(currentTable);
    viewTable = new JTable(sorter);
    currentTable.adjustColumnModel(viewTable);
    sorter.addMouseListenerToHeaderInTable(viewTable);

    viewTable.setPreferredScrollableViewportSize(new Dimension(600, 120));
    // With auto-resize off, wide tables keep their column widths and scroll horizontally, which is
    // why the horizontal scrollbar is always shown.
    viewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    // Multiple-interval selection matches the default state of multipleSelectionCheckBox;
    // itemStateChanged switches the mode when that box is toggled.
    viewTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
    viewTable.setRowSelectionAllowed(true);
    viewTable.setColumnSelectionAllowed(false);

    setUpFloatRenderer(viewTable);

    // The placeholder combo is swapped for the current table's column combo, and the listener is
    // added to the new combo afterwards.
    controlPanel.remove (attrChoice);
    attrChoice = currentTable.getColumnComboBox();
    controlPanel.add(attrChoice);
    attrChoice.addItemListener (this);
    rowSM = viewTable.getSelectionModel();
    rowSM.addListSelectionListener(new TableListListener());

    scrollPane = new JScrollPane(viewTable,
                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    getContentPane().add(controlPanel, BorderLayout.NORTH);
    getContentPane().add(scrollPane, BorderLayout.CENTER);

    // In statPanel the shared header goes NORTH, the total statistics table CENTER and the partial
    // statistics table SOUTH.
    statPanel = new JPanel();
    statPanel.setLayout (new BorderLayout());
    getContentPane().add(statPanel, BorderLayout.SOUTH);

    /************* set place for the frame && limited it to screen *********/
    if (framePlace == null) {
      // On first use the frame takes the map frame's location with a changed y. For example, on a
      // 1024-high screen a 900-high map frame exceeds 824, so y becomes 512. A 600-high map at y
      // 50 puts the table at y 600, just below the map, and a map at y 150 puts the table at y 0.
      framePlace = MapFrame.getFrameLocation();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      if (MapFrame.getFrameHeight() > screenSize.height - 200)
        framePlace.y = screenSize.height/2;
      else
        framePlace.y = framePlace.y < 100 ? MapFrame.getFrameHeight() : 0;
    }

    setLocation (framePlace);
    pack();

    // Closing the window only hides it through hideTable; the frame is disposed only by terminate.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
         hideTable ();
      }
    });

    setVisible(true);

  } // creator TableFrame

  /**
   * Points the sorter and view at another model and rebuilds the attribute combo and both
   * statistics tables for it. The listener is attached to the new combo only after the statistics
   * are rebuilt.
   */
  void setTableTo (MyTableModel currentTable) {
    this.currentTable = currentTable;

    sorter.setModel(this.currentTable);
    this.currentTable.adjustColumnModel(viewTable);

    controlPanel.remove (attrChoice);
    attrChoice = currentTable.getColumnComboBox();
    controlPanel.add(attrChoice);

    totalStatistics ();
    partialStatistics ();

    attrChoice.addItemListener (this);
    objAsLabels = null;
  }

  /**
   * Menu items run their own command. Any other source is a mode radio button: it resets the
   * cartogram and closes the statistics window before setting the new viewMode.
   */
  public void actionPerformed (ActionEvent evt) {
    Object source = evt.getSource();

    if (source instanceof JMenuItem) {
      if (source == exitMenuItem) {
        hideTable();

      } else if (source == addSelectionMenuItem) {
          setSelectionInList (true);

      } else if (source == clearSelectionMenuItem) {
          clearAllSelectedPoints ();

      } else if (source == showAllSelectionMenuItem) {
          showAllSelectionInList ();

      } else if (source == delSelectionMenuItem) {
          setSelectionInList (false);

      } else if (source == delAllSelectionMenuItem) {
          // Clears the .sel attribute on every row of the model, then refreshes the view so the
          // check marks disappear.
          currentTable.setSelectionAttribute(false);
          sorter.fireTableDataChanged();

      } else if (source == searchTableMenuItem) {
          // The search and grouping dialogs are created the first time and only shown again after
          // that; the table-switching code replaces them.
          if (searchFrame == null)
             searchFrame = new SearchFrame(this);
          else
            searchFrame.setVisible(true);

      } else if (source == groupingMenuItem) {
          if (groupingFrame == null)
            groupingFrame = new GroupingFrame(this);
          else
            groupingFrame.setVisible(true);

      } else if (source == tableColorMenuItem) {
          // showDialog returns null on cancel, and in that case the background stays as it is.
          Color color = JColorChooser.showDialog(this, "Escolha a cor de fundo para a tabela",
                                              viewTable.getBackground());
          if (color != null)
            viewTable.setBackground(color);
          invalidate();
          repaint();

      } else if (source == printFrameMenuItem) {
          // The frame itself paints the pages through print. If the print dialog is cancelled
          // nothing is printed, and print errors are only written to the stack trace.
          PrinterJob printerJob = PrinterJob.getPrinterJob(); 
          printerJob.setPrintable(this);
          if (printerJob.printDialog ())
            try { printerJob.print(); }
            catch (Exception e) { e.printStackTrace(); }
    
      } else if (source == printStatFrameMenuItem) {
          printStatistics ();

      }
    } else {
      mapFrame.resetCartogram();
      destroyStatistics();
      if (source == rbSelection)
        viewMode = SELECTION;
      else if (source == rbStatistics)
        viewMode = STATISTICS;
      else if (source == rbCartogram)
        viewMode = CARTOGRAM;
      else if (source == rbHtml)
        viewMode = HTML;
    }
  } // actionPerformed

  /**
   * Walks every view row and sets each row's map item to match its .sel value, highlighting it or
   * clearing it on the current table's layer, then repaints the map once. The OID and .sel columns
   * are found by header name, so the view must contain both, otherwise getColumnIndex throws
   * IllegalArgumentException.
   */
  private void showAllSelectionInList () {
    boolean selected;
    Integer oid;

    int numRows = viewTable.getRowCount();
    int oidColumn = viewTable.getColumnModel().getColumnIndex("OID");
    int selColumn = viewTable.getColumnModel().getColumnIndex(".sel");
    for (int i = 0; i < numRows; i++) {
      selected = (Boolean)viewTable.getValueAt(i,selColumn);
      oid = (Integer)viewTable.getValueAt(i,oidColumn);

      if (selected)
        geoPanel.highLightMultipleItem(oid,currentTable.getLayer());
      else
        geoPanel.clearItemHighLight(oid,currentTable.getLayer());

    }
    mapFrame.repaint();
  }

  /**
   * Writes select into the last column of each selected row and does nothing when no row is
   * selected. For example, with rows 2, 3 and 7 selected, the loop runs over rows 2 to 7 and
   * isSelectedIndex limits the writes to rows 2, 3 and 7.
   */
  private void setSelectionInList (boolean select ) {

    ListSelectionModel selectionModel = viewTable.getSelectionModel();

    if (selectionModel.isSelectionEmpty ()) return;
    int minIndex = selectionModel.getMinSelectionIndex();
    int maxIndex = selectionModel.getMaxSelectionIndex();
    maxIndex++;
    // mark the selected rows in the selection column (the last one)
    int column = currentTable.getColumnCount() -1;

    for (int i = minIndex; i < maxIndex; i++)
      if (selectionModel.isSelectedIndex(i)) {
        viewTable.setValueAt(new Boolean(select), i, column);
      }
    sorter.fireTableDataChanged();
  } // setSelectionInList

  /**
   * With spot-point off the map is not involved and only the table selection is cleared. Otherwise
   * each selected row's map item is cleared before the selection is dropped. On an empty selection
   * both indices are -1, so the loop checks only index -1, which is never selected.
   */
  private void clearAllSelectedPoints () {

    if (! spotPointMenuItem.isSelected()) {
      viewTable.clearSelection();
      return;
    }
      
    ListSelectionModel selectionModel = viewTable.getSelectionModel();
    int minIndex = selectionModel.getMinSelectionIndex();
    int maxIndex = selectionModel.getMaxSelectionIndex();
    Integer oid;
    int column = viewTable.getColumnModel().getColumnIndex("OID");

    // set the mapFrame clear from the old highlights
    for (int i = minIndex; i <= maxIndex; i++)
      if (selectionModel.isSelectedIndex(i)) {
        oid = (Integer)viewTable.getValueAt(i, column);
        geoPanel.clearItemHighLight(oid,currentTable.getLayer());
      }
    mapFrame.repaint();
    viewTable.clearSelection();

  } // clearAllSelectedPoints

  /**
   * Switches tables only when the combo's name differs from the current table. Open search and
   * grouping dialogs are rebuilt because they were built for the previous table.
   */
  void selectTableChoice() {
    if (tableChoice.getItemCount() == 0) return;
    String tableName = (String)tableChoice.getSelectedItem();
    if (tableName == null) return;
    if (! currentTable.getName().equals(tableName)) {
      currentTable = geoData.tablePointer(tableName);
      setTableTo (currentTable);
      if (searchFrame != null) {
        terminateSearchFrame ();
        System.gc();
        searchFrame = new SearchFrame(this);
      }
      if (groupingFrame != null) {
        terminateGroupingFrame ();
        System.gc();
        groupingFrame = new GroupingFrame(this);
      }
    }
  }

  public void itemStateChanged (ItemEvent evt) {
    // Item events fired while the constructor is still building controls arrive before viewTable
    // exists and are ignored.
    if (viewTable == null) return; 
    Object source = evt.getSource();
    int column;

    if (source == tableChoice) {
      selectTableChoice ();
      mapFrame.resetCartogram();
    } else if (source == attrChoice) {
      column = attrChoice.getSelectedIndex();
      // The combo index is used directly as the model column index.
      objAsLabels = currentTable.getColumnValues(column);
    } else if (source == multipleSelectionCheckBox) {
      if (multipleSelectionCheckBox.isSelected())
        viewTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      else {
        // In single-selection mode the old highlighted row is forgotten, so the next click does
        // not clear a row from the multiple-selection session.
        oldHighlightedRow = -1;
        viewTable.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
      }
    } else if (source == totalStatCheckBox) {
       totalStatistics();
    } else if (source == partialStatCheckBox) {
       partialStatistics();
    }
  }

  /**
   * When unchecked, hides the total table, and hides the header too if the partial table is also
   * off. When checked, it needs at least two rows and canMakeStat. The table and header are
   * rebuilt only when none exists yet or when they were built for another model; otherwise the
   * existing ones are shown again.
   */
  private void totalStatistics () {

    if (! totalStatCheckBox.isSelected()) {
      if (totalStatTable != null) totalStatTable.setVisible(false);
      if (! partialStatCheckBox.isSelected() && statTableHeader != null)
        statTableHeader.setVisible (false);
      nicePack ();
      return;
    }

    if (currentTable.getRowCount() < 2) return;
    if (! currentTable.canMakeStat()) return;

    if (totalStatTable == null) {
      totalStatTable = new StatTable(currentTable.totalStatModel(),
                                     currentTable.statHeader(), totalStatColor);
      statPanel.add(totalStatTable, BorderLayout.CENTER);
    } else if (statTable != currentTable)  {
      statPanel.remove(totalStatTable);
      totalStatTable = new StatTable(currentTable.totalStatModel(),
                                     currentTable.statHeader(), totalStatColor);
      statPanel.add(totalStatTable, BorderLayout.CENTER);
    }

    if (statTableHeader == null) {
      statTableHeader = totalStatTable.getTableHeader();
      statPanel.add(statTableHeader, BorderLayout.NORTH);
    } else if (statTable != currentTable)  {
      statPanel.remove(statTableHeader);
      statTableHeader = totalStatTable.getTableHeader();
      statPanel.add(statTableHeader, BorderLayout.NORTH);
    }
    statTable = currentTable;

    statTableHeader.setVisible (true);
    totalStatTable.setVisible(true);

    nicePack ();
    System.gc();
  } 

  /**
   * The partial table is always rebuilt when checked, because it summarises the rows marked in
   * .sel, which change between calls. Unchecking removes it from statPanel, and hides the header
   * too if the total table is also off.
   */
  private void partialStatistics () {

    if (! partialStatCheckBox.isSelected()) {
      if (! totalStatCheckBox.isSelected() && statTableHeader != null)
        statTableHeader.setVisible (false);
      if (partialStatTable != null) {
        partialStatTable.setVisible(false);
        statPanel.remove(partialStatTable);
      }
      nicePack ();
      return;
    }

    if (currentTable.getRowCount() < 2) return;
    if (! currentTable.canMakeStat()) return;

    if (partialStatTable != null)
      statPanel.remove(partialStatTable);

    partialStatTable = new StatTable(currentTable.partialStatModel(), 
                                     currentTable.statHeader(), partialStatColor);
    statPanel.add(partialStatTable, BorderLayout.SOUTH);

    // The header is reused if the total table already made it. When the total table is off, the
    // header is removed and added again to the NORTH slot.
    if (statTableHeader == null) {
      statTableHeader = partialStatTable.getTableHeader();
      statPanel.add(statTableHeader, BorderLayout.NORTH);
    } else if (! totalStatCheckBox.isSelected())  {
      statPanel.remove(statTableHeader);
      statPanel.add(statTableHeader, BorderLayout.NORTH);
    }

    statTableHeader.setVisible (true);
    partialStatTable.setVisible(true);

    nicePack ();
    System.gc();
  } 

  /**
   * Adds the table name to the combo once, selects it and makes it the current table.
   * setSelectedItem can already switch the table through itemStateChanged. The explicit setTableTo
   * below also covers a name that was already selected, where no item event fires.
   */
  void addRelationToList (String tab) {

    /* add information to local combo, once: a listed name is only selected */
    if (((DefaultComboBoxModel)tableChoice.getModel()).getIndexOf(tab) < 0)
      tableChoice.addItem(tab);
    tableChoice.setSelectedItem(tab);
    currentTable = geoData.tablePointer(tab);
    setTableTo(currentTable);

    /* recreate the dialogs that work on this table */
    if (searchFrame != null)
      if (searchFrame.usingTable().equals(currentTable.getName())) {
        terminateSearchFrame();
        searchFrame = new SearchFrame(this);
      }
    if (groupingFrame != null)
      if (groupingFrame.usingTable().equals(currentTable.getName())) {
        terminateGroupingFrame();
        groupingFrame = new GroupingFrame(this);
      }

  }

  /**
   * Map-to-table direction: selects or deselects the row holding oid and scrolls it into view. If
   * the OID belongs to another table, that table is shown first. Nothing happens while spot-point
   * is off.
   */
  void searchSelectedOID(MyTableModel curTable, int oid, boolean select) {
    int tableRow;

    if (! spotPointMenuItem.isSelected())
      return;
    
    // Raised before the selection model is touched and lowered on return, so the table listener
    // skips every selection change made here, the table switch included, as coming from the map.
    eventFromGeoPanel = true;
    int previous = -1;

    if (curTable != currentTable)
      addRelationToList(curTable.getName());

    // The sorter maps the OID to a view row, so the row is found even when the table is sorted.
    tableRow = sorter.getOIDReversedRowIndex(oid);
    if (multipleSelectionCheckBox.isSelected()) {
      ListSelectionModel selectionModel = viewTable.getSelectionModel();
      if (select)
        selectionModel.addSelectionInterval(tableRow, tableRow);
      else
        selectionModel.removeSelectionInterval(tableRow, tableRow);
    } else if (select) {
      viewTable.setRowSelectionInterval(tableRow, tableRow);
    } else {
      viewTable.removeRowSelectionInterval(tableRow, tableRow);
    }

    visibleWindow = viewTable.getCellRect(tableRow,0,false);
    viewTable.scrollRectToVisible(visibleWindow);
    eventFromGeoPanel = false;
  }

  //----------- Java Print ----------------------------

  public int print(Graphics g, PageFormat pf, int pageIndex)
    throws PrinterException {
    
    double tw;     // table witdth
    double vw, vh; // printable area width and heights
    double mh;     // margins height

    Graphics2D g2 = (Graphics2D) g;
    g2.setColor(Color.black);
    int OFFSET = g2.getFontMetrics().getHeight();
    int bottomOFFSET = g2.getFontMetrics().getDescent();

    // One text line is kept free at the bottom of the imageable area for the page number.
    vh = pf.getImageableHeight() - OFFSET;
    vw = pf.getImageableWidth();
    tw = viewTable.getColumnModel().getTotalColumnWidth();
    double scale = 1.0;
    // Tables wider than the page are scaled down to fit; narrower tables print at full size and
    // are never enlarged.
    if (tw >= vw) 
      scale = vw/tw; 

    // --- consider header pagination

    double headerHeight = viewTable.getTableHeader().getHeight()*scale;
    mh = headerHeight;

    // --- compute resulting table actual dimensions

    double sth;                          // sth - row height
    tw *= scale;

    // --- compute the number of rows per page

    sth = viewTable.getRowHeight() * scale;
    // Example: an imageable height of 720 minus a 12-point text line gives vh 708. A 1200-wide
    // table on a 600-wide page gives scale 0.5, so a 20-high header becomes mh 10 and an 18-high
    // row (the row height includes its margin) becomes sth 9. That gives rowsPerPage = (708-10)/9
    // = 77.
    int rowsPerPage = (int)((vh-mh)/sth);

    // --- compute the number of pages

    double pageHeight = rowsPerPage * sth;

    // Pages past the last row end the job. For example, 200 rows at 77 rows per page make
    // ceil(2.6) = 3 pages, indices 0 to 2.
    if (pageIndex >= (int)Math.ceil((double)viewTable.getRowCount()/(double)rowsPerPage)) {
      return Printable.NO_SUCH_PAGE;
    }

    // --- paint page number --- 

    g2.translate(pf.getImageableX (), pf.getImageableY ());
    g2.drawString("Page: "+(pageIndex+1), (int)vw/2-35, (int)(vh+OFFSET-bottomOFFSET));

    // --- paint table --- 

    g2.translate(0,headerHeight);
    g2.translate(0f,-pageIndex*pageHeight);
    g2.setClip (0,(int)(pageHeight*pageIndex),(int)Math.ceil(tw),(int)Math.ceil(pageHeight));
    g2.scale(scale,scale);
    viewTable.paint(g2);
    // The scale and the translations are undone in reverse order, so the header is painted at the
    // top of the imageable area.
    g2.scale(1/scale,1/scale);
    g2.translate(0f,pageIndex*pageHeight);
    g2.translate(0f,-headerHeight);

    // --- paint table column headers ---

    g2.setClip(0, 0, (int)Math.ceil(tw), (int)Math.ceil(headerHeight));
    g2.scale(scale, scale);
    viewTable.getTableHeader().paint(g2);

    return Printable.PAGE_EXISTS;
  }

  /**
   * Fixing the scroll pane's preferred size to its current size makes pack fit the frame around
   * the statistics panel without resetting the table area to its initial viewport size.
   */
  private void nicePack () {
    Dimension dd = new Dimension(scrollPane.getWidth(), scrollPane.getHeight());
    scrollPane.setPreferredSize(dd);
    pack();
  }

  /**
   * Only STATISTICS does anything. Any previous statistics window saves its position before it is
   * disposed, so the new window opens in the same place.
   */
  void showAttributes(int viewMode, String colName, Object[] colVal, 
                      Object[] labels, Object[] selectList) {
    switch (viewMode) {
      case STATISTICS:
            if (statisticsFrame != null) {
              statisticsFrame.setFramePlace();
              statisticsFrame.dispose();
            }
            statisticsFrame = new StatisticsFrame(colName, colVal, labels, selectList, mapFrame, this);
            break;
      case NONE:
      case SELECTION:
      case CARTOGRAM:
      case HTML:
      case ASCENDING:
      case DESCENDING:
      default:
       break;
    }
  }

  void printStatistics () {
    if (statisticsFrame != null) statisticsFrame.printStatistics ();
  }

  /**
   * Saves the window position before disposing it and clears the field, so later calls do nothing
   * until a new window is made.
   */
  void destroyStatistics() {
    if (statisticsFrame != null) {
      statisticsFrame.setFramePlace();
      statisticsFrame.dispose();
      statisticsFrame = null;
      System.gc();
    }
  }

  void destroyPicture () {
    if (picFrame != null) {
      picFrame.hide();
      picFrame.dispose();
      picFrame = null;
      System.gc();
    }
  }

  /**
   * Closes every dependent window and the cartogram before hiding. The frame itself stays alive so
   * it can be shown again; terminate also disposes it.
   */
  void hideTable () {
    // destroy the current statistic windows
    destroyStatistics ();
    destroyPicture ();
    mapFrame.resetCartogram();
    terminateSearchFrame ();
    terminateGroupingFrame ();
    setVisible(false);
  }

  void terminate () {
    hideTable();
    dispose ();
    System.gc();
  }

  /**
   * Can be called when no dialog exists. searchFrame ends up null in both cases, which lets the
   * lazy creation in actionPerformed build a new one.
   */
  void terminateSearchFrame () {
    if (searchFrame != null) {
      searchFrame.setFramePlace ();
      searchFrame.terminate ();
      searchFrame.dispose ();
    }
    searchFrame = null;
  }

  void terminateGroupingFrame () {
    if (groupingFrame != null) {
      groupingFrame.terminateGroupingFrame ();
      groupingFrame.dispose ();
    }
    groupingFrame = null;
    System.gc();
  }

  void showURL (String attrib) {
	
    // Image paths open in a PictureFrame; anything else opens in a new browser window through the
    // applet context. Values starting with "http" are used as absolute URLs, and others are
    // resolved against urlBase. A value that makes no URL is warned of and opens nothing.
    if (attrib.endsWith(".gif") || attrib.endsWith(".jpg") || attrib.endsWith(".jpeg")) {
      URL url = null;
      try {
        if  (attrib.startsWith("http")) {
    		url = new URL(attrib);
        } else {
    		url = new URL(urlBase, attrib);
        	}
      } catch (Exception e) {
          JOptionPane.showMessageDialog(null, "Can not open HTML attribute file",
                                     "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
          return;
      }

      // A new picture replaces the previous picture window, which passes on its position first.
      if (picFrame != null) {
        picFrame.setFramePlace();
        picFrame.dispose();
      }
      picFrame = new PictureFrame(url, this);

    } else {      
      if (appCxt == null ) return; // only use it with th eapplet enviroment
      URL url = null;
      try {
    	  if  (attrib.startsWith("http")) {
    		  url = new URL(attrib);  
    	  } else {
    		  url = new URL(urlBase, attrib);
    	  }
      } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Can not open HTML attribute file",
              "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
            return;
      } 
      appCxt.showDocument(url,"_blank");
      //usando a opcao "_blank", o browser abre uma nova janela ao inves de usar o painel original
    }
  }

  /**
   * Removes the table's name. If other names remain, the first one is selected and shown through
   * addRelationToList; if none remain, the frame is hidden. The search and grouping dialogs are
   * closed at the end, including any that addRelationToList recreated.
   */
  public void removeRelation (MyTableModel table) {
    String tableName = table.getName();
    tableChoice.removeItem (tableName);
    if (tableChoice.getItemCount() > 0)
      tableChoice.setSelectedIndex(0);
    if (tableChoice.getItemCount() == 0) 
      hideTable ();
    else
      addRelationToList ((String)tableChoice.getSelectedItem());

    if (searchFrame != null)
      terminateSearchFrame ();
    if (groupingFrame != null)
      terminateGroupingFrame ();
  }

  /**
   * Table-to-map direction: reacts to row selection changes according to viewMode.
   */
  class TableListListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      // only every second selection event is handled
      if (everyOtherEvent) {
        everyOtherEvent = false;
        return;
      } else
        everyOtherEvent = true;

      // The other modes act on the clicked cell; an emptied selection names none.
      if (viewMode != SELECTION && (viewTable.getSelectedRow() < 0 || viewTable.getSelectedColumn() < 0))
        return;

      Integer oid;
      int column;

      switch (viewMode) {
        case SELECTION: if (! spotPointMenuItem.isSelected()) return;

                        // searchSelectedOID raises this while it changes the table selection,
                        // so a selection that came from the map does not highlight the map again.
                        if (eventFromGeoPanel)
                          return;

                        ListSelectionModel selectionModel = viewTable.getSelectionModel();
                        column = viewTable.getColumnModel().getColumnIndex("OID");

                        // In multiple mode the map highlights are rebuilt from scratch by visiting
                        // every row. The map is then centred on the last selected view row; for
                        // example, with rows 4 and 9 selected it centres on row 9's item.
                        if (multipleSelectionCheckBox.isSelected()) {
                          int cursorAfter = -1;
                          int minIndex = 0; 
                          int maxIndex = viewTable.getRowCount() - 1;

                          for (int i = minIndex; i <= maxIndex; i++) {
                            oid = (Integer)viewTable.getValueAt(i, column);
                            if (selectionModel.isSelectedIndex(i)) {
                              cursorAfter = i;
                              geoPanel.highLightMultipleItem(oid,currentTable.getLayer());
                            } else
                              geoPanel.clearItemHighLight(oid,currentTable.getLayer());
                          } 
                          if (cursorAfter > -1) {
                            oid = (Integer)viewTable.getValueAt(cursorAfter, column);
                            geoPanel.centerToItem(oid, currentTable.getLayer());
                          }
                          mapFrame.repaint();
                          return;
                        } 

                        // set the mapFrame clear from the old highlights

                        if (oldHighlightedRow > -1) {
                          oid = (Integer)viewTable.getValueAt(oldHighlightedRow,column);
                          geoPanel.clearItemHighLight(oid,currentTable.getLayer());
                        }
                        // Limpa empties the selection: nothing is highlighted again.
                        if (selectionModel.isSelectionEmpty()) {
                          oldHighlightedRow = -1;
                          mapFrame.repaint();
                          return;
                        }

                        // The anchor is the row the user clicked last, so it becomes the single
                        // highlighted item and is remembered for clearing on the next change.
                        oldHighlightedRow = selectionModel.getAnchorSelectionIndex();
                        oid = (Integer)viewTable.getValueAt(oldHighlightedRow,column);
                        geoPanel.highLightItem(oid,currentTable.getLayer());
                        mapFrame.repaint();
                        
                        break;
        // Statistics need a numeric column. A click on the .sel column returns silently, and any
        // other non-numeric column shows a warning. The column values go to the window together
        // with the labels and the .sel values.
        case STATISTICS:int columnAt = viewTable.getSelectedColumn();
                        int selectedColumnType = currentTable.getType(columnAt);
                        String colName = viewTable.getColumnName(columnAt);
                        Object[] colVal, idVal;
                        int selColumnIndex = currentTable.findColumn(".sel"); 

                        if (selectedColumnType != SearchFrame.floatType) {
                          if (columnAt != selColumnIndex)
                           JOptionPane.showMessageDialog(null,"Funcao disponível apenas para atributos numéricos",
                              "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
                          return;
                        }
                        colVal = currentTable.getColumnValues(columnAt);
                        idVal = currentTable.getColumnValues(selColumnIndex);
                        // An empty column closes any open statistics window instead of showing an
                        // empty one.
                        if (colVal.length > 0)
                          showAttributes(viewMode, colName, colVal, objAsLabels, idVal);
                        else {
                          destroyStatistics();
                        }
                        break;
        // A cartogram needs an OID attribute to link values to map items. Clicks on .sel are
        // ignored. The clicked column's values, the OIDs and the column type are passed to the map
        // frame, which is reset when the table has no OIDs.
        case CARTOGRAM: 
                        int columnOID = currentTable.attributeIndex ("OID");

                        if (columnOID < 0) {
                          JOptionPane.showMessageDialog(null,"Esta tabela não possui objetos geograficos associados",
                             "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
                          return;
                        }
                        columnAt = viewTable.getSelectedColumn();
                        if (columnAt == currentTable.findColumn(".sel"))
                          return;
                        selectedColumnType = currentTable.getType(columnAt);

                        colVal = currentTable.getColumnValues(columnAt);
                        idVal = currentTable.getColumnValues(columnOID);
                        if (idVal.length > 0)
                          mapFrame.setCartogram (colVal, idVal, selectedColumnType);
                        else
                          mapFrame.resetCartogram();
                        break;

        // Only image file names or values starting with http are opened; other text and empty
        // cells are ignored. The case then falls into the shared break below.
        case HTML: columnAt = viewTable.getSelectedColumn();
                   int rowAt = viewTable.getSelectedRow();
                   String cellText = viewTable.getValueAt(rowAt,columnAt).toString();

                   if (! (cellText.length() > 0)) 
                     return;
                   else if (cellText.endsWith(".gif") || cellText.endsWith(".jpg") || cellText.endsWith(".jpeg") 
                           || cellText.startsWith("http"))
                     showURL(cellText);

        case NONE:
        case ASCENDING:
        case DESCENDING:
        default:
         break;
      }
    }
  }

  /**
   * Float cells are drawn right-aligned. The Float class is resolved the first time and then taken
   * from floatClass.
   */
  private void setUpFloatRenderer(JTable table) {
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent() {
        return this;
      }
    };
    renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    table.setDefaultRenderer(floatClass == null ? 
      floatClass = classForName("java.lang.Float") : floatClass ,renderer);
  }

  /**
   * Refreshes after .sel values were changed outside this frame: first the table data, then the
   * selection highlight for the last column, then the map highlights, then the map display.
   */
  public void updateSelection () {
    sorter.fireTableDataChanged();
    sorter.updateTableSelectionHighlight(viewTable, currentTable.getColumnCount() - 1, false);
    showAllSelectionInList ();
    geoPanel.display();
  }

  /**
   * Converts the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
   * so callers need no try block.
   */
  static Class classForName (String className) {
    try {
       return Class.forName(className);
    } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
