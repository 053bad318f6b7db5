import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class RainbowPanel extends JPanel
{
	/**
	 * Index 0 is the default start color and index 3 the default end color.
	 */
	Color []
		displayColors = new Color [] {
			Color.red, new Color (255,0,127),
			new Color (255,127,0),
			new Color (255,245,0),
			new Color (216,183,119),
			new Color (173,114,17),
			new Color (153,21,7),
			new Color (103,16,0),
			new Color (114,163,255),
			new Color (0,255,255),
			new Color (0,127,255),
			new Color (0,0,102),
			new Color (217,255,0),
			new Color (0,255,0),
			new Color (76,96,0),
			new Color (0,114,75),
			Color.white,
			Color.lightGray,
			Color.gray,
			Color.black
		};
		
		MyComboBox // combo de cores para a cor inicial
			startColorCombo = new MyComboBox (displayColors, 0),
			// combo de cores para a cor final
			endColorCombo = new MyComboBox(displayColors,1);
		      
		JCheckBox invert;

		static Color[] editableColor = new Color[] {
			Color.white,
			Color.black
		};

	RainbowPanel (GroupingFrame master,
		GroupingFrame.ColorActionListener l)
	{
		// This runs before the listeners are attached, so it reaches no ActionListener.
		endColorCombo.setSelectedIndex(3);
		
		// liga ComboBoxes ao ActionListener
		startColorCombo.addActionListener (l); 
		endColorCombo.addActionListener (l);
	
		// habilita inverter a sequencia de cores
		invert = new JCheckBox ("Inv");
		invert.setToolTipText (
			"Habilita a manipulação as cores na ordem inversa."
		);
			
		invert.addActionListener (l);
		master.registerInvertCheckbox (invert);

		// Adiciona os controles no painel
		Container colorControls = new JPanel (
			new FlowLayout (FlowLayout.CENTER,
				0, 0
			)
		);
		
		// cor inicial
		colorControls.add (startColorCombo);
		
		// cor final
		colorControls.add (endColorCombo);
		
		// checkbox Invert
		colorControls.add (invert);

		add (colorControls);
	}

	/**
	 * Paints a gradient one pixel per interval and reads it back, so pixel 0 is the start color
	 * and pixel numberOfIntervals-1 the end color. numberOfIntervals must be at least 1, since
	 * BufferedImage rejects a zero width.
	 */
	Color[] generateIntermediateColors (int numberOfIntervals)
	{
		BufferedImage bImage =
			new BufferedImage (numberOfIntervals, 1,
				BufferedImage.TYPE_INT_ARGB
			);
		
		// organiza a cor inicial e final da sequencia
		GradientPaint gradient = null;
		// Inverting only swaps the two end colors.
		if (invert.isSelected())
		{
			gradient = new GradientPaint (0, 1,
				(Color)endColorCombo.getSelectedItem(), numberOfIntervals-1, 1,
				(Color)startColorCombo.getSelectedItem()
			);
		}
		else
		{
			gradient = new GradientPaint (0, 1,
				(Color)startColorCombo.getSelectedItem(), numberOfIntervals-1, 1,
				(Color)endColorCombo.getSelectedItem()
			);
		}
		
		// pinta o gradiente na imagem
		Graphics2D g2d = (Graphics2D)bImage.getGraphics();
		g2d.setPaint (gradient);
		g2d.fill (new Rectangle (0, 0, numberOfIntervals, 1));
		g2d.dispose();
				
		// gera sequencia de cores
		Color[] colors = new Color [numberOfIntervals];
		for (int i=0; i<numberOfIntervals; i++)
		{
			// Color(int) ignores the alpha bits, so every result is opaque.
			colors [i] = new Color (bImage.getRGB (i, 0));
		}
		
		return colors;
	}
}// class RainbowPanel
