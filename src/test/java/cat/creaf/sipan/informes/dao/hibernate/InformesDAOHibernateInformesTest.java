/*
 * Integration tests of the DAO's report (informe) and requirement (requeriment) queries, run
 * against seeded data through the inherited dao. Each Filtre is built from key/value pairs. Most
 * checks compare sorted id lists or sorted export codes, so they do not depend on query order. The
 * informes helper also asserts that the list query and the count query agree, and codisXLS reduces
 * export rows to distinct report codes. Besides plain filtering, the tests cover ordering, paging,
 * permission branches, date windows and parameter values the filter must ignore.
 */
package cat.creaf.sipan.informes.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import Filtres.Filtre;
import MInfReq.Requeriments.Obj.Requeriment;
import MSIPANBasicObj.PersonaJuridica;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/** Informes i requeriments: cerca, recompte, exportació i sectors, i les branques de la cerca. */
public class InformesDAOHibernateInformesTest extends ProvaDAO {

	/** Els informes que troba getInformes, comprovant que getNumInformes en compta els mateixos. */
	private List<String> informes(Filtre filtre) {
		// ids sorts its result, so ordering is not checked here. The count must equal the number
		// of returned entities, which holds only if getInformes and getNumInformes apply the same
		// conditions.
		List<String> ids = ids(dao.getInformes(filtre));
		assertEquals(ids.size(), dao.getNumInformes(filtre));
		return ids;
	}

	/** Els codis dels informes de les files de l'exportació. */
	private List<Object> codisXLS(Filtre filtre) {
		// A TreeSet removes duplicate codes because the export can return several rows per report,
		// as in exportaInformesFiltrats where three rows carry two codes. It also sorts them, so
		// comparisons do not depend on row order.
		TreeSet<Object> codis = new TreeSet<Object>();
		for (Object fila : dao.getInformesXLS(filtre)) {
			// Column 0 of each export row holds the report code.
			codis.add(((Object[]) fila)[0]);
		}
		return new ArrayList<Object>(codis);
	}

	@Test
	public void cercaInformesAmbFiltreOrdenatIPaginat() {
		Filtre filtre = filtre("any", "2020", "idorganitzacio", "ORG1");
		// Descending order by codi puts ORG1-2020-2 first. The count is checked before paging is
		// set.
		filtre.setOrdenacio("codi");
		filtre.setDireccio("desc");
		assertEquals(Arrays.asList("ORG1-2020-2", "ORG1-2020-1"), valors(dao.getInformes(filtre), "codiInforme"));
		assertEquals(2, dao.getNumInformes(filtre));
		// Skipping one record and keeping one leaves only the second report of the descending
		// list, ORG1-2020-1.
		filtre.setPrimerRegistre(1);
		filtre.setNumeroResultats(1);
		assertEquals(Arrays.asList("ORG1-2020-1"), valors(dao.getInformes(filtre), "codiInforme"));
		// List parameters separate their values with "$"; here that is two years and two agreement
		// types.
		assertEquals(Arrays.asList("I1", "I3"), informes(filtre("llistaanys", "2019$2020", "llistatipusacord", "TA1$TA2")));
		assertEquals(Arrays.asList("I1"), informes(filtre("idtipuscomu", "TC1", "idtipusparticular", "TP1", "idmunicipi", "M1",
				"idsector", "S2", "idpromotor", "PF1", "idsolicitant", "PJ1", "idtecnic", "T1", "txtloc", "olot", "txttit", "pista")));
		assertEquals(Arrays.asList("I3"), informes(filtre("llistatipus", "TI2", "idtecnic2", "T2", "titolSencer", "caça menor")));
	}

