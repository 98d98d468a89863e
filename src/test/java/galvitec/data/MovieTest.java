/*
 * Builds a movie and a person in code, without any file, and checks registration, role lists and
 * XML export. The tables of the shared MovieDB.instance are emptied first so that data from
 * earlier tests cannot leak in. Then ratings, earnings and every role are set, and a rated-only
 * write must still include the movie.
 */
package galvitec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MovieTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildingInCodeRegistersAndExports() throws Exception {
		MovieDB.instance.movies.clear();
		MovieDB.instance.persons.clear();
		MovieDB.instance.oscars.clear();
		Movie.addMovie("Paper Moon Road", 1961);
		Movie movie = MovieDB.instance.movies.get("Paper Moon Road");
		// Constructing a Person is expected to register it in MovieDB.instance.persons under its
		// name.
		Person ada = new Person("Ada Fenn", Person.Sex.female);
		assertSame(ada, MovieDB.instance.persons.get("Ada Fenn"));

		movie.setRating(250, 7.5f);
		movie.setBoxOfficeEarnings(0);
		// Every Role value is added, including oscar, yet each of the three movie lists ends up
		// holding Ada exactly once.
		for (Person.Role role : Person.Role.values())
			ada.addInvolvement(role, movie);
		assertEquals(List.of(ada), movie.actors);
		assertEquals(List.of(ada), movie.directors);
		assertEquals(List.of(ada), movie.cinematographers);

		// Removing the actor involvement takes it out of ada.involvements but leaves movie.actors
		// unchanged.
		ada.removeInvolvement(Person.Role.actor, movie);
		assertEquals(List.of(new Involvement(Person.Role.director, movie), new Involvement(Person.Role.cinematographer, movie),
				new Involvement(Person.Role.oscar, movie)), ada.involvements);
		assertEquals(List.of(ada), movie.actors);

		File file = folder.newFile("built.xml");
		// The movie survives the rated-only write because setRating gave it 250 ratings, and the
		// box office of 0 is written out.
		MovieDB.writeXMLFile(file.getPath(), true);
		String xml = Files.readString(file.toPath());
		assertTrue(xml, xml.contains(" numratings=\"250\" rating=\"7.5\"") && xml.contains("boxoffice=\"0\""));
		assertTrue(xml, xml.contains("<actor sex=\"female\">Ada Fenn</actor>"));
	}
}
