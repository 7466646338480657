/*
 * Turns a throwable and its cause chain into one text block, with the root cause first.
 * formatCauses gathers the chain and walks it outward, using getStackTraceLines to keep only each
 * trace's own frame lines and removeCommonFrames to trim the tail an inner trace shares with its
 * wrapper.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public abstract class ExceptionFormatter {

    private static final String lineSeparator = System.getProperty("line.separator");

    // Lists the cause chain root first; each trace drops the trailing frames it shares with the trace of the exception wrapping it.
    public static String formatCauses(Throwable throwable) {
        // The list is ordered outermost first; the contains check ends the walk if a cause
        // repeats, so a cyclic chain terminates.
        List causes = new ArrayList();

        for (Throwable cause = throwable; cause != null && !causes.contains(cause); cause = cause.getCause()) {
            causes.add(cause);
        }

        int causeIndex = causes.size();
        List lines = new ArrayList();
        int endOfStackTrace = causeIndex - 1;
        // A null throwable leaves the list empty, so this get(-1) throws.
        List currentStackTrace = getStackTraceLines((Throwable) causes.get(endOfStackTrace));

        while (true) {
            int causeIndex1 = causeIndex - 1;
            List nextStackTrace;

            if (causeIndex1 < 0) {
                StringBuilder stringBuilder = new StringBuilder();

                String s;
                for (Iterator iterator = lines.iterator(); iterator.hasNext(); stringBuilder.append(lineSeparator)) {
                    s = (String) iterator.next();
                    stringBuilder.append(s);
                }

                return stringBuilder.toString();
            }

            // The outermost exception has no wrapper, so its trace is printed untrimmed.
            if (causeIndex1 == 0) {
                nextStackTrace = currentStackTrace;
            } else {
                int candidate = causeIndex - 2;
                nextStackTrace = getStackTraceLines((Throwable) causes.get(candidate));
                removeCommonFrames(currentStackTrace, nextStackTrace);
            }

            if (causeIndex1 == endOfStackTrace) {
                lines.add(((Throwable) causes.get(causeIndex1)).toString());
            } else {
                lines.add(" Caused by: " + ((Throwable) causes.get(causeIndex1)).toString());
            }

            lines.addAll(currentStackTrace);
            currentStackTrace = nextStackTrace;
            causeIndex = causeIndex1;
        }

    }

    private static List getStackTraceLines(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        // StringTokenizer splits on each separator character and skips empty tokens, so a
        // two-character separator still yields whole lines.
        StringTokenizer st = new StringTokenizer(stackTrace, lineSeparator);
        List lines = new ArrayList();

        boolean foundAt = false;
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            // Keeps lines whose text before the first "at" is blank, which are the indented frame
            // lines; the first other line after a frame ends the scan, dropping nested Caused by
            // sections.
            int atIndex = line.indexOf("at");
            if (atIndex != -1 && line.substring(0, atIndex).trim().isEmpty()) {
                foundAt = true;
                lines.add(line);
            } else {
                if (foundAt) {
                    break;
                }
            }
        }

        return lines;
    }

    private static void removeCommonFrames(List causes, List parent) {
        // Walks both lists backward from their last entries in lockstep, removing each matching
        // entry from causes and continuing past mismatches. Example: causes [a,b,x,y] and parent
        // [c,x,y] match on y and x, then b and c differ, leaving [a,b].
        int causesIndex = causes.size() - 1;
        int parentIndex = parent.size() - 1;

        while (causesIndex >= 0 && parentIndex >= 0) {
            String causesElement = (String) causes.get(causesIndex);
            String parentElement = (String) parent.get(parentIndex);
            if (causesElement.equals(parentElement)) {
                causes.remove(causesIndex);
            }

            --causesIndex;
            --parentIndex;
        }

    }
}
