package MSIPANDAOHibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Base dels DAO de SIPAN: guarda la SessionFactory que li dóna qui crea el DAO.
 */
public class SIPANDAOHibernate {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/** La sessió actual de la factoria. */
	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	/** Les consultes típiques, sobre la mateixa factoria. */
	protected TipicDAOHibernate getTipicDAOHibernate() {
		TipicDAOHibernate tipic = new TipicDAOHibernate();
		tipic.setSessionFactory(sessionFactory);
		return tipic;
	}

}
