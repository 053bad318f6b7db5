/*
 * Shows a scaled copy of the GeoPanel map and lets the user choose a new map window from it. A
 * drag longer than 5 pixels zooms the map to the dragged rectangle. A click or a shorter drag
 * recentres the map on that point. Panel pixels and world coordinates are converted with factors
 * that setPanelSize computes, with y flipped because screen y grows downward. setPanelSize must
 * run before any paint or mouse event, because it creates the points and rectangles that those
 * handlers use.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

//**************************************class NavPanel**************************************
class NavPanel extends JPanel {
  private Image navPanelImage;
  private GeoPanel geoPanel;
  private NavFrame navFrame;
  private boolean dragFlag;
  private Graphics g;
  float aspectRatio;         //aspect ratio of the PG.Mapwindow
  private float Mwx1, Mwy1, Mwx2, Mwy2;        //proposed Mapwindow (NW and SE corners)
  private float GPfatx, GPfaty; //multiplier factors for the Image dimensions
  private Point  GPp1, GPp2;
  private int    x1, y1, x2, y2;
  Point          newPoint, oldPoint;
  Rectangle      newRect, oldRect;
  int panelWidth, panelHeight;

  NavPanel(NavFrame navFrame, GeoPanel geoPanel) {
    this.navFrame=navFrame;
    this.geoPanel=geoPanel;
    geoPanel.setNavPanel(this);
    MyListener l=new MyListener(this);
    addMouseListener(l);
    addMouseMotionListener(l);
  } // end constructor

  public void paint(Graphics g){
    if(navPanelImage==null) // scale the map image to the panel size once
      navPanelImage=geoPanel.geoPanelImage.getScaledInstance(panelWidth,panelHeight,Image.SCALE_SMOOTH);
    g.drawImage(navPanelImage,0,0,this);
    g.setColor(Color.red);
    // XOR mode means drawing the marker twice on the same spot removes it again.
    g.setXORMode(Color.white);
    g.fillRect(newPoint.x-2,newPoint.y-2,5,5);
    oldPoint=newPoint;
    g.setColor( java.awt.Color.green );
    g.setXORMode( java.awt.Color.yellow );
    g.draw3DRect(newRect.x,newRect.y,newRect.width,newRect.height,false);
    oldRect=newRect;
  } // end paint()

  public void drawTrackingPointWorld(WPoint point) {
    drawTrackingPoint(convertW2S(point));
  } // end drawTrackingPointWorld()

  public void drawTrackingPoint(Point newPoint) {
    this.newPoint=newPoint;
    // When the tracking point leaves the rectangle, the rectangle is recentred on the point.
    if(!newRect.contains(this.newPoint))
      newRect.setLocation(this.newPoint.x-newRect.width/2, this.newPoint.y-newRect.height/2);
    repaint();
  } // end drawTrackingPoint()

  public void drawTrackingRect(){
    // The two corners are ordered so that dragging in any direction works, for example GPp1
    // (50,40) and GPp2 (10,60) give a rectangle at (10,40) that is 41 by 21, with its centre at
    // (30,50).
    x1 = (GPp1.x < GPp2.x) ? GPp1.x : GPp2.x;
    y1 = (GPp1.y < GPp2.y) ? GPp1.y : GPp2.y;
    x2 = (GPp1.x < GPp2.x) ? GPp2.x : GPp1.x;
    y2 = (GPp1.y < GPp2.y) ? GPp2.y : GPp1.y;
    newRect.x=x1; newRect.y=y1; newRect.width=x2-x1+1; newRect.height=y2-y1+1;
    newPoint=new Point((x1+newRect.width/2),(y1+newRect.height/2));
    repaint();
  } // end drawTrackingRect();

  public void setPanelSize() {
    Mwx1=geoPanel.Mwx1; Mwx2=geoPanel.Mwx2; Mwy1=geoPanel.Mwy1; Mwy2=geoPanel.Mwy2;
    aspectRatio=(float)geoPanel.getWidth()/geoPanel.getHeight();
    int w=getWidth();
    int h=getHeight();
    // For a landscape map the height is kept, so a 400 by 200 map in a 200 pixel tall panel gives
    // a width of 400. Otherwise the width is kept and the height becomes w divided by the ratio.
    if (aspectRatio>1) { // landscape picture
      panelWidth=(int)(h*aspectRatio);
      panelHeight=h;
    }
    else {
      panelWidth=w;
      panelHeight=(int)(w/aspectRatio);
    }
    setPreferredSize(new Dimension(panelWidth,panelHeight));
    // Clearing the cached image makes paint rescale the map at the new size.
    navPanelImage=null;

    oldPoint=new Point(panelWidth/2,panelHeight/2);
    newPoint=(Point)(oldPoint.clone()); GPp1=(Point)(oldPoint.clone()); GPp2=(Point)(oldPoint.clone());
    oldRect=new Rectangle(0,0,panelWidth,panelHeight);
    newRect=new Rectangle();
    // These are pixels per world unit, so with Mwx1 0, Mwx2 100 and a width of 200, GPfatx is 2.
    GPfatx=panelWidth/(Mwx2-Mwx1);
    GPfaty=panelHeight/(Mwy2-Mwy1);
  } // end setPanelSize();

  WPoint screen2world(Point p) {
    // This is the inverse of convertW2S: with GPfatx 2, pixel x 50 maps to world x 25, and pixel y
    // 0 maps to the top edge Mwy2.
    float x=p.x/GPfatx+Mwx1;
    float y=Mwy2-p.y/GPfaty;
    return new WPoint(x,y);
  } // end screen2world()

  Point convertW2S(WPoint p) {
    // The int cast truncates, so a round trip through screen2world can move a point by up to one
    // pixel.
    int x=(int)((p.x-Mwx1)*GPfatx);
    int y=(int)((Mwy2-p.y)*GPfaty);
    return new Point(x,y);
  } // end convertW2S()

  //**************************************class MyListener**************************************
  static class MyListener extends MouseInputAdapter {
    private final NavPanel navPanel;
    MyListener(NavPanel navPanel) {
      this.navPanel=navPanel;
    } // end constructor
    public void mousePressed(MouseEvent e) {
      navPanel.dragFlag=false;
      navPanel.GPp1.x=e.getX();
      navPanel.GPp1.y=e.getY();
      // This Graphics object is disposed in mouseReleased, so each press needs a matching release.
      navPanel.g=navPanel.getGraphics();
    } // end mousePressed()

    public void mouseDragged(MouseEvent e) {
      navPanel.dragFlag=true;
      navPanel.GPp2.x=e.getX();
      navPanel.GPp2.y=e.getY();
      navPanel.drawTrackingRect();
    } // end mouseDragged()

    public void mouseReleased(MouseEvent e) {
      // A squared distance over 25 means the pointer moved more than 5 pixels from the press
      // point.
      if(navPanel.dragFlag && navPanel.GPp2.distanceSq(navPanel.GPp1) > 25) {
        navPanel.drawTrackingRect();
        navPanel.geoPanel.navZoomTo(navPanel.screen2world(navPanel.GPp1), navPanel.screen2world(navPanel.GPp2));
      }
      else {
        navPanel.drawTrackingPoint(navPanel.GPp1);
        navPanel.geoPanel.navCenterWindow(navPanel.screen2world(navPanel.GPp1));
      }
      navPanel.g.dispose();
      navPanel.geoPanel.FrameRoot.repaint();
      navPanel.dragFlag=false;
      navPanel.GPp2.x=e.getX();
      navPanel.GPp2.y=e.getY();
    } // end mouseReleased()
  } // end class MyListener
  //**************************************end class MyListener**********************************
} // end class NavPanel
//**************************************end class NavPanel**************************************
