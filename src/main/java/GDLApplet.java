import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.event.ActionEvent;
import java.net.URL;

public class GDLApplet extends Applet {
 	
/*
 * AppletContext: the applet's context 
 * URL: the URL that has information about this applet
 */
    AppletContext context;
    URL url;
    
    GDL gdl;
    
    public void init(){
    	/* Gets applet context */
    	context = getAppletContext();
    	context.showStatus("Inicializando SpringWeb 3.0");
	    /* Executes */
        exec();
    }
    
    /**
     * A missing or non-numeric size parameter makes Integer.parseInt throw NumberFormatException,
     * and no GDL is created.
     */
    void exec(){
    	
    /* 
     * mapcvwidth:
     * Width for the applet window, read from the applet parameters.
     */

    int mapcvwidth  = Integer.parseInt(getParameter("mapcvwidth"));
    /* 
     * mapcvheight:
     * Height for the applet window, read from the applet parameters.
     */
    int mapcvheight = Integer.parseInt(getParameter("mapcvheight"));
    /* 
     * mapcvlegend:
     * Width for the legend, read from the applet parameters.
     */
    int mapcvlegend = Integer.parseInt(getParameter("mapcvlegend"));
    
    String mapcvfile = getParameter("mapcvfile"); 
    
    // Map and attribute files are resolved relative to the page holding the applet.
    url = getDocumentBase();
	
    gdl = new GDL(url, mapcvfile, mapcvwidth, mapcvheight, mapcvlegend, context);	    
    }
    
    public void actionPerformed(ActionEvent evento) {
    }
    
    /**
     * gdl is cleared, so a second destroy does nothing.
     */
    public void destroy() {
        if (gdl != null)
            gdl.terminate();
        gdl = null;
    }
}
