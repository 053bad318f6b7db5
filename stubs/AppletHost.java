/*
 * Stand-in for the browser that hosted the applet (no applet host runs on Java 17).
 * It does the browser's part and no more: reads the page's <applet width height> and its
 * <param name value> pairs, makes the page's URL the document base and code base, creates
 * GDLApplet with an AppletStub and an AppletContext, shows it in a small window titled with
 * the page and calls init() and start(); closing that window calls stop() and destroy().
 * showStatus prints the status line; showDocument prints the URL and target, as no browser
 * is rebuilt here.
 *
 * Usage: java -jar target/gdl-viewer-3.0.jar PAGE.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub, AppletContext {
	private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

	final URL page;
	final Map<String, String> parameters = new HashMap<String, String>();
	int width = 200, height = 100;
	Applet applet;

	AppletHost(URL page) throws Exception {
		this.page = page;
		String html;
		try (InputStream in = page.openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		Matcher tag = TAG.matcher(html);
		while (tag.find()) {
			Map<String, String> attributes = new HashMap<String, String>();
			Matcher a = ATTRIBUTE.matcher(tag.group(2));
			while (a.find()) {
				String value = a.group(2);
				if (value.startsWith("\"") || value.startsWith("'"))
					value = value.substring(1, value.length() - 1);
				attributes.put(a.group(1).toLowerCase(), value);
			}
			if (tag.group(1).equalsIgnoreCase("param")) {
				if (attributes.containsKey("name"))
					parameters.put(attributes.get("name").toLowerCase(), attributes.get("value"));
			} else {
				if (attributes.containsKey("width")) width = Integer.parseInt(attributes.get("width"));
				if (attributes.containsKey("height")) height = Integer.parseInt(attributes.get("height"));
			}
		}
	}

	/** Creates the applet and puts it in a window, as a browser does on page load. */
	void open() {
		applet = new GDLApplet();
		applet.setStub(this);
		final JFrame frame = new JFrame(page.toString());
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(applet);
		applet.setSize(width, height);
		frame.pack();
		frame.setSize(Math.max(width, 200), Math.max(height, 100));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar gdl-viewer.jar PAGE.html");
			System.exit(2);
		}
		final AppletHost host = new AppletHost(new File(args[0]).getAbsoluteFile().toURI().toURL());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		// Like a browser, the applet is started on a thread of its own, not the event thread.
		host.applet.init();
		host.applet.start();
	}

	// AppletStub
	public boolean isActive() { return applet != null; }
	public URL getDocumentBase() { return page; }
	public URL getCodeBase() { return page; }
	public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public void showStatus(String status) { System.out.println("status: " + status); }
	public void showDocument(URL url) { System.out.println("showDocument: " + url); }
	public void showDocument(URL url, String target) { System.out.println("showDocument: " + url + " " + target); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
