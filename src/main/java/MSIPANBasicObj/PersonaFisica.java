package MSIPANBasicObj;

/** Persona física: una mena de {@link Persona}. */
public class PersonaFisica extends Persona {

	private String nom;
	private String cognoms;

}
