/*
 * Turns a comma-separated call description into a query URL on the applet's server URL, fetches it
 * and acts on the reply. setCommandToExecute must run first: it cuts off an optional target frame
 * and splits the rest into application name, program name and argument tokens, all kept in fields.
 * executeCommand then builds the URL with parseStringForMagic and fetches it with
 * passInfoToMagicBroker. It shows a message box for no output, hands HTML to UrlCommandClass, or
 * removes one comment-marker pair and runs the rest as commands through DoCommandClass. Errors are
 * printed and shown in the status bar rather than thrown.
 */
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

final class CallMagicCommandClass implements CommandInterface{

	private	String mCommandToExecute;
	private boolean mIsFirstTime;
	/**
	 * Read by executeCommand only when mDefFrame is false, so it matters only after a target part
	 * was found.
	 */
	private String mFrameName=new String("_blank");
	/**
	 * When true, executeCommand leaves the frame name empty when it calls showPage.
	 */
	private boolean mDefFrame=true;
	private boolean mIsFrame=false;
	private 	String mAppName;
	private		String mPrgName;
	/**
	 * Argument tokens after the program name, in their original order and still unevaluated.
	 * Tokens are only appended, so each call of setCommandToExecute adds to those already held.
	 */
	private Vector mVariablesVector = new Vector();

	private ControlClass mControlClassApplet;


	public CallMagicCommandClass(){}


	//*************************************************************

	private void parseCommand(String command){
		int locationOfComma=0;
		// Example: "A,P,x,y" gives mAppName "A", mPrgName "P" and tokens [x, y]; "A,P" gives no
		// tokens. With no comma at all, the -1 result makes substring throw, and
		// setCommandToExecute catches it.
		locationOfComma=MagicUtils.getStrToken(command,',');
		mAppName=command.substring(0,locationOfComma);
		command=command.substring(locationOfComma+1);
		locationOfComma=MagicUtils.getStrToken(command,',');
		if (locationOfComma==-1){
			mPrgName=command.substring(0,command.length());
		}
		else{
			mPrgName=command.substring(0,locationOfComma);
			command=command.substring(locationOfComma+1);
			String tempString;
			while ((locationOfComma=MagicUtils.getStrToken(command,','))!=-1){
				tempString=command.substring(0,locationOfComma);
				command=command.substring(locationOfComma+1);
				mVariablesVector.addElement(tempString);
			}//while
			// The text after the last comma is added too, so a trailing comma adds an empty token.
			tempString=command;
			mVariablesVector.addElement(tempString);
		}
	}


	//**************************************************************
	/**
	 * Escapes every character below 128 that is not an ASCII letter or digit as %XX.
	**/
	private String changeSpecialToPercent (String withSpecial){
		// Three times the length fits the worst case, where every character becomes %XX.
		StringBuffer withPercent= new StringBuffer(withSpecial.length()*3);
		for (int i=0;i<withSpecial.length();i++){
			char ch=withSpecial.charAt(i);
			int c=ch;
			// Keeps 48-57 (digits), 65-90 (A-Z), 97-122 (a-z) and everything from 128 up; all else
			// is escaped. For example, a space (32) becomes "%20" and a tab (9) becomes "%09"
			// through the zero padding below.
			if ((c >= 48 &&  (c <=57 || c >=65)  &&  (c <=90 || c >=97 ) &&  (c <=122 || c >=128))){
				withPercent.append(ch);
			}
			else{
				withPercent.append("%");
				if (c<16){
					withPercent.append('0');
				}
				// toHexString gives lower case, so '/' (47) becomes "%2f".
				withPercent.append(Integer.toHexString(c));
			}
		}
		return withPercent.toString();
    }





