/**
 Change the background color of an html field
 **/

public class SetFieldColorCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Expects text of the form field,color. It splits at the first comma, evaluates each half
     * separately, and sets that field's style.backgroundColor in the applet's form.
     */
    public void executeCommand() {
        String fieldName = new String();
        String color = new String();
        String cmdLine = new String();

        try {
            int locationOfComma = mCommandData.indexOf(",");

            // Without a comma the text cannot be split, so the syntax error is shown in the status
            // bar and no script is run.
            if (locationOfComma == -1) {
                mControlClassApplet.mAppletContext.showStatus("Problem with command. Syntax error: " + mCommandData);
                return;
            }

            fieldName = mCommandData.substring(0, locationOfComma);
            fieldName = MagicUtils.evaluateString(fieldName, mControlClassApplet);
            // Everything after the first comma is the color, so further commas stay in the color
            // part.
            color = mCommandData.substring(locationOfComma + 1, mCommandData.length());
            color = MagicUtils.evaluateString(color, mControlClassApplet);
            // For example, name,#ff0000 on form main gives
            // document.main.name.style.backgroundColor = "#ff0000";.
            cmdLine = "document." + mControlClassApplet.getFormName() + "." + fieldName + ".style.backgroundColor = \"" + color + "\";";
            mControlClassApplet.mWebPage.eval (cmdLine);
        }
        catch (Exception e) {
            System.out.println("Problem setting field color: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem setting field color: " + cmdLine);
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
