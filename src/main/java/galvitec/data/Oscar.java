/*
 * Describes one Academy Award: its category, the movie it belongs to, and the person honoured,
 * which may be null.
 */
package galvitec.data;

import java.io.Serializable;

public class Oscar implements Serializable {
	private static final long serialVersionUID = 2436578018779433646L;

	public enum Category { leadingactor, supportingactor, leadingactress, supportingactress, directing, cinematography, bestpicture };
	
	public Category category;
	
	public Movie movie;

	public Person person;
	
	public Oscar() { }
	

	public Oscar(Category category, Movie movie, Person person) {
		super();
		this.category = category;
		this.movie = movie;
		this.person = person;
	}
	
	/**
	 * Maps the category to the role it honours. All four acting categories give actor
	 * (supportingactress, for example), and bestpicture falls to the default and gives Role.oscar.
	 */
	public Person.Role getRole() {
		Person.Role role;
		switch (category) {
		case leadingactor:
		case supportingactor:
		case leadingactress:
		case supportingactress:
			role = Person.Role.actor;
			break;
		case directing:
			role = Person.Role.director; 
			break;
		case cinematography:
			role = Person.Role.cinematographer; 
			break;
		default:
			role = Person.Role.oscar; 
		}
		
		return role;
	}
	
}
