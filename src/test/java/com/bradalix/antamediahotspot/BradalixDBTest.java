/*
 * Adds two accounts and deletes the first one by the object read back from getAllUsers. Then it
 * adds two computers and clears that table; the counts left show what each call removed.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public calls that no page reaches; the pages' tests go through the rest. */
@RunWith(RobolectricTestRunner.class)
public class BradalixDBTest {

	@Test
	public void deleteUserAndDeleteAllComputersRemoveTheirRows() {
		BradalixDB db = new BradalixDB(RuntimeEnvironment.getApplication());
		db.addUser(new User("A", "1", "", "", "", 1, 2, 3, 4L, 5, 0, -1));
		db.addUser(new User("B", "1", "", "", "", 1, 2, 3, 4L, 5, 0, -1));
		// The first row read back is A, so only B may remain.
		db.deleteUser(db.getAllUsers().get(0));
		List<User> users = db.getAllUsers();
		assertEquals(1, users.size());
		assertEquals("B", users.get(0).getUser());

		db.addComputer(new Computers("", "127.0.0.7", "m", "B", 0, 0, 0, 0, 0));
		db.addComputer(new Computers("", "127.0.0.8", "n", "B", 0, 0, 0, 0, 0));
		db.deleteAllComputers();
		assertEquals(0, db.getAllComputers().size());
	}
}
