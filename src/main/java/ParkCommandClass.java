/**
 * *

 Changes the focus to another field

 *
 */
final class ParkCommandClass implements CommandInterface {

    private String mCommandData;
    private ControlClass mControlClassApplet;

    // ParkCommandClass Constructor.
    public ParkCommandClass() {
    }

    /*
    Setting focus to the recieved text field
     */
    public void executeCommand() {
        String tempStr = new String();
        tempStr = MagicUtils.evaluateString(mCommandData, mControlClassApplet);
        try {
            // The evaluated text is used as a field name in the applet's form. For example, text
            // evaluating to city with form main runs document.main.city.focus().
            mControlClassApplet.mWebPage.eval("document." + mControlClassApplet.getFormName() + "." + tempStr + ".focus()");
        } catch (Exception e) {
            System.out.println("Problem processing the Park statement");
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem processing the Park statement");
        }
    }

    /**
     * The empty constructor sets nothing, so this call must come before executeCommand.
     */
    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
