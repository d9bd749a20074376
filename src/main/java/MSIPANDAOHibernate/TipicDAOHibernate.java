/*
 * Runs queries on the current session of the inherited SessionFactory. HQL queries bind every map
 * entry as a named parameter and can be paged. Native SQL binds a list of values to its ? markers
 * in order. Both return the query's whole result list.
 */
package MSIPANDAOHibernate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;

/**
 * Consultes típiques: HQL amb paràmetres per nom, i SQL natiu.
 */
public class TipicDAOHibernate extends SIPANDAOHibernate {

	/**
	 * Unpaged form: -1 for both bounds skips setFirstResult and setMaxResults.
	 */
	public List getElementsFromQuery(String consulta, HashMap parametres) {
		return getElementsFromQuery(consulta, parametres, -1, -1);
	}

	/** primer i maxim: -1 vol dir sense límit. */
	public List getElementsFromQuery(String consulta, HashMap parametres, int primer, int maxim) {
		Query query = getSession().createQuery(consulta);
		// Each key is cast to String and must name a parameter of the HQL. A null map fails here.
		Iterator claus = parametres.keySet().iterator();
		while (claus.hasNext()) {
			String clau = (String) claus.next();
			Object valor = parametres.get(clau);
			// Collections and arrays go through setParameterList so they can fill an IN list. Any
			// other value, null included, is bound as a single parameter.
			if (valor instanceof Collection) {
				query.setParameterList(clau, (Collection) valor);
			} else if (valor instanceof Object[]) {
				query.setParameterList(clau, (Object[]) valor);
			} else {
				query.setParameter(clau, valor);
			}
		}
		// Bounds of 0 or more are applied. For example, primer 20 and maxim 10 give rows 21 to 30.
		if (primer > -1) {
			query.setFirstResult(primer);
		}
		if (maxim > -1) {
			query.setMaxResults(maxim);
		}
		return query.list();
	}

	public List executeNativeSQL(String sql) {
		// The empty list binds nothing, so the SQL must contain no ? markers.
		return executeNativeSQL(sql, Collections.EMPTY_LIST);
	}

	/** Els valors van, per ordre, als paràmetres ? de l'SQL. */
	public List executeNativeSQL(String sql, List valors) {
		SQLQuery query = getSession().createSQLQuery(sql);
		// Values bind by position from 0, so the list order must match the order of the markers.
		for (int i = 0; i < valors.size(); i++) {
			query.setParameter(i, valors.get(i));
		}
		return query.list();
	}

}