	//**************************************************************
	public void executeCommand(){
		mControlClassApplet.mAppletContext.showStatus("Working.......");
		try {
			String stringToMagic =new String();
			String frameName = new String();
			// Without a target, frameName stays the empty string.
			if (mDefFrame==false){
				frameName = MagicUtils.evaluateString(mFrameName,mControlClassApplet);//get the target frame from user
			}
			stringToMagic = parseStringForMagic();

			//for debugging
			mControlClassApplet.mDebugString += "\n\n\nString that was sent to magic: \n"+stringToMagic;
			String stringFromMagic =new String();
			// The cursor calls wrap the blocking fetch. passInfoToMagicBroker catches its own
			// errors and returns "-1", so the old cursor is restored on a failed connection too.
			mControlClassApplet.mWebPage.eval("ChangeToWaitCursor()");
			stringFromMagic = passInfoToMagicBroker (stringToMagic);
			mControlClassApplet.mWebPage.eval("ChangeToOldCursor()");
			//for debugging
			mControlClassApplet.mDebugString += "\n\n\nString from Magic:\n "+stringFromMagic;

			// "-1" is the value passInfoToMagicBroker returns on any failure, so a failed
			// connection and an empty reply lead to the same message.
			if (stringFromMagic.equals("-1") || stringFromMagic.equals("")){
				MessageBoxCommandClass alertBoxOnEmptyOutput= new MessageBoxCommandClass();
				alertBoxOnEmptyOutput.setCommandToExecute("No output returned from remote program",mControlClassApplet);
				alertBoxOnEmptyOutput.executeCommand();
			}

			else if (stringFromMagic.toLowerCase().indexOf("<html>")!=-1){
				UrlCommandClass htmlUrlPage=new UrlCommandClass();
				htmlUrlPage.showPage(stringFromMagic,frameName,mControlClassApplet);
			}
			else{
				int locationOfRemark =0;
				// Only the last "<!--" is removed, then only the last "-->" in what remains. For
				// example, "<!--a;b-->" becomes "a;b", while any earlier markers stay.
				locationOfRemark = stringFromMagic.lastIndexOf("<!--");
				String tempString = new String();
				//get rid of original <!-- and -->, where they are
				if (locationOfRemark!=-1){
					tempString = stringFromMagic.substring(0,locationOfRemark);
					tempString += stringFromMagic.substring((locationOfRemark+4),stringFromMagic.length());
					stringFromMagic = tempString;
				}
				int locationOfEndRemark =0;
				locationOfEndRemark = stringFromMagic.lastIndexOf("-->");
				if (locationOfEndRemark!=-1){
					tempString = stringFromMagic.substring(0,locationOfEndRemark);
					tempString += stringFromMagic.substring((locationOfEndRemark+3),stringFromMagic.length());
					stringFromMagic = tempString;
				}

				DoCommandClass multiCommandsFromMagic= new DoCommandClass();
				multiCommandsFromMagic.setCommandToExecute(stringFromMagic,mControlClassApplet);
				multiCommandsFromMagic.executeCommand();
			}

		}
		catch (Exception e) {
			System.out.println("Error processing a CallMagic Command");
			System.out.println(e.toString());
		}
	}



	//**************************************************************
	private String passInfoToMagicBroker (String urlString){
		try{
			// The permission assertion runs only when getIsNetscape returns false.
			if (! (mControlClassApplet.getIsNetscape()) ){
				PolicyEngine.assertPermission(PermissionID.SYSTEM);
			}

			// urlString is the full query built by parseStringForMagic. Output is enabled below,
			// but nothing is written, so the request carries only the query.
			URL brokerUrl = new URL(urlString);
			URLConnection brokerUrlConnection= brokerUrl.openConnection();


			brokerUrlConnection.setDoOutput(true);
			brokerUrlConnection.setDoInput(true);
			brokerUrlConnection.setAllowUserInteraction(true);
			// This static call changes the default for every connection opened later in the same
			// JVM.
			URLConnection.setDefaultAllowUserInteraction(true);
			brokerUrlConnection.setUseCaches(false);

			mControlClassApplet.mAppletContext.showStatus("Trying to connect to server.....");
			brokerUrlConnection.connect();
			// This status appears as soon as connect returns, before any reply data is read.
			mControlClassApplet.mAppletContext.showStatus("Data transferred.");
			InputStream urlInputStream=brokerUrlConnection.getInputStream();
			InputStreamReader urlInputStreamReader=new InputStreamReader(urlInputStream);
			BufferedReader urlBufferedReader=new BufferedReader(urlInputStreamReader);
			StringBuffer sbLine=new StringBuffer(1000);
			int tempInt;
			try{
				// Reads one char at a time until end of stream, decoding with the platform default
				// charset.
				while( (tempInt=urlBufferedReader.read())!=-1){
					sbLine.append((char)tempInt);
				}
			}
			finally{
				// Closes the reader even when a read throws; that exception then reaches the outer
				// catch, which returns "-1".
				urlBufferedReader.close();
			}
			return sbLine.toString();
		}
		catch (Exception e) {
			mControlClassApplet.mAppletContext.showStatus("Connection Error.");
			System.out.println("Connection Error:");
			System.out.println(e.toString());
			return "-1";
		}
	}




