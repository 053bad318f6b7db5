/*
 * Legend entry that is only a label: moves the baseline by LTy and draws the text at LTx in black,
 * through a Graphics of its own that it disposes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class LegendText extends LegendItem{
	LegendText(String bText, Font bFont, int bX, int bMY){
		LTtext=bText;
		LTfont=bFont;
		LTx=bX;
		LTy=bMY;
	}

	void display(LegendPanel legendPanel){
		Graphics lpg=legendPanel.getGraphics();
		lpg.setColor(Color.black);
		lpg.setFont(LTfont);
		lpg.drawString(LTtext, LTx, legendPanel.line(LTy));
		lpg.dispose();
	}

	int LTx;
	int LTy;
	Font LTfont;
	String LTtext;
}
