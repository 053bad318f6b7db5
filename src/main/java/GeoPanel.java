/*
 * GeoPanel is a Swing panel that maps a rectangle of world (map) coordinates onto its pixels,
 * draws the map into an off-screen image and handles mouse zoom, pan and selection. The
 * constructor reads the data extent, and the window corners wGPp1 (top-left) and wGPp2
 * (bottom-right) start at that extent. anchor() then picks a fixed screen/world point, and
 * computeBoundary() derives the scale factors and visible bounds that convertW2S and screen2world
 * use. The mouse listener records press and release points in GPp1/GPp2, and display() applies any
 * pending zoom or pan before it redraws the layers. Each zoom pushes the previous window onto a
 * stack, which unzoomWindow pops.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

///////////// GeoPanel is a map view port, it controls how the
///////////// image is managed and also manipulate the various
///////////// layers properties

class GeoPanel extends javax.swing.JPanel
{
    // current user window coordinates attributes
    float Mx1,My1,Mx2,My2; // outside limits corner
    /**
     * Visible world bounds after fitting to the panel: Mwx1/Mwy1 are the minimum x and y,
     * Mwx2/Mwy2 the maximum, and world y grows upward.
     */
    float Mwx1,Mwy1,Mwx2,Mwy2; // current window corner
    // intersection rectangle between image
    // boundary and map view port window
    float interX1, interX2, interY1, interY2; // intersection corners
    /**
     * crop and displayArea are refilled by each computeImageWindow call and returned by reference.
     */
    Rectangle crop = new Rectangle();
    Rectangle displayArea = new Rectangle();
    /**
     * Holds one Box per zoom step, so unzoom can restore the window corners that were in use
     * before that step.
     */
    Stack zoomStack;
    // variables needed transfer window to screen coordinate
    float GPfatx,GPfaty; //scale factors for viewport in x and y direction
    float GPx1,GPy1,GPx2,GPy2; //coordinates of viewport in window units
    /**
     * The anchor pair is a world point and the screen pixel it must land on; every transform in
     * computeBoundary is built through it.
     */
    float pwx0,pwy0; //World anchor coord
    float psx0,psy0; //Screen anchor coord
    float dataAspectRatio;

    // viewing operations types
    final static int ZOOM = 1;
    final static int SCROLL = 2;
    final static int RESET = 3;
    final static int UNZOOM = 4;
    final static int DEFAULT = 0;
int viewingOperation = DEFAULT;
    // control action types
    final static int DO_ZOOM = 1;
    final static int DO_PAN = 2;
int controlAction = DEFAULT;

    /**
     * Screen points of the mouse press (GPp1) and of the latest drag or release (GPp2).
     */
    Point GPp1, GPp2 ;
    WPoint wGPp1, wGPp2 ;
    boolean GPdrag = false;
    int width, height;
    /**
     * Object id from the last point toggle, or -1 when none; used to clear the previous item when
     * multiple selection is off.
     */
    int oidStatusOld = -1;
    WindowSetup wndSet;
    boolean needChangeAlignment;
    boolean multipleSelection = true;
    boolean areaSelection = true;
    boolean centerToSpot = false;

    Projection Mproj;
    MapFrame FrameRoot;
    GeoData geoData;
    public Graphics geoPanelGraphics;
    public Image geoPanelImage;
    /**
     * Drawing context for the rubber-band box, taken on mouse press and disposed on release.
     */
    Graphics g;
    int sampleCounter = 0;

    Cartogram Mcartogram;

    Enumeration en;
    Vector vetor;
    ArrayList layerList;
    JPopupMenu popup;
    NavFrame navFrame;
    NavPanel  navPanel;
    LayerListFrame layerListFrame;

void setCartogram(Cartogram Mcartogram)
{
    this.Mcartogram = Mcartogram;
}
Cartogram getCartogram()
{
   return(this.Mcartogram);
}

  GeoPanel(MapFrame FrameRoot, GeoData geoData, LayerListFrame layerListFrame)
  {
super();
this.FrameRoot = FrameRoot;
this.geoData = geoData;
this.layerListFrame = layerListFrame;

setOpaque(true);
setBackground(Color.white);
geoPanelImage = null;
Mcartogram = null;
Mproj = geoData.getProjection();

setupDataArea();
// Enable mouse event listener,
// we need local classes underneath for drawing
MyListener listener = new MyListener(this);
this.addMouseListener(listener);
this.addMouseMotionListener(listener);
setupWindowdataScreen();
}

