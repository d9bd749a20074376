package MSeguretatObj;

/** Usuari de SIPAN: només se'n consulta l'identificador. */
public class Usuari {

	private String idString;

	public String getIdString() {
		return idString;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}

}
