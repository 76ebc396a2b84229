/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

/**
 * A parameter or the state of an object does not allow the call.
 */
public class JSimInvalidParametersException extends JSimException {

	public JSimInvalidParametersException(String comment) {
		super(comment);
	}
}
