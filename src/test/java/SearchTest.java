/*
 * Drives the search window of the example map's table frame as a user would. Each test opens the
 * map through ExampleMap, opens the window from the "Pesquisa ..." menu and closes the map in
 * finally. Terms are built by choosing an attribute, a value and an operator, then Ok. They are
 * joined by e/ou and parentheses, and Executa marks matching rows in the .sel column, lists them
 * first and highlights them on the map. Tests also cover the history combo, gestures and popups on
 * the node canvas and the results window. The last test calls TermNode subclasses directly on a
 * small table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class SearchTest {

	private static SearchFrame open(ExampleMap m) throws Exception {
		ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), "Pesquisa ..."));
		return m.map.tableFrame.searchFrame;
	}

	/** Picks the attribute, then the value from the value list or types it, then the operator, then Ok. */
	private static void term(SearchFrame s, String attribute, AbstractButton op, String value) throws Exception {
		// Everything on the value list and fields runs on the event thread. If no list entry
		// matches, the value is typed into the field of the visible tab: tab 0 for text, otherwise
		// numbers. A null value, as for .sel, types nothing.
		ExampleMap.edt(() -> {
			s.attrList.setSelectedValue(attribute, false);
			s.fieldList.clearSelection();
			ListModel<?> l = s.fieldList.getModel();
			// The match is by toString, so a number must be written as the list prints it, such as
			// "9870.0"; if several entries match, the last one stays selected.
			for (int i = 0; i < l.getSize(); i++)
				if (l.getElementAt(i).toString().equals(value)) s.fieldList.setSelectedIndex(i);
			if (value != null && s.fieldList.isSelectionEmpty())
				(s.tabbedPane.getSelectedIndex() == 0 ? s.stringOp2 : s.numberOp2).setText(value);
		});
		ExampleMap.click(op);
		ExampleMap.click(s.oneButton);
	}

	/** The names of the rows whose .sel is true, after checking they are the first rows of the table. */
	private static String matches(ExampleMap m) throws Exception {
		JTable v = m.map.tableFrame.viewTable;
		return ExampleMap.edt(() -> {
			List<String> names = new ArrayList<String>();
			// The last column is .sel and column 1 the name. A marked row at index i must have
			// exactly i marked rows before it, which proves the matches are contiguous at the top.
			for (int i = 0; i < v.getRowCount(); i++)
				if ((Boolean) v.getValueAt(i, v.getColumnCount() - 1)) {
					assertEquals(names.size(), i, "matches sorted first");
					names.add((String) v.getValueAt(i, 1));
				}
			// Sorting makes the result independent of row order; an empty result is "[]".
			names.sort(null);
			return names.toString();
		});
	}

	/** The Bairros (OID 1 to 4) whose map pixel differs from the one before any search. */
	private static List<Integer> lit(ExampleMap m, int[] before) throws Exception {
		int[] now = pixels(m);
		List<Integer> oids = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) if (now[i] != before[i]) oids.add(i + 1);
		return oids;
	}

	private static int[] pixels(ExampleMap m) throws Exception {
		int[] rgb = new int[4];
		for (int i = 0; i < 4; i++) {
			Point p = m.at(i + 1);
			// Samples 4 pixels right of and below the screen point of the object from the panel's
			// backing image.
			rgb[i] = ExampleMap.edt(() -> ((BufferedImage) m.map.geoPanel.geoPanelImage).getRGB(p.x + 4, p.y + 4));
		}
		return rgb;
	}

	private static SearchNode node(SearchFrame s, String text) {
		return ExampleMap.find(s.gp, SearchNode.class, n -> n.getText().equals(text));
	}

	/** Press, release and click with that button, click count and modifiers, in the middle of the component. */
	private static void mouse(Component c, int button, int clicks, int modifiers) throws Exception {
		// Only the press carries the button-down mask; release and click carry just the given
		// modifiers.
		int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		// The canvas gets the fixed point 20, 120, which the popup test later expects as the new
		// node's location.
		Point p = c instanceof SearchFrame.GraphicPanel ? new Point(20, 120) : new Point(c.getWidth() / 2, c.getHeight() / 2);
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			ExampleMap.edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					modifiers | (id == MouseEvent.MOUSE_PRESSED ? down : 0), p.x, p.y, clicks, false, button)));
		ExampleMap.idle();
	}

	@Test
	void carateresOperatorsMarkTheMatchingRowsSortThemFirstAndHighlightThem() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			int[] before = pixels(m);
			// Each row holds the operator, the typed value, the expected names and the expression
			// text. Matching ignores case, and the text shows the value lower-cased. "diferente o"
			// keeps only the name without an "o", so it means "does not contain".
			Object[][] cases = { { s.stringStartOpButton, "VILA", "[Vila Nova]", "(nome inicia vila)" },
					{ s.stringContainOpButton, "ARD", "[Jardim Sol]", "(nome contém ard)" },
					{ s.stringEqualOpButton, "alto BONITO", "[Alto Bonito]", "(nome igual alto bonito)" },
					{ s.stringDifferentOpButton, "o", "[Baixada Azul]", "(nome diferente o)" } };
			for (Object[] c : cases) {
				ExampleMap.click(s.newButton);
				term(s, "nome", (AbstractButton) c[0], (String) c[1]);
				assertEquals(c[3], s.searchExpr.getText());
				ExampleMap.click(s.execButton);
				assertEquals(c[2], matches(m));
			}
			// Only OID 4 changed from the unsearched map, so earlier highlights are gone after
			// later searches and only the last query's match is lit.
			assertEquals(Arrays.asList(4), lit(m, before));
			assertEquals("(nome diferente o)", s.searchExprList.getSelectedItem());
		} finally {
			m.close();
		}
	}

	@Test
	void numericAndBooleanOperatorsMarkTheMatchingRows() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			// Jardim Sol has populacao 9870, Baixada Azul and Vila Nova more, Alto Bonito less, as
			// the six comparisons together show.
			Object[][] cases = { { s.geOpButton, "[Baixada Azul, Jardim Sol, Vila Nova]" }, { s.gtOpButton, "[Baixada Azul, Vila Nova]" },
					{ s.leOpButton, "[Alto Bonito, Jardim Sol]" }, { s.ltOpButton, "[Alto Bonito]" },
					{ s.neOpButton, "[Alto Bonito, Baixada Azul, Vila Nova]" }, { s.eqOpButton, "[Jardim Sol]" } };
			for (Object[] c : cases) {
				ExampleMap.click(s.newButton);
				term(s, "populacao", (AbstractButton) c[0], "9870.0");
				ExampleMap.click(s.execButton);
				assertEquals(c[1], matches(m), s.searchExpr.getText());
			}
			assertEquals("(populacao = 9870.0)", s.searchExpr.getText());
			ExampleMap.click(s.newButton);
			term(s, "domicilios", s.eqOpButton, "1760");
			ExampleMap.click(s.execButton);
			assertEquals("[Alto Bonito]", matches(m));
			ExampleMap.click(s.newButton);
			// The previous run left only Alto Bonito marked, so ".sel = não" matches the other
			// three. The next ".sel = sim" matches those same three, showing .sel is read as it
			// stood before the run.
			term(s, ".sel", s.boolOp2false, null);
			ExampleMap.click(s.execButton);
			assertEquals("(.sel = não)", s.searchExpr.getText());
			assertEquals("[Baixada Azul, Jardim Sol, Vila Nova]", matches(m));
			ExampleMap.click(s.newButton);
			term(s, ".sel", s.boolOp2true, null);
			ExampleMap.click(s.execButton);
			assertEquals("[Baixada Azul, Jardim Sol, Vila Nova]", matches(m));
		} finally {
			m.close();
		}
	}

	@Test
	void eOuAndParenthesesNestTermsAndAnEarlierQueryRunsAgain() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			// A close with no open level adds nothing, as the expected text shows.
			ExampleMap.click(s.closeButton);
			ExampleMap.click(s.openButton);
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.orButton);
			ExampleMap.click(s.openButton);
			term(s, "populacao", s.ltOpButton, "10000");
			ExampleMap.click(s.andButton);
			ExampleMap.click(s.openButton);
			term(s, "area", s.geOpButton, "9.5");
			ExampleMap.click(s.orButton);
			term(s, "renda", s.gtOpButton, "3000");
			ExampleMap.click(s.closeButton);
			ExampleMap.click(s.closeButton);
			ExampleMap.click(s.execButton);
			String nested = "(nome inicia vila) ou ((populacao < 10000) e ((area >= 9.5) ou (renda > 3000)))";
			assertEquals(nested, s.searchExpr.getText());
			assertEquals("[Alto Bonito, Jardim Sol, Vila Nova]", matches(m));
			ExampleMap.click(s.newButton);
			assertEquals("", s.searchExpr.getText());
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.orButton);
			term(s, "populacao", s.ltOpButton, "10000");
			ExampleMap.click(s.andButton);
			term(s, "area", s.geOpButton, "9.5");
			ExampleMap.click(s.orButton);
			term(s, "renda", s.gtOpButton, "3000");
			ExampleMap.click(s.execButton);
			// Without parentheses Vila Nova, which the first term alone matches, drops out, so e
			// does not bind tighter than ou; terms fold into the running result one after another.
			assertEquals("(nome inicia vila) ou (populacao < 10000) e (area >= 9.5) ou (renda > 3000)", s.searchExpr.getText());
			assertEquals("[Alto Bonito, Jardim Sol]", matches(m));
			ExampleMap.edt(() -> s.searchExprList.setSelectedIndex(0));
			ExampleMap.idle();
			assertEquals("[Alto Bonito, Jardim Sol, Vila Nova]", matches(m));
			// Rerunning a history entry does not add a new one.
			assertEquals(2, s.searchExprList.getItemCount());
		} finally {
			m.close();
		}
	}

	@Test
	void anOpenLevelKeepsItsPlaceWhenAnEarlierQueryRunsAndNovoEmptiesEveryLevel() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.execButton);
			ExampleMap.click(s.openButton);
			term(s, "populacao", s.ltOpButton, "10000");
			ExampleMap.click(s.newButton);
			term(s, "area", s.geOpButton, "9.5");
			ExampleMap.click(s.execButton);
			ExampleMap.click(s.openButton);
			ExampleMap.edt(() -> s.searchExprList.setSelectedIndex(0));
			ExampleMap.idle();
			term(s, "renda", s.ltOpButton, "3000");
			ExampleMap.click(s.orButton);
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.closeButton);
			ExampleMap.click(s.execButton);
			// Novo dropped the level opened earlier with its term. The level opened after area
			// stays open while a history query runs and still takes the later terms.
			assertEquals("(area >= 9.5) e ((renda < 3000) ou (nome inicia vila))", s.searchExpr.getText());
			assertEquals("[Alto Bonito]", matches(m));
		} finally {
			m.close();
		}
	}

	@Test
	void aTwentyFirstQueryIsKeptAndAnEarlierOneRunsAgain() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "populacao", s.gtOpButton, "10000");
			// Each Executa appends an entry, even for the same text, so 20 runs plus one more give
			// 21 and nothing is trimmed. Index 0 is the oldest, the first populacao query.
			for (int i = 0; i < 20; i++) ExampleMap.click(s.execButton);
			ExampleMap.click(s.newButton);
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.execButton);
			assertEquals(21, s.searchExprList.getItemCount());
			assertEquals("[Vila Nova]", matches(m));
			ExampleMap.edt(() -> s.searchExprList.setSelectedIndex(0));
			ExampleMap.idle();
			assertEquals("[Baixada Azul, Vila Nova]", matches(m));
		} finally {
			m.close();
		}
	}

	@Test
	void canvasGesturesMoveResizeEvaluateCutLinkAndDeleteNodes() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "nome", s.stringContainOpButton, "o");
			term(s, "populacao", s.gtOpButton, "10000");
			ExampleMap.click(s.execButton);
			assertEquals("[Vila Nova]", matches(m));
			// Two Ok presses with no connector joined the terms under an " e " node.
			SearchNode a = node(s, "(nome contém o)"), b = node(s, "(populacao > 10000)"), root = node(s, " e ");
			Point at = a.getLocation();
			int width = a.getWidth();
			ExampleMap.mouse(a, MouseEvent.MOUSE_PRESSED, new Point(width / 2, 10), InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
			ExampleMap.mouse(a, MouseEvent.MOUSE_DRAGGED, new Point(width / 2 + 30, 30), InputEvent.BUTTON1_DOWN_MASK, 0);
			ExampleMap.mouse(a, MouseEvent.MOUSE_RELEASED, new Point(width / 2 + 30, 30), 0, MouseEvent.BUTTON1);
			assertEquals(new Point(at.x + 30, at.y + 20), a.getLocation());
			// A drag starting at the right edge resizes by the 20-pixel move instead of moving.
			ExampleMap.drag(a, new Point(width - 1, 10), new Point(width + 19, 10));
			assertEquals(width + 20, a.getWidth());
			mouse(b, MouseEvent.BUTTON1, 2, 0);
			assertEquals("[Baixada Azul, Vila Nova]", matches(m));
			// A double click evaluates that subtree alone and adds no history entry.
			assertEquals(1, s.searchExprList.getItemCount());
			// Shift-click on b detaches it, so the root then evaluates a alone, whose "o" matches
			// three names.
			mouse(b, MouseEvent.BUTTON1, 1, InputEvent.SHIFT_DOWN_MASK);
			mouse(root, MouseEvent.BUTTON1, 2, 0);
			assertEquals("[Alto Bonito, Jardim Sol, Vila Nova]", matches(m));
			// After ctrl-click on the root and a click on b, the root gives b's rows. Removing the
			// root's subtree later also removes b.
			mouse(root, MouseEvent.BUTTON1, 1, InputEvent.CTRL_DOWN_MASK);
			mouse(b, MouseEvent.BUTTON1, 1, 0);
			mouse(root, MouseEvent.BUTTON1, 2, 0);
			assertEquals("[Baixada Azul, Vila Nova]", matches(m));
			mouse(a, MouseEvent.BUTTON1, 2, InputEvent.SHIFT_DOWN_MASK);
			assertFalse(s.gp.isAncestorOf(a));
			mouse(root, MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(ExampleMap.find(s.gml.iconPopup, AbstractButton.class, i -> i.getText().equals("Remover a subArvore")));
			assertFalse(s.gp.isAncestorOf(root) || s.gp.isAncestorOf(b));
		} finally {
			m.close();
		}
	}

	@Test
	void theNodeAndCanvasPopupsOpenOnARightClickAndActOnTheCanvas() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "nome", s.stringContainOpButton, "sol");
			ExampleMap.click(s.execButton);
			ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), "Remove todas"));
			assertEquals("[]", matches(m));
			mouse(node(s, "(nome contém sol)"), MouseEvent.BUTTON3, 1, 0);
			assertTrue(s.gml.iconPopup.isVisible());
			ExampleMap.click(ExampleMap.find(s.gml.iconPopup, AbstractButton.class, b -> b.getText().equals("Avaliar sub-expressão")));
			assertEquals("[Jardim Sol]", matches(m));
			mouse(s.gp, MouseEvent.BUTTON3, 1, 0);
			assertTrue(s.gp.panePopup.isVisible());
			ExampleMap.click(s.gp.orItem);
			// The new node is placed where the canvas was right-clicked.
			assertEquals(new Point(20, 120), node(s, " ou ").getLocation());
			ExampleMap.edt(() -> s.stringOp2.setText("nada"));
			mouse(s.gp, MouseEvent.BUTTON3, 1, 0);
			// The term item builds a term from the form's current attribute, operator and value.
			ExampleMap.click(s.gp.termItem);
			assertTrue(node(s, "(nome contém nada)").isShowing());
			mouse(s.gp, MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(s.gp.removeAllItem);
			assertEquals(0, s.gp.getComponentCount());
		} finally {
			m.close();
		}
	}

	@Test
	void afterRemoverTudoANodeOfAnEarlierQueryIsRemovedWithItsLink() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "nome", s.stringStartOpButton, "vila");
			ExampleMap.click(s.execButton);
			term(s, "populacao", s.gtOpButton, "10000");
			ExampleMap.click(s.execButton);
			mouse(s.gp, MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(s.gp.removeAllItem);
			ExampleMap.edt(() -> s.searchExprList.setSelectedIndex(0));
			ExampleMap.idle();
			SearchNode a = node(s, "(nome inicia vila)");
			mouse(a, MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(s.gml.rmTreeItem);
			assertFalse(s.gp.isAncestorOf(a));
		} finally {
			m.close();
		}
	}

	@Test
	void aTripleClickOrExibirEmSeparadoListsTheMatchesInTheResultsWindow() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			term(s, "populacao", s.gtOpButton, "10000");
			ExampleMap.click(s.execButton);
			ExampleMap.click(ExampleMap.item(m.map.tableFrame.getJMenuBar(), "Remove todas"));
			// A triple click lists the matches in the results window without marking rows in the
			// table.
			mouse(node(s, "(populacao > 10000)"), MouseEvent.BUTTON1, 3, 0);
			ViewSearchResult r = s.viewSF;
			assertTrue(r.isShowing());
			assertEquals("(populacao > 10000) : 2", r.getTitle());
			assertEquals("Vila Nova", r.viewTable.getValueAt(0, 1));
			assertEquals("Baixada Azul", r.viewTable.getValueAt(1, 1));
			assertEquals("[]", matches(m));
			ExampleMap.edt(() -> s.attrList.setSelectedValue("nome", false));
			ExampleMap.click(s.stringEqualOpButton);
			ExampleMap.edt(() -> s.stringOp2.setText("nada"));
			mouse(s.gp, MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(s.gp.termItem);
			mouse(node(s, "(nome igual nada)"), MouseEvent.BUTTON3, 1, 0);
			ExampleMap.click(s.gml.evalNWItem);
			// A second evaluation reuses the same window. With no match it shows one placeholder
			// row, hence ": 1".
			assertSame(r, s.viewSF);
			assertEquals("(nome igual nada) : 1", r.getTitle());
			assertEquals("Não encontrou nada", r.viewTable.getColumnName(0));
			assertEquals("Sem resultado.", r.viewTable.getValueAt(0, 0));
			// Closing the search window also hides the results window.
			ExampleMap.edt(() -> s.dispatchEvent(new java.awt.event.WindowEvent(s, java.awt.event.WindowEvent.WINDOW_CLOSING)));
			assertFalse(r.isShowing());
		} finally {
			m.close();
		}
	}

	@Test
	void okWithAnEmptyValueAndExecutaWithNothingBuiltWarn() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			SearchFrame s = open(m);
			// Each warning is read as a dialog message; neither action adds a history entry.
			assertEquals("O segundo operando está vazio.", ExampleMap.dialog(() -> s.oneButton.doClick(0)));
			assertEquals("Termo vazio. Clique 'Ok' para adicionar termo de expressão.", ExampleMap.dialog(() -> s.execButton.doClick(0)));
			assertEquals(0, s.searchExprList.getItemCount());
		} finally {
			m.close();
		}
	}

	private static String run(TermNode n) {
		StringBuilder b = new StringBuilder();
		// For each term this yields four groups: start true with and, then or, then start false
		// with and, then or. A term giving "1010" produces "1010 1111 0000 1010", showing the
		// term's row results combine with the prior result by its flag.
		for (boolean start : new boolean[] { true, false })
			for (short op : new short[] { TermNode.andFlag, TermNode.orFlag }) {
				b.append(' ');
				for (boolean x : n.testOperation(op, new boolean[] { start, start, start, start })) b.append(x ? 1 : 0);
			}
		return b.toString().trim();
	}

	@Test
	void eachOperatorTestsEveryRowAndCombinesWithTheResultByAndOrOr() throws Exception {
		ExampleMap.edt(() -> {
			SearchNode.fm = new javax.swing.JLabel().getFontMetrics(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
			// Rows by column s, f, i, .sel: Abc 1.5 1 true, xbC 2 2 false, ab 3 3 true, Q 2 2
			// false.
			MyTableModel t = new MyTableModel("T", new Object[][] { { "Abc", 1.5f, 1, true }, { "xbC", 2f, 2, false },
					{ "ab", 3f, 3, true }, { "Q", 2f, 2, false } }, new String[] { "s", "f", "i", ".sel" }, new int[] { 0, 1, 8, 15 }, 4);
			// Worked: GE 2 on f keeps 2, 3 and 2 but not 1.5, giving 0111. StringEquals "AB" keeps
			// only "ab", giving 0010, while StringStarts also keeps "Abc", giving 1010.
			Object[][] cases = { { new StringStarts(t, 0, "AB"), "1010" }, { new StringContains(t, 0, "BC"), "1100" },
					{ new StringEquals(t, 0, "AB"), "0010" }, { new StringDifferents(t, 0, "b"), "0001" },
					{ new GEoperation(t, 1, "2"), "0111" }, { new GToperation(t, 1, "2"), "0010" },
					{ new LEoperation(t, 1, "2"), "1101" }, { new LToperation(t, 1, "2"), "1000" },
					{ new NEoperation(t, 1, "2"), "1010" }, { new EQoperation(t, 1, "2"), "0101" },
					{ new EQoperation(t, 2, "3"), "0010" }, { new GEoperation(t, 2, "2"), "0111" },
					{ new BoolValue(t, 3, "sim"), "1010" }, { new BoolValue(t, 3, "não"), "0101" } };
			for (Object[] c : cases)
				assertEquals(c[1] + " 1111 0000 " + c[1], run((TermNode) c[0]), ((TermNode) c[0]).writeString());
			// The expression text uses the column name and the value as typed, not as parsed.
			assertEquals("(f = 2)", ((TermNode) cases[9][0]).writeString());
		});
	}
}
