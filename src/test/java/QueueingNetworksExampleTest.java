/*
 * Each test either runs QueueingNetworksExample.main with arguments and reads its captured
 * standard output through line-anchored regexes, or builds a queue, server and generator on its
 * own JSimSimulation and steps that. Captured output is checked for block headers, utilisation
 * values and path counts. Each test that builds a simulation shuts it down in a finally block.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.zcu.fav.kiv.jsim.JSimSimulation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Runs main as a user does and reads what it prints, then checks the rules that the runs rest on.
 */
public class QueueingNetworksExampleTest {

	private static String spust(String... arg) {
		PrintStream puvodni = System.out;
		ByteArrayOutputStream vystup = new ByteArrayOutputStream();
		// Autoflush is on so that each println reaches the buffer before it is read.
		System.setOut(new PrintStream(vystup, true));
		try {
			QueueingNetworksExample.main(arg);
		} finally {
			// Restoring in finally keeps a throwing main from leaving System.out redirected for
			// later tests.
			System.setOut(puvodni);
		}
		return vystup.toString();
	}

	private static ArrayList<String> najdi(String regex, String text) {
		ArrayList<String> nalezy = new ArrayList<String>();
		// MULTILINE lets ^ and $ match at each line, so one printed line is matched at a time;
		// group 1 is collected, so every regex passed in needs a capturing group.
		Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		while (m.find()) {
			nalezy.add(m.group(1));
		}
		return nalezy;
	}

	@Test
	void expRunPrintsOneExponentialBlockWithExpectedUtilisation() {
		String vystup = spust("2000", "exp");
		assertEquals(1, najdi("^(Initializing the simulation\\.\\.)$", vystup).size());
		assertTrue(vystup.contains("Exponencialni rozdeleni"));
		double[] ocekavane = {0.625, 0.71, 0.875, 0.75};
		for (int i = 0; i < 4; i++) {
			double ro = Double.parseDouble(najdi("^Ro " + (i + 1) + " (\\S+)$", vystup).get(0));
			// The wide tolerance allows for random variation, since JSimSystem draws from an
			// unseeded Random.
			assertEquals(ocekavane[i], ro, 0.15, "Ro " + (i + 1));
		}
	}

	@Test
	void gaussRunPrintsThreeBlocksInOrder() {
		String vystup = spust("300", "gauss");
		assertEquals(List.of("0.8", "0.5", "0.2"), najdi("^Koeficient variace : (\\S+)$", vystup));
		assertFalse(vystup.contains("Exponencialni rozdeleni"));
	}

	@Test
	void defaultRunPrintsFourBlocksExponentialFirst() {
		String vystup = spust("300");
		assertEquals(List.of("Exponencialni", "Gaussovske", "Gaussovske", "Gaussovske"),
				najdi("^(Exponencialni|Gaussovske) rozdeleni$", vystup));
	}

	@Test
	void pathStatisticsCountEveryRequestAndDrawHistogram() {
		String vystup = spust("1000", "exp");
		int soucet = 0;
		// The counts on the 0x to 5x lines must add up to the 1000 requests asked for.
		for (String pocet : najdi("^[0-5]x\\+? +(\\d+) tj\\.", vystup)) {
			soucet += Integer.parseInt(pocet);
		}
		assertEquals(1000, soucet);
		assertEquals(6, najdi("^([0-5]x)", vystup).size());
		assertTrue(najdi("^-?\\d+\\.\\d{3} (\\*+)$", vystup).size() > 0);
	}

	@Test
	void serverStampsTransactionWhenItsServiceEnds() throws Exception {
		JSimSimulation simulation = new JSimSimulation("test");
		try {
			QueueWithServer queue = new QueueWithServer("Queue", simulation, null);
			Server server = new Server("Server", simulation, 8.0, 1.0, 0.0, queue, null, null, 0);
			Generator generator = new Generator("Generator", simulation, 5.0, queue, 0);
			queue.setServer(server);
			generator.activate(0.0);
			// step() returns false once the calendar is empty, which ends the loop even if fewer
			// than 200 have left.
			while ((server.getCounterLeft() < 200) && (simulation.step())) {}
			for (ArrayList<ZastavkaPozadavku> cesta : server.getSeznamCest()) {
				assertTrue(cesta.get(1).getCas() > cesta.get(0).getCas());
			}
		} finally {
			// shutdown() ends the daemon thread of every process still waiting for control.
			simulation.shutdown();
		}
	}

	@Test
	void countThatIsNotWholeNumberPrintsMessageAndOtherTypeRunsNothing() {
		String vystup = spust("abc", "xyz");
		assertTrue(vystup.contains("Pocet cisel musi byt cele cislo"));
		assertFalse(vystup.contains("Initializing the simulation"));
	}

	@Test
	void arrivalGapsAreMeasuredFromPreviousArrival() throws Exception {
		JSimSimulation simulation = new JSimSimulation("test");
		try {
			QueueWithServer queue = new QueueWithServer("Queue", simulation, null);
			queue.zapoctiPrichod(1.0);
			queue.zapoctiPrichod(3.0);
			// The expected 3.0 is the sum of the gaps from time 0 to 1.0 and from 1.0 to 3.0.
			assertEquals(3.0, queue.getTransTa(), 1e-12);
			assertEquals(2, queue.getCounter());
		} finally {
			simulation.shutdown();
		}
	}

	@Test
	void gaussianTimesAreNeverNegative() {
		for (int i = 0; i < 5000; i++) {
			// Many draws give a rare negative value a chance to appear.
			assertTrue(GaussGenerator.vygenerujCislo(0.1, 1.0) >= 0);
		}
	}
}
