package cat.creaf.sipan.informes.exemple;

import Filtres.Filtre;
import MInfReq.Informes.Obj.Informe;
import cat.creaf.sipan.informes.dao.hibernate.InformesDAOHibernate;

import java.util.Arrays;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Exemple: cerca d'informes amb el filtre que es dona a la línia d'ordres, com a parells clau=valor
 * (per exemple any=2020 idorganitzacio=ORG). Escriu el nombre d'informes, els sectors de cada
 * informe i les files de l'exportació.
 */
public class ExempleInformes {

	public static void main(String[] args) {
		Filtre filtre = new Filtre();
		for (String arg : args) {
			// Splits at the first '=' only, so the value may itself contain '='. "any=" gives an
			// empty value.
			int igual = arg.indexOf('=');
			if (igual < 0) throw new IllegalArgumentException("Cal clau=valor: " + arg);
			filtre.getParametres().put(arg.substring(0, igual), arg.substring(igual + 1));
		}
		SessionFactory factoria = new Configuration().configure().buildSessionFactory();
		InformesDAOHibernate dao = new InformesDAOHibernate();
		dao.setSessionFactory(factoria);
		// Everything runs in one transaction that the finally block always rolls back, so the
		// example leaves the database unchanged.
		factoria.getCurrentSession().beginTransaction();
		try {
			System.out.println("Informes: " + dao.getNumInformes(filtre));
			List<Informe> informes = dao.getInformes(filtre);
			for (Informe informe : informes) {
				System.out.println("Sectors: " + dao.getSectorsString(informe));
			}
			List files = dao.getInformesXLS(filtre);
			for (Object fila : files) {
				// Each export row is an Object[] of column values.
				System.out.println(Arrays.toString((Object[]) fila));
			}
		} finally {
			factoria.getCurrentSession().getTransaction().rollback();
			factoria.close();
		}
	}

}
