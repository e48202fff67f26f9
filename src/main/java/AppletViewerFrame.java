/*
 * Stands in for the applet viewer, which JDK 17 no longer ships. It hosts Moly_FireWorks in a
 * java.awt.Frame and answers the applet's parameters from name=value pairs on the command line,
 * e.g. "java -jar fireworks.jar width=800 height=600 Auto=true Water=true".
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parameter names are stored lower-cased, so "Auto=true" and "auto=true" share one key and the
 * later argument wins.
 */
@SuppressWarnings("removal")
public class AppletViewerFrame implements AppletStub, AppletContext {
	final Map<String, String> params = new HashMap<String, String>();
	final Moly_FireWorks applet = new Moly_FireWorks();
	final Frame frame = new Frame("Moly_FireWorks");

	public static void main(String[] args) {
		final AppletViewerFrame viewer = open(args);
		viewer.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// stop() comes before destroy(), in applet life-cycle order, before the window
				// goes away.
				viewer.applet.stop();
				viewer.applet.destroy();
				viewer.frame.dispose();
				// Exiting ends the process even if threads started by the applet are still
				// running.
				System.exit(0);
			}
		});
	}

	/**
	 * Sizes the applet and gives it a peer, then runs init() and start() before the frame is shown.
	 */
	static AppletViewerFrame open(String[] args) {
		AppletViewerFrame viewer = new AppletViewerFrame();
		for (String arg : args) {
			// Only arguments with a non-empty name before the first '=' are kept; "a=b=c" gives
			// name "a" and value "b=c", while "x" and "=1" are dropped.
			int i = arg.indexOf('=');
			if (i > 0) viewer.params.put(arg.substring(0, i).toLowerCase(), arg.substring(i + 1));
		}
		// The stub has to be set before init(), or the applet could not read its parameters there.
		viewer.applet.setStub(viewer);
		// Width and height default to 640 and 480.
		viewer.applet.setPreferredSize(new Dimension(viewer.size("width", 640), viewer.size("height", 480)));
		viewer.frame.add(viewer.applet);
		viewer.frame.pack();
		viewer.applet.init();
		viewer.applet.start();
		viewer.frame.setVisible(true);
		return viewer;
	}

	int size(String name, int otherwise) {
		String s = getParameter(name);
		// A value that is not a whole number makes Integer.parseInt throw, which aborts open().
		return s == null ? otherwise : Integer.parseInt(s);
	}

	public String getParameter(String name) {
		return params.get(name.toLowerCase());
	}

	public URL getCodeBase() {
		try {
			// The code base is the working directory, so relative file names given to the applet
			// resolve against the directory java was started in.
			return new File(".").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			// The AppletStub method declares no checked exception, so the failure is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public boolean isActive() {
		return true;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * Resize requests are ignored, and the frame keeps the size pack() gave it.
	 */
	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		// Sound is not supported, so callers get null.
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		// The hosted applet is not listed, so it cannot find itself by this route either.
		return Collections.emptyEnumeration();
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	/**
	 * Navigation and status requests are dropped.
	 */
	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
