/*
 * Builds the main map window: the menus, a control panel of coordinate fields and tool buttons, a
 * legend panel on the west and the map panel in the center, and registers itself as the listener
 * for most of them. The constructor loads the map data, fills the background-image and layer menus
 * from it, sizes and shows the frame, and only then clears screenNotReady, so item events fired
 * during setup change settings without redrawing. Buttons and menu items are routed through
 * actionPerformed to GeoPanel operations. Check boxes and radio buttons go through
 * itemStateChanged, except image choices, which have their own inner listener. The frame also
 * prints itself as a Printable, keeps a cartogram in step with resizes, and publishes its location
 * and size in static fields that other code can read.
 */
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.ListIterator;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.RepaintManager;

class MapFrame extends JFrame implements ActionListener, ItemListener,
Printable {

  // menus

  JMenuBar menuBar;

  JMenu fileMenu, viewMenu, imagesMenu;

  JMenu windowMenu, selectionMenu, navigateMenu;

  /**
   * Holds one check box per map layer, added with add1 in the constructor. Each box's text is the
   * layer name that itemStateChanged passes to geoData to toggle visibility.
   */
  ExtendedJMenu layersMenu;

  JMenuItem legendColorMenuItem, mapColorMenuItem;

  JMenuItem printFrameMenuItem, exitMenuItem, clearAllSelectionMenuItem;

  JMenuItem authorMenuItem, helpMenuItem, saveMapImgMenuItem,
    saveLegImgMenuItem, createNavMenuItem, sorterMenuItem;

  /**
   * mapPrintCheckBox is read in print to choose between printing the map panel alone and printing
   * the whole content pane. The others are read when their own item events arrive.
   */
  JCheckBoxMenuItem multipleSelectionCheckBox, areaSelectedCheckBox,
                    mapPrintCheckBox, reloadCheckBox, navigateCheckBox,
                    legendCheckBox;

  // frames e panels
  LayerListFrame layerListFrame;
  LegendPanel legendPanel;
  GeoPanel geoPanel;
  JPanel controlPanel;
  JTextField latTextField, lonTextField;
  JLabel latLabel, lonLabel;
  JButton zoomInButton, zoomOutButton, resetButton, panButton, refreshButton;

  // layout panel
  JRadioButtonMenuItem rbHLeft, rbHCenter, rbHRight;
  JRadioButtonMenuItem rbVTop, rbVCenter, rbVBottom;
  JRadioButtonMenuItem rbFitHorizontal, rbFitVertical, rbFitAspect,
                       rbFitNoAspect;

  // plano de fundo
  JRadioButtonMenuItem noImage;
  ButtonGroup imageGroup;

  // menu de layer selection
  JPopupMenu popupLayer;

  // variaveis
  URL urlBase;
  AppletContext appCxt;
  GeoData geoData;
  TableFrame tableFrame;
  Cartogram cartogram;

  /**
   * The map size starts at 300x300 and is replaced in sizeUp, either by the user size or by a size
   * derived from the aspect ratio. legendWidth comes from the constructor and is used as the
   * legend's preferred width.
   */
  int  legendWidth, mapWidth = 300, mapHeight = 300,
       userWidth, userHeight;

  // flags
  public WindowSetup windowSet;

  /**
   * Stays true until the constructor has packed the frame. The listeners return early while it is
   * set, so the selections made during setup do not trigger redraws of half-built panels.
   */
  boolean screenNotReady = true;

  /**
   * Background colors for image menu items: green when an image finished loading, red when it
   * failed, as set in signalImageLoadingCondition.
   */
  final Color myGreen = new Color(150, 255, 150),
              myRed = new Color(255, 150, 150);

  /**
   * Created along with the frame and hidden and released at the end of the constructor.
   */
  Splash mySplash = new Splash(this);

  GDL gdl;

  /**
   * Static snapshot of the frame's screen position and size, refreshed by setFramePlace after the
   * first show and on every resize. framePlace stays null until that first call.
   */
  public static Point framePlace;
  public static int frameWidth, frameHeight;

  /**
   * Overwritten by each new MapFrame, so it refers to the most recently constructed one.
   */
  public static MapFrame globalMapFrame;

  // cache da classe usada para carregar os icones
  static Class mapFrameClass;

  /**
   * Both user dimensions must exceed 150 to be used as the map size (see sizeUp). Later steps
   * depend on earlier ones. The map file must be loaded before the legend and map panels are built
   * from geoData. Both panels must exist before sizeUp asks for the aspect ratio. The frame is
   * shown before the relation table is loaded.
   */
  MapFrame(URL url,
           int myWidth,
           int myHeight,
           int legendWidth,
           URL mapURL,
           URL attURL,
           AppletContext appletCxt,
           GDL gdlInstance) {

    userWidth = myWidth;
    userHeight = myHeight;
    urlBase = url;
    appCxt = appletCxt;
    this.legendWidth = legendWidth;
    gdl = gdlInstance;

    setTitle("Spring Web Viewer 3.0");

    globalMapFrame = this;

    menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    // cria menus
    fileMenu = new JMenu("Arquivo");
    fileMenu.setMnemonic('f');
    viewMenu = new JMenu("Exibir");
    viewMenu.setMnemonic('v');
    viewMenu.setToolTipText(
      "Menu de seleção de GeoItems."
      );
    windowMenu = new JMenu("Janela");
    windowMenu.setToolTipText(
      "Menu para configurar a visualização."
      );
    selectionMenu = new JMenu("Seleção");
    selectionMenu.setToolTipText(
      "Funções de exibição de pontos selecionados."
      );
    navigateMenu = new JMenu("Navegação");
    navigateMenu.setToolTipText(
      "Funções para o auxílio da navegação."
      );
    authorMenuItem = new JMenuItem("Autores");
    helpMenuItem = new JMenuItem("Ajuda");
    JMenu helpMenu = new JMenu("Info");
    helpMenu.add(authorMenuItem);
    helpMenu.add(helpMenuItem);
    authorMenuItem.addActionListener(this);
    helpMenuItem.addActionListener(this);
    menuBar.add(fileMenu);
    menuBar.add(viewMenu);
    menuBar.add(windowMenu);
    menuBar.add(selectionMenu);
    menuBar.add(navigateMenu);
    menuBar.add(helpMenu);

    // file menu
    saveMapImgMenuItem = new JMenuItem("Salva Mapa");
    saveMapImgMenuItem.addActionListener(this);
    saveMapImgMenuItem.setToolTipText(
      "Salva a imagem do mapa no formato JPEG."
      );
    saveLegImgMenuItem = new JMenuItem("Salva Legenda");
    saveLegImgMenuItem.addActionListener(this);
    saveLegImgMenuItem.setToolTipText(
      "Salva a imagem da legenda no formato JPEG."
      );
    legendColorMenuItem = new JMenuItem("Cor Legenda");
    legendColorMenuItem.addActionListener(this);
    legendColorMenuItem.setToolTipText(
      "Modifica a cor de fundo da legenda."
      );
    mapColorMenuItem = new JMenuItem("Cor Mapa");
    mapColorMenuItem.addActionListener(this);
    mapColorMenuItem.setToolTipText(
      "Modifica a cor de fundo do mapa."
      );
    printFrameMenuItem = new JMenuItem("Impressão");
    printFrameMenuItem.addActionListener(this);
    printFrameMenuItem.setToolTipText(
      "Impressão do mapa (e da legenda)."
      );
    mapPrintCheckBox = new JCheckBoxMenuItem("só do mapa");
    mapPrintCheckBox.setToolTipText(
      "Impressão do mapa apenas."
      );
    mapPrintCheckBox.setSelected(true);
    reloadCheckBox = new JCheckBoxMenuItem("Atualiza dados");
    legendCheckBox = new JCheckBoxMenuItem("Exibir legenda");
    legendCheckBox.setToolTipText(
      "Opção de exibir ou não a legenda."
      );
    legendCheckBox.setSelected(true);
    legendCheckBox.addItemListener(this);
    exitMenuItem = new JMenuItem("Sair");
    exitMenuItem.setMnemonic('x');
    exitMenuItem.addActionListener(this);
    createNavMenuItem = new JMenuItem("Cria mapa auxiliar");
    createNavMenuItem.addActionListener(this);
    createNavMenuItem.setToolTipText(
      "Cria um mapa geral/simplificado para o auxílio da navegação."
      );
    navigateCheckBox = new JCheckBoxMenuItem("Centraliza");
    navigateCheckBox.setToolTipText(
      "Centraliza o mapa para o ponto de interesse." +
      "(ou use Ctrl-click)"
      );
    navigateCheckBox.addItemListener(this);

    fileMenu.addSeparator();
    fileMenu.add(saveMapImgMenuItem);
    fileMenu.add(saveLegImgMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(legendColorMenuItem);
    fileMenu.add(mapColorMenuItem);
    fileMenu.addSeparator();
    fileMenu.add(printFrameMenuItem);
    fileMenu.add(mapPrintCheckBox);
    fileMenu.addSeparator();
    fileMenu.add(reloadCheckBox);
    fileMenu.addSeparator();
    fileMenu.add(legendCheckBox);
    fileMenu.addSeparator();
    fileMenu.add(exitMenuItem);

    // view menu
    imagesMenu = new JMenu("Plano de Fundo");
    layersMenu = new ExtendedJMenu("Planos");
    sorterMenuItem = new JMenuItem("Re-ordenar");
    sorterMenuItem.setToolTipText(
      "Janela de sequenciamento do desenho dos planos."
      );
    sorterMenuItem.addActionListener(this);
    viewMenu.add(sorterMenuItem);
    viewMenu.addSeparator();
    viewMenu.add(imagesMenu);
    viewMenu.addSeparator();
    viewMenu.add(layersMenu);

    // Must exist before the radio buttons below are selected, because their item events write
    // their choice into it.
    windowSet = new WindowSetup();

    // cria menu para window
    rbHLeft = new JRadioButtonMenuItem("Alinha esquerda");
    rbHLeft.addItemListener(this);
    rbHLeft.setToolTipText(
      "Mantém o alinhamento horizontal à lateral esquerda."
      );
    rbHCenter = new JRadioButtonMenuItem("Alinha centro");
    rbHCenter.addItemListener(this);
    rbHCenter.setToolTipText(
      "Mantém o alinhamento horizontal pelo centro."
      );
    rbHRight = new JRadioButtonMenuItem("Alinha direita");
    rbHRight.addItemListener(this);
    rbHRight.setToolTipText(
      "Mantém o alinhamento horizontal à lateral direita."
      );
    ButtonGroup horizontalGroup = new ButtonGroup();
    horizontalGroup.add(rbHLeft);
    horizontalGroup.add(rbHCenter);
    horizontalGroup.add(rbHRight);
    rbVTop = new JRadioButtonMenuItem("Alinha acima");
    rbVTop.addItemListener(this);
    rbVTop.setToolTipText(
      "Mantém o alinhamento vertical na borda superior."
      );
    rbVCenter = new JRadioButtonMenuItem("Alinha centro");
    rbVCenter.addItemListener(this);
    rbVCenter.setToolTipText(
      "Mantém o alinhamento vertical no centro."
      );
    rbVBottom = new JRadioButtonMenuItem("Alinha abaixo");
    rbVBottom.addItemListener(this);
    rbVBottom.setToolTipText(
      "Mantém o alinhamento vertical na borda inferior."
      );
    ButtonGroup verticalGroup = new ButtonGroup();
    verticalGroup.add(rbVTop);
    verticalGroup.add(rbVCenter);
    verticalGroup.add(rbVBottom);
    rbFitAspect = new JRadioButtonMenuItem("Encaixa ambos");
    rbFitAspect.addItemListener(this);
    rbFitAspect.setToolTipText(
      "Encaixa toda a área de interesse mantendo razão de aspecto."
      );
    rbFitHorizontal = new JRadioButtonMenuItem("Encaixa a horizontal");
    rbFitHorizontal.addItemListener(this);
    rbFitHorizontal.setToolTipText(
      "Ocupa toda a extensão horizontal mantendo razão de aspecto."
      );
    rbFitVertical = new JRadioButtonMenuItem("Encaixa a vertical");
    rbFitVertical.addItemListener(this);
    rbFitVertical.setToolTipText(
      "Ocupa toda a extensão vertical mantendo razão de aspecto."
      );
    rbFitNoAspect = new JRadioButtonMenuItem("Ajuste à área disponível");
    rbFitNoAspect.addItemListener(this);
    rbFitNoAspect.setToolTipText(
      "Estende a área definida sem manter razão de aspecto."
      );
    ButtonGroup fitGroup = new ButtonGroup();
    fitGroup.add(rbFitAspect);
    fitGroup.add(rbFitHorizontal);
    fitGroup.add(rbFitVertical);
    fitGroup.add(rbFitNoAspect);

    windowMenu.add(rbHLeft);
    windowMenu.add(rbHCenter);
    windowMenu.add(rbHRight);
    windowMenu.addSeparator();
    windowMenu.add(rbVTop);
    windowMenu.add(rbVCenter);
    windowMenu.add(rbVBottom);
    windowMenu.addSeparator();
    windowMenu.add(rbFitAspect);
    windowMenu.add(rbFitHorizontal);
    windowMenu.add(rbFitVertical);
    windowMenu.add(rbFitNoAspect);

    // selecionar
    multipleSelectionCheckBox = new JCheckBoxMenuItem("Múltipla");
    clearAllSelectionMenuItem = new JMenuItem("Limpar");
    JMenuItem individualMenuItem = new JMenuItem("Individual");
    JMenuItem areaMenuItem = new JMenuItem("Área");
    areaSelectedCheckBox = new JCheckBoxMenuItem("Seleciona");
    multipleSelectionCheckBox.setToolTipText(
      "Opção para exibir múltiplas seleções de linhas da tabela." +
      "  No modo SELEÇÃO, use click, Shift-click, ou Contrl-click"
      );
    clearAllSelectionMenuItem.setToolTipText(
      "Limpar todos os pontos selecionados."
      );
    individualMenuItem.setToolTipText(
      "Selecione/deselecione individualmente pontos de interesse com clique de mouse."
      );
    areaMenuItem.setToolTipText(
      "Demarque o retangulo com os pontos de interesse."
      );
    areaSelectedCheckBox.setToolTipText(
      "Os pontos da área serão selecionados ou deselecionado."
      );
    multipleSelectionCheckBox.setSelected(true);
    multipleSelectionCheckBox.addItemListener(this);
    clearAllSelectionMenuItem.addActionListener(this);
    areaSelectedCheckBox.setSelected(true);
    areaSelectedCheckBox.addItemListener(this);

    selectionMenu.add(multipleSelectionCheckBox);
    selectionMenu.addSeparator();
    selectionMenu.add(clearAllSelectionMenuItem);
    selectionMenu.addSeparator();
    selectionMenu.add(individualMenuItem);
    selectionMenu.add(areaMenuItem);
    selectionMenu.add(areaSelectedCheckBox);

    // navegacao
    navigateMenu.add(createNavMenuItem);
    navigateMenu.add(navigateCheckBox);

    // cria o control Panel
    controlPanel = new JPanel();
    controlPanel.setLayout(new FlowLayout());
    lonLabel = new JLabel("x=");
    latLabel = new JLabel("y=");
    lonTextField = new JTextField();
    lonTextField.setColumns(8);
    lonTextField.setToolTipText(
      "Indica a Latitude/Longitude do local apontado pelo mouse."
      );
    latTextField = new JTextField();
    latTextField.setColumns(8);
    latTextField.setToolTipText(
      "Indica a Latitude/Longitude do local apontado pelo mouse."
      );

    // Icons are resolved with getResource relative to the class found by classForName. The class
    // is looked up once, cached in mapFrameClass, and reused by the later buttons.
    zoomInButton = new JButton(
      new ImageIcon((mapFrameClass == null ? (mapFrameClass = classForName("MapFrame")) : mapFrameClass).getResource("icon/MagnifyPlus.gif"))
      );
    zoomInButton.setMnemonic('i');
    zoomInButton.addActionListener(this);
    zoomInButton.setToolTipText(
      "ZOOM+.  Clique e defina a área de zoom com o mouse."
      );
    zoomOutButton = new JButton(
      new ImageIcon((mapFrameClass == null ? (mapFrameClass = classForName("MapFrame")) : mapFrameClass).getResource("icon/MagnifyMinus.gif"))
      );
    zoomOutButton.setMnemonic('o');
    zoomOutButton.addActionListener(this);
    zoomOutButton.setToolTipText(
      "ZOOM-.  Clique para desfazer o último zoom."
      );
    resetButton = new JButton(
      new ImageIcon((mapFrameClass == null ? (mapFrameClass = classForName("MapFrame")) : mapFrameClass).getResource("icon/RotCCDown.gif"))
      );
    resetButton.setMnemonic('t');
    resetButton.addActionListener(this);
    resetButton.setToolTipText(
      "RESTAURAR.  Clique para voltar à figura original."
      );
    panButton = new JButton(
      new ImageIcon((mapFrameClass == null ? (mapFrameClass = classForName("MapFrame")) : mapFrameClass).getResource("icon/Move.gif"))
      );
    panButton.setMnemonic('v');
    panButton.addActionListener(this);
    panButton.setToolTipText(
      "VOAR/MOVER.  Clique e arraste a figura com o mouse."
      );
    refreshButton = new JButton(
      new ImageIcon((mapFrameClass == null ? (mapFrameClass = classForName("MapFrame")) : mapFrameClass).getResource("icon/Redo.gif"))
      );
    refreshButton.setMnemonic('r');
    refreshButton.addActionListener(this);
    refreshButton.setToolTipText(
      "REDESENHAR.  Clique para redesenhar."
      );

    controlPanel.add(lonLabel);
    controlPanel.add(lonTextField);
    controlPanel.add(latLabel);
    controlPanel.add(latTextField);
    controlPanel.add(refreshButton);
    controlPanel.add(zoomInButton);
    controlPanel.add(zoomOutButton);
    controlPanel.add(resetButton);
    controlPanel.add(panButton);

    // pre-processamento

    layerListFrame = new LayerListFrame();
    // loadMapFile has to run here, because LegendPanel and GeoPanel are built from the loaded data
    // right after.
    geoData = new GeoData(mapURL, attURL, this, layerListFrame);
    geoData.loadMapFile();
    legendPanel = new LegendPanel(this, geoData);
    geoPanel = new GeoPanel(this, geoData, layerListFrame);
    // The layer list frame gets its parents only now, because geoPanel did not exist when the list
    // frame was created.
    layerListFrame.setParents(geoPanel, this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(controlPanel, BorderLayout.NORTH);
    getContentPane().add(legendPanel, BorderLayout.WEST);
    getContentPane().add(geoPanel, BorderLayout.CENTER);

    // These selections fire itemStateChanged while screenNotReady is still true. They only store
    // the defaults in windowSet and flag a realignment, without drawing.
    rbHCenter.setSelected(true);
    rbVCenter.setSelected(true);
    rbFitAspect.setSelected(true);

    // Closing the window runs terminate, which releases the satellite windows and then calls
    // gdl.terminate.
    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent e) { terminate(); }
      }
    );

    // listener para imagens
    ImageEventListener imageListener = new ImageEventListener();
    // The group makes the "no image" item and one item per image mutually exclusive.
    // signalImageLoadingCondition later scans it by text. Selecting noImage fires imageListener,
    // which returns at once because setup has not finished.
    imageGroup = new ButtonGroup();
    noImage = new JRadioButtonMenuItem("Sem imagem");
    imageGroup.add(noImage);
    imagesMenu.add(noImage);
    noImage.addItemListener(imageListener);
    noImage.setSelected(true);

    ObjectList imageList = geoData.getImages();
    Layer  l;
    JMenuItem m;
    // ObjectList is walked with first and next until next returns null. Each image becomes a radio
    // item named after its layer.
    for (l = (Layer)imageList.first(); l != null; l = (Layer)imageList.next() ) {
      m = new JRadioButtonMenuItem(l.getName());
      imagesMenu.add(m);
      imageGroup.add(m);
      m.addItemListener(imageListener);
    }

    // cria o menu de layers
    ListIterator layerIT = geoData.getLayers().listIterator();
    while (layerIT.hasNext()) {
      l = (Layer)layerIT.next();
      JCheckBoxMenuItem cb = new JCheckBoxMenuItem(l.getName());
      layersMenu.add1(cb);
      cb.setState(l.isVisible());
      cb.addItemListener(this);
      l.addCheckBox(cb);
      if (l.isVisible()) layerListFrame.includeItem(l);
    }

    // monta mapa
    sizeUp();
    screenNotReady = false;
    setVisible(true);
    // Called after setVisible so the recorded location is the frame's actual on-screen position.
    setFramePlace();

    // The table window is created here only when a relation loads. Otherwise tableFrame stays null
    // until viewTable creates it.
    if (geoData.loadRelation()) {
      tableFrame = new TableFrame(urlBase, appCxt, geoData, this);
    }
    // A FILTER removes its items only now, after the map was first drawn.
    geoPanel.redrawLater();

    // Added after pack and setVisible, so the resizes caused during setup do not reach the resize
    // handler.
    addComponentListener(new MyComponentAdapter(this));
    mySplash.setVisible(false);
    mySplash = null;
    System.gc();
  }

  /**
   * Reacts to every frame resize: it flags a realignment, redraws map and legend, records the new
   * frame place, repaints, and rebuilds any active cartogram for the new geometry.
   */
  public static class MyComponentAdapter
  extends ComponentAdapter {

    private final MapFrame frame ;

    public MyComponentAdapter (MapFrame frame) {
      this.frame = frame ;
    }

    public void componentResized(ComponentEvent e) {
      // The alignment flag is raised before display so the map is laid out again for the new panel
      // size.
      frame.geoPanel.signalChangeAlignment(true);
      frame.geoPanel.display();
      frame.legendPanel.display();
      frame.setFramePlace();
      frame.repaint();
      frame.updateCartogram();
    }
  }

  GeoPanel getGeoPanelInstance(){
    return(geoPanel);
  }

  /**
   * Delegates to the table window. This expects tableFrame to have been created, either in the
   * constructor or by viewTable.
   */
  void highlightRowInTable(MyTableModel table,
                           int    id,
                           boolean highLight ) {
    tableFrame.searchSelectedOID(table, id, highLight);
  }

  /**
   * lonTextField is the one labelled "x=" and latTextField the one labelled "y=". The strings are
   * shown exactly as given.
   */
  void printInfo(String lon, String lat){
    lonTextField.setText(lon);
    latTextField.setText(lat);
  }

  /**
   * Replaces any current cartogram with one built from the given values and object ids, hands it
   * to geoPanel and redraws.
   */
  void setCartogram(Object[] values, Object[] oids, int dataType){
    cartogram = new Cartogram(geoData, geoPanel, values, oids, dataType);
    geoPanel.setCartogram(cartogram);
    geoPanel.display();
    repaint();
  }

  /**
   * The geoPanel check matters because terminate sets geoPanel to null. A redraw happens only when
   * a cartogram is actually set.
   */
  void resetCartogram(){
    if (geoPanel != null){
      if (geoPanel.getCartogram() != null){
        cartogram = null;
        geoPanel.setCartogram(null);
        geoPanel.display();
        repaint();
      }
    }
  }

  /**
   * Rebuilds the cartogram after size or alignment changes. It does nothing when no cartogram is
   * active.
   */
  void updateCartogram(){
    if (cartogram != null) {
      cartogram.createCartogram();
      geoPanel.display();
      repaint();
    }
  }

  /**
   * Example without a usable user size (start 300x300). With aspectRatio 2: 300/2 = 150 < 255, so
   * mapHeight becomes 240, mapWidth becomes 480, and mapHeight is recomputed as 240. With 0.5:
   * 300*0.5 = 150 < 255, so mapWidth becomes 240, mapHeight 480, and mapWidth 240. With 1: neither
   * branch shrinks, giving 300x300. The second dimension is recomputed from the truncated first so
   * both match the ratio.
   */
  private void sizeUp(){
    if ( (userWidth > 150) && (userHeight > 150) ){
      mapWidth = userWidth;
      mapHeight = userHeight;
    }
    else{
      if (geoPanel.aspectRatio() > 1) {
        if (mapWidth/geoPanel.aspectRatio() < 0.85*mapHeight)
          mapHeight = (int)(0.8*mapHeight);
        mapWidth = (int)(geoPanel.aspectRatio() * mapHeight);
        mapHeight = (int)(mapWidth/geoPanel.aspectRatio());
      }
      else {
        if (mapHeight*geoPanel.aspectRatio() < 0.85*mapWidth)
          mapWidth = (int)(0.8*mapWidth);
        mapHeight = (int)(mapWidth/geoPanel.aspectRatio());
        mapWidth = (int)(geoPanel.aspectRatio() * mapHeight);
      }
    }
    // The legend gets the map's height, so pack lays both side by side under the control panel at
    // equal height.
    legendPanel.setPreferredSize(new Dimension(legendWidth, mapHeight));
    geoPanel.setPreferredSize(new Dimension(mapWidth, mapHeight));
    pack();
  }

  /**
   * Dispatches on the identity of the event source. Zoom-in and pan only pass a mode to geoPanel
   * and do not repaint here. Unzoom, reset and refresh act at once and repaint.
   */
  public void actionPerformed(ActionEvent e) {

    Object obj = e.getSource();

    // sair
    if (obj == exitMenuItem) {
      terminate();
    }

    // ZOOM+
    else if (obj == zoomInButton) {
      geoPanel.operation(GeoPanel.DO_ZOOM, GeoPanel.ZOOM);
    }

    // ZOOM-
    else if (obj == zoomOutButton) {
      geoPanel.operation(GeoPanel.DEFAULT, GeoPanel.UNZOOM);
      repaint();
    }

    // RESET
    else if (obj == resetButton) {
      geoPanel.operation(GeoPanel.DEFAULT, GeoPanel.RESET);
      repaint();
    }

    // PAN
    else if (obj == panButton) {
      geoPanel.operation(GeoPanel.DO_PAN, GeoPanel.SCROLL);
    }

    // Repaint
    else if (obj == refreshButton) {
      geoPanel.operation(GeoPanel.DEFAULT, GeoPanel.DEFAULT);
      repaint();
    }

    // limpar selecao
    else if (obj == clearAllSelectionMenuItem) {
      geoPanel.clearAllPoints(false);
      repaint();
    }

    // navegacao
    else if (obj == createNavMenuItem) {
      geoPanel.createNavigationFrame();
      repaint();
    }

    // seqüencia as layers
    else if (obj == sorterMenuItem) {
      layerListFrame.setVisible(true);
    }

    // Autores
    else if (obj == authorMenuItem) {
      aboutDialog();
    }

    // Ajuda
    else if (obj == helpMenuItem) {
      URL doc = null;
      try {
        // The manual is resolved relative to urlBase and opened through the applet context in a
        // target named "manual".
        doc = new URL(urlBase, "manual_springweb.pdf");
        appCxt.showDocument(doc, "manual");
      }
      catch (MalformedURLException me) {
        if (doc != null)
          JOptionPane.showMessageDialog(null, "Página não encontrada: " + doc.toString(),
                                      "Alerta do SpringWeb", JOptionPane.WARNING_MESSAGE);
        else
          JOptionPane.showMessageDialog(null, "Página não encontrada: " + "doc/springweb.html",
                                      "Alerta do SpringWeb", JOptionPane.WARNING_MESSAGE);
      }
    }

    // save map
    else if (obj == saveMapImgMenuItem) {
      // Writes the map image as JPEG to a fixed file path.
      geoPanel.savePanelImgFile("C:/temp/mapaSpringWeb.jpg");
    }

    // save legend
    else if (obj == saveLegImgMenuItem) {
      legendPanel.savePanelImgFile("C:/temp/legendaSpringWeb.jpg");
    }

    // cor legenda
    else if (obj == legendColorMenuItem) {
      // showDialog returns null on cancel, which keeps the old color. The legend is redrawn in
      // either case.
      Color newColor = JColorChooser.showDialog(this, "Escolha a cor de fundo para a legenda", legendPanel.getBackground());
      if (newColor != null) legendPanel.setBackground(newColor);
      legendPanel.display();
      repaint();
    }

    // cor mapa
    else if (obj == mapColorMenuItem) {
      Color newColor = JColorChooser.showDialog(this, "Escolha a cor de fundo para o mapa", geoPanel.getBackground());
      if (newColor != null) geoPanel.setBackground(newColor);
      geoPanel.display();
      repaint();
    }

    // imprimir
    else if (obj == printFrameMenuItem) {
      // If the user confirms the dialog, the job calls back into print for each page. Any
      // exception during printing is logged and reported in a warning dialog.
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable(this);
      if(job.printDialog()) {
        try { job.print(); }
        catch (Exception ex) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog(null, "Não foi possível imprimir o mapa",
                                        "Alerta do SpringWeb", JOptionPane.WARNING_MESSAGE);
        }
      }
    }

  }

  /**
   * Handles three families of sources: alignment and fit radio buttons, the selection, navigation
   * and legend check boxes, and, by elimination, the layer check boxes. Image radio items have
   * their own listener and do not arrive here.
   */
  public void itemStateChanged(ItemEvent e) {

    Object obj = e.getSource();

    // RadioButton: alianhar mapa
    if (e.getItem() instanceof JRadioButtonMenuItem) {
      // This branch does not check getStateChange, so it also runs for the item being deselected
      // in a group. The value stored last wins.
      if (obj == rbHLeft) windowSet.horizontal = WindowSetup.horizLeft;
      else if (obj == rbHCenter) windowSet.horizontal = WindowSetup.horizCenter;
      else if (obj == rbHRight) windowSet.horizontal = WindowSetup.horizRight;
      else if (obj == rbVTop) windowSet.vertical = WindowSetup.vertTop;
      else if (obj == rbVCenter) windowSet.vertical = WindowSetup.vertCenter;
      else if (obj == rbVBottom) windowSet.vertical = WindowSetup.vertBottom;
      else if (obj == rbFitAspect) windowSet.adjust = WindowSetup.fitAspect;
      else if (obj == rbFitHorizontal) windowSet.adjust = WindowSetup.fitHorizontal;
      else if (obj == rbFitVertical) windowSet.adjust = WindowSetup.fitVertical;
      else if (obj == rbFitNoAspect) windowSet.adjust = WindowSetup.fitNoAspect;

      // The realignment flag is raised even during setup. Drawing is skipped until the frame is
      // ready.
      geoPanel.signalChangeAlignment(true);
      if (screenNotReady) return;
      geoPanel.display();
      repaint();
      updateCartogram();
      return;
    }

    // CheckBox: caracteristicas de selecao
    else {
      if (obj == multipleSelectionCheckBox) {
        geoPanel.checkMultipleFlag(multipleSelectionCheckBox.isSelected());
        return;
      }
      if (obj == areaSelectedCheckBox) {
        geoPanel.checkAreaSelectionFlag(areaSelectedCheckBox.isSelected());
        return;
      }
      if (obj == navigateCheckBox) {
        geoPanel.setCenterToSpot(navigateCheckBox.isSelected());
        return;
      }
      if (obj == legendCheckBox) {
        showLegend(legendCheckBox.isSelected());
        return;
      }
    }

    // Any check box that reaches this point is treated as a layer toggle, and its text is taken as
    // the layer name.
    if (screenNotReady) return;

    // CheckBox: layers
    if (e.getStateChange() == ItemEvent.SELECTED) {
      geoData.setLayerVisibility(((JCheckBoxMenuItem)e.getItem()).getText(),
                                 true);
    }
    else {
      geoData.setLayerVisibility(((JCheckBoxMenuItem)e.getItem()).getText(),
                                 false);
    }
    geoPanel.display();
    legendPanel.display();
    repaint();

    // Making a layer visible brings the table window back up when one exists.
    if (tableFrame != null && e.getStateChange() == ItemEvent.SELECTED) {
      tableFrame.setVisible(true);
    }
  }

  /**
   * Modal dialog: setVisible blocks until it is closed, and closing disposes it. If the frame's
   * left edge is under 150, the dialog goes just right of the frame (x 100, width 600 gives 700).
   * Otherwise it goes to the screen's left edge. The frame's y is kept in both cases.
   */
  private void aboutDialog(){
    JDialog dialog = new JDialog(this,
                                 "Informação sobre o SpringWeb",
                                 true);
    dialog.setSize(new Dimension(500, 300));

    JPanel display = new JPanel();
    display.setLayout(new BoxLayout(display, BoxLayout.Y_AXIS));
    display.add(new JLabel("  "));
    display.add(new JLabel("  SpringWeb 2 & 3 (1999/2000) desenvolvido por"+
                           "   Fulano de Tal  "));
    display.add(new JLabel("                                                           fulano@mail.example"));
    display.add(new JLabel("  SpringWeb 1.0 (Junho/1996) desenvolvido por"+
                           "   Beltrano Silva  "));
    display.add(new JLabel("  "));
    display.add(new JLabel("  Contato do projeto ALFA no INSTITUTO: Sicrano Souza"));
    display.add(new JLabel("  E-mail: contato@mail.example"));
    display.add(new JLabel("  Tel: (00) 000-0000"));

      Point w = this.getLocation();
      if (w.x < 150)
          w.x += this.getWidth();
      else
          w.x = 0;
    dialog.setLocation(w);
    dialog.setContentPane(display);
    dialog.setResizable(false);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    dialog.setVisible(true);
  }

  /**
   * Only page 0 exists. The drawing is moved to the printable area's origin and shrunk uniformly
   * by the smaller scale factor when either factor is below 1. It is never enlarged. Example: a
   * 468x648 area and a 600x400 map panel give 0.78 and 1.62, so both axes scale by 0.78.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex)
  throws PrinterException {

    if (pageIndex >= 1) return NO_SUCH_PAGE;
    Graphics2D g2 = (Graphics2D)g;
    g2.translate(pf.getImageableX(), pf.getImageableY());

    // alinha a imagem
    double scaleX, scaleY;
    if (mapPrintCheckBox.isSelected() == true) {
      scaleX = pf.getImageableWidth()/geoPanel.getWidth();
      scaleY = pf.getImageableHeight()/geoPanel.getHeight();
    }
    else {
      // For the whole-frame case the scale uses the frame's own size, while the content pane is
      // what gets painted.
      scaleX = pf.getImageableWidth()/getWidth();
      scaleY = pf.getImageableHeight()/getHeight();
    }
    if (scaleX < 1 || scaleY < 1) {
      if (scaleX < scaleY) g2.scale(scaleX, scaleX);
      else g2.scale(scaleY, scaleY);
    }

    // imprime
    if (mapPrintCheckBox.isSelected() == true) geoPanel.paintPrinter(g2);
    else {
      // Double buffering is turned off while the content pane paints, so the components draw
      // straight into the printer graphics. It is turned back on afterwards.
      RepaintManager currentManager = RepaintManager.currentManager(getContentPane());
      currentManager.setDoubleBufferingEnabled(false);
      getContentPane().paint(g2);
      currentManager.setDoubleBufferingEnabled(true);
    }
    return PAGE_EXISTS;
  }

  /**
   * Finds the first image menu item whose text equals name. It turns the item green and redraws on
   * success, or red on failure. An unknown name changes nothing.
   */
  public void signalImageLoadingCondition(String name, boolean condition) {
    Enumeration e = imageGroup.getElements();
    JRadioButtonMenuItem item;
    while (e.hasMoreElements()) {
      item = (JRadioButtonMenuItem)e.nextElement();
      if (item.getText().equals(name)) {
        if (condition == true) item.setBackground(myGreen);
        else item.setBackground(myRed);
        if (condition == true) {
          geoPanel.display();
          repaint();
        }
        return;
      }
    }
  }

  public GeoPanel getGeoPanel() {
    return geoPanel;
  }

  /**
   * Creates the table window on first use. Otherwise it adds the table's relation name to the
   * existing window. Either way the window is then shown.
   */
  void viewTable(MyTableModel table) {
    if (tableFrame == null){
      tableFrame = new TableFrame(urlBase, appCxt, geoData, this);
    }
    else {
      tableFrame.addRelationToList(table.getName());
    }
    tableFrame.show();
  }

  /**
   * Each reference is set to null after release, so a second call skips them, and resetCartogram's
   * null check keeps it safe afterwards. gdl.terminate runs last, after the satellite windows are
   * gone.
   */
  void terminate() {
    if (layerListFrame != null) layerListFrame.dispose();
    layerListFrame = null;
    if (geoPanel != null) {
      geoPanel.terminateNavFrame();
      geoPanel = null;
    }
    if (tableFrame != null) {
      tableFrame.hideTable();
      tableFrame = null;
    }
    gdl.terminate();
  }

  public void removeRelation(MyTableModel table) {
    tableFrame.removeRelation( table );
  }

