package MInfReq.Informes.Obj;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class TipusAcord {

	private String idString;
	private String nom;

}
