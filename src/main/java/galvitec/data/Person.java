/*
 * Represents one named person and the roles that person held in movies. The constructor registers
 * the person in MovieDB.instance.persons by name, replacing any entry with the same name.
 */
package galvitec.data;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Person implements Serializable {
	
	private static final long serialVersionUID = -1900435577974716198L;

	public enum Role {actor, director, cinematographer, oscar}
	
	public enum Sex {male,female,unknown}
	
	public String name;
	
	/**
	 * Transient, so involvements are not written by serialization.
	 */
	public transient List<Involvement> involvements = new Vector<Involvement>();
	
	public Sex sex;
	
	
	public Person(String name, Sex sex) {
		this.name = name;
		this.sex = sex;
		
		MovieDB.instance.persons.put(name, this);
	}
	
	/**
	 * Records the involvement and also adds this person to the movie's matching list; an oscar
	 * role is only recorded.
	 */
	public void addInvolvement( Role role, Movie movie ) {
		involvements.add(new Involvement(role, movie));
		switch (role) {
			case actor: movie.actors.add(this); break;
			case director: movie.directors.add(this); break;
			case cinematographer: movie.cinematographers.add(this); break;
		}
	}

	public void removeInvolvement(Role role, Movie movie) {
		// Removes the first entry equal by role and by the same Movie object; the movie's lists of
		// people stay unchanged.
		involvements.remove(new Involvement(role, movie));
	}
}
