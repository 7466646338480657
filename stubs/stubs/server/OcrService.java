// Part of the stand-in server (stubs.server.StandInServer): the OCR services (business licence, token, handwriting), recognising with Debian's tesseract command.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

/**
 * Business-licence OCR ({base64} in, {code, data, message} out), the access-token call and the
 * handwriting OCR (access_token and image form fields in, words_result out). The image text comes
 * from `tesseract`, in Simplified Chinese and English when that language pack is installed.
 */
final class OcrService {
    /** Field of BusinessLicenseModel.DataBean for each label printed on a licence. */
    private static final String[][] LICENCE_LABELS = {
            {"统一社会信用代码", "RegNum"}, {"注册号", "RegNum"}, {"名称", "Name"}, {"注册资本", "Capital"},
            {"法定代表人", "Person"}, {"负责人", "Person"}, {"经营者", "Person"}, {"住所", "Address"},
            {"经营场所", "Address"}, {"地址", "Address"}, {"经营范围", "Business"}, {"类型", "Type"},
            {"营业期限", "Period"}, {"组成形式", "ComposingForm"}, {"成立日期", "SetDate"}, {"注册日期", "SetDate"},
            {"登记日期", "RegistrationDate"}, {"核准日期", "RegistrationDate"}};

    private final Set<String> tokens = new HashSet<>();
    private String languages;

    Reply handle(Call call) throws IOException, InterruptedException {
        switch (call.path) {
            case "api/examplecorp/ocr/bizLicense":
            case "api/ocr/bizLicense":
                return businessLicence(call.body);
            case "oauth/2.0/token":
                return token(call.param("grant_type"), call.param("client_id"));
            case "rest/2.0/ocr/v1/handwriting":
                return handwriting(call.param("access_token"), call.param("image"));
            default:
                return null;
        }
    }

    private Reply businessLicence(String json) throws IOException, InterruptedException {
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        byte[] image = request.has("base64") ? decode(request.get("base64").getAsString()) : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        if (image == null) {
            reply.put("code", -9011);
            reply.put("message", "image missing or not base64");
            return Reply.json(reply);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : recognise(image)) {
            String compact = line.replaceAll("\\s+", "");
            for (String[] label : LICENCE_LABELS) {
                if (compact.startsWith(label[0]) && !fields.containsKey(label[1])) {
                    fields.put(label[1], compact.substring(label[0].length()).replaceFirst("^[:：]", ""));
                    break;
                }
            }
        }
        if (fields.isEmpty()) {
            reply.put("code", -9011);
            reply.put("message", "no business licence found");
        } else {
            reply.put("code", 1000);
            reply.put("data", new com.google.gson.Gson().toJson(fields));
            reply.put("message", "success");
        }
        return Reply.json(reply);
    }

    private synchronized Reply token(String grantType, String clientId) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!"client_credentials".equals(grantType) || clientId.isEmpty()) {
            reply.put("error", "invalid_client");
            reply.put("error_description", "unknown client id");
            Reply json = Reply.json(reply);
            return new Reply(401, json.contentType, json.bytes);
        }
        String token = Store.randomKey();
        tokens.add(token);
        reply.put("access_token", token);
        reply.put("expires_in", 2592000);
        return Reply.json(reply);
    }

    private Reply handwriting(String accessToken, String base64) throws IOException, InterruptedException {
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            if (!tokens.contains(accessToken)) {
                reply.put("error_code", 110);
                reply.put("error_msg", "Access token invalid or no longer valid");
                return Reply.json(reply);
            }
        }
        byte[] image = decode(base64);
        if (image == null) {
            reply.put("error_code", 216201);
            reply.put("error_msg", "image format error");
            return Reply.json(reply);
        }
        List<Map<String, String>> words = new ArrayList<>();
        for (String line : recognise(image)) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("words", line);
            words.add(entry);
        }
        reply.put("words_result", words);
        reply.put("words_result_num", words.size());
        return Reply.json(reply);
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The non-blank lines tesseract reads in the image. */
    List<String> recognise(byte[] image) throws IOException, InterruptedException {
        File file = File.createTempFile("standin-ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            String text = run("tesseract", file.getPath(), "stdout", "-l", languages());
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
            return lines;
        } finally {
            file.delete();
        }
    }

    private synchronized String languages() throws IOException, InterruptedException {
        if (languages == null) {
            List<String> installed = List.of(run("tesseract", "--list-langs").split("\\s+"));
            languages = installed.contains("chi_sim") ? "chi_sim+eng" : "eng";
        }
        return languages;
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IOException("tesseract timed out");
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
