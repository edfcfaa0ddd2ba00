/*
 * Turns a bitmap into text by running OCR at eight rotations, the right angles on the full image
 * and the diagonals on a scaled copy, and mapping each line's corners back to original bitmap
 * pixels. Lines are filtered by confidence and letter content, then dropped when their center
 * falls inside a kept line's quadrilateral or the reverse. Angles are ranked by accepted
 * characters and their lines are joined, with blank lines between OCR blocks. sendTextResult
 * passes a result to the page.
 */
package app.textscan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.SystemClock;

import util.Holder;
import app.error.DetectorException;
import app.event.EventBuilder;
import app.identity.IdentifierResolver;
import app.imageinfo.ImageInfoBuilder;
import app.logging.LogTask;
import app.mlkit.LogExecutor;
import app.ocr.OcrBlock;
import app.ocr.OcrLine;
import app.ocr.OcrResult;
import app.payload.EventPayload;
import app.recognize.RecognizeCall;
import app.scan.IndexValueComparator;
import app.scan.ModeComparator;
import app.scan.RecognizedLine;
import tasks.TaskHandle;
import app.taskutil.PendingResults;
import app.util.LazyCache;
import app.vision.ImageInput;

import com.bradavio.alldoctopdf.MainActivity;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Multi-angle OCR with perspective-aware deduplication.
 */
public abstract class TextRecognizer {

    /**
     * Passes all three values to the page as JavaScript string literals; a null text or error
     * becomes the bare literal null.
     */
    public static void sendTextResult(MainActivity activity, String name, String text, String error) {
        // JSONObject.quote escapes quotes, backslashes and control characters, so multi-line OCR
        // text still arrives as one valid literal.
        activity.callJs("DocLocal.onTextRecognized",
            JSONObject.quote(name),
            text != null ? JSONObject.quote(text) : "null",
            error != null ? JSONObject.quote(error) : "null");
    }

