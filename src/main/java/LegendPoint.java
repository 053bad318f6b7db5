/*
 * Legend entry for a point symbol: draws the shape chosen by LPshape in LPcolor, LPheight pixels
 * tall, then its label in black. Shapes 0 to 8 are drawn with Graphics calls; any other code names
 * an image from Symbols, which are loaded the first time the set is empty.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

class LegendPoint extends LegendItem{
	LegendPoint(int bShape, Symbols symbols, int bSize, int bColor, String bText, Font bFont, int bMX, int bMY){
		LPtext=bText;
		LPshape=bShape;
		LPsymbols = symbols;
		LPheight=bSize;
		LPcolor=Visual.getColor(bColor);
		LPfont=bFont;
		LPx=bMX;
		LPy=bMY;
	}
	void display(LegendPanel legendPanel){
		Graphics lpg=legendPanel.legendPanelGraphics;
		lpg.setColor(LPcolor);
		switch(LPshape){
		    case 0: //"Circle"
			// Filled shapes rest on the baseline with LPx as their left edge; with baseline 40 and
			// LPheight 10 the circle spans y 30 to 40.
			lpg.fillOval(LPx, legendPanel.line(LPy)-LPheight,LPheight,LPheight);
		    break;
		    case 1: //"Square"
			lpg.fillRect(LPx, legendPanel.line(LPy)-LPheight,LPheight,LPheight);
		    break;
		    case 2: //"Triangle"
			int[] LPxs=new int[3];
			int[] LPys=new int[3];
			LPxs[0]=LPx;
			LPys[0]=legendPanel.line(LPy);
			// The base runs along the baseline from LPx to LPx+LPheight and the apex sits at the
			// midpoint LPheight above; with LPx 5 and height 10 the points are (5,b), (15,b) and
			// (10,b-10).
			LPxs[1]=LPx+LPheight;
			LPys[1]=legendPanel.line(0);
			LPxs[2]=LPx+LPheight/2;
			LPys[2]=legendPanel.line(0)-LPheight;
			lpg.fillPolygon(LPxs, LPys, 3);
		    break;
		    case 3: //"Pixel"
			lpg.fillOval(LPx-1, legendPanel.line(LPy)-1, 2, 2);
		    break;
            case 4: //"Cross"
			// Line shapes from here on are centred on (LPx, baseline) with arms of LPheight/2,
			// unlike the filled shapes, which start at LPx.
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(LPy), LPx+LPheight/2, legendPanel.line(0));
			lpg.drawLine(LPx, legendPanel.line(0)-LPheight/2, LPx, legendPanel.line(0)+LPheight/2);
		    break;
            case 5: //"Circle outline"
			lpg.drawOval(LPx-LPheight/2, legendPanel.line(LPy)-LPheight/2, LPheight, LPheight);
		    break;
            case 6: //"X"
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(LPy)-LPheight/2, LPx+LPheight/2, legendPanel.line(0)+LPheight/2);
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(0)+LPheight/2, LPx+LPheight/2, legendPanel.line(0)-LPheight/2);
		    break;
            case 7: //"Open cross"
			// Each arm stops two pixels short of the centre, leaving a four-pixel gap.
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(LPy), LPx-2, legendPanel.line(0));
			lpg.drawLine(LPx+2, legendPanel.line(0), LPx+LPheight/2, legendPanel.line(0));
			lpg.drawLine(LPx, legendPanel.line(0)-LPheight/2, LPx, legendPanel.line(0)-2);
			lpg.drawLine(LPx, legendPanel.line(0)+2, LPx, legendPanel.line(0)+LPheight/2);
		    break;
            case 8: //"Star"
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(LPy), LPx+LPheight/2, legendPanel.line(0));
			lpg.drawLine(LPx, legendPanel.line(0)-LPheight/2, LPx, legendPanel.line(0)+LPheight/2);
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(0)-LPheight/2, LPx+LPheight/2, legendPanel.line(0)+LPheight/2);
			lpg.drawLine(LPx-LPheight/2, legendPanel.line(0)+LPheight/2, LPx+LPheight/2, legendPanel.line(0)-LPheight/2);
		    break;
            default: //Image symbol, loaded on first use
				if(LPsymbols.numSymbols() == 0)
					LPsymbols.load(legendPanel);
				Image img;
				img = LPsymbols.getSymbol(LPshape);
				if(img != null)
					lpg.drawImage(img,LPx,legendPanel.line(LPy)-LPheight,LPheight,LPheight,null);
		}

		lpg.setColor(Color.black);
		lpg.setFont(LPfont);
		// The label starts two symbol heights right of LPx, on the same baseline.
		lpg.drawString(LPtext, LPx+2*LPheight, legendPanel.line(0));
	}

	int LPheight;
	int LPx;
	int LPy;
	Color LPcolor;
	Font LPfont;
	String LPtext;
	int LPshape;
	Symbols LPsymbols;
}
