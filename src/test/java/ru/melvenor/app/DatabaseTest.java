package ru.melvenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import ru.melvenor.app.db.ScientificDatabase;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    // Observes until the value passes or 5 s go by, running the main looper for LiveData.
    static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        live.observeForever(observer);
        long end = System.currentTimeMillis() + 5000;
        while (!done.test(value.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        live.removeObserver(observer);
        return value.get();
    }

    @Test
    public void firstLaunchFillsCategoriesFromRawFile() throws Exception {
        ScientificDatabase db = MainApplication.database;
        List<Section> sections = await(db.getCategoryDao().observeAll(), l -> l != null && l.size() == 6);
        assertEquals(6, sections.size());
        // In `order`, with the primary flag of the file.
        assertEquals("Science", sections.get(0).name);
        assertTrue(sections.get(0).primary);
        assertEquals(3, sections.get(2)._id);
    }
}
