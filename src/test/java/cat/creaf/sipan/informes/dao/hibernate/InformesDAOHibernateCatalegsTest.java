/*
 * Checks the DAO's lookups of catalogues, persons, permissions, organisations and years, using the
 * dao and helpers inherited from ProvaDAO. Each test compares the names or ids returned by getters
 * by id, full lists, filtered lists and counts. Filters are built as key/value pairs and then
 * shaped with setOrdenacio, setDireccio, setPrimerRegistre and setNumeroResultats. The
 * expectations pin down several behaviours: word matching that ignores case, $-joined organisation
 * strings, counts that ignore paging, and the CQL text built from a user's permissions.
 */
package cat.creaf.sipan.informes.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Filtres.Filtre;
import MSIPANBasicObj.PersonaFisica;
import MSIPANBasicObj.PersonaJuridica;
import MSIPANGeneral.Organitzacio;
import MSeguretatObj.Usuari;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/** Tipus, catàlegs, persones, permisos i organitzacions. */
public class InformesDAOHibernateCatalegsTest extends ProvaDAO {

	/**
	 * Turns varargs into a list for idorganitzacionsambpermis_v. Calling orgs() gives an empty
	 * list, which is used to show that an empty permission list does not narrow the results.
	 */
	private static List<String> orgs(String... ids) {
		return Arrays.asList(ids);
	}

	@Test
	public void tipusDInforme() {
		assertEquals("Urbanisme", valor(dao.getTipusInforme("TI1"), "nom"));
		assertEquals(Arrays.asList("Caça", "Urbanisme Beta"), valors(dao.getTipusInformes("ORG2"), "nom"));
		assertEquals(Arrays.asList("TI1", "TI2", "TI3"), ids(dao.getTipusInformes()));
		// A null organisation string returns all 3 types, while ORG2 alone returns 2.
		assertEquals(3, dao.getTipusInformesMultiplesOrgs(null).size());
		// Rows here are Object arrays. The first two columns of the first row are the code and the
		// name, CAC and Caça.
		assertEquals(Arrays.asList("CAC", "Caça"), Arrays.asList((Object[]) dao.getTipusInformesMultiplesOrgs("ORG2$ORG9").get(0)).subList(0, 2));
		assertEquals(2, dao.getTipusInformesMultiplesOrgs("ORG2").size());
		// Code URB across ORG1$ORG2 finds both TI1 and TI3. An empty organisation string yields an
		// empty list rather than every type.
		assertEquals(Arrays.asList("TI1", "TI3"), ids(dao.getTipusInforme("ORG1$ORG2", "URB")));
		assertEquals(Collections.EMPTY_LIST, dao.getTipusInforme("", "URB"));
		assertEquals(1, dao.getTipusInformeCount(filtre("partNom", "urbanisme", "IdOrg", "ORG2")));
		// Ordering by codi together with one result cuts the list to a single element.
		Filtre filtre = filtre("idorganitzacionsambpermis_v", orgs("ORG1", "ORG2"));
		filtre.setOrdenacio("codi");
		filtre.setNumeroResultats(1);
		assertEquals(1, dao.getTipusInforme(filtre).size());
	}

	@Test
	public void tipusDInformePerParaulesDelNom() {
		// The upper-case URBANISME still finds both types whose name contains Urbanisme, so
		// matching ignores case.
		assertEquals(Arrays.asList("TI1", "TI3"), ids(dao.getTipusInforme(filtre("partNom", "URBANISME"))));
		// Each word of partNom matches on its own and any match is enough: caça beta gives TI2 and
		// TI3, and adding urbanisme brings in TI1.
		assertEquals(Arrays.asList("TI2", "TI3"), ids(dao.getTipusInforme(filtre("partNom", "caça beta"))));
		assertEquals(Arrays.asList("TI1", "TI2", "TI3"), ids(dao.getTipusInforme(filtre("partNom", "caça beta urbanisme"))));
		assertEquals(3, dao.getTipusInformeCount(filtre("partNom", "caça beta urbanisme")));
		// A partNom of -1 does not narrow the count, so all three types are counted.
		assertEquals(3, dao.getTipusInformeCount(filtre("partNom", "-1")));
	}

