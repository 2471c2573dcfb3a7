import java.util.Vector;

/*********************************************************************************************
 * MagicUtils class contains static methods that are used as help functions
 * 
 */
public class MagicUtils {

	/**
	 * get the value of the variable enclosed in % signs; an empty name gives "%"
	 */
	public static String getStringInPercents(String str, ControlClass theApplet) {

		// The name between the two % signs is cut out only when getPercentLocation finds a pair
		// with no space inside. Otherwise the whole string is looked up as a name.
		int locationOfPercent = getPercentLocation(str, theApplet);
		if (locationOfPercent != -1)
		{
			str = str.substring(locationOfPercent+1);
			str = str.substring(0, str.indexOf("%"));
		}

		// An empty name, as in "%%", stands for a literal percent sign.
		if ((str.length() < 1) )
			str ="%";
		else
			str = getValueOfParam(str, theApplet);

		return str;
	}

	/**
	 * remove the parenthesis that cover a string
	 */
	public static String removeParenthesis(String withParenthesis) {

		String withoutParenthesis;
		try {
			int locationOfLeftParenthesis = withParenthesis.indexOf("(");
			// This keeps the text after the first '(' and then drops the last character, taken to
			// be the closing ')'. For example, "GOTO (abc)" gives "abc". With no '(', the index
			// becomes 0 and only the last character is dropped.
			withoutParenthesis = withParenthesis.substring(locationOfLeftParenthesis +1, withParenthesis.length());
			withoutParenthesis = withoutParenthesis.substring(0, withoutParenthesis.length()-1).trim();

		} catch (Exception e) {

			System.out.println("Problem when removing parenthesis: " + withParenthesis);
			System.out.println("... returning Null");
			e.printStackTrace();
			withoutParenthesis = null;
		}

		return withoutParenthesis;
	}

	/**
	 * get the location of the first delimitor that is not inside single quotes, or -1
	 */
	public static int getStrToken(String string, char delimitor) {

		boolean delimitorFound = false;
		boolean inBetweenSingleQuotes = false;
		int i = 0;

		while (i < string.length() && delimitorFound == false) {
			char charInString = string.charAt(i);

			// Inside quotes, a doubled quote ('') is an escaped quote and does not close the
			// quoted part, so a delimiter after it is still skipped.
			if (charInString == '\'') {
				if (!inBetweenSingleQuotes)
					inBetweenSingleQuotes = true;
				else if (!(i + 1 == string.length())) {

					if (string.charAt(i + 1) == '\'')
						i++;
					else
						inBetweenSingleQuotes = false;
				} else
					inBetweenSingleQuotes = false;
			} else if ((charInString == delimitor) && !inBetweenSingleQuotes)
				delimitorFound = true;

			i++;
		}
		if (delimitorFound)
			return i - 1;
		else
			return -1;
	}

	/**
	 * get the value of a given param (i.e text field named ques1, means the value of its content is given)
	 */
	public static String getValueOfParam(String fieldName, ControlClass theApplet) {

		// A quoted reference such as "'%x%'" loses its leading "'%" and trailing "%'", leaving
		// "x".
		if (isReference(fieldName))
			fieldName = fieldName.substring(2, fieldName.length() - 2);

		fieldName = fieldName.trim();
		try {

			if (fieldName.indexOf(" ") != -1) {
				throw new Exception("Spaces are not allowed in a variable name");
			}

			// The name and value vectors are parallel by index. An unknown name gives -1,
			// elementAt throws, and the trimmed name itself is returned.
			int locationOfControlNameInVector = theApplet.mControlsOnScreenNameVector.indexOf(fieldName);
			fieldName = (String) theApplet.mControlsOnScreenValueVector.elementAt(locationOfControlNameInVector);
			
		} catch (Exception e) {

			theApplet.mAppletContext.showStatus("Can not get the value of the param: " + e.toString() + ": " + fieldName);
			System.out.println("Can not get the value of the param: " + fieldName);
			System.out.println(e.toString());
		}

		return fieldName;
	}

