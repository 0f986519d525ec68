/*
 * Stand-in for the app's backend (part of StubServer): request parsing helpers - multipart
 * form-data on raw bytes, JSON field access - plus a tiny PDF generator for the two documents.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class StubHttp {

    /** One parsed request: text fields and file parts (name -> {filename, bytes}). */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, FilePart> files = new LinkedHashMap<>();
    }

    static final class FilePart {
        final String filename;
        final byte[] data;

        FilePart(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private StubHttp() {
    }

    /** Parses multipart/form-data; every part without filename= is a text field. */
    static Form multipart(String contentType, byte[] body) {
        Form form = new Form();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = unquote(p.substring(9));
        }
        if (boundary == null) return form;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(body, new byte[]{'\n'}, start);
            if (lineEnd < 0) break;
            int next = indexOf(body, delim, lineEnd + 1);
            if (next < 0) break;
            int end = next;
            if (end > 0 && body[end - 1] == '\n') end--;
            if (end > 0 && body[end - 1] == '\r') end--;
            parsePart(form, body, lineEnd + 1, Math.max(end, lineEnd + 1));
            pos = next;
        }
        return form;
    }

    private static void parsePart(Form form, byte[] body, int from, int to) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        int skip = 4;
        int lfEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), from);
        if (headerEnd < 0 || headerEnd > to || (lfEnd >= 0 && lfEnd < headerEnd)) {
            headerEnd = lfEnd;
            skip = 2;
        }
        if (headerEnd < 0 || headerEnd > to) return;
        String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
        String name = null, filename = null;
        for (String line : headers.split("\r?\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String attr : line.substring(line.indexOf(':') + 1).split(";")) {
                attr = attr.trim();
                if (attr.startsWith("name=")) name = unquote(attr.substring(5));
                else if (attr.startsWith("filename=")) filename = unquote(attr.substring(9));
            }
        }
        if (name == null) return;
        int dataStart = Math.min(headerEnd + skip, to);
        byte[] data = new byte[to - dataStart];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (filename != null) form.files.put(name, new FilePart(filename, data));
        else form.fields.put(name, new String(data, StandardCharsets.UTF_8));
    }

    private static String unquote(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        return s;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** True if a http.nonProxyHosts list ("a|b*|*.c") matches the host. */
    static boolean globMatch(String list, String host) {
        for (String p : list.split("\\|")) {
            p = p.trim();
            if (p.isEmpty()) continue;
            String regex = ("\\Q" + p + "\\E").replace("*", "\\E.*\\Q");
            if (host.matches(regex)) return true;
        }
        return false;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** File extension from an uploaded file name (".jpg" when there is none). */
    static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot < 0) return ".jpg";
        String ext = filename.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg";
    }

    /** A one-page PDF showing a line of text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
