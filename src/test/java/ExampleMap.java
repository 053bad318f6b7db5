import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a page the way the host does (GDLApplet with the page's parameters) and drives the
 * program's windows from the test thread, on the event thread.
 */
class ExampleMap {
	static final File EXAMPLE = new File("examples/exemplo.html");

	final List<String> documents = new ArrayList<String>();
	AppletHost host;
	GDLApplet applet;
	MapFrame map;

	/** The host's window for the page, with parameters replaced; the applet is not started yet. */
	static ExampleMap host(File page, String... params) throws Exception {
		return host(page.getAbsoluteFile().toURI().toURL(), params);
	}

	static ExampleMap host(URL page, String... params) throws Exception {
		final ExampleMap m = new ExampleMap();
		m.host = new AppletHost(page) {
			public void showDocument(URL url, String target) {
				m.documents.add(url + " " + target);
			}
		};
		for (int i = 0; i < params.length; i += 2)
			m.host.parameters.put(params[i], params[i + 1]);
		edt(() -> m.host.open());
		m.applet = (GDLApplet) m.host.applet;
		return m;
	}

	/** The page opened as the host opens it. */
	static ExampleMap open(File page, String... params) throws Exception {
		ExampleMap m = host(page, params);
		edt(() -> m.applet.init());
		m.map = m.applet.gdl.mapFrame;
		idle();
		return m;
	}

	static ExampleMap open() throws Exception {
		return open(EXAMPLE);
	}

	/** The page opened, once the background image has loaded and its loading thread has ended. */
	static ExampleMap openLoaded(File page) throws Exception {
		ExampleMap m = open(page);
		m.loaded(m.map.geoData.getImage());
		return m;
	}

	static ExampleMap openLoaded() throws Exception {
		return openLoaded(EXAMPLE);
	}

	/** Waits for the image's loading thread to end; then redraws. */
	void loaded(GeoImage image) throws Exception {
		Callable<Boolean> done = () -> image.imageTracker != null
				&& (image.warningThread == null || !image.warningThread.isAlive());
		for (int i = 0; i < 300 && !edt(done); i++)
			Thread.sleep(50);
		assertTrue(edt(done));
		edt(() -> map.geoPanel.display());
		idle();
	}

	/** Writes a page for mapcvfile NAME in the directory, beside the files the test writes there. */
	static File page(File dir, String name) throws Exception {
		File page = new File(dir, name + ".html");
		Files.writeString(page.toPath(), "<applet code=GDLApplet.class width=300 height=200>"
				+ "<param name=mapcvwidth value=400><param name=mapcvheight value=300>"
				+ "<param name=mapcvlegend value=120><param name=mapcvfile value=" + name + "></applet>");
		return page;
	}

	void close() throws Exception {
		edt(() -> {
			if (applet.gdl != null && applet.gdl.mapFrame != null) applet.gdl.mapFrame.terminate();
			applet.destroy();
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	interface Action {
		void run() throws Exception;
	}

	/** Runs the action on the event thread and waits for it; a dialog left open fails the test. */
	static void edt(Action action) throws Exception {
		edt(() -> {
			action.run();
			return null;
		});
	}

	static <T> T edt(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<T>(action);
		SwingUtilities.invokeLater(task);
		try {
			return task.get(30, TimeUnit.SECONDS);
		} catch (java.util.concurrent.TimeoutException e) {
			fail("event thread blocked; open dialog: " + openDialogText());
			return null;
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw e;
		}
	}

	/** Lets pending events and image loading settle. */
	static void idle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			edt(() -> { });
		}
	}

	private static String openDialogText() {
		JOptionPane pane = optionPane();
		return pane == null ? "none" : String.valueOf(pane.getMessage());
	}

	private static JOptionPane optionPane() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog) {
				JOptionPane pane = find(w, JOptionPane.class, p -> true);
				if (pane != null) return pane;
			}
		return null;
	}

	/**
	 * Starts the action on the event thread, waits for the message dialog it shows, closes it
	 * and returns its message (null when none comes within five seconds).
	 */
	static String dialog(Action action) throws Exception {
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return closeDialog();
	}

	/** Closes the message dialog that shows next and returns its message, or null. */
	static String closeDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			JOptionPane pane = optionPane();
			if (pane != null) {
				String message = String.valueOf(pane.getMessage());
				SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				idle();
				return message;
			}
		}
		return null;
	}

	/** The first component of that class under the root that the predicate accepts. */
	static <T> T find(Component root, Class<T> type, Predicate<T> accept) {
		if (type.isInstance(root) && accept.test(type.cast(root))) return type.cast(root);
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children) {
			T t = find(c, type, accept);
			if (t != null) return t;
		}
		return null;
	}

	/** The menu item with that label in the menu bar, however deep. */
	static JMenuItem item(JMenuBar bar, String label) {
		JMenuItem item = find(bar, JMenuItem.class, i -> label.equals(i.getText()) && !(i instanceof JMenu));
		if (item == null) fail("no menu item " + label);
		return item;
	}

	/** Clicks the item of the map window's menu bar. */
	void menu(String label) throws Exception {
		click(item(map.getJMenuBar(), label));
	}

	static void click(AbstractButton b) throws Exception {
		edt(() -> b.doClick(0));
		idle();
	}

	/** A mouse event on the component, dispatched as AWT would. */
	static void mouse(Component c, int id, Point p, int modifiers, int button) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y,
				1, false, button)));
	}

	static void click(Component c, Point p, int modifiers) throws Exception {
		int mods = modifiers | InputEvent.BUTTON1_DOWN_MASK;
		mouse(c, MouseEvent.MOUSE_PRESSED, p, mods, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_RELEASED, p, modifiers, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_CLICKED, p, modifiers, MouseEvent.BUTTON1);
		idle();
	}

	static void drag(Component c, Point from, Point to) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2),
				InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
		mouse(c, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
		mouse(c, MouseEvent.MOUSE_RELEASED, to, 0, MouseEvent.BUTTON1);
		idle();
	}

	/** The screen point of the map item with that object id. */
	Point at(int oid) throws Exception {
		return edt(() -> map.geoPanel.convertW2S(map.geoData.retrieve(oid).labelPoint()));
	}
}