	//**************************************************************

	private String parseStringForMagic(){
		// Example: tokens 'x' (a literal) and a reference named v give "...&ARGUMENTS=-Ax,v&v="
		// followed by the escaped value of v. Literal text and argument names are added without
		// escaping.
		StringBuffer stringToMagic= new StringBuffer(500);
		//first evaluate program name and program lib, if needed
		String appName = MagicUtils.evaluateString(mAppName,mControlClassApplet);
		//change possible special characters to % values that represent them
		appName = changeSpecialToPercent(appName);
		String prgName = MagicUtils.evaluateString(mPrgName,mControlClassApplet);
		prgName = changeSpecialToPercent(prgName);
		stringToMagic.append(mControlClassApplet.getUrlString());
		stringToMagic.append("?APPNAME="+appName+"&PRGNAME="+prgName+"&ARGUMENTS=");
		String argumentsName=new String();
		String argumentsValue=new String();
		String tempVar=new String();
		String tempValue=new String();
		String stringFromVector= new String();
		int numberOfVars=mVariablesVector.size();
		//go over all the variables that the user sent to magic
		for (int i=0;i<numberOfVars;i++){
			stringFromVector=(String)mVariablesVector.elementAt(i);
			if (MagicUtils.isString(stringFromVector)){
				// Drops the first and last character of the literal and prefixes "-A".
				argumentsName+= "-A"+stringFromVector.substring(1,stringFromVector.length()-1);
			}
			else{
				// A token that is neither a literal nor a reference reuses the name left in
				// tempVar by an earlier reference, or "" if there was none.
				if (MagicUtils.isReference(stringFromVector)){
					tempVar=stringFromVector.substring(2,stringFromVector.length()-2);
				}//if is reference
				argumentsName+= tempVar;
				tempValue =MagicUtils.evaluateString(stringFromVector,mControlClassApplet);
				//change possible special characters to % values that represent them
				tempValue = changeSpecialToPercent(tempValue);
				argumentsValue+="&"+tempVar+"="+tempValue;
			}

			// Commas go only between names, never after the last one.
			if (i<numberOfVars-1){
				argumentsName+=",";
			}
		}//for each variable sent

		stringToMagic.append(argumentsName);
		stringToMagic.append(argumentsValue);
		stringToMagic.append("&MGControlClass=TRUE");
		return stringToMagic.toString();
	}



	public void setCommandToExecute(String commandData,ControlClass theApplet){
		mCommandToExecute =  commandData;
		mControlClassApplet = theApplet;
		int locationOfTarget=0;
		try{
			//look for a Frame or a Target command
			locationOfTarget=MagicUtils.getTargetFrameLocation (mCommandToExecute);
			if (locationOfTarget!=-1){//found
				mFrameName=MagicUtils.getTargetFrameName (mCommandToExecute,locationOfTarget+1);
				mCommandToExecute=mCommandToExecute.substring(0,locationOfTarget);//get rid of the "target and frame" part of the command
				mIsFrame=true;
				mDefFrame=false;
			}//got frame name
			else{mDefFrame=true;}
			parseCommand(mCommandToExecute);
		}
		catch (Exception e){
			System.out.println("Problem processing a Call command: "+mCommandToExecute);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Problem processing a Call command: "+mCommandToExecute);
		}

	}


}
