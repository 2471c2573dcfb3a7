import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Applet that keeps the screen field values and the event rules, and runs commands for page events
 * and direct calls from script.
 */
public final class ControlClass extends Applet {

	private String mUrlString;
	private ControlClassSecurityManager mSecurityManager;
	public boolean mIsNetscape;

	/**
	 * Parallel vectors: index i of the names matches index i of the values. addField appends to
	 * both.
	 */
	public Vector mControlsOnScreenNameVector;
	public Vector mControlsOnScreenValueVector;
	public Vector mCommandsVector;
	/**
	 * These three grow together in setRules, one element per rule. An index found here selects the
	 * condition and the command of the same rule.
	 */
	public Vector mNameAndEventVector;
	public Vector mConditionsVector;
	public String mDebugString;
	public AppletContext mAppletContext;
	public JSObject  mWebPage;
	public JSObject mWebPageForm;
	private final String formName="form";

	private Object answer;

	//whether the browser's window may be closed
	private static boolean isPossibleCloseWnd = true;


	public void addField (String name,String value){
		try{
			mControlsOnScreenNameVector.addElement(name);
			// A null value is stored as a single space, because later code calls equals on stored
			// values.
			if(value==null){value=" ";}
			mControlsOnScreenValueVector.addElement(value);
		}
		catch(Exception e){
			System.out.println("error adding: "+name+" with value: "+value);
			System.out.println(e.toString());
		}//catch
	}


	private void retriveServerUrl(){
		URL url = getDocumentBase();
		int iPort = url.getPort();
		// Port -1 means the document URL has no explicit port, so none is appended.
		String sPort = iPort == -1 ? "" : ":" + iPort;
		if (url != null && url.getHost().compareTo("") != 0) {
			// At this point mUrlString holds the path taken from the rules. The document's
			// protocol, host and port are put in front of it.
			mUrlString=url.getProtocol()+"://"+url.getHost()+sPort+mUrlString;
			mAppletContext.showStatus("Working with Server: "+url.getProtocol()+" : "+url.getHost());
			System.out.println("Working with Server: "+url.getProtocol()+" : "+url.getHost());
		}
		else{//local application
			mUrlString="http://127.0.0.1/scripts/mgrqispi.dll";
			System.out.println("working on: http://127.0.0.1/scripts/mgrqispi.dll");
			mAppletContext.showStatus("working locally");
		}
	}

	public String userCommand(String commandString){
		mDebugString=new String("  ");
		try{
			String commandName=new String();
			commandName = MagicUtils.getCommandParts(commandString);
			//process condition
			String commandCondition=MagicUtils.getCommandParts(commandString.substring(commandName.length()));
			CommandInterface command;
			if (commandCondition!=null){
				commandCondition = MagicUtils.removeParenthesis(commandCondition);
				ExpressionEvaluator exp= new ExpressionEvaluator(commandCondition,this);
				if(exp.isExpressionTrue()==true){
					// processCommand returns null for an unknown class. The resulting exception is
					// caught below and yields "-1".
					command = processCommand(commandName);
					command.executeCommand();
				}
			}//if there is condition
			else{//there is no condition
				command = processCommand(commandName);
				command.executeCommand();
			}
			return "1";
		}
		catch (Exception e){
			System.out.println("Problem executing user command: "+commandString);
			System.out.println(e.toString());
			mAppletContext.showStatus("Problem executing user command: "+commandString);
			return "-1";
		}
	}