	@Test
	public void tipusDEmisor() {
		// orgf ORG1 counts one emisor type.
		assertEquals(1, dao.countTipusEmisorsInformes(filtre("orgf", "ORG1")));
		Filtre filtre = filtre("idorganitzacionsambpermis_v", orgs("ORG1", "ORG2"));
		filtre.setOrdenacio("nom");
		filtre.setDireccio("desc");
		// With both permitted organisations and nom desc, Tecnic sorts before Director.
		assertEquals(Arrays.asList("Tecnic", "Director"), valors(dao.getTipusEmisorsInformes(filtre), "nom"));
		assertEquals(2, dao.countTipusEmisorsInformes(filtre));
		// The unfiltered list is expected as EM1 then EM2.
		assertEquals(Arrays.asList("EM1", "EM2"), ids(dao.getTipusEmisorsInformes()));
		assertEquals("Director", valor(dao.getTipusEmisor("EM1"), "nom"));
	}

	@Test
	public void tipusDePasDeTramitacio() {
		assertEquals("Inici", valor(dao.getTipusPasTramitacioInformes("TPT1"), "nom"));
		assertEquals(Arrays.asList("TPT1", "TPT2"), ids(dao.getTipusPassosTramitacionsInformes()));
		// annof is passed as the string 2020. Combined with the type and the organisation, it
		// leaves one step type.
		assertEquals(1, dao.countTipusPassosTramitacionsInformes(filtre("annof", "2020", "idTipusInforme", "TI1", "orgf", "ORG1")));
		// partNom i matches both Inici and Final. Ordering by ordre desc puts Final first.
		Filtre filtre = filtre("idorganitzacionsambpermis_v", orgs("ORG1", "ORG2"), "partNom", "i");
		filtre.setOrdenacio("ordre");
		filtre.setDireccio("desc");
		assertEquals(Arrays.asList("Final", "Inici"), valors(dao.getTipusPassosTramitacionsInformes(filtre), "nom"));
		// Switching to idString keeps desc, so TPT2 Final still comes before TPT1 Inici.
		filtre.setOrdenacio("idString");
		assertEquals(Arrays.asList("Final", "Inici"), valors(dao.getTipusPassosTramitacionsInformes(filtre), "nom"));
	}

	@Test
	public void tipusDAcord() {
		assertEquals("Favorable", valor(dao.getTipusAcord("TA1"), "nom"));
		assertEquals(Arrays.asList("Desfavorable", "Favorable"), valors(dao.getTipusAcords(), "nom"));
		assertEquals(2, dao.getTipusAcordsCount());
		// The filter is empty, ordered by nom desc and limited to one result. Of Desfavorable and
		// Favorable, only Favorable, the later name, remains.
		Filtre filtre = filtre();
		filtre.setOrdenacio("nom");
		filtre.setDireccio("desc");
		filtre.setNumeroResultats(1);
		assertEquals(Arrays.asList("Favorable"), valors(dao.getTipusAcords(filtre), "nom"));
	}

	@Test
	public void tipusDAcondicionament() {
		assertEquals("Asfaltat", valor(dao.getTipusAcondicionament("TAC1"), "nom"));
		assertEquals(Arrays.asList("Asfaltat", "Graves"), valors(dao.getTipusAcondicionaments(), "nom"));
		// GRAV in upper case matches Graves, one row.
		assertEquals(1, dao.getTipusAcondicionamentsPistesCount(filtre("partNom", "GRAV")));
		// Allowing only ORG2 leaves TAC2.
		assertEquals(Arrays.asList("TAC2"), ids(dao.getTipusAcondicionamentsPistes(filtre("idorganitzacionsambpermis_v", orgs("ORG2")))));
		Filtre filtre = filtre();
		filtre.setOrdenacio("nom");
		// Setting an ordering alone does not change the count of 2.
		assertEquals(2, dao.getTipusAcondicionamentsPistesCount(filtre));
	}

