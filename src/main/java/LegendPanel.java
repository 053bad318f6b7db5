/*
 * Side panel that paints the map legend into an offscreen image. display resets the running
 * baseline MPline, fills the background and asks each GeoData layer, then the image layer if there
 * is one, to add its entries. Entries move the baseline down by calling line with an offset and
 * read it with line(0). paint builds the image the first time and afterwards only copies it, so a
 * changed legend needs a fresh display call. savePanelImgFile writes the image as JPEG on a
 * separate thread.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.ListIterator;

import javax.swing.JPanel;

import com.sun.image.codec.jpeg.JPEGCodec;

class LegendPanel extends JPanel{
	LegendPanel(MapFrame theFrame, GeoData geoData){
		FrameRoot=theFrame;
		this.geoData=geoData;
		this.setOpaque(true);
		this.setBackground(new Color(240, 245, 250));
	}
	
	MapFrame FrameRoot;
	int MPline;
	int line(int i){
		MPline+=i;
		return MPline;	
	}

	GeoData geoData;
	Image legendPanelImage;
	Graphics legendPanelGraphics;
	public void paint(Graphics g){
		if(legendPanelImage==null) display();
		g.drawImage(legendPanelImage,0,0,this);
	}

	void display(){
		MPline=0;
		ListIterator lia;
		Layer layer;
		legendPanelImage = createImage(getWidth(), FrameRoot.getHeight());
		legendPanelGraphics=legendPanelImage.getGraphics();
		legendPanelGraphics.setColor(getBackground());
		legendPanelGraphics.fillRect(0,0,getWidth(),getHeight());
		lia=geoData.getLayers().listIterator();
		while(lia.hasNext()){
			layer=(Layer)lia.next();
			layer.displayLegend(this);
		}
		if(geoData.getImage()!=null) geoData.getImageLayer().displayLegend(this);
		legendPanelGraphics.dispose();
	}

	public Graphics getGraphics(){
		// Drawing goes to the offscreen image, not the screen, and the caller must dispose the
		// result.
		return legendPanelImage.getGraphics();
	}

	public void savePanelImgFile(String fileName){
		Thread thread = new Thread() {
			public void run() {
				try(FileOutputStream fos=new FileOutputStream(fileName)){
					JPEGCodec.createJPEGEncoder(fos).encode((BufferedImage) legendPanelImage);
				}catch (Exception e) {
                     			e.printStackTrace();
                     			System.err.println("apply: "+e.toString());
				}
			}
		};
		thread.start();
	}
	

}
