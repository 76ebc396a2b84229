/*
 * Builds and runs a JSim model of four queue-server pairs fed by two generators, then prints
 * timing, utilisation and queue-length figures for each node. It also measures how exited
 * transactions travel the Server 2, Server 3, Server 4 sequence and draws a text histogram of the
 * time taken. The static totals are written while the paths are scanned and read afterwards for
 * the mean, variance and histogram, so the scan has to come first. simulace resets them, because
 * main may run up to four simulations in one process.
 */
import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class QueueingNetworksExample {
		
	/**
	 * Total time, sum of squared times and the list of single times of each completed Server 2, 3,
	 * 4 pass, filled by pozadavkyAsponJednouPoCeste.
	 */
	private static double casStravenyNaCeste=0;
	private static double kvadratyCasuStravenychNaCeste=0;
	private static ArrayList<Double> seznamCasu= new ArrayList<Double>();
	
	/**
	 * Takes the stop list of every transaction that left the network, at most pocetPozadavku of
	 * them, and prints percentages against pocetPozadavku, a count of passes per transaction, the
	 * mean and variance of pass time, and the histogram.
	 */
	private static void statistikyCesty(ArrayList<ArrayList<ZastavkaPozadavku>> seznamCest, int pocetPozadavku) {
		int pocetPozadavkuPresnePoCeste = 0;
		int pocetPozadavkuAsponJednouPoCeste = 0;
		int pocetPruchoduJednimPozadavkem = 0;
		
		// Keys 0 to 5 start at zero so every printed bucket exists; key 5 collects transactions
		// with five or more passes.
		HashMap<Integer, Integer> mapa = new HashMap<Integer, Integer>();
		for (int i=0;i<6;i++) {
			mapa.put(i, 0);
		}
		
		for (ArrayList<ZastavkaPozadavku> cesta : seznamCest) {
			pocetPozadavkuPresnePoCeste = pocetPozadavkuPresnePoCeste + pozadavkyPresnePoCeste(cesta);		
			pocetPruchoduJednimPozadavkem=pozadavkyAsponJednouPoCeste(cesta);
			
			if (pocetPruchoduJednimPozadavkem > 0) {
				pocetPozadavkuAsponJednouPoCeste++;
			};
			
			if (pocetPruchoduJednimPozadavkem > 4) {
				pocetPruchoduJednimPozadavkem = 5;
			};
			
			// Because every key from 0 to 5 is preset, the value found here is never null.
			Integer hodnota = mapa.get(pocetPruchoduJednimPozadavkem);
			
			if (hodnota == null) {
				hodnota=new Integer(1);
			} else {
				hodnota=hodnota.intValue()+1;
			}
			
			mapa.put(pocetPruchoduJednimPozadavkem,hodnota);
		}
		
		// Percentages use integer division and are truncated, so 2345 matches out of 10000 print
		// as 23%.
		System.out.println(new StringBuilder("Seznam pozadavku jdoucich primo po ceste : ").append(pocetPozadavkuPresnePoCeste*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("Seznam pozadavku jdoucich aspon jednou primo po ceste : ").append(pocetPozadavkuAsponJednouPoCeste*100/pocetPozadavku).append("%").toString());

		System.out.println("Kolikrat jednotlive pozadavky prosly cestou");
		System.out.println(new StringBuilder("0x  ").append(mapa.get(0)).append(" tj. ").append(mapa.get(0)*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("1x  ").append(mapa.get(1)).append(" tj. ").append(mapa.get(1)*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("2x  ").append(mapa.get(2)).append(" tj. ").append(mapa.get(2)*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("3x  ").append(mapa.get(3)).append(" tj. ").append(mapa.get(3)*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("4x  ").append(mapa.get(4)).append(" tj. ").append(mapa.get(4)*100/pocetPozadavku).append("%").toString());
		System.out.println(new StringBuilder("5x+ ").append(mapa.get(5)).append(" tj. ").append(mapa.get(5)*100/pocetPozadavku).append("%").toString());
						
		// Each bucket is weighted by its pass count, with the 5+ bucket counted as five passes per
		// transaction.
		int pocetPruchoduCestou=mapa.get(1)+2*mapa.get(2)+3*mapa.get(3)+4*mapa.get(4)+5*mapa.get(5);
		double stredniHodnota = casStravenyNaCeste/pocetPruchoduCestou;
		
		System.out.println(new StringBuilder("Stredni hodnota doby pruchodu cestou : ").append(stredniHodnota).toString());		
		
		
		// Variance as the mean of squares minus the squared mean, for example times 1 and 3 give
		// 10/2 - 2*2 = 1.
		double rozptyl = kvadratyCasuStravenychNaCeste/pocetPruchoduCestou-stredniHodnota*stredniHodnota;
		
		System.out.println(new StringBuilder("Rozptyl doby pruchodu cestou : ").append(rozptyl).toString());		
		System.out.println(" ");
		
		vykresliHistogram(stredniHodnota,rozptyl);
		
		
	}
	
	/**
	 * Sorts the recorded pass times into 40 bins whose width is the value passed as rozptyl,
	 * centred on the mean, and prints one row of stars per bin.
	 */
	private static void vykresliHistogram(double stredniHodnota, double rozptyl) {
		int rozsahHistogramu=40;
		int[] histogram = new int[rozsahHistogramu];

		for (Double cas : seznamCasu) {
			// Only times whose rounded offset lies within 19 bins of the mean are counted; with
			// mean 0.5 and width 0.1, a time of 0.73 gives offset 2.3, rounded to 2, and lands in
			// bin 22.
			if (Math.abs(Math.round ( (cas-stredniHodnota)/rozptyl) ) < rozsahHistogramu/2 ) {
				histogram[rozsahHistogramu/2+(int)Math.round ( (cas-stredniHodnota)/rozptyl)]++;
			}
		}
		
		float maximum=0;
		for (int pocet : histogram) {
			if (pocet>maximum) {
				maximum=pocet;
			}
		}
		
		// Scales the bars so that the fullest bin gets 60 stars, for example a maximum of 1200
		// gives 20 values per star.
		float mocnostHvezdicky = maximum/60;
		
		System.out.println(new StringBuilder("Jedna hvezdicka je cca : ").append((int)(mocnostHvezdicky+1) ).append(" hodnot").toString());
		System.out.println("");
		
		for (int i=0;i<histogram.length;i++) {
			// With 20 values per star, a bin holding 450 values prints 22 stars.
			int pomer=(int)(histogram[i]/mocnostHvezdicky);
			// Row label is the bin centre, the mean plus the bin's offset from bin 20 times the
			// bin width.
			double stredIntervalu = stredniHodnota+(i-rozsahHistogramu/2)*rozptyl;
			
			NumberFormat formatter = new DecimalFormat("#0.000");
			System.out.print(new StringBuilder(formatter.format(stredIntervalu)).append(" ").toString());
					
			for (int k=0;k<pomer;k++) {
				System.out.print("*");
			}
			System.out.println();
		}
		
	}
	
	
	/**
	 * Returns 1 only for a path of exactly four stops whose second, third and fourth stops are
	 * Server 2, 3 and 4, so the transaction went straight through that sequence and left.
	 */
	private static int pozadavkyPresnePoCeste(ArrayList<ZastavkaPozadavku> seznam) {
		if ((seznam.size()==4) && 
			(seznam.get(1).getNazev().compareTo("Server 2")==0) &&
			(seznam.get(2).getNazev().compareTo("Server 3")==0) &&
			(seznam.get(3).getNazev().compareTo("Server 4")==0)) return 1;
		else return 0;	
	}
	
	
	/**
	 * Walks the stops with a small state machine: Server 2 starts a pass, Server 3 directly after
	 * advances it, Server 4 directly after completes it, and any Server 3 or Server 4 out of order
	 * resets it. Each delta is measured from the previous stop, so stops Generator 2 at 0, Server
	 * 2 at 1.0, Server 3 at 1.5 and Server 4 at 2.5 add one pass of 2.5.
	 */
	private static int pozadavkyAsponJednouPoCeste(ArrayList<ZastavkaPozadavku> seznam) {
		int cesta=0;
		int pocet=0;
		double stravenyCas=0.0;
		double posledniCas=0.0;
		
		for (ZastavkaPozadavku zastavka : seznam) {
				
				// The pass time starts from the stop before Server 2, so it includes the wait and
				// service at Server 2.
				if (zastavka.getNazev().compareTo("Server 2")==0) {
					cesta=1;
					stravenyCas=zastavka.getCas()-posledniCas;					
				}
				
				// A repeated Server 3, as when Server 3 routes back to its own queue, finds cesta
				// at 2 and breaks the pass.
				if (zastavka.getNazev().compareTo("Server 3")==0) {
					if (cesta==1) {
						cesta=2;
						stravenyCas=stravenyCas+zastavka.getCas()-posledniCas;
					}
					else {
						cesta=0;
						stravenyCas=0.0;
					}
				}
				
				// A completed pass updates the shared totals before being counted.
				if (zastavka.getNazev().compareTo("Server 4")==0) {
					if (cesta==2) {
						cesta=0;
						stravenyCas=stravenyCas+zastavka.getCas()-posledniCas;
						
						casStravenyNaCeste=casStravenyNaCeste+stravenyCas;
						seznamCasu.add(stravenyCas);
						kvadratyCasuStravenychNaCeste=kvadratyCasuStravenychNaCeste+stravenyCas*stravenyCas;
						stravenyCas=0;
						
						
						
						pocet++;
					}
					else {
						cesta=0;
						stravenyCas=0.0;
					}
				}
				
				// Updated for every stop so the next delta is measured from this stop's time.
				posledniCas = zastavka.getCas();
		}
		return pocet;
	}
	
	/**
	 * koeficientVariace 0 selects exponential times in every process, and a positive value selects
	 * Gaussian times with that coefficient.
	 */
	private static void simulace (int pocetPozadavku, double koeficientVariace) {
		
		JSimSimulation simulation = null;
				
		QueueWithServer queue1 = null;
		QueueWithServer queue2 = null;
		QueueWithServer queue3 = null;
		QueueWithServer queue4 = null;
		
		Server server1 = null;
		Server server2 = null;
		Server server3 = null;
		Server server4 = null;
		
		Generator generator1 = null;
		Generator generator2 = null;	
		
		double mu1 = 8.0;
		double mu2 = 30.0;
		double mu3 = 60.0;
		double mu4 = 50.0;
		
		double lambda1 = 5.0;
		double lambda2 = 10.0;
		
		// For each server, ven is the exit probability and dal the probability of going to its
		// first output queue, with the remainder going to the second. Server 3 therefore sends
		// half back to queue 3 and half to queue 4, and Server 4 lets 0.4 exit, 0.3 return to
		// queue 4 and 0.3 go to queue 2.
		double p1ven = 0.0; 
		double p1dal = 1.0; 
		
		double p2ven = 0.0; 
		double p2dal = 1.0; 
		
		double p3ven = 0.0; 
		double p3dal = 0.5; 
		
		double p4ven = 0.4; 
		double p4dal = 0.3; 

		// Resets the totals shared with the path statistics so that each run starts from zero.
		casStravenyNaCeste = 0;
		kvadratyCasuStravenychNaCeste = 0;
		seznamCasu.clear();
		
		try {
			System.out.println("--------------------------------------------------------------------------------");
			System.out.println("Initializing the simulation..");
			
			if (koeficientVariace==0) {
				System.out.println("Exponencialni rozdeleni");
			}
			else {
				System.out.println("Gaussovske rozdeleni");
				System.out.println(new StringBuilder("Koeficient variace : ").append(koeficientVariace).toString());
			}
			
			simulation = new JSimSimulation("Queueing Networks Simulation");
		
			simulation.message(new StringBuilder("Pocet pozadavku : ").append(pocetPozadavku).toString());
			
			// Queues are built without servers, because each Server needs its queues at
			// construction.
			queue1 = new QueueWithServer("Queue 1", simulation, null);
			queue2 = new QueueWithServer("Queue 2", simulation, null);
			queue3 = new QueueWithServer("Queue 3", simulation, null);
			queue4 = new QueueWithServer("Queue 4", simulation, null);
			
			// Servers 1 and 2 get no second output queue, since their dal of 1.0 sends their
			// transactions to queue 3.
			server1 = new Server("Server 1", simulation, mu1, p1ven, p1dal, queue1, queue3, null, koeficientVariace);
			server2 = new Server("Server 2", simulation, mu2, p2ven, p2dal, queue2, queue3, null, koeficientVariace);
			server3 = new Server("Server 3", simulation, mu3, p3ven, p3dal, queue3, queue3, queue4, koeficientVariace);
			server4 = new Server("Server 4", simulation, mu4, p4ven, p4dal, queue4, queue4, queue2, koeficientVariace);
			
			generator1 = new Generator("Generator 1", simulation, lambda1, queue1, koeficientVariace);
			generator2 = new Generator("Generator 2", simulation, lambda2, queue2, koeficientVariace);
						
			// The servers must be attached before the generators are activated, because each
			// arrival calls getServer on its queue.
			queue1.setServer(server1);
			queue2.setServer(server2);
			queue3.setServer(server3);
			queue4.setServer(server4);
			
			simulation.message("Activating the generators...");		
			generator1.activate(0.0);
			generator2.activate(0.0);
			
			
			simulation.message("Running the simulation, please wait.");
			
			// Steps the simulation until Server 4 has let pocetPozadavku transactions leave the
			// network, or until step reports that nothing is left to run.
			while ((server4.getCounterLeft()<pocetPozadavku) && (simulation.step())) {}
			 
			
			
			simulation.message(new StringBuilder("Simulation interrupted at time ").append(simulation.getCurrentTime()).toString());
			
			// Mean service time per node, the total drawn service time divided by the number of
			// transactions that node finished.
			double Ts1 = server1.getTransTs()/server1.getCounter();
			double Ts2 = server2.getTransTs()/server2.getCounter();
			double Ts3 = server3.getTransTs()/server3.getCounter();
			double Ts4 = server4.getTransTs()/server4.getCounter();
						
			simulation.message(" ");
			simulation.message(new StringBuilder("Tq 1 ").append(Ts1+queue1.getTw()).toString());
			simulation.message(new StringBuilder("Tq 2 ").append(Ts2+queue2.getTw()).toString());
			simulation.message(new StringBuilder("Tq 3 ").append(Ts3+queue3.getTw()).toString());
			simulation.message(new StringBuilder("Tq 4 ").append(Ts4+queue4.getTw()).toString());			
			
			// Utilisation as the mean service time divided by the mean gap between arrivals at
			// that queue.
			double ro1 = Ts1/(queue1.getTransTa()/queue1.getCounter());
			double ro2 = Ts2/(queue2.getTransTa()/queue2.getCounter());
			double ro3 = Ts3/(queue3.getTransTa()/queue3.getCounter());
			double ro4 = Ts4/(queue4.getTransTa()/queue4.getCounter());
			
			simulation.message(" ");
			simulation.message(new StringBuilder("Ro 1 ").append(ro1).toString());
			simulation.message(new StringBuilder("Ro 2 ").append(ro2).toString());
			simulation.message(new StringBuilder("Ro 3 ").append(ro3).toString());
			simulation.message(new StringBuilder("Ro 4 ").append(ro4).toString());
			
			// Queue length as the utilisation plus the getLw figure of the JSim queue head.
			double lq1 = ro1+queue1.getLw(); 
			double lq2 = ro2+queue2.getLw();
			double lq3 = ro3+queue3.getLw();
			double lq4 = ro4+queue4.getLw();
			
			simulation.message(" ");
			simulation.message(new StringBuilder("Lq 1 ").append(lq1).toString());
			simulation.message(new StringBuilder("Lq 2 ").append(lq2).toString());
			simulation.message(new StringBuilder("Lq 3 ").append(lq3).toString());
			simulation.message(new StringBuilder("Lq 4 ").append(lq4).toString());
			
			simulation.message(" ");
			simulation.message(new StringBuilder("Lq ").append(lq1+lq2+lq3+lq4).toString());

			
			simulation.message(" ");
			// Overall figure as the sum of the time-since-creation values added by all servers,
			// divided by the total number of services.
			simulation.message(new StringBuilder("Tq ").append((server1.getTransTq()+server2.getTransTq()+server3.getTransTq()+server4.getTransTq())/(server1.getCounter()+server2.getCounter()+server3.getCounter()+server4.getCounter())).toString());
			simulation.message(" ");
			
			// Only Server 4 has a non-zero exit probability, so its list holds the paths of every
			// transaction that left.
			ArrayList<ArrayList<ZastavkaPozadavku>> seznamCest = server4.getSeznamCest();
			statistikyCesty(seznamCest, pocetPozadavku);
					
		} catch (JSimException e) {
			e.printStackTrace();
			e.printComment(System.err);
		} finally {
			simulation.shutdown();
		}
		
	}
	
	/**
	 * The first argument sets the number of exits to simulate, and the second chooses exp, gauss
	 * or, if missing, both.
	 */
	public static void main(String[] arg) {
		
		int pocetPozadavku=10000;
		String typ="";
		
		if (arg!=null) {
			if (arg.length>0) {
				try {
					// If the number does not parse, a message is printed and the default of 10000
					// stays.
					pocetPozadavku=Integer.parseInt(arg[0]);
				} catch (Exception e) {
					System.out.println ("Pocet cisel musi byt cele cislo");
				}
			}			
			if (arg.length>1) typ=arg[1];
		}			
		
		// exp runs one exponential simulation, gauss runs three Gaussian ones with coefficients
		// 0.8, 0.5 and 0.2, and any other non-empty type runs nothing.
		if (typ.compareToIgnoreCase("exp")==0) simulace(pocetPozadavku, 0);
		if (typ.compareToIgnoreCase("gauss")==0) {
			simulace(pocetPozadavku, 0.8);
			simulace(pocetPozadavku, 0.5);
			simulace(pocetPozadavku, 0.2);			
		}
		
		// With no type given, the exponential run and all three Gaussian runs are done in
		// sequence.
		if (typ.compareTo("")==0) {
			simulace(pocetPozadavku, 0);
			simulace(pocetPozadavku, 0.8);
			simulace(pocetPozadavku, 0.5);
			simulace(pocetPozadavku, 0.2);
		}
		 
	}
}
