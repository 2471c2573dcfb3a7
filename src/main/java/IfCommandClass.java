/*********************************************************************************************
 * IfCommandClass class is a class that represents the abstract "IF" command.
 */
final class IfCommandClass implements CommandInterface {
	private String mCommandData;
	private String mCommandDataBackUp;

	private String mTerm;
	private String mCommandForTrueTerm;
	private String mCommandForFalseTerm;

	private ControlClass mControlClassApplet;

	/**
	 * checks whether the term in the command is TRUE OR FALSE
	 */
	private boolean checkTermResult() {

		try {
			ExpressionEvaluator exp = new ExpressionEvaluator(mTerm, mControlClassApplet);
			return exp.isExpressionTrue();

		} catch (Exception e) {

			System.out.println("Problem in the If command. The expression cannot be evaluated.");
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Problem in the If command. The expression cannot be evaluated.");
			return false;

		}
	}

	/**
	 * Executes the command
	 */
	public void executeCommand() {

		try {

			//term
			int startLocation = MagicUtils.getStrToken(mCommandData, ',');
			startLocation++;
			mTerm = new String(mCommandData.substring(0, startLocation - 1));
			mCommandData = new String(mCommandData.substring(startLocation));

			//commands to excute
			parseStringToCommands();

			if (checkTermResult()) {
				mControlClassApplet.processCommand(mCommandForTrueTerm).executeCommand();
			} else {
				mControlClassApplet.processCommand(mCommandForFalseTerm).executeCommand();
			}

		} catch (Exception e) {

			mControlClassApplet.mAppletContext.showStatus("Problem executing the If command");
			System.out.println("Problem executing the If command");
			System.out.println(e.toString());
		}

		//reset the members
		mCommandData = mCommandDataBackUp;
		mTerm = null;
		mCommandForFalseTerm = null;
		mCommandForTrueTerm = null;

	}

	/**
	 * parse the commands to excute to 2 strings:
	 * 1. commands that will execute if the term is TRUE
	 * 2. commands that will execute if the term is False
	 */
	private void parseStringToCommands() {

		mCommandForTrueTerm = MagicUtils.getCommandParts(mCommandData);

		mCommandForFalseTerm = mCommandData.substring(mCommandForTrueTerm.length());

		mCommandForFalseTerm = mCommandForFalseTerm.substring(1);

	}

	/**
	 * initialization
	 */
	public void setCommandToExecute(String commandData, ControlClass theApplet) {

		mCommandData = new String(commandData);
		mControlClassApplet = theApplet;
		mCommandDataBackUp = new String(commandData);
	}

	public IfCommandClass() {
		
	}

	/**
	 * sends a command to run
	 */
	private void termCommandExecute(String commandString) {

		CommandInterface commandInterface = mControlClassApplet.processCommand(commandString);
		commandInterface.executeCommand();
	}

}
