/*
 * Legend entry for an area style: an LRheight square, outlined when LRfill is 0 and filled when it
 * is 1, rests on the baseline after moving it by LRy. Its label follows in black.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class LegendRegion extends LegendItem{
	LegendRegion(int bHeight, int bFill, int bColor, String bText, Font bFont, int bX, int bMY){
		LRtext=bText;
		LRheight=bHeight;
		LRfill=bFill;
		LRcolor=Visual.getColor(bColor);
		LRfont=bFont;
		LRx=bX;
		LRy=bMY;
	}

	void display(LegendPanel legendPanel){
		Graphics lpg=legendPanel.legendPanelGraphics;
		lpg.setColor(LRcolor);
		// Any other LRfill draws no square and leaves the baseline unmoved.
		switch(LRfill){
		    case 0: //"Square outline"
			lpg.drawRect(LRx, legendPanel.line(LRy)-LRheight,LRheight,LRheight);
		    break;
		    case 1: //"Filled square"
			lpg.fillRect(LRx, legendPanel.line(LRy)-LRheight,LRheight,LRheight);
		    break;
		}
		lpg.setColor(Color.black);
		lpg.setFont(LRfont);
		lpg.drawString(LRtext, LRx+2*LRheight, legendPanel.line(0));

	}

        int LRfill;	
	int LRheight;
	int LRx;
	int LRy;
	Color LRcolor;
	Font LRfont;
	String LRtext;
}