void setupDataArea()
{
Mx1 = geoData.mapAreaX1;
My1 = geoData.mapAreaY1;
Mx2 = geoData.mapAreaX2;
My2 = geoData.mapAreaY2;
// Width over height of the data extent, e.g. an extent 200 wide and 100 tall gives 2.0.
dataAspectRatio = (Mx2-Mx1)/(My2-My1);
}

void setupWindowdataScreen()
{
    zoomStack = new Stack();
    // Top-left corner is (min x, max y) and bottom-right is (max x, min y), because world y grows
    // upward.
    wGPp1 = new WPoint(Mx1, My2) ;
    wGPp2 = new WPoint(Mx2, My1) ;
}
private void anchor(WPoint p1, WPoint p2)
{
wndSet = FrameRoot.windowSet;
// If the alignment matches none of the listed values, the previous anchor values are kept.
// Example: with center alignment, a 400-pixel panel and corners at x 0 and 200, psx0 is 200 and
// pwx0 is 100.
if (wndSet.horizontal == WindowSetup.horizLeft) {  // left
        psx0 = 0;
        pwx0 = p1.x;
} else if (wndSet.horizontal == WindowSetup.horizCenter) {  // center
        psx0 = getWidth()/2;
        pwx0 = (p2.x-p1.x)/2f + p1.x;
} else if (wndSet.horizontal == WindowSetup.horizRight) {  // right
        psx0 = getWidth()-1;
        pwx0 = p2.x;
}
// The vertical case uses p1.y for the top because wGPp1 holds the larger y.
if (wndSet.vertical == WindowSetup.vertTop) {  // top
        psy0 = 0f;
        pwy0 = p1.y;
} else if (wndSet.vertical == WindowSetup.vertCenter) {  // middle
        psy0 =  getHeight()/2;
        pwy0 = (p1.y-p2.y)/2f + p2.y;
} else if (wndSet.vertical == WindowSetup.vertBottom) {  // bottom
        psy0 = getHeight()-1;
        pwy0 = p2.y;
}
}

void computeBoundary()
{
height = getHeight();
width = getWidth();
wndSet = FrameRoot.windowSet;
// Example: a 400x200 panel (ratio 2) showing a window 300 wide and 100 tall (ratio 3) is
// relatively narrower, so the scale is fitted on x and extra height shows above or below.
if (wndSet.adjust == WindowSetup.fitAspect) {  // corresponds to keep entities shape
      if ((float) width/(float) height < (wGPp2.x-wGPp1.x)/(wGPp1.y-wGPp2.y))
        setTransfBasedOnX(wGPp2.x, width, wGPp1.x, 0);
      else
        setTransfBasedOnY(wGPp2.y, height, wGPp1.y, 0);
  } else if (wndSet.adjust == WindowSetup.fitHorizontal)  // fit horizontally
        setTransfBasedOnX(wGPp2.x, width, wGPp1.x, 0);
  else if (wndSet.adjust == WindowSetup.fitVertical)  // fit vertically
        setTransfBasedOnY(wGPp2.y, height, wGPp1.y, 0);
  else if (wndSet.adjust == WindowSetup.fitNoAspect)  // stretch to the exact window
  {
        // Separate x and y scales stretch the window to fill the panel exactly, so the visible
        // bounds equal the requested corners.
        GPfatx = (float)width/ (wGPp2.x - wGPp1.x);
        GPfaty = (float)height / (wGPp1.y - wGPp2.y);
        Mwx1 = wGPp1.x;
        Mwy1 = wGPp2.y;
        Mwx2 = wGPp2.x;
        Mwy2 = wGPp1.y;
  }
}

