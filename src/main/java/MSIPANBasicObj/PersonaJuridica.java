package MSIPANBasicObj;

/** Persona jurídica: una mena de {@link Persona}. */
public class PersonaJuridica extends Persona {

	private String nom;

}
