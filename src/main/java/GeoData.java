/*
 * Parses a text map description, read token by token from a URL, into layers of regions, lines,
 * points and legend items, plus image layers, symbol names and a projection. It then reads
 * attribute tables from a second URL and binds each table to a layer. loadMapFile drives the map
 * parse: it creates the background layer first, dispatches on keywords such as EXTENT, PROJECTION,
 * LAYER, IMAGE and SYMBOL, and hands inline geometry to addLayer, which reuses readExtent. The
 * current visual style, the extent offset and precision, and the symbol set live in fields shared
 * by these methods, so a setting read once applies to every object parsed after it. loadMapFile
 * must run before addLayer and before loading relations, since addLayer reads bgLayer and tables
 * look up their layers by name in layerList. Parse errors are shown in a dialog through msg, which
 * returns false so a parser can report and fail in one statement.
 */
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Armazena os dados geográficos do mapa, atributos e correlação entre ambos.
 * Os dados geográficos pré-disponíveis por este sistema são formados por regiões,
 * linhas e pontos, além de ser codificados com os dados provenientes do sistema
 * SPRING também é possível definir o tipo de simbologia atribuido a cada representação
 * geográfica grafica.
 * 
 * @see MapFrame,LayerListFrame
 */
class GeoData {
  public static final int pointdis = 16; 
  /**
   * Map area in world units. readExtent overwrites these fields each time it reads an EXTENT
   * command, and loadMapFile finally resets them from the background layer's stored extent.
   * overlaps tests point label positions against them.
   */
  public float mapAreaX1=0,mapAreaX2=0,mapAreaY1=0,mapAreaY2=0;
  /**
   * Offset and scale applied to every raw coordinate that addLayer reads, as world = offset + raw
   * * precision. For example, with OFFX 1000 and PRECISION 0.5, a raw x of 40 becomes 1020.
   */
  private float Moffx,Moffy,Mprecision; 
  /**
   * Image layers are kept here and not in layerList, so retrieve, setLayerVisibility and
   * getTheLayer never see them.
   */
  ObjectList imageList=new ObjectList();
  /**
   * Set by loadMapFile before any command is parsed. addLayer copies its offset and precision at
   * the start of every call.
   */
  Layer bgLayer;
  
  /**
   * Vector layers in the order they were read. loadMapFile adds the background layer first, so it
   * sits at index 0.
   */
  ArrayList layerList=new ArrayList(20);
  /**
   * Current visual style. Each VR, VL or VP command changes it, and every region, line or point
   * built afterwards is created with this object.
   */
  Visual Mcurvis=new Visual();
  /**
   * Symbol names and source shared by SYMBOL commands and by VP and LP shapes. A shape name that
   * is not one of the built-in names is looked up here.
   */
  Symbols Msymbols=new Symbols(9);
  /**
   * Stays null until a PROJECTION command names a type that setProjection maps.
   */
  Projection Mproj=null;
  /**
   * The image currently shown, or null when none is shown.
   */
  GeoImage Mimage;
  int Mcont=0;
  
  URL mapURL;
  MapFrame mapFrame;
  LayerListFrame layerListFrame;
  
  int Rselectedcolumn;
  /**
   * RLtablenames and RLtables are appended together by addOneRelationTable, so index i in both
   * lists refers to the same table.
   */
  ObjectList RLtablenames;
  ObjectList RLtables,RLtuples,RLattributes;
  URL attURL;
  /**
   * Set only when the relation file starts with FILTER commands. While it is null, every attribute
   * row is kept.
   */
  Filter filter;
  
  /** Constroe um objeto dos dados do mapa */
  GeoData(URL mapURL,URL attURL,MapFrame mapFrame,LayerListFrame layerListFrame) {
    // The constructor only stores its arguments and creates the two table lists; nothing is read
    // until loadMapFile or loadRelation is called.
    this.mapURL=mapURL;
    this.mapFrame=mapFrame;
    this.layerListFrame=layerListFrame;
    Rselectedcolumn=-1;
    RLtablenames=new ObjectList();
    RLtables=new ObjectList();
    this.attURL=attURL;
  }
  