    /**
     * Returns the same object when the longer side fits, otherwise an aspect-kept filtered copy.
     * For example, 4000x3000 with limit 2000 gives 2000x1500, so callers compare identity before
     * recycling.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int maxDimension) {
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide <= maxDimension) return bitmap;
        float scale = (float) maxDimension / maxSide;
        return Bitmap.createScaledBitmap(bitmap,
            Math.round(bitmap.getWidth() * scale),
            Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Check if a point is inside a convex quadrilateral defined by 4 vertices [x0,y0, x1,y1, x2,y2, x3,y3].
     * Uses cross-product sign test on each edge.
     */
    public static boolean isPointInQuad(float[] q, float px, float py) {
        // sign keeps the direction of the first edge with a non-zero cross, so either winding
        // order works and an opposite sign means outside. For the square (0,0),(1,0),(1,1),(0,1),
        // point (2,0.5) gets +0.5 then -1 and returns false.
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float ax = q[i * 2], ay = q[i * 2 + 1];
            float bx = q[j * 2], by = q[j * 2 + 1];
            // Cross product of edge (A->B) x (A->P)
            float cross = (bx - ax) * (py - ay) - (by - ay) * (px - ax);
            int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
            if (s == 0) continue; // point on edge, ignore
            if (sign == 0) {
                sign = s;
            } else if (s != sign) {
                return false; // point is outside
            }
        }
        return true; // point is inside or on boundary
    }

    /**
     * results keeps every line of every pass in pass and OCR order, which the join at the end
     * walks.
     */
    public static String recognize(TextRecognizerImpl recognizer, Bitmap bitmap) throws InterruptedException, ExecutionException {
        List<RecognizedLine> results = new ArrayList<>();

        // Diagonal passes run on a copy whose longest side is at most 2000px.
        Bitmap scaled = scaleDown(bitmap, 2000);
        // One factor serves both axes when mapping diagonal-pass points back; 4000 wide scaled to
        // 2000 gives 2.0, and an unscaled bitmap gives 1.0.
        float sx = (float) bitmap.getWidth() / scaled.getWidth();

        // Each line stores its position in this array; index 0 gets the lenient filter, and
        // angleScores has one slot per entry.
        int[] angles = {0, 90, 180, 270, 45, 135, 225, 315};

        for (int angleIdx = 0; angleIdx < angles.length; angleIdx++) {
            int angle = angles[angleIdx];

            // Diagonal angles use the scaled-down copy
            boolean isDiagonal = (angle % 90) != 0;
            Bitmap baseImage = isDiagonal ? scaled : bitmap;
            float scaleX = isDiagonal ? sx : 1.0f;

            // Rotate image
            Matrix rotMatrix = new Matrix();
            rotMatrix.setRotate(angle);
            // With a rotation matrix, createBitmap sizes the result to the rotated bounds, so
            // diagonal passes produce larger images than their base.
            Bitmap rotated = angle == 0
                ? baseImage
                : Bitmap.createBitmap(baseImage, 0, 0,
                    baseImage.getWidth(), baseImage.getHeight(),
                    rotMatrix, true);

            // OCR on rotated image
            long startTime = SystemClock.elapsedRealtime();
            ImageInput inputImage = new ImageInput(rotated);
            int height = rotated.getHeight();
            int width = rotated.getWidth();
            int allocationByteCount = rotated.getAllocationByteCount();
            EventLogger logger;
            synchronized (LoggerRegistry.class) {
                LoggerOptions loggerOptions = new LoggerOptions();
                if (LoggerRegistry.loggers == null) {
                    LoggerRegistry.loggers = new LazyCache(1);
                }
                logger = (EventLogger) LoggerRegistry.loggers.get(loggerOptions);
            }
            long constructionTime = SystemClock.elapsedRealtime() - startTime;
            EventKind event = EventKind.INPUT_IMAGE_CONSTRUCTION;
            long now = SystemClock.elapsedRealtime();
            // Report image construction at most once every 30 seconds
            HashMap lastLogTimes = logger.lastLogTimes;
            // lastLogTimes lives on the shared logger, keyed by event kind. Passes run close
            // together therefore log at most once, and not at all if another call logged recently.
            if (lastLogTimes.get(event) == null || now - (Long) lastLogTimes.get(event) > TimeUnit.SECONDS.toMillis(30L)) {
                lastLogTimes.put(event, now);
                ImageInfoBuilder info = new ImageInfoBuilder();
                info.kind = ImageKind.BITMAP;
                info.origin = ImageOrigin.BITMAP;
                info.byteCount = allocationByteCount & 0x7fffffff;
                info.height = height & 0x7fffffff;
                info.width = 0x7fffffff & width;
                info.durationMs = 0x7fffffffffffffffL & constructionTime;
                info.reserved = 0;
                ImageInfo imageInfo = new ImageInfo(info);
                EventBuilder eventBuilder = new EventBuilder(10);
                eventBuilder.imageInfo = imageInfo;
                EventPayload payload = new EventPayload(eventBuilder);
                TaskHandle identifierTask = logger.identifierTask;
                // Uses the identifier task's result once it has succeeded, otherwise resolves one
                // from identifierSource on this thread.
                String identifier = identifierTask.isSuccessful()
                    ? (String) identifierTask.getResult()
                    : IdentifierResolver.INSTANCE.resolve(logger.identifierSource);
                LogExecutor.INSTANCE.execute(new LogTask(logger, payload, identifier));
            }
            TaskHandle task;
            // The lock keeps the closed check and the submission together. Instead of OCR, a
            // closed recognizer gives error 14, and an image under 32px on a side gives error 3.
            synchronized (recognizer) {
                if (recognizer.closed.get()) {
                    task = PendingResults.failed(new DetectorException(14, "This detector is already closed!"));
                } else if (inputImage.width >= 32 && inputImage.height >= 32) {
                    task = recognizer.engine.submitCallable(recognizer.executor, new RecognizeCall(recognizer, inputImage), (Holder) recognizer.cancellationSource.value);
                } else {
                    task = PendingResults.failed(new DetectorException(3, "InputImage width and height should be at least 32!"));
                }
            }
            OcrResult text = (OcrResult) PendingResults.await(task);

            // Only bitmaps made for this pass are recycled; the base image is reused by later
            // passes.
            if (rotated != baseImage) {
                rotated.recycle();
            }

            // Build inverse transform: scaled-rotated coords -> original bitmap coords
            // Step 1: undo rotation (apply rotMatrix inverse)
            Matrix combinedInverse = new Matrix(rotMatrix);
            // Rotating about the origin pushes corners negative, so the box minimum is shifted to
            // zero to match createBitmap's frame. For 90° on W x H, (x,y) becomes (H - y, x), and
            // the inverse maps (u,v) to (v, H - u).
            float[] cornersBase = {
                0, 0,
                baseImage.getWidth(), 0,
                baseImage.getWidth(), baseImage.getHeight(),
                0, baseImage.getHeight()
            };
            combinedInverse.mapPoints(cornersBase);
            // Shift so top-left is at origin
            float minX = Math.min(Math.min(cornersBase[0], cornersBase[2]),
                                  Math.min(cornersBase[4], cornersBase[6]));
            float minY = Math.min(Math.min(cornersBase[1], cornersBase[3]),
                                  Math.min(cornersBase[5], cornersBase[7]));
            combinedInverse.postTranslate(-minX, -minY);
            // Invert to get rotated→base
            Matrix invertedRot = new Matrix();
            // Inverting gives the rotated-to-base mapping. The postScale that follows acts on base
            // coordinates, and for right-angle passes scaleX is 1, so it changes nothing.
            combinedInverse.invert(invertedRot);
            // Step 2: undo scale (rotated-base coords → original bitmap coords)
            invertedRot.postScale(scaleX, scaleX);

            int blockIdx = 0;
            // blockIdx counts every block in OCR order, even blocks whose lines are all skipped,
            // and later decides where blank lines separate text.
            for (Iterator iterator = Collections.unmodifiableList(text.blocks).iterator(); iterator.hasNext();) {
                OcrBlock block = (OcrBlock) iterator.next();
                List blockLines;
                synchronized (block) {
                    blockLines = block.lines;
                }
                for (OcrLine line : (List<OcrLine>) blockLines) {
                    Point[] rawCorners = (Point[]) line.cornerPoints;
                    String rawText = (String) line.text;
                    String lineText = (rawText != null ? rawText : "").trim();
                    if (rawCorners == null || rawCorners.length < 4 || lineText.isEmpty()) continue;

                    // Map 4 corners to original-bitmap coordinates
                    float[] corners = new float[8];
                    for (int c = 0; c < 4; c++) {
                        corners[c * 2] = rawCorners[c].x;
                        corners[c * 2 + 1] = rawCorners[c].y;
                    }
                    // Corners from every pass now share the original bitmap's pixel frame, which
                    // the overlap test relies on.
                    invertedRot.mapPoints(corners);

                    results.add(new RecognizedLine(lineText, line.confidence, corners, angleIdx, blockIdx));
                }
                blockIdx++;
            }
        }

        // Only a distinct scaled copy is recycled; the caller's bitmap stays usable.
        if (scaled != bitmap) scaled.recycle();

        // Filter and deduplicate lines in sorted order
        List<RecognizedLine> sorted = new ArrayList<>(results);
        // Accepted lines win later overlaps, so the order ModeComparator(0) imposes decides which
        // duplicate survives; sorted holds the same objects as results.
        sorted.sort(new ModeComparator(0));
        List<RecognizedLine> finalLines = new ArrayList<>();

        for (RecognizedLine res : sorted) {
            if (res.confidence < 0.35f) continue;

            String strippedText = res.text.replaceAll("\\s", "");
            if (strippedText.isEmpty()) continue;
            
            // Filter out low alphanumeric ratio text (e.g. "\\ /\ \\")
            int alphaNum = 0;
            for (int i = 0; i < strippedText.length(); i++) {
                if (Character.isLetterOrDigit(strippedText.charAt(i))) alphaNum++;
            }
            // For example, stripped "ab--" has 2 of 4 alphanumerics, under 2.4, and is dropped;
            // "ab1-" has 3 and stays.
            if (alphaNum < strippedText.length() * 0.6f) continue;

            // Longest count of letters and digits in a single word
            String cleanedText = res.text.trim();
            // strippedText is non-empty here, so words has at least one entry and the average
            // below never divides by zero.
            String[] words = cleanedText.split("\\s+");
            int maxAlphaNumInWord = 0;
            for (String word : words) {
                int alphaNumInWord = 0;
                for (int i = 0; i < word.length(); i++) {
                    if (Character.isLetterOrDigit(word.charAt(i))) alphaNumInWord++;
                }
                maxAlphaNumInWord = Math.max(maxAlphaNumInWord, alphaNumInWord);
            }

            // Lines from any angle but the first need high confidence, a run of
            // at least 3 letters and an average word length of at least 2.5.
            if (res.angleIndex > 0) {
                // Alphanumerics are averaged over all words; "the a b c" gives 6 / 4 = 1.5 and is
                // dropped from any later angle.
                float avgWordLen = (float) alphaNum / words.length;
                if (res.confidence < 0.80f || !cleanedText.matches("(?s).*\\p{L}{3,}.*") || avgWordLen < 2.5f) continue;
            } else {
                // At angle index 0, lines whose longest word has at most 2 alphanumerics need
                // confidence 0.85 and more than 2 non-space characters; "OK" at 0.9 is dropped,
                // while "A 1 B" is kept.
                if (maxAlphaNumInWord <= 2 && (res.confidence < 0.85f || strippedText.length() <= 2)) continue;
            }

            boolean overlap = false;
            // Overlap is tested both ways using corner-average centers, catching a small line
            // inside a big kept one and the reverse.
            for (RecognizedLine kept : finalLines) {
                float centerXRes = (res.corners[0] + res.corners[2] + res.corners[4] + res.corners[6]) / 4f;
                float centerYRes = (res.corners[1] + res.corners[3] + res.corners[5] + res.corners[7]) / 4f;
                float centerXKept = (kept.corners[0] + kept.corners[2] + kept.corners[4] + kept.corners[6]) / 4f;
                float centerYKept = (kept.corners[1] + kept.corners[3] + kept.corners[5] + kept.corners[7]) / 4f;
                if (isPointInQuad(kept.corners, centerXRes, centerYRes) || isPointInQuad(res.corners, centerXKept, centerYKept)) {
                    overlap = true;
                    break;
                }
            }

            if (!overlap) {
                // The flag is set on the shared object, so the join loop over results sees which
                // lines were accepted.
                res.accepted = true;
                finalLines.add(res);
            }
        }

        // Rank angles by total accepted character count
        int[] angleScores = new int[8];
        for (RecognizedLine res : finalLines) {
            angleScores[res.angleIndex] += res.text.length();
        }

        Integer[] sortedAngles = new Integer[8];
        for (int i = 0; i < 8; i++) sortedAngles[i] = i;
        Arrays.sort(sortedAngles, new IndexValueComparator(angleScores));

        // Join the accepted lines, best-scoring angle first
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s < 8; s++) {
            int angleIdx = sortedAngles[s];
            if (angleScores[angleIdx] == 0) continue;

            // lastBlock restarts at -1 per angle, so a later angle's first line follows a blank
            // line. Lines keep OCR order because results, not sorted, is walked.
            int lastBlock = -1;
            for (RecognizedLine res : results) {
                if (res.angleIndex == angleIdx && res.accepted) {
                    if (sb.length() > 0) {
                        sb.append(res.blockIndex != lastBlock ? "\n\n" : "\n");
                    }
                    sb.append(res.text);
                    lastBlock = res.blockIndex;
                }
            }
        }
        
        return sb.toString();
    }
}
