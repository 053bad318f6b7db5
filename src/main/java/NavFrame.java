/*
 * Opens a small navigation window that hosts a NavPanel with a 200 by 200 preferred size. All
 * instances share one static position: the first frame is placed just right of the map frame, and
 * later frames open wherever setFramePlace last recorded. Closing the window tells the GeoPanel to
 * drop it and then hides it. Each resize makes the panel recompute its size and the frame repack.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

//**************************************class NavFrame**************************************
class NavFrame extends JFrame {
  private static final int navWidth=200;
  private static final int navHeight=200;
  private static Point framePlace;
  NavPanel navPanel;

  public NavFrame(final GeoPanel geoPanel) {
    super("Navega\u00e7\u00e3o");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        geoPanel.terminateNavFrame();
        setVisible(false);
      }
    });
    addComponentListener(new NavComponentAdapter(this));
    navPanel = new NavPanel(this, geoPanel);
    setContentPane(navPanel);
    navPanel.setPreferredSize(new Dimension(navWidth,navHeight));
    // Only the first frame computes its place from the map frame; later frames reuse the saved
    // point.
    if(framePlace == null) {
      framePlace = MapFrame.getFrameLocation();
      framePlace.x += MapFrame.getFrameWidth();
    }
    setLocation(framePlace);
    pack();
    // The first paint may come before the resize event that sizes the panel.
    navPanel.setPanelSize();
    setVisible(true);
  } // end constructor

  public void setFramePlace() {
    framePlace = getLocation();
  } // end setFramePlace()

  //**************************************class NavComponentAdapter********************************
  public static class NavComponentAdapter extends ComponentAdapter {
    private final NavFrame frame;
    public NavComponentAdapter(NavFrame frame) {
      this.frame=frame;
    }
    public void componentResized(ComponentEvent e) {
      // setPanelSize must run before pack, because pack reads the preferred size that setPanelSize
      // sets.
      frame.navPanel.setPanelSize();
      frame.pack();
    }
  }// end class NavComponentAdapter
  //*************************************end class NavComponentAdapter*************************************

} // end class NavFrame
//**************************************end class NavFrame**************************************
