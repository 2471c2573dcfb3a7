/*
 * Tests the parsing that every command rests on, through the same shared page as JobsTest. This
 * covers string literals with doubled quotes, & joins and %field% references, plain field names,
 * the conditions and later rules of the page's rules string, and how a bad command, an unknown
 * one, a non-number or a program without output shows up in the status line or an alert.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on: reading strings and rules, and the error paths
 */
class RulesTest extends PageTest {

	@Test
	void stringsAreReadWithQuotesJoinsAndFields() {
		run("UpdateField('qty','5');");
		// Doubled quotes give one quote, & joins the parts, %color% inside a literal reads the
		// field, and the bare name price reads that field's value. With qty 5, color red and price
		// 10 this gives "it's 5 of red 10".
		run("MessageLine('it''s ' & '%qty%' & ' of %color% ' & price);");
		assertEquals("it's 5 of red 10", status());
	}

	@Test
	void aReferenceNamesTheFieldAndAPlainNameReadsTheFieldNamedInIt() {
		run("UpdateField('qty','5');");
		run("UpdateField('note','qty');");
		// The plain name note reads the note field, whose value "qty" names the field changed: 5+1
		// gives 6, while note is left alone.
		run("Math(note,'+1');");
		assertEquals("6", value("qty"));
		assertEquals("qty", value("note"));
		run("Math('%qty%','-2');");
		assertEquals("4", value("qty"));
	}

	@Test
	void laterRulesAndConditionsOfTheRulesString() {
		// The click after unchecking checks the box, and the page's rule for gift shows the note.
		// A second click hides it again.
		js("document.form.gift.checked=false; document.form.gift.click()");
		assertEquals("", js("document.form.note.style.display"));
		js("document.form.gift.click()");
		assertEquals("none", js("document.form.note.style.display"));
		run("MessageLine('before');");
		run("MessageLine('after'),('%color%'=='red');");
		assertEquals("after", status());
		// A malformed condition leaves the command unrun and puts the evaluator's error in the
		// status line.
		run("MessageLine('not evaluated'),(%qty%<);");
		assertTrue(status().startsWith("Error in expression evaluation:"), status());
	}

	@Test
	void commandWithoutItsComma() {
		run("SetFieldColor('qty');");
		assertEquals("Problem with command. Syntax error: 'qty'", status());
	}

	@Test
	void unknownCommand() {
		assertEquals("-1", run("NoSuchCommand('x');"));
		assertEquals("Problem executing user command: NoSuchCommand('x');", status());
	}

	@Test
	void mathOnAValueThatIsNotANumber() {
		run("UpdateField('note','abc');");
		run("Math('%note%','+1');");
		assertEquals("Invalid value", status());
		assertEquals("abc", value("note"));
	}

	@Test
	void callMagicToAProgramWithNoOutput() {
		alerts.clear();
		// No file Shop/Missing exists, so the server answers 404 and the applet raises this alert.
		run("CallMagic('Shop','Missing');");
		assertEquals("[No output returned from remote program]", alerts.toString());
	}
}
