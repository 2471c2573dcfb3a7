final class UrlCommandClass implements CommandInterface {

	private String mCommandData;

	private String mFrameName;

	private boolean mIsFirstTime = true;

	private boolean mIsFrame = false;
	
	private boolean mDefFrame;
	
	private ControlClass mControlClassApplet;
	/**
	 * The start position on the screen defaults to 0
	 */
	private static int mScreenX = 0;

	/**
	 * The width of the opened window
	 */
	
	private static int mWidth = 200;

	/**
	 * The start position on the screen defaults to 0
	 */
	private static int mScreenY = 0;

	/**
	 * The height of the opened window
	 */
	private static int mHeight = 200;

	/**
	 * A set of features
	 */
	
	private static String mWindowFeatures[] = {
			"toolbar", "directories", "menubar", "resizable",
			"status", "location", "scrollbars", "copyhistory" };
	
	/**
	 *  A set of booleans of dependent features
	 */
	private static boolean mbWindowFeatures[] = new boolean[mWindowFeatures.length];
	
	static {
		// Defaults: toolbar, directories, menubar, location and copyhistory are off. The rest are
		// on. These flags are static, so every instance shares them.
		for (int i = 0; i < mbWindowFeatures.length; i++) {
			if ((mWindowFeatures[i].equals("toolbar"))			|| 
				(mWindowFeatures[i].equals("directories")) 		|| 
				(mWindowFeatures[i].equals("menubar")) 			|| 
				(mWindowFeatures[i].equals("location")) 		|| 
				(mWindowFeatures[i].equals("copyhistory")))
				mbWindowFeatures[i] = false;
			else
				mbWindowFeatures[i] = true;
		}
	}

	/**
	 * a help method to switch a window feature on or off
	 * @param wndFeat a feature name
	 * @param value a feature's status
	 */
	protected static void setWndFeatur(String wndFeat, boolean value) {
		// Matching ignores case and surrounding spaces. Unknown names are only logged and change
		// nothing.
		wndFeat = wndFeat.toLowerCase().trim();
		for (int i = 0; i < mWindowFeatures.length; i++) {
			if (wndFeat.equals(mWindowFeatures[i])) {
				mbWindowFeatures[i] = value;
				return;
			}
		}
		System.out.println(wndFeat + " = " + value + " : not found the property in JScript ");
	}
	
	/**
	 * builds the window features part of a window.open call
	 * @return text of window features
	 */
	private String buildWndFeatures() {
		StringBuffer WndFeaturesStr = new StringBuffer(100);
		// The result starts with a comma and ends with "')". It closes the features literal and
		// the window.open call that the caller opened. Example:
		// ",toolbar=no,directories=no,menubar=no,resizable=yes,status=yes,location=no,scrollbars=yes,copyhistory=no')".
		WndFeaturesStr.append(',');
		for (int i = 0; i < mWindowFeatures.length; i++) {
			WndFeaturesStr.append(mWindowFeatures[i] + "="
					+ (mbWindowFeatures[i] ? "yes" : "no"));
			if (i < mWindowFeatures.length - 1) {
				WndFeaturesStr.append(',');
			}
		}
		WndFeaturesStr.append("')");
		return WndFeaturesStr.toString();
	}
	
	protected static String[] getWindowFeatures() {
		// This returns the shared array itself, so changes by callers affect every instance.
		return mWindowFeatures;
	}

	/**
	 * The default constructor
	 */
	public UrlCommandClass()
	{
		this.mFrameName	= "_blank";
		this.mDefFrame = true;
	}
	
	/**
	 * sets a height of window
	 * @param height a window height
	 */
	public static void setHeight(int height) {
		mHeight = height;
	}
	
	/**
	 * sets the x position on screen
	 * @param screenX x screen
	 */
	public static void setScreenX(int screenX) {
		mScreenX = screenX;
	}	

	/**
	 * @return the x position on screen
	 */
	protected static int getScreenX() {
		return mScreenX;
	}

	/**
	 * @return the window height
	 */
	protected static int getHeight() {
		return mHeight;
	}

	/**
	 * Sets the command execution
	 * @param commandData data
	 * @param theApplet applet control class
	 */
	public void setCommandToExecute(String commandData, ControlClass theApplet)
	{
		this.mCommandData 	= new String(commandData);
		this.mControlClassApplet	= theApplet;
	}
	
	/**
	 * sets of width screen
	 * @param width screen width
	 */
	public static void setWidth(int width) {
		mWidth = width;
	}
	
	/**
	 * sets of y screen
	 * @param screenY y screen
	 */
	public static void setScreenY(int screenY) {
		mScreenY = screenY;
	}	

	/**
	 * @return the window width
	 */
	protected static int getWidth() {
		return mWidth;
	}
	
	/**
	 * @return the y position on screen
	 */
	protected static int getScreenY() {
		return mScreenY;
	}

	/**
	 * shows page with getting strings of frames
	 * @param pageToShow a page that should be shown
	 * @param frameTarget a frame that reflects the pageToShow
	 * @param theApplet an applet controller
	 */
	public void showPage(String pageToShow, String frameTarget, ControlClass theApplet) {
		this.mControlClassApplet = theApplet;
		String htmlPage;
		try {
				htmlPage = pageToShow;
				int locationOfMGWSIZERemark = 0;
				int htmlPageLength = htmlPage.length();
				String x = "-1";
				String y = "-1";
				String dx = "-1";
				String dy = "-1";
				//the beginning of location of size command
				locationOfMGWSIZERemark = htmlPage.lastIndexOf("<!--MGWSIZE");
				if (locationOfMGWSIZERemark != -1) {
					htmlPage = htmlPage.substring(0, locationOfMGWSIZERemark);
					//the location of end of size command
					int locationOfEndMGWSIZERemark = pageToShow.indexOf("-->", locationOfMGWSIZERemark);
					String MGWSIZEData;
					
					if (locationOfEndMGWSIZERemark == -1) 
					{
						locationOfEndMGWSIZERemark = locationOfMGWSIZERemark;
						MGWSIZEData = new String("");
					} 
					else
						MGWSIZEData = pageToShow.substring(locationOfMGWSIZERemark + 12, locationOfEndMGWSIZERemark);
					htmlPage = htmlPage + pageToShow.substring(locationOfEndMGWSIZERemark + 3 , htmlPageLength);
					
					try {
						//get screen measures
						int locationOfComma = MGWSIZEData.indexOf(",");
						x = MGWSIZEData.substring(0, locationOfComma);
						MGWSIZEData = MGWSIZEData.substring(locationOfComma + 1);
						locationOfComma = MGWSIZEData.indexOf(",");
						y = MGWSIZEData.substring(0, locationOfComma);
						MGWSIZEData = MGWSIZEData.substring(locationOfComma + 1);
						locationOfComma = MGWSIZEData.indexOf(",");			
						dx = MGWSIZEData.substring(0, locationOfComma);
						MGWSIZEData = MGWSIZEData.substring(locationOfComma + 1);
						dy = MGWSIZEData.trim();
					}				   
					catch(Exception e)
					{
						System.out.println("Window size is wrong");
						// On a malformed remark the page is written unaltered. Any coordinate not
						// yet parsed stays "-1".
						htmlPage = pageToShow;
					}
				} else {
					htmlPage = pageToShow;
					// Without a remark, the shared static position and size are used.
					x = "" + UrlCommandClass.mScreenX;
					y = "" + UrlCommandClass.mScreenY;
					dx = "" + UrlCommandClass.mWidth;
					dy = "" + UrlCommandClass.mHeight;
				}
				// The order of these arguments is the order DoWritePage receives them in: page,
				// target, x, y, width, height, features, close flag.
				String[] args = {
					htmlPage,
					frameTarget,
					x, y,
					dx, dy,
					buildWndFeatures(),
					"" + ControlClass.isPossibleCloseWindow()
				};
				mControlClassApplet.mWebPage.call("DoWritePage", args);

			} catch (Exception e) {
				System.out.println("Could not open page:" + pageToShow);
				System.out.println(e.getMessage());
				this.mControlClassApplet.mAppletContext.showStatus("Could not open page:" + pageToShow);
		}
	}

	/**
	 * Executes 
	 */
	public void executeCommand()
	{
		// The frame target is split off only on the first run. Later runs reuse the stripped
		// command and the frame name.
		if(this.mIsFirstTime) //Makes the checking just one time
		{
			int locationOfFrame = MagicUtils.getTargetFrameLocation(this.mCommandData);
			try
			{
				if (locationOfFrame != -1)
				{
					this.mFrameName = MagicUtils.getTargetFrameName(this.mCommandData, locationOfFrame);
					this.mCommandData = this.mCommandData.substring(0, locationOfFrame);
					this.mDefFrame = false;
				}
			}
			catch(Exception e)
			{
				System.out.println("URL problem.");
				System.out.println(e.toString());
				this.mControlClassApplet.mAppletContext.showStatus("URL problem.");
			}
			
			// This is set even after an exception, so parsing is not retried and the frame stays
			// "_blank".
			this.mIsFirstTime = false;
			this.mIsFrame = true;
		}
		
		//the address or page, with the fields' values of this time
		String commandData = MagicUtils.evaluateString(this.mCommandData, this.mControlClassApplet);

		//Defines a destination frame
		String frameName = new String();
		
		// A frame name taken from the command is evaluated again on every run. The default
		// "_blank" is used as is.
		if (!this.mDefFrame)	
			frameName = MagicUtils.evaluateString(this.mFrameName, this.mControlClassApplet);
		else
			frameName = this.mFrameName;
			 
			//If <html> can be found, then <html> should be proceeded
			if (commandData.toLowerCase().indexOf("<html>") != -1)
				this.showPage(commandData, frameName, this.mControlClassApplet);
			else
			//If <html> cannot be found, proceed into the following code
				try
				{
					// Only the Netscape form passes screenX and screenY. The other form sets just
					// the size.
					if (this.mControlClassApplet.mIsNetscape)
						this.mControlClassApplet.mWebPage.eval(
						"window.open('"+commandData+"','"+frameName+"','HEIGHT="+mHeight+",WIDTH="+mWidth+",screenX="+mScreenX+",screenY="+mScreenY+buildWndFeatures());
					else
						this.mControlClassApplet.mWebPage.eval(
						"window.open('"+commandData+"','"+frameName+"','HEIGHT="+mHeight+",WIDTH="+mWidth+buildWndFeatures());
				}
				catch(Exception e)
				{
					System.out.println(e.toString());
					this.mControlClassApplet.mAppletContext.showStatus("Could not open page:" + commandData);
				}
	}

} // eof UrlCommandClass
