/*
 * Decides once, in the constructor, whether a condition string is true: a null condition counts as
 * true, and any other is rewritten by MagicUtils.translateStringVariables and handed to the page's
 * JavaScript eval, whose result comes back through ControlClass.getAnswer. A hand-written parser
 * also lives here: parseMultiExpression splits on && and ||, parseExpression splits each piece at
 * its comparison operator into the shared fields mLeftSideValue, mCondition and mRightSideValue,
 * and evaluateExpression compares those fields as text.
 */
import java.util.Vector;

public class ExpressionEvaluator {

	private boolean mExpressionValue;
	private String mLeftSideValue;
	private String mRightSideValue;
	private String mCondition;

	private ControlClass mControlClassApplet;

	private boolean evaluateExpression() {

		// Both sides are expanded by MagicUtils.evaluateString and trimmed, so spaces around the
		// operator do not change the result.
		mRightSideValue = MagicUtils.evaluateString(mRightSideValue, mControlClassApplet).trim();
		mLeftSideValue = MagicUtils.evaluateString(mLeftSideValue, mControlClassApplet).trim();

		boolean conditionEvaluation = false;

		try {

			// Comparing with == works here because parseExpression assigns these same string
			// literals, which Java interns.
			if (mCondition == "=") {
				if (mRightSideValue.equalsIgnoreCase(mLeftSideValue))
					conditionEvaluation = true;
			} else if (mCondition == ">") {
				// Ordering is by text and case-sensitive: for "b>a" the right side
				// "a".compareTo("b") is negative, so the result is true.
				if (mRightSideValue.compareTo(mLeftSideValue) < 0) {
					conditionEvaluation = true;
				}
			} else if (mCondition == "<") {
				if (mRightSideValue.compareTo(mLeftSideValue) > 0) {
					conditionEvaluation = true;
				}
			} else if (mCondition == "<>") {
				if (!mRightSideValue.equalsIgnoreCase(mLeftSideValue)) {
					conditionEvaluation = true;
				}
			}

			return conditionEvaluation;

		} catch (Exception e) {

			System.out.println("Error in expression evaluation:" + mLeftSideValue + mCondition + mRightSideValue);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Error in expression evaluation:" + mLeftSideValue + mCondition + mRightSideValue);
			return conditionEvaluation;

		}
	}

	public ExpressionEvaluator(String expression, ControlClass theApplet) {
		mControlClassApplet = theApplet;

		// The result is computed once here, and isExpressionTrue only returns it.
		if (expression == null)
			mExpressionValue = true;
		else
			mExpressionValue = evaluate(expression);

	}

	private boolean parseMultiExpression(String multiExpression) {

		boolean expEval;
		Vector expVector = new Vector();
		Vector logConditionsVector = new Vector();

		int locationOfFirstDelimitor = getFirstExpressionDelimitor(multiExpression);

		while (locationOfFirstDelimitor != -1) {
			String exp = multiExpression.substring(0, locationOfFirstDelimitor).trim();
			// Every piece before an operator loses its first and last character, so it must be
			// written in parentheses, e.g. "(a=1)" becomes "a=1".
			exp = exp.substring(1, exp.length() - 1);
			String logCondition = multiExpression.substring(locationOfFirstDelimitor, locationOfFirstDelimitor + 2);
			expEval = parseExpression(exp);
			expVector.addElement(String.valueOf(expEval));
			logConditionsVector.addElement(logCondition);
			multiExpression = multiExpression.substring(locationOfFirstDelimitor + 2, multiExpression.length());
			locationOfFirstDelimitor = getFirstExpressionDelimitor(multiExpression);
		}

		if (locationOfFirstDelimitor == -1) {
			if (multiExpression.startsWith("(") && multiExpression.endsWith(")")) {
				multiExpression = multiExpression.substring(1, multiExpression.length() - 1);
			}
			expEval = parseExpression(multiExpression);
			expVector.addElement(String.valueOf(expEval));
		}

		// Operators are applied strictly left to right with no precedence: "(a)||(b)&&(c)" is
		// evaluated as (a||b)&&c, each partial result put back at the front as "true" or "false".
		if (expVector.size() > 1) {
			while (logConditionsVector.size() > 0) {

				String logCondition = (String) logConditionsVector.elementAt(0);

				String strExp1 = (String) expVector.elementAt(0);
				String strExp2 = (String) expVector.elementAt(1);

				boolean exp1;
				if (strExp1.equalsIgnoreCase("false"))
					exp1 = false;
				else
					exp1 = true;
				boolean exp2;
				if (strExp2.equalsIgnoreCase("false"))
					exp2 = false;
				else
					exp2 = true;

				logConditionsVector.removeElementAt(0);
				expVector.removeElementAt(0);
				expVector.removeElementAt(0);
				boolean tempExp = true;
				if (logCondition.equals("&&")) {
					tempExp = exp1 && exp2;
				} else if (logCondition.equals("||")) {
					tempExp = exp1 || exp2;
				}
				expVector.insertElementAt(String.valueOf(tempExp), 0);
			}
		}

		String stringExpValue = (String) expVector.elementAt(0);
		boolean totalExpresssionValue;
		if (stringExpValue.equalsIgnoreCase("false"))
			totalExpresssionValue = false;
		else
			totalExpresssionValue = true;

		return totalExpresssionValue;

	}

