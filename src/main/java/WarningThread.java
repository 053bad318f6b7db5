/**
 * Polls geoImage's tracker every second until ID 1 loads, then warns three times after growing
 * one-to-three-second pauses before calling finishWithMe.
 */
public class WarningThread extends Thread {

 GeoImage geoImage;
 public WarningThread(GeoImage gi)  {
  super();
  geoImage=gi;
 }

 public void run() {
  while (!geoImage.imageTracker.checkID(1)) {
   try {sleep(1000);} catch (InterruptedException e) {}
  }
  int ii=0;
  while(ii++<3) {
   geoImage.warnImageIsLoaded();
   try {sleep(1000*ii);} catch (InterruptedException e) {}
  }
  geoImage.finishWithMe();
 }
}
