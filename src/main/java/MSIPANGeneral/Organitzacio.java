package MSIPANGeneral;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Organitzacio {

	private String idString;
	private String nom;

	public String getIdString() {
		return idString;
	}

}