	/**
	 * replace every %variable% in the string with its value
	 */
	public static String evaluatePercentString(String str, ControlClass theApplet) {

		String stringToReturn = new String();

		int locationOfPercent = getPercentLocation(str, theApplet);

		while (locationOfPercent != -1) {
			stringToReturn += str.substring(0, locationOfPercent);
			str = str.substring(locationOfPercent, str.length());
			// str now starts at the opening %. The next two steps drop that % and everything up to
			// and including the closing one.
			stringToReturn += getStringInPercents(str, theApplet);
			str = str.substring(1, str.length());
			int locationOfSecondPercent = str.indexOf('%');
			str = str.substring(locationOfSecondPercent +1, str.length());

			// Only the first % pair is checked. If it encloses a space, the loop ends and the rest
			// is copied unchanged.
			locationOfPercent = getPercentLocation(str, theApplet);
		}

		if (locationOfPercent == -1 && str.length() > 0)
			stringToReturn += str;

		return stringToReturn;
	}

	/**
	 * escape the newline, carriage return and backslash characters
	 */
	public static String changeSpecialToBackSlashSigns(String with_CR_LF) {

		String withBackSlashs = new String();
		char charAt_i;

		for (int i = 0; i < with_CR_LF.length(); i++) {
			charAt_i = with_CR_LF.charAt(i);
			switch (charAt_i) {
				case '\\' :
					// The backslash is doubled so that "\\n" in the output can be told apart from
					// an escaped newline.
					withBackSlashs += "\\\\";
					break;
				case '\r' :
					withBackSlashs += "\\r";
					break;
				case '\n' :
					withBackSlashs += "\\n";
					break;
				default :
					withBackSlashs += charAt_i;
			}
		}

		return withBackSlashs;
	}

	/**
	 * check whether a given string is a variable or not
	 */
	public static boolean isReference(String str) {

		// This is true only for "'%name%'" with no further % inside the name.
		boolean returnValue = true;

		if (str.startsWith("'") && str.endsWith("'")) {
			str = str.substring(1, str.length() - 1);
			if (str.startsWith("%") && str.endsWith("%")) {
				str = str.substring(1, str.length() - 1);
				if (str.indexOf("%") != -1)
					returnValue = false;
			} else
				returnValue = false;

		} else
			returnValue = false;

		return returnValue;
	}

	/**
	 * check if the string sent it a simple string
	 */
	public static boolean isString(String stringToCheck) {

		stringToCheck = stringToCheck.trim();

		if (isReference(stringToCheck))
			return false;

		if (stringToCheck.startsWith("'") && stringToCheck.endsWith("'"))
			return true;

		return false;
	}

	/**
	 * remove double signs from string i.e "blabla''bala" changes to "blabla'bala"
	 */
	private static String removeDoubleSpecialChar(String string, char charToRemove) {

		String str = new String();

		int j = 0;
		int i;
		for (i = 0; i < string.length(); i++) {
			if (!(i + 1 == string.length())) {
				// j marks where uncopied text starts. The copy includes the first character of the
				// pair and skips the second, so "a''b" gives "a'b".
				if ((string.charAt(i) == charToRemove) && (string.charAt(i + 1) == charToRemove)) {
					i++;
					str = str.concat(string.substring(j, i));
					j = i + 1;
				}
			}

		}

		str = str.concat(string.substring(j, i));
		return str;
	}

	/**
	 * get the target frame name from the corresponding command
	 * i.e the following command: "GOTO (www.site.example); TARGET = _top" will return "_top" 
	 */
	public static String getTargetFrameName(String stringToParse, int locationOfTarget) {

		// "_blank" is returned when no target was found.
		String frameNameToReturn = new String("_blank");
		if (locationOfTarget != -1) {

			// locationOfTarget is the comma found by getTargetFrameLocation. For example, ",
			// TARGET = _top" gives "_top".
			stringToParse = stringToParse.substring(locationOfTarget);
			int locationOfEquales = getStrToken(stringToParse, '=');
			frameNameToReturn = stringToParse.substring(locationOfEquales +1).trim();
		}

		return frameNameToReturn;

	}

