/*
 * Holds the shared in-memory database in the static instance and moves it to and from files.
 * Movies and Oscar lists are keyed by title and people by name, all in sorted TreeMaps, so the
 * export follows title order. For XML output, each movie appends its own element; XML input goes
 * through MovieDBXMLParser, and Java serialization writes or replaces the whole instance. Caught
 * exceptions are printed, not rethrown, so callers see no failure.
 */
package galvitec.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class MovieDB implements Serializable {
	private static final long serialVersionUID = 1898266950890009392L;

	/**
	 * The Movie and Person constructors register into whatever object this field points to at that
	 * moment, and readSerializedFile replaces it.
	 */
	public static MovieDB instance = new MovieDB();
	
	public Map<String, Movie> movies = new TreeMap<String, Movie>();
	
	public Map<String, Person> persons = new TreeMap<String, Person>();

	public Map<String, List<Oscar>> oscars = new TreeMap<String, List<Oscar>>();
	
	/**
	 * Returned for movies without Oscars, so callers can loop without a null check.
	 */
	private List<Oscar> emptyOscarList = new Vector<Oscar>();
	
	public Map<Integer, Movie> netflix = new TreeMap<Integer, Movie>();
	
	private MovieDB() {
		
	}

	public static void writeXMLFile(String fileName, boolean ratedOnly) {
		try {
			DOMImplementationRegistry registry = DOMImplementationRegistry
					.newInstance();
			DOMImplementation impl = registry.getDOMImplementation("XML 3.0");
			Document doc = impl.createDocument(null, "moviedb", null);
			
			for ( Movie m : instance.movies.values() ) {
				// Each movie appends its own element to the moviedb root; when ratedOnly is set,
				// unrated movies skip themselves here.
				m.createDOMNode(doc, ratedOnly);
			}

			DOMImplementationLS implls = (DOMImplementationLS) impl
					.getFeature("LS", "3.0");
			LSSerializer serializer = implls.createLSSerializer();
			LSOutput out = implls.createLSOutput();
			// The encoding is set both on the LSOutput and on the writer, so the XML declaration
			// matches the bytes actually written.
			out.setEncoding("utf-8");
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(
					fileName), Charset.forName("utf-8"))) {
				out.setCharacterStream(writer);

				serializer.getDomConfig().setParameter("format-pretty-print",
						true);
				serializer.write(doc, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void readXMLFile(String fileName) {
		MovieDBXMLParser.parseXMLMovieDB(instance, fileName);
	}
	
	public static void readSerializedFile(String fileName) {
		try (FileInputStream file = new FileInputStream(fileName);
				ObjectInputStream stream = new ObjectInputStream(file)) {
			instance = (MovieDB)stream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when reading fails, so afterwards the netflix map is always empty, whether or
		// not the instance was replaced.
		instance.netflix = new TreeMap<Integer,Movie>();
	}
	
	public static void writeSerializedFile(String fileName) {
		try (FileOutputStream file = new FileOutputStream(fileName);
				ObjectOutputStream stream = new ObjectOutputStream(file)) {
			stream.writeObject(instance);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups Oscars by the movie's title and creates the list on the first award for that title.
	 */
	public void addOscar( Oscar oscar ) {
		List<Oscar> oscarList = oscars.get(oscar.movie.title);
		if (oscarList == null) {
			oscarList = new Vector<Oscar>();
			oscars.put(oscar.movie.title, oscarList);
		}
		oscarList.add(oscar);
	}
	
	public List<Oscar> getOscarsFor(Movie movie) {
		List<Oscar> l = oscars.get(movie.title);
		return (l != null) ? l : emptyOscarList;
	}
}
