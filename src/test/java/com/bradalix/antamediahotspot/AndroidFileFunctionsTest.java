/*
 * Takes one private-file value from absent through set, append, replace and a refused write to
 * deletion. getFileValue gives null for a missing file and ends each stored line with a newline.
 */
package com.bradalix.antamediahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidFileFunctionsTest {

	@Test
	public void setAppendGetAndDeleteAPrivateFileValue() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(AndroidFileFunctions.getFileValue("value", ctx));

		assertTrue(AndroidFileFunctions.setFileValue("value", "a", ctx));
		assertTrue(AndroidFileFunctions.appendFileValue("value", "\nb", ctx));
		// Append adds to the stored text, so "a" followed by "\nb" reads back as "a\nb\n"; set
		// then replaces all of it.
		assertEquals("a\nb\n", AndroidFileFunctions.getFileValue("value", ctx));
		assertTrue(AndroidFileFunctions.setFileValue("value", "c", ctx));
		assertEquals("c\n", AndroidFileFunctions.getFileValue("value", ctx));

		// With mode 12345, writeToFile returns false and the stored "c" stays in place.
		assertFalse(AndroidFileFunctions.writeToFile("value", "d", ctx, 12345));
		assertEquals("c\n", AndroidFileFunctions.getFileValue("value", ctx));

		AndroidFileFunctions.deleteFile("value", ctx);
		assertNull(AndroidFileFunctions.getFileValue("value", ctx));
	}
}
