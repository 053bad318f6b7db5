/*
 * Exercises the attribute table window of the example map: table switching, the .sel marking
 * column, sorting, background colour, printing, the statistics tables and pies, URL mode, and the
 * search and grouping windows. Helpers resolve cells by column identifier and read whole columns
 * in view order, so assertions follow the table as displayed after sorting or switching. Window
 * lookups go through Window.getWindows(), and modal dialogs are reached either by polling from
 * this thread or through ExampleMap.dialog. Expected figures come from the example data, e.g. the
 * Bairros populacao values 15230, 9870, 6410 and 12045 in row order, which sum to 43555.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TableWindowTest {

	/**
	 * Finds the column by identifier on every call, so the point stays right if columns move; the
	 * header test reuses the x of row 0.
	 */
	private static Point cell(JTable t, int row, String column) throws Exception {
		return ExampleMap.edt(() -> {
			java.awt.Rectangle r = t.getCellRect(row, t.getColumnModel().getColumnIndex(column), true);
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		});
	}

	/**
	 * Reads row by row in view order, so after a header sort the list comes back sorted.
	 */
	private static List<Object> column(JTable t, String column) throws Exception {
		return ExampleMap.edt(() -> {
			List<Object> values = new ArrayList<Object>();
			for (int i = 0; i < t.getRowCount(); i++)
				values.add(t.getValueAt(i, t.getColumnModel().getColumnIndex(column)));
			return values;
		});
	}

	/**
	 * Sends the three events synchronously on the calling thread; only the press carries
	 * BUTTON1_DOWN_MASK, as the button is up again by release.
	 */
	private static void clickNow(java.awt.Component c, Point p) {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Returns the first showing window of that type in Window.getWindows() order, or null when
	 * none is showing.
	 */
	private static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		return null;
	}

	@Test
	void theTableWindowShowsTheFirstTableWithASelectionColumn() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			assertTrue(t.isShowing());
			assertEquals("Tabela de Atributos", t.getTitle());
			// The first table, Bairros, opens with its four rows unmarked in the .sel column.
			assertEquals("Bairros", t.tableChoice.getSelectedItem());
			assertEquals(Arrays.asList("Vila Nova", "Jardim Sol", "Alto Bonito", "Baixada Azul"), column(t.viewTable, "nome"));
			assertEquals(Arrays.asList(false, false, false, false), column(t.viewTable, ".sel"));
			assertEquals(10, t.viewTable.getColumnCount());
		} finally {
			m.close();
		}
	}

	@Test
	void theTableComboSwitchesTheTableAndRebuildsTheSearchWindow() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Pesquisa ..."));
			SearchFrame before = t.searchFrame;
			// Switching to Locais must close the search window built for Bairros and show a new
			// one listing the Locais attributes.
			ExampleMap.edt(() -> t.tableChoice.setSelectedItem("Locais"));
			ExampleMap.idle();
			assertEquals(Arrays.asList(21, 22, 23, 24, 25), column(t.viewTable, "OID"));
			assertFalse(before.isShowing());
			assertTrue(t.searchFrame.isShowing());
			assertEquals("tipo", t.searchFrame.attrList.getModel().getElementAt(2));
		} finally {
			m.close();
		}
	}

	@Test
	void aTableSwitchAfterACellClickInEachModeShowsTheNewTable() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			// Each step is a mode button, the column of row 0 to click in that mode, and the table
			// to switch to; Vias has OIDs 11 to 13 and Bairros 1 to 4.
			Object[][] steps = { { t.rbStatistics, "area", "Vias" }, { t.rbCartogram, "extensao", "Bairros" },
					{ t.rbHtml, "nome", "Vias" } };
			for (Object[] step : steps) {
				ExampleMap.click((AbstractButton) step[0]);
				ExampleMap.click(t.viewTable, cell(t.viewTable, 0, (String) step[1]), 0);
				ExampleMap.edt(() -> t.tableChoice.setSelectedItem(step[2]));
				ExampleMap.idle();
				assertEquals(step[2].equals("Vias") ? Arrays.asList(11, 12, 13) : Arrays.asList(1, 2, 3, 4),
						column(t.viewTable, "OID"));
			}
			// None of the switches may leave a cartogram on the panel, including the one made in
			// Cartograma mode.
			assertNull(m.map.geoPanel.getCartogram());
		} finally {
			m.close();
		}
	}

	@Test
	void aMapClickOnAnotherTableOrAHiddenLayerListsEachTableOnce() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			javax.swing.JComboBox<?> c = m.map.tableFrame.tableChoice;
			// A click on an item of Vias switches the combo to that table without adding a
			// duplicate entry.
			ExampleMap.click(m.map.geoPanel, ExampleMap.edt(() -> m.map.geoPanel.convertW2S(new WPoint(305000, 7397200))), 0);
			assertEquals("Vias", c.getSelectedItem());
			assertEquals(3, c.getItemCount());
			m.menu("Vias");
			// Hiding Vias through the map menu removes its table from the combo, leaving the other
			// two in their order.
			assertEquals(Arrays.asList("Bairros", "Locais"), ExampleMap.edt(() -> Arrays.asList(c.getItemAt(0), c.getItemAt(1))));
			assertEquals(2, c.getItemCount());
		} finally {
			m.close();
		}
	}

	@Test
	void corDeFundoSetsTheChosenBackgroundAndCancelKeepsIt() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			for (String button : new String[] { "OK", "Cancel" }) {
				// The menu item is clicked from a queued task so this thread stays free to poll
				// for the dialog, up to 100 times 50 ms.
				SwingUtilities.invokeLater(() -> t.tableColorMenuItem.doClick(0));
				JDialog d = null;
				for (int i = 0; i < 100 && d == null; i++) {
					Thread.sleep(50);
					d = showing(JDialog.class);
				}
				assertEquals("Escolha a cor de fundo para a tabela", d.getTitle());
				JDialog dialog = d;
				// OK applies pink; Cancel runs with green chosen, so the background must still be
				// the pink from the first round.
				ExampleMap.edt(() -> ExampleMap.find(dialog, JColorChooser.class, c -> true).setColor(button.equals("OK") ? Color.pink : Color.green));
				ExampleMap.click(ExampleMap.find(d, AbstractButton.class, b -> button.equals(b.getText())));
				assertEquals(Color.pink, t.viewTable.getBackground());
			}
		} finally {
			m.close();
		}
	}

	@Test
	void imprimeTabelaPrintsEveryRowShrunkToThePageWithHeaderAndPageNumber() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			PageFormat pf = new PageFormat();
			Paper paper = new Paper();
			// The imageable area spans x 50 to 250 and y 10 to 45 of a 300 by 50 page.
			paper.setImageableArea(50, 10, 200, 35);
			pf.setPaper(paper);
			List<BufferedImage> pages = new ArrayList<BufferedImage>();
			// Renders pages until NO_SUCH_PAGE, with 9 pages as a stop in case print never ends;
			// each page starts filled with the white default colour.
			for (int result = 0; result == Printable.PAGE_EXISTS && pages.size() < 9;) {
				BufferedImage page = new BufferedImage(300, 50, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = page.getGraphics();
				g.fillRect(0, 0, 300, 50);
				int index = pages.size();
				result = ExampleMap.edt(() -> t.print(g, pf, index));
				if (result == Printable.PAGE_EXISTS) pages.add(page);
			}
			assertEquals(2, pages.size());
			for (BufferedImage page : pages) {
				int header = 0, foot = 0;
				for (int x = 0; x < 300; x++)
					for (int y = 0; y < 50; y++)
						if (page.getRGB(x, y) != Color.white.getRGB()) {
							// Every inked pixel lies inside the imageable area; ink above y 15
							// counts as header and below y 38 as the page number line.
							assertTrue(x >= 50 && x <= 250 && y >= 10 && y <= 45, x + "," + y);
							header += y < 15 ? 1 : 0;
							foot += y > 38 ? 1 : 0;
						}
				assertTrue(header > 0 && foot > 0);
			}
			// The bands y 15 to 34 of the two pages differ, so page 1 does not repeat the rows of
			// page 0.
			assertFalse(Arrays.equals(pages.get(0).getRGB(0, 15, 300, 20, null, 0, 300), pages.get(1).getRGB(0, 15, 300, 20, null, 0, 300)));
		} finally {
			m.close();
		}
	}

	@Test
	void imprimeTabelaFitsAsManyWholeRowsOnAPageAsTheTableDraws() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			java.awt.Graphics g = new BufferedImage(1000, 200, BufferedImage.TYPE_INT_RGB).getGraphics();
			PageFormat pf = new PageFormat();
			Paper paper = new Paper();
			paper.setSize(1000, 200);
			// The area is exactly one font line plus the header plus four rows, so all four
			// Bairros rows fit on page 0 and page 1 must not exist.
			paper.setImageableArea(0, 0, 1000, g.getFontMetrics().getHeight()
					+ t.viewTable.getTableHeader().getHeight() + 4 * t.viewTable.getRowHeight());
			pf.setPaper(paper);
			assertEquals(Printable.PAGE_EXISTS, (int) ExampleMap.edt(() -> t.print(g, pf, 0)));
			assertEquals(Printable.NO_SUCH_PAGE, (int) ExampleMap.edt(() -> t.print(g, pf, 1)));
		} finally {
			m.close();
		}
	}

	@Test
	void imprimeGraficoWithNoStatisticsWindowDoesNothing() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			// With no statistics window, Imprime gráfico must open no window of any kind and leave
			// statisticsFrame null.
			int windows = Window.getWindows().length;
			ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), "Imprime gráfico"));
			assertEquals(windows, Window.getWindows().length);
			assertNull(m.map.tableFrame.statisticsFrame);
		} finally {
			m.close();
		}
	}

	@Test
	void sairHidesTheTableWindowAndItsChildWindows() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Pesquisa ..."));
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Agrupamento ..."));
			// Both child windows are checked showing first, so the hidden state after Sair comes
			// from Sair.
			Window search = t.searchFrame, grouping = t.groupingFrame;
			assertTrue(search.isShowing() && grouping.isShowing());
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Sair"));
			assertFalse(t.isShowing());
			assertFalse(search.isShowing());
			assertFalse(grouping.isShowing());
		} finally {
			m.close();
		}
	}

	@Test
	void aHeaderClickSortsAscendingAndShiftClickDescendingKeepingTheSelection() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			JTable v = m.map.tableFrame.viewTable;
			// Row 1, Jardim Sol, is selected before sorting so the test can see the selection
			// follow the row.
			ExampleMap.click(v, cell(v, 1, "nome"), 0);
			Point header = cell(v, 0, "populacao");
			ExampleMap.click(v.getTableHeader(), new Point(header.x, 5), 0);
			// Ascending by populacao: Alto Bonito 6410, Jardim Sol 9870, Baixada Azul 12045, Vila
			// Nova 15230; view column 1 holds nome.
			assertEquals(Arrays.asList("Alto Bonito", "Jardim Sol", "Baixada Azul", "Vila Nova"), column(v, "nome"));
			assertEquals(1, v.getSelectedRowCount());
			assertEquals("Jardim Sol", v.getValueAt(v.getSelectedRow(), 1));
			ExampleMap.click(v.getTableHeader(), new Point(header.x, 5), InputEvent.SHIFT_DOWN_MASK);
			assertEquals(Arrays.asList("Vila Nova", "Baixada Azul", "Jardim Sol", "Alto Bonito"), column(v, "nome"));
			assertEquals("Jardim Sol", v.getValueAt(v.getSelectedRow(), 1));
		} finally {
			m.close();
		}
	}

	@Test
	void adicionaRemoveAndRemoveTodasMarkTheSelColumn() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			JTable v = t.viewTable;
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Adiciona"));
			// Adiciona with no rows selected marks nothing.
			assertEquals(Arrays.asList(false, false, false, false), column(v, ".sel"));
			ExampleMap.click(v, cell(v, 0, "nome"), 0);
			ExampleMap.click(v, cell(v, 2, "nome"), InputEvent.CTRL_DOWN_MASK);
			ExampleMap.click(v, cell(v, 3, "nome"), InputEvent.CTRL_DOWN_MASK);
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Adiciona"));
			assertEquals(Arrays.asList(true, false, true, true), column(v, ".sel"));
			// Selecting row 2 alone before Remove unmarks only that row, leaving rows 0 and 3
			// marked.
			ExampleMap.click(v, cell(v, 2, "nome"), 0);
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Remove"));
			assertEquals(Arrays.asList(true, false, false, true), column(v, ".sel"));
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Remove todas"));
			assertEquals(Arrays.asList(false, false, false, false), column(v, ".sel"));
		} finally {
			m.close();
		}
	}

	@Test
	void totalAndParcialShowTheStatisticRowsOfTheFloatColumns() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			JTable v = t.viewTable;
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Total"));
			assertTrue(t.totalStatTable.isShowing());
			// Only the three float columns appear, after an unnamed label column; figures are
			// grouped with commas and padded with six spaces.
			assertEquals(Arrays.asList("", "populacao", "area", "renda"), headers(t.totalStatTable));
			assertEquals(Arrays.asList("Total geral", "Média geral", "Valor Min", "Valor Max", "# itens geral"), column(t.totalStatTable, ""));
			// For the four populacao values: sum 43555, mean 43555 / 4 = 10888.75, min 6410, max
			// 15230.
			assertEquals(Arrays.asList("      43,555", "      10,888.75", "      6,410", "      15,230", "      4"), column(t.totalStatTable, "populacao"));
			ExampleMap.click(v, cell(v, 0, "nome"), 0);
			ExampleMap.click(v, cell(v, 1, "nome"), InputEvent.CTRL_DOWN_MASK);
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Adiciona"));
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Parcial"));
			assertTrue(t.partialStatTable.isShowing());
			assertEquals(Arrays.asList("Soma Total", "Média", "Valor Min", "Valor Max", "% do total geral", "# itens selecionados"), column(t.partialStatTable, ""));
			// Rows 0 and 1 marked: 15230 + 9870 = 25100, mean 12550, and 25100 / 43555 = 0.5763,
			// shown as 57.63 percent.
			assertEquals(Arrays.asList("      25,100", "      12,550", "      9,870", "      15,230", "      57.63", "      2"), column(t.partialStatTable, "populacao"));
			// A second Total click hides only the total table; the partial one stays open.
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Total"));
			assertFalse(t.totalStatTable.isShowing());
			assertTrue(t.partialStatTable.isShowing());
		} finally {
			m.close();
		}
	}

	private static List<Object> headers(JTable t) throws Exception {
		return ExampleMap.edt(() -> {
			List<Object> names = new ArrayList<Object>();
			for (int i = 0; i < t.getColumnCount(); i++) names.add(t.getColumnName(i));
			return names;
		});
	}

	@Test
	void estatisticaOpensTheGeneralAndPartialPiesOfAFloatColumn() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			JTable v = t.viewTable;
			ExampleMap.click(v, cell(v, 0, "nome"), 0);
			ExampleMap.click(v, cell(v, 3, "nome"), InputEvent.CTRL_DOWN_MASK);
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Adiciona"));
			ExampleMap.click(t.rbStatistics);
			ExampleMap.edt(() -> t.attrChoice.setSelectedItem("nome"));
			Point text = cell(v, 1, "nome");
			// nome holds text, so a click on it warns and opens no statistics window; clickNow
			// runs on this thread inside ExampleMap.dialog.
			assertEquals("Funcao disponível apenas para atributos numéricos", ExampleMap.dialog(() -> clickNow(v, text)));
			assertNull(t.statisticsFrame);
			ExampleMap.click(v, cell(v, 2, "populacao"), 0);
			StatisticsFrame s = t.statisticsFrame;
			assertTrue(s.isShowing());
			assertTrue(s.getTitle().endsWith("populacao"));
			// The general panel counts all 4 rows and the partial panel the 2 rows marked by
			// Adiciona.
			assertEquals("Número de Itens = 4", s.spGen.lineNumitens);
			assertEquals("Número de Itens = 2", s.spRel.lineNumitens);
			List<PieView> pies = new ArrayList<PieView>();
			// The predicate returns false after adding each PieView, so every one the search
			// visits is collected.
			ExampleMap.find(s, PieView.class, p -> !pies.add(p));
			assertEquals(2, pies.size());
			assertEquals(Arrays.asList("15230.0 :  Vila Nova", "12045.0 :  Baixada Azul"), labels(pies.get(1)));
			BufferedImage image = ExampleMap.edt(() -> {
				PieView p = pies.get(0);
				BufferedImage i = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
				p.paint(i.getGraphics());
				return i;
			});
			int[] counts = new int[4];
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight(); y++)
					for (int k = 0; k < 4; k++)
						if (image.getRGB(x, y) == Color.getHSBColor(k / 4f, 0.5f, 1f).getRGB()) counts[k]++;
			int sum = counts[0] + counts[1] + counts[2] + counts[3];
			float[] shares = { 15230, 12045, 9870, 6410 };
			// Each slice's pixel share must lie within 0.03 of its value share, e.g. slice 0 at
			// 15230 / 43555 = 0.35.
			for (int k = 0; k < 4; k++)
				assertEquals(shares[k] / 43555, counts[k] / (float) sum, 0.03, "slice " + k);
		} finally {
			m.close();
		}
	}

	@Test
	void theStatisticsFiguresCountSumBoundAndTruncateTheMean() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			JTable v = t.viewTable;
			ExampleMap.edt(() -> t.tableChoice.setSelectedItem("Vias"));
			ExampleMap.click(v, cell(v, 0, "nome"), 0);
			ExampleMap.click(v, cell(v, 2, "nome"), InputEvent.CTRL_DOWN_MASK);
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Adiciona"));
			ExampleMap.click(t.rbStatistics);
			ExampleMap.click(v, cell(v, 1, "extensao"), 0);
			StatisticsPanel g = t.statisticsFrame.spGen, p = t.statisticsFrame.spRel;
			// Vias extensao: 7.8 + 8.6 + 9.0 = 25.4 and 25.4 / 3 = 8.466..., shown cut to 8.46
			// rather than rounded.
			assertEquals("[Número de Itens = 3, Soma Total = 25.4, Valor Mínimo = 7.8, Valor Máximo = 9.0, Média = 8.46]",
					Arrays.asList(g.lineNumitens, g.lineTotal, g.lineMin, g.lineMax, g.lineMean).toString());
			// Marked rows 0 and 2 hold 9.0 and 8.6: sum 17.6, mean 8.8.
			assertEquals("[Número de Itens = 2, Soma Total = 17.6, Valor Mínimo = 8.6, Valor Máximo = 9.0, Média = 8.8]",
					Arrays.asList(p.lineNumitens, p.lineTotal, p.lineMin, p.lineMax, p.lineMean).toString());
		} finally {
			m.close();
		}
	}

	private static List<String> labels(PieView p) {
		List<String> l = new ArrayList<String>();
		// Returns the labels in the order of the pie's items list.
		for (PieItem i : p.items) l.add(i.label);
		return l;
	}

	@Test
	void urlModeOpensPicturesAndHandsLinksToTheHost() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			JTable v = t.viewTable;
			ExampleMap.click(t.rbHtml);
			// In URL mode a foto cell opens the picture window kept in picFrame, sized wider than
			// 100 pixels by its picture.
			ExampleMap.click(v, cell(v, 1, "foto"), 0);
			PictureFrame p = showing(PictureFrame.class);
			assertSame(t.picFrame, p);
			assertTrue(p.getWidth() > 100);
			ExampleMap.click(v, cell(v, 0, "pagina"), 0);
			// A pagina cell hands its URL to the host, recorded as the URL and the _blank target
			// separated by a space.
			assertEquals(Arrays.asList("http://example.org/bairro1 _blank"), m.documents);
			ExampleMap.click(v, cell(v, 2, "nome"), 0);
			// A plain text cell must hand nothing further to the host.
			assertEquals(1, m.documents.size());
		} finally {
			m.close();
		}
	}

	@Test
	void pesquisaAndAgrupamentoOpenOneWindowEach() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			TableFrame t = m.map.tableFrame;
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Pesquisa ..."));
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Agrupamento ..."));
			SearchFrame s = t.searchFrame;
			GroupingFrame g = t.groupingFrame;
			assertEquals("Pesquisa na Tabela Atual", s.getTitle());
			assertEquals("Agrupamento: Bairros", g.getTitle());
			assertTrue(s.isShowing() && g.isShowing());
			ExampleMap.edt(() -> { s.setVisible(false); g.setVisible(false); });
			// Reopening after hiding must reuse the same two windows rather than build new ones.
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Pesquisa ..."));
			ExampleMap.click(ExampleMap.item(t.getJMenuBar(), "Agrupamento ..."));
			assertSame(s, t.searchFrame);
			assertSame(g, t.groupingFrame);
			assertTrue(s.isShowing() && g.isShowing());
		} finally {
			m.close();
		}
	}
}
