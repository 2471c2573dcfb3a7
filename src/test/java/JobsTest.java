import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the applet, through the example page
 */
class JobsTest extends PageTest {

	@Test
	void startReadsRulesAndFieldsAndStartsThePage() throws Exception {
		// Opening again gives a fresh server, page and applet, so the start-up values below are
		// the ones read from the page and not ones left by another test.
		open();
		// The broker address is the page's own host and port plus /scripts/mgrqispi.dll.
		assertEquals("http://localhost:" + page.getUrl().getPort() + "/scripts/mgrqispi.dll", js("document.ControlClass.getUrlString()"));
		assertEquals("M", copy("size"));
		assertEquals("false", copy("gift"));
		js("document.form.gift.click()");
		assertEquals("true", copy("gift"));
		// Code from the page's address with no permissions of its own: reading a local file under
		// that context must be refused, so a security manager has to be in place once the applet
		// has started.
		ProtectionDomain fromTheWeb = new ProtectionDomain(new CodeSource(page.getUrl(), (Certificate[]) null), null, null, null);
		assertThrows(SecurityException.class, () -> AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
			System.getSecurityManager().checkRead("pom.xml");
			return null;
		}, new AccessControlContext(new ProtectionDomain[] { fromTheWeb })));
	}

	@Test
	void eventRunsItsRuleWhenTheConditionHolds() {
		alerts.clear();
		// A quantity over 10 meets the page's rule condition and raises one alert with the value
		// in it. The value 3 below raises none.
		js("document.form.qty.value='12'; document.form.qty.dispatchEvent(new Event('change'))");
		assertEquals("[At most 10, not 12]", alerts.toString());
		js("document.form.qty.value='3'; document.form.qty.dispatchEvent(new Event('change'))");
		assertEquals(1, alerts.size());
		// Even when the rule does not fire, the applet's copy still follows the change.
		assertEquals("3", copy("qty"));
	}

	@Test
	void userCommandWithAndWithoutCondition() {
		// userCommand answers "1" for a command it ran, and "-1" for one it did not know (see
		// RulesTest).
		assertEquals("1", run("MessageLine('one');"));
		// The condition after the comma is false, so the line keeps "one".
		run("MessageLine('two'),(1>2);");
		assertEquals("one", status());
		run("MessageLine('three'),(2>1);");
		assertEquals("three", status());
		// The class-style name with the CommandClass suffix runs the same command.
		run("MessageLineCommandClass('four');");
		assertEquals("four", status());
	}

	@Test
	void setFieldValue() {
		assertEquals("1", js("document.ControlClass.setFieldValue('price','7')"));
		assertEquals("7", copy("price"));
		// A field that the form lacks gives "-1".
		assertEquals("-1", js("document.ControlClass.setFieldValue('nothing','7')"));
	}

	@Test
	void debugStringHoldsRequestAndAnswer() {
		run("CallMagic('Shop','Price');");
		String debug = js("document.ControlClass.getDebugString()");
		// The request holds the broker address, the application, the program, an empty ARGUMENTS
		// and MGControlClass=TRUE.
		assertTrue(debug.contains("String that was sent to magic: \n" + js("document.ControlClass.getUrlString()") + "?APPNAME=Shop&PRGNAME=Price&ARGUMENTS=&MGControlClass=TRUE"), debug);
		assertTrue(debug.contains("String from Magic:\n <!--\nUpdateField('price','12');"), debug);
	}

	@Test
	void callJavaScriptFunction() {
		run("UpdateField('qty','8');");
		// The doubled quotes become single quotes and %qty% becomes 8, so the page runs
		// document.form.note.value='n8'.
		run("CallJavaScriptFunction('document.form.note.value=''n%qty%''');");
		assertEquals("n8", value("note"));
	}

	@Test
	void callMagicSendsArgumentsAndRunsTheAnswer() {
		run("UpdateField('qty','2');");
		run("UpdateField('price','0');");
		run("UpdateField('color','blue');");
		// Each %field% argument is listed by name in ARGUMENTS and sent as its own name=value
		// pair, while the literal 'x' goes as -Ax. With qty 2 and color blue this gives the query
		// checked here.
		assertTrue(printed("CallMagic('Shop','Price','%qty%','%color%','x');").contains(
				"magic: APPNAME=Shop&PRGNAME=Price&ARGUMENTS=qty,color,-Ax&qty=2&color=blue&MGControlClass=TRUE"));
		// The answer's commands then run: the price, the picture and the status line all change.
		assertEquals("12", value("price"));
		assertTrue(js("document.form.photo.src").endsWith("/green.svg"));
		assertEquals("Price of 2 in blue: 12", status());
		// With a target, the answer page is shown in the window of that name.
		run("CallMagic('Shop','Order',target='receipt');");
		assertTrue(((HtmlPage) page.getWebClient().getWebWindowByName("receipt").getEnclosedPage()).asNormalizedText().contains("Thank you"));
	}

	@Test
	void doRunsEachCommandWhoseConditionHolds() {
		// The second command's condition 1>2 is false, so the note keeps "a". The stray semicolons
		// and parentheses are tolerated.
		run("Do(UpdateField('note','a'),(1<2);UpdateField('note','b'),(1>2);MessageLine('done');););");
		assertEquals("a", value("note"));
		assertEquals("done", status());
		// The last command needs no closing semicolon.
		run("Do(UpdateField('note','b');MessageLine('last'));");
		assertEquals("last", status());
		// A bare MessageLine with no argument does not stop the UpdateField before it.
		run("Do(UpdateField('note','c');MessageLine);");
		assertEquals("c", value("note"));
	}

	@Test
	void ifRunsTheFirstOrTheSecond() {
		run("If(1<2,UpdateField('note','yes'),UpdateField('note','no'));");
		assertEquals("yes", value("note"));
		run("If(1>2,UpdateField('note','yes'),UpdateField('note','no'));");
		assertEquals("no", value("note"));
	}

	@Test
	void math() {
		run("UpdateField('qty','4');");
		// The second argument is the operator and operand applied to the field's value: 4 times 3
		// gives 12, in the form and in the applet's copy.
		run("Math('%qty%','*3');");
		assertEquals("12", value("qty"));
		assertEquals("12", copy("qty"));
	}

	@Test
	void messageBox() {
		alerts.clear();
		run("UpdateField('qty','6');");
		run("MessageBox('Quantity %qty%');");
		assertEquals("[Quantity 6]", alerts.toString());
	}

	@Test
	void messageLine() {
		run("MessageLine('Quantity %qty%');");
		assertEquals("Quantity " + value("qty"), status());
	}

	@Test
	void park() {
		run("Park('price');");
		assertEquals("price", js("document.activeElement.name"));
	}

	@Test
	void setBackgroundColor() {
		run("SetBackgroundColor('yellow');");
		assertEquals("yellow", js("document.bgColor"));
	}

	@Test
	void setCheckBoxStatus() {
		run("SetCheckBoxStatus('gift','true');");
		assertEquals("true", js("document.form.gift.checked"));
		assertEquals("true", copy("gift"));
		run("SetCheckBoxStatus('gift','f');");
		assertEquals("false", js("document.form.gift.checked"));
	}

	@Test
	void setDisableStatus() {
		run("SetDisableStatus('order','true');");
		assertEquals("true", js("document.form.order.disabled"));
		run("SetDisableStatus('order','false');");
		assertEquals("false", js("document.form.order.disabled"));
	}

	@Test
	void setFieldColor() {
		run("SetFieldColor('qty','red');");
		assertEquals("red", js("document.form.qty.style.backgroundColor"));
	}

	@Test
	void setHiddenStatus() {
		run("SetHiddenStatus('note','true');");
		// "true" leaves display empty and "false" sets none, as asserted.
		assertEquals("", js("document.form.note.style.display"));
		run("SetHiddenStatus('note','false');");
		assertEquals("none", js("document.form.note.style.display"));
	}

	@Test
	void setRadioButtonSelection() {
		// The index counts from 1, so '3' checks size[2], whose value is L.
		run("SetRadioButtonSelection('size','3');");
		assertEquals("true", js("document.form.size[2].checked"));
		assertEquals("L", copy("size"));
	}

	@Test
	void setReadOnlyStatus() {
		run("SetReadOnlyStatus('qty','true');");
		assertEquals("true", js("document.form.qty.readOnly"));
		run("SetReadOnlyStatus('qty','false');");
		assertEquals("false", js("document.form.qty.readOnly"));
	}

	@Test
	void setSelectionList() {
		run("SetSelectionList('color','cyan,magenta');");
		assertEquals("cyan,magenta", js("Array.from(document.form.color.options).map(function (o) { return o.value; }).join()"));
	}

	@Test
	void setSelectionListSelection() {
		// Counting from 1 again, '2' selects index 1.
		run("SetSelectionListSelection('color','2');");
		assertEquals("1", js("document.form.color.selectedIndex"));
		assertEquals(js("document.form.color.options[1].value"), copy("color"));
	}

	@Test
	void setWindowSizesTheWindowsOpenedNext() {
		// Wraps window.open to record the features string of each window the applet opens.
		js("var features = []; var open0 = window.open; window.open = function (u, n, f) { features.push(f); return open0.call(window, u, n, f); }");
		run("SetWindow('Left=10,Top=20,width=300,height=150,toolbar=yes');");
		run("Url('<html><body>sized</body></html>',target='sized');");
		run("Url('red.svg',target='sized');");
		// Written HTML passes the settings lowercased in their given order, while an address
		// passes HEIGHT and WIDTH in upper case. Both add the same fixed list of defaults.
		assertEquals("left=10,top=20,width=300,height=150,toolbar=yes,directories=no,menubar=no,resizable=yes,status=yes,location=no,scrollbars=yes,copyhistory=no"
				+ "|HEIGHT=150,WIDTH=300,toolbar=yes,directories=no,menubar=no,resizable=yes,status=yes,location=no,scrollbars=yes,copyhistory=no",
				js("features.join('|')"));
	}

	@Test
	void updateField() {
		run("UpdateField('note','hello');");
		assertEquals("hello", value("note"));
		assertEquals("hello", copy("note"));
	}

	@Test
	void updateImage() {
		run("UpdateImage('photo','blue.svg');");
		assertTrue(js("document.form.photo.src").endsWith("/blue.svg"));
	}

	@Test
	void urlOpensAnAddressOrWritesAPage() {
		run("Url('red.svg',target='picture');");
		assertTrue(page.getWebClient().getWebWindowByName("picture").getEnclosedPage().getUrl().toString().endsWith("/red.svg"));
		run("Url('<html><body>Written</body></html>',target='written');");
		assertEquals("Written", ((HtmlPage) page.getWebClient().getWebWindowByName("written").getEnclosedPage()).asNormalizedText());
		// A rules string is the broker path, then a field and its event, then the command to run
		// on that event.
		js("document.ControlClass.setRules(\"/scripts/mgrqispi.dll;note,change;Url('%note%',target='picture');\")");
		js("document.form.note.value='red.svg'; document.form.note.dispatchEvent(new Event('change'))");
		js("document.form.note.value='green.svg'; document.form.note.dispatchEvent(new Event('change'))");
		// Each change event reads the note's current value, so the window follows to the second
		// picture.
		assertTrue(page.getWebClient().getWebWindowByName("picture").getEnclosedPage().getUrl().toString().endsWith("/green.svg"));
	}
}
