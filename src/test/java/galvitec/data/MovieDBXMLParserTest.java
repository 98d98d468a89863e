/*
 * Tests the XML reader against example/moviedb.xml field by field and runs the parser's main in a
 * separate JVM. The checks cover dates, ratings, genres, the people in each role and Oscars. They
 * also cover a shared person across two movies and the values used when data is absent: a null
 * release date, 0 ratings, and -1 box office as opposed to a real 0. Two edge cases are checked as
 * well: a missing input file and an unreadable date attribute.
 */
package galvitec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MovieDBXMLParserTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainReadsMoviedbAndWritesMoviedb2() throws Exception {
		File dir = folder.getRoot();
		// The child process runs in the temporary folder, so the input is copied there as
		// moviedb.xml and moviedb2.xml is expected next to it.
		Files.copy(Paths.get("example/moviedb.xml"), dir.toPath().resolve("moviedb.xml"));
		// The class path is the location the compiled classes were loaded from, so the child JVM
		// finds MovieDBXMLParser.
		String classes = new File(MovieDBXMLParser.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// Using java from java.home runs the child on the same runtime as the test, and merging
		// stderr puts any error text into the assertion message.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", classes, "galvitec.data.MovieDBXMLParser").directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe while the
		// test waits for it to exit.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
		// The summary must report the three movies, seven people and three Oscars from the example
		// file.
		assertTrue(output, output.contains("3 movies") && output.contains("7 people") && output.contains("3 Oscars"));

		MovieDB.readXMLFile(new File(dir, "moviedb2.xml").getPath());
		assertEquals(Set.of("Harbor Lights", "Night Train West", "The Glass Orchard"), MovieDB.instance.movies.keySet());
	}

	@Test
	public void readXMLFileFillsMoviesPersonsAndOscars() {
		MovieDB.readXMLFile("example/moviedb.xml");
		MovieDB db = MovieDB.instance;
		Movie harbor = db.movies.get("Harbor Lights");
		assertEquals(1948, harbor.year);
		assertEquals(1948, harbor.releaseDate.get(Calendar.YEAR));
		// Calendar months are zero-based, so MARCH is 2; together with day 5 this pins the date to
		// 5 March 1948.
		assertEquals(Calendar.MARCH, harbor.releaseDate.get(Calendar.MONTH));
		assertEquals(5, harbor.releaseDate.get(Calendar.DAY_OF_MONTH));
		assertEquals(1200, harbor.imdbNumRatings);
		// A delta of 0f requires the float to be parsed exactly as written, for example 7.8f.
		assertEquals(7.8f, harbor.imdbRating, 0f);
		assertEquals(350000, harbor.boxOfficeEarnings);
		assertEquals(540, harbor.netflixNumRatings);
		assertEquals(3.9f, harbor.netflixRating, 0f);
		assertEquals(0.8f, harbor.netflixStdDeviation, 0f);
		// Genres and actors are expected in document order, not sorted.
		assertEquals(List.of(Genre.filmnoir, Genre.crime), harbor.genres);

		Person otto = db.persons.get("Otto Brandl");
		Person lena = db.persons.get("Lena Voss");
		Person mara = db.persons.get("Mara Quill");
		Person dell = db.persons.get("Dell Harker");
		Person sam = db.persons.get("Sam Tarrow");
		assertEquals(List.of(otto), harbor.directors);
		assertEquals(List.of(lena), harbor.cinematographers);
		assertEquals(List.of(mara, dell, sam), harbor.actors);
		assertEquals(Person.Sex.male, otto.sex);
		assertEquals(Person.Sex.female, lena.sex);
		assertEquals(Person.Sex.unknown, sam.sex);
		// Seven persons in total shows that a name appearing in several movies is stored once.
		assertEquals(7, db.persons.size());

		Movie glass = db.movies.get("The Glass Orchard");
		assertEquals(0, glass.boxOfficeEarnings);
		assertSame(mara, glass.actors.get(0));
		// Mara is the same object in both movies and holds one involvement for each.
		assertEquals(2, mara.involvements.size());

		List<Oscar> harborOscars = db.getOscarsFor(harbor);
		// Oscars come back in file order; the best-picture award carries no person.
		assertEquals(Oscar.Category.bestpicture, harborOscars.get(0).category);
		assertNull(harborOscars.get(0).person);
		assertEquals(Oscar.Category.directing, harborOscars.get(1).category);
		assertSame(otto, harborOscars.get(1).person);
		assertSame(mara, db.getOscarsFor(glass).get(0).person);

		Movie night = db.movies.get("Night Train West");
		assertNull(night.releaseDate);
		assertEquals(0, night.imdbNumRatings);
		// A movie with no box-office attribute reads as -1, which keeps it distinct from "The
		// Glass Orchard", whose earnings are a real 0.
		assertEquals(-1, night.boxOfficeEarnings);
	}

	@Test
	public void readingMissingFileLeavesEmptyDatabase() {
		MovieDB.readXMLFile("example/moviedb.xml");
		// The first read fills the database, so the empty result shows that a failed read clears
		// the database rather than keeping the old data.
		MovieDB.readXMLFile(new File(folder.getRoot(), "missing.xml").getPath());
		assertTrue(MovieDB.instance.movies.isEmpty());
		assertTrue(MovieDB.instance.persons.isEmpty());
		assertTrue(MovieDB.instance.oscars.isEmpty());
	}

	@Test
	public void unreadableReleaseDateIsLeftOut() throws Exception {
		File in = folder.newFile("in.xml");
		// "sometime" cannot be parsed as a date, so the movie is read without a release date.
		Files.writeString(in.toPath(), "<moviedb><movie title=\"Later\" year=\"1960\" releasedate=\"sometime\"/></moviedb>");
		MovieDB.readXMLFile(in.getPath());
		assertNull(MovieDB.instance.movies.get("Later").releaseDate);

		File out = folder.newFile("out.xml");
		MovieDB.writeXMLFile(out.getPath(), false);
		String xml = Files.readString(out.toPath());
		// With no release date, the writer is expected to omit the releasedate attribute entirely.
		assertTrue(xml, xml.contains("title=\"Later\"") && !xml.contains("releasedate"));
	}
}
