package cat.creaf.sipan.informes.dao.hibernate;

import Filtres.Filtre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.proxy.HibernateProxy;
import org.junit.After;
import org.junit.Before;

/**
 * Base de les proves: el DAO real sobre els mapatges i l'esquema del projecte, a H2 en mode Oracle,
 * amb les dades de dades-proves.sql. Cada prova corre en una transacció que es desfà.
 */
public abstract class ProvaDAO {

	private static SessionFactory factoria;

	protected InformesDAOHibernate dao;

	@Before
	public void obre() {
		if (factoria == null) {
			Configuration configuracio = new Configuration().configure();
			// H2 treats \; as a statement separator inside its INIT setting, so the data script
			// runs when each connection opens.
			configuracio.setProperty("hibernate.connection.url", configuracio.getProperty("hibernate.connection.url")
					+ "\\;RUNSCRIPT FROM 'classpath:dades-proves.sql'");
			factoria = configuracio.buildSessionFactory();
		}
		dao = new InformesDAOHibernate();
		dao.setSessionFactory(factoria);
		// The transaction begun here is rolled back in tanca, so no test sees another's writes.
		factoria.getCurrentSession().beginTransaction();
	}

	@After
	public void tanca() {
		factoria.getCurrentSession().getTransaction().rollback();
	}

	/** Un filtre amb els parells clau, valor donats. */
	protected static Filtre filtre(Object... parells) {
		Filtre filtre = new Filtre();
		// Arguments alternate key, value; an odd count or a non-String key throws.
		for (int i = 0; i < parells.length; i += 2) {
			filtre.getParametres().put((String) parells[i], parells[i + 1]);
		}
		return filtre;
	}

	/** El valor d'una propietat mapada (o de l'identificador, amb "id") d'una entitat. */
	protected static Object valor(Object entitat, String propietat) {
		// The class is read before unwrapping so metadata is found under the entity class, not the
		// proxy class; unwrapping initialises the proxy.
		Class classe = Hibernate.getClass(entitat);
		if (entitat instanceof HibernateProxy) {
			entitat = ((HibernateProxy) entitat).getHibernateLazyInitializer().getImplementation();
		}
		if ("id".equals(propietat)) {
			return factoria.getClassMetadata(classe).getIdentifier(entitat, EntityMode.POJO);
		}
		return factoria.getClassMetadata(classe).getPropertyValue(entitat, propietat, EntityMode.POJO);
	}

	/** Els valors de la propietat de cada entitat, en l'ordre de la llista. */
	protected static List<Object> valors(List entitats, String propietat) {
		List<Object> retVal = new ArrayList<Object>();
		for (Object entitat : entitats) {
			retVal.add(entitat == null ? null : valor(entitat, propietat));
		}
		return retVal;
	}

	/** Els identificadors, ordenats. */
	protected static List<String> ids(List entitats) {
		List<String> retVal = new ArrayList<String>();
		for (Object id : valors(entitats, "id")) {
			retVal.add((String) id);
		}
		// Sorting makes comparisons ignore query order; a null entity gives a null id, which makes
		// the sort throw.
		Collections.sort(retVal);
		return retVal;
	}

}
