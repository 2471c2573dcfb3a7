/**

Math command - Gets a field name, changes its value by the action passed as a parameter and
and finally enters this value back to the field.

**/

public class MathCommandClass implements CommandInterface {
    /**
     * Raw command text kept from setCommandToExecute, expected as "field,<op><number>";
     * executeCommand reparses it on every run, so the parsed fields below are refreshed on each
     * execution.
     */
    private String mCommandData;
    private String mFieldName;
    private char mMathAction;
    private String mNumber;
    private ControlClass mControlClassApplet;

	/*
	get fieldName + action + number.
	 */
    public void parseCommandData(String commandData) {
        try {
            // The returned index is used as the comma position; if no usable comma is found, the
            // substring call throws and the catch below reports the failure.
            int locationOfComma = MagicUtils.getStrToken(commandData,',');
            mFieldName = commandData.substring(0,locationOfComma);
            commandData = commandData.substring(locationOfComma+1).trim();

            //if number is a function/param - evaluate it
            commandData = MagicUtils.evaluateString(commandData, mControlClassApplet);

            // After evaluation, the first character is taken as the operator and the rest as the
            // operand, so "+ 5" gives '+' and "5"; an empty remainder makes charAt throw.
            mMathAction = commandData.charAt(0);
            mNumber = commandData.substring(1).trim();
        } catch (Exception e) {
            // Parse errors are only logged here, so executeCommand goes on with whatever the
            // fields already hold and usually fails later in its own catch.
            System.out.println("Could not process Math command: " + mCommandData);
            System.out.println(e.toString());
            mControlClassApplet.mAppletContext.showStatus("Problem with math action on field:" + mFieldName + " with action set to: " + mMathAction);
        }
    }

    /*
    Gets a field name, gets its value, changes the value, enters the changed value back.
     */
    public void executeCommand() {
        try {
            // Must run first, because it fills mFieldName, mMathAction and mNumber from the raw
            // text.
            parseCommandData(mCommandData);

            String fieldValue;
            String fieldNameNeto;
            if (MagicUtils.isReference(mFieldName)) {
                fieldValue = MagicUtils.evaluateString(mFieldName,mControlClassApplet);
                // Drops two characters from each end of the reference, so a 7-character name
                // "xxabcxx" becomes "abc", then is quoted as "'abc'".
                fieldNameNeto = mFieldName.substring(2,mFieldName.length()-2);
                //the following line add quotes in case of reference
                fieldNameNeto = "'" + fieldNameNeto + "'";
            } else {
                fieldValue = MagicUtils.evaluateString(mFieldName,mControlClassApplet);
                // A plain name is evaluated and then resolved through getValueOfParam to get the
                // current value.
                fieldValue = MagicUtils.getValueOfParam(fieldValue,mControlClassApplet);
                fieldNameNeto = mFieldName;
            }

            // Both values must parse as int, or a NumberFormatException reaches the catch below.
            int fieldValueInInt = Integer.parseInt(fieldValue);
            int numberInInt = Integer.parseInt(mNumber);

            switch (mMathAction) {
                case '+' :
                    fieldValueInInt += numberInInt;
                    break;

                case '-' :
                    fieldValueInInt -= numberInInt;
                    break;

                case '*' :
                    fieldValueInInt *= numberInInt;
                    break;

                case '/' :
                    // Integer division truncates, so 7 / 2 gives 3, and a zero operand throws
                    // ArithmeticException.
                    fieldValueInInt /= numberInInt;
                    break;

                default :
                    // Any other operator is treated as an error, so the field keeps its old value.
                    throw new Exception("No such action: " + mMathAction);
            }

            fieldValue = String.valueOf(fieldValueInInt);
            UpdateFieldCommandClass update = new UpdateFieldCommandClass();
            // For example, "count,+5" with count at 10 builds the update text "count,'15'".
            update.setCommandToExecute(fieldNameNeto + ",'" + fieldValue +"'",mControlClassApplet);
            update.executeCommand();
        } catch (Exception e) {
            System.out.println("Could not execute Math command: " + mCommandData);
            System.out.println(e.toString());
            // The field is only written at the very end, so any failure above leaves it unchanged.
            mControlClassApplet.mAppletContext.showStatus("Invalid value");
        }
    }

    public void setCommandToExecute(String commandData, ControlClass theApplet) {
        mCommandData = commandData;
        mControlClassApplet = theApplet;
    }
}
