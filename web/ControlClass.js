// Web OnLine: the page-side functions that the ControlClass applet calls by name.
// Every page that holds the applet includes this file; its form is named "form".

// the field's value as the applet keeps it (a select's value is its selected option's)
function getFieldValue(field) {
	if (field.type == 'checkbox') {
		return field.checked ? 'true' : 'false';
	}
	if (field.type == undefined && field.length != undefined) {//a radio group
		for (var i = 0; i < field.length; i++) {
			if (field[i].checked) {
				return field[i].value;
			}
		}
		return '';
	}
	return field.value;
}

// gives the applet every named field of the form with its value
function updateAppletWithAllElementsOnHtmlPage() {
	var added = {};
	for (var i = 0; i < document.form.elements.length; i++) {
		var name = document.form.elements[i].name;
		if (name && !added[name]) {
			added[name] = true;
			document.ControlClass.addField(name, getFieldValue(document.form[name]));
		}
	}
}

// from now on, tells the applet of the user's events on each named field
function start() {
	var events = ['focus', 'blur', 'change', 'click'];
	for (var i = 0; i < document.form.elements.length; i++) {
		for (var j = 0; j < events.length; j++) {
			document.form.elements[i].addEventListener(events[j], function (event) {
				var name = event.target.name;
				if (name) {
					document.ControlClass.eventProcessing(event.type, name, getFieldValue(document.form[name]));
				}
			});
		}
	}
}

// Netscape: the applet asks for its rules
function sendRulesTOApplet() {
	document.ControlClass.setRules(document.form.MGWebOnLineRules.value);
}

var mOldCursor = '';

function ChangeToWaitCursor() {
	mOldCursor = document.body.style.cursor;
	document.body.style.cursor = 'wait';
}

function ChangeToOldCursor() {
	document.body.style.cursor = mOldCursor;
}

// opens the window named target at x,y, dx wide and dy high, and writes the page into it;
// features ends with the quote and parenthesis that close the window.open( call
function DoWritePage(page, target, x, y, dx, dy, features, closable) {
	var wnd = eval("window.open('', '" + target + "', 'left=" + x + ",top=" + y + ",width=" + dx + ",height=" + dy + features);
	wnd.document.open();
	wnd.document.write(page);
	wnd.document.close();
}