	@Test
	public void tematiquesComunesIParticulars() {
		assertEquals("Aigua", valor(dao.getTematicaComuInforme("TC1"), "nom"));
		assertEquals("Pesca", valor(dao.getTematicaParticularInforme("TP1"), "nom"));
		assertEquals(Arrays.asList("Aigua", "Fauna"), valors(dao.getTematiquesComunesInformes(), "nom"));
		assertEquals(Arrays.asList("TP1", "TP2"), ids(dao.getTematiquesParticularsInformes()));
		// Only ORG2 allowed gives one particular theme. With three organisations the list grows to
		// Pesca and Vies.
		assertEquals(1, dao.countTematiquesParticularsInformes(filtre("idorganitzacionsambpermis_v", orgs("ORG2"))));
		Filtre filtre = filtre("idorganitzacionsambpermis_v", orgs("ORG1", "ORG2", "ORG9"));
		filtre.setOrdenacio("nom");
		filtre.setDireccio("asc");
		assertEquals(Arrays.asList("Pesca", "Vies"), valors(dao.getTematiquesParticularsInformes(filtre), "nom"));
		assertEquals(2, dao.countTematiquesParticularsInformes(filtre));
		// This call takes an organisation id rather than a filter, and for ORG2 it gives TP2.
		assertEquals(Arrays.asList("TP2"), ids(dao.getTematicaParticularOrg("ORG2")));
	}

	@Test
	public void viesDEntrada() {
		assertEquals(Arrays.asList("V1", "V2"), ids(dao.getTipusViesEntrada()));
		assertEquals("Registre", valor(dao.getTipusViaEntrada("V1"), "nom"));
		assertEquals(2, dao.getTipusViaEntradaCount());
		Filtre filtre = filtre();
		filtre.setDireccio("desc");
		// Only a direction is set, so desc yields Registre then Correu. The XLS list is compared
		// through a TreeSet, which makes its order and duplicates irrelevant.
		assertEquals(Arrays.asList("Registre", "Correu"), valors(dao.getTipusViaEntrada(filtre), "nom"));
		assertEquals(Arrays.asList("Correu", "Registre"), new ArrayList(new TreeSet(dao.getViesEntradaXLS())));
	}

	@Test
	public void sectorsDEspaisProtegits() {
		assertEquals(Arrays.asList("S1", "S2", "S3"), ids(dao.getSectors()));
		assertEquals("Sector Nord", valor(dao.getSectorENP("S1"), "nom"));
		// organitzacions holds Organitzacio entities loaded by getOrganitzacio, not id strings.
		Filtre filtre = filtre("organitzacions", Arrays.asList(dao.getOrganitzacio("ORG1")));
		filtre.setOrdenacio("nom");
		filtre.setDireccio("desc");
		assertEquals(Arrays.asList("Sector Sud", "Sector Nord"), valors(dao.getSectors(filtre), "nom"));
		assertEquals(2, dao.getSectorsCount(filtre));
		// Paging from record 1 with one result returns the second row of the desc order, Sector
		// Nord. The count stays 2, so counts ignore paging.
		filtre.setPrimerRegistre(1);
		filtre.setNumeroResultats(1);
		assertEquals(Arrays.asList("Sector Nord"), valors(dao.getSectors(filtre), "nom"));
		assertEquals(2, dao.getSectorsCount(filtre));
		// With no ordering set, ORG1's sectors come back as S1, S2.
		assertEquals(Arrays.asList("S1", "S2"), ids(dao.getSectors(filtre("organitzacions", Arrays.asList(dao.getOrganitzacio("ORG1"))))));
		// This lookup takes an organisation id string, and AMNGIR yields only Sector Est.
		assertEquals(Arrays.asList("Sector Est"), valors(dao.getSectorsPerOrganitzacio("AMNGIR"), "nom"));
	}

