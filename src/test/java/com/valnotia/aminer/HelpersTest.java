/*
 * Plain JUnit tests of static helpers, with no Android runtime: FileUtil's two readers on a large
 * mixed-script file and on a missing file, and PersonFragment.base64FileSize with and without
 * padding.
 */
package com.valnotia.aminer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valnotia.aminer.activity.main.PersonFragment;
import com.valnotia.aminer.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileUtilReadsWholeFilesAndRejectsMissingOnes() throws Exception {
        File file = folder.newFile("names.txt");
        StringBuilder text = new StringBuilder();
        // Each line is 13 bytes of Latin text, 15 bytes of UTF-8 Chinese text with spaces, the
        // number and a newline: 3000 × 29 plus 10,890 digit bytes gives 97,890 bytes, enough to
        // need many buffer reads and to put multi-byte characters across buffer edges.
        for (int i = 0; i < 3000; i++) {
            text.append("Ada Lovelace 艾伦·图灵 ").append(i).append('\n');
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        assertEquals(text.toString(), FileUtil.readFileAsString(file.getPath()));
        assertArrayEquals(text.toString().getBytes(StandardCharsets.UTF_8), FileUtil.readFileByBytes(file.getPath()));
        String missing = new File(folder.getRoot(), "none.txt").getPath();
        // Both readers must throw FileNotFoundException whose message is exactly the path given.
        try {
            FileUtil.readFileAsString(missing);
            throw new AssertionError("no exception");
        } catch (FileNotFoundException expected) {
            assertEquals(missing, expected.getMessage());
        }
        try {
            FileUtil.readFileByBytes(missing);
            throw new AssertionError("no exception");
        } catch (FileNotFoundException expected) {
            assertEquals(missing, expected.getMessage());
        }
    }

    @Test
    public void base64FileSizeDropsPrefixAndPadding() {
        // substring(0, 22) drops the trailing comma, leaving the 22 characters
        // "data:image/jpeg;base64" as the prefix.
        String prefix = "data:image/jpeg;base64,".substring(0, 22);
        // 80 Base64 characters decode to 80 × 3 / 4 = 60 bytes; with "==" appended the same 60 is
        // expected, so the padding is not counted.
        assertEquals(60.0, PersonFragment.base64FileSize(prefix + "A".repeat(80)), 0);
        assertEquals(60.0, PersonFragment.base64FileSize(prefix + "A".repeat(80) + "=="), 0);
    }
}