	private boolean parseExpression(String expression) {

		boolean conditionEvaluation = true;
		boolean done = false;

		try {
			int i = 0;

			// Only the first =, > or < found splits the text; with no operator, or on any
			// exception such as a trailing '<', the result stays true.
			while ((i < expression.length()) && (done == false)) {
				switch (expression.charAt(i)) {
				case '=' :
					mLeftSideValue = expression.substring(0, i);
					mRightSideValue = expression.substring(i + 1);
					mCondition = "=";
					conditionEvaluation = evaluateExpression();
					done = true;
					break;
				case '>' :
					mLeftSideValue = expression.substring(0, i);
					mRightSideValue = expression.substring(i + 1);
					mCondition = ">";
					conditionEvaluation = evaluateExpression();
					done = true;
					break;
				case '<' :
					mLeftSideValue = expression.substring(0, i);
					// A '<' followed by '>' is the two-character not-equal operator, so the right
					// side starts two characters on; "x<>y" gives left "x" and right "y".
					if (expression.charAt(i + 1) == '>') {
						mRightSideValue = expression.substring(i + 2);
						mCondition = "<>";
						conditionEvaluation = evaluateExpression();
					} else {
						mRightSideValue = expression.substring(i + 1);
						mCondition = "<";
						conditionEvaluation = evaluateExpression();
					}

					done = true;
					break;
				}

				i++;
			}

			return conditionEvaluation;
		} catch (Exception e) {

			System.out.println("Error in expression syntax:" + expression);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Error in expression syntax:" + expression);
			return conditionEvaluation;

		}

	}

	public boolean isExpressionTrue() {
		return mExpressionValue;
	}

	private boolean evaluate(String expression) {

		try {
			expression = MagicUtils.translateStringVariables(expression, mControlClassApplet);
			// The page script is asked to call document.ControlClass.setAnswer with the eval
			// result, which getAnswer then reads, so this call must come first.
			mControlClassApplet.mWebPage.eval("document.ControlClass.setAnswer(eval(" + expression + "))");
			Object answer = mControlClassApplet.getAnswer();

			// Only a Boolean answer is returned as is; any other type, or a null answer (its
			// getClass call throws), ends in false.
			if (answer.getClass().getName().equals("java.lang.Boolean")) {
				return ((Boolean) answer).booleanValue();
			}
		} catch (Exception e) {
			System.out.println("Error in expression evaluation: " + expression);
			System.out.println(e.toString());
			mControlClassApplet.mAppletContext.showStatus("Error in expression evaluation:" + expression);

		}
		return false;
	}

	private int getFirstExpressionDelimitor(String expression) {
		char charInString = expression.charAt(0);
		int i = 0;
		boolean found = false;

		try {
			while (i < expression.length() && !found) {
				charInString = expression.charAt(i);

				// A lone '&' or '|' as the last character makes charAt(i + 1) throw, which the
				// catch turns into -1.
				if ((charInString == '&') && (expression.charAt(i + 1) == '&'))
					found = true;

				if ((charInString == '|') && (expression.charAt(i + 1) == '|'))
					found = true;

				i++;
			}

			// i has already moved past the matched character, so i - 1 points at it: in "(a)&&(b)"
			// the match is at 3, i is 4, and 3 is returned.
			if (found)
				return i - 1;
			else
				return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
