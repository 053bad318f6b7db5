/*
 * Legend entry for a line style: draws a diagonal stroke LLthick pixels wide that rises LLheight
 * pixels, then its label in black. The call line(LLy) moves the panel's shared baseline once, and
 * the later line(0) calls only read it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class LegendLine extends LegendItem{
	LegendLine(int bHeight, int bThick, int bColor, String bText, Font bFont, int bX, int bMY){
		LLtext=bText;
		LLheight=bHeight;
		LLthick=bThick;
		LLcolor=Visual.getColor(bColor);
		LLfont=bFont;
		LLx=bX;
		LLy=bMY;
	}
	void display(LegendPanel legendPanel){
		Graphics lpg=legendPanel.legendPanelGraphics;
		lpg.setColor(LLcolor);
		legendPanel.line(LLy);
		for(int i=0;i<LLthick;i++)
			lpg.drawLine(LLx+i,legendPanel.line(0)+i,LLx+LLheight+i,legendPanel.line(0)-LLheight+i);
		lpg.setColor(Color.black);
		lpg.setFont(LLfont);
		lpg.drawString(LLtext, LLx+2*LLheight, legendPanel.line(0));
	}
	int LLheight;
	int LLthick;
	int LLx;
	int LLy;
	Color LLcolor;
	Font LLfont;
	String LLtext;
}
