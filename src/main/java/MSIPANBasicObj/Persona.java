package MSIPANBasicObj;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Persona {

	private String idString;

	public String getIdString() {
		return idString;
	}

}
