/*
 * Records one role that a person held in one movie; Person keeps a list of these and removes
 * entries by equality.
 */
package galvitec.data;

import java.io.Serializable;

public class Involvement implements Serializable {
	private static final long serialVersionUID = 7568901372901776415L;
	
	private Movie movie;
	private Person.Role role;
	
	public Movie getMovie() { return movie; }
	public Person.Role getRole() { return role; }

	public Involvement(Person.Role role, Movie movie) {
		this.role = role;
		this.movie = movie;
	}
	
	@Override
	public boolean equals(Object o) {
		Involvement other = (Involvement)o;
		
		// Compares by identity: two involvements are equal only for the same role and the very
		// same Movie object, not for a movie with an equal title.
		return other.role == role && other.movie == movie;
	}

}
