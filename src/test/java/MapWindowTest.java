/*
 * Exercises the map window of the example map end to end: zooming with its history, panning,
 * resetting, redrawing, fitting and alignment items, resizing, the coordinate readout, layers and
 * their tables, draw order, background images, the navigation window, the legend, colour choices,
 * JPEG saving and printing, plus how map and attribute files are read. Most checks convert a world
 * point with the panel's convertW2S and read that pixel from the panel's off-screen image, so they
 * test what was drawn rather than the screen. File-reading tests write small map and attribute
 * files into the JUnit temp directory and open them through a generated page.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapWindowTest {
	/**
	 * Opaque ARGB values in the form BufferedImage.getRGB returns, for comparing pixels.
	 */
	static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

	/**
	 * JUnit fills this instance field with a fresh directory for each test.
	 */
	@TempDir
	File dir;

	@Test
	void zoomPlusThenADragShowsTheBoxFittedToTheMap() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			ExampleMap.click(m.map.zoomInButton);
			ExampleMap.drag(m.map.geoPanel, m.at(25), m.at(24));
			// Point 25 goes to the left edge and 24 to the right, with their midpoint at half
			// height, so the box fills the width and is centred vertically.
			assertEquals(0, m.at(25).x, 3);
			assertEquals(m.map.geoPanel.getWidth(), m.at(24).x, 3);
			assertEquals(m.map.geoPanel.getHeight() / 2, (m.at(25).y + m.at(24).y) / 2, 3);
		} finally {
			m.close();
		}
	}

	@Test
	void zoomMinusReturnsTheEarlierViewsInOrder() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point v0 = m.at(23);
			ExampleMap.click(m.map.zoomInButton);
			ExampleMap.drag(m.map.geoPanel, m.at(25), m.at(24));
			Point v1 = m.at(23);
			ExampleMap.click(m.map.zoomInButton);
			ExampleMap.drag(m.map.geoPanel, m.at(21), m.at(22));
			assertNotEquals(v1, m.at(23));
			// Each zoom-out returns the view before the latest zoom, newest first.
			ExampleMap.click(m.map.zoomOutButton);
			assertEquals(v1, m.at(23));
			ExampleMap.click(m.map.zoomOutButton);
			assertEquals(v0, m.at(23));
		} finally {
			m.close();
		}
	}

	@Test
	void restaurarShowsTheWholeMapAndClearsTheZoomHistory() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point v0 = m.at(23);
			ExampleMap.click(m.map.zoomInButton);
			ExampleMap.drag(m.map.geoPanel, m.at(25), m.at(24));
			ExampleMap.click(m.map.panButton);
			ExampleMap.drag(m.map.geoPanel, new Point(100, 100), new Point(150, 120));
			// Restaurar brings back the first view after a zoom and a pan, and the zoom-out that
			// follows finds no history to undo.
			ExampleMap.click(m.map.resetButton);
			assertEquals(v0, m.at(23));
			ExampleMap.click(m.map.zoomOutButton);
			assertEquals(v0, m.at(23));
		} finally {
			m.close();
		}
	}

	@Test
	void voarMoverShiftsTheMapByTheDrag() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point p = m.at(23);
			ExampleMap.click(m.map.panButton);
			// A drag of +30 in x and -10 in y moves the point by the same amount, within a pixel.
			ExampleMap.drag(m.map.geoPanel, new Point(100, 100), new Point(130, 90));
			assertNear(new Point(p.x + 30, p.y - 10), m.at(23), 1);
		} finally {
			m.close();
		}
	}

	@Test
	void redesenharRebuildsThePicture() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = pixels(m.map.geoPanel.geoPanelImage);
			// Overwrites the picture so the redraw has to rebuild every pixel to match the saved
			// copy.
			ExampleMap.edt(() -> m.map.geoPanel.geoPanelImage.getGraphics().fillRect(0, 0, 400, 300));
			ExampleMap.click(m.map.refreshButton);
			assertArrayEquals(before, pixels(m.map.geoPanel.geoPanelImage));
		} finally {
			m.close();
		}
	}

	@Test
	void janelaAlignmentsAndFitsRefitTheCurrentWindow() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int w = m.map.geoPanel.getWidth(), h = m.map.geoPanel.getHeight();
			// With larger y drawn higher, a is the top-left and b the bottom-right of the zoom
			// box.
			WPoint a = w(200, 550), b = w(700, 350);
			ExampleMap.click(m.map.zoomInButton);
			ExampleMap.drag(m.map.geoPanel, s(m, a), s(m, b));
			// Fitting vertically puts a on the top edge and b on the bottom, centred across.
			m.menu("Encaixa a vertical");
			assertEquals(0, s(m, a).y, 5);
			assertEquals(h, s(m, b).y, 5);
			assertEquals(w / 2, (s(m, a).x + s(m, b).x) / 2, 3);
			// Aligning left then brings a to the top-left corner.
			m.menu("Alinha esquerda");
			assertNear(new Point(0, 0), s(m, a), 5);
			// Fitting to the available area puts both corners of the box on the panel's corners,
			// within 5 pixels.
			m.menu("Ajuste à área disponível");
			assertNear(new Point(0, 0), s(m, a), 5);
			assertNear(new Point(w, h), s(m, b), 5);
		} finally {
			m.close();
		}
	}

	@Test
	void resizingTheWindowRefitsTheMap() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// Widening the window by 200 must rebuild the picture at the new panel width and
			// recentre the map.
			ExampleMap.edt(() -> m.map.setSize(m.map.getWidth() + 200, m.map.getHeight()));
			ExampleMap.idle();
			int w = m.map.geoPanel.getWidth(), h = m.map.geoPanel.getHeight();
			assertEquals(w, m.map.geoPanel.geoPanelImage.getWidth(null));
			// Raw point (500, 400) stays at the panel centre and (500, 800) on the top edge.
			assertNear(new Point(w / 2, h / 2), s(m, w(500, 400)), 1);
			assertEquals(0, s(m, w(500, 800)).y, 1);
		} finally {
			m.close();
		}
	}

	@Test
	void theMouseShowsWhereItIsInDegreesOrInMapUnits() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// The example map reads out west and south degrees, minutes and seconds; the plain map
			// below, whose file gives only an extent, shows map units with three decimals.
			moveToCentre(m);
			assertEquals("    O 46 54 37", m.map.lonTextField.getText());
			assertEquals("    S 23 33 9", m.map.latTextField.getText());
		} finally {
			m.close();
		}
		write("plano.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 END");
		write("plano.att", "RELATIONS END");
		m = ExampleMap.open(ExampleMap.page(dir, "plano"));
		try {
			moveToCentre(m);
			assertEquals("50.000", m.map.lonTextField.getText());
			assertEquals("40.000", m.map.latTextField.getText());
		} finally {
			m.close();
		}
	}

	@Test
	void planosShowAndHideLayersAndTheirTables() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			WPoint escola = w(220, 480), bairro = w(250, 580);
			int region = rgb(m, bairro);
			assertNotEquals(0xFF0000FF, rgb(m, escola));
			// Turning Escolas on draws the school in blue and adds its table to the chooser.
			m.menu("Escolas");
			assertEquals(0xFF0000FF, rgb(m, escola));
			assertTrue(tables(m).contains("Escolas"));
			// Turning Bairros off removes its table and its fill; turning it back on restores both
			// and shows the table window.
			m.menu("Bairros");
			assertFalse(tables(m).contains("Bairros"));
			assertNotEquals(region, rgb(m, bairro));
			m.menu("Bairros");
			assertTrue(tables(m).contains("Bairros"));
			assertTrue(m.map.tableFrame.isShowing());
			assertEquals(region, rgb(m, bairro));
		} finally {
			m.close();
		}
	}

	@Test
	void reOrdenarChangesTheDrawOrder() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			long redBefore = count(m.map.geoPanel.geoPanelImage, RED);
			m.menu("Re-ordenar");
			assertTrue(m.map.layerListFrame.isShowing());
			JList<?> list = ExampleMap.find(m.map.layerListFrame, JList.class, l -> true);
			assertEquals("[Background, Bairros, Vias, Locais]", ExampleMap.edt(() ->
					Collections.list(((DefaultListModel<?>) list.getModel()).elements()).toString()));
			// Dragging item 1 onto item 3 moves Bairros to the end of the draw order, which leaves
			// fewer red pixels in the picture.
			ExampleMap.drag(list, cell(list, 1), cell(list, 3));
			assertEquals("[Background, Vias, Locais, Bairros]", ExampleMap.edt(() ->
					Collections.list(((DefaultListModel<?>) list.getModel()).elements()).toString()));
			assertTrue(count(m.map.geoPanel.geoPanelImage, RED) < redBefore);
		} finally {
			m.close();
		}
	}

	@Test
	void planoDeFundoChoosesTheBackgroundImage() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			WPoint p = w(50, 750);
			int relevo = rgb(m, p);
			// The colour Visual gives for 60 appears in the legend only once the Ocupacao image is
			// shown.
			int mata = Visual.getColor(60).getRGB();
			assertEquals(0, count(m.map.legendPanel.legendPanelImage, mata));
			m.menu("Ocupacao");
			// Once the Ocupacao image has gone through m.loaded, its menu item must carry myGreen
			// and the background pixel must differ from the relief picture and from white.
			m.loaded(m.map.geoData.getImage("Ocupacao"));
			assertEquals(m.map.myGreen, ExampleMap.item(m.map.getJMenuBar(), "Ocupacao").getBackground());
			assertNotEquals(relevo, rgb(m, p));
			assertNotEquals(WHITE, rgb(m, p));
			assertTrue(count(m.map.legendPanel.legendPanelImage, mata) > 0);
			// Sem imagem leaves the plain white background.
			m.menu("Sem imagem");
			assertEquals(WHITE, rgb(m, p));
		} finally {
			m.close();
		}
	}

	@Test
	void criaMapaAuxiliarOpensANavigationWindowThatMovesAndZoomsTheMap() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			Point v0 = m.at(23);
			ExampleMap.edt(() -> {
				ExampleMap.item(m.map.getJMenuBar(), "Cria mapa auxiliar").doClick(0);
				// on X11 the first paint can come before the window's resize event
				NavPanel p = m.map.geoPanel.navFrame.navPanel;
				p.paint(p.getGraphics());
			});
			ExampleMap.idle();
			NavFrame nav = m.map.geoPanel.navFrame;
			assertTrue(nav.isShowing());
			assertEquals("Navegação", nav.getTitle());
			NavPanel panel = nav.navPanel;
			// Dragging a box from raw x 300 to 760 in the navigation panel zooms the main map to
			// that width.
			ExampleMap.drag(panel, panel.convertW2S(w(300, 600)), panel.convertW2S(w(760, 260)));
			assertEquals(0, s(m, w(300, 430)).x, 6);
			assertEquals(m.map.geoPanel.getWidth(), s(m, w(760, 430)).x, 6);
			// A click in the navigation panel centres the main map on the clicked point.
			ExampleMap.click(panel, panel.convertW2S(w(100, 100)), 0);
			assertNear(new Point(m.map.geoPanel.getWidth() / 2, m.map.geoPanel.getHeight() / 2), s(m, w(100, 100)), 6);
			// One zoom-out returns the first view, so the navigation zoom entered the history and
			// the recentring click added no step of its own.
			ExampleMap.click(m.map.zoomOutButton);
			assertEquals(v0, m.at(23));
		} finally {
			m.close();
		}
	}

	@Test
	void exibirLegendaHidesAndShowsTheLegendAndRefitsTheMap() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int w = m.map.geoPanel.getWidth(), legend = m.map.legendPanel.getWidth();
			// Hiding the legend gives its width to the map panel and its picture, and the map
			// recentres across the wider panel.
			m.menu("Exibir legenda");
			assertFalse(m.map.legendPanel.isShowing());
			assertEquals(w + legend, m.map.geoPanel.getWidth());
			assertEquals(w + legend, m.map.geoPanel.geoPanelImage.getWidth(null));
			assertEquals((w + legend) / 2, s(m, w(500, 400)).x, 1);
			m.menu("Exibir legenda");
			assertTrue(m.map.legendPanel.isShowing());
			assertEquals(w, m.map.geoPanel.geoPanelImage.getWidth(null));
		} finally {
			m.close();
		}
	}

	@Test
	void corLegendaPaintsTheLegendBackgroundAndCancelKeepsIt() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			LegendPanel legend = m.map.legendPanel;
			Point corner = new Point(legend.getWidth() - 2, legend.getHeight() - 2);
			chooseColor(m.map.legendColorMenuItem, Color.green);
			assertEquals(Color.green.getRGB(), ((BufferedImage) legend.legendPanelImage).getRGB(corner.x, corner.y));
			// Cancel keeps the green chosen before.
			chooseColor(m.map.legendColorMenuItem, null);
			assertEquals(Color.green.getRGB(), ((BufferedImage) legend.legendPanelImage).getRGB(corner.x, corner.y));
		} finally {
			m.close();
		}
	}

	@Test
	void corMapaPaintsTheMapBackgroundAndCancelKeepsIt() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			ExampleMap.click(m.map.panButton);
			// Panning 100 pixels right leaves the left strip, where (10, 200) lies, showing
			// background.
			ExampleMap.drag(m.map.geoPanel, new Point(100, 100), new Point(200, 100));
			chooseColor(m.map.mapColorMenuItem, Color.green);
			assertEquals(Color.green.getRGB(), ((BufferedImage) m.map.geoPanel.geoPanelImage).getRGB(10, 200));
			chooseColor(m.map.mapColorMenuItem, null);
			assertEquals(Color.green.getRGB(), ((BufferedImage) m.map.geoPanel.geoPanelImage).getRGB(10, 200));
		} finally {
			m.close();
		}
	}

	@Test
	void salvaMapaWritesTheMapAsJpeg() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// The saved JPEG must have the panel's size.
			BufferedImage saved = save(m, "Salva Mapa", "mapa");
			assertEquals(m.map.geoPanel.getWidth(), saved.getWidth());
			assertEquals(m.map.geoPanel.getHeight(), saved.getHeight());
		} finally {
			m.close();
			deleteTemp();
		}
	}

	@Test
	void salvaLegendaWritesTheLegendAsJpeg() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			BufferedImage saved = save(m, "Salva Legenda", "legenda");
			assertEquals(m.map.legendPanel.legendPanelImage.getWidth(null), saved.getWidth());
			assertEquals(m.map.legendPanel.legendPanelImage.getHeight(null), saved.getHeight());
		} finally {
			m.close();
			deleteTemp();
		}
	}

	@Test
	void impressaoPrintsTheMapOrTheWholeWindowOnOnePage() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			PageFormat pf = new PageFormat();
			Point p = s(m, w(250, 580));
			int region = rgb(m, w(250, 580));
			BufferedImage page = print(m, pf);
			// The panel is scaled to the printable area by the smaller of the two ratios, keeping
			// its shape, so a panel point p prints at imageable origin + k × p.
			double k = Math.min(pf.getImageableWidth() / m.map.geoPanel.getWidth(), pf.getImageableHeight() / m.map.geoPanel.getHeight());
			assertEquals(region, page.getRGB((int) (pf.getImageableX() + k * p.x), (int) (pf.getImageableY() + k * p.y)));
			// After this menu item the whole window prints instead, which the control panel's
			// colour at the page's top-left shows.
			m.menu("só do mapa");
			BufferedImage whole = print(m, pf);
			Point q = SwingUtilities.convertPoint(m.map.geoPanel, p, m.map.getContentPane());
			k = Math.min(pf.getImageableWidth() / m.map.getWidth(), pf.getImageableHeight() / m.map.getHeight());
			assertEquals(region, whole.getRGB((int) (pf.getImageableX() + k * q.x), (int) (pf.getImageableY() + k * q.y)));
			assertEquals(m.map.controlPanel.getBackground().getRGB(), whole.getRGB((int) pf.getImageableX() + 1, (int) pf.getImageableY() + 1));
			// Page index 1 gives NO_SUCH_PAGE, so printing stops after one page.
			assertEquals(Printable.NO_SUCH_PAGE, ExampleMap.edt(() -> m.map.print(whole.getGraphics(), pf, 1)));
		} finally {
			m.close();
		}
	}

	@Test
	void autoresShowsTheModalAboutDialog() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			// Clicked from a later event task because the modal dialog blocks the task that opens
			// it.
			SwingUtilities.invokeLater(m.map.authorMenuItem::doClick);
			JDialog about = shownDialog();
			assertTrue(about.isModal());
			assertTrue(about.getTitle().startsWith("Informação sobre o "));
			assertNotNull(ExampleMap.find(about, JLabel.class, l -> l.getText().contains("desenvolvido por")));
			ExampleMap.edt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
			assertFalse(about.isShowing());
		} finally {
			m.close();
		}
	}

	@Test
	void ajudaHandsTheManualToTheHost() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			m.menu("Ajuda");
			// One document request reaches the host, for a manual PDF in the example page's
			// directory.
			assertEquals(1, m.documents.size());
			String doc = m.documents.get(0);
			assertTrue(doc.startsWith(ExampleMap.EXAMPLE.getAbsoluteFile().getParentFile().toURI() + "manual_"), doc);
			assertTrue(doc.endsWith(".pdf manual"), doc);
		} finally {
			m.close();
		}
	}

	@Test
	void sairClosesEveryWindowAndHidesTheTable() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			m.menu("Re-ordenar");
			m.menu("Cria mapa auxiliar");
			// Each window must end up disposed, the table frame hidden and the applet's map frame
			// reference cleared.
			Window[] windows = { m.map, m.map.layerListFrame, m.map.geoPanel.navFrame };
			TableFrame table = m.map.tableFrame;
			m.menu("Sair");
			for (Window w : windows) assertFalse(w.isDisplayable());
			assertFalse(table.isShowing());
			assertNull(m.applet.gdl.mapFrame);
		} finally {
			m.close();
		}
	}

	@Test
	void mapFileExtentWithoutPrecisionStillReadsTheLayerAndABadCommandWarnsOnce() throws Exception {
		// A point layer whose two %s slots take the point's coordinates and whatever follows
		// LAYEREND.
		String layer = "LAYER NAME Pontos SRC \".\" NonObjects VP 1 C 10 P 1 %s LAYEREND %s END";
		write("a.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 " + String.format(layer, "50 40", ""));
		write("a.att", "RELATIONS END");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "a"));
		try {
			ExampleMap.item(m.map.getJMenuBar(), "Pontos");
			assertEquals(RED, rgb(m, new WPoint(50, 40)));
		} finally {
			m.close();
		}
		// With OFFX, OFFY and PRECISION 2 the point written as 25 20 is drawn at world (50, 40);
		// the unknown word after the layer raises one warning.
		write("b.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 OFFX 0 OFFY 0 PRECISION 2 " + String.format(layer, "25 20", "BOGUS"));
		write("b.att", "RELATIONS END");
		ExampleMap b = ExampleMap.host(ExampleMap.page(dir, "b"));
		try {
			assertEquals("Invalid command : BOGUS", ExampleMap.dialog(() -> b.applet.init()));
			// No second dialog follows the warning.
			assertNull(ExampleMap.closeDialog());
			// b.map is taken from the applet once init has built the frame.
			b.map = b.applet.gdl.mapFrame;
			assertTrue(b.map.isShowing());
			assertEquals(RED, rgb(b, new WPoint(50, 40)));
		} finally {
			b.close();
		}
	}

	@Test
	void aTableNamingNoLayerWarnsAndOpensNoTableWindow() throws Exception {
		write("c.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 PRECISION 1 LAYER NAME Pontos SRC \".\" Objects P 1 50 40 LAYEREND END");
		write("c.att", "RELATIONS TABLE t1 Outra NFIELDS 1 OID 1 END END");
		ExampleMap c = ExampleMap.host(ExampleMap.page(dir, "c"));
		try {
			// A table naming a layer that does not exist warns, a reading-error dialog follows,
			// and no table window is built.
			assertEquals("O nome da tabela esta incorreto: Outra", ExampleMap.dialog(() -> c.applet.init()));
			assertTrue(ExampleMap.closeDialog().startsWith("Erro na leitura"));
			assertNull(c.applet.gdl.mapFrame.tableFrame);
		} finally {
			c.close();
		}
	}

	@Test
	void externalLayersLoadOnceBesideTheMapFileKeepTheMapAreaAndWarnWhenMissing() throws Exception {
		// Three external layers sit beside the map file in sub/; falta.pts is never written.
		write("sub/m.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 LAYER NAME Perto SRC \"perto.pts\" NonObjects "
				+ "LAYER NAME Longe SRC \"longe.pts\" NonObjects LAYER NAME Falta SRC \"falta.pts\" NonObjects END");
		write("sub/m.att", "RELATIONS END");
		write("sub/perto.pts", "EXTENT X1 0 Y1 0 X2 10 Y2 10 VP 1 C 10 P 1 5 5 LAYEREND");
		write("sub/longe.pts", "VP 1 C 10 P 2 50 40 LAYEREND");
		// The map file is named by the mapcvfile parameter as sub/m, so layer sources resolve from
		// sub/.
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "x"), "mapcvfile", "sub/m");
		try {
			// Perto declares its own 0..10 extent, yet the map keeps its own area and still draws
			// the point at (5, 5).
			m.menu("Perto");
			assertEquals(RED, rgb(m, new WPoint(5, 5)));
			m.menu("Longe");
			assertEquals(RED, rgb(m, new WPoint(50, 40)));
			// Toggling Perto off and on again must not read its file a second time: it still holds
			// one item.
			m.menu("Perto");
			m.menu("Perto");
			assertEquals(1, m.map.geoData.getTheLayer("Perto").items.size());
			JMenuItem falta = ExampleMap.item(m.map.getJMenuBar(), "Falta");
			// A missing file warns, leaves the layer empty and keeps the layers already loaded
			// drawn.
			assertEquals("Não foi possível abrir o arquivo falta.pts", ExampleMap.dialog(falta::doClick));
			assertTrue(m.map.geoData.getTheLayer("Falta").items.isEmpty());
			assertEquals(RED, rgb(m, new WPoint(5, 5)));
		} finally {
			m.close();
		}
	}

	@Test
	void anUpperCaseAndFilterInTheAttributeFileKeepsOnlyRowsPassingBoth() throws Exception {
		write("f.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 LAYER NAME Pontos SRC \".\" Objects "
				+ "VP 1 C 10 P 1 20 40 2 50 40 3 80 40 LAYEREND END");
		// Filter a keeps v > 1, b keeps v < 5 and the AND needs both; of v = 0, 3 and 9 only OID
		// 2's 3 passes.
		write("f.att", "RELATIONS FILTER term a v maior 1 FILTER term b v menor 5 FILTER AND e a b "
				+ "TABLE t Pontos NFIELDS 2 OID v 12 1 1 0 2 3 3 9 END END");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "f"));
		try {
			// Only the passing row is in the table and only its point stays red.
			assertEquals(1, m.map.tableFrame.viewTable.getRowCount());
			assertEquals(2, m.map.tableFrame.viewTable.getValueAt(0, 0));
			assertNotEquals(RED, rgb(m, new WPoint(20, 40)));
			assertEquals(RED, rgb(m, new WPoint(50, 40)));
			assertNotEquals(RED, rgb(m, new WPoint(80, 40)));
		} finally {
			m.close();
		}
	}

	@Test
	void itemsAFilterRefusesAreGoneFromTheMapOnceItOpens() throws Exception {
		write("g.map", "MAP EXTENT X1 0 Y1 0 X2 100 Y2 80 LAYER NAME Pontos SRC \".\" Objects "
				+ "VP 1 C 10 P 1 20 40 2 50 40 LAYEREND END");
		// Filter a keeps v > 0, which drops OID 2 with v = 0.
		write("g.att", "RELATIONS FILTER term a v maior 0 TABLE t Pontos NFIELDS 2 OID v 12 1 1 1 2 0 END END");
		// The host starts the applet off the event thread, which may draw the map before the
		// relations are read; here it always does.
		URLStreamHandler mapDrawnFirst = new URLStreamHandler() {
			protected URLConnection openConnection(URL u) throws IOException {
				URLConnection file = new File(u.getPath()).toURI().toURL().openConnection();
				return new URLConnection(u) {
					// Nothing to open up front; the wrapped file connection connects when its
					// stream is asked for.
					public void connect() {
					}

					public Object getContent() throws IOException {
						return file.getContent();
					}

					public InputStream getInputStream() throws IOException {
						// Holds back the .att stream for up to 100 × 50 ms while a map window
						// shows with no picture yet, so the map is drawn before the relations and
						// the filter are read.
						for (int i = 0; i < 100 && u.getPath().endsWith(".att") && mapShownNotDrawn(); i++)
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
							}
						return file.getInputStream();
					}
				};
			}
		};
		ExampleMap m = ExampleMap.host(new URL(null, ExampleMap.page(dir, "g").toURI().toString(), mapDrawnFirst));
		try {
			m.applet.init();
			m.map = m.applet.gdl.mapFrame;
			ExampleMap.idle();
			// Point 1 passes and stays red; point 2, drawn before the filter was read, must be
			// gone once the map opens.
			assertEquals(RED, rgb(m, new WPoint(20, 40)));
			assertNotEquals(RED, rgb(m, new WPoint(50, 40)));
		} finally {
			m.close();
		}
	}

	/**
	 * True while any showing map window has not yet built its picture.
	 */
	private static boolean mapShownNotDrawn() {
		for (Window w : Window.getWindows())
			if (w instanceof MapFrame && w.isShowing() && ((MapFrame) w).geoPanel.geoPanelImage == null) return true;
		return false;
	}

	@Test
	void symbolsAreReadyToDrawWhenLoadReturns() throws Exception {
		// Symbols are drawn right after load returns, with no wait in between.
		Symbols symbols = new Symbols(0);
		symbols.setSource(new File("examples/").toURI().toURL(), "simbolos.png");
		symbols.addname("igreja");
		symbols.addname("hospital");
		BufferedImage drawn = new BufferedImage(22, 22, BufferedImage.TYPE_INT_RGB);
		ExampleMap.edt(() -> {
			symbols.load(new javax.swing.JPanel());
			drawn.getGraphics().drawImage(symbols.getSymbol(1), 0, 0, 22, 22, null);
		});
		// A new TYPE_INT_RGB image starts all black, so at least 100 non-black pixels mean the
		// symbol was really drawn.
		assertTrue(count(drawn, 0xFF000000) < 22 * 22 - 100);
	}

	@Test
	void theLoadedImageRedrawsTheMapOnTheEventThread() throws Exception {
		List<String> fromImageThread = Collections.synchronizedList(new ArrayList<String>());
		// Records every component or window a WarningThread marks for repaint; the list is
		// synchronized because those calls come from other threads.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(javax.swing.JComponent c, int x, int y, int w, int h) {
				if (Thread.currentThread() instanceof WarningThread) fromImageThread.add(c.getClass().getName());
				super.addDirtyRegion(c, x, y, w, h);
			}

			public void addDirtyRegion(Window window, int x, int y, int w, int h) {
				if (Thread.currentThread() instanceof WarningThread) fromImageThread.add(window.getClass().getName());
				super.addDirtyRegion(window, x, y, w, h);
			}
		});
		try {
			ExampleMap.openLoaded().close();
		} finally {
			// null puts back the default manager so later tests are unaffected.
			RepaintManager.setCurrentManager(null);
		}
		// No repaint may be requested from a WarningThread while the map opens and its images
		// load.
		assertEquals(List.of(), fromImageThread);
	}

	@Test
	void zoomMinusWithNoHistoryASmallDragAndAZoomClickChangeNothingAndClicksStillSelect() throws Exception {
		ExampleMap m = ExampleMap.openLoaded();
		try {
			int[] before = pixels(m.map.geoPanel.geoPanelImage);
			Point p = m.at(23);
			// A 3 × 4 pixel drag is too small to zoom or to select.
			ExampleMap.drag(m.map.geoPanel, new Point(p.x - 2, p.y - 2), new Point(p.x + 1, p.y + 2));
			assertArrayEquals(before, pixels(m.map.geoPanel.geoPanelImage));
			assertEquals(0, m.map.tableFrame.viewTable.getSelectedRowCount());
			// Zoom-out with an empty history keeps the view and the picture.
			ExampleMap.click(m.map.zoomOutButton);
			assertEquals(p, m.at(23));
			assertArrayEquals(before, pixels(m.map.geoPanel.geoPanelImage));
			ExampleMap.click(m.map.zoomInButton);
			// In zoom mode a single click changes nothing; the next click selects the object as
			// usual.
			ExampleMap.click(m.map.geoPanel, p, 0);
			assertEquals(p, m.at(23));
			assertArrayEquals(before, pixels(m.map.geoPanel.geoPanelImage));
			ExampleMap.click(m.map.geoPanel, p, 0);
			assertEquals(1, m.map.tableFrame.viewTable.getSelectedRowCount());
		} finally {
			m.close();
		}
	}

	@Test
	void aMapUnderOneUnitWideIsDrawnAlignedLeftOrTop() throws Exception {
		// An extent of 0.8 × 0.4 with one point at its centre.
		write("d.map", "MAP EXTENT X1 0 Y1 0 X2 0.8 Y2 0.4 LAYER NAME Pontos SRC \".\" NonObjects VP 1 C 10 P 1 0.4 0.2 LAYEREND END");
		write("d.att", "RELATIONS END");
		ExampleMap m = ExampleMap.open(ExampleMap.page(dir, "d"));
		try {
			// The centre point must still be drawn after aligning left, and after aligning top
			// then fitting vertically.
			m.menu("Alinha esquerda");
			assertEquals(RED, rgb(m, new WPoint(0.4f, 0.2f)));
			m.menu("Alinha acima");
			m.menu("Encaixa a vertical");
			assertEquals(RED, rgb(m, new WPoint(0.4f, 0.2f)));
		} finally {
			m.close();
		}
	}

	@Test
	void missingPicturesLeaveTheMapDrawnAndTheBackgroundMarkedNotLoaded() throws Exception {
		// Copies the example without its relief and symbol pictures.
		for (File f : new File("examples").listFiles())
			if (!f.getName().matches("relevo.png|simbolos.png")) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		ExampleMap m = ExampleMap.openLoaded(new File(dir, "exemplo.html"));
		try {
			// The Relevo item turns red to mark its picture as not loaded, the background stays
			// white and the regions are still drawn.
			assertEquals(m.map.myRed, ExampleMap.item(m.map.getJMenuBar(), "Relevo").getBackground());
			assertEquals(WHITE, rgb(m, w(50, 750)));
			assertNotEquals(WHITE, rgb(m, w(220, 600)));
		} finally {
			m.close();
		}
	}

	/**
	 * Creates parent directories so names such as sub/m.map work.
	 */
	private void write(String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	/** World point of the example's raw coordinates. */
	private static WPoint w(int x, int y) {
		// Example: w(200, 550) is (300000 + 2000, 7390000 + 5500) = (302000, 7395500).
		return new WPoint(300000 + 10 * x, 7390000 + 10 * y);
	}

	private static Point s(ExampleMap m, WPoint p) throws Exception {
		return ExampleMap.edt(() -> m.map.geoPanel.convertW2S(p));
	}

	/**
	 * Reads the panel's picture, not the screen; the point must fall inside the panel.
	 */
	private static int rgb(ExampleMap m, WPoint p) throws Exception {
		Point q = s(m, p);
		return ((BufferedImage) m.map.geoPanel.geoPanelImage).getRGB(q.x, q.y);
	}

	/**
	 * All pixels as ARGB ints, row by row.
	 */
	private static int[] pixels(Image image) {
		BufferedImage b = (BufferedImage) image;
		return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
	}

	private static long count(Image image, int rgb) {
		return Arrays.stream(pixels(image)).filter(p -> p == rgb).count();
	}

	/**
	 * Euclidean distance within 1.5 × tolerance, which lets both axes be off by the full
	 * tolerance: 1 and 1 give √2 ≈ 1.41.
	 */
	private static void assertNear(Point expected, Point actual, int tolerance) {
		assertTrue(expected.distance(actual) <= tolerance * 1.5, "expected " + expected + " got " + actual);
	}

	/**
	 * Sends a bare move event to the panel's centre so the readout updates.
	 */
	private static void moveToCentre(ExampleMap m) throws Exception {
		Point c = new Point(m.map.geoPanel.getWidth() / 2, m.map.geoPanel.getHeight() / 2);
		ExampleMap.mouse(m.map.geoPanel, MouseEvent.MOUSE_MOVED, c, 0, MouseEvent.NOBUTTON);
	}

	/**
	 * Table chooser items as one list string, which the tests search by substring.
	 */
	private static String tables(ExampleMap m) throws Exception {
		return ExampleMap.edt(() -> {
			List<Object> items = new ArrayList<>();
			for (int i = 0; i < m.map.tableFrame.tableChoice.getItemCount(); i++) items.add(m.map.tableFrame.tableChoice.getItemAt(i));
			return items.toString();
		});
	}

	private static Point cell(JList<?> list, int i) throws Exception {
		Rectangle r = ExampleMap.edt(() -> list.getCellBounds(i, i));
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * Polls up to 100 × 50 ms and returns the first showing JDialog; fail throws, so its return
	 * value is never used.
	 */
	private static JDialog shownDialog() throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
		return fail("no dialog");
	}

	/** Picks the colour in the chooser the item opens and presses OK, or Cancel when null. */
	private static void chooseColor(JMenuItem item, Color color) throws Exception {
		SwingUtilities.invokeLater(item::doClick);
		JDialog d = shownDialog();
		if (color != null) ExampleMap.edt(() -> ExampleMap.find(d, JColorChooser.class, c -> true).setColor(color));
		// Buttons are matched by the literal labels OK and Cancel.
		ExampleMap.click(ExampleMap.find(d, JButton.class, b -> (color == null ? "Cancel" : "OK").equals(b.getText())));
	}

	private static final Path TEMP = Path.of("C:/temp");

	/**
	 * Polls the folder up to 100 × 100 ms for a prefix*.jpg that decodes; a half-written file can
	 * throw or read as null, so it is tried again.
	 */
	private static BufferedImage save(ExampleMap m, String label, String prefix) throws Exception {
		Files.createDirectories(TEMP);
		m.menu(label);
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			try (Stream<Path> files = Files.list(TEMP)) {
				for (Path f : files.filter(f -> f.getFileName().toString().matches(prefix + ".*\\.jpg")).toList()) {
					BufferedImage image = ImageIO.read(f.toFile());
					if (image != null) return image;
				}
			} catch (java.io.IOException notYet) {
			}
		return fail("no " + prefix + " JPEG");
	}

	private static void deleteTemp() throws Exception {
		if (Files.exists(TEMP.getParent()))
			try (Stream<Path> all = Files.walk(TEMP.getParent())) {
				for (Path p : all.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
			}
	}

	/**
	 * Renders page 0 into a page-sized RGB image; the map must report that the page exists.
	 */
	private static BufferedImage print(ExampleMap m, PageFormat pf) throws Exception {
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, ExampleMap.edt(() -> m.map.print(page.createGraphics(), pf, 0)));
		return page;
	}
}