	@Test
	public void finques() {
		// partNom mas matches Mas Roig only.
		assertEquals(1, dao.getFinquesCount(filtre("partNom", "mas")));
		assertEquals(Arrays.asList("FI2"), ids(dao.getFinques(filtre("idorganitzacionsambpermis_v", orgs("ORG2")))));
		Filtre filtre = filtre();
		// The refc ordering sorts by refCadastral, so asc gives RC1 then RC2.
		filtre.setOrdenacio("refc");
		filtre.setDireccio("asc");
		assertEquals(Arrays.asList("RC1", "RC2"), valors(dao.getFinques(filtre), "refCadastral"));
		assertEquals(2, dao.getFinquesCount(filtre));
		assertEquals(Arrays.asList("Can Blau", "Mas Roig"), valors(dao.getFinques(), "nom"));
		assertEquals("Mas Roig", valor(dao.getFinca("FI1"), "nom"));
	}

	@Test
	public void boscos() {
		assertEquals(Arrays.asList("Alzinar", "Fageda"), valors(dao.getForests(), "nom"));
		assertEquals("Fageda", valor(dao.getForest("FO1"), "nom"));
		Filtre filtre = filtre();
		// Starting at record 1 of two forests leaves one. getForestsCount still reports 2.
		filtre.setPrimerRegistre(1);
		assertEquals(1, dao.getForests(filtre).size());
		assertEquals(2, dao.getForestsCount());
	}

	@Test
	public void municipis() {
		assertEquals(Arrays.asList("M1", "M2"), ids(dao.getMunicipis()));
		Organitzacio org1 = dao.getOrganitzacio("ORG1");
		// The same method accepts either an Organitzacio entity or an id string.
		assertEquals(Arrays.asList("Girona", "Olot"), valors(dao.getMunicipisOrganitzacio(org1), "nom"));
		assertEquals(Arrays.asList("Girona"), valors(dao.getMunicipisOrganitzacio("AMNGIR"), "nom"));
		// Lists for several organisations are expected in sequence with duplicates kept: ORG1's
		// Girona and Olot, then AMNGIR's Girona.
		assertEquals(Arrays.asList("Girona", "Olot", "Girona"),
				valors(dao.getMunicipisOrganitzacions(Arrays.asList(org1, dao.getOrganitzacio("AMNGIR"))), "nom"));
		// Municipalities filter on partTitol, not partNom. OL matches Olot.
		assertEquals(Arrays.asList("Olot"), valors(dao.getMunicipis(filtre("partTitol", "OL")), "nom"));
	}

