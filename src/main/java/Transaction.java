/*
 * Carries a transaction's creation time and the ordered list of stops it has passed. Generator
 * adds the first stop and each server adds one when a service ends.
 */
import java.util.ArrayList;

public class Transaction  {
	
	private double timeOfCreation;
	private ArrayList<ZastavkaPozadavku> seznamUzlu;
	
	public Transaction(double time) {
		this.timeOfCreation = time;
		seznamUzlu= new ArrayList<ZastavkaPozadavku>();
	}
	
	public double getCreationTime() {
		return timeOfCreation;
	}
	public void pridejUzel(String nazev, double cas) {
		seznamUzlu.add(new ZastavkaPozadavku(nazev, cas));
	}
	public ArrayList<ZastavkaPozadavku> getSeznamUzlu() {
		return seznamUzlu;
	}
}