private void setTransfBasedOnX(float wx2, int sc_width, float wx1, int sc_min_x) {
  float x1, x2;
  // If the anchor already sits on the right screen edge or nearer the right world edge than the
  // left one, the left edge is used instead so that neither span is near zero.
  if ((Math.abs(sc_width - psx0) < 1 ) || (Math.abs(wx2 - pwx0) < Math.abs(wx1 - pwx0))) {
    x1 = sc_min_x;
    x2 = wx1;
  } else {
    x1 = sc_width;
    x2 = wx2;
  }
    // Pixels per world unit between the anchor and the chosen edge. Example: left anchor (psx0 0,
    // pwx0 0), width 400, wx2 200 gives x1 400, x2 200 and a scale of 2.
    GPfatx =  (x1 - psx0)/(x2 - pwx0);
    // The same scale on both axes keeps shapes undistorted.
    GPfaty = GPfatx;
    // The visible bounds are projected back from the panel edges through the anchor. Continuing
    // the example with a top anchor at world y 100 and height 300: Mwx1 0, Mwx2 200, Mwy1 -50,
    // Mwy2 100.
    Mwx1 = -psx0/GPfatx + pwx0;
    Mwy1 = pwy0-(getHeight() - psy0)/GPfaty;
    Mwx2 = (getWidth()-psx0)/GPfatx + pwx0;
    Mwy2 = pwy0-(-psy0)/GPfaty;
}

private void setTransfBasedOnY(float wy2, int sc_height, float wy1, int sc_min_y) {
  float y1, y2;
  if ((Math.abs(sc_height - psy0) < 1 ) || (Math.abs(wy2 - pwy0) < Math.abs(wy1 - pwy0))) {
    y1 = sc_min_y;
    y2 = wy1;
  } else {
    y1 = sc_height;
    y2 = wy2;
  }
    // Screen y grows downward while world y grows upward, so the sign flip keeps the scale
    // positive. Example: top anchor (psy0 0, pwy0 100), height 300 and bottom edge at world 0 give
    // -(300)/(0-100) = 3.
    GPfaty = -(y1-psy0)/(y2 - pwy0);
    GPfatx = GPfaty;
    Mwx1 = -psx0/GPfatx + pwx0;
    Mwy1 = pwy0 - (getHeight() - psy0)/GPfaty;
    Mwx2 = (getWidth()-psx0)/GPfatx + pwx0;
    Mwy2 = pwy0-(-psy0)/GPfaty;
}

Point convertW2S(WPoint wpp)
{
// Casting to int truncates toward zero; points left of or above the window give negative pixels.
// Example: Mwx1 0, scale 2, x 50 gives 100; Mwy2 100, y 40 gives 120.
int x = (int)((wpp.x - Mwx1) * GPfatx) ;
int y = (int)((Mwy2 - wpp.y) * GPfaty) ;
return (new Point(x, y));
}