	@Test
	public void personesIOrganitzacions() {
		assertEquals(Arrays.asList("PF1"), ids(dao.getPersonesFisiquesPerOrganitzacio("ORG1")));
		assertEquals(Arrays.asList("PJ2"), ids(dao.getPersonesJuridiquesPerOrganitzacio("ORG2")));
		// For these catalogue rows, the expected id is the class name.
		assertEquals(Arrays.asList("PersonaFisicaInformes"), ids(dao.getPersonesFisiquesInformes()));
		assertEquals(Arrays.asList("PersonaJuridicaInformes"), ids(dao.getPersonesJuridiquesInformes()));
		assertEquals(Arrays.asList("ORG2"), ids(dao.getOrganitzacionsDePersona("PF2")));
		assertTrue(dao.getPersona("PJ1") instanceof PersonaJuridica);
		assertTrue(dao.getPersona("PF1") instanceof PersonaFisica);
		assertEquals("ORG1", dao.getIdOrganitzacioDePersona(dao.getPersona("PF1")));
		// For T1 the organisation id is expected to be null rather than an exception.
		assertNull(dao.getIdOrganitzacioDePersona(dao.getPersona("T1")));
		assertEquals("ORG2", valor(dao.getPersonaOrganitzacioDePersona("PF2").getOrganitzacio(), "id"));
		assertEquals("PF1", valor(dao.getPersonaPerOrganitzacio("PF1", "ORG1"), "id"));
		// PF1 has no link to ORG2, so the result is null.
		assertNull(dao.getPersonaPerOrganitzacio("PF1", "ORG2"));
		// The count for ORG1 is 2, matching the two names Marta and Pere in the filtered list.
		assertEquals(2, dao.getPersonesFisiquesPerOrganitzacioCount("ORG1"));
		assertEquals(Arrays.asList("Marta", "Pere"), valors(dao.getPersonesFisiquesPerOrganitzacio(filtre(), "ORG1"), "nom"));
		// partNom PUIG in upper case, combined with IdOrg ORG1, finds PF1.
		assertEquals(Arrays.asList("PF1"), ids(dao.getPersonesFisiquesXLS(filtre("partNom", "PUIG", "IdOrg", "ORG1"))));
		// nomSencer takes a comma-separated pair in lower case. Combined with the permitted
		// organisations and organitzacions, it narrows to PF2.
		assertEquals(Arrays.asList("PF2"), ids(dao.getPersonesFisiquesXLS(filtre("nomSencer", "vila,joan",
				"idorganitzacionsambpermis_v", orgs("ORG2", "ORG9"), "organitzacions", Arrays.asList(dao.getOrganitzacio("ORG2"))))));
		assertEquals(Arrays.asList("PF1", "PF2", "T1"), ids(dao.getPersonesFisiquesXLS(filtre())));
		// An empty permission list behaves like an absent key, so all three persons come back.
		assertEquals(Arrays.asList("PF1", "PF2", "T1"),
				ids(dao.getPersonesFisiquesXLS(filtre("idorganitzacionsambpermis_v", orgs()))));
	}

	@Test
	public void permisosDUsuari() {
		// idUsuari alone gives both of U1's organisation permissions. Adding idOrganitzacio ORG2
		// narrows them to PO2.
		assertEquals(Arrays.asList("PO1", "PO2"), ids(dao.getPermisosUsuarisOrganitzacio(filtre("idUsuari", "U1"))));
		assertEquals(Arrays.asList("PO2"), ids(dao.getPermisosUsuarisOrganitzacio(filtre("idUsuari", "U1", "idOrganitzacio", "ORG2"))));
		// idArea is matched against a section name such as Seccio Nord.
		assertEquals(Arrays.asList("PA1"), ids(dao.getPermisosUsuarisArea(filtre("idUsuari", "U1", "idArea", "Seccio Nord"))));
		// Adding idAuthority ROLE_ALTRES to the user and organisation still keeps PO2.
		assertEquals(Arrays.asList("PO2"), ids(dao.getPermisosUsuarisOrganitzacioAuthority(
				filtre("idUsuari", "U1", "idOrganitzacio", "ORG2", "idAuthority", "ROLE_ALTRES"))));
	}

	/**
	 * Builds a bare Usuari carrying only the id, which is all the CQL lookup is given.
	 */
	private String cql(String idUsuari) {
		Usuari usuari = new Usuari();
		usuari.setIdString(idUsuari);
		return dao.getCQLInformesUsuari(usuari);
	}

