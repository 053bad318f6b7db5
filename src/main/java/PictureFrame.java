/*
 * Opens a window that shows the picture at a URL in a ScrollPicture. All instances share one
 * static position: the first frame goes just right of the table frame, and later frames open where
 * setFramePlace last recorded. Closing the window asks the table frame to destroy the picture.
 */
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

//**************************************class PictureFrame**************************************
class PictureFrame extends JFrame {
  private static Point framePlace=null; // position of last placed frame

  PictureFrame(URL url, final TableFrame tableFrame) {
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        tableFrame.destroyPicture();
      }
    });
    setContentPane(new ScrollPicture(url));
    if(framePlace == null) {
      framePlace = tableFrame.getLocation();
      framePlace.x += tableFrame.getWidth();
    }
    setLocation(framePlace);
    pack();
    setVisible(true);
  } // end constructor

  public void setFramePlace() {
    framePlace = getLocation();
  } // end setFramePlace()

} // end  class PictureFrame
//**************************************end class PictureFrame**************************************
