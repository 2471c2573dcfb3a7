/**
 * Runs a stored script command in the page: setCommandToExecute keeps the raw text and the applet,
 * and executeCommand passes that text through MagicUtils.evaluateString and hands the result to
 * the page's eval, reporting any exception to the console and the status bar.
 */
public class CallJavaScriptFunctionCommandClass implements CommandInterface{

	private	String mJSCommand;
	private ControlClass mControlClassApplet;


	public void executeCommand(){
		try{
			String jsCommand=MagicUtils.evaluateString(mJSCommand,mControlClassApplet);
			mControlClassApplet.mWebPage.eval(jsCommand);
		}
		catch (Exception e){
			System.out.println("Can not process JavaScript command: "+ mJSCommand);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Can not process JavaScript command: "+ mJSCommand);
		}
	}



	public CallJavaScriptFunctionCommandClass(){
	}




	public void setCommandToExecute (String commandData,ControlClass theApplet){
		mJSCommand =  commandData;
		mControlClassApplet = theApplet;
	}

}
