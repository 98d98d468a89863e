/*
 * Defines the fixed set of film genres, each paired with a display label. lookup maps a label back
 * to its constant, and addDOMNode writes a genre as a child element of a movie node in the XML
 * export.
 */
package galvitec.data;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public enum Genre implements Serializable {
	action("Action"),
	adventure("Adventure"),
	adult("Adult"),
	animation("Animation"),
	comedy("Comedy"),
	crime("Crime"),
	documentary("Documentary"),
	drama("Drama"),
	fantasy("Fantasy"),
	family("Family"),
	filmnoir("Film-Noir"),
	horror("Horror"),
	musical("Musical"),
	mystery("Mystery"),
	romance("Romance"),
	scifi("Sci-Fi"),
	shortfilm("Short"),
	thriller("Thriller"),
	war("War"),
	western("Western");
	
	
	String name;
	
	private Genre(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	private static Map<String,Genre> lookup;
	
	/**
	 * Builds the label-to-constant map on the first call. Matching is exact and case-sensitive, so
	 * "Sci-Fi" gives scifi, while "sci-fi" or an unknown label gives null.
	 */
	public static Genre lookup(String name){
		if (lookup == null) {
			lookup = new TreeMap<String,Genre>();
			for (Genre g : Genre.values()) lookup.put(g.name, g);
		}
		return lookup.get(name);
	}
	
	public void addDOMNode(Document doc, Element movieNode) {
		Element e = doc.createElement("genre");
		// Writes the constant name, such as filmnoir, not the label "Film-Noir". The parser reads
		// it back with Genre.valueOf, which needs that exact name.
		e.appendChild(doc.createTextNode(this.toString()));
		movieNode.appendChild(e);
	}
}
