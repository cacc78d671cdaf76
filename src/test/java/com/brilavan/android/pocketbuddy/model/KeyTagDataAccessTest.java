/*
 * Exercises KeyTagDataAccess over a DatabaseManager on the Robolectric application. The tests
 * cover replacing tags by id, id order and limits in queries, deleting a single tag, and storing,
 * reading and clearing the last active id. JUnit builds a new test object per test, so each test
 * gets its own access object.
 */
package com.brilavan.android.pocketbuddy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyTagDataAccessTest
{
	private final KeyTagDataAccess m_access = new KeyTagDataAccess(new DatabaseManager(RuntimeEnvironment.getApplication()));

	/**
	 * Ids have the form description:value, for example "Gym:ABC"; they are joined with single
	 * spaces.
	 */
	private static String ids(BarcodeData[] tags)
	{
		StringBuilder result = new StringBuilder();

		for (BarcodeData tag : tags)
		{
			result.append(tag.getId()).append(' ');
		}
		return result.toString().trim();
	}

	@Test
	public void replaceAddsOnceAndQueryOrdersByIdWithLimit()
	{
		assertEquals(0, m_access.getCount());
		assertTrue(m_access.replace(new BarcodeData("Library", "12345678")));
		assertTrue(m_access.replace(new BarcodeData("Gym", "ABC")));
		assertTrue(m_access.replace(new BarcodeData("Market", "083656392552")));
		// Replacing a tag whose id is already stored still returns true and leaves the count at 3.
		assertTrue(m_access.replace(new BarcodeData("Gym", "ABC")));

		assertEquals(3, m_access.getCount());
		assertEquals("Gym:ABC Library:12345678 Market:083656392552", ids(m_access.query(null)));
		// A limit of 0 returns every tag, as null does; a limit of 2 returns the first two in id
		// order.
		assertEquals(3, m_access.query(0).length);
		assertEquals("Gym:ABC Library:12345678", ids(m_access.query(2)));

		BarcodeData first = m_access.query(1)[0];
		assertEquals("Gym", first.getDescription());
		assertEquals("ABC", first.getValue());

		// a new database object on the same file sees what was stored
		assertEquals(3, new KeyTagDataAccess(new DatabaseManager(RuntimeEnvironment.getApplication())).getCount());
	}

	@Test
	public void deleteRemovesOnlyTheTagAlsoWithAQuoteInItsId()
	{
		// The apostrophe ends up in the id "O'Brien:1234"; delete must remove exactly that tag and
		// leave "OBrien:1234".
		BarcodeData quoted = new BarcodeData("O'Brien", "1234");
		m_access.replace(quoted);
		m_access.replace(new BarcodeData("OBrien", "1234"));

		assertTrue(m_access.delete(quoted));
		assertEquals("OBrien:1234", ids(m_access.query(null)));
		// Deleting an id that is no longer stored returns false.
		assertFalse(m_access.delete(quoted));
	}

	@Test
	public void lastActiveIdIsSetReadAndClearedWithNull()
	{
		assertNull(m_access.getLastActiveId());
		m_access.setLastActiveId("Gym:ABC");
		m_access.setLastActiveId("O'Brien:1234");
		assertEquals("O'Brien:1234", m_access.getLastActiveId());
		// The last active id is stored apart from the tags, so the count stays 0.
		assertEquals(0, m_access.getCount());

		m_access.setLastActiveId(null);
		assertNull(m_access.getLastActiveId());
	}
}
