package MInfReq.Informes.Obj;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TipusViaEntrada {

	private String idString;
	private String nom;

}