	@Test
	public void filtreCQLDelsInformesDUnUsuari() {
		// One organisation permission gives a plain IDORGANITZACIO test. One area permission pairs
		// AMNGIR with NOMSECCIO. Both together are joined by OR inside parentheses, and a user
		// with no permissions gives an empty string. The spacing is part of the expected text.
		assertEquals(" IDORGANITZACIO='ORG2' ", cql("U2"));
		assertEquals(" ( IDORGANITZACIO='AMNGIR' AND NOMSECCIO='Seccio Sud' ) ", cql("U3"));
		assertEquals(" (  IDORGANITZACIO='ORG1'  OR  ( IDORGANITZACIO='AMNGIR' AND NOMSECCIO='Seccio Nord' )  ) ", cql("U1"));
		assertEquals("", cql("U9"));
	}

	@Test
	public void tecnics() {
		// IdOrg and partNom combine: ORG1 with TECNIC gives one. partNom in lower case alone gives
		// T1 and T2.
		assertEquals(1, dao.getTecnicsCount(filtre("IdOrg", "ORG1", "partNom", "TECNIC")));
		assertEquals(Arrays.asList("T1", "T2"), ids(dao.getTecnics(filtre("partNom", "tecnic"))));
		assertEquals(Arrays.asList("T2"), ids(dao.getTecnics(filtre("IdOrg", "ORG2"))));
	}

	@Test
	public void organitzacionsAreesEspaisIOrganismes() {
		assertEquals("Parc Beta", valor(dao.getOrganitzacio("ORG2"), "nom"));
		// Some entities are read through a property named id rather than idString.
		assertEquals("AR1", valor(dao.getAreaOrganitzacio("AR1"), "id"));
		assertEquals(Arrays.asList("E1", "E2"), ids(dao.getENPs()));
		assertEquals("Garrotxa", valor(dao.getENP("E1"), "nomENP"));
		assertEquals(Arrays.asList("E2"), ids(dao.getENPsOrganitzacio("AMNGIR")));
		assertEquals("Ajuntament", valor(dao.getTipusOrganisme("TO1"), "nom"));
		// getOrganismes is expected to return TO1 and TO2, the same rows whose names
		// getTipusOrganismes lists.
		assertEquals(Arrays.asList("TO1", "TO2"), valors(dao.getOrganismes(), "id"));
		assertEquals(Arrays.asList("Ajuntament", "Empresa"), valors(dao.getTipusOrganismes(), "nom"));
	}

	@Test
	public void llistesDAnys() {
		List anys = dao.getAnys();
		// Without bounds the list has 17 years, 1998 to 2014 inclusive, since 2014 − 1998 + 1 =
		// 17.
		assertEquals(17, anys.size());
		assertEquals(Arrays.asList(1998, 2014), Arrays.asList(anys.get(0), anys.get(16)));
		// With bounds, the upper one is excluded: 2000 to 2003 gives three years.
		assertEquals(Arrays.asList(2000, 2001, 2002), dao.getAnys(2000, 2003));
	}

