package MSIPANBasicObj;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TipusOrganisme {

	private String idString;
	private String nom;

}
