/**
Displays a selected selection list selection
**/

public class SetSelectionListSelectionCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Parses field,index text with an index that counts from 1 and selects that option on the
     * page. It then reads the field's current value with the page's getFieldValue function and
     * passes it back to the applet through document.ControlClass.setFieldValue.
     */
    public void executeCommand() {
        String fieldName = new String();
        String selectedIndex = new String();
        String cmdLine = new String();

        try {
            int locationOfComma = mCommandData.indexOf(",");
            int selectedIndexNumber = 0;
            // Without a comma there is no index, so the syntax error goes to the status bar and
            // nothing is run.
            if (locationOfComma == -1) {
                mControlClassApplet.mAppletContext.showStatus("Problem updating selection. Syntax error: " + mCommandData);
                return;
            }
            fieldName = mCommandData.substring(0,locationOfComma);
            fieldName = MagicUtils.evaluateString(fieldName, mControlClassApplet);
            selectedIndex = mCommandData.substring(locationOfComma + 1,mCommandData.length());
            selectedIndex = MagicUtils.evaluateString(selectedIndex, mControlClassApplet);
            // A non-numeric index throws here and is reported with an empty cmdLine.
            selectedIndexNumber = Integer.parseInt(selectedIndex);
            // The index is reduced by one for the page's 0-based options. For example, city,2 on
            // form main selects document.main.city.options[1].
            cmdLine = "document." + mControlClassApplet.getFormName() + "." + fieldName + ".options[" + (selectedIndexNumber-1) + "].selected = true;";
            mControlClassApplet.mWebPage.eval (cmdLine);
            // This script runs after the selection, so the value it reads is the newly selected
            // option's. It needs the page to define getFieldValue and the applet to be reachable
            // as document.ControlClass.
            cmdLine = "function stringToObject(){var field = document." + mControlClassApplet.getFormName() + "." + fieldName + "; var fieldValue = getFieldValue(field);return fieldValue;} var ret=stringToObject(); document.ControlClass.setFieldValue(\"" + fieldName + "\",ret)";
            mControlClassApplet.mWebPage.eval (cmdLine);
        }
        catch (Exception e) {
            System.out.println("Problem updating selection: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem updating selection: " + cmdLine);
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