	/**
	 * this function processes and Event fired from the screen
	**/
	public String eventProcessing(String theEvent,String theOriginOfTheEvent,String fieldValue){

		try{
			// A null field value from the page is treated as empty.
			if (fieldValue==null ){fieldValue="";}
			//the window may be closed unless the event is a blur or a change
			isPossibleCloseWnd = (!theEvent.equalsIgnoreCase("blur")) && (!theEvent.equalsIgnoreCase("change"));
			//update vector
			int locationOfName=0;
			locationOfName = mControlsOnScreenNameVector.indexOf(theOriginOfTheEvent);
			if(locationOfName!=-1){
				if(!(mControlsOnScreenValueVector.elementAt(locationOfName).equals(fieldValue))){
					mControlsOnScreenValueVector.setElementAt(fieldValue,locationOfName);//update vector
				}
			}
			mAppletContext.showStatus(" ");
			Date dateObj = new Date();
			Locale locale = Locale.getDefault();
			mDebugString="Event generated on: "+(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale)).format(dateObj);
			//for example  master,form-gender;blur() call()a;
			eventHandlingCommon(theOriginOfTheEvent+","+theEvent);
			return "1";
		}
		catch (Exception e){
			System.out.println("Problem processing an Event: "+theEvent+" on control: "+theOriginOfTheEvent);
			System.out.println(e.toString());
			mAppletContext.showStatus("Problem processing an Event: "+theEvent+" on control: "+theOriginOfTheEvent);
			return "-1";
		}
	}

	//Returns the debug string (will be sent to js).
	public synchronized String getDebugString(){
		if(mDebugString==null){
		 return "";	}
		 else {return mDebugString;} }

	//Returns the Magic Application URL address (will be sent to js).
	public synchronized String getUrlString(){ 	return mUrlString; }

	//Returns the form name ( will be sent to js).
	public String getFormName(){ 	return formName;  }

	// return the "close possible" data field.
	protected  static boolean isPossibleCloseWindow(){return isPossibleCloseWnd;}

	public int setFieldValue(String controlName,String controlValue){
		int locationOfName=0;
		locationOfName = mControlsOnScreenNameVector.indexOf(controlName);
		if(locationOfName!=-1){
			// Unknown names are not added. The caller gets -1 and a note in the debug string.
			if(!(mControlsOnScreenValueVector.elementAt(locationOfName).equals(controlValue))){
				mControlsOnScreenValueVector.setElementAt(controlValue,locationOfName);//update vector
			}
			return 1;
		}//if found field
		else{
			System.out.println("Field : "+controlName+"not found, and was not updated in the Java Data View");
			mDebugString+="Field : "+controlName+"not found, and was not updated in the Java Data View";
			return -1;
		}

	}//setFieldValue

	//stores the object obj as the local answer.
	public void setAnswer(Object obj){answer = obj;}

	public  String getAppletInfo() {return    "Written by Jane Doe\n"+
											  " Copyright (c) 1999, Example Corp., All Rights Reserved.";
	}

	//returns the current answer (will be sent to js).
	public  Object getAnswer() 	{		    return 		answer;	}


	/**
	 * this function processes the Event that already generated by the applet itself (not user events)
	**/
	private void eventHandlingCommon(String whatToLookFor){
		//look in the vector for such event
		int locationOfElement=0;
		CommandInterface commandToExecute;
		locationOfElement= mNameAndEventVector.indexOf(whatToLookFor);
		if (locationOfElement!=-1){//this event needs treatment
			// The condition is null when the rule had none, and it reaches the evaluator as is.
			String condition=(String)mConditionsVector.elementAt(locationOfElement);
			//execute condition if needed
			ExpressionEvaluator exp= new ExpressionEvaluator(condition,this);
			if(exp.isExpressionTrue()==true){
					// The element is null if processCommand failed for this rule in setRules.
					commandToExecute= (CommandInterface)(mCommandsVector.elementAt(locationOfElement));
					commandToExecute.executeCommand();
			}//condition is true, now execute command
		}//something in vector
	}//eventHandlingCommon



	//**************************************************************

	public synchronized boolean getIsNetscape(){ return (mIsNetscape); }


	//**************************************************************
	/**
	 * get the hidden params with the UrlString and all the Rules
	**/
	public void setRules( String hiddenParams ){
		String tempHiddenParams=new String();
		int locationOfUrlString;
		// The text before the first ';' is the server path. Without a ';' the path is left
		// unchanged and no rules are parsed.
		locationOfUrlString=hiddenParams.indexOf(";");
		if (locationOfUrlString!=-1){
			mUrlString=hiddenParams.substring(0,locationOfUrlString).trim();
			retriveServerUrl();
			tempHiddenParams=hiddenParams.substring(locationOfUrlString+1);
		}

		Vector commandsVector = new Vector();
		commandsVector = MagicUtils.parseStringToCommands (tempHiddenParams,true);
		for (int i=0;i<commandsVector.size();i++){
			String ruleToProcess = (String)commandsVector.elementAt(i);
			//process multiple rule
			int locationOfBrake =ruleToProcess.indexOf(",");//get the control name
			//process control name
			String varName = ruleToProcess.substring(0,locationOfBrake).trim();
			ruleToProcess=new String(ruleToProcess.substring(locationOfBrake+1));
			locationOfBrake =ruleToProcess.indexOf(";");//get the user event
			//process user event name
			String event=new String(ruleToProcess.substring(0,locationOfBrake).trim());
			ruleToProcess=ruleToProcess.substring(locationOfBrake+1);
			mNameAndEventVector.addElement(varName+","+event);//mark this event in vector
			//get condition if needed
			String commandName =new String();
			commandName = MagicUtils.getCommandParts(ruleToProcess);
			String commandCondition=MagicUtils.getCommandParts(ruleToProcess.substring(commandName.length()));
			if (commandCondition!=null){
				commandCondition = MagicUtils.removeParenthesis(commandCondition);
			}
			// A null is still added so the three rule vectors keep the same indexes.
			mConditionsVector.addElement(commandCondition);//null if there is no condition
			CommandInterface command;
			command = processCommand(commandName);
			mCommandsVector.addElement(command);//insert the digested command to a vector for later use

		}//for each rule
	}//setRules



	//**************************************************************

	public void init() {
		//time start of init
		long start=System.currentTimeMillis();
		System.out.println("Web OnLine, Version 8.30-5");
		setSecurityPermission();
		mControlsOnScreenNameVector = new	Vector();
		mControlsOnScreenValueVector = new	Vector();
		mCommandsVector = new Vector();
		mNameAndEventVector = new Vector();
		mConditionsVector = new Vector();
		mAppletContext 	=		getAppletContext();
        String contextName=mAppletContext.getClass().getName();
		// "etscape" matches the context class name whether the first letter is upper or lower
		// case.
		mIsNetscape=	(contextName.indexOf("etscape") >= 0);
		try {
			System.out.println("trying to access WebPage");
			mWebPage = JSObject.getWindow(this);
            String[] arg={""};
			// Outside Netscape the rules are read from the MGWebOnLineRules field of the form
			// named by getFormName. Under Netscape the page script is asked to send them.
			if (!(mIsNetscape)){
				mWebPageForm = (JSObject) mWebPage.getMember(getFormName());
				//search for a form on the page and get the Rules string
				JSObject rulesObject = (JSObject)(mWebPageForm.getMember("MGWebOnLineRules"));
				String rulesString=(String)(rulesObject.getMember("value"));
				setRules(rulesString);
			}
			else{
				//for NetScape, call the "sendRulesTOApplet" method ( instead of: setRules(rulesString); )
				mWebPage.call("sendRulesTOApplet",arg);
			}//if NetScape
			// This runs after the rules are set, then the page's start function is called.
			mWebPage.call("updateAppletWithAllElementsOnHtmlPage",arg);
			mWebPage.call("start",arg);
			System.out.println("WebPage accessed");
		}//try
		catch(Exception e){
			System.out.println("Could not access html page");
			System.out.println(e.toString());
			mAppletContext.showStatus("Problem accessing page from applet.");
		}
		//time end of init
		long end=System.currentTimeMillis();
		System.out.println("Total init time (in miliseconds): " + (end-start));
	}//init





	//**************************************************************
	public CommandInterface processCommand(String commandToProcess){
		// Expects "Name(data)". The last character is dropped as ")" without checking. Text with
		// no "(" throws before the try.
		int locationOfbracket = commandToProcess.indexOf("(");
		String command = commandToProcess.substring(0,locationOfbracket).trim();//get command
		String commandData = commandToProcess.substring(locationOfbracket+1,commandToProcess.length()).trim();//get the data
		commandData=commandData.substring(0,commandData.length()-1);//get rid of the ")"

		try {
			// Tries Name+"CommandClass" first, so "CallMagic(...)" loads CallMagicCommandClass.
			// After that it tries Name as a full class name.
			Class classToInstantiate = Class.forName(command+"CommandClass");
			CommandInterface classObject = (CommandInterface) classToInstantiate.newInstance();
			classObject.setCommandToExecute(commandData,this);
			return classObject;
		}
		catch (Exception e){
			try {
				Class classToInstantiate = Class.forName(command);
				CommandInterface classObject = (CommandInterface) classToInstantiate.newInstance();
				classObject.setCommandToExecute(commandData,this);
				return classObject;
			}
			catch(Exception ex){
				System.out.println("No such Class, " +command+" Please check syntax ");
				System.out.println(ex.toString());
				mAppletContext.showStatus("No such Class, " +command+" Please check syntax ");
				return null;
			}
		}
	}//processCommand




	private  void setSecurityPermission() {
	    SecurityManager secManager;
		secManager = System.getSecurityManager();
		// Installs its own manager only when none is set. A refusal is logged and init continues.
		if (secManager == null) {
		    try {
			    mSecurityManager = new ControlClassSecurityManager();
			    System.setSecurityManager(mSecurityManager);
		    } catch (SecurityException e) {
			  System.out.println("Problem with Security issues:");
              System.out.println(e.toString());
			}
		}
	}//setSecurityPermission


//**************************************************************
}//Class
