/**
 * Declares a command contract: setCommandToExecute passes a data string and ControlClass, while
 * executeCommand takes no arguments.
 */
public interface CommandInterface{
	public void executeCommand();

	public void setCommandToExecute(String commandData,ControlClass theApplet);
}