  /** Abre um arquivo para leitura de dados com formato do sistema SPRIG, fonte do mapa */
  boolean loadMapFile() {
    // The method returns true after a full parse. On any format error it returns false, after a
    // dialog has been shown.
    Layer layer=null;
    InputStream geomapStream;
    try {
      // When the stream cannot be opened, the method shows its own dialog instead of calling msg,
      // but it also returns false.
      geomapStream=mapURL.openStream();
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return false;
    }
    BufferedReader geomapBuffer =new BufferedReader(new InputStreamReader(geomapStream));
    // The default tokenizer syntax applies: numbers are parsed into doubles in nval, words and
    // quoted strings arrive in sval, and text after a '/' on a line is dropped as a comment.
    StreamTokenizer geomapTokens=new StreamTokenizer(geomapBuffer);
    String command;
    try {
      // The first token must be MAP. After it, the loop dispatches on command until END or the end
      // of the stream.
      geomapTokens.nextToken(); // É Mapa?
      if (!string(geomapTokens).equalsIgnoreCase("MAP")) return msg("Is not a Map file");
      geomapTokens.nextToken();
      command=string(geomapTokens);
      // The background layer is created before any command is read, so EXTENT and loose geometry
      // have a layer to attach to. The variable layer is later reassigned to each layer that a
      // LAYER command creates.
      layer=new Layer(mapURL,"Background",".",false,this,false);
      bgLayer=layer;
    layerList.add(bgLayer);
      // Every branch must leave command holding the next unread keyword, because both the loop
      // test and the dispatch read it.
      while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {
        if (command.equalsIgnoreCase("EXTENT")) {
          // The EXTENT applies to whichever layer was created last, so it reaches the background
          // only when it comes before any LAYER. readExtent leaves the stream so that this
          // nextToken returns the first token after the extent.
          if (!readExtent(geomapTokens,layer)) return false;
          geomapTokens.nextToken();
          command=string(geomapTokens);
        } else if (command.equalsIgnoreCase("PROJECTION")) {
          int type;
          float olatdegrees,olongdegrees,lat1,lat2;
          float rad,flat,dx,dy,dz;
          geomapTokens.nextToken();
          command=string(geomapTokens);
          // These codes are the ones setProjection switches on. An unknown projection name stops
          // loading.
          if (command.equalsIgnoreCase("UTM")) type=0;
          else if (command.equalsIgnoreCase("LATLONG")) type=1;
          else if (command.equalsIgnoreCase("POLYCONIC")) type=2;
          else if (command.equalsIgnoreCase("MERCATOR")) type=3;
          else if (command.equalsIgnoreCase("GAUSS")) type=4;
          else if (command.equalsIgnoreCase("LAMBERT")) type=5;
          else if (command.equalsIgnoreCase("BIPOLAR")) type=7;
          else if (command.equalsIgnoreCase("ALBERS")) type=8;
          else if (command.equalsIgnoreCase("MILLER")) type=9;
          else return msg("Projection type required");
          // Each parameter is optional but must appear in this fixed order. A key given out of
          // order is not recognised and is left in command as the next map command. Missing values
          // default to 0, except RAD, which defaults to 6371000. For example, "PROJECTION UTM OLON
          // -45 RAD 6378000" gives olat 0, olon -45 and rad 6378000.
          geomapTokens.nextToken();
          command=string(geomapTokens);
          if (command.equalsIgnoreCase("OLAT")) {
            geomapTokens.nextToken();
            olatdegrees=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else olatdegrees=0;
          if (command.equalsIgnoreCase("OLON")) {
            geomapTokens.nextToken();
            olongdegrees=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else olongdegrees=0;
          if (command.equalsIgnoreCase("LAT1")) {
            geomapTokens.nextToken();
            lat1=(float) number(geomapTokens);
            geomapTokens.nextToken();
          command=string(geomapTokens);
          } else lat1=0;
          if (command.equalsIgnoreCase("LAT2")) {
            geomapTokens.nextToken();
            lat2=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else lat2=0;
          if (command.equalsIgnoreCase("RAD")) {
            geomapTokens.nextToken();
            rad=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else rad=6371000;
          if (command.equalsIgnoreCase("FLAT")) {
            geomapTokens.nextToken();
            flat=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else flat=0;
          if (command.equalsIgnoreCase("DX")) {
            geomapTokens.nextToken();
            dx=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else dx=0;
          if (command.equalsIgnoreCase("DY")) {
            geomapTokens.nextToken();
            dy=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else dy=0;
          if (command.equalsIgnoreCase("DZ")) {
            geomapTokens.nextToken();
            dz=(float) number(geomapTokens);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          } else dz=0;
          // The float values are widened to double by this call.
          setProjection(type,olatdegrees,olongdegrees,lat1,lat2,rad,flat,dx,dy,dz);
        } else if (command.equalsIgnoreCase("LAYER")) {
          String src,layerName,opt;
          boolean objetoflag;
          geomapTokens.nextToken();
          command=string(geomapTokens);
          // A layer entry has the form LAYER NAME name SRC source followed by Objects or
          // NonObjects, and that last word becomes the boolean passed to Layer.
          if (command.equalsIgnoreCase("NAME")==false) return msg("Name required");
          geomapTokens.nextToken();
          layerName=string(geomapTokens);
          
          geomapTokens.nextToken();
          command=string(geomapTokens);
          if (command.equalsIgnoreCase("SRC")==false) return msg("Source file required");
          geomapTokens.nextToken();
          src=string(geomapTokens);
          geomapTokens.nextToken();
          opt=string(geomapTokens);
          if (opt.equalsIgnoreCase("Objects")) objetoflag=true;
          else if (opt.equalsIgnoreCase("NonObjects")) objetoflag=false;
          else return msg("Option for Object or NonObject required");
          
          // A layer named OutrosPlanos does not become a layer itself. Its source is another file
          // that lists LAYER entries, and each entry is added as its own layer.
          if(layerName.equalsIgnoreCase("OutrosPlanos")) {
            URL layerURL;
            try {
              // The source is resolved relative to the map file's URL.
              layerURL = new URL(mapURL,src);
            } catch (Exception e1) {return msg("Erro ao abri arquivo OutrosPlanos ");}
            InputStream geomapStream2;
            try {
              geomapStream2=layerURL.openStream();
            } catch (Exception e) {
              JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
              return false;
            }
            BufferedReader geomapBuffer2 =new BufferedReader(new InputStreamReader(geomapStream2));
            StreamTokenizer geomapTokens2=new StreamTokenizer(geomapBuffer2);
            String command2;
            
            try {
              geomapTokens2.nextToken();
              command2=string(geomapTokens2);
              // Entries in the list file use the same LAYER NAME SRC option form. Any other
              // keyword aborts the whole map load.
              while (geomapTokens2.ttype!=StreamTokenizer.TT_EOF && !command2.equalsIgnoreCase("END")) {
                if (command2.equalsIgnoreCase("LAYER")) {
                  geomapTokens2.nextToken();
                  if (string(geomapTokens2).equalsIgnoreCase("NAME")==false) return msg("Name required");
                  geomapTokens2.nextToken();
                  layerName=string(geomapTokens2);
                  
                  geomapTokens2.nextToken();
                  command2=string(geomapTokens2);
                  if (command2.equalsIgnoreCase("SRC")==false) return msg("Source file required");
                  geomapTokens2.nextToken();
                  src=string(geomapTokens2);
                  geomapTokens2.nextToken();
                  opt=string(geomapTokens2);
                  if (opt.equalsIgnoreCase("Objects")) objetoflag=true;
                  else if (opt.equalsIgnoreCase("NonObjects")) objetoflag=false;
                  else return msg("Option for Object or NonObject required");
                  // Layers from the list file get mapURL as their base, the same as layers
                  // declared directly in the map file.
                  layer=new Layer(mapURL,layerName,src,objetoflag,this,false);
                  layerList.add(layer);
                  geomapTokens2.nextToken();
                  command2=string(geomapTokens2);
                } else return msg("Formato do arquivo fonte referente a \"OutrosPlanos\" invalido !");
              }
            } catch (Exception e) { return msg("File read error1" + e.getMessage()); }
            finally { try { geomapBuffer2.close(); } catch (IOException e) {} }
          } else {
            layer=new Layer(mapURL,layerName,src,objetoflag,this,false);
            layerList.add(layer);
          }
          // A source of "." means the geometry follows inline in this map file. In the
          // OutrosPlanos case, layer here is the last layer read from the list file.
          if (src.equals(".")) {
            if (addLayer(geomapTokens,layer)==false) return false;
          }
          // When addLayer stops on LAYEREND, this read moves past it. When it stops on LAYER, that
          // keyword was pushed back, so it is read again here as the next command.
          geomapTokens.nextToken();
          command=string(geomapTokens);
        } else if (command.equalsIgnoreCase("IMAGE") || command.equalsIgnoreCase("I")) {
          String src,layerName,opt;
          boolean openimage;
          geomapTokens.nextToken();
          if (string(geomapTokens).equalsIgnoreCase("NAME")==false) return msg("Name required");
          geomapTokens.nextToken();
          layerName=string(geomapTokens);
          
          geomapTokens.nextToken();
          if (string(geomapTokens).equalsIgnoreCase("SRC")==false) return msg("Source file required");
          geomapTokens.nextToken();
          src=string(geomapTokens);
          geomapTokens.nextToken();
          opt=string(geomapTokens);
          // Show makes this image the displayed one. If several images say Show, the last one read
          // wins.
          if (opt.equalsIgnoreCase("Show")) openimage=true;
          else if (opt.equalsIgnoreCase("Defer")) openimage=false;
          else return msg("Show or Defer required");
          
          // Image layers go only into imageList. Their inline content, such as legends, is always
          // parsed by addLayer.
          Layer imageLayer=new Layer(mapURL,layerName,src,false,this,true);
          GeoImage image=new GeoImage(mapURL,src,layerName,mapFrame);
          imageLayer.setImage(image);
          if (openimage) Mimage=image;
          imageList.add(imageLayer);
          if (addLayer(geomapTokens,imageLayer)==false) return false;
          // opt can only be Show or Defer at this point, so the token on which addLayer stopped is
          // pushed back and is reread below as the next command.
          if (!opt.equalsIgnoreCase("BACKGROUND")) {
            geomapTokens.pushBack(); 
          }
          geomapTokens.nextToken();
          command=string(geomapTokens);
        } else if (command.equalsIgnoreCase("SYMBOL") || command.equalsIgnoreCase("S")) {
          // Every word between NAME and SRC is registered as a symbol name. The source after SRC
          // is then loaded relative to the map URL.
          geomapTokens.nextToken();
          if (string(geomapTokens).equalsIgnoreCase("NAME")==false) return msg("Name required");
          geomapTokens.nextToken();
          command=string(geomapTokens);
          while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("SRC")) {
            Msymbols.addname(command);
            geomapTokens.nextToken();
            command=string(geomapTokens);
          }
          if (!command.equalsIgnoreCase("SRC")) return msg("Symbol source required");
          geomapTokens.nextToken();
          Msymbols.setSource(mapURL,string(geomapTokens));
          geomapTokens.nextToken();
          command=string(geomapTokens);
        } else if (layer.getName().equals("Background")) {
          if (!addLayer(geomapTokens,layer)) return false;
          geomapTokens.nextToken();
          command=string(geomapTokens);
        } else return msg("Invalid command : "+command);
      }
    } catch (Exception e) { return msg("File read error1" + e.getMessage()); }
    finally { try { geomapBuffer.close(); } catch (IOException e) {} }
      // After the parse, the map area is taken from the background layer's stored extent. This
      // overrides any EXTENT values that were read for later layers.
      Layer l=(Layer) layerList.get(0);
      mapAreaX1=l.getAreaX1();
      mapAreaX2=l.getAreaX2();
      mapAreaY1=l.getAreaY1();
      mapAreaY2=l.getAreaY2();
    return true;
  }
  
  /**
   * The extent syntax is X1 v Y1 v X2 v Y2 v, in that order, followed by optional OFFX, OFFY and
   * PRECISION. The values go into the shared fields and onto the given layer, and on any error the
   * method returns false after a dialog.
   */
  private boolean readExtent(StreamTokenizer geomapTokens,Layer layer) {
    String command = null;
    try {
    geomapTokens.nextToken();
    // A required key that is missing or out of order aborts the read with a dialog.
    if (string(geomapTokens).equalsIgnoreCase("X1")==false) return msg("X1 required");
    geomapTokens.nextToken();
    mapAreaX1=(float) number(geomapTokens);
    geomapTokens.nextToken();
    if (string(geomapTokens).equalsIgnoreCase("Y1")==false) return msg("Y1 required");
    geomapTokens.nextToken();
    mapAreaY1=(float) number(geomapTokens);
    
    geomapTokens.nextToken();
    if (string(geomapTokens).equalsIgnoreCase("X2")==false) return msg("X2 required");
    geomapTokens.nextToken();
    mapAreaX2=(float) number(geomapTokens);
    geomapTokens.nextToken();
    if (string(geomapTokens).equalsIgnoreCase("Y2")==false) return msg("Y2 required");
    geomapTokens.nextToken();
    mapAreaY2=(float) number(geomapTokens);

    geomapTokens.nextToken();
    command=string(geomapTokens);
    // The optional keys are recognised only in this order. A missing offset is 0 and a missing
    // precision is 1, so without them raw coordinates are used unchanged.
    if (command.equalsIgnoreCase("OFFX")) {
  geomapTokens.nextToken();
  Moffx=(float) number(geomapTokens);
    geomapTokens.nextToken();
    command=string(geomapTokens);
    } else Moffx=0;
    if (command.equalsIgnoreCase("OFFY")) {
  geomapTokens.nextToken();
    Moffy=(float) number(geomapTokens);
    geomapTokens.nextToken();
    command=string(geomapTokens);
    } else Moffy=0;
    // When PRECISION is present, its number is the last token consumed, so nothing is pushed back.
    // Either way, the caller's next nextToken returns the first token after the extent.
    if (command.equalsIgnoreCase("PRECISION")) {
  geomapTokens.nextToken();
    Mprecision=(float) number(geomapTokens);
    } else {
      Mprecision=1;
      geomapTokens.pushBack(); // the caller reads this token next as a command
    }
  } catch (Exception e) { return msg("File read error2 " + e.getMessage()); }

    // Inside addLayer, an EXTENT command also overwrites Moffx, Moffy and Mprecision directly, so
    // it changes the coordinate transform for the rest of that block.
    layer.setExtentData(mapAreaX1,mapAreaX2,mapAreaY1,mapAreaY2,Moffx,Moffy,Mprecision);
  return true;
  }
  
  /** constroe uma camada de Acordo com o formato Spring */
  boolean addLayer(StreamTokenizer geomapTokens,Layer layer) {
    // Reads one block of inline content into layer until LAYEREND, LAYER, IMAGE, BACKGROUND or the
    // end of the stream. R, L and P choose the kind of object that the numeric records after them
    // build. VR, VL and VP set the shared style, and legend commands add legend items. The method
    // returns false after a dialog on a malformed style, symbol, legend or region.
    int command_type,oid;
    float x1,y1;
    String command;
    int fill;
    float angle;
    int thick;
    int space;
    int width;
    int plain,crossing;
    int color;
    String fillstring;
    int pitch; String font,opt;
    int size;
    int style;
    String text; Font textFont;
    // A value of 0 means no kind has been chosen yet. A record read in that state matches no case
    // and is skipped one token at a time.
    command_type=0;
    // Each block starts from the offset and precision stored on the background layer. bgLayer must
    // already be set by loadMapFile, and an EXTENT inside an earlier block does not carry over to
    // this one.
    Moffx=bgLayer.getOffX();
    Moffy=bgLayer.getOffY();
    Mprecision=bgLayer.getPrecision();
    try {
      geomapTokens.nextToken();
      command=string(geomapTokens);
      // The loop ends on the first of these keywords. Only LAYER is pushed back after the loop.
      while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("LAYEREND") && !command.equalsIgnoreCase("LAYER") && !command.equalsIgnoreCase("IMAGE") && !command.equalsIgnoreCase("BACKGROUND")) {
    // R, L and P only set the mode. The tokens that follow are then read as records of that kind
    // until another keyword is found.
    if (command.equalsIgnoreCase("R") || command.equalsIgnoreCase("REGION")) {
      command_type=1;
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("L") || command.equalsIgnoreCase("LINE")) {
      command_type=2;
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("P") || command.equalsIgnoreCase("POINT")) {
      command_type=3;
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("VR") || command.equalsIgnoreCase("VISUALREGION")) {
      // The syntax is VR color fill. Hollow or H gives fill 0 and Solid or S gives fill 1. Any
      // other word leaves -1, which aborts the read.
      fill=-1;
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      fillstring=string(geomapTokens);
      if (fillstring.equalsIgnoreCase("Hollow") || fillstring.equalsIgnoreCase("H")) fill=0;
      if (fillstring.equalsIgnoreCase("Solid") || fillstring.equalsIgnoreCase("S")) fill=1;
      // Region visuals from the map file always get zero angle, thickness and spacing. Only the
      // colour and the fill come from the file.
      angle=0;
      thick=0;space=0;
      if (fill<0) return msg("Visual Region Filling required");
      Mcurvis.visualRegion(color,fill,angle,thick,space,"");
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("VL") || command.equalsIgnoreCase("VISUALLINE")) {
      // The syntax is VL color S|SOLID width. Only the solid type is accepted, and it is coded 0
      // here, whereas a solid region fill is 1. Crossing and plain are always passed as 0.
      fill=-1;
      plain=0;crossing=0;
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      fillstring=string(geomapTokens);
      if (fillstring.equalsIgnoreCase("S") || fillstring.equalsIgnoreCase("SOLID")) fill=0;
      if (fill<0) return msg("Visual line type required");
      geomapTokens.nextToken();
      width=(int) number(geomapTokens);
      Mcurvis.visualLine(color,fill,width,crossing,plain);
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("VP") || command.equalsIgnoreCase("VISUALPOINT")) {
      // The syntax is VP color shape size. The nine named shapes, each with an abbreviation, map
      // to codes 0 to 8. For example, "VP 3 X 5" gives shape 6 with size 5.
      int shape; shape=-1;
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      command=string(geomapTokens);
      if (command.equalsIgnoreCase("C") || command.equalsIgnoreCase("Circle")) shape=0;
      if (command.equalsIgnoreCase("R") || command.equalsIgnoreCase("Retangle") || command.equalsIgnoreCase("Rectangle")) shape=1;
      if (command.equalsIgnoreCase("T") || command.equalsIgnoreCase("Triangle")) shape=2;
      if (command.equalsIgnoreCase("PT") || command.equalsIgnoreCase("Point")) shape=3;
      if (command.equalsIgnoreCase("P") || command.equalsIgnoreCase("Plus")) shape=4;
      if (command.equalsIgnoreCase("O") || command.equalsIgnoreCase("Circum")) shape=5;
      if (command.equalsIgnoreCase("X") || command.equalsIgnoreCase("Cross")) shape=6;
      if (command.equalsIgnoreCase("ST") || command.equalsIgnoreCase("Sight")) shape=7;
      if (command.equalsIgnoreCase("S") || command.equalsIgnoreCase("Star")) shape=8;
      // forma nao predefinida: procura entre os simbolos carregados
      if (shape<0) shape=Msymbols.getIndex(command);
      if (shape<0) return msg("Visual Point shape required");
      geomapTokens.nextToken();
      size=(int) number(geomapTokens);
      Mcurvis.visualPoint(color,shape,Msymbols,size);
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("S") || command.equalsIgnoreCase("SYMBOL")) {
      geomapTokens.nextToken();
      if (string(geomapTokens).equalsIgnoreCase("NAME")==false) return msg("Name required");
      geomapTokens.nextToken();
      command=string(geomapTokens);
      while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("SRC")) {
        Msymbols.addname(command);
        geomapTokens.nextToken();
        command=string(geomapTokens);
      }
      if (!command.equalsIgnoreCase("SRC")) return msg("Symbol source required");
      geomapTokens.nextToken();
      Msymbols.setSource(mapURL,string(geomapTokens));
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if ((command.equalsIgnoreCase("LT") || command.equalsIgnoreCase("LEGENDTEXT"))) {
      // The syntax is LT [F font] [P pitch] [style] x y text, and the optional parts must appear
      // in that order. Font defaults to Helvetica and pitch to 10. When Visual.getType rejects the
      // token, that token is not consumed and is read as x. For example, "LT P 12 100 200 Title"
      // gives pitch 12, plain style, position (100,200) and text Title.
      geomapTokens.nextToken();
      // sval is null for end of stream, end of line and single-character tokens, which is why opt
      // is reset to an empty string at each step.
      opt=string(geomapTokens); if (opt==null) opt="";
      if (opt.equalsIgnoreCase("F") || opt.equalsIgnoreCase("FONT")) {
          geomapTokens.nextToken();
    font=string(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      }
      else font="Helvetica";
      if (opt==null) opt="";
      if (opt.equalsIgnoreCase("P") || opt.equalsIgnoreCase("Pitch")) {
          geomapTokens.nextToken();
    pitch=(int) number(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      }
      else pitch=10;
      if (opt==null) opt="";
      style=Visual.getType(opt);
      if (style>=0) geomapTokens.nextToken();
      else style=Font.PLAIN;
      x1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      y1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      text=string(geomapTokens);
      textFont=new Font(font,style,pitch);
      // The legend position is truncated to whole units before the item is stored.
      layer.add(new LegendText(text,textFont,(int) x1,(int) y1));
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if ((command.equalsIgnoreCase("LR") || command.equalsIgnoreCase("LEGENDREGION"))) {
      // The syntax is LR color H|S size [F font] [P pitch] [style] x y text. Hollow gives fill 0
      // and solid gives fill 1; the optional font parts follow the same rules as in LT.
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      fillstring=string(geomapTokens);
      if (fillstring.equalsIgnoreCase("H") || fillstring.equalsIgnoreCase("HOLLOW")) { fill=0; }
      else if (fillstring.equalsIgnoreCase("S") || fillstring.equalsIgnoreCase("SOLID")) { fill=1; }
      else return msg("Legend region fill is required");
      geomapTokens.nextToken();
      size=(int) number(geomapTokens);
      geomapTokens.nextToken();
      opt=string(geomapTokens);
      if (opt.equalsIgnoreCase("F") || opt.equalsIgnoreCase("FONT")) {
          geomapTokens.nextToken();
    font=string(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else font="Helvetica";
      if (opt.equalsIgnoreCase("P") || opt.equalsIgnoreCase("Pitch")) {
          geomapTokens.nextToken();
    pitch=(int) number(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else pitch=10;
      style=Visual.getType(opt);
      if (style>=0) geomapTokens.nextToken();
      else style=Font.PLAIN;
      x1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      y1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      text=string(geomapTokens);
      textFont=new Font(font,style,pitch);
      layer.add(new LegendRegion(size,fill,color,text,textFont,(int) x1,(int) y1));
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if ((command.equalsIgnoreCase("LL") || command.equalsIgnoreCase("LEGENDLINE"))) {
      // The syntax is LL color S width size [F font] [P pitch] [style] x y text. Only the solid
      // line type is accepted.
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      fillstring=string(geomapTokens);
      if (!fillstring.equalsIgnoreCase("S") && !fillstring.equalsIgnoreCase("SOLID")) return msg("Legend region fill is required");
      geomapTokens.nextToken();
      width=(int) number(geomapTokens);
      geomapTokens.nextToken();
      size=(int) number(geomapTokens);
      geomapTokens.nextToken();
      opt=string(geomapTokens);
      if (opt.equalsIgnoreCase("F") || opt.equalsIgnoreCase("FONT")) {
          geomapTokens.nextToken();
    font=string(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else font="Helvetica";
      if (opt.equalsIgnoreCase("P") || opt.equalsIgnoreCase("Pitch")) {
          geomapTokens.nextToken();
    pitch=(int) number(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else pitch=10;
      style=Visual.getType(opt);
      if (style>=0) geomapTokens.nextToken();
      else style=Font.PLAIN;
      x1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      y1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      text=string(geomapTokens);
      textFont=new Font(font,style,pitch);
      layer.add(new LegendLine(size,width,color,text,textFont,(int) x1,(int) y1));
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if ((command.equalsIgnoreCase("LP") || command.equalsIgnoreCase("LEGENDPOINT"))) {
      // LP uses the same shape names and codes as VP, chained with else, so a name that matches
      // none of them falls through to the symbol lookup.
      int shape;
      geomapTokens.nextToken();
      color=(int) number(geomapTokens);
      geomapTokens.nextToken();
      fillstring=string(geomapTokens);
      if (fillstring.equalsIgnoreCase("C") || fillstring.equalsIgnoreCase("Circle")) shape=0;
      else if (fillstring.equalsIgnoreCase("R") || fillstring.equalsIgnoreCase("Rectangle")) shape=1;
      else if (fillstring.equalsIgnoreCase("T") || fillstring.equalsIgnoreCase("Triangle")) shape=2;
      else if (fillstring.equalsIgnoreCase("PT") || fillstring.equalsIgnoreCase("Point")) shape=3;
      else if (fillstring.equalsIgnoreCase("P") || fillstring.equalsIgnoreCase("Plus")) shape=4;
      else if (fillstring.equalsIgnoreCase("O") || fillstring.equalsIgnoreCase("Circum")) shape=5;
      else if (fillstring.equalsIgnoreCase("X") || fillstring.equalsIgnoreCase("Cross")) shape=6;
      else if (fillstring.equalsIgnoreCase("ST") || fillstring.equalsIgnoreCase("Sight")) shape=7;
      else if (fillstring.equalsIgnoreCase("S") || fillstring.equalsIgnoreCase("Star")) shape=8;
      else shape=Msymbols.getIndex(fillstring);
      if (shape<0) return msg("Symbol type is required");
      geomapTokens.nextToken();
      size=(int) number(geomapTokens);
      geomapTokens.nextToken();
      opt=string(geomapTokens);
      if (opt.equalsIgnoreCase("F") || opt.equalsIgnoreCase("FONT")) {
          geomapTokens.nextToken();
    font=string(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else font="Helvetica";
      if (opt.equalsIgnoreCase("P") || opt.equalsIgnoreCase("Pitch")) {
          geomapTokens.nextToken();
    pitch=(int) number(geomapTokens);
    geomapTokens.nextToken();
          opt=string(geomapTokens);
      } else pitch=10;
      style=Visual.getType(opt);
      if (style>=0) geomapTokens.nextToken();
      else style=Font.PLAIN;
      x1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      y1=(float) number(geomapTokens);
      geomapTokens.nextToken();
      text=string(geomapTokens);
      textFont=new Font(font,style,pitch);
      layer.add(new LegendPoint(shape,Msymbols,size,color,text,textFont,(int) x1,(int) y1));
      geomapTokens.nextToken();
      command=string(geomapTokens);
  } else if (command.equalsIgnoreCase("EXTENT")) {
      // An EXTENT inside a block overwrites the shared offset and precision directly, so it
      // affects every coordinate read after it in this block.
      if (!readExtent(geomapTokens,layer)) return false;
          geomapTokens.nextToken();
          command=string(geomapTokens);
  } else {
      // Any other token is a record for the mode set by R, L or P, and that token itself is the
      // object id.
      switch (command_type) { 
    case 1: //regions
      // A region record is an id followed by x y pairs up to END, and each pair is transformed as
      // offset + raw * precision. For example, with OFFX 1000, OFFY 2000 and PRECISION 0.5, "7 10
      // 20 30 40 END" gives region 7 with points (1005,2010) and (1015,2020).
      oid=(int) number(geomapTokens);
      GeoRegion region=new GeoRegion(oid,Mcurvis);
      geomapTokens.nextToken();
      command=string(geomapTokens);
      // command holds the text form of the next x value, so a numeric token never equals END. A
      // word in a coordinate position reads as 0.
      while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {
        x1=Moffx+((float) number(geomapTokens)*Mprecision);
        geomapTokens.nextToken();
        y1=Moffy+((float) number(geomapTokens)*Mprecision);
        geomapTokens.nextToken();
        region.addPoint(x1,y1);
        command=string(geomapTokens);
      } 
      // Reaching the end of the stream before END aborts the read.
      if (!command.equalsIgnoreCase("END")) return msg("Region END required");
      layer.add(region);
            break;
    case 2: /* geoLines */
      // A line record has the same form as a region record: an id, x y pairs, then END.
      oid=(int) number(geomapTokens);
            GeoLine line=new GeoLine(oid,Mcurvis);
            geomapTokens.nextToken();
            command=string(geomapTokens);
            while (geomapTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {        
        x1=Moffx+((float) number(geomapTokens)*Mprecision);
              geomapTokens.nextToken();
        y1=Moffy+((float) number(geomapTokens)*Mprecision);
              geomapTokens.nextToken();
        line.addPoint(x1,y1);
              command=string(geomapTokens);
            } 
            if (!command.equalsIgnoreCase("END")) msg("GeoLine END required");
            layer.add(line);
            break;
    case 3: /* points */
      // A point record is an id followed by a single x y pair, with no END. The point is stored
      // only when overlaps finds its label position inside the current map area, so points read
      // before any EXTENT are compared with the initial zero area.
      oid=(int) number(geomapTokens);
      geomapTokens.nextToken();
      x1=Moffx+((float) number(geomapTokens)*Mprecision);
      geomapTokens.nextToken();
      y1=Moffy+((float) number(geomapTokens)*Mprecision);
      GeoPoint point=new GeoPoint(oid,Mcurvis,x1,y1);
      if (overlaps(point)) layer.add(point);
            break;
        }
        // After a region or line record, this read moves past its END. After a point record, it
        // moves past the y value.
        geomapTokens.nextToken();
        command=string(geomapTokens);
      }
      }
    } catch (Exception e) { msg("File read error3" + e.getMessage()); return false; }
  // Both callers rely on this push-back to read LAYER again as their next command.
  if (command.equalsIgnoreCase("LAYER")) geomapTokens.pushBack(); 
  return true;
  }
  
  /** estagelece no formato de dados atributo de projecao referente aos dados geograficos */
  void setProjection(int type,double olatdegrees,double olongdegrees,double lat1,double lat2,double rad,double flat,double dx,double dy,double dz) { 
    // Codes come from loadMapFile. Code 6, or any other unmapped code, leaves Mproj as it was,
    // which may be a projection set earlier or null; the parameters and datum are still applied to
    // it when it is non-null.
    switch (type) {
      case 0: Mproj=new Utm(); break;
  case 1: Mproj=new Cyl(); break;
  case 2: Mproj=new Polyconic(); break;
  case 3: Mproj=new Mercator(); break;
  case 4: Mproj=new Gauss(); break;
  case 5: Mproj=new Lambert(); break;
  case 7: Mproj=new Bipolar(); break;
  case 8: Mproj=new Albers(); break;
  case 9: Mproj=new Miller(); break;
  }
  if (Mproj!=null) { 
      // Parameters are set before the datum, on the same projection object.
      Mproj.setParameters(olatdegrees,olongdegrees,lat1,lat2);
      Mproj.setDatum(rad,flat,dx,dy,dz);
  }
    }
  
  /**  pega a projecao associada a estes dados geograficos */ 
  Projection getProjection() { return Mproj;  }
  
  /** retorna o objecto identificado por este numero */
  GeoItem retrieve(Integer key) {
    // Layers are searched in list order and the first match is returned. Image layers in imageList
    // are not searched, and the result is null when no layer holds the key.
    GeoItem item;
    ListIterator lt;
    lt=layerList.listIterator();
    while (lt.hasNext()) {
      item=((Layer)(lt.next())).retrieve(key);
      if(item!=null) return item;
    }
    return null;
  }
  
   /** Mostra uma mensagem para o usuario e seta o return para "false" */  
  boolean msg(String message) {
    // The dialog has no parent component, so it is centred on the screen and blocks until it is
    // dismissed.
    JOptionPane.showMessageDialog(null,message,"Alerta do SpringWeb",JOptionPane.WARNING_MESSAGE);
    return false;
  }
  
   /** método auxiliar para a leitura de informações do mapa */ 
  String string(StreamTokenizer tokens) {
    // Numeric tokens come back as the text of a double, so 7 becomes "7.0" and never equals a
    // keyword. Other tokens return sval, which can be null.
    if (tokens.ttype!=StreamTokenizer.TT_NUMBER) return tokens.sval;
    else if(tokens.ttype==StreamTokenizer.TT_NUMBER) return String.valueOf(number(tokens));
    return "";
  }
  
  /** métodos auxiliar para a leitura de informações do mapa */
  double number(StreamTokenizer tokens) {
    // A token that is not a number reads as 0.0, so a word where a number is expected becomes zero
    // without any error.
    if (tokens.ttype==StreamTokenizer.TT_NUMBER) return tokens.nval;
    else return 0.0;
  }
  
  /** Defina a layerList name.visible propriedade para visible */
  void setLayerVisibility(String layerName,boolean visible) {
    // Only the first layer whose name matches exactly, with case counted, is changed. The layer
    // list frame is updated to match, and an unknown name does nothing.
    ListIterator li=layerList.listIterator();
    Layer l;
    while (li.hasNext()) {
      l=(Layer) li.next();
      if(l.getName().equals(layerName)){
      l.setVisibility(visible);
      if(visible) layerListFrame.includeItem(l);
      else layerListFrame.removeItem(l);
      return;
      }
    }
  }
  
  /** Obter a lista de camadas associadas com a dados geográficos atual */
  ArrayList getLayers() { return layerList; }
  
  /** Obter a camada de nome linhanome */
  Layer getTheLayer(String linhanome) {
  // The search uses an exact, case-sensitive name match and returns the first match in list order.
  // When no layer matches, a warning dialog is shown and null is returned. addOneRelationTable
  // depends on this to bind a table to the layer that carries its name.
  Layer l=null;
  ListIterator li=layerList.listIterator();
  while (li.hasNext()) {
    l=(Layer) li.next();
    if(l.getName().equals(linhanome)) return l;
  }
  l=null;
  if(l==null) {
    JOptionPane.showMessageDialog(null,"O nome da tabela esta incorreto: "+linhanome ,"SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
    return l;
  } 
  
  return l;
  }
  
  /** Pega a imagem da camada de nome fileName */
  GeoImage getImage(String fileName) {
    // The method walks imageList with first and next until next returns null, and returns the
    // image of the first layer whose name matches.
    Layer l;
    l=(Layer) imageList.first();
    while (l!=null) {
      if (l.getName().equals(fileName)) return l.getImage();
      l=(Layer) imageList.next();
    }
    return null;
  }
  
  /** Pega a imagem plano (apenas uma pode ser exibido) */
  Layer getImageLayer() {
    // Finds the image layer whose name equals the name of the shown image. Mimage must be non-null
    // whenever imageList is non-empty, because its name is read on every step.
    Layer l;
  l=(Layer) imageList.first();
  while(l!=null) {
      if(l.getName().equals(Mimage.getName())) return l;
      l=(Layer) imageList.next();
  }
  return null;//nenhum layer é exibido como uma imagem
  }
  
  /** pegar a imagem para ser mostrado */
  GeoImage getImage() { return Mimage; }
  
  /** Mostrar imagem com o nome do arquivo fileName */
  void setImage(String fileName) {
    // The layer of the current image is hidden first. Then every image layer named fileName is
    // made visible, and the last match becomes Mimage. A null name, or a name that matches
    // nothing, leaves no image shown.
    Layer l;
    if (Mimage!=null) {
      l=getImageLayer();
      l.setVisibility(false);
      Mimage=null;
    }
    if (fileName!=null) {
      l=(Layer) imageList.first();
      while (l!=null) {
        if (l.getName().equals(fileName)) {
          Mimage=l.getImage();
          l.setVisibility(true);
    }
        l=(Layer) imageList.next();
      }
    } else Mimage=null;
  }
  
  /** pegar a lista de imagens associadas com esta dados geografices */  
  ObjectList getImages() { return imageList; } 
  
  /** Verifique se esse item sobrepõe-se a região visível */
  boolean overlaps(GeoItem item) {
  // The bounds are inclusive, so an item on the edge counts as inside. For example, with the area
  // running from 0 to 100 on x, an x of 100 passes and an x of 100.5 fails.
  WPoint wp=item.labelPoint();
  if (wp.x()<mapAreaX1 || wp.x()>mapAreaX2 || wp.y()<mapAreaY1 || wp.y()>mapAreaY2) return false;
  return true;
  }
  
  /** le relacoes entre o elementos segundo a fonte de dados associada .att */
  boolean loadRelation() {
    // The attribute file has the form RELATIONS, then optional FILTER commands, then TABLE
    // sections that each end with END, and finally a closing END. The method returns false when
    // the stream cannot be read or a filter or table fails.
    InputStream areaStream;
    String command;
    try {
      areaStream=attURL.openStream();
    } catch (IOException e2) {
      JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo(2)","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);  
      return false;
    }
    BufferedReader areaBuffer =new BufferedReader(new InputStreamReader(areaStream));
    StreamTokenizer areaTokens=new StreamTokenizer(areaBuffer);
    try {
      areaTokens.nextToken();
      if (!string(areaTokens).equalsIgnoreCase("RELATIONS")) {
        JOptionPane.showMessageDialog(null,"O arquivo não contém 'RELATIONS'","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
        return false;
      }
      areaTokens.nextToken();
      command=string(areaTokens);
      // Three filter forms are accepted. "FILTER and|or att rel value" adds an expression, "FILTER
      // term att rel value term" adds a term, and "FILTER att value" adds a simple term. A
      // rejected filter clears the filter and stops loading.
      if(command.equalsIgnoreCase("FILTER")) {
        filter=new Filter();
        while(command!=null && command.equalsIgnoreCase("FILTER")) {
          areaTokens.nextToken();
          command=string(areaTokens);
          if(command.equalsIgnoreCase("and") || command.equalsIgnoreCase("or")) {
            String attName,value,reltype;
            areaTokens.nextToken();
            attName=string(areaTokens);
            areaTokens.nextToken();
            reltype=string(areaTokens);
            areaTokens.nextToken();
            value=string(areaTokens);
            if(filter.addFilterExpr(attName,command,reltype,value)==false)  {
              filter=null;
              return false;
            }
          } else if(command.equalsIgnoreCase("term")) {
            String term,attName,value,reltype;
            areaTokens.nextToken();
            attName=string(areaTokens);
            areaTokens.nextToken();
            reltype=string(areaTokens);
            areaTokens.nextToken();
            value=string(areaTokens);
            areaTokens.nextToken();
            term=string(areaTokens);
            if(filter.addFilterTerm(attName,value,reltype,term)==false)  {
              filter=null;
              return false;
            }
          } else {
            String value;
            areaTokens.nextToken();
            value=string(areaTokens);
            if(filter.addFilterTerm(command,value)==false) {
              filter=null;
              return false;
            }
          }
          areaTokens.nextToken();
          command=string(areaTokens);
        }
      }
      // command is null when the token after the filters is neither a word nor a number, for
      // example at the end of the stream.
      if(command==null) return false;
      if(command.equalsIgnoreCase("END")) return false;//nada para camada
      while(areaTokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {
        // The keyword just read is pushed back because addOneRelationTable starts by reading it
        // again as TABLE. Each call reads one table, and passing null binds that table to the
        // layer that carries the table's name.
        areaTokens.pushBack();
        if(addOneRelationTable(areaTokens,null) == null) return false;
        areaTokens.nextToken();
        command=string(areaTokens);
      }
    } catch (IOException e) { 
      JOptionPane.showMessageDialog(null,"Houve um problema na leitura de dados","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return false; 
    } finally {
      try { areaStream.close();} catch (IOException e) {}
    }
    return true;
  }
  
  /** Adicionar uma relação única, associada com o atual camada */
  boolean addOneRelation(Layer l) {
    // The attribute file name comes from the layer's source name: the text before the first '.'
    // plus ".att", so a source of roads.map gives roads.att. The file is resolved against attURL,
    // its table is bound to l, and the resulting model is shown in the map frame.
    StreamTokenizer filetokens;
    String tablename=l.getSourceFileName();
    tablename=tablename.substring(0,tablename.indexOf('.'));
    tablename+=".att";
    filetokens=openTable(tablename);
    if(filetokens==null) return false;
    tablename=addOneRelationTable(filetokens, l);
    if(tablename==null) return false;
    else mapFrame.viewTable(l.getTableModel());
    return true;
  }
  
  /** Abrir uma fonte de dados. Referido a este mapa. Pedido pela relação */
  StreamTokenizer openTable(String tableName) {
    // The name is resolved relative to the attribute file's URL. Each failure shows its own dialog
    // and returns null. The returned tokenizer wraps an open stream that this method does not
    // close.
    URL tableURL; InputStream tableStream;
    try { tableURL=new URL(attURL,tableName); }
    catch(Exception e2) { 
      JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo (3): "+tableName,"SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return null; 
    }
    try {tableStream=tableURL.openStream();}
    catch (Exception e) {
      JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo (4)","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return null;
    }
    try {
      BufferedReader tableBuffer=new BufferedReader(new InputStreamReader(tableStream));
      return new StreamTokenizer(tableBuffer);
    } catch(Exception e) { 
      JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo (5)","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return null; 
    }
  }
  /** Adicionar uma tabela de atributos associada com um layer existente */
  String addOneRelationTable(StreamTokenizer inputtokens, Layer l) {
    // A table has the form TABLE word name NFIELDS n, then n field specs, then rows up to END. A
    // field spec is either OID alone or name size type. The method returns the table name, or null
    // after a format error, a failed read or when no rows remain.
    int number,linhas;
    String command;
    int[] types; //(tipos) Tipo de cada campo de dados: 0 e 3=string, 1=float, 2=data, 8=inteiro, 15=booleano
    String[] elements; //(names) Nomes dos campos de dados
    Object[][] data; // Linhas de dados da tabela
    Vector tupla=new Vector(30,10);
    int i,tamanho[];
    Object[] row;
    linhas=0;
    String tableName=null;
    boolean b=false;
    try {
      inputtokens.nextToken();
      command=string(inputtokens);
      while (inputtokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {
        if (command.equalsIgnoreCase("TABLE")==false) return null;
        inputtokens.nextToken();
        // The token right after TABLE is read and discarded.
        string(inputtokens);
        inputtokens.nextToken();
        tableName=string(inputtokens);
        // When no layer is given, the table attaches to the layer whose name equals the table
        // name. It is resolved here, before the rows, since a filtered-out row is removed from it.
        if(l==null) l=getTheLayer(tableName);
        inputtokens.nextToken();
        if (string(inputtokens).equalsIgnoreCase("NFIELDS")==false) return null;
        inputtokens.nextToken();
        number=(int) number(inputtokens);
        // Each array has one more slot than the field count, for the selection column added after
        // the loop.
        tamanho=new int[number+1];
        types=new int[number+1];
        elements=new String[number+1];
        for (i=0;i<number;i++) {
          inputtokens.nextToken();
          elements[i]=string(inputtokens);
          // An OID field takes no size or type in the file. It is forced to integer type 8 with
          // size 0.
          if(elements[i].equalsIgnoreCase("OID")) {
            tamanho[i]=0;
            types[i]=8;
          } else {
            inputtokens.nextToken();
            tamanho[i]=(int) number(inputtokens);
            inputtokens.nextToken();
            types[i]=(int) number(inputtokens);
          }
        }
        // coluna extra que guarda a selecao da linha
        elements[number]=".sel";
        tamanho[number]=0;
        types[number]=15;
        // The filter receives the field names and types before any row is tested against it.
        if(filter!=null) filter.prepareUse(elements,types);
        inputtokens.nextToken();
        command=string(inputtokens);
        // Reading runs one token ahead: each field uses the current token and then advances, so
        // after a row command holds the first token of the next row or END.
        while (inputtokens.ttype!=StreamTokenizer.TT_EOF && !command.equalsIgnoreCase("END")) {
          row=new Object[number+1];
          for (i=0;i<number;i++) {
            // A type outside the listed codes leaves that cell null but still consumes one token.
            switch (types[i]) {
              case 0:
              case 3: 
              // A string longer than a non-zero declared size is cut to that size, so with size 3
              // "abcdef" becomes "abc". Size 0 keeps the whole string.
              if(string(inputtokens).length()>tamanho[i] && tamanho[i]!=0) row[i]=string(inputtokens).substring(0,tamanho[i]);
              else row[i]=string(inputtokens);
              break;
              case 1: 
                row[i]=new Float((float) number(inputtokens)); break;
              case 8: 
                  row[i]=new Integer(intnumber(inputtokens)); break;
              case 2:
          // A date field takes three tokens and joins them with slashes, so numeric tokens 5, 3
          // and 7 become "5.0/3.0/7.0".
          String day=string(inputtokens); inputtokens.nextToken(); String month=string(inputtokens);
          inputtokens.nextToken(); String year=string(inputtokens);
          row[i]=new String(day+"/"+month+"/"+year); break;
            }
            inputtokens.nextToken();
            command=string(inputtokens);
          }
          // Every row starts with its selection column set to false.
          row[number]=new Boolean(false);
          // With a filter, a rejected row is dropped, and the object keyed by the row's first
          // column is removed from the layer.
          if(filter==null || b==true)  {
            tupla.add(row);
            linhas++;
          } else {
            if(filter.isAcceptable(row)) {
              tupla.add(row);
              linhas++;
            }
            else {
              l.remove(row[0]);
            }
          }
        }
        // A table left with no rows returns null, which loadRelation treats as a failure.
        if (linhas < 1)  return null;
        if (tupla.isEmpty()) return null;
        data=new Object[linhas][];
        for (i=0;i<linhas;i++) data[i]=(Object [])tupla.get(i);
        // The name and the model are appended together, which keeps RLtablenames and RLtables
        // aligned by index. The model and the layer are linked in both directions.
        RLtablenames.add(tableName);
        MyTableModel model=new MyTableModel(tableName,data, elements, types, linhas);
      model.setLayer(l);
      l.setTable(model);
      tupla.clear();
        RLtables.add( model);
      }
    } catch (Exception e) {
      // Parse errors from any step, such as a word that Double.valueOf cannot parse, all end here
      // with a dialog and a null result.
      JOptionPane.showMessageDialog(null,"Erro na leitura ou falta de dados ou filtrou tudo:","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
      return null;
    }
    return tableName;
  }
  
  /** Converte o token atual em um numero inteiro */
  int intnumber(StreamTokenizer areaTokens) {
  // A word or quoted token is parsed with Double.valueOf and truncated, so "12.7" gives 12. A
  // numeric token is truncated toward zero, so -3.9 gives -3.
  if (areaTokens.ttype!=StreamTokenizer.TT_NUMBER) return Double.valueOf(areaTokens.sval).intValue();
  if (areaTokens.ttype==StreamTokenizer.TT_NUMBER) {
      return (int) areaTokens.nval;
  }
  return 0;
  }
  
  /** Retornar o número de campos encontrado na tabela de dados */
  int numFields() {
  // Returns 0 while RLattributes is null.
  if(RLattributes!=null)
    return RLattributes.size();
  return 0;
  }
  
  /** Retorna o nome da i-ésima tabela */
  String tableName(int i) { return (String) RLtablenames.getItem(i); }
  
  /** Retorna o ponteiro para o nome dado ou NULL */
  MyTableModel tablePointer(String name) {
  // Walks RLtables with first and next for at most size() steps and returns the first model whose
  // name matches exactly. When the list is empty, or no name matches, the result is null.
  MyTableModel data=(MyTableModel)RLtables.first();
  int items=RLtables.size();
  for(int i=0; i<items; i++) { 
    if(data.getName().equals(name)) return data;
    else data=(MyTableModel)RLtables.next();
  }
  return null;
  }
  
  // Number of Tables
  int numTables() { return RLtables.size();  }
  
}
