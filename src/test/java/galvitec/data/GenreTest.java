/*
 * Checks that Genre.lookup finds a genre by its display name and returns null for the constant's
 * own name or an unknown genre.
 */
package galvitec.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GenreTest {
	@Test
	public void lookupFindsDisplayNamesOnly() {
		assertSame(Genre.filmnoir, Genre.lookup("Film-Noir"));
		assertNull(Genre.lookup("filmnoir"));
		assertNull(Genre.lookup("Opera"));
	}
}
