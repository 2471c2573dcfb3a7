/**
Updates the status of a checkbox.
**/

public class SetCheckBoxStatusCommandClass implements CommandInterface {
    /**
     * Raw text in the form "name,status", kept as a copy made by setCommandToExecute.
     */
    private String mCommandData;
    private ControlClass mControlClassApplet;

    public void executeCommand() {
        String fieldName = new String();
        String statusInString = new String();
        String cmdLine = new String();
        boolean status = true;

        try {
            // Only the first comma splits the text; without one, a syntax message is shown and
            // nothing is sent to the page.
            int locationOfComma = mCommandData.indexOf(",");
            if (locationOfComma == -1) {
                mControlClassApplet.mAppletContext.showStatus("Problem with command. Syntax error: " + mCommandData);
                return;
            }
            fieldName = mCommandData.substring(0,locationOfComma);
            fieldName = MagicUtils.evaluateString(fieldName, mControlClassApplet);
            statusInString = mCommandData.substring(locationOfComma + 1,mCommandData.length());
            statusInString = MagicUtils.evaluateString(statusInString, mControlClassApplet);
            // Only "false" or "f", in any case, clears the box; every other value, including an
            // empty one, checks it, so "agree,F" unchecks agree.
            if ((statusInString.equalsIgnoreCase("false")) || (statusInString.equalsIgnoreCase("f"))) {
                status = false;
            }
            // Builds a JavaScript statement such as document.<form>.agree.checked = false; and
            // runs it in the page.
            cmdLine = "document." + mControlClassApplet.getFormName() + "." + fieldName + ".checked = " + status + ";";
            mControlClassApplet.mWebPage.eval(cmdLine);

            //modify the controlOnScreenValueVector according to checkbox updated
            int locationOfName = mControlClassApplet.mControlsOnScreenNameVector.indexOf(fieldName);
            if (locationOfName != -1) {
                // Stores the status text as given, such as "F", not the boolean written to the
                // page.
                mControlClassApplet.mControlsOnScreenValueVector.setElementAt(statusInString, locationOfName);
            }
        }
        catch (Exception e) {
            System.out.println("Problem setting checkbox status: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem setting checkbox status: " + cmdLine);
        }

    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        // A null commandData makes this copy throw at once.
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
