/*
 * Opens the example page and checks the start-up state: the map window with its five layers in
 * order, the Relevo image, a table window offering three tables, and the legend. A page whose
 * mapcvfile parameter names no map must instead make init() show "Cannot open base map file" and
 * create no map frame, while gdl itself is still set.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void theExamplePageOpensTheMapWindowWithItsLayersTablesAndImage() throws Exception {
		ExampleMap m = ExampleMap.open();
		try {
			assertTrue(m.map.isShowing());
			assertEquals("[Background, Bairros, Vias, Locais, Escolas]",
					ExampleMap.edt(() -> m.map.geoData.getLayers().stream().map(l -> ((Layer) l).getName()).toList()).toString());
			assertEquals("Relevo", m.map.geoData.getImage().getName());
			assertTrue(m.map.tableFrame.isShowing());
			assertEquals(3, m.map.tableFrame.tableChoice.getItemCount());
			assertTrue(m.map.legendPanel.isShowing());
		} finally {
			m.close();
		}
	}

	@Test
	void aPageNamingNoMapWarnsAndOpensNoWindow() throws Exception {
		ExampleMap m = ExampleMap.host(ExampleMap.EXAMPLE, "mapcvfile", "nenhum");
		try {
			assertEquals("Cannot open base map file", ExampleMap.dialog(() -> m.applet.init()));
			assertNull(m.applet.gdl.mapFrame);
			assertNotNull(m.applet.gdl);
		} finally {
			m.close();
		}
	}
}