boolean visible(WPoint wpp)
{
// The bounds are inclusive, so points on the window edge count as visible.
return (wpp.x() >= Mwx1 && wpp.x() <= Mwx2 && wpp.y() >= Mwy1 && wpp.y() <= Mwy2);
}
WPoint screen2world(Point scpt)
{
// Inverse of convertW2S, apart from the truncation that convertW2S applies.
float x = scpt.x/GPfatx + Mwx1;
float y = Mwy2 - scpt.y/GPfaty;
return (new WPoint(x, y));
}
public float aspectRatio()
{
return dataAspectRatio;
}
public void signalChangeAlignment(boolean b)
{
needChangeAlignment = b;
}
void drawBox()
{
int ax1,ay1,ax2,ay2 ;
// The corners are ordered so a drag in any direction yields a positive width and height.
ax1 = (GPp1.x < GPp2.x) ? GPp1.x : GPp2.x ;
ay1 = (GPp1.y < GPp2.y) ? GPp1.y : GPp2.y ;
ax2 = (GPp1.x < GPp2.x) ? GPp2.x : GPp1.x ;
ay2 = (GPp1.y < GPp2.y) ? GPp2.y : GPp1.y ;
g.setColor(Color.red);
// XOR mode means drawing the same box twice restores the pixels, which is how the listener erases
// the previous box before drawing the next one.
g.setXORMode(Color.white);
// Three nested rectangles make an outline three pixels thick.
g.drawRect(ax1, ay1, ax2 - ax1 , ay2 - ay1);
g.drawRect(ax1-1, ay1-1, ax2 - ax1 +2, ay2 - ay1+2);
g.drawRect(ax1-2, ay1 -2, ax2 - ax1 +4, ay2 - ay1+4);
g.setPaintMode();
// The frame is repainted only on every third call, to limit repaints during a drag.
if (sampleCounter < 2) sampleCounter++;
else
{
FrameRoot.repaint();
sampleCounter = 0;
}
}
private void flyOver(Point screenPoint)
{
// in this operation, we simply put a cross hair indicator
// over the item selected by the mouse on the navigation
// window. We alse force centering around the item selected
if (navPanel != null)
   navPanel.drawTrackingPointWorld(screen2world(screenPoint));
// centerWindow moves the anchor to the panel center, so the point under the mouse becomes the new
// center.
centerWindow(screen2world(screenPoint));
display();
FrameRoot.repaint();
}
void frameIntoWindow(WPoint wpt)
{
// Only moves the window and does not redraw, unlike navCenterWindow.
if (centerToSpot)
    centerWindow(wpt);
else if (!visible(wpt))
    centerWindow(wpt);
}
public void navCenterWindow(WPoint wpt)
{
if (centerToSpot)
  {
  centerWindow(wpt);
  display();
  }
else if (!visible(wpt))
  {
  centerWindow(wpt);
  display();
  }
}
void navZoomTo(WPoint wpt1, WPoint wpt2)
{
// World corners are turned into screen points through the current transform so that zoomWindow can
// treat them like a mouse drag.
GPp1 = convertW2S(wpt1);
GPp2 = convertW2S(wpt2);
zoomWindow();
display();
}
void zoomWindow()
{
// A click without a drag gives no box to zoom to, and the view stays as it is.
if (GPp1.equals(GPp2))
    return;
// The current corners are saved before they change so that unzoomWindow can return to them.
zoomStack.push(new Box(wGPp1.x, wGPp1.y, wGPp2.x, wGPp2.y, GPfatx, GPfaty));
int sx1,sy1,sx2,sy2 ;
sx1 = (GPp1.x < GPp2.x) ? GPp1.x : GPp2.x ;
sx2 = (GPp1.x > GPp2.x) ? GPp1.x : GPp2.x ;
sy1 = (GPp1.y < GPp2.y) ? GPp1.y : GPp2.y ;
sy2 = (GPp1.y > GPp2.y) ? GPp1.y : GPp2.y ;
GPp1 = new Point(sx1,sy1);
GPp2 = new Point(sx2,sy2);
// After normalising, the top-left screen point maps to (min x, max y), matching the role of wGPp1.
wGPp1 = screen2world(GPp1);
wGPp2 = screen2world(GPp2);
// anchor must run before computeBoundary, because the transform is built through psx0/pwx0 and
// psy0/pwy0.
anchor(wGPp1, wGPp2);
computeBoundary();
}
boolean unzoomWindow()
{
// Returning false lets operation() skip the redraw when there is nothing to undo.
if (zoomStack.empty())
    return false;
else
{
    Box zoomBox = (Box) zoomStack.pop();
    wGPp1 = zoomBox.topLeftCorner();
    wGPp2 = zoomBox.bottomRightCorner();
    changeWindowLook();
    return true;
        }
}
void changeWindowLook()
{
// The flag is cleared here, so display() does not re-anchor again on its next call.
needChangeAlignment = false;
anchor(wGPp1, wGPp2);
computeBoundary();
}
void panWindow()
{
// Example: scale 2, press at x 100 and release at x 150 give a world difference of -25, so the
// window moves 25 units left and the map follows the mouse to the right.
WPoint WGPp1 =  screen2world(GPp1);
WPoint WGPp2 =  screen2world(GPp2);
Mwx1 = Mwx1 + WGPp1.x - WGPp2.x;
Mwy1 = Mwy1 + WGPp1.y - WGPp2.y;
Mwx2 = Mwx2 + WGPp1.x - WGPp2.x;
Mwy2 = Mwy2 + WGPp1.y - WGPp2.y;
// The requested corners move by the same amount, so a later computeBoundary keeps the pan.
wGPp1.x += WGPp1.x - WGPp2.x;
wGPp2.y += WGPp1.y - WGPp2.y;
wGPp2.x += WGPp1.x - WGPp2.x;
wGPp1.y += WGPp1.y - WGPp2.y;
}
void centerWindow(WPoint wGPp)
{
// The anchor becomes the panel center and the target point, so the transform centers on the point.
psx0 = getWidth()/2;
pwx0 = wGPp.x;
psy0 = getHeight()/2;
pwy0 = wGPp.y;
// The window keeps its size and only shifts its midpoint. Example: x corners 0 and 200 with target
// 150 give dx 50 and new corners 50 and 250.
float dx = wGPp.x - (wGPp1.x + wGPp2.x)/2f;
float dy = wGPp.y - (wGPp1.y + wGPp2.y)/2f;
wGPp1.x += dx;
wGPp2.y += dy;
wGPp2.x += dx;
wGPp1.y += dy;
computeBoundary();
}
void resetWindow()
{
// A new stack drops all zoom history, and the window returns to the full data extent.
setupWindowdataScreen();
anchor(wGPp1, wGPp2);
computeBoundary();
}
// Purpose: assign operations to be performed on viewports
void operation(int controlAction, int viewingOperation)
{
this.controlAction = controlAction;
this.viewingOperation = viewingOperation;
// ZOOM and SCROLL only set a mode here; the window changes on mouse release through display().
if(viewingOperation == GeoPanel.ZOOM || viewingOperation == GeoPanel.SCROLL)
    return;
else if(viewingOperation == GeoPanel.RESET)
    {
    resetWindow();
    this.viewingOperation = DEFAULT;
    }
else if(viewingOperation == GeoPanel.UNZOOM)
    {
    this.viewingOperation = DEFAULT;
    // With an empty stack, no redraw is done.
    if (!unzoomWindow())
        return;
    }
display();
repaint();
}
public void paint(Graphics g)
{
// The off-screen image is built lazily on the first paint.
if (geoPanelImage == null)
    display();
g.drawImage(geoPanelImage, 0, 0, this);
}
public void paintPrinter(Graphics2D g)
{
g.drawImage(geoPanelImage, 0, 0, this);
}
void display()
{
// A fresh image is created at the current panel size on every call, so a resize is picked up at
// the next display.
geoPanelImage = this.createImage(getWidth(),getHeight());
geoPanelGraphics = geoPanelImage.getGraphics();
geoPanelGraphics.setColor(getBackground());
geoPanelGraphics.fillRect(0,0,getWidth(),getHeight());
// A pending zoom or pan set through operation() is applied once, before drawing, so the layers use
// the new transform.
if (controlAction == DO_ZOOM)
    {
    zoomWindow();
    controlAction = DEFAULT;
    }
else if (controlAction == DO_PAN)
    {
    panWindow();
    controlAction = DEFAULT;
    }
else if (needChangeAlignment)
    changeWindowLook();
// Drawing order sets the stacking: background image first, then the selected layers, then the
// cartogram on top.
if (geoData.getImage() != null)
   geoData.getImage().displayGeoItem(this);
layerListFrame.drawSelectedList(this);
// shows cartogram if necessary
if (Mcartogram != null)
    {
     Mcartogram.createCartogram();
     Mcartogram.display(geoPanelGraphics);
    }
geoPanelGraphics.dispose();
System.gc();
}
// One map redraw once the current event is done; a run of selection changes asks once.
private boolean redrawQueued = false;
void redrawLater()
{
if (redrawQueued)
    return;
// The flag is set before posting and cleared inside run before display, so a request made during
// that redraw queues another one.
redrawQueued = true;
SwingUtilities.invokeLater(new Runnable() {
    public void run() {
        redrawQueued = false;
        display();
        FrameRoot.repaint();
    }
});
}
/**
 * A static class that reads and writes the panel's fields through GP.
 */
