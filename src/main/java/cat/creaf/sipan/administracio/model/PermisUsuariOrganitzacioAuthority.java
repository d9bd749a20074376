package cat.creaf.sipan.administracio.model;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class PermisUsuariOrganitzacioAuthority {

	private String idString;
	private String idUsuari;
	private String idOrganitzacio;
	private String idAuthority;

	public String getIdAuthority() {
		return idAuthority;
	}

	public String getIdOrganitzacio() {
		return idOrganitzacio;
	}

}