	@Test
	public void consultesDeCataleg() {
		// Catalogues whose single row is named after its class return that name as the id.
		assertEquals(Arrays.asList("AcondicionamentPista"), ids(dao.getAcondicionamentsPistes()));
		assertEquals(Arrays.asList("A1", "A2"), ids(dao.getAcords()));
		assertEquals(Arrays.asList("D1", "D2", "D3"), ids(dao.getDocuments()));
		assertEquals(Arrays.asList("F1", "F2"), ids(dao.getFotos()));
		assertEquals(Arrays.asList("GrupPasTramitacio"), ids(dao.getGrupsPassosTramitacions()));
		assertEquals(Arrays.asList("InformeForestal"), ids(dao.getInformesForestals()));
		assertEquals(Arrays.asList("NomPasTramitacio"), ids(dao.getNomsPassosTramitacions()));
		assertEquals(Arrays.asList("PasTramitacioInformes"), ids(dao.getPassosTramitacions()));
		assertEquals(Arrays.asList("Subvencio"), ids(dao.getSubvencions()));
		assertEquals(Arrays.asList("Tasca"), ids(dao.getTasques()));
		assertEquals(Arrays.asList("TipusPersona"), ids(dao.getTipusPersones()));
		assertEquals(Arrays.asList("TipusTasca"), ids(dao.getTipusTasques()));
		assertEquals(Arrays.asList("CloscaInforme"), ids(dao.getClosquesInformes()));
		assertEquals(Arrays.asList("Decisio"), ids(dao.getDecisions()));
		assertEquals(Arrays.asList("Material"), ids(dao.getMaterials()));
		assertEquals(Arrays.asList("NomTipusPasSeguiment"), ids(dao.getNomTipusPassosSeguiments()));
		assertEquals(Arrays.asList("PasSeguiment"), ids(dao.getPassosSeguiments()));
		assertEquals(Arrays.asList("Resposta"), ids(dao.getRespostes()));
		assertEquals(Arrays.asList("TipusAccioEmpresa"), ids(dao.getTipusAccionsEmpreses()));
		assertEquals(Arrays.asList("TipusActor"), ids(dao.getTipusActors()));
		assertEquals(Arrays.asList("TipusDecisio"), ids(dao.getTipusDecisions()));
		assertEquals(Arrays.asList("TipusImpacte"), ids(dao.getTipusImpactes()));
		assertEquals(Arrays.asList("TipusPasSeguiment"), ids(dao.getTipusPassosSeguiments()));
		assertEquals(Arrays.asList("TR1"), ids(dao.getTipusRequeriments()));
		assertEquals(Arrays.asList("TipusResolucioExpedient"), ids(dao.getTipusResolucionsExpedients()));
		assertEquals(Arrays.asList("TipusResposta"), ids(dao.getTipusRespostes()));
		assertEquals(Arrays.asList("Tramesa"), ids(dao.getTrameses()));
		assertEquals(Arrays.asList("Trasllat"), ids(dao.getTrasllats()));
		assertEquals(Arrays.asList("Atorgament"), ids(dao.getAtorgaments()));
		assertEquals(Arrays.asList("Solicitud"), ids(dao.getSolicituds()));
		assertEquals(Arrays.asList("Norma"), ids(dao.getNormativesInfringides()));
		assertEquals(Arrays.asList("TipusNorma"), ids(dao.getTipusNormes()));
		assertEquals(Arrays.asList("Actor"), ids(dao.getActors()));
		assertEquals("Taxon", valor(dao.getTaxon("Taxon"), "id"));
		assertEquals("Solicitud", valor(dao.getSolicitud("Solicitud"), "id"));
		assertEquals("AcondicionamentPista", valor(dao.getAcondicionamentPista("AcondicionamentPista"), "id"));
		// Nested valor calls follow an association: Acord to TipusAcord here, and AmbitInforme to
		// Municipi on the next line.
		assertEquals("TA2", valor(valor(dao.getAcord("A2"), "tipusAcord"), "id"));
		assertEquals("M1", valor(valor(dao.getAmbitInforme("AM1"), "municipi"), "id"));
		assertEquals("Atorgament", valor(dao.getAtorgament("Atorgament"), "id"));
		assertEquals("ConjuntCarregat", valor(dao.getConjuntCarregat("ConjuntCarregat"), "id"));
		assertEquals("D3", valor(dao.getDocument("D3"), "id"));
		assertEquals("F2", valor(dao.getFoto("F2"), "id"));
		assertEquals("GrupPasTramitacio", valor(dao.getGrupPasTramitacio("GrupPasTramitacio"), "id"));
		assertEquals("InformeForestal", valor(dao.getInformeForestal("InformeForestal"), "id"));
		assertEquals("InformeForestalAMNGIR", valor(dao.getInformeForestalAMNGIR("InformeForestalAMNGIR"), "id"));
		assertEquals("PasTramitacioInformes", valor(dao.getPasTramitacio("PasTramitacioInformes"), "id"));
		// Asking getFoto for a document id returns null, not an exception.
		assertNull(dao.getFoto("D1"));
	}

}
