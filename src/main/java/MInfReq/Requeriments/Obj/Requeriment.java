package MInfReq.Requeriments.Obj;

import MSIPANGeneral.Organitzacio;
import java.util.List;

/** Entitat persistent de SIPAN: el mapatge Hibernate és a sipan.hbm.xml. */
public class Requeriment {

	private String idString;
	private Integer annoInteger;
	private String codiRequeriment;
	private Organitzacio organitzacio;
	private List sectors;

	public List getSectors() {
		return sectors;
	}

}
