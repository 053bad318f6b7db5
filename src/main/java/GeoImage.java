import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/****************************************************************************
 * FILE:            GeoImage.java
 *
 * PURPOSE:         GeoItem for drawing an image on a geopanel.
 *
 ****************************************************************************/

class GeoImage extends GeoItem
{

private URL imageURL;
private Image FullImage = null;
private Image DisplayImage = null;
String imageName;
MapFrame mapFrame;

public MediaTracker imageTracker = null;
WarningThread warningThread;
Rectangle previousArea = new Rectangle();
Rectangle paintArea;

// CONSTRUCTOR
//   resolves the image location against the given URL

GeoImage(URL url, String fileName, String iname, MapFrame mapFramex)
{
imageName = iname;
mapFrame = mapFramex;

try
  {
  imageURL = new URL(url, fileName);
  }
catch (Exception e)
  {
  JOptionPane.showMessageDialog(null,  "Can not open image file: " + fileName,
        "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
  imageURL = null;
  }
}


// imageIsLoaded determines is imageTracking is loaded.
//   called by   displayGeoItem
//   returns   boolean

boolean imageIsLoaded(GeoPanel p)
{
// A null tracker means loading has not started. The first call starts the load and waits briefly;
// later calls only poll the tracker's status.
if (imageTracker == null)
  {
  System.gc();
  try
    {
    FullImage = p.getToolkit().getImage(imageURL);
    }
  catch (Exception e)
    {
    JOptionPane.showMessageDialog(null,  "Can not open image file",  
                                  "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
    FullImage = null;
    return false;
    }
  imageTracker = new MediaTracker(mapFrame);
  imageTracker.addImage(FullImage, 1);
  // Reports the image as still loading before the warning thread starts. warnImageIsLoaded later
  // reports whether it loaded.
  mapFrame.signalImageLoadingCondition(imageName, false);
  warningThread = new WarningThread(this);
  warningThread.start();
  try
    {
    // Waits at most one millisecond, so drawing never blocks on the load. checkID(1) below gives
    // the actual status.
    imageTracker.waitForID(1, 1);
    }
  catch (InterruptedException e) {return true;}
 }
// A missing or undecodable file also completes the tracker, with an error; it is not loaded.
return imageTracker.checkID(1) && !imageTracker.isErrorID(1);
}


//  warnImageIsLoaded tells the map frame that the image
//  has been loaded, or failed to. It is called from the warning thread, so the
//  menu and the map are changed on the event thread.

public void warnImageIsLoaded()
{
SwingUtilities.invokeLater(new Runnable() {
  public void run() {
    mapFrame.signalImageLoadingCondition(imageName, !imageTracker.isErrorID(1));
  }
});
}


//  finishWithMe is called when this geoItem is finished with

public void finishWithMe()
{
warningThread = null;
System.gc();
}


//Display the image in the Viewing Window.


boolean displayGeoItem(GeoPanel p)
{
int maxwait;
Graphics myG = p.geoPanelGraphics;
if (!imageIsLoaded(p))
  {
  return false;
  }
Rectangle myRectangle = p.computeImageWindow(getWidth(), getHeight());
// The crop is rebuilt only when the visible window changes. previousArea starts as an all-zero
// rectangle, so the first non-empty window always builds one.
if (!myRectangle.equals(previousArea))
  {
  CropImageFilter cif = new CropImageFilter(myRectangle.x, myRectangle.y,
                                        myRectangle.width, myRectangle.height);
  DisplayImage = p.getToolkit().createImage(
                                       new FilteredImageSource(FullImage.getSource(),
                                       cif));
  maxwait = 0;
  // The size reads -1 until the filtered image is produced. The loop polls every 500 ms, for at
  // most ten times; a crop that fails, or never gets a size, is then drawn as nothing.
  while ((DisplayImage.getWidth(null) == -1 || DisplayImage.getHeight(null) == -1)
         && (p.checkImage(DisplayImage, null) & ImageObserver.ERROR) == 0 && maxwait < 10)
    {
    try
      {
      Thread.currentThread().sleep(500);  // wait for the image to be processed
      maxwait++;
      }
    catch (InterruptedException e)
      {
      if (maxwait > 7 && maxwait < 10)
        System.out.println("Your computer is either quite busy or or quite slow.");
      }
    }
  // Recorded once the crop has a size or has failed, so a repeat call with the same window reuses
  // DisplayImage.
  previousArea.setBounds(myRectangle);
  System.gc();
  }
paintArea = p.geoPanelDisplayArea();

// The cropped region is scaled to fill the whole panel display area.
myG.drawImage(DisplayImage, paintArea.x, paintArea.y, paintArea.width,
              paintArea.height, p);
return true;
}


/**
 * Returns -1 when no image was obtained or its size is not yet known.
 */
int getWidth()
{
if (FullImage != null)
  return FullImage.getWidth(null);
else
  return -1;
}


// getHeight returns the height of this image.

int getHeight()
{
if (FullImage != null)
  return FullImage.getHeight(null);
else
  return -1;
}


String getName()
{
return imageName;
}

/**
 * An image is not selectable or recolorable, so these members do nothing.
 */
int getOID() {return 0;}
boolean isSelected() {return false;}
void selectGeoItem() {}
void unselect() {}
boolean selectGeoItem(GeoPanel ap, Point p) {return false;}
WPoint labelPoint() {return new WPoint(0,0);}
void resetColor() {}
void changeColor(Color c) {}
}