	@Test
	public void exportaInformesFiltrats() {
		// The two ORG1 reports of 2020 produce three rows, so at least one report appears on more
		// than one row.
		List files = dao.getInformesXLS(filtre("any", "2020", "idorganitzacio", "ORG1"));
		assertEquals(3, files.size());
		Object[] fila = (Object[]) files.get(0);
		// Only some column ranges are compared. Columns 3, 13, 19, 25 and 26 are not checked.
		assertEquals(Arrays.asList("ORG1-2020-1", "Pista forestal", "RE-1"), Arrays.asList(fila).subList(0, 3));
		assertEquals(Arrays.asList("Registre", 2020, "Parc Alpha", "Urbanisme", 1, "Gestio", "Tecla", "Ajuntament", "Anna"),
				Arrays.asList(fila).subList(4, 13));
		assertEquals(Arrays.asList("Ajuntament Olot", "Ajuntament Olot", "Aigua", "Pesca", 100.0), Arrays.asList(fila).subList(14, 19));
		assertEquals(Arrays.asList("Millora", null, "Olot centre", "Olot", "Sector Nord"), Arrays.asList(fila).subList(20, 25));
		assertEquals(Arrays.asList("Director", "Favorable"), Arrays.asList(fila).subList(27, 29));
		assertEquals(Arrays.asList((Object) "ORG1-2020-1", "ORG1-2020-2"), codisXLS(filtre("any", "2020", "idorganitzacio", "ORG1")));
		assertEquals(Arrays.asList((Object) "ORG2-2020-1"), codisXLS(filtre("llistatipusacord", "TA2", "idsector", "S3",
				"idmunicipi", "M2", "idtipuscomu", "TC2", "llistatipus", "TI2", "idtipus", "TI2", "idpromotor", "PF2", "idtecnic", "T2")));
	}

	@Test
	public void trobaInformesIProximNumero() {
		assertEquals("Pista forestal", valor(dao.getInforme("I1"), "titol"));
		assertNull(dao.getInforme("I6"));
		assertEquals("I2", valor(dao.getInformePerNumeroInforme(2, "ORG1"), "id"));
		assertNull(dao.getInformePerNumeroInforme(3, "ORG1"));
		assertEquals(Arrays.asList("I1", "I2", "I3", "I4", "I5", "I7"), ids(dao.getInformes()));
		// getUltimNumeroInforme returns null, not zero, for a year with no reports.
		assertEquals(Integer.valueOf(3), dao.getUltimNumeroInforme(2020, "ORG1"));
		assertNull(dao.getUltimNumeroInforme(2018, "ORG1"));
	}

	@Test
	public void fotosIDocumentsDunInforme() {
		assertEquals(2, dao.getNumFotosInforme("I1"));
		assertEquals(2, dao.getNumDocumentsInforme("I1"));
		// Passing -1, -1 returns every document. Passing 1, 1 skips one and returns one.
		assertEquals(Arrays.asList("D1", "D2"), ids(dao.getDocumentsInforme("I1", -1, -1)));
		assertEquals(1, dao.getDocumentsInforme("I1", 1, 1).size());
	}

	@Test
	public void textDelsSectors() {
		// Sector names are joined with ", " and end with a period. An entity with no sectors gives
		// "No especificat", for reports and requirements alike.
		assertEquals("Sector Nord, Sector Sud.", dao.getSectorsString(dao.getInforme("I1")));
		assertEquals("No especificat", dao.getSectorsString(dao.getInforme("I2")));
		assertEquals("Sector Nord.", dao.getSectorsString(dao.getRequeriment("R1")));
		assertEquals("No especificat", dao.getSectorsString(dao.getRequeriment("R2")));
	}

