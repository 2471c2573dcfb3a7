/**

Displays a message box command
 **/

public class MessageBoxCommandClass implements CommandInterface {
    private ControlClass mControlClassApplet;
    private String mCommandData;

    /**
     * Evaluates the stored text with MagicUtils, converts special signs to backslash forms, then
     * runs a JavaScript alert on the page. Any exception is printed to the console and shown in
     * the applet's status bar instead.
     */
    public void executeCommand() {
        String tempStr = new String();
        tempStr = MagicUtils.evaluateString(mCommandData, mControlClassApplet);
        tempStr = MagicUtils.changeSpecialToBackSlashSigns(tempStr);
        try {
            // The evaluated text goes inside a double-quoted JavaScript string literal with no
            // further quoting.
            mControlClassApplet.mWebPage.eval("alert(\"" + tempStr + "\")");
        }
        catch (Exception e) {
            System.out.println("Problem with message box:" + tempStr);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem with message box:" + tempStr);
        }
    }
    /**
     * Must be called before executeCommand, which reads both fields set here.
     */
    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
