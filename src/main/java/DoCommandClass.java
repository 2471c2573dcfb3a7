/*
 * Turns a compound command string into sub-commands, each with an optional condition, and runs
 * those whose condition holds. setCommandToExecute stores the text and the ControlClass, then
 * commandParser moves each sub-command's condition into mConditions and its built command into
 * mCommandsVector, so the two vectors share indexes. executeCommand later walks them together,
 * testing each condition with ExpressionEvaluator.
 */
import java.util.Vector;

/*********************************************************************************************
 * DoCommandClass class is a class that represents the abstract "DO" command.
 */
public class DoCommandClass implements CommandInterface {
	private String mCommandData;
	private Vector mCommandsVector = new Vector();
	/**
	 * Condition text per sub-command with parentheses removed; a null entry means no condition,
	 * which ExpressionEvaluator treats as true.
	 */
	private Vector mConditions = new Vector();

	private ControlClass mControlClassApplet;

	/**
	 * Executes the command
	 */
	public void executeCommand() {
		try {

			for (int i = 0; i < mCommandsVector.size(); i++) {
				// Each sub-command has its own try, so one failing condition or command is
				// reported and the loop still goes on to the next.
				try {
					String condition = (String) mConditions.elementAt(i);
					ExpressionEvaluator exp = new ExpressionEvaluator(condition, mControlClassApplet);
					if (exp.isExpressionTrue()) {
						CommandInterface commandToExecute = (CommandInterface) mCommandsVector.elementAt(i);
						commandToExecute.executeCommand();
					}
				} catch (Exception e) {
					mControlClassApplet.mAppletContext.showStatus("Error executing one of the commands in the DO command.");
					System.out.println("Error executing one of the commands in the DO command.");
					System.out.println(e.toString());
				}
			}

		} catch (Exception e) {

			System.out.println("Problem executing a Do command on: " + mCommandData);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Problem executing a Do command on: " + mCommandData);

		}
	}

	/**
	 * returns command name and sets the condition for the parse command to one vector
	 */
	private String setConditionVector(String commandInString) {

		String commandName = new String();
		commandName = MagicUtils.getCommandParts(commandInString);

		// Whatever follows the command name is searched for the condition part.
		String commandCondition = MagicUtils.getCommandParts(commandInString.substring(commandName.length()));
		if (commandCondition != null)
			commandCondition = MagicUtils.removeParenthesis(commandCondition);

		mConditions.addElement(commandCondition);

		return commandName;
	}

	private void commandParser() {
		String commandString = new String();

		try {

			//get a vector of commands
			Vector commandsVector = MagicUtils.parseStringToCommands(mCommandData, false);
			for (int i = 0; i < commandsVector.size(); i++) {
				commandString = (String) commandsVector.elementAt(i);
				// From here on commandString holds only the part returned by setConditionVector,
				// and that is what processCommand turns into a command.
				commandString = setConditionVector(commandString);
				CommandInterface commandInterface = mControlClassApplet.processCommand(commandString);
				mCommandsVector.addElement(commandInterface);

			}

		} catch (Exception e) {

			// An exception stops parsing, so later sub-commands are not added; commandString shows
			// the last one reached.
			mControlClassApplet.mAppletContext.showStatus("Problem with multiple command execution: " + commandString);
			System.out.println("Problem with multiple command execution: " + commandString);
			System.out.println(e.toString());
		}

	}

	public void setCommandToExecute(String commandData, ControlClass theApplet) {
		mCommandData = commandData;
		mControlClassApplet = theApplet;

		// Parsing happens here, so the commands exist before executeCommand runs; without this
		// call executeCommand finds empty vectors and runs nothing.
		commandParser();
	}

}
