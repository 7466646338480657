// Stand-in for YunMai's recognition core: runs Debian's tesseract (-Dscanpro.ocr.tesseract, -Dscanpro.ocr.lang) and sorts the lines into labelled card fields.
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
        File input = File.createTempFile("ym-ocr", ".img");
        try {
            Files.write(input.toPath(), image);
            String command = System.getProperty("scanpro.ocr.tesseract", "tesseract");
            String lang = System.getProperty("scanpro.ocr.lang", "chi_sim+eng");
            Process process = new ProcessBuilder(command, input.getAbsolutePath(), "stdout", "-l", lang, "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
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
            List<String> lines = new ArrayList<>();
            for (String line : out.toString(StandardCharsets.UTF_8.name()).split("\n")) {
                String compact = line.replaceAll("\\s+", "");
                if (!compact.isEmpty()) {
                    lines.add(compact);
                }
            }
            return lines;
        } finally {
            input.delete();
        }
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
