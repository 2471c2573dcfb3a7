/*
 * Stand-in for LiveConnect's netscape.javascript.JSObject, which the browser's Java Plug-in
 * supplied: only the members that the applet calls, over the page and JavaScript engine of
 * HtmlUnit, the headless browser that Browser (the browser stand-in) runs.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.function.Supplier;

import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.HtmlPage;

public class JSObject {

	private final HtmlPage mPage;
	private final Scriptable mObject;

	private JSObject(HtmlPage page, Scriptable object) {
		mPage = page;
		mObject = object;
	}

	/**
	 * the window of the page that the applet's context, the browser, shows
	 */
	public static JSObject getWindow(Applet applet) {
		HtmlPage page = ((Supplier<HtmlPage>) applet.getAppletContext()).get();
		return new JSObject(page, (Scriptable) page.getEnclosingWindow().getScriptableObject());
	}

	public Object getMember(String name) {
		return toJava(ScriptableObject.getProperty(mObject, name));
	}

	public Object call(String name, Object[] args) {
		Object function = ScriptableObject.getProperty(mObject, name);
		return toJava(mPage.executeJavaScriptFunction(function, mObject, args, mPage.getDocumentElement()).getJavaScriptResult());
	}

	public Object eval(String script) {
		return toJava(mPage.executeJavaScript(script).getJavaScriptResult());
	}

	/**
	 * a JavaScript object comes back as a JSObject, a string as a String
	 */
	private Object toJava(Object value) {
		if (value instanceof Scriptable) {
			return new JSObject(mPage, (Scriptable) value);
		}
		if (value instanceof CharSequence) {
			return value.toString();
		}
		if (value == Scriptable.NOT_FOUND || Undefined.isUndefined(value)) {
			return null;
		}
		return value;
	}
}