static class MyListener extends MouseInputAdapter
{
private final GeoPanel GP;
MyListener(GeoPanel GP)
{
super();
this.GP = GP;
}
public void mouseEntered (MouseEvent e)
{
if(GP.viewingOperation == ZOOM)
    GP.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
else if (GP.viewingOperation == SCROLL)
    GP.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
}
public void mouseMoved (MouseEvent e)
{ MouseTrack(e); }
private void MouseTrack(MouseEvent e)
{
// Without a projection, raw world coordinates are shown to three decimals; otherwise the point
// goes through Mproj.PC2LL and is formatted by Projection.rad2GMS.
Point p = new Point(e.getX(), e.getY()) ;
if (GP.Mproj == null)
    {
WPoint wpt = GP.screen2world(p) ;
NumberFormat formatter = new DecimalFormat("0.000");
GP.FrameRoot.printInfo(formatter.format(wpt.x()),
       formatter.format(wpt.y()));
    }
else
    {
WPoint ll = GP.Mproj.PC2LL(GP.screen2world(p));
String [] str = new String[2];
str = Projection.rad2GMS(ll);
GP.FrameRoot.printInfo(str[0],str[1]);
    }
}
public void mousePressed(MouseEvent e)
{
// The right button opens the attribute popup. ZOOM and DEFAULT modes take a drawing context for
// the box, while SCROLL records only the start point.
if (SwingUtilities.isRightMouseButton(e))
    GP.showPopupAttributes(e);
else
    {
    if(GP.viewingOperation == ZOOM) {
        GP.g = GP.getGraphics();
        GP.GPp1 = e.getPoint();
    }
    else if (GP.viewingOperation == SCROLL) {
        GP.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
            GP.GPp1 = e.getPoint();
    }
    else  {
        GP.g = GP.getGraphics();
        GP.GPp1 = e.getPoint();
    }
    }
}

public void mouseDragged (MouseEvent e)
{
if((GP.viewingOperation == ZOOM) || (GP.viewingOperation == DEFAULT))
    {
    // On the first drag event no box is shown yet, so nothing is erased; GPdrag marks that a box
    // is on screen.
    if (GP.GPdrag)   GP.drawBox() ;
    GP.GPdrag = true;
    GP.GPp2 = e.getPoint();
    GP.drawBox();
    }
else if (GP.viewingOperation == SCROLL)
    GP.GPp2 = e.getPoint();
// The coordinate readout keeps updating while dragging.
MouseTrack(e);
}

public void mouseReleased(MouseEvent e)
{
    GP.setCursor(Cursor.getDefaultCursor());
    if(SwingUtilities.isRightMouseButton(e))
        {
        if (GP.popup != null)
            GP.popup.setVisible(false);
        }
    else{
        if (GP.viewingOperation == DEFAULT)
            {
            if (GP.GPdrag)
                {
                // The old box is erased with the old GPp2 before GPp2 is moved, so the XOR redraw
                // hits the same pixels.
                GP.drawBox();
                GP.GPdrag = false;
                GP.GPp2 = e.getPoint();
                // Only drags longer than 5 pixels select an area. Example: a move of 3 by 4 gives
                // a squared distance of 25, which is not over 25, so no area is selected.
                if (GP.GPp2.distanceSq(GP.GPp1) > 25)
                    GP.highLightAreaItems();
                }
            else
                {
                // A click without a drag toggles the item under the point; Ctrl or centerToSpot
                // also recenters on it.
                GP.highlightPointAsTableEntry(GP.GPp1);
                if (GP.centerToSpot || e.isControlDown())
                    GP.flyOver(GP.GPp1);
                else if (GP.navPanel != null)
                    GP.navPanel.drawTrackingPointWorld(GP.screen2world(GP.GPp1));
                }
            GP.g.dispose();
            }
        else if (GP.viewingOperation == ZOOM)
            {
            if (GP.GPdrag)    GP.drawBox();
            GP.g.dispose();
            GP.GPdrag = false;
            GP.GPp2 = e.getPoint();
            // display() applies the zoom because controlAction was set to DO_ZOOM through
            // operation().
            GP.display();
            GP.FrameRoot.repaint();
            // The zoom or scroll mode lasts for a single gesture.
            GP.viewingOperation = DEFAULT;
            }
        else if (GP.viewingOperation == SCROLL)
            {
            // scrolling does not acquire a drawing context on press
            if (GP.g != null)
                GP.g.dispose();
            GP.GPp2 = e.getPoint();
            GP.display();
            GP.FrameRoot.repaint();
            GP.viewingOperation = DEFAULT;
            }
        }
 }
}
    // returns a rectangle with the image coordinate for clipping
    public Rectangle  computeImageWindow(int imageWidth, int imageHeight)
    {
    // The view window is intersected with the data extent, then that overlap is mapped
    // proportionally into image pixels (crop) and panel pixels (displayArea).
    interX1 = (Mwx1 > Mx1) ? Mwx1 : Mx1;
    interX2 = (Mwx2 < Mx2) ? Mwx2 : Mx2;
    interY2 = (Mwy2 < My2) ? Mwy2 : My2;
    interY1 = (Mwy1 > My1) ? Mwy1 : My1;
    crop.x = (int) (imageWidth * (interX1 - Mx1)/(Mx2 - Mx1));
    // Image row 0 lies at My2, the top of the extent. Example: extent 0..100 on both axes, a
    // 1000x1000 image and a window of x 20..60, y 30..80 give crop (200, 200, 400, 500).
    crop.y = (int) (imageHeight * (interY2 - My2)/(My1 - My2));
    crop.width = (int) (imageWidth * (interX2 - interX1)/(Mx2 - Mx1));
    crop.height = (int) (imageHeight * (interY1 - interY2)/(My1 - My2));
    displayArea.x = (int) (getWidth() * (interX1 - Mwx1)/(Mwx2 - Mwx1));
    displayArea.y = (int) (getHeight() * (interY2 - Mwy2)/(Mwy1 - Mwy2));
    displayArea.width = (int) (getWidth() * (interX2 - interX1)/(Mwx2 - Mwx1));
    displayArea.height = (int) (getHeight() * (interY1 - interY2)/(Mwy1 - Mwy2));
    return crop;
    }
    public Rectangle geoPanelDisplayArea()
    {
    return displayArea;
    }
    public Graphics getGraphics()
    {
    // Callers, including the mouse listener, draw into the off-screen image rather than the
    // screen, and their drawing shows at the next paint. geoPanelImage must already exist, which
    // display() ensures.
    return geoPanelImage.getGraphics();
    }
    private void highLightAreaItems()
    {
	int ax1,ay1,ax2,ay2 ;
	// The normalised rectangle goes to each layer, and each object id that a layer returns is
	// highlighted in that layer's table.
	ax1 = (GPp1.x < GPp2.x) ? GPp1.x : GPp2.x ;
	ay1 = (GPp1.y < GPp2.y) ? GPp1.y : GPp2.y ;
	ax2 = (GPp1.x < GPp2.x) ? GPp2.x : GPp1.x ;
	ay2 = (GPp1.y < GPp2.y) ? GPp2.y : GPp1.y ;
    layerList  = geoData.getLayers();
    ListIterator layerIt = layerList.listIterator();
	while (layerIt.hasNext())
	   {
       Layer layer =  (Layer)layerIt.next();
	   vetor = layer.setAreaSelection(this, ax1, ax2, ay1, ay2, areaSelection);
	   if (vetor == null)  continue;
	   en = vetor.elements();
	   while (en.hasMoreElements())
	      {
          Integer oid = (Integer)en.nextElement();
          FrameRoot.highlightRowInTable(layer.getTableModel(), oid, areaSelection);
	      }
	    }
	FrameRoot.repaint();
    }
    void clearItemHighLight(Integer oid, Layer layer)
    {
    if (layer.setOneSelection(this, oid, false) == false)
        return;
    }
    void highLightItem(Integer oid, Layer layer)
    {
    // The panel is redrawn only when the layer reports a change.
    if (layer.setOneSelection(this, oid, true) == true)
        display();
    }
    void highLightMultipleItem(Integer oid, Layer layer)
    {
    layer.setMultipleSelection(this, oid, true);
    }
    void centerToItem(Integer oid, Layer layer)
    {
    layer.centerToLayerItem(this, oid);
    display();
    }
    void clearAllLayerPoints(boolean areaOK, Layer layer)
    {
    layer.clearAllPoints(this, areaOK);
    }
    void clearAllPoints(boolean areaOK)
    {
    layerList  = geoData.getLayers();
    ListIterator layerIt = layerList.listIterator();
	while (layerIt.hasNext())
       {
       Layer layer =  (Layer)layerIt.next();
       layer.clearAllPoints(this, areaOK);
       }
    }
    void highlightPointAsTableEntry(Point GPp1)
    {
    layerList  = geoData.getLayers();
    ListIterator layerIt = layerList.listIterator();
	while (layerIt.hasNext())
	   {
       Layer layer =  (Layer)layerIt.next();
       // The search stops at the first layer, in list order, that reports a hit at the point.
       PointStatus ps = layer.togglePointPresence(this, GPp1);
	   if (ps == null) continue;
       FrameRoot.highlightRowInTable(layer.getTableModel(), ps.oid, ps.selectionStatus ) ;
	    // In single-selection mode, the previous item is cleared in the layer that was hit.
	    if (multipleSelection == false && oidStatusOld > -1)
	       {
           clearItemHighLight(new Integer(oidStatusOld), layer);
	       }
       display();
       FrameRoot.repaint();
       oidStatusOld = ps.oid;
       break;
       }
    }
    void showPopupAttributes(MouseEvent e)
    {
    layerList  = geoData.getLayers();
    ListIterator layerIt = layerList.listIterator();
	while (layerIt.hasNext())
	   {
       Layer layer =  (Layer)layerIt.next();
       // The first layer that returns attributes at the point supplies the popup; a right-button
       // release hides it.
       String [] attributes = layer.getFeatureAttribute(this, new Point(e.getX(), e.getY()));
       if (attributes != null)
           {
         popup = new JPopupMenu() ;
         for (int i = 0; i < attributes.length; i++)
            popup.add(attributes[i]);
         popup.show(e.getComponent(),e.getX(),e.getY());
         break;
           }
       }
    }
    public void checkMultipleFlag(boolean multipleSelection)
    {
    this.multipleSelection = multipleSelection;
    // Switching to single selection clears all current point selections.
    if (this.multipleSelection == false)
        clearAllPoints(false);
    }
    public void checkAreaSelectionFlag(boolean areaSelection)
    {
    this.areaSelection = areaSelection;
    }
    public void setCenterToSpot(boolean centerToSpot)
    {
    this.centerToSpot = centerToSpot;
    }

    public void createNavigationFrame()
    {
    // Any existing navigation frame is placed and disposed first, so only one is open.
    if (navFrame != null)
        {
        navFrame.setFramePlace();
        navFrame.dispose();
        }
    // creates a navigation frame and its attributes
    navFrame = new NavFrame(this);
    }
    public void setNavPanel(NavPanel navPanel)
    {
    this.navPanel = navPanel;
    }

    public void savePanelImgFile(String fileName)
    {
	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  Thread thread = new Thread() {
		  public void run() {
			  // The encoding runs on a background thread and reads geoPanelImage when it runs. Any
			  // exception, including a failed cast, is printed, and the cursor is still reset.
			  try (FileOutputStream out = new FileOutputStream(fileName)) {
				  JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				  encoder.encode((BufferedImage)geoPanelImage);
			  }catch (Exception ex) {
				  ex.printStackTrace();
				  System.err.println("apply: " + ex.toString());
			  }
			  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  }
	  };
	  thread.start();
    }

    void terminateNavFrame()
    {
    if (navFrame != null)
        {
        navFrame.setFramePlace();
        navFrame.dispose();
        // Clearing navPanel makes flyOver and click tracking skip the navigation display.
        navPanel = null;
        navFrame = null;
        }
    }


}
