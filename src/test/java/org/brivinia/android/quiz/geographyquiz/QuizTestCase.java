/*
 * Resets the Storage singleton before each test by nulling its private static field, so the next
 * getInstance call builds it against the current test's application.
 */
package org.brivinia.android.quiz.geographyquiz;

import java.lang.reflect.Field;

import org.brivinia.android.quiz.geographyquiz.model.Storage;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts with a new Storage, on the new database of its own application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTestCase {

	@Before
	public void newStorage() throws Exception {
		// The name has to match Storage's field, or every subclass test fails here with
		// NoSuchFieldException.
		Field instance = Storage.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
