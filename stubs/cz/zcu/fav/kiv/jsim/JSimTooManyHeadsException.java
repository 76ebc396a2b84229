/*
 * Small replacement for the J-Sim library (package cz.zcu.fav.kiv.jsim), written for this program.
 */
package cz.zcu.fav.kiv.jsim;

/**
 * Too many queues in one simulation. This replacement sets no limit and never throws it.
 */
public class JSimTooManyHeadsException extends JSimException {

	public JSimTooManyHeadsException(String comment) {
		super(comment);
	}
}
