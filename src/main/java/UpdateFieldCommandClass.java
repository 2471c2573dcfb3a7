/**
 * Updates one form field on the page from command data of the form name,value. Both parts go
 * through MagicUtils.evaluateString, and the value is stored in the applet's value vector. The
 * page field is then set by evaluating a JavaScript assignment. setCommandToExecute must run
 * before executeCommand. An unknown name or an unchanged value writes nothing, and failures are
 * printed and shown in the status bar.
 */
final class UpdateFieldCommandClass implements CommandInterface
{
	private String mCommandData;
	private ControlClass mControlClassApplet;
	
	/**
	 * Constructor
	 */
	public UpdateFieldCommandClass()
	{	
	}
	
	/**
	 * Executes the command
	 */
	public void executeCommand()
	{
		// Text before this position is the name and text after it is the value; a position outside
		// the string makes substring throw, which the outer catch reports.
		int locationOfComma = MagicUtils.getStrToken(this.mCommandData, ',');
		String controlName		= new String();
		String controlValue		= new String();
		
		try
		{
			controlName  = this.mCommandData.substring(0, locationOfComma);
			controlName  = MagicUtils.evaluateString(controlName, this.mControlClassApplet);
			controlValue = this.mCommandData.substring(locationOfComma + 1);
			controlValue = MagicUtils.evaluateString(controlValue, this.mControlClassApplet);
			
			String cmdLine 	= new String();
			
			try
			{
				// The name and value vectors are parallel, so the name's index also finds its
				// stored value.
				int locationOfName = this.mControlClassApplet.mControlsOnScreenNameVector.indexOf(controlName);			
				if(locationOfName != -1)
				{
					// An equal value skips the JavaScript call entirely.
					if(! this.mControlClassApplet.mControlsOnScreenValueVector.elementAt(locationOfName).equals(controlValue))
					{
						this.mControlClassApplet.mControlsOnScreenValueVector.setElementAt(controlValue, locationOfName);
						// With form f1, control qty and value 5 this builds
						// document.f1.qty.value="5";
						cmdLine = "document." + this.mControlClassApplet.getFormName() + "." + controlName + ".value=\"" + MagicUtils.changeSpecialToBackSlashSigns(controlValue) + "\";";
						this.mControlClassApplet.mWebPage.eval(cmdLine);
					}
				}
				else
					this.mControlClassApplet.mAppletContext.showStatus("Field does not exist: " + controlName);
			}				  
			catch(Exception jse)
			{
				// cmdLine is still empty if the failure happened before it was built.
				System.out.println("Cannot process JavaScript command: " + cmdLine);
				System.out.println(jse.toString());
				this.mControlClassApplet.mAppletContext.showStatus("Cannot process JavaScript command: " + cmdLine);						
			}
		}					
		catch(Exception e)
		{
			System.out.println("Problem with Update command: " + this.mCommandData);
			System.out.println(e.toString());
			this.mControlClassApplet.mAppletContext.showStatus("Problem with Update command: " + this.mCommandData);
		}
	}
	
	public void setCommandToExecute(String commandData, ControlClass theApplet)
	{
		this.mCommandData 		= new String(commandData);
		this.mControlClassApplet	= theApplet;
	}
	
} // eof UpdateFieldCommandClass
