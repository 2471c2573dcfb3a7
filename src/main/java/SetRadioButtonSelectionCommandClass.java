/**
Sets (updates) a list of radio buttons. The index of the button to set starts with 1
and not with 0 (first radio button is 1 and not 0).
**/

public class SetRadioButtonSelectionCommandClass implements CommandInterface {
    private String mCommandData;
    private ControlClass mControlClassApplet;

    /**
     * Parses field,index text, where the index counts from 1, then checks the matching radio
     * button and also clicks it.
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
            if (locationOfComma ==-1) {
                mControlClassApplet.mAppletContext.showStatus("Problem updating radio button status. Syntax error: " +mCommandData);
                return;
            }
            fieldName = mCommandData.substring(0, locationOfComma);
            fieldName = MagicUtils.evaluateString(fieldName, mControlClassApplet);
            selectedIndex = mCommandData.substring(locationOfComma+1, mCommandData.length());
            selectedIndex = MagicUtils.evaluateString(selectedIndex, mControlClassApplet);
            // A non-numeric index throws NumberFormatException here. The catch then reports it
            // with an empty cmdLine, because no script has been built yet.
            selectedIndexNumber = Integer.parseInt(selectedIndex);
            // The page's button array counts from 0, so the index is reduced by one. For example,
            // size,3 on form main gives document.main.size[2].checked = true;.
            cmdLine = "document." + mControlClassApplet.getFormName() + "." +fieldName + "[" + (selectedIndexNumber-1) + "].checked = true;";
            mControlClassApplet.mWebPage.eval(cmdLine);
            // The click runs after checked is set, so the page's own click handling for that
            // button also fires.
            cmdLine = "document." + mControlClassApplet.getFormName() + "." +fieldName + "[" + (selectedIndexNumber-1) + "].click();";
            mControlClassApplet.mWebPage.eval(cmdLine);
        }
        catch (Exception e) {
            System.out.println("Problem with radio button selection: " + cmdLine);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem with radio button selection: " + cmdLine);
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
    }
}
