/*
 * Checks the lookup of Oscars per movie and the mapping from each Oscar category to a person role.
 */
package galvitec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class OscarTest {
	@Test
	public void oscarsAreListedPerTitle() {
		MovieDB db = MovieDB.instance;
		// Only the movie and Oscar tables are cleared; persons created below are added to the
		// shared registry.
		db.movies.clear();
		db.oscars.clear();
		Movie first = new Movie("First Light", 1950);
		Movie second = new Movie("Second Wind", 1951);
		Oscar picture = new Oscar(Oscar.Category.bestpicture, first, null);
		Oscar camera = new Oscar(Oscar.Category.cinematography, first, new Person("Ray Odum", Person.Sex.male));
		Oscar lead = new Oscar(Oscar.Category.leadingactress, second, new Person("Una Pell", Person.Sex.female));
		db.addOscar(picture);
		db.addOscar(camera);
		db.addOscar(lead);
		// Oscars come back in the order they were added, and a movie with no awards yields an
		// empty list rather than null.
		assertEquals(List.of(picture, camera), db.getOscarsFor(first));
		assertEquals(List.of(lead), db.getOscarsFor(second));
		assertTrue(db.getOscarsFor(new Movie("No Prize", 1952)).isEmpty());
	}

	@Test
	public void getRoleMapsEachCategory() {
		// The expected roles are indexed by ordinal, so this array must follow the declaration
		// order of Oscar.Category: four actor categories, then director, cinematographer and
		// oscar.
		Person.Role[] expected = { Person.Role.actor, Person.Role.actor, Person.Role.actor, Person.Role.actor,
				Person.Role.director, Person.Role.cinematographer, Person.Role.oscar };
		for (Oscar.Category category : Oscar.Category.values())
			assertEquals(category.toString(), expected[category.ordinal()], new Oscar(category, null, null).getRole());
	}
}