	/**
	 * get the location of the % that opens a %variable% without spaces, or -1
	 */
	public static int getPercentLocation(String str, ControlClass theApplet) {

		int locationOfPercent = -1;

		try {

			int locationOfPercent1 = str.indexOf("%");			
			str = str.substring(locationOfPercent1+1);
			int locationOfPercent2 = str.indexOf("%");

			// -1 unless a second % follows and the text between the two holds no space. For
			// example, "a %x% b" gives 2, and "50 % off %" gives -1.
			if (!(locationOfPercent1 == -1 ||
				  locationOfPercent2 == -1 ||
				  str.substring(0, locationOfPercent2).indexOf(" ") != -1 ))
				  locationOfPercent = locationOfPercent1;
		
		} catch (Exception e) {

			System.out.println("Error: Parameter in % could not be processed, assuming:" + locationOfPercent);
			System.out.println(e.toString());
			theApplet.mAppletContext.showStatus("Error: Parameter in % could not be processed");

		}

		return locationOfPercent;
	}
	
	
	public static String getCommandParts(String stringToParse) {
     
     try {
	
		int openBracket = 0;
		for (int i = 0; i <= stringToParse.length(); i++) {
			char charInLine = stringToParse.charAt(i);
			// Quoted text is skipped so that brackets inside quotes are not counted.
			if ((charInLine == '\'') && (stringToParse.charAt(i + 1) == '\'')) //skip qoutes
				i++;
			else if (charInLine == '\'') {
				do { //get the close ' sign
					i++;
					charInLine = stringToParse.charAt(i);
				}
				while (charInLine != '\'');
			}
			else if (charInLine == '(')
				openBracket++;
			else if (charInLine == ')') {
				openBracket--;

				if (openBracket == 0) {
					//the brackets are balanced, so the part ends at the next ',' or ';', or at the end
					while (i < stringToParse.length() && !(stringToParse.charAt(i) == ',' || stringToParse.charAt(i) == ';'))
							i++;
	
					// The part stops before the ',' or ';'. For example, "A(x),B" gives "A(x)".
					return stringToParse.substring(0, i);
				}
			}
		}			 
		
       } catch (Exception e) {
			// Any index running past the end, as with an unclosed quote, ends here with null.
			return null;
		}
     return stringToParse;
	}


	/**
	 * parse a string into commands
	 */
	public static Vector parseStringToCommands(String stringToParse, boolean onRules) {

		Vector commandsVector = new Vector();

		if (stringToParse.equals(""))
			return commandsVector;

		int numberOfbracket = 0;
		char charInString = ' ';

		String subString = new String();

		int i = 0;

		//skip to the first ';'
		if (onRules) {
			// Brackets before the first ';' are not counted, though that text still becomes part
			// of the first command.
			while (i < stringToParse.length() && stringToParse.charAt(i) != ';') {
				i++;
			}
		}

		//get commands separated by ";"
		while (i <= stringToParse.length()) {
			charInString = (i < stringToParse.length()) ? stringToParse.charAt(i) : ' ';

			if (charInString == '(')
				numberOfbracket++;
			// The end of the string counts as one closing bracket.
			if ((charInString == ')') || (i == stringToParse.length())) {
				numberOfbracket--;

				if (numberOfbracket == 0) {
					//the brackets are balanced, so the command ends at the next ';', or at the end
					try {

						while (i < stringToParse.length() && stringToParse.charAt(i) != ';') {
							i++;
						}

						// Math.min covers the case where no ';' follows. The ';' itself stays in
						// the command.
						subString = stringToParse.substring(0, Math.min(i+1, stringToParse.length())).trim();
						stringToParse = stringToParse.substring(Math.min(i+1, stringToParse.length()), stringToParse.length()).trim();
						commandsVector.addElement(subString); //insert command to vector
						i = 0;
						//skip to the first ';'
						if (onRules) {
							while (i < stringToParse.length() && stringToParse.charAt(i) != ';') {
								i++;
							}
						}

					} catch (Exception e) {
						System.out.println("Syntax error in command: " + stringToParse);
						System.out.println(e.toString());
					}
				}
			}

			i++;
		}

		return commandsVector;
	}