/**
 *    Metodo show/hide: exibe a legenda
 *
 */
  public void showLegend(boolean b) {
    // The legend is redrawn before it becomes visible so it shows current content. validate lets
    // the layout give the freed or taken width to the map panel, which is then realigned and
    // redrawn for its new size.
    if(b){
      legendPanel.display();
      legendPanel.setVisible(true);
    }
    else legendPanel.setVisible(false);
    validate();
    geoPanel.signalChangeAlignment(true);
    geoPanel.display();
  }


  /**
   * Stores the values in static fields so other windows can place themselves relative to this
   * frame without holding a reference to it.
   */
  public void setFramePlace(){
      framePlace = getLocation();
      frameWidth = getWidth();
      frameHeight = getHeight();
  }


  /**
   * Returns a copy so callers cannot move the stored point. This needs setFramePlace to have run
   * at least once.
   */
  public static Point getFrameLocation(){
      return (Point)framePlace.clone();
  }


  public static int getFrameWidth(){
      return(frameWidth);
  }

  public static int getFrameHeight(){
      return(frameHeight);
  }

    /**
     * Inner class, so it reads the frame's fields directly. Events from noImage clear the image
     * whatever their state change. Other items act only when selected. Every event after setup
     * redraws both panels.
     */
    public class ImageEventListener implements ItemListener {

        public void itemStateChanged (ItemEvent e) {

            if (screenNotReady) return;

            if (e.getSource() == noImage) geoData.setImage(null);
            else if (e.getStateChange() == ItemEvent.SELECTED) geoData.setImage(((JRadioButtonMenuItem)e.getItem()).getText());

            geoPanel.display();
            legendPanel.display();
            repaint();
        }

    }


     /**
      * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the icon expressions
      * in the constructor can call it inline without a try block.
      */
     static Class classForName( String name ) {
      try {
       return Class.forName( name );
      } catch (ClassNotFoundException cnf ) {
       throw new NoClassDefFoundError( cnf.getMessage() );
      }
     }

}
