/*
 * Round-trips the shared MovieDB.instance through the XML and serialized formats and checks the
 * result. Each test fills the database from example/moviedb.xml and takes a text snapshot with
 * describe(). It then writes a file, changes or reloads the state, and compares a second snapshot
 * with the first. The tests rely on the read methods replacing the singleton's contents, so the
 * order of calls inside each test matters.
 */
package galvitec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class MovieDBTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every field that the XML and serialized files carry, one line a movie, then the persons.
	 */
	private static String describe() {
		StringBuilder s = new StringBuilder();
		for (Movie m : MovieDB.instance.movies.values()) {
			s.append(m.title).append(' ').append(m.year).append(' ')
					.append(m.releaseDate == null ? null : m.releaseDate.getTime()).append(' ')
					.append(m.imdbNumRatings).append(' ').append(m.imdbRating).append(' ')
					.append(m.boxOfficeEarnings).append(' ').append(m.netflixNumRatings).append(' ')
					.append(m.netflixRating).append(' ').append(m.netflixStdDeviation).append(' ')
					.append(m.genres);
			// The groups go in the order directors, cinematographers, actors, each closed by ';',
			// so an empty group still leaves a marker and a person moved between groups changes
			// the text.
			for (List<Person> persons : List.of(m.directors, m.cinematographers, m.actors)) {
				for (Person p : persons) s.append(' ').append(p.name).append('/').append(p.sex);
				s.append(';');
			}
			for (Oscar o : MovieDB.instance.getOscarsFor(m))
				s.append(' ').append(o.category).append('/').append(o.person == null ? null : o.person.name);
			s.append('\n');
		}
		// The names of all registered persons are appended, so a person added or lost shows up
		// even when no listed movie names them.
		return s.toString() + MovieDB.instance.persons.keySet();
	}

	@Test
	public void writtenXMLReadsBackToSameDatabase() throws Exception {
		MovieDB.readXMLFile("example/moviedb.xml");
		String before = describe();
		File file = folder.newFile("out.xml");
		// The cast works only on JVMs whose bean implements the Unix interface; elsewhere it
		// throws ClassCastException and fails the test.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long openFiles = os.getOpenFileDescriptorCount();
		// An equal descriptor count before and after the write shows that writeXMLFile released
		// its output file.
		MovieDB.writeXMLFile(file.getPath(), false);
		assertEquals("the written file is closed", openFiles, os.getOpenFileDescriptorCount());
		MovieDB.readXMLFile(file.getPath());
		assertEquals(before, describe());
	}

	@Test
	public void ratedOnlyLeavesOutUnratedMovies() throws Exception {
		MovieDB.readXMLFile("example/moviedb.xml");
		File file = folder.newFile("rated.xml");
		MovieDB.writeXMLFile(file.getPath(), true);
		MovieDB.readXMLFile(file.getPath());
		// The example file has three movies, and "Night Train West" has zero IMDb ratings, so a
		// rated-only write keeps just the other two.
		assertEquals(Set.of("Harbor Lights", "The Glass Orchard"), MovieDB.instance.movies.keySet());
	}

	@Test
	public void serializedFileRestoresSavedState() throws Exception {
		MovieDB.readXMLFile("example/moviedb.xml");
		MovieDB.instance.netflix.put(1, MovieDB.instance.movies.get("Harbor Lights"));
		String saved = describe();
		File file = folder.newFile("moviedb.ser");
		MovieDB.writeSerializedFile(file.getPath());

		new Person("Added Later", Person.Sex.unknown).addInvolvement(Person.Role.actor, new Movie("Added Later", 1970));
		MovieDB.instance.oscars.clear();
		MovieDB.readSerializedFile(file.getPath());
		assertEquals(saved, describe());
		assertTrue(MovieDB.instance.netflix.isEmpty());
	}

	@Test
	public void readingMissingSerializedFileKeepsDatabase() {
		MovieDB.readXMLFile("example/moviedb.xml");
		MovieDB before = MovieDB.instance;
		MovieDB.readSerializedFile(new File(folder.getRoot(), "missing.ser").getPath());
		// Unlike a missing XML file, which leaves an empty database, a missing serialized file
		// keeps the same instance with its 3 movies.
		assertSame(before, MovieDB.instance);
		assertEquals(3, MovieDB.instance.movies.size());
	}
}
