/**
 Change the background color of an html page
 **/

public class SetBackgroundColorCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Evaluates the command text into a color and assigns it to document.bgColor. For example,
     * text evaluating to red runs document.bgColor="red";.
     */
    public void executeCommand() {
        String color = new String();
        String cmdLine = new String();

        try {
            // Evaluation happens inside the try block, so a failure here is reported with an empty
            // command line because cmdLine is not yet built.
            color = MagicUtils.evaluateString(mCommandData, mControlClassApplet);
            cmdLine = "document.bgColor=\"" + color + "\";";
            mControlClassApplet.mWebPage.eval(cmdLine);
        }
        catch (Exception e) {
            System.out.println("Problem changing the background color: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem changing the background color: " + cmdLine);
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
