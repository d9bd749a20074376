package MInfReq.Informes.Obj;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class PermisUsuariAreaInforme {

	private String idString;
	private String idUsuari;
	private String idArea;

	public String getIdArea() {
		return idArea;
	}

}
