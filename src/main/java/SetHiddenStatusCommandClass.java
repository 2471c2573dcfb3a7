/**

Display a hidden html field

**/

public class SetHiddenStatusCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Parses field,status text and shows or hides the field by setting its style.display to an
     * empty string or to none.
     */
    public void executeCommand() {
        String fieldName = new String();
        String statusInString = new String();
        String cmdLine = new String();
        // The field is shown by default. Only the evaluated text false or f, in any letter case,
        // hides it, so any other value, including an empty one, shows it.
        boolean status = true;
        try {
            int locationOfComma = mCommandData.indexOf(",");
            if (locationOfComma == -1) {
                mControlClassApplet.mAppletContext.showStatus("Problem with command. Syntax error: " + mCommandData);
                return;
            }
            // The split happens before evaluation, so commas produced by evaluating either half do
            // not move it.
            fieldName = mCommandData.substring(0,locationOfComma);
            fieldName = MagicUtils.evaluateString(fieldName, mControlClassApplet);
            statusInString = mCommandData.substring(locationOfComma + 1, mCommandData.length());
            statusInString = MagicUtils.evaluateString(statusInString, mControlClassApplet);
            if ((statusInString.equalsIgnoreCase("false")) || (statusInString.equalsIgnoreCase("f"))) {
                status = false;
            }

            if (status) {
                // For example, phone,true on form main gives document.main.phone.style.display
                // ='';.
                cmdLine = "document." + mControlClassApplet.getFormName() + "." + fieldName + ".style.display ='';";
            } else {
                cmdLine = "document." + mControlClassApplet.getFormName() + "." + fieldName + ".style.display ='none';";
            }

            // When the applet flags the browser as Netscape, the script is built but not run, and
            // no error is reported.
            if (!mControlClassApplet.mIsNetscape) {
                mControlClassApplet.mWebPage.eval(cmdLine);
            }
        }
        catch (Exception  e) {
            System.out.println("Problem disabling a field: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem disabling a field: " + cmdLine);
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
