package GLimAdmObjOO;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Municipi {

	private String idString;
	private String nom;

}
