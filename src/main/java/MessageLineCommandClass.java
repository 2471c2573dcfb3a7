/**
Shows a message line command
**/

public class MessageLineCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Evaluates the stored text and shows the result in the browser status bar through the applet
     * context. Unlike the message box command, no backslash conversion is applied.
     */
    public void executeCommand() {
        String tempStr = new String();
        tempStr = MagicUtils.evaluateString(mCommandData, mControlClassApplet);
        try {
            mControlClassApplet.mAppletContext.showStatus(tempStr);
        }
        catch (Exception e) {
            System.out.println("Problem with message line:" + tempStr);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem with message line:" + tempStr);
        }
    }
    /**
     * Only the raw text is stored here; evaluation waits until executeCommand, so it uses the
     * applet's state at that time.
     */
    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
