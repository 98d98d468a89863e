/*
 * Holds one film's data and renders it into the XML export. Constructing a Movie registers it in
 * the shared MovieDB.instance.movies map under its title, so a second movie with the same title
 * replaces the earlier entry. Person.addInvolvement fills the actor, director and cinematographer
 * lists. createDOMNode writes the movie under the document root, together with its genres, its
 * people and the Oscars that MovieDB holds for its title.
 */
package galvitec.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Movie implements Serializable {	
	private static final long serialVersionUID = 1194773327236403922L;
	
	/**
	 * The pattern gives dates such as 5 Mar 1999, and the parser uses this same instance to read
	 * them back.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
	
	public String title;
	
	public List<Person> actors = new Vector<Person>();
	
	/**
	 * NaN marks a rating that is not known; createDOMNode writes a rating only when its matching
	 * count is above zero.
	 */
	public float imdbRating = Float.NaN;
	public int imdbNumRatings;
	
	public float netflixRating = Float.NaN;
	public int netflixNumRatings;
	public float netflixStdDeviation = Float.NaN;
	public int votes;
	
	/**
	 * -1 means unknown, and only values of zero or more are exported.
	 */
	public int boxOfficeEarnings = -1;

	public List<Person> directors = new Vector<Person>();
	
	public List<Person> cinematographers = new Vector<Person>();
	
	public List<Genre> genres = new Vector<Genre>();

	public Calendar releaseDate;
	
	public int year;
	
    /**
     * Transient, so it is not serialized and reads back as false.
     */
    public transient boolean isUSMovie = false;
	
	/**
	 * Used only for the constructor's side effect of registering the movie in MovieDB.
	 */
	public static void addMovie(String title, int year) {
		new Movie(title, year);
	}
	
	public Movie(String title, int year)
	{
		this.title = title;
		this.year = year;
		
		MovieDB.instance.movies.put(title,this);
	}

	public void setRating( int numratings, float ratingValue ) {
		imdbNumRatings = numratings;
		imdbRating = ratingValue;
	}
	
	public void setBoxOfficeEarnings( int earnings ) {
		boxOfficeEarnings = earnings;
	}
	
	public void createDOMNode(Document doc, boolean ratedOnly) {
		// With ratedOnly set, a movie with no IMDb ratings produces no element at all.
		if (ratedOnly && imdbNumRatings == 0) return;
		Element e = doc.createElement("movie");
		doc.getDocumentElement().appendChild(e);
		e.setAttribute("title", title);
		e.setAttribute("year", Integer.toString(year));
		if (releaseDate != null)
			e.setAttribute("releasedate",dateFormat.format(releaseDate.getTime()));

		if (imdbNumRatings > 0) {
			e.setAttribute("numratings", Integer.toString(imdbNumRatings));
			e.setAttribute("rating", Float.toString(imdbRating));
		}
		
		if (boxOfficeEarnings >= 0) {
			e.setAttribute("boxoffice", Integer.toString(boxOfficeEarnings));
		}

		if (netflixNumRatings > 0) {
			e.setAttribute("netflixNumRatings", Integer.toString(netflixNumRatings));
			e.setAttribute("netflixRating", Float.toString(netflixRating));
			e.setAttribute("netflixStdDeviation", Float.toString(netflixStdDeviation));
		}
		
		for (Genre g: genres) {
			g.addDOMNode(doc, e);
		}
		addRoles(doc, e, directors, Person.Role.director);
		addRoles(doc, e, cinematographers, Person.Role.cinematographer);
		addRoles(doc, e, actors, Person.Role.actor);
		
		// An Oscar without a person, such as a best-picture award, gets an element that carries
		// only its type attribute.
		for (Oscar o : MovieDB.instance.getOscarsFor(this)) {
			Element oscarNode = doc.createElement("oscar");
			e.appendChild(oscarNode);
			oscarNode.setAttribute("type", o.category.toString());
			if (o.person != null)
				oscarNode.appendChild(doc.createTextNode(o.person.name));
		}
	}
	
	private void addRoles(Document doc, Element movieNode,
			List<Person> persons, Person.Role role)  {
		for (Person person : persons) {
			// The element name is the role constant, so a director becomes a director element. The
			// sex attribute is left out when unknown, and the parser reads a missing attribute
			// back as unknown.
			Element personNode = doc.createElement(role.toString());
			if (person.sex != Person.Sex.unknown)
				personNode.setAttribute("sex", person.sex.toString());
			personNode.appendChild(doc.createTextNode(person.name));
			movieNode.appendChild(personNode);
		}
		
	}
	
	
	

}
