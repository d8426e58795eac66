/*
 * Checks FileUtils.uniqueSibling in a temporary folder. A name not on disk comes back as the same
 * File, and a taken name gets the lowest free "(n)" inserted before the last dot, so "a.b.mp3"
 * becomes "a.b(1).mp3". A name with no dot gets "(n)" at its end.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void uniqueSiblingKeepsAFreeNameElseNumbersBeforeTheExtension() throws Exception {
        File song = new File(dir.getRoot(), "my_song.mp3");
        assertEquals(song, FileUtils.uniqueSibling(song));
        song.createNewFile();
        assertEquals("my_song(1).mp3", FileUtils.uniqueSibling(song).getName());
        new File(dir.getRoot(), "my_song(1).mp3").createNewFile();
        assertEquals("my_song(2).mp3", FileUtils.uniqueSibling(song).getName());

        File dotted = dir.newFile("a.b.mp3");
        assertEquals("a.b(1).mp3", FileUtils.uniqueSibling(dotted).getName());
        File bare = dir.newFile("notes");
        assertEquals("notes(1)", FileUtils.uniqueSibling(bare).getName());
    }
}
