// Stand-in for YunMai's recognition core: runs Debian's tesseract (-Dscanpro.ocr.tesseract, -Dscanpro.ocr.lang), gives its text and sorts the lines into labelled card fields.
package com.ym.ocr.img;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TesseractReader {

    private TesseractReader() {
    }

    /** The image's text lines with all white space removed (Chinese text comes out spaced), empty lines dropped. */
    public static List<String> readLines(byte[] image) throws IOException, InterruptedException {
        List<String> lines = new ArrayList<>();
        for (String line : readText(image, System.getProperty("scanpro.ocr.lang", "chi_sim+eng")).split("\n")) {
            String compact = line.replaceAll("\\s+", "");
            if (!compact.isEmpty()) {
                lines.add(compact);
            }
        }
        return lines;
    }

    /**
     * The text tesseract reads in the image with the given languages (tesseract's codes joined by
     * '+'; a pack that is not installed is skipped as long as one of them is).
     */
    public static String readText(byte[] image, String lang) throws IOException, InterruptedException {
        File input = File.createTempFile("ym-ocr", ".img");
        try {
            Files.write(input.toPath(), image);
            return run(command(), input.getAbsolutePath(), "stdout", "-l", lang, "--psm", "6");
        } finally {
            input.delete();
        }
    }

    /** The language packs tesseract has (its --list-langs). */
    public static List<String> languages() throws IOException, InterruptedException {
        List<String> names = new ArrayList<>();
        for (String line : run(command(), "--list-langs").split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("List of")) {
                names.add(line.trim());
            }
        }
        return names;
    }

    private static String command() {
        return System.getProperty("scanpro.ocr.tesseract", "tesseract");
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IOException("tesseract timed out");
        }
        if (process.exitValue() != 0) {
            throw new IOException("tesseract exited with " + process.exitValue());
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Fields by label: on each line the text after a label up to the next label is its value; a
     * label with nothing after it takes the next unlabelled line. Lines without a label continue
     * the value of a field named in continued (an address over two lines).
     */
    public static Map<String, String> fields(List<String> lines, Map<String, String> labels, String... continued) {
        Map<String, String> fields = new LinkedHashMap<>();
        String last = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            List<int[]> found = new ArrayList<>();
            for (Map.Entry<String, String> label : labels.entrySet()) {
                int at = line.indexOf(label.getKey());
                if (at >= 0 && !fields.containsKey(label.getValue()) && !overlaps(found, at, at + label.getKey().length())) {
                    found.add(new int[]{at, at + label.getKey().length(), indexOf(labels, label.getKey())});
                }
            }
            if (found.isEmpty()) {
                if (last != null && Arrays.asList(continued).contains(last)) {
                    fields.put(last, fields.get(last) + line);
                }
                continue;
            }
            found.sort((a, b) -> a[0] - b[0]);
            for (int f = 0; f < found.size(); f++) {
                int end = f + 1 < found.size() ? found.get(f + 1)[0] : line.length();
                String key = new ArrayList<>(labels.values()).get(found.get(f)[2]);
                String value = line.substring(found.get(f)[1], end).replaceFirst("^[:：]", "");
                if (value.isEmpty() && f + 1 == found.size() && i + 1 < lines.size() && !hasLabel(lines.get(i + 1), labels)) {
                    value = lines.get(++i);
                }
                fields.put(key, value);
                last = key;
            }
        }
        return fields;
    }

    private static boolean overlaps(List<int[]> found, int start, int end) {
        for (int[] f : found) {
            if (start < f[1] && f[0] < end) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(Map<String, String> labels, String label) {
        return new ArrayList<>(labels.keySet()).indexOf(label);
    }

    private static boolean hasLabel(String line, Map<String, String> labels) {
        for (String label : labels.keySet()) {
            if (line.contains(label)) {
                return true;
            }
        }
        return false;
    }
}
