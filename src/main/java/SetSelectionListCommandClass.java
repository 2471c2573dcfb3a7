/*
 * Replaces every option of a selection list in the applet's form with values taken from command
 * text. executeCommand splits the text at the comma position returned by MagicUtils.getStrToken
 * into a field name and an option list, and evaluates both. It then empties the list through the
 * page and adds each comma-separated value as a new Option whose text and value are the same.
 * setCommandToExecute must run first, to store the text and the applet.
 */
import java.util.Vector;

/**
 Updates (or sets) a selection list.
 **/

public class SetSelectionListCommandClass implements CommandInterface {
    private String mCommandData;
    private String mFieldName;
    private Vector mSelectionsVector;
    private ControlClass mControlClassApplet;

    public void executeCommand() {
        try {
            // This position is used both as the end of the field name and, plus one, as the start
            // of the option list.
            int locationOfComma = MagicUtils.getStrToken(mCommandData, ',');
            mFieldName = mCommandData.substring(0,locationOfComma);
            mFieldName = MagicUtils.evaluateString(mFieldName, mControlClassApplet);
            String tempCommand = mCommandData.substring(locationOfComma+1);
            // The whole option list is evaluated before it is split, so commas in the evaluated
            // result produce separate options.
            tempCommand = MagicUtils.evaluateString(tempCommand, mControlClassApplet);
            String option;
            int counter=0;
            String cmdLine = new String();

			// clears out the select object options
            cmdLine = "document." + mControlClassApplet.getFormName() + "." + mFieldName + ".options.length = 0;";

            mControlClassApplet.mWebPage.eval(cmdLine);

            // A do-while is used so the last value, which has no comma after it, is still added.
            do {
                locationOfComma = tempCommand.indexOf(",");
                if (locationOfComma!=-1) {
                    option = tempCommand.substring(0,locationOfComma);
                } else {
                    option = tempCommand;
                }
                // When no comma remains, locationOfComma is -1, so substring(0) leaves tempCommand
                // unchanged and the loop ends after this option.
                tempCommand = tempCommand.substring(locationOfComma+1);
                // Options are numbered from 0. For example, the list a,b,c adds options[0] as a,
                // options[1] as b and options[2] as c. An empty list still adds one option with
                // empty text.
                cmdLine = "document." + mControlClassApplet.getFormName() + "." + mFieldName + ".options["+ counter +"] = new Option (\"" + option +"\",\"" + option + "\");";
                mControlClassApplet.mWebPage.eval(cmdLine);
                counter++;
            } while (locationOfComma!=-1);
        }
        catch (Exception e) {
            System.out.println("Problem in setting a selection list " + mCommandData);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem in setting a selection list " + mCommandData);
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = new String(commandData);
        mControlClassApplet = theApplet;
        mSelectionsVector = new Vector();
    }
}
