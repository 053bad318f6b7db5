/*
 * Before the map frame is built, the constructor checks that the map file (".map", else ".mapa")
 * and the attributes file (".att"), resolved against the base URL, can be opened. If either fails,
 * a warning dialog is shown and mapFrame stays null. terminate disposes the frame if one exists,
 * clears it, and asks for garbage collection.
 */
import java.applet.AppletContext;
import java.net.URL;

import javax.swing.JOptionPane;

class GDL {

MapFrame mapFrame;
URL mapURL, attrURL;

   GDL(URL base, String map_name, int width, int height, int legend, AppletContext c) { 

       boolean      fail;

       fail = false;
       try {
              mapURL  = new URL(base, map_name + ".map");
              // The stream is opened and closed only to check that the URL can be opened.
              mapURL.openStream().close();
       } catch (Exception e) {
              fail = true;
       }

       if (fail) {   // Se abertura do arquivo .map falhar, tentar .mapa
           try {
                  mapURL  = new URL(base, map_name + ".mapa");
                  mapURL.openStream().close();
           } catch (Exception e) {
                  JOptionPane.showMessageDialog(null,"Cannot open base map file","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
                  // Returning here leaves mapFrame null, so terminate has nothing to dispose.
                  return;
           }
       } 

       try { 
              attrURL  = new URL(base, map_name + ".att");
              attrURL.openStream().close();
       } catch (Exception e) {
              JOptionPane.showMessageDialog(null,"Cannot open attributes file","SpringWeb Warning",JOptionPane.WARNING_MESSAGE);
              return;
       }

       // Passes itself so the frame can reach this object.
       mapFrame = new MapFrame(base, width, height, legend, mapURL, attrURL, c, this);
   }

   void terminate() {

      if (mapFrame != null)
         mapFrame.dispose();

      mapFrame = null;

      System.gc();
   }
}
