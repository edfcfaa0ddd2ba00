// Stand-in for ML Kit's on-device text recognizer: hands the image to Debian's tesseract.
package app.component;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.error.DetectorException;
import app.mlkit.EmptyEntries;
import app.mlkit.TaskRunner;
import app.ocr.OcrBlock;
import app.ocr.OcrLine;
import app.ocr.OcrResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RecognizerEngine extends EmptyEntries {
    public final File dir;
    public final String language;

    /** As a model resource: its pin count in cornerPoints, its task queue in text. */
    public RecognizerEngine(File dir, String language) {
        this.dir = dir;
        this.language = language;
        cornerPoints = new AtomicInteger();
        text = new TaskRunner();
    }

    /** Writes the bitmap to a PNG in dir and reads `tesseract PNG - -l LANGUAGE tsv` back. */
    public OcrResult recognize(Bitmap bitmap) throws Exception {
        File png = File.createTempFile("ocr", ".png", dir);
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Its messages share the output; only TSV rows (12 fields, level 1 to 5 first) are data.
            Process process = new ProcessBuilder("tesseract", png.getPath(), "-", "-l", language, "tsv")
                .redirectErrorStream(true).start();
            List<String[]> rows = new ArrayList<>();
            StringBuilder messages = new StringBuilder();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null;) {
                    String[] row = line.split("\t", -1);
                    if (row.length == 12 && row[0].matches("[1-5]")) {
                        rows.add(row);
                    } else {
                        messages.append(line).append('\n');
                    }
                }
            }
            int status = process.waitFor();
            if (status != 0) {
                throw new DetectorException(13, "tesseract failed (" + status + "): " + messages.toString().trim());
            }
            return parse(rows, language);
        } finally {
            png.delete();
        }
    }

    /**
     * Blocks (level 2) of lines (level 4) of words (level 5: confidence 0..100, text). A line is
     * its words joined by spaces with their mean confidence as 0..1; lines and blocks without
     * words are left out. Columns: level, page, block, paragraph, line, word, left, top, width,
     * height, conf, text.
     */
    public static OcrResult parse(List<String[]> rows, String language) {
        List blocks = new ArrayList();
        List lines = new ArrayList();
        StringBuilder blockText = new StringBuilder();
        Rect blockBox = null;
        for (int i = 0; i <= rows.size(); i++) {
            String[] row = i < rows.size() ? rows.get(i) : null;
            // The next block, or the end, closes the block read so far.
            if ((row == null || row[0].equals("2")) && !lines.isEmpty()) {
                blocks.add(new OcrBlock(blockText.toString(), blockBox, lines, language));
                lines = new ArrayList();
                blockText.setLength(0);
            }
            if (row == null) break;
            if (row[0].equals("2")) blockBox = box(row);
            if (!row[0].equals("4")) continue;
            // The line's words are the level-5 rows right after it.
            StringBuilder words = new StringBuilder();
            float confidence = 0;
            int count = 0;
            for (int j = i + 1; j < rows.size() && rows.get(j)[0].equals("5"); j++) {
                String word = rows.get(j)[11].trim();
                if (word.isEmpty()) continue;
                words.append(count++ == 0 ? "" : " ").append(word);
                confidence += Float.parseFloat(rows.get(j)[10]);
            }
            if (count == 0) continue;
            lines.add(new OcrLine(words.toString(), box(row), confidence / count / 100f, language));
            blockText.append(blockText.length() == 0 ? "" : "\n").append(words);
        }
        return new OcrResult(blocks);
    }

    private static Rect box(String[] row) {
        int left = Integer.parseInt(row[6]);
        int top = Integer.parseInt(row[7]);
        return new Rect(left, top, left + Integer.parseInt(row[8]), top + Integer.parseInt(row[9]));
    }
}