	@Test
	public void requerimentsLlistaRecompteExportacio() {
		PersonaJuridica org1 = (PersonaJuridica) dao.getPersona("ORG1");
		Filtre filtre = filtre("any", "2020", "organitzacio", org1);
		assertEquals(Arrays.asList("R1"), ids(dao.getRequeriments(filtre)));
		assertEquals(1, dao.getNumRequeriments(filtre));
		Filtre tots = filtre();
		tots.setOrdenacio("organitzacio");
		tots.setDireccio("desc");
		assertEquals(Arrays.asList("R-2", "R-1", "R-4"), valors(dao.getRequeriments(tots), "codiRequeriment").subList(0, 3));
		assertEquals(3, dao.getNumRequeriments(tots));
		List files = dao.getRequerimentsXLS(filtre("any", "2020", "organitzacio", "ORG1"));
		assertEquals(1, files.size());
		// The single export row is compared whole. The third value is the string "1", while the
		// year is an integer.
		assertEquals(Arrays.asList(2020, "Parc Alpha", "1", "Olot", "Abocament", "ORG1-2020-1", "tecnic u", "Obres", "Gestio"),
				Arrays.asList((Object[]) files.get(0)));
		assertEquals(3, dao.getRequerimentsXLS(filtre("any", "2020")).size());
		assertEquals("R-1", valor(dao.getRequeriment("R1"), "codiRequeriment"));
		assertEquals(Arrays.asList("R1", "R2", "R3", "R4"), ids(dao.getRequeriments()));
	}

	@Test
	public void permisosPerOrganitzacionsIAreesAMNGIR() {
		Filtre filtre = filtre("idorganitzacionsambpermis", Arrays.asList("ORG1", "AMNGIR"),
				"idareesambpermis", Arrays.asList("Seccio Nord"));
		assertEquals(Arrays.asList("I1", "I2", "I4", "I7"), informes(filtre));
		assertEquals(Arrays.asList((Object) "AMN-2021-1", "ORG1-2019-1", "ORG1-2020-1", "ORG1-2020-2"), codisXLS(filtre));
		filtre = filtre("idorganitzacionsambpermis", Arrays.asList("ORG2", "AMNGIR", "STGIR"),
				"idareesambpermis", Arrays.asList("Seccio Nord", "Seccio Sud", "Gestio"));
		assertEquals(Arrays.asList("I3", "I4", "I5"), informes(filtre));
		assertEquals(Arrays.asList((Object) "AMN-2021-1", "AMN-2021-2", "ORG2-2020-1"), codisXLS(filtre));
		filtre = filtre("idorganitzacionsambpermis", Arrays.asList("AMNGIR"));
		assertEquals(Arrays.asList("I4", "I5"), informes(filtre));
		assertEquals(Arrays.asList((Object) "AMN-2021-1", "AMN-2021-2"), codisXLS(filtre));
	}

	@Test
	public void areaDeGestioAmbPermisosISenseElls() {
		// Area AR2 combined with the AMNGIR permission keeps only I5.
		Filtre filtre = filtre("idorganitzacionsambpermis", Arrays.asList("AMNGIR"), "idareagestio", "AR2");
		assertEquals(Arrays.asList("I5"), informes(filtre));
		assertEquals(Arrays.asList((Object) "AMN-2021-2"), codisXLS(filtre));
		assertEquals(Arrays.asList("I4"), informes(filtre("idareagestio", "AR1")));
		assertEquals(Arrays.asList("I4"), informes(filtre("idareagestio", "AR1", "idorganitzacionsambpermis", Collections.EMPTY_LIST)));
		assertEquals(Arrays.asList((Object) "AMN-2021-1"), codisXLS(filtre("idareagestio", "AR1")));
	}

	@Test
	public void estatPendentISubvencions() {
		// "pen" keeps I2 and I4.
		assertEquals(Arrays.asList("I2", "I4"), informes(filtre("estat", "pen")));
		assertEquals(Arrays.asList((Object) "AMN-2021-1", "ORG1-2020-2"), codisXLS(filtre("estat", "pen")));
		// "fdt" returns six reports, the same count as every live report.
		assertEquals(6, informes(filtre("estat", "fdt")).size());
		assertEquals(Arrays.asList("I1"), informes(filtre("subv", "true")));
		assertEquals(Arrays.asList((Object) "ORG1-2020-1"), codisXLS(filtre("subv", "true")));
	}

