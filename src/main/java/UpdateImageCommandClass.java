/**
 * Splits the stored command text at a comma into an image name and a source, evaluates both
 * through MagicUtils against the applet, then runs JavaScript that assigns that source to the
 * named image in the applet's form. setCommandToExecute supplies the text and applet that
 * executeCommand reads, so it must be called first. Failures are printed and shown on the status
 * line.
 */
final class UpdateImageCommandClass implements CommandInterface
{
	private String mCommandData;
	private ControlClass mControlClassApplet;

	/**
	 * Constructor
	 */
	public UpdateImageCommandClass()
	{
	}
	
	/**
	 * Executes the command
	 */
	public void executeCommand()
	{
		int locationOfComma = MagicUtils.getStrToken(this.mCommandData, ',');
		String imageName	= new String();
		String imageSrc		= new String();
		String cmdLine 		= new String();
			
		try
		{
			// A negative or out-of-range comma index makes substring throw, which the outer catch
			// reports with the raw command text.
			imageName  = this.mCommandData.substring(0, locationOfComma);
			imageName  = MagicUtils.evaluateString(imageName, this.mControlClassApplet);
			imageSrc = this.mCommandData.substring(locationOfComma + 1);
			imageSrc = MagicUtils.evaluateString(imageSrc, this.mControlClassApplet);
			
			try
			{
				// For form f and name logo this builds document.f.logo.src="…"; with the converted
				// source.
				cmdLine = "document." + this.mControlClassApplet.getFormName() + "." + imageName + ".src=\"" + MagicUtils.changeSpecialToBackSlashSigns(imageSrc) + "\";";
				this.mControlClassApplet.mWebPage.eval(cmdLine);	
			}
			catch(Exception jse)
			{
				System.out.println("Cannot process JavaScript command: " + cmdLine);
				System.out.println(jse.toString());
				this.mControlClassApplet.mAppletContext.showStatus("Cannot process JavaScript command: " + cmdLine);
			}
		}					
		catch(Exception e)
		{
			System.out.println("Problem with Update Image command: " + this.mCommandData);
			System.out.println(e.toString());
			this.mControlClassApplet.mAppletContext.showStatus("Problem with Update Image command: " + this.mCommandData);
		}		
	}
	
	public void setCommandToExecute(String commandData, ControlClass theApplet)
	{
		this.mCommandData 				= new String(commandData);
		this.mControlClassApplet		= theApplet;
	}
	
} // eof UpdateImageCommandClass
