/**
 * Base for legend entries that draw themselves onto a LegendPanel.
 */
abstract class LegendItem{
	abstract void display(LegendPanel legendPanel);
}
