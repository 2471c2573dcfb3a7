import java.util.Vector;

//Parses window size and feature settings and stores them in UrlCommandClass
public class SetWindowCommandClass implements CommandInterface {

	private String mCommandData;

	private ControlClass mControlClassApplet;
	
	/**
	 * Gets tokens from sizeVector and set a status of features to WindowFeatures
	 * @param sizeVector a token collection
	 */
	private void getFeatures(Vector sizeVector) {
		String featuresOfPage[] = UrlCommandClass.getWindowFeatures();
		for (int size = 0; size < sizeVector.size(); size += 2) {
			String strToCheck = sizeVector.elementAt(size).toString();
			for (int attr = 0; attr < featuresOfPage.length; attr++) {
				if (featuresOfPage[attr].equalsIgnoreCase(strToCheck)) {
					String valStrToCheck = sizeVector.elementAt(size + 1).toString();
					UrlCommandClass.setWndFeatur(strToCheck, getBoolean(valStrToCheck));
					break;
				}
			}
		}
	}

	/**
	 * Gets tokens information from a defined string
	 * @param str a string to take tokens from
	 * @param delimiter1 a first delimiter
	 * @param delimeter2 a second delimiter
	 * @return a vector with tokens
	 */
	private Vector getTokens(String str, char delimiter1, char delimeter2) {
		StringBuffer buffer = new StringBuffer();
		Vector sizeVector = new Vector(8);
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) != delimiter1) && (str.charAt(i) != delimeter2))
				buffer.append(str.charAt(i));
			else {
				sizeVector.addElement(buffer.toString().trim());
				buffer.setLength(0);
			}
		}
		if (buffer.length() > 0)
			sizeVector.addElement(buffer.toString().trim());
		return sizeVector;
	}

	/**
	 * a boolean switcher
	 * @param str a number, or a yes/no text
	 * @return true, false
	 */
	private boolean getBoolean(String str) {
		str = str.toLowerCase().trim();
		try {
			int val = Integer.parseInt(str);
			if (val != 1)
				return false;
			else
				return true;
		} catch (Exception notNumber) {
			if (str.indexOf("yes") == -1 && str.indexOf("y") == -1)
				return false;
			else
				return true;
		}
	}
	
	/**
	 * Executes the command then gets a size and features, then sets the size
	 */
	public void executeCommand() {
		String commandData = MagicUtils.evaluateString(this.mCommandData, this.mControlClassApplet);
		Vector sizeVector = getTokens(commandData, ',', '=');
		int[] sizeOfPage = getSize(sizeVector);
		getFeatures(sizeVector);
		setSizeOfAllHTML(sizeOfPage);
	}

	/**
	 * Sets a size of page
	 * @param sizeOfPage an array of size
	 */
	private void setSizeOfAllHTML(int sizeOfPage[]) {
		UrlCommandClass.setScreenX(sizeOfPage[0]);
		UrlCommandClass.setWidth(sizeOfPage[1]);
		UrlCommandClass.setScreenY(sizeOfPage[2]);
		UrlCommandClass.setHeight(sizeOfPage[3]);
	}
	
	/**
	 * Gets a size of page
	 * @param sizeVector a token collection
	 * @return a size of page
	 */
	private int[] getSize(Vector sizeVector) {
		int sizeOfPage[] = { UrlCommandClass.getScreenX(), UrlCommandClass.getWidth(),
				UrlCommandClass.getScreenY(), UrlCommandClass.getHeight() };
		String sizeAttributes[] = { "Left", "width", "Top", "height" };
		for (int size = 0; size < sizeVector.size(); size += 2) {
			String strToCheck = sizeVector.elementAt(size).toString();
			for (int attr = 0; attr < sizeAttributes.length; attr++) {
				if (sizeAttributes[attr].equalsIgnoreCase(strToCheck)) {
					strToCheck = sizeVector.elementAt(size + 1).toString();
					sizeOfPage[attr] = Integer.parseInt(strToCheck);
					break;
				}
			}
		}

		for (int i = 0; i < sizeOfPage.length; i++) {
			if (sizeOfPage[i] < 0)
				sizeOfPage[i] = 0;
			if (((i == 1)||(i == 3)) && (sizeOfPage[i] == 0))
				sizeOfPage[i] = 200;
		}
		return sizeOfPage;
	}


	public void setCommandToExecute(String commandData,
			ControlClass theApplet) {
		this.mCommandData = commandData;
		this.mControlClassApplet = theApplet;		
	}	

} // eof SetWindowCommandClass
