package MSIPANGeneral;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class AreaOrganitzacio {

	/**
	 * String key that the DAO lookups by id use for this entity.
	 */
	private String idString;

}
