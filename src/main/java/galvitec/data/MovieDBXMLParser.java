/*
 * Loads a MovieDB, using SAX callbacks, from XML in the form MovieDB.writeXMLFile produces.
 * parseXMLMovieDB empties the target maps and then streams the file through this handler.
 * startElement creates a Movie for each movie tag and records which kind of nested element is
 * open, along with its role, sex or Oscar category. characters collects text only while such an
 * element is open, and endElement turns that text into a genre, a person linked to the current
 * movie, or an Oscar. Nested elements attach to whichever movie was started last.
 */
package galvitec.data;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class MovieDBXMLParser extends DefaultHandler {
	
	/**
	 * Tracks which kind of text-bearing element is open; none means incoming text is ignored.
	 */
	private enum parseElement { none, genre, person, oscar };
	
	private parseElement currentElement = parseElement.none;
	
	private Movie currentMovie;
	
	private MovieDB movieDB;
	
	private StringBuffer currentText = new StringBuffer();
	
	/**
	 * The sex read from the open person element's attributes, used only if endElement has to
	 * create that person.
	 */
	Person.Sex currentSex = Person.Sex.unknown;
	
	private Person.Role currentRole;
	
	private Oscar.Category currentCategory;
	
	public static void parseXMLMovieDB( MovieDB theMovieDB, String fileName ) {
		MovieDBXMLParser parser = new MovieDBXMLParser();
		// Clearing first makes the read a full replacement rather than a merge.
		theMovieDB.movies.clear();
		theMovieDB.netflix.clear();
		theMovieDB.oscars.clear();
		theMovieDB.persons.clear();
		
		parser.parseXMLFile(theMovieDB,fileName);
	}
	
	private void parseXMLFile( MovieDB theMovieDB, String fileName ) {
		SAXParser parser;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			this.movieDB = theMovieDB;
			parser.parse(fileName, this);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (qName.equals("movie")) {
			String title = attributes.getValue("title");
			// The year attribute is required; Integer.parseInt throws on a missing or non-numeric
			// value.
			int year = Integer.parseInt(attributes.getValue("year"));
			
			currentMovie = new Movie(title,year);
			
			if (attributes.getIndex("releasedate") >= 0) {
				try {
					// A date that does not fit the d MMM yyyy pattern is printed as an error and
					// leaves releaseDate null.
					Date releaseDate = Movie.dateFormat.parse(attributes.getValue("releasedate"));
					currentMovie.releaseDate = new GregorianCalendar();
					currentMovie.releaseDate.setTime(releaseDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			if (attributes.getIndex("numratings") >= 0) {
				currentMovie.imdbNumRatings = Integer.parseInt(attributes.getValue("numratings"));
				// A numratings attribute implies a rating attribute; the two are read together,
				// just as createDOMNode writes them together.
				currentMovie.imdbRating = Float.parseFloat(attributes.getValue("rating"));
			}
			
			if (attributes.getIndex("boxoffice") >= 0) {
				currentMovie.boxOfficeEarnings = Integer.parseInt(attributes.getValue("boxoffice"));
			}
			
			if (attributes.getIndex("netflixNumRatings") >= 0) {
				currentMovie.netflixNumRatings = Integer.parseInt(attributes.getValue("netflixNumRatings"));
				currentMovie.netflixRating = Float.parseFloat(attributes.getValue("netflixRating"));
				currentMovie.netflixStdDeviation = Float.parseFloat(attributes.getValue("netflixStdDeviation"));
			}
			
			// The Movie constructor has already registered the movie in MovieDB.instance; this put
			// also fills the map passed in when that is a different object.
			movieDB.movies.put(title, currentMovie);
		} else if (qName.equals("genre")) {
			currentElement = parseElement.genre;
		} else if (qName.equals("director")) {
			currentSex = determineSex(attributes);
			currentElement = parseElement.person;
			currentRole = Person.Role.director;
		} else if (qName.equals("cinematographer")) {
			currentSex = determineSex(attributes);
			currentElement = parseElement.person;
			currentRole = Person.Role.cinematographer;
		} else if (qName.equals("actor")) {
			currentSex = determineSex(attributes);
			currentElement = parseElement.person;
			currentRole = Person.Role.actor;
		} else if (qName.equals("oscar")) {
			// The type must be an exact Category constant name, such as bestpicture; otherwise
			// valueOf throws IllegalArgumentException.
			currentCategory = Oscar.Category.valueOf(attributes.getValue("type"));
			currentElement = parseElement.oscar;
		}
		
		// Reset on every start tag, so each element's text starts empty.
		currentText.setLength(0);
	}
	
	/**
	 * A missing sex attribute gives unknown, the value female gives female, and any other value
	 * gives male.
	 */
	private Person.Sex determineSex(Attributes attributes) {
		String sexStr = attributes.getValue("sex");
		Person.Sex sex;
		if (sexStr == null)
			sex = Person.Sex.unknown;
		else if (sexStr.equals("female"))
			sex = Person.Sex.female;
		else
			sex = Person.Sex.male;
		return sex;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node over several calls, so text keeps being appended until the
		// element ends.
		if (currentElement != parseElement.none)
			currentText.append(ch, start, length);
	}
	
	@Override
		public void endElement(String uri, String localName, String qName) {
			String text = currentText.toString();
			switch (currentElement) { 
				case genre : {
					// Expects the constant name as written by Genre.addDOMNode, such as scifi; a
					// label such as Sci-Fi would make valueOf throw.
					Genre g = Genre.valueOf(text);
					currentMovie.genres.add(g);
					break;
				}
					
				case person: {
					// People are shared by name across movies. A later element with the same name
					// reuses the existing Person and only adds another involvement, so its sex
					// attribute is ignored.
					Person person = movieDB.persons.get(text);
					if (person == null) {
						person = new Person(text,currentSex);
						movieDB.persons.put(text,person);
					}
					person.addInvolvement( currentRole, currentMovie );
					break;
				}
					
				case oscar: {
					// The name lookup finds only people already read; a name not in persons gives
					// an Oscar with a null person.
					Person person = movieDB.persons.get(text);
					movieDB.addOscar( new Oscar(currentCategory, currentMovie, person) );
					break;
				}
			}
			// Reset after every end tag, including the closing movie tag, so text between elements
			// is not collected.
			currentElement = parseElement.none;
	}

	/**
	 * Both handlers print parse problems to standard error instead of throwing them.
	 */
	@Override
	public void error(SAXParseException exception) {
		exception.printStackTrace();
	}

	@Override
	public void fatalError(SAXParseException exception) {
		exception.printStackTrace();
	}
	
	public static void main(String[] args) {
		Date start = new Date();
		System.err.println("Reading XML File ...");
		MovieDB.readXMLFile("moviedb.xml");
		MovieDB.writeXMLFile("moviedb2.xml",false);
		System.err.println( MovieDB.instance.movies.size() +" movies" );
		System.err.println( MovieDB.instance.persons.size() +" people" );
		int oscarCount = 0;
		for (List<Oscar> oscarList : MovieDB.instance.oscars.values())
			oscarCount += oscarList.size();
		System.err.println( oscarCount +" Oscars" );
		System.err.println("Done.\n");
		
		// Example: 125000 ms gives minutes = 2 and (125000 - 120000) / 1000 = 5, printed as 2m 5s.
		int elapsed = (int)(new Date().getTime() - start.getTime());
		int minutes = elapsed / 60000;
		System.err.println("Time elapsed: "+minutes+"m "+(elapsed - minutes*60000) / 1000 +"s");
		
	}
}
