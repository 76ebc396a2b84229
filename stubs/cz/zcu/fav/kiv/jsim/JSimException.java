/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

import java.io.PrintStream;

/**
 * Checked exception that every error of the simulation library derives from.
 */
public class JSimException extends Exception {

	public JSimException(String comment) {
		super(comment);
	}

	public void printComment(PrintStream out) {
		out.println(getMessage());
	}
}