	@Test
	public void finestraDeDates() {
		assertEquals(Arrays.asList("I2", "I3", "I4", "I5"), informes(filtre("dataini", "01/03/2020")));
		assertEquals(Arrays.asList("I1", "I3", "I7"), informes(filtre("datafi", "01/03/2020")));
		assertEquals(Arrays.asList("I1", "I2", "I3"), informes(filtre("dataini", "01/01/2020", "datafi", "31/12/2020")));
		// critdata "sor" compares a different date from the default, so the same start date gives
		// I3 and I5 instead of four reports.
		assertEquals(Arrays.asList("I3", "I5"), informes(filtre("critdata", "sor", "dataini", "01/03/2020")));
		// L'exportació filtra per la mateixa data que la llista
		assertEquals(Arrays.asList((Object) "AMN-2021-1", "AMN-2021-2", "ORG1-2020-2", "ORG2-2020-1"),
				codisXLS(filtre("dataini", "01/03/2020")));
		assertEquals(Arrays.asList((Object) "ORG1-2019-1", "ORG1-2020-1", "ORG2-2020-1"), codisXLS(filtre("datafi", "01/03/2020")));
		assertEquals(Arrays.asList((Object) "ORG1-2020-1", "ORG1-2020-2", "ORG2-2020-1"),
				codisXLS(filtre("dataini", "01/01/2020", "datafi", "31/12/2020")));
		assertEquals(Arrays.asList((Object) "AMN-2021-2", "ORG2-2020-1"), codisXLS(filtre("critdata", "sor", "dataini", "01/03/2020")));
		// A date not in dd/MM/yyyy must raise IllegalArgumentException rather than be silently
		// dropped.
		try {
			informes(filtre("dataini", "2020-03-01"));
			fail("Una data que no és dd/MM/yyyy no es pot ometre del filtre");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void partDelTitolOdelCodi() {
		assertEquals(Arrays.asList("I1"), informes(filtre("parttitol", "PISTA")));
		assertEquals(Arrays.asList((Object) "ORG1-2020-1"), codisXLS(filtre("parttitol", "PISTA")));
		assertEquals(Arrays.asList("I3"), informes(filtre("parttitol", "org2-2020")));
		assertEquals(Arrays.asList((Object) "ORG2-2020-1"), codisXLS(filtre("parttitol", "org2-2020")));
	}

	@Test
	public void valorsQueElFiltreNoTeEnCompte() {
		List<String> vius = Arrays.asList("I1", "I2", "I3", "I4", "I5", "I7");
		// Each of "", "-1" and "null" must leave all six live reports.
		for (String buit : Arrays.asList("", "-1", "null")) {
			Filtre filtre = filtre("idtipuscomu", buit, "idtipusparticular", buit, "idmunicipi", buit, "idsector", buit,
					"idpromotor", buit, "idsolicitant", buit, "idareagestio", buit, "idtecnic2", buit, "subv", buit, "estat", buit,
					"dataini", buit, "datafi", buit);
			// The list and text keys are tested only with "" and "null".
			if (!"-1".equals(buit)) {
				filtre.getParametres().put("llistaanys", buit);
				filtre.getParametres().put("idorganitzacio", buit);
				filtre.getParametres().put("llistatipus", buit);
				filtre.getParametres().put("llistatipusacord", buit);
				filtre.getParametres().put("txtloc", buit);
				filtre.getParametres().put("txttit", buit);
				filtre.getParametres().put("titolSencer", buit);
				filtre.getParametres().put("parttitol", buit);
			}
			assertEquals(buit, vius, informes(filtre));
			// Six distinct codes match the six live reports, so the export ignores these values
			// too.
			assertEquals(buit, 6, codisXLS(filtre).size());
		}
	}

}
