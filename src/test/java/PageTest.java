import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeAll;

/**
 * Opens the example page in the browser stand-in, as the start does, and acts in it as the page does
 */
abstract class PageTest {

	/**
	 * Shared by all tests of a class, so tests see field values that earlier tests left.
	 */
	static HtmlPage page;
	static final List<String> alerts = new ArrayList<String>();

	@BeforeAll
	static void open() throws Exception {
		page = Browser.open("web/example.html");
		page.getWebClient().setAlertHandler((p, message) -> alerts.add(message));
	}

	static String js(String script) {
		return String.valueOf(page.executeJavaScript(script).getJavaScriptResult());
	}

	/** a command string run by the page's script */
	static String run(String command) {
		// The command goes inside a double-quoted script string, so commands must use single
		// quotes only.
		return js("document.ControlClass.userCommand(\"" + command + "\")");
	}

	/** the applet's copy of a field's value, as a command reads it */
	static String copy(String field) {
		// Reading the copy overwrites window.status.
		run("MessageLine('%" + field + "%');");
		return status();
	}

	static String value(String field) {
		return js("document.form." + field + ".value");
	}

	static String status() {
		return js("window.status");
	}

	/** what the stand-ins print while the command runs */
	static String printed(String command) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, so the output reaches the buffer before System.out is restored.
		System.setOut(new PrintStream(buffer, true));
		try {
			run(command);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
