/*
 * Stand-in for the browser with its Java VM, played with HtmlUnit (a headless browser engine
 * with a real HTML DOM and JavaScript, and no applet support of its own).
 * `Browser PAGE-FILE` serves the page's folder with MagicServer (the web server and Magic's
 * broker), opens the page, starts the applet that its <applet> tag names as a browser does,
 * and prints each status, alert and window; then it runs each line of standard input as
 * JavaScript in the page and prints its value, until the input ends.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.function.Supplier;

import org.htmlunit.WebClient;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.host.Window;

public class Browser implements AppletStub, AppletContext, Supplier<HtmlPage> {

	private final HtmlPage mPage;
	private final Applet mApplet;

	public static void main(String[] args) throws Exception {
		HtmlPage page = open(args[0]);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null) {
			try {
				System.out.println("=> " + page.executeJavaScript(line).getJavaScriptResult());
			} catch (RuntimeException e) {
				System.out.println("error: " + e.getMessage());
			}
		}
		System.exit(0);
	}

	/**
	 * serves the page's folder, opens the page and starts the applet that it holds
	 */
	public static HtmlPage open(String pageFile) throws Exception {
		File file = new File(pageFile).getAbsoluteFile();
		MagicServer server = new MagicServer(file.getParentFile());
		WebClient client = new WebClient();
		client.setAlertHandler((page, message) -> System.out.println("alert: " + message));
		client.setStatusHandler((page, message) -> System.out.println("status: " + message));
		client.addWebWindowListener(new WebWindowListener() {
			public void webWindowOpened(WebWindowEvent event) {
			}

			public void webWindowContentChanged(WebWindowEvent event) {
				System.out.println("window '" + event.getWebWindow().getName() + "': " + event.getNewPage().getUrl());
			}

			public void webWindowClosed(WebWindowEvent event) {
			}
		});
		HtmlPage page = client.getPage("http://localhost:" + server.getPort() + "/" + file.getName());
		DomElement tag = page.getElementsByTagName("applet").get(0);
		new Browser(page, tag.getAttribute("code"), tag.getAttribute("name"));
		return page;
	}

	private Browser(HtmlPage page, String code, String name) throws Exception {
		mPage = page;
		mApplet = (Applet) Class.forName(code).newInstance();
		mApplet.setStub(this);
		ScriptableObject.putProperty((Scriptable) page.getScriptableObject(), name, new AppletObject(mApplet));
		mApplet.init();
		mApplet.start();
	}

	/**
	 * document.NAME in the page's scripts: each public method of the applet as a function
	 */
	private static class AppletObject extends ScriptableObject {

		private final Applet mApplet;

		AppletObject(Applet applet) {
			mApplet = applet;
		}

		public String getClassName() {
			return "Applet";
		}

		public Object get(String name, Scriptable start) {
			for (final Method method : mApplet.getClass().getMethods()) {
				if (method.getName().equals(name)) {
					return new BaseFunction() {
						public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
							Class<?>[] types = method.getParameterTypes();
							Object[] values = new Object[types.length];
							for (int i = 0; i < types.length; i++) {
								values[i] = types[i] == String.class ? Context.toString(args[i]) : args[i];
							}
							try {
								return method.invoke(mApplet, values);
							} catch (Exception e) {
								throw Context.throwAsScriptRuntimeEx(e);
							}
						}
					};
				}
			}
			return super.get(name, start);
		}
	}

	public HtmlPage get() {
		return mPage;
	}

	// AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return mPage.getUrl();
	}

	public URL getCodeBase() {
		return mPage.getUrl();
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext: the status bar is the page window's status

	public void showStatus(String status) {
		((Window) mPage.getEnclosingWindow().getScriptableObject()).setStatus(status);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return mApplet;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(mApplet));
	}

	public void showDocument(URL url) {
	}

	public void showDocument(URL url, String target) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}