	/**
	 * replace the actual values of all variables in a string.
	 */
	public static String translateStringVariables(String str, ControlClass theApplet) {

		String stringToReturn = new String();
		int startAt = 0;
		boolean finished = false;

		while (!finished) {

			int locationOfFirstPercent = str.indexOf("%", startAt);
			if (locationOfFirstPercent == -1) {
				stringToReturn += str.substring(startAt);
				finished = true;
				continue;
			} else
				stringToReturn += str.substring(startAt, locationOfFirstPercent);

			// Here every % pair is replaced, even one holding spaces. An unpaired % is copied
			// literally.
			int locationOfFollowingPercent = str.indexOf("%", locationOfFirstPercent + 1);

			if (locationOfFollowingPercent == -1) {
				stringToReturn += str.substring(locationOfFirstPercent);
				finished = true;
				continue;
			} else {

				String varName = str.substring(locationOfFirstPercent + 1, locationOfFollowingPercent);
				stringToReturn += getValueOfParam(varName, theApplet);
				startAt = locationOfFollowingPercent +1;
			}
		}

		return stringToReturn;
	}

	/**
	 * Evaluates the string passed to it
	 */
	public static String evaluateString(String stringToCheck, ControlClass theApplet) {

		String value = new String();
		String str = new String();
		boolean notDone = true;
		String tempVal = new String();
		int i;

		stringToCheck = stringToCheck.trim();

		while (notDone) {
			// Pieces are joined by '&' outside quotes.
			i = getStrToken(stringToCheck, '&');

			if (i != -1) { //sent more than 1 string
				str = stringToCheck.substring(0, i);
				str = str.trim();

			} else { // only 1 string
				str = stringToCheck;
				i = stringToCheck.length();
			}

			if (isString(str)) {
				tempVal = removeDoubleSpecialChar(str.substring(1, str.length() - 1), '\'');
				value = value.concat(tempVal);
				// Expansion runs on the whole accumulated value, so text from earlier pieces is
				// expanded again.
				value = MagicUtils.evaluatePercentString(value, theApplet);
			}

			else
				value = value.concat(getValueOfParam(str, theApplet));

			//check wheher there are more fields concactenated
			if (!(i == stringToCheck.length())) {
				stringToCheck = stringToCheck.substring(i+1);
				stringToCheck = stringToCheck.trim();

				//evaluate the new field 
			} // end if

			else
				notDone = false;

		} // end while

		return value.trim();
	}

	/**
	 * get target frame location from the corresponding command
	 */
	public static int getTargetFrameLocation(String stringToParse) {

		stringToParse = stringToParse.trim();
		int locationOfTarget = -1;
		// Only the text after the last comma is checked for "target =", in any case. The comma's
		// index is what getTargetFrameName expects.
		int locationOfLastComma = stringToParse.lastIndexOf(",");

		if (locationOfLastComma != -1) {
			String tempString = stringToParse.substring(locationOfLastComma +1);
			int locationOfEquals = getStrToken(tempString, '=');

			if (locationOfEquals != -1) {
				String leftString = tempString.substring(0, locationOfEquals).trim();

				if (leftString.equalsIgnoreCase("target"))
					locationOfTarget = locationOfLastComma;

			}
		}
		return locationOfTarget;
	}

}
